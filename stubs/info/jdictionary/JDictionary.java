package info.jdictionary;

import java.util.Locale;

/**
 * Stand-in for the host dictionary program's class that the plug-in imports; the host itself
 * can't be had here. It gives only getLanguage, the one member that the plug-in calls.
 */
public class JDictionary
{
    /** The host's language: here the default locale's. */
    public static String getLanguage()
    {
        return Locale.getDefault().getLanguage();
    }
}
