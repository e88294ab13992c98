import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Tells where the plug-in runs from.
 */
public class MySelf
{
    /**
     * Returns the file path of the jar that holds the plug-in's classes.
     */
    public static String getPath()
    {
        try
        {
            return new File( MySelf.class.getProtectionDomain().getCodeSource().getLocation().toURI() ).getPath();
        }
        catch( URISyntaxException e )
        {
            return null;
        }
    }

    /**
     * Returns the URL of ResourcesDir/&lt;the folder named by dirKey&gt;/fileName, or null where
     * the plug-in has no such file.
     */
    public static URL getResource( String dirKey, String fileName )
    {
        return MySelf.class.getResource( "/" + Resources.getString( "ResourcesDir" ) + "/" + Resources.getString( dirKey ) + "/" + fileName );
    }
}
