/*
 * Builds the four panels that the host shows and runs the look-ups behind the two dictionary
 * panels. A look-up panel routes Go, Enter, paste and the chooser's help button to methods here.
 * lookUp checks the input, turns it into a pattern by the selected expression type, and stops the
 * previous search in the same direction. It then starts a SearchThread that reads lines from a new
 * LineFeed and hands its hits to a new ResultManager. Every panel shares one Prefs, so the
 * expression type, output type and last text carry over between them.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 * The plug-in class that the host calls: it builds the panels of the four entries,
 * Interlingua - English, English - Interlingua, About and Help, which share one Prefs.
 */
public class SmartIa
{
    /** The most results that one look-up hands on. */
    static final int MAX_HITS = 500;
    /** The longest clipboard text that the paste button puts into the input field. */
    static final int MAX_PASTE_LENGTH = 100;

    /**
     * Passed to every GUI, toolbar and search built here.
     */
    Prefs prefs = new Prefs();
    /** The last look-up of each direction: 0 is Interlingua - English, 1 English - Interlingua. */
    SearchThread[] searchThreads = new SearchThread[ 2 ];

    public GUI getIaEnPanel()
    {
        // false selects the Interlingua - English direction and slot 0 of searchThreads.
        return lookUpPanel( ImageBank.SmartIaEnHeader, "EnglishWord", false );
    }

    public GUI getEnIaPanel()
    {
        return lookUpPanel( ImageBank.SmartEnIaHeader, "HungarianWord", true );
    }

    public GUI getAboutPanel()
    {
        GUI gui = new GUI( prefs, true );
        gui.setHeader( ImageBank.SmartAboutHeader );
        gui.putMessageToOutputPanel( null, ImageBank.SmartAboutText );
        return gui;
    }

    public GUI getHelpPanel()
    {
        GUI gui = new GUI( prefs, true );
        gui.setHeader( ImageBank.SmartHelpHeader );
        loadHelp( gui, "HelpStartPage", "LoadingHelp" );
        return gui;
    }

    /**
     * Builds a look-up entry: Go and Enter look the text up, reverse for English - Interlingua.
     */
    GUI lookUpPanel( ImageIcon header, String labelKey, final boolean reverse )
    {
        final GUI gui = new GUI( prefs );
        gui.setHeader( header );
        gui.wordToFindLabel.setText( Resources.getString( labelKey ) );
        ActionListener lookUpListener = new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                lookUp( gui, reverse );
            }
        };
        gui.findButton.addActionListener( lookUpListener );
        gui.inputTextField.addActionListener( lookUpListener );
        gui.pasteButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                paste( gui );
            }
        });
        gui.expressionTypeChooserToolBar.help.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                loadHelp( gui, "ExpHelpStartPage", "LoadingExpHelp" );
            }
        });
        return gui;
    }

    void loadHelp( GUI gui, String pageKey, String loadingKey )
    {
        URL url = MySelf.getResource( "HelpDir", Resources.getString( pageKey ) );
        // A help page absent from the resources gives a null URL, so a message is shown instead of
        // loading.
        if( url == null )
            gui.putMessageToOutputPanel( Resources.getString( "HelpNotFound" ), IconBank.removeIcon );
        else
            gui.loadHtmlToOutputPanel( url, Resources.getString( loadingKey ), IconBank.hourGlass, Resources.getString( "HelpStatusMessage" ), IconBank.info );
    }

    /**
     * The pattern of the selected expression type for the given text.
     */
    String pattern( String text )
    {
        // Each dictionary line is padded with a space on both sides, so spaces in the pattern mark
        // word edges.
        String type = prefs.selectedExpressionTypeButtonName;
        if( type.equals( "front" ) )
            return " " + text;
        if( type.equals( "end" ) )
            return text + " ";
        if( type.equals( "middle" ) || type.equals( "regexp" ) )
            return text;
        // Example: "c?sa" becomes "^ c.sa $", so the whole padded line must be a single
        // four-letter entry; "bon *" becomes "^ bon .* $".
        if( type.equals( "joker" ) )
            return "^ " + text.replace( "?", "." ).replace( "*", ".*" ) + " $";
        // The complete type and any unknown name both end here; "casa" becomes " casa ", a whole
        // word.
        return " " + text + " ";
    }

    void lookUp( GUI gui, boolean reverse )
    {
        String text = gui.inputTextField.getText();
        // An empty field and a field of only spaces get different messages.
        if( text.length() == 0 )
            gui.putMessageToOutputPanel( Resources.getString( "NoTextGiven" ), IconBank.removeIcon );
        else if( text.trim().length() == 0 )
            gui.putMessageToOutputPanel( Resources.getString( "NoUsefulContent" ), IconBank.removeIcon );
        else
        {
            String pattern = pattern( text );
            try
            {
                // The compiled expression is dropped; this only rejects bad syntax before any
                // search starts. The text is not escaped, so the syntax check applies in every
                // type.
                new RE( pattern );
            }
            catch( RESyntaxException e )
            {
                gui.putMessageToOutputPanel( Resources.getString( "SyntaxError" ), IconBank.removeIcon );
                // Returning here leaves the previous search and its output untouched.
                return;
            }
            int direction = reverse ? 1 : 0;
            // Only the same direction's search is stopped, so the two directions can run at once.
            if( searchThreads[ direction ] != null )
                searchThreads[ direction ].terminate();
            // The text is stored only once it has passed every check.
            prefs.textFieldContent = text;
            // LineFeed.lines is still null before the first search has read the dictionary, so the
            // status then says the dictionary is being cached.
            gui.setStatusMessage( Resources.getString( LineFeed.lines == null ? "Caching" : "Searching" ), IconBank.hourGlass );
            ResultManager resultManager = new ResultManager( reverse, gui, MAX_HITS, prefs, text );
            // A new LineFeed is needed for each search because its read position is per instance,
            // while the lines themselves are shared.
            searchThreads[ direction ] = new SearchThread( prefs, new LineFeed(), MAX_HITS, pattern, resultManager, reverse );
            searchThreads[ direction ].start();
        }
    }

    void paste( GUI gui )
    {
        String clip = gui.getTextFromClipboard();
        // A clipboard with no text counts as empty.
        if( clip == null || clip.length() == 0 )
            gui.putMessageToOutputPanel( Resources.getString( "NoTextOnClip" ), IconBank.removeIcon );
        else if( clip.length() > MAX_PASTE_LENGTH )
            gui.putMessageToOutputPanel( Resources.getString( "TooLongText" ) + " " + clip.length() + Resources.getString( "Chars" ), IconBank.removeIcon );
        else
            gui.inputTextField.setText( clip );
    }
}
