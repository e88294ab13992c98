import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The right-click menu of a result pane: Copy puts the pane's selected text on the system
 * clipboard.
 */
public class HtmlPanePopup extends MouseAdapter
{
    JEditorPane pane;
    JPopupMenu menu = new JPopupMenu();

    public HtmlPanePopup( JEditorPane pane )
    {
        this.pane = pane;
        JMenuItem copy = new JMenuItem( Resources.getString( "Copy" ) );
        copy.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                HtmlPanePopup.this.pane.copy();
            }
        });
        menu.add( copy );
    }

    // The popup trigger comes with the press on some platforms and with the release on others.
    public void mousePressed( MouseEvent e )
    {
        showMenu( e );
    }

    public void mouseReleased( MouseEvent e )
    {
        showMenu( e );
    }

    void showMenu( MouseEvent e )
    {
        if( e.isPopupTrigger() )
            menu.show( pane, e.getX(), e.getY() );
    }
}
