/*
 * Builds a Swing panel stacked top to bottom: a header image, an optional input toolbar with a
 * text field, a paste button and a go button, and a white output area with an optional status bar
 * beneath it. Unless simpleGUI is set, focusing, clicking, typing or pasting in the input shows a
 * chooser toolbar above the output. Enter or the go button hides it again, and a flag keeps it
 * from being added twice. Messages replace the output content on the event thread. HTML pages load
 * on a worker thread and are then swapped in the same way.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * The GUI of <code>SmartIa</code>, swing airways!
 */
public class GUI extends JPanel
{
    /**
     * Read by jbInit to build the chooser toolbar and to fill the input field with its saved text.
     */
    Prefs prefs;
    /**
     * The system clipboard, looked up once when the panel is created; getTextFromClipboard reads
     * from it.
     */
    Clipboard sysBoard = getToolkit().getSystemClipboard();
    /**
     * When true, jbInit builds neither the input toolbar nor the chooser, so the panel holds only
     * the header, the output and the status bar.
     */
    boolean simpleGUI;
    //I create the GUI components...
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    /**
     * Centre of jPanel2. Its children are replaced as a whole by putMessageToOutputPanel and by a
     * finished HTML load, so anything else added here is lost on the next message.
     */
    JPanel outputPanel = new JPanel(); //outputPanel must be cleared everytime
    JLabel headerLabel = new JLabel();
    JLabel wordToFindLabel = new JLabel();
    JToolBar jToolBar1 = new JToolBar();
    /**
     * Shared by both setStatusMessage methods, which refill it and attach it to the south of
     * jPanel2. putMessageToOutputPanel detaches it, so a new output message also hides the old
     * status.
     */
    JToolBar statusBar = new JToolBar();
    JToolBar upperStatusBar = new JToolBar();
    
    
    
    JButton findButton = new JButton();
    JButton pasteButton = new JButton();
    JTextField inputTextField = new JTextField();
    /**
     * Created in jbInit only when simpleGUI is false; otherwise it stays null.
     */
    ExpressionTypeChooserToolBar expressionTypeChooserToolBar;
    /**
     * Records whether the chooser is currently in jPanel2, so that repeated show or remove calls
     * add or remove it only once.
     */
    boolean expressionTypeChooserToolBarVisible = false;
    
    TitledBorder titledBorder1;
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    /**
     * Stacks jPanel1, the optional input toolbar and jPanel2 vertically, in the order jbInit adds
     * them.
     */
    BoxLayout boxLayout = new BoxLayout( this , BoxLayout.Y_AXIS );

    /**
     * Builds the full panel, with the input toolbar.
     */
    public GUI( Prefs prefs ){
        this(prefs, false );
    }
    
    /**
     * Constructor
     */
    public GUI( Prefs prefs, boolean simpleGUI )
    {
        // Both fields are set before jbInit runs, because jbInit reads them.
        this.prefs = prefs;
        this.simpleGUI = simpleGUI;
        try
        {
            // Any exception here is printed and swallowed, so construction still succeeds and the
            // panel keeps whatever was built before the error.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private void jbInit() throws Exception
    {	
        //components of the GUI are customized
        this.setLayout( boxLayout );
        this.setForeground( Color.gray );
        this.setAlignmentX( Component.LEFT_ALIGNMENT );
        this.setAlignmentY(Component.TOP_ALIGNMENT );
        this.setBorder( BorderFactory.createLineBorder(Color.black));
        // Minimum and preferred sizes match, so the panel asks for 380 by 150 pixels from its
        // container.
        this.setMinimumSize( new Dimension( 380 , 150) );
        this.setPreferredSize( new Dimension( 380, 150 ) );
        
        //The headerLabel
        headerLabel.setAlignmentY( TOP_ALIGNMENT );
        // Maximum, minimum and preferred sizes are all equal, which pins the header at 450 by 50
        // pixels whatever room BoxLayout offers.
        headerLabel.setMaximumSize( new Dimension(450, 50));
        headerLabel.setMinimumSize( new Dimension(450, 50));
        headerLabel.setPreferredSize( new Dimension(450, 50));
        headerLabel.setIconTextGap(0);
        headerLabel.setVerticalAlignment( javax.swing.SwingConstants.TOP );
        
        
        jPanel1.setBackground( Color.white );
        jPanel1.setAlignmentX( Component.LEFT_ALIGNMENT );
        jPanel1.setAlignmentY( Component.TOP_ALIGNMENT );
        // An unbounded width with a fixed 50-pixel height lets BoxLayout stretch the header strip
        // sideways but not downwards.
        jPanel1.setMaximumSize( new Dimension( Integer.MAX_VALUE, 50 ) );
        jPanel1.setMinimumSize( new Dimension( 300, 50 ) );
        jPanel1.setPreferredSize( new Dimension( 300, 50 ) );
        jPanel1.setLayout( borderLayout1 );
        jPanel1.add( headerLabel , BorderLayout.CENTER );
        
        // The input widgets and their listeners are created only here, so a simple panel has no
        // input.
        if( ! simpleGUI ) 
        {
            /**
             * I create a bar in which the user can choose the type of translation
             */
            expressionTypeChooserToolBar = new ExpressionTypeChooserToolBar( prefs );
                        
            //the buttons
            findButton.setAlignmentY( Component.TOP_ALIGNMENT );
            findButton.setMaximumSize( new Dimension( 79, 25) );
            findButton.setMinimumSize( new Dimension( 50, 25) );
            findButton.setPreferredSize( new Dimension( 50, 25) );
            findButton.setToolTipText( Resources.getString( "GoToolTip" ) );
            findButton.setIcon( IconBank.rightArrows );
            findButton.setMargin( new Insets( 2, 2, 2, 2 ) );
            findButton.setText( Resources.getString( "Go" ) );
            // The go button only hides the chooser here; any lookup triggered by the button must
            // be attached by other listeners.
            findButton.addActionListener( new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    findButton_actionPerformed(e);
                }
            });
            
            pasteButton.setAlignmentY( Component.TOP_ALIGNMENT );
            pasteButton.setMaximumSize( new Dimension( 79, 25) );
            pasteButton.setMinimumSize( new Dimension( 35, 25) );
            pasteButton.setPreferredSize( new Dimension( 35, 25) );
            pasteButton.setToolTipText( Resources.getString( "PasteToolTip" ) );
            pasteButton.setIcon( IconBank.paste );
            pasteButton.setMargin( new Insets( 2, 2, 2, 2 ) );
            pasteButton.addActionListener( new java.awt.event.ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    pasteButton_actionPerformed(e);
                }
            });
            
            inputTextField.setAlignmentX( Component.LEFT_ALIGNMENT );
            inputTextField.setAlignmentY( Component.TOP_ALIGNMENT );
            // A very large maximum width lets the text field take up the spare width of the
            // toolbar, while its fixed height of 25 keeps the row flat.
            inputTextField.setMaximumSize( new Dimension( 26000 , 25) );
            inputTextField.setMinimumSize( new Dimension( 63 , 25) );
            inputTextField.setPreferredSize( new Dimension( 210 , 25) );
            inputTextField.setText( prefs.textFieldContent );
            inputTextField.addMouseListener(new java.awt.event.MouseAdapter() 
            {
                public void mousePressed(MouseEvent e) 
                {
                    inputTextField_mousePressed(e);
                }
            });
            // Fires when enter is pressed in the field.
            inputTextField.addActionListener( new java.awt.event.ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    inputTextField_actionPerformed(e);
                }
            });
            // keyTyped, unlike keyPressed, delivers the typed character, which
            // inputTextField_keyTyped compares against enter.
            inputTextField.addKeyListener( new java.awt.event.KeyAdapter() 
            {
                public void keyTyped(KeyEvent e) 
                {
                    inputTextField_keyTyped(e);
                }
            });
            inputTextField.addFocusListener( new java.awt.event.FocusAdapter() 
            {
                public void focusGained(FocusEvent e) 
                {
                    inputTextField_focusGained(e);
                }
            });
            
            //the ToolBar
            expressionTypeChooserToolBar.putClientProperty( "JToolBar.isRollover" , Boolean.TRUE );
            jToolBar1.putClientProperty( "JToolBar.isRollover" , Boolean.TRUE );
            jToolBar1.setAlignmentX( Component.LEFT_ALIGNMENT );
            jToolBar1.setBorder( BorderFactory.createEtchedBorder() );
            jToolBar1.setFloatable( false );
            // Adding components in this order puts them left to right: the magnifier label, the
            // field, paste, then go.
            jToolBar1.add( wordToFindLabel , null );
            jToolBar1.add( inputTextField , null );
            jToolBar1.add( pasteButton, null );
            jToolBar1.add( findButton, null );
            jToolBar1.putClientProperty( "JToolBar.isRollover" , Boolean.TRUE );
        }
        
        statusBar.setAlignmentX( Component.LEFT_ALIGNMENT );
        statusBar.setAlignmentY( Component.TOP_ALIGNMENT );
        statusBar.setFloatable( false );
        
        outputPanel.setLayout( borderLayout2 );
        outputPanel.setBackground( Color.white );
        
        jPanel2.setLayout( borderLayout3 );
        jPanel2.setBackground( Color.white );
        jPanel2.setAlignmentX( Component.LEFT_ALIGNMENT );
        jPanel2.setAlignmentY( Component.TOP_ALIGNMENT );
        jPanel2.add( outputPanel, BorderLayout.CENTER );
        
        // The label is already in jToolBar1; setting its look after adding still applies, because
        // it is the same object.
        wordToFindLabel.setAlignmentY( TOP_ALIGNMENT );
        wordToFindLabel.setMaximumSize( new Dimension( 150, 24 ) );
        wordToFindLabel.setMinimumSize( new Dimension( 100, 24 ) );
        wordToFindLabel.setIcon( IconBank.magnify );
        wordToFindLabel.setIconTextGap(0);
        
        // The add order sets the vertical order: header, then the input toolbar, then the output
        // area.
        this.add( jPanel1 , null );
        if( ! simpleGUI ) 
            this.add( jToolBar1, null );
        this.add( jPanel2 , null );
    }
    
    /**
     * Returns the system clipboard if it's content is a string,
     * <code>null</code> otherwise.
     * @return the system clipboard as a string, can be <code>null</code>
     */
    public String getTextFromClipboard()
    {
        // Passing this as requestor; a null result means the clipboard holds nothing, and the
        // method returns null.
        Transferable data = sysBoard.getContents( this );
        String incoming = null;
        if( data != null )
        {
            try 
            {
                // stringFlavor data is delivered as a String, so the cast matches the requested
                // flavor.
                incoming = (String) data.getTransferData( DataFlavor.stringFlavor );
            } 
            catch ( IOException iox ) 
            {
                // On I/O failure the method still returns null after logging.
                System.out.println( "getTextFronClipboard: IOException" );
            }
            catch( UnsupportedFlavorException e )
            {
                //this occurs when the clipboard data is not String
            }
        }
        return incoming;
    }
    
    /**
     * shows <code>statusMessage</code> and <code>icon</code>
     * in the status bar below the output panel
     */
    public void setStatusMessage( final String statusMessage, final ImageIcon icon )
    {
        // Queued with invokeLater so that any thread may call this; the change happens later on
        // the event thread.
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                // Clearing first keeps only the newest message in the bar.
                statusBar.removeAll();
                statusBar.add( new JLabel( statusMessage, icon, javax.swing.SwingConstants.LEFT ) );
                // Adding the bar again at SOUTH is harmless when it is already there, since
                // BorderLayout keeps one component per region.
                jPanel2.add( statusBar, BorderLayout.SOUTH );
                // validate lays jPanel2 out again so the added or changed bar shows at once.
                jPanel2.validate();
            }
        });
    }
    
    /**
     * shows <code>statusMessage</code> and <code>icon</code>
     * in the status bar together with the given component
     */
    public void setStatusMessage( final String statusMessage, final ImageIcon icon, final Component source )
    {
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                statusBar.removeAll();
                statusBar.add( new JLabel( statusMessage, icon, javax.swing.SwingConstants.LEFT ) );
                // The extra component sits to the right of the label in the same bar.
                statusBar.add( source );
                jPanel2.add( statusBar, BorderLayout.SOUTH );
                jPanel2.validate();
            }
        });
    }
    
    void inputTextField_focusGained(FocusEvent e) 
    {
        showExpressionChooser();
    }
    
    /**
     * shows the <code>expressionTypeChooserToolBar</code> whan 
     * a key, other than enter, is pressed
     */
    void inputTextField_keyTyped(KeyEvent e) 
    {
        // Enter arrives here as the '\n' character and also fires the action listener that hides
        // the chooser; skipping it here keeps the chooser from coming straight back.
        if( e.getKeyChar() != '\n' )
            showExpressionChooser();
    }
    /**
     * Sets the header above the output panel
     */	
    public void setHeader( ImageIcon newHeaderIcon )
    {
        headerLabel.setIcon( newHeaderIcon );
    }
    
    /**
     * puts the expression chooser bar above the output panel
     */
    public void showExpressionChooser()
    {
        // The guard makes repeated calls cheap and keeps a single copy of the chooser in the NORTH
        // region.
        if( ! expressionTypeChooserToolBarVisible )
        {
            jPanel2.add( expressionTypeChooserToolBar, java.awt.BorderLayout.NORTH );
            jPanel2.validate();
            expressionTypeChooserToolBarVisible = true;
        }
    }
    
    public void removeExpressionChooser()
    {
        // The guard lets this be called whenever input is submitted, even when the chooser is not
        // showing.
        if( expressionTypeChooserToolBarVisible )
        {
            jPanel2.remove( expressionTypeChooserToolBar );
            jPanel2.validate();
            expressionTypeChooserToolBarVisible = false;
        }
    }
    
    void findButton_actionPerformed(ActionEvent e) {
        removeExpressionChooser();
    }
    
    void inputTextField_actionPerformed(ActionEvent e) {
        removeExpressionChooser();
    }
    
    void pasteButton_actionPerformed(ActionEvent e) 
    {
        showExpressionChooser();
    }
    
    /**
     * loads the html file with the given URL to
     * the <code>outputPanel</code> in a new Thread so
     * that the rest of the program responds correctally
     * A status message can be submitted also, it will
     * be displayed in the status bar of <code>SmartIa</code>
     */
    public void loadHtmlToOutputPanel( final URL url, String loadingMessage, ImageIcon loadingMessageIcon, final String statusBarMessage, final ImageIcon statusBarMessageIcon )
    {
        // The loading message replaces the output at once, before the worker thread starts.
        putMessageToOutputPanel( loadingMessage, loadingMessageIcon );
        new Thread()
        {
            // These fields are created when the anonymous thread object is built, that is, on the
            // calling thread, before run starts.
            JEditorPane edPane = new JEditorPane();
            JScrollPane contentScroll = new JScrollPane();
            
            public void run()
            {
                // A null URL only shows a message; no page is loaded and the status bar stays
                // detached.
                if( url == null )
                    putMessageToOutputPanel( "Sorry, no page found!", IconBank.directoryIcon );
                else
                {
                    try 
                    {
                        edPane.setPage( url );
                        edPane.setEditable( false );
                        edPane.setFocusable( false );
                        // With this property set, CSS lengths in the page are read as W3C units.
                        edPane.putClientProperty( JEditorPane.W3C_LENGTH_UNITS, Boolean.TRUE );
                        edPane.addHyperlinkListener( new HyperlinkListener()
                        {
                            public void hyperlinkUpdate( HyperlinkEvent e )
                            {
                                // Only clicks navigate; the ENTERED and EXITED events from
                                // hovering are ignored.
                                if( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
                                {
                                    try
                                    {
                                        // A link opens in the same pane. If it fails to load, the
                                        // current page stays and nothing is reported.
                                        edPane.setPage( e.getURL() );
                                    }
                                    catch( IOException iox )
                                    {}
                                }
                            }
                        });
                        // Replaces the empty scroll pane made with the thread, so that it wraps
                        // the loaded editor.
                        contentScroll = new JScrollPane( edPane );
                        contentScroll.setFocusable( false );
                        // invokeAndWait blocks this worker until the output swap has run on the
                        // event thread; its two checked exceptions are handled below.
                        SwingUtilities.invokeAndWait( new Runnable()
                        {
                            public void run()
                            {
                                outputPanel.removeAll();
                                outputPanel.setBackground( Color.white );
                                outputPanel.add( contentScroll, BorderLayout.CENTER );
                                // This queues another task, so the status bar that
                                // putMessageToOutputPanel detached is put back after this swap.
                                setStatusMessage( statusBarMessage, statusBarMessageIcon );
                            }
                        });
                    } 
                    catch ( IOException iox ) 
                    {
                        iox.printStackTrace();
                        // Each failure prints its trace and replaces the loading message with the
                        // same error text.
                        putMessageToOutputPanel( "Sorry, I was not able to load the source!", IconBank.removeIcon );
                    }
                    catch ( java.lang.reflect.InvocationTargetException itex ) 
                    {
                        itex.printStackTrace();
                        putMessageToOutputPanel( "Sorry, I was not able to load the source!", IconBank.removeIcon );
                    }
                    catch ( InterruptedException intex ) 
                    {
                        intex.printStackTrace();
                        putMessageToOutputPanel( "Sorry, I was not able to load the source!", IconBank.removeIcon );
                    }
                }
            }
        } .start();
    }
    
    /**
     * Puts the message string + icon to the <code>outputPanel</code>
     * Everything else that is displayed on <code>outputPanel</code>
     * is removed
     */
    public void putMessageToOutputPanel( final String message, final ImageIcon icon )
    {
        // On the event thread the change runs at once; from any other thread the same steps are
        // queued.
        if( SwingUtilities.isEventDispatchThread() ) 
        {
            // Detaching the status bar means a message stands alone until a later setStatusMessage
            // call.
            jPanel2.remove( statusBar );
            outputPanel.removeAll();
            outputPanel.setBackground( Color.white );
            JLabel messageLabel = new JLabel( message, icon, javax.swing.SwingConstants.CENTER );
            outputPanel.add( messageLabel );
            jPanel2.validate();
        }
        else 
        {
            SwingUtilities.invokeLater( new Runnable()
            {
                public void run()
                {
                    jPanel2.remove( statusBar );
                    outputPanel.removeAll();
                    outputPanel.setBackground( Color.white );
                    JLabel messageLabel = new JLabel( message, icon, javax.swing.SwingConstants.CENTER );
                    outputPanel.add( messageLabel );
                    jPanel2.validate();
                }
            });
        }
    }
    
    void inputTextField_mousePressed(MouseEvent e) {
        showExpressionChooser();
    }
}
