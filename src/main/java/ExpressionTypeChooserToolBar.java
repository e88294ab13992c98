/*
 * Builds a fixed, non-floating toolbar of six mutually exclusive toggle buttons that choose how a
 * look-up text becomes a search pattern, followed by a separator and a help button. Each toggle
 * carries its type name, and clicking it writes that name into the shared Prefs. SmartIa.pattern
 * reads that value at the next look-up. The toggle whose name equals the stored name starts out
 * selected. The help button gets no listener here; SmartIa.lookUpPanel attaches one.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The bar in which the user chooses the expression type of the look-up. The selected type's name
 * is kept in prefs.selectedExpressionTypeButtonName, and the bar starts from it. The help button is
 * wired by the plug-in class.
 */
public class ExpressionTypeChooserToolBar extends JToolBar
{
    Prefs prefs;
    /**
     * Grouping keeps at most one toggle selected, so picking a type clears the previous one.
     */
    ButtonGroup typeButtons = new ButtonGroup();
    JButton help = new JButton( IconBank.help );

    public ExpressionTypeChooserToolBar( Prefs prefs )
    {
        this.prefs = prefs;
        setFloatable( false );
        addTypeButton( "complete", IconBank.complete, Resources.getString( "GivenWord" ) + Resources.getString( "Complete" ) );
        addTypeButton( "front", IconBank.front, Resources.getString( "GivenWord" ) + Resources.getString( "Front" ) );
        addTypeButton( "end", IconBank.end, Resources.getString( "GivenWord" ) + Resources.getString( "End" ) );
        addTypeButton( "middle", IconBank.middle, Resources.getString( "GivenWord" ) + Resources.getString( "Middle" ) );
        addTypeButton( "joker", IconBank.joker, Resources.getString( "Joker" ) );
        addTypeButton( "regexp", IconBank.regexp, Resources.getString( "Regexp" ) );
        addSeparator();
        help.setToolTipText( Resources.getString( "InputMethodHelp" ) );
        add( help );
    }

    void addTypeButton( final String name, ImageIcon icon, String toolTip )
    {
        // If the stored name matches none of the six, every toggle starts unselected.
        JToggleButton button = new JToggleButton( icon, name.equals( prefs.selectedExpressionTypeButtonName ) );
        // The tests find a type's button by this name.
        button.setName( name );
        button.setToolTipText( toolTip );
        button.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                // Only Prefs changes; toggles on other panels that share this Prefs keep their own
                // selection.
                prefs.selectedExpressionTypeButtonName = name;
            }
        });
        typeButtons.add( button );
        add( button );
    }
}
