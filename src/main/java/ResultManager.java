/*
 * Collects search hits into a fixed array, then turns them into HTML result views once the search
 * signals its end with a null result. SearchThread feeds each hit through putResult, and when done
 * it sets elapsedTime and posts putResult(null) on the event thread. That null triggers
 * outputManager, or the no-match message when there were no hits. outputManager asks outputFactory
 * for the view chosen on the toolbar: either one striped table, or two tabs that separate words
 * from expressions. Each view is cached per type and per destination, and is shown either in the
 * GUI's output panel or in one separate frame with its own type chooser.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
This class controls the output mechanism.
*/
public class ResultManager
{
  /**
   * Number of view types; the two caches are sized by it, and the toolbar cycles through indexes 0
   * to this value minus one.
   */
  int numberOfOutputTypes;
  GUI gui;

  String[] header;
  /**
   * Search duration in milliseconds, set by SearchThread before the closing null result; it is
   * shown in seconds, e.g. 1530 becomes 1.53.
   */
  long elapsedTime;
  String text;
  /**
   * Index of the next free slot in results, and so the number of hits once the search has ended.
   */
  int resultsPointer;
  boolean reverseResults;
  String temp;
  /**
   * Hits in arrival order, ended by the first null slot; both generators read up to that null
   * rather than using resultsPointer.
   */
  Result[] results;
  /**
   * Set once updateStatusBar has posted its message; it stops a second post and suppresses the
   * Generating notice on later redraws.
   */
  boolean statusBarVisible=false;
  JFrame newWindow;
  /**
   * A Swing component can sit in only one container, so the console panel and the extra window
   * each keep their own instance per type.
   */
  Component[] outputCache; // For searching in console window
  Component[] outputInNewWindowCache;

  /**
   * Matches a base that starts and ends with a space and holds runs of letters, hyphens, periods
   * or commas, joined only by commas with optional spaces; " casa " and " casa, domo " count as
   * words, while " casa grande " fails at the inner space and goes to the expressions tab.
   */
  final String INTERLINGUAWORD_EXPRESSION="^ ([:alpha:]|[\\-\\.\\,])+( ?, ?([:alpha:]|[\\-\\.\\,])+)* $";
  RE wordRegexp;

  Prefs prefs;
  OutputTypeChooserToolBar outputTypeChooserToolBar;

  /////////////////////////////////////////
  /////////////////// constructor
  public ResultManager(boolean rev, GUI newGui, int maxNumberOfResults, Prefs prefs, String text)
  {
    this.prefs=prefs;

    reverseResults=rev;
    gui=newGui;
    this.text=text;
    // The pattern is compiled once per manager and reused for every hit in
    // generateTWSeparatedOutput.
    try{
      if (reverseResults==false)
        wordRegexp=new RE(INTERLINGUAWORD_EXPRESSION);
      else
        wordRegexp=new RE(INTERLINGUAWORD_EXPRESSION);
    }
    catch (RESyntaxException RExp) {}

    // One slot more than the hit limit, so after maxNumberOfResults hits the closing null still
    // fits and the generators' null-terminated loops stop.
    results=new Result[maxNumberOfResults+1];
    // Gives the quoted query followed by the column order, e.g. "casa" (Interlingua - English),
    // with English first for a reverse search; the extra window uses it as its title.
    if (reverseResults == true)
      this.text='"'+text+'"'+" ("+Resources.getString("Column2")+" - "+Resources.getString("Column1")+")";
    else
      this.text='"'+text+'"'+" ("+Resources.getString("Column1")+" - "+Resources.getString("Column2")+")";

    numberOfOutputTypes=2; // TODO: Wee may have not decided on which class number of output types is on.
    // Both caches start empty; outputFactory fills a slot the first time that type is requested.
    outputCache = new Component[numberOfOutputTypes];
    outputInNewWindowCache = new Component[numberOfOutputTypes];
    try {jbInit();}
    catch (Exception e) {e.printStackTrace();}
  }

  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  void jbInit()
  {
    // BEGIN Initialize toolbar
    outputTypeChooserToolBar = new OutputTypeChooserToolBar(prefs, numberOfOutputTypes);
    outputTypeChooserToolBar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);

    outputTypeChooserToolBar.increment.addActionListener( 
      new ActionListener() 
      {
        public void actionPerformed(ActionEvent e) 
        {
          // Steps forward with wrap-around: with two types, 1 becomes (1+1)%2 = 0, and the main
          // panel is then redrawn from the cache or from a fresh build.
          outputTypeChooserToolBar.setSelect( (outputTypeChooserToolBar.getSelected()+1) % (outputTypeChooserToolBar.numberOfOutputTypes) );
          outputManager(false);
        }
      }
    );


    outputTypeChooserToolBar.decrement.addActionListener( 
      new ActionListener() 
      {
        public void actionPerformed(ActionEvent e) 
        {
          // Steps back with wrap-around: from 0 the value becomes -1 and is replaced by the last
          // index, which is 1 for two types.
          int tmp = outputTypeChooserToolBar.getSelected()-1;
          if (tmp<0)
            tmp = outputTypeChooserToolBar.numberOfOutputTypes-1;
          outputTypeChooserToolBar.setSelect( tmp );
          outputManager(false);
        }
      }
    );

    outputTypeChooserToolBar.newWindow.addActionListener( 
      new ActionListener() 
      {
        public void actionPerformed(ActionEvent e) 
        {
          outputManager(true);
        }
      }
    );
    // END Initializing toolbar
  }

  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  /** Puts a Result object to the producing queue */
  public void putResult(Result newResult)
  {
    // Called on the search thread for each hit; a null is stored as well, so the array is
    // terminated exactly at resultsPointer.
    results[resultsPointer]=newResult;
    if (newResult != null)
      resultsPointer++;
    else // a null result marks the end of the search
    {
      // With at least one hit the views are drawn; with none, updateStatusBar shows the no-match
      // message instead.
      if (resultsPointer > 0)
        outputManager(false);
      else
        updateStatusBar();
    }
  }

  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  /** Generates a mass of ugly html text and puts into an html pane rendered by JEditorPane */
  Component generateMassOutput()
  {
    // Builds one table of all hits in arrival order, each row a definition list with the base in
    // bold and its translation indented under it.
    JEditorPane htmlPane = new JEditorPane();
    JScrollPane scrollPane = new JScrollPane();
    scrollPane.getViewport().add(htmlPane);
    htmlPane.setEditable(false);
    htmlPane.setContentType("text/html");
    int n=0;
    Result result;

    StringBuffer outputHTML = new StringBuffer("<table width=\"100%\">");
    // Starts shaded, so rows 0, 2 and 4 get the grey background and rows 1 and 3 stay plain.
    boolean color=true;

    while ((result=results[n++])!=null)
    {
      if (color)
      {
        outputHTML.append("<font face=\"arial, helvetica\"><tr bgcolor=\"#F2F2F2\"><td><dl><dt><b>").append(result.getBase()).append("</b><dd>").append(result.getTranslation()).append("</dl></td></tr></font>");
      }
      else
      {
        outputHTML.append("<font face=\"arial, helvetica\"><tr><td><dl><dt><b>").append(result.getBase()).append("</b><dd>").append(result.getTranslation()).append("</dl></td></tr></font>");
      }
      color=!color;
    }
    outputHTML.append("</table>");
    htmlPane.setText(outputHTML.toString());
    // The popup listener goes on the editor pane, while the scroll pane that holds it is what gets
    // returned and cached.
    htmlPane.addMouseListener(new HtmlPanePopup(htmlPane));
    return scrollPane;
  }

  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  /** Generates a JTabbedPane with separate pages for words and expressions */
  Component generateTWSeparatedOutput()
  {
    // Sorts hits with wordRegexp: a matching base goes to the Words tab and any other to the
    // Expressions tab, each tab with its own striped table and count.
    JEditorPane wordPane = new JEditorPane();
    JEditorPane expressionPane = new JEditorPane();
    wordPane.setEditable(false);
    wordPane.setContentType("text/html");
    expressionPane.setEditable(false);
    expressionPane.setContentType("text/html");
    JTabbedPane outputTabbedPane = new JTabbedPane();
    JScrollPane expressionScrollPane = new JScrollPane();
    JScrollPane wordScrollPane = new JScrollPane();
    wordScrollPane.getViewport().add(wordPane);
    expressionScrollPane.getViewport().add(expressionPane);

    StringBuffer wordOutputHTML = new StringBuffer("<table width=\"100%\">");
    StringBuffer expressionOutputHTML = new StringBuffer("<table width=\"100%\">");
    boolean wordColor=true;
    // Separate toggles let each tab's first row be shaded however the two kinds of hits
    // interleave.
    boolean expressionColor=true;
    int wordCount=0;
    int expressionCount=0;
    int n=0;
    Result result=null;
    Result[] expressions = new Result[resultsPointer];
    Result[] words = new Result[resultsPointer];

    while ((result=results[n++])!=null)
    {
      // TODO: Smarter solution: making groups of verbs, nouns
      if (wordRegexp.match(result.getBase()))
      {
        words[wordCount] = result;
        wordCount++;
        if (wordColor)
        {
          wordOutputHTML.append("<font face=\"arial, helvetica\"><tr bgcolor=\"#F2F2F2\"><td><dl><dt><b>").append(result.getBase()).append("</b><dd>").append(result.getTranslation()).append("</dl></td></tr></font>");
        }
        else
        {
          wordOutputHTML.append("<font face=\"arial, helvetica\"><tr><td><dl><dt><b>").append(result.getBase()).append("</b><dd>").append(result.getTranslation()).append("</dl></td></tr></font>");
        }
        wordColor=!wordColor;
      }
      else
      {
        expressions[expressionCount] = result;
        expressionCount++;
        if (expressionColor)
        {
          expressionOutputHTML.append("<font face=\"arial, helvetica\"><tr bgcolor=\"#F2F2F2\"><td><dl><dt><b>").append(result.getBase()).append("</b><dd>").append(result.getTranslation()).append("</dl></td></tr></font>");
        }
        else
        {
          expressionOutputHTML.append("<font face=\"arial, helvetica\"><tr><td><dl><dt><b>").append(result.getBase()).append("</b><dd>").append(result.getTranslation()).append("</dl></td></tr></font>");
        }
        expressionColor=!expressionColor;
      }
    }
    wordOutputHTML.append("</table>");
    expressionOutputHTML.append("</table>");

    wordPane.setText(wordOutputHTML.toString());
    expressionPane.setText(expressionOutputHTML.toString());

    // Creating tabs
    if (wordCount > 1)
      outputTabbedPane.add(Resources.getString("Words")+(" ("+wordCount+" "+Resources.getString("Results")+") "), wordScrollPane);
    else if (wordCount == 1)
      outputTabbedPane.add(Resources.getString("Words")+(" ("+wordCount+" "+Resources.getString("Result")+") "), wordScrollPane);
    else
    {
      // Tab titles read e.g. Words (3 results) or Words (1 result); Words is always added first,
      // so index 0 in the next line is this tab.
      outputTabbedPane.add(Resources.getString("Words")+Resources.getString("NoResult"), wordScrollPane);
      outputTabbedPane.setEnabledAt(0,false); // Disabling this tab if there no results here
    }

    if (expressionCount > 1)
      outputTabbedPane.add(Resources.getString("Terms")+(" ("+expressionCount+" "+Resources.getString("Results")+") "), expressionScrollPane);
    else if (expressionCount == 1)
      outputTabbedPane.add(Resources.getString("Terms")+(" ("+expressionCount+" "+Resources.getString("Result")+") "), expressionScrollPane);
    else
    {
      // Expressions is always the second tab added, hence index 1 below.
      outputTabbedPane.add(Resources.getString("Terms")+Resources.getString("NoResult"), expressionScrollPane);
      outputTabbedPane.setEnabledAt(1,false); // Disabling this tab if there no results here
    }

    // If both tabs are disabled, nothing is selected here and the pane keeps its default
    // selection.
    for (int h=0; h<outputTabbedPane.getTabCount(); h++) // Selecting the first available tab
    {
      if (outputTabbedPane.isEnabledAt(h))
      {
        outputTabbedPane.setSelectedIndex(h);
        break;
      }
    }

    wordPane.addMouseListener(new HtmlPanePopup(wordPane));
    expressionPane.addMouseListener(new HtmlPanePopup(expressionPane));
    return outputTabbedPane;
  }

  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  void showOutput(Component outputComponent)
  {
    // Clears whatever the panel held, such as a message or an earlier view, so only the new view
    // sits in CENTER.
    gui.outputPanel.removeAll();
    gui.outputPanel.setBackground(UIManager.getColor("Panel.background")); // Makes sure that the output is displayed with ordinary colors.
    gui.outputPanel.add(outputComponent, BorderLayout.CENTER, 0);
    // Children changed on a panel that is already showing, so it must be laid out and repainted
    // again.
    gui.outputPanel.validate();
    gui.outputPanel.repaint();
  }

  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  void showOutputInNewWindow(Component outputComponent)
  {
    // The frame is built only once per manager; later calls just show it again with the view it
    // already holds, not the component passed in.
    if (newWindow != null) // If the window is already created
    {
      newWindow.setVisible(true);
      return;
    }

    newWindow = new JFrame(Resources.getString("OutputFor")+" "+text);
    BorderLayout borderLayout = new BorderLayout();
    // This window's chooser gets a fresh Prefs that carries only the last selected type, so it
    // starts on the same type as the main toolbar without sharing the main Prefs object.
    Prefs tempPrefs = new Prefs();
    tempPrefs.lastSelectedOutputType=prefs.lastSelectedOutputType;
    OutputTypeChooserToolBar typeChooser = new OutputTypeChooserToolBar(tempPrefs, numberOfOutputTypes, false);
    typeChooser.putClientProperty("JToolBar.isRollover", Boolean.TRUE);

    JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);
    JLabel label = new JLabel(Resources.getString("NumberOfResults")+resultsPointer+Resources.getString("TakenTimePrefix")+(float)elapsedTime/1000+Resources.getString("TakenTimePostfix")+"    ", IconBank.info, SwingConstants.CENTER);
    toolBar.add(label);
    toolBar.add(typeChooser);

    newWindow.getContentPane().setLayout(borderLayout);
    newWindow.getContentPane().add(outputComponent, BorderLayout.CENTER, 0);
    newWindow.getContentPane().add(toolBar, BorderLayout.SOUTH);
    newWindow.setIconImage(IconBank.world.getImage());
    newWindow.pack();
    // Calling setSize after pack fixes the window at 500 by 350, whatever size pack chose.
    newWindow.setSize(500,350);

    newWindow.setVisible(true);

    typeChooser.increment.addActionListener( 
      new ActionListener() 
      {
        public void actionPerformed(ActionEvent e) 
        {
          // Same wrap-around as on the main toolbar, but the views come from the new-window cache.
          typeChooser.setSelect( (typeChooser.getSelected()+1) % (typeChooser.numberOfOutputTypes) );
          Component component = outputFactory(typeChooser,true);
          // The current centre view is found through the layout, since no reference to it is kept.
          newWindow.getContentPane().remove(borderLayout.getLayoutComponent(BorderLayout.CENTER));
          newWindow.getContentPane().add(component, BorderLayout.CENTER);
          newWindow.getContentPane().validate();
          newWindow.getContentPane().repaint();
        }
      }
    );

    typeChooser.decrement.addActionListener( 
      new ActionListener() 
      {
        public void actionPerformed(ActionEvent e) 
        {
          int tmp = typeChooser.getSelected()-1;
          if (tmp<0)
            tmp = typeChooser.numberOfOutputTypes-1;
          typeChooser.setSelect(tmp);

          Component component = outputFactory(typeChooser,true);
          newWindow.getContentPane().remove(borderLayout.getLayoutComponent(BorderLayout.CENTER));
          newWindow.getContentPane().add(component, BorderLayout.CENTER);
          newWindow.getContentPane().validate();
          newWindow.getContentPane().repaint();
        }
      }
    );
  }

  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  /** Updates the top yellow message of console window. Called before and after putting out the results, as well. */
  public void updateStatusBar()
  {
    if (statusBarVisible) // already shown, nothing to do
      return;
    String message = null;
    // With hits, the count and time go to the GUI status message together with the main toolbar;
    // with none, the no-match text fills the output panel.
    if (resultsPointer > 0)
    {
      message = Resources.getString("NumberOfResults")+resultsPointer+Resources.getString("TakenTimePrefix")+(float)elapsedTime/1000+Resources.getString("TakenTimePostfix")+"    ";
      gui.setStatusMessage(message, IconBank.info, outputTypeChooserToolBar);
    }
    else
      gui.putMessageToOutputPanel(Resources.getString("NoMatch"), IconBank.info);

    statusBarVisible = true;
  }


  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  /** Administrates the output generation, either in the main output panel or in a new window. */
  void outputManager(boolean newWindow) // Called when the search has finished with results, and by the toolbar buttons
  {
    if (newWindow)
      showOutputInNewWindow(outputFactory(outputTypeChooserToolBar, true));
    else
    {
      // The hourglass notice appears only before the first draw; later toolbar redraws go straight
      // to the cache or a rebuild.
      if (!statusBarVisible)
        gui.putMessageToOutputPanel(Resources.getString("Generating"),IconBank.hourGlass);
      showOutput(outputFactory(outputTypeChooserToolBar,false));
    }
    // Runs after the view is placed; after its first run it returns at once.
    updateStatusBar();
  }

  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  Component outputFactory(OutputTypeChooserToolBar outputTypeChooserToolBar, boolean newWindow)
  {
    // The parameter shadows the field so the extra window can pass its own chooser; the selection
    // must lie in 0..numberOfOutputTypes-1, because it indexes the caches directly.
    int selected = outputTypeChooserToolBar.getSelected();

    // A view is built only on the first request for its type and destination; later requests,
    // including toolbar cycling, reuse the same component.
    if ((!newWindow && outputCache[selected] == null) || (newWindow && outputInNewWindowCache[selected] == null))
    {
      Component comp;

      switch (outputTypeChooserToolBar.getSelected())
      {
        case 0:   // Unsorted mass output
          comp =  generateMassOutput();
          break;
        case 1:   // Separate words and expressions
          comp =  generateTWSeparatedOutput();
          break;
        default:
          comp =  generateTWSeparatedOutput();
          break;
      }

      if (newWindow)
        outputInNewWindowCache[selected] = comp;
      else
        outputCache[selected] = comp;
    }

    if (newWindow)
      return outputInNewWindowCache[selected];
    else
      return outputCache[selected];
  }

}
