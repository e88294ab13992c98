/*
 * Builds panels through SmartIa and drives them the way a user would. Each test sets text and
 * clicks buttons on the event thread, then polls until the search thread's results appear. Every
 * Swing read or write goes through invokeAndWait. The helpers walk component trees to collect
 * labels, panes and toolbars. The expected counts and texts rely on the packaged dictionary and
 * the resource bundle. The final test runs SearchThread directly to check its hit limit and
 * termination.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * Drives the plug-in's panels as the host builds them, against the packaged jar, under Xvfb.
 */
public class SmartIaIT
{
    /**
     * JUnit makes a new instance for each test, so each test starts with a fresh Prefs and empty
     * searchThreads.
     */
    SmartIa plugin = new SmartIa();

    // ---- helpers

    static void onEdt( Runnable runnable ) throws Exception
    {
        // Blocks until the runnable has finished on the event thread, and it must not be called
        // from that thread.
        SwingUtilities.invokeAndWait( runnable );
    }

    static <T> T onEdt( Callable<T> callable ) throws Exception
    {
        // The one-element array carries the result out of the lambda, and the checked exception is
        // wrapped because a Runnable cannot throw one.
        Object[] result = new Object[ 1 ];
        onEdt( () -> { try { result[ 0 ] = callable.call(); } catch( Exception e ) { throw new RuntimeException( e ); } } );
        @SuppressWarnings( "unchecked" ) T t = (T) result[ 0 ];
        return t;
    }

    static void waitFor( Callable<Boolean> condition ) throws Exception
    {
        // 200 tries at 50 ms each give a limit of about ten seconds; each check runs on the event
        // thread, so it sees a consistent state.
        for( int i = 0; i < 200; i++ )
        {
            if( onEdt( condition ) )
                return;
            Thread.sleep( 50 );
        }
        throw new AssertionError( "timed out" );
    }

    /** The texts of all labels and text panes in c. */
    static String text( Component c ) throws Exception
    {
        // Each label or text component ends the recursion and adds its text plus a newline, so a
        // panel holding one message reads as that message followed by "\n".
        if( c instanceof JLabel )
            return ( (JLabel) c ).getText() + "\n";
        if( c instanceof JTextComponent )
            return ( (JTextComponent) c ).getDocument().getText( 0, ( (JTextComponent) c ).getDocument().getLength() ) + "\n";
        StringBuilder text = new StringBuilder();
        if( c instanceof Container )
            for( Component child : ( (Container) c ).getComponents() )
                text.append( text( child ) );
        return text.toString();
    }

    static <T> T find( Component c, Class<T> type )
    {
        // A depth-first search in component order that returns the first match, or null.
        if( type.isInstance( c ) )
            return type.cast( c );
        if( c instanceof Container )
            for( Component child : ( (Container) c ).getComponents() )
            {
                T found = find( child, type );
                if( found != null )
                    return found;
            }
        return null;
    }

    /** The output panel's text, its white space folded. */
    static String output( GUI gui ) throws Exception
    {
        // Folding the whitespace lets assertions match HTML text across line breaks and cell
        // boundaries.
        return onEdt( () -> text( gui.outputPanel ).replaceAll( "\\s+", " " ) );
    }

    static String status( GUI gui ) throws Exception
    {
        // The status bar counts only while it sits in jPanel2; otherwise this returns an empty
        // string.
        return onEdt( () -> gui.statusBar.getParent() == gui.jPanel2 ? text( gui.statusBar ) : "" );
    }

    static void lookUp( GUI gui, String text ) throws Exception
    {
        // The text is set and the click made in one event-thread task, so the click sees the new
        // text.
        onEdt( () -> { gui.inputTextField.setText( text ); gui.findButton.doClick(); } );
    }

    /** Looks text up and waits for the count of results in the status bar. */
    static void lookUp( GUI gui, String text, int count ) throws Exception
    {
        lookUp( gui, text );
        waitForResults( gui, count );
    }

    static void waitForResults( GUI gui, int count ) throws Exception
    {
        // Example: a count of 3 expects NumberOfResults, then "3", then TakenTimePrefix; the
        // elapsed time follows, so only the start is compared.
        String expected = Resources.getString( "NumberOfResults" ) + count + Resources.getString( "TakenTimePrefix" );
        waitFor( () -> gui.statusBar.getParent() == gui.jPanel2 && text( gui.statusBar ).startsWith( expected ) );
    }

    /** The output type chooser in gui's status bar. */
    static OutputTypeChooserToolBar chooser( GUI gui ) throws Exception
    {
        return onEdt( () -> find( gui.statusBar, OutputTypeChooserToolBar.class ) );
    }

    /** The visible window with the given title, or null. */
    static JFrame window( String title )
    {
        // Only visible frames are considered, so windows disposed by earlier tests are skipped.
        for( Frame f : Frame.getFrames() )
            if( title.equals( f.getTitle() ) && f.isVisible() )
                return (JFrame) f;
        return null;
    }

    /** The colour of icon's top left pixel. */
    static int pixel( Icon icon )
    {
        // The icon is painted onto a 1×1 image, so only its top-left pixel is kept; this is enough
        // to tell two headers apart.
        BufferedImage image = new BufferedImage( 1, 1, BufferedImage.TYPE_INT_RGB );
        icon.paintIcon( null, image.getGraphics(), 0, 0 );
        return image.getRGB( 0, 0 );
    }

    static void click( Component c ) throws Exception
    {
        // doClick runs the button's action listeners at once, on the event thread.
        onEdt( () -> ( (AbstractButton) c ).doClick() );
    }

    static void setClipboard( Transferable contents ) throws Exception
    {
        // Any component's toolkit reaches the system clipboard; the null owner means no notice is
        // given when the contents are replaced.
        onEdt( () -> new JLabel().getToolkit().getSystemClipboard().setContents( contents, null ) );
    }

    // ---- one test a job

    @Test
    public void hostExampleShowsTheFourEntries() throws Exception
    {
        // main leaves its frame visible, so window can find it by title.
        onEdt( () -> HostExample.main( new String[ 0 ] ) );
        JFrame frame = window( "Dictionary" );
        JTabbedPane entries = find( frame, JTabbedPane.class );
        String[] keys = { "IaEnPlugin", "EnIaPlugin", "AboutPlugin", "HelpPlugin" };
        assertEquals( 4, entries.getTabCount() );
        for( int i = 0; i < 4; i++ )
        {
            assertEquals( Resources.getString( keys[ i ] ), entries.getTitleAt( i ) );
            assertTrue( entries.getComponentAt( i ) instanceof GUI );
        }
        // Disposed so that later window searches do not find this frame.
        frame.dispose();
        // Run from unpacked classes, where there is no jar to read the images from.
        try( URLClassLoader classes = new URLClassLoader( new URL[] { new File( "target/classes" ).toURI().toURL() }, null ) )
        {
            // The loader has no parent, so classes come only from that folder and the platform;
            // true forces ImageBank's static setup to run.
            Class.forName( "ImageBank", true, classes );
        }
    }

    @Test
    public void interlinguaEnglishListsTheMatchesWithCountAndTime() throws Exception
    {
        GUI gui = plugin.getIaEnPanel();
        // The event thread is held till the search ends, as a busy one may be.
        onEdt( () -> { gui.inputTextField.setText( "casa" ); gui.findButton.doClick(); plugin.searchThreads[ 0 ].join( 10000 ); return null; } );
        waitForResults( gui, 3 );
        assertTrue( status( gui ).contains( Resources.getString( "TakenTimePostfix" ) ) );
        assertTrue( chooser( gui ) != null );
        String output = output( gui );
        assertTrue( output, output.contains( "casa house a casa at home casa de campania country house" ) );
        // The text is stored only after the look-up passes its checks.
        assertEquals( "casa", plugin.prefs.textFieldContent );
    }

    @Test
    public void aLookUpWithoutMatchShowsNoMatch() throws Exception
    {
        GUI gui = plugin.getIaEnPanel();
        lookUp( gui, "xyzzy" );
        // Exact equality means the output holds only that one message.
        waitFor( () -> text( gui.outputPanel ).equals( Resources.getString( "NoMatch" ) + "\n" ) );
    }

    @Test
    public void badInputShowsItsMessageAndStartsNoSearch() throws Exception
    {
        GUI gui = plugin.getIaEnPanel();
        lookUp( gui, "" );
        waitFor( () -> text( gui.outputPanel ).equals( Resources.getString( "NoTextGiven" ) + "\n" ) );
        lookUp( gui, "   " );
        waitFor( () -> text( gui.outputPanel ).equals( Resources.getString( "NoUsefulContent" ) + "\n" ) );
        // Set directly on Prefs; with regexp, "ca(" reaches the syntax check unchanged.
        plugin.prefs.selectedExpressionTypeButtonName = "regexp";
        lookUp( gui, "ca(" );
        waitFor( () -> text( gui.outputPanel ).equals( Resources.getString( "SyntaxError" ) + "\n" ) );
        // None of the three inputs reached the search stage, so slot 0 is still empty.
        assertNull( plugin.searchThreads[ 0 ] );
    }

    @Test
    public void eachExpressionTypeMatchesByItsPattern() throws Exception
    {
        GUI gui = plugin.getIaEnPanel();
        // The chooser bar shows on paste and hides on Go.
        click( gui.pasteButton );
        assertTrue( gui.expressionTypeChooserToolBarVisible );
        // Each case gives a type, a text and an expected count; "CASA" is expected to match as
        // many entries as "casa".
        Object[][] cases = { { "front", "ca", 5 }, { "end", "ore", 2 }, { "middle", "an", 3 },
                             { "joker", "c?sa", 1 }, { "joker", "bon *", 2 }, { "regexp", "^ ca", 4 }, { "complete", "CASA", 3 } };
        for( Object[] c : cases )
        {
            // Only the six toggles carry a type name, so the separator and help button are never
            // clicked.
            for( Component button : gui.expressionTypeChooserToolBar.getComponents() )
                if( c[ 0 ].equals( button.getName() ) )
                    click( button );
            // The click writes Prefs synchronously, so the type is already stored.
            assertEquals( c[ 0 ], plugin.prefs.selectedExpressionTypeButtonName );
            lookUp( gui, (String) c[ 1 ], (Integer) c[ 2 ] );
        }
        assertFalse( gui.expressionTypeChooserToolBarVisible );
    }

    @Test
    public void theChoosersHelpButtonShowsTheExpressionHelp() throws Exception
    {
        GUI gui = plugin.getIaEnPanel();
        click( gui.expressionTypeChooserToolBar.help );
        // The page URL is set before the HTML finishes loading, so a second wait checks the
        // content.
        waitFor( () -> find( gui.outputPanel, JEditorPane.class ) != null && find( gui.outputPanel, JEditorPane.class ).getPage().toString().endsWith( "/resources/help/expressionhelp.html" ) );
        waitFor( () -> text( gui.outputPanel ).contains( "Expression types" ) );
    }

    @Test
    public void previousAndNextSwitchTheOutputTypeAndTheChoiceIsKept() throws Exception
    {
        GUI gui = plugin.getIaEnPanel();
        lookUp( gui, "casa", 3 );
        OutputTypeChooserToolBar chooser = chooser( gui );
        // Output type 0 shows every result in a single scroll pane.
        assertTrue( onEdt( () -> gui.outputPanel.getComponent( 0 ) ) instanceof JScrollPane );
        // Type 1 splits the results into word and expression tabs: 1 plus 2 makes the 3 results.
        click( chooser.increment );
        JTabbedPane tabs = onEdt( () -> (JTabbedPane) gui.outputPanel.getComponent( 0 ) );
        assertEquals( "Words (1 result) ", tabs.getTitleAt( 0 ) );
        assertEquals( "Expressions (2 results) ", tabs.getTitleAt( 1 ) );
        assertEquals( 1, plugin.prefs.lastSelectedOutputType );
        // The new result starts from the stored type 1, so it opens with tabs.
        lookUp( gui, "domo", 1 );
        assertTrue( onEdt( () -> gui.outputPanel.getComponent( 0 ) ) instanceof JTabbedPane );
        // The bar is fetched again after the new result rather than reused.
        click( chooser( gui ).decrement );
        assertTrue( onEdt( () -> gui.outputPanel.getComponent( 0 ) ) instanceof JScrollPane );
        assertEquals( 0, plugin.prefs.lastSelectedOutputType );
    }

    @Test
    public void theNewWindowShowsTheResultWithItsOwnChooser() throws Exception
    {
        GUI gui = plugin.getIaEnPanel();
        lookUp( gui, "casa", 3 );
        click( chooser( gui ).newWindow );
        // The title combines OutputFor, the quoted text and the direction.
        JFrame window = window( Resources.getString( "OutputFor" ) + " \"casa\" (Interlingua - English)" );
        Container content = window.getContentPane();
        assertTrue( text( content.getComponent( 1 ) ).startsWith( Resources.getString( "NumberOfResults" ) + "3" ) );
        assertTrue( content.getComponent( 0 ) instanceof JScrollPane );
        OutputTypeChooserToolBar own = find( content, OutputTypeChooserToolBar.class );
        // The window's own bar is built without the new-window button, so that button has no
        // parent here.
        assertFalse( own.newWindow.getParent() == own );
        click( own.increment );
        assertTrue( onEdt( () -> content.getComponent( 1 ) ) instanceof JTabbedPane );
        click( own.decrement );
        assertTrue( onEdt( () -> content.getComponent( 1 ) ) instanceof JScrollPane );
        window.dispose();
    }

    @Test
    public void copyPutsTheSelectedTextOnTheClipboard() throws Exception
    {
        GUI gui = plugin.getIaEnPanel();
        lookUp( gui, "casa", 3 );
        JFrame frame = new JFrame();
        // A popup can only be shown on a component that is on screen, so the panel is put into a
        // visible frame.
        onEdt( () -> { frame.add( gui ); frame.pack(); frame.setVisible( true ); } );
        JEditorPane pane = onEdt( () -> find( gui.outputPanel, JEditorPane.class ) );
        HtmlPanePopup popup = null;
        for( MouseListener listener : pane.getMouseListeners() )
            if( listener instanceof HtmlPanePopup )
                popup = (HtmlPanePopup) listener;
        // An effectively final copy is needed for use inside the lambda.
        HtmlPanePopup menu = popup;
        onEdt( () -> {
            // Selects the last six characters of the document.
            pane.select( pane.getDocument().getLength() - 6, pane.getDocument().getLength() );
            // The event is marked as a popup trigger, so the press alone opens the menu on any
            // platform.
            pane.dispatchEvent( new MouseEvent( pane, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3 ) );
            assertTrue( menu.menu.isVisible() );
            ( (JMenuItem) menu.menu.getComponent( 0 ) ).doClick();
        } );
        String selected = onEdt( () -> pane.getSelectedText() );
        // Copy must have put exactly the selected text on the clipboard.
        assertEquals( selected, onEdt( () -> (String) pane.getToolkit().getSystemClipboard().getData( DataFlavor.stringFlavor ) ) );
        frame.dispose();
    }

    @Test
    public void pasteFillsTheFieldOrTellsWhy() throws Exception
    {
        GUI gui = plugin.getIaEnPanel();
        setClipboard( new StringSelection( "domo" ) );
        click( gui.pasteButton );
        assertEquals( "domo", gui.inputTextField.getText() );
        // 150 characters exceed MAX_PASTE_LENGTH of 100, so a message is expected rather than a
        // fill.
        setClipboard( new StringSelection( "x".repeat( 150 ) ) );
        click( gui.pasteButton );
        waitFor( () -> text( gui.outputPanel ).equals( Resources.getString( "TooLongText" ) + " 150" + Resources.getString( "Chars" ) + "\n" ) );
        // A clipboard with no data flavours offers no text, which the plug-in treats as empty.
        setClipboard( new Transferable()
        {
            public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[ 0 ]; }
            public boolean isDataFlavorSupported( DataFlavor flavor ) { return false; }
            public Object getTransferData( DataFlavor flavor ) { return null; }
        } );
        click( gui.pasteButton );
        waitFor( () -> text( gui.outputPanel ).equals( Resources.getString( "NoTextOnClip" ) + "\n" ) );
        // Neither failed paste changed the field.
        assertEquals( "domo", gui.inputTextField.getText() );
    }

    @Test
    public void englishInterlinguaMatchesTheEnglishLine() throws Exception
    {
        GUI gui = plugin.getEnIaPanel();
        lookUp( gui, "house", 3 );
        String output = output( gui );
        assertTrue( output, output.contains( "house casa home, house domo country house casa de campania" ) );
        // The English - Interlingua panel must not use the Interlingua - English header.
        assertTrue( pixel( gui.headerLabel.getIcon() ) != pixel( ImageBank.SmartIaEnHeader ) );
        click( chooser( gui ).newWindow );
        assertTrue( window( Resources.getString( "OutputFor" ) + " \"house\" (English - Interlingua)" ) != null );
    }

    @Test
    public void helpShowsTheIndexAndItsLinkOpensTheExpressionPage() throws Exception
    {
        GUI gui = plugin.getHelpPanel();
        waitFor( () -> text( gui.outputPanel ).contains( "Expression types" ) );
        assertEquals( Resources.getString( "HelpStatusMessage" ) + "\n", status( gui ) );
        JEditorPane pane = onEdt( () -> find( gui.outputPanel, JEditorPane.class ) );
        // The index links to the expression page by a relative href, resolved against the current
        // page below.
        assertTrue( pane.getText().contains( "href=\"expressionhelp.html\"" ) );
        URL link = new URL( pane.getPage(), "expressionhelp.html" );
        // Fires the activation event directly, so the pane's hyperlink listener has to load the
        // target page.
        onEdt( () -> pane.fireHyperlinkUpdate( new HyperlinkEvent( pane, HyperlinkEvent.EventType.ACTIVATED, link ) ) );
        waitFor( () -> pane.getPage().equals( link ) && text( pane ).contains( "Wildcards" ) );
    }

    @Test
    public void aboutShowsItsHeaderAndText() throws Exception
    {
        GUI gui = plugin.getAboutPanel();
        assertSame( ImageBank.SmartAboutHeader, gui.headerLabel.getIcon() );
        // The About output is a single label that holds the text image.
        waitFor( () -> gui.outputPanel.getComponentCount() == 1 );
        assertSame( ImageBank.SmartAboutText, onEdt( () -> ( (JLabel) gui.outputPanel.getComponent( 0 ) ).getIcon() ) );
        // A positive width shows that the image was actually read.
        assertTrue( ImageBank.SmartAboutText.getIconWidth() > 0 );
    }

    // ---- the rules the look-ups rest on

    @Test
    public void aSearchStopsAtItsHitLimitAndATerminatedOneShowsNothing() throws Exception
    {
        GUI gui = plugin.getIaEnPanel();
        ResultManager limited = new ResultManager( false, gui, 2, plugin.prefs, "a" );
        // run is called instead of start, so the search completes on the test thread before the
        // assertions.
        new SearchThread( plugin.prefs, new LineFeed(), 2, "a", limited, false ).run();
        // An empty task lets any work already posted to the event thread finish first.
        onEdt( () -> {} );
        // With a limit of 2, the results stop at two even though "a" matches more lines.
        assertEquals( 2, limited.resultsPointer );
        assertTrue( limited.statusBarVisible );
        ResultManager stopped = new ResultManager( false, gui, 100, plugin.prefs, "a" );
        SearchThread search = new SearchThread( plugin.prefs, new LineFeed(), 100, "a", stopped, false );
        // Terminating before run leaves the stopped search's status bar hidden.
        search.terminate();
        search.run();
        onEdt( () -> {} );
        assertFalse( stopped.statusBarVisible );
    }
}
