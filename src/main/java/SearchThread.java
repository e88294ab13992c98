import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

import javax.swing.SwingUtilities;

/** This class generates output based on the search strings it gets.
The Boolean variable <I>reverseSearch</I> eventually gets true, wherever the search
is searching for English words. */

public class SearchThread extends Thread
{
  /**
   * The feed is read in triples: base line, translation line, blank line.
   */
  LineFeed lineFeed;
  String text;
  int maxHit, hitCounter;
  ResultManager resultManager;
  /**
   * Set at construction, so the reported time also covers any delay before run starts.
   */
  long ms = System.currentTimeMillis();
  int preoffset, postoffset;

  volatile boolean stop=false;
  boolean reverseSearch;

  ////////////////////////////////////////////////////
  public SearchThread(Prefs prefs, LineFeed lineFeed, int maxHit, String text, ResultManager resultManager,boolean reverseSearch)
  {    
    this.maxHit = maxHit;
    this.lineFeed = lineFeed;
    this.text = text;
    this.resultManager = resultManager;
    this.reverseSearch = reverseSearch;    
    if (prefs.selectedExpressionTypeButtonName.equals("regexp"))
    {
      // Set only for the regexp expression type; otherwise both stay 0.
      preoffset = 1;
      postoffset = 2;
    }
  }

  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  public void run()
  {
    RE regexp = null;
    String line = null;

    // Matching ignores case. A syntax error is shown in place of the results and ends the search.
    try{regexp = new RE(text,RE.MATCH_CASEINDEPENDENT);}
    catch(RESyntaxException rese){resultManager.gui.putMessageToOutputPanel(Resources.getString("SyntaxError"), IconBank.removeIcon); return;}

    // With reverseSearch true the English line of each triple is matched, and the result is
    // handed on as (English line, Interlingua line).
    while (true)
    {
      line = lineFeed.getLine();
      // A null line means the feed is exhausted.
      if (line==null)
        break;

      // Returning here skips the terminating null, so a stopped search is never rendered.
      if (stop)
        return;

      // Only one line is matched. The blank line is still consumed on a miss to keep the
      // triples aligned.
      String line2 = lineFeed.getLine();
      if (reverseSearch) { String english = line2; line2 = line; line = english; }
      if (regexp.match(line))
      {
        resultManager.putResult(new Result(line,line2));

        lineFeed.getLine(); // empty line
        hitCounter++;

        // Caps the number of non-null putResult calls at maxHit.
        if (hitCounter>=maxHit)
          break;
      }
      else
      {
        lineFeed.getLine(); // empty line
      }
    }
    // Must be set before the terminating null, because the status message reads it while handling
    // that null.
    resultManager.elapsedTime = System.currentTimeMillis()-ms;

    // The end is handled on the event thread, after the messages that the search posted there, so
    // they can't cover the output.
    SwingUtilities.invokeLater(new Runnable() { public void run() { resultManager.putResult(null); } });
  }

  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////
  public void terminate()
  {
    System.out.println("Terminating searchthead");
    stop=true;
  }


}
