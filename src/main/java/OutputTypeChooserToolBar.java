import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * The bar that steps through the output types of a result set; ResultManager wires its buttons.
 * The choice is kept in prefs.lastSelectedOutputType, and the bar starts from it.
 */
public class OutputTypeChooserToolBar extends JToolBar
{
    Prefs prefs;
    int numberOfOutputTypes;
    int selected;
    JButton decrement = new JButton( IconBank.previous );
    JButton increment = new JButton( IconBank.next );
    JButton newWindow = new JButton( IconBank.newWindow );

    public OutputTypeChooserToolBar( Prefs prefs, int numberOfOutputTypes )
    {
        this( prefs, numberOfOutputTypes, true );
    }

    /**
     * With withNewWindow false the bar has no new-window button: that is the new window's own bar.
     */
    public OutputTypeChooserToolBar( Prefs prefs, int numberOfOutputTypes, boolean withNewWindow )
    {
        this.prefs = prefs;
        this.numberOfOutputTypes = numberOfOutputTypes;
        selected = prefs.lastSelectedOutputType;
        setFloatable( false );
        decrement.setToolTipText( Resources.getString( "Previous" ) );
        increment.setToolTipText( Resources.getString( "Next" ) );
        newWindow.setToolTipText( Resources.getString( "NewWindow" ) );
        add( decrement );
        add( increment );
        if( withNewWindow )
            add( newWindow );
    }

    public int getSelected()
    {
        return selected;
    }

    public void setSelect( int selected )
    {
        this.selected = selected;
        prefs.lastSelectedOutputType = selected;
    }
}
