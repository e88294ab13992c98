/*
 * Loads each icon once, when the class is first used, and keeps it in a static field for the
 * toolbars and SmartIa. Every load goes through MySelf.getResource with the IconPackDir key.
 */
import javax.swing.ImageIcon;

/**
 * The plug-in's icons, read from ResourcesDir/IconPackDir.
 */
public class IconBank
{
    static ImageIcon rightArrows = load( "rightArrows.png" );
    static ImageIcon paste = load( "paste.png" );
    static ImageIcon magnify = load( "magnify.png" );
    static ImageIcon directoryIcon = load( "directory.png" );
    static ImageIcon removeIcon = load( "remove.png" );
    static ImageIcon info = load( "info.png" );
    static ImageIcon hourGlass = load( "hourGlass.png" );
    static ImageIcon world = load( "world.png" );
    // The expression type chooser
    static ImageIcon complete = load( "complete.png" );
    static ImageIcon front = load( "front.png" );
    static ImageIcon end = load( "end.png" );
    static ImageIcon middle = load( "middle.png" );
    static ImageIcon joker = load( "joker.png" );
    static ImageIcon regexp = load( "regexp.png" );
    static ImageIcon help = load( "help.png" );
    // The output type chooser
    static ImageIcon previous = load( "previous.png" );
    static ImageIcon next = load( "next.png" );
    static ImageIcon newWindow = load( "newWindow.png" );

    /**
     * The file name is appended to the folder named by the bundle's IconPackDir key, beneath the
     * ResourcesDir folder; a name with no such file gets a null URL from getResource.
     */
    static ImageIcon load( String name )
    {
        return new ImageIcon( MySelf.getResource( "IconPackDir", name ) );
    }
}
