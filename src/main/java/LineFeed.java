import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Hands on the dictionary's lines one by one, then null: an Interlingua line, its English line and
 * a blank line for each entry. Each line that is not blank is handed on with one space before and
 * after it. The dictionary is read on the first look-up and kept for the later ones.
 */
public class LineFeed
{
    static Vector<String> lines;
    int next;

    public String getLine()
    {
        synchronized( LineFeed.class )
        {
            if( lines == null )
                lines = read();
        }
        return next < lines.size() ? lines.get( next++ ) : null;
    }

    static Vector<String> read()
    {
        Vector<String> read = new Vector<String>();
        try( BufferedReader reader = new BufferedReader( new InputStreamReader( MySelf.getResource( "DictDir", Resources.getString( "DictFileName" ) ).openStream(), "UTF-8" ) ) )
        {
            String line;
            while( ( line = reader.readLine() ) != null )
                read.add( line.length() == 0 ? line : " " + line + " " );
        }
        catch( IOException iox )
        {
            iox.printStackTrace();
        }
        return read;
    }
}
