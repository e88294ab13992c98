import javax.swing.JFrame;
import javax.swing.JTabbedPane;

/**
 * Stand-in for the host dictionary program, which can't be had here: it does the host's part
 * alone, opening one window with the plug-in's four entries, each as the panel that the plug-in
 * class builds for it.
 */
public class HostExample
{
    public static void main( String[] args )
    {
        SmartIa plugin = new SmartIa();
        JTabbedPane entries = new JTabbedPane();
        entries.addTab( Resources.getString( "IaEnPlugin" ), plugin.getIaEnPanel() );
        entries.addTab( Resources.getString( "EnIaPlugin" ), plugin.getEnIaPanel() );
        entries.addTab( Resources.getString( "AboutPlugin" ), plugin.getAboutPanel() );
        entries.addTab( Resources.getString( "HelpPlugin" ), plugin.getHelpPanel() );
        JFrame frame = new JFrame( "Dictionary" );
        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        frame.getContentPane().add( entries );
        frame.setSize( 600, 450 );
        frame.setVisible( true );
    }
}
