/**
 * The settings that the plug-in's panels share while it runs.
 */
public class Prefs
{
    /** The text that a new input field starts with: the last looked-up text. */
    String textFieldContent = "";
    /** 0 lists all results, 1 splits them into words and expressions. */
    int lastSelectedOutputType = 0;
    /** complete, front, end, middle, joker or regexp. */
    String selectedExpressionTypeButtonName = "complete";
}
