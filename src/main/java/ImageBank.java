/*
 * Reads header and about images out of the program's own jar into static ImageIcon fields during
 * class initialisation. The static block picks an image folder named after the current language
 * and falls back to a default folder when the jar cannot be opened or has no such folder. It then
 * decodes each named entry through getImageIcon, which relies on getImageData for the raw bytes.
 */
import info.jdictionary.JDictionary;

import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.ImageIcon;

public class ImageBank 
{
    static byte[] imageData;
    static String path;
    static JarFile jf;
    static ImageIcon SmartIaEnHeader;
    static ImageIcon SmartEnIaHeader;
    static ImageIcon SmartAboutHeader;
    static ImageIcon SmartHelpHeader;
    static ImageIcon SmartAboutText;
    
    static
    {
        // The trailing slash lets file names be appended directly, and matches how directory
        // entries are named in a jar.
        path = Resources.getString( "ResourcesDir" ) + "/" + Resources.getString( "ImagesDir" ) + "/" + JDictionary.getLanguage() + "/";
        try 
        {
            // An opening failure leaves jf null, and every icon then stays null.
            jf = new JarFile( MySelf.getPath() );
        } 
        catch ( IOException e ) 
        {}
        // The language folder is kept only if the jar opened and holds it as a directory entry.
        if( jf == null || jf.getEntry( path ) == null || ! jf.getEntry( path ).isDirectory() )
            path = Resources.getString( "ResourcesDir" ) + "/" + Resources.getString( "ImagesDir" ) + "/default/";
        

        // All icons are read once, during class initialisation; the jar is closed right after, so
        // getImageData is only usable here.
        // An icon whose data can't be read stays null.
        SmartIaEnHeader = getImageIcon( "SmartIaEn.png" );
        SmartEnIaHeader = getImageIcon( "SmartEnIa.png" );
        SmartAboutHeader = getImageIcon( "SmartIaEnAbout.png" );
        SmartHelpHeader = getImageIcon( "SmartIaEnHelp.png" );
        SmartAboutText = getImageIcon( "SmartIaEnAboutText.png" );
        try 
        {
            if( jf != null )
                jf.close();
        } 
        catch ( IOException e ) 
        {}
    }

    static ImageIcon getImageIcon( String entryName )
    {
        byte[] data = getImageData( entryName );
        return data == null ? null : new ImageIcon( data );
    }
    
    /**
     * Reads one entry of the open jar into the shared imageData array; returns null where the jar
     * isn't open, the entry is absent or on I/O failure.
     */
    static byte[] getImageData( String entryName )
    {
        try
        {
            ZipEntry entry = jf == null ? null : jf.getEntry( path + entryName );
            if( entry != null )
            {
                int offset = 0;
                int loadedBytesCount = 0;
                int entryLength = (int) entry.getSize ( );
                // imageData is a single static buffer that is reassigned for each entry, so each
                // caller gets a separate array.
                imageData = new byte[ entryLength ];
                InputStream fin = jf.getInputStream( entry );
                while( loadedBytesCount < entryLength )
                {
                    entryLength -= loadedBytesCount;
                    offset += loadedBytesCount;
                    // read may return fewer bytes than asked for, so the loop keeps going; a
                    // result of -1 means the stream ended early, and the method gives up.
                    loadedBytesCount = fin.read( imageData, offset, entryLength );
                    if( loadedBytesCount == -1 )
                    {
                        System.err.println( "ImageBank: Wrong thing happened when I attempted to load the icon: " + entry.getName() );
                        return null;
                    }
                }
            }
            return entry == null ? null : imageData;
        }
        catch( IOException iox )
        {
            return null;
        }
    }
}
