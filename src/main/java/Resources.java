import java.util.ResourceBundle;

/**
 * Looks up the plug-in's strings in the SMARTResources bundle.
 */
public class Resources
{
    static ResourceBundle bundle = ResourceBundle.getBundle( "SMARTResources" );

    public static String getString( String key )
    {
        return bundle.getString( key );
    }
}
