/**
 * Holds a mutable pair of a base string and its translation. get joins them with a newline, so
 * base "casa" and translation "house" give "casa\nhouse", and a null part shows as "null".
 */
public class Result {

    private String base;
    private String translation;

    public Result( String base, String translation ) 
    {
        this.base = base;
        this.translation = translation;
    }

    public void setBase( String base ) 
    {
        this.base = base;
    }

    public void setTranslation( String translation ) 
    {
        this.translation = translation;
    }
    
    public void set( String base, String translation )
    {
        this.base = base;
        this.translation = translation;
    }
    
    public String getBase() 
    {
        return base;
    }
    
    public String getTranslation() 
    {
        return translation;
    }

    public String get()
    {
        return base + "\n" + translation;
    }
}
