/*
 * Supplies the program's English strings as a ListResourceBundle, where each pair maps a key to a
 * value. The values cover folder and file names for help, icons, images and the dictionary, plus
 * labels, messages and output-type tooltips.
 */
import java.util.ListResourceBundle;

/** SMART Dictionary */

public class SMARTResources extends ListResourceBundle
{
	/**
	 * The keys match those that ResultManager passes to Resources.getString, e.g. Column1 and
	 * Column2 in the query label, and Words, Terms, Results, Result and NoResult in the tab
	 * titles, so renaming a key here needs the same change at those lookups.
	 */
	final static Object[][] contents = {
		{"DictFileName","Interlingua_English"},
		{"ExpHelpStartPage","expressionhelp.html"},
		{"HelpStartPage","helpindex.html"},
		{"HelpDir","help"},
		{"ResourcesDir","resources"},
		{"IconPackDir","iconpack"},
		{"ImagesDir","images"},
		{"DictDir", "dictionary"},
		{"Go", "Go"},

		{"EnglishWord", "Interlingua word to find: "},
		{"HungarianWord", "English word to find: "},
		{"NoMatch", "Sorry, there is no match. Please try regexp or jokers. See help for details."},
		{"HelpNotFound","Help file not found, Sorry!"},
		{"NumberOfResults","The number of results: "},
		{"TakenTimePrefix","   (Within "},
		{"TakenTimePostfix"," sec.)"},
		{"Huhh",""},
		{"PasteToolTip","Paste from clipboard"},
		{"GoToolTip","Start the searching!"},
		{"Regexp","Regexp"},
		{"Joker","Wildcards (? and *)"},
		{"GivenWord","The given text "},
		{"InputMethodHelp","Input method help"},
		{"LoadingExpHelp","Please wait while loading the help for expression types..."},
		{"LoadingHelp","Please wait while loading the help..."},
		{"HelpStatusMessage","Smart Interlingua - English Dictionary Help"},
		{"Column1","Interlingua"},
		{"Column2","English"},
		{"OutputFor","Output for"},
		{"NoTextGiven","You haven't typed anything to find!"},
		{"SyntaxError","Syntax Error!"},
		{"NoTextOnClip","There is no text on the clipboard"},
		{"TooLongText","The text on the clipboard is too long."},
		{"Chars"," chars."},
		{"Number","No."},
		{"NoUsefulContent","There is no useful content in the textfield."},
		{"Searching","Searching..."},
		{"Caching","Loading and Caching the Database..."},
		{"Generating","Starting the output engine and generating output..."},
		{"Words", "Words"},
		{"Terms","Expressions"},
		{"Verbs","Verbs"},
		{"Nouns", "Nouns, Gerunds etc."},
		{"Results", "results"},
		{"Result", "result"},
		{"NoResult"," (no result)"},

		{"IaEn","Interlingua - English"},
		{"EnIa","English - Interlingua"},

		{"Complete","Is Complete."}, // Expression type help and tooltips
		{"Front","Isn't Complete. (Front)"},
		{"End","Isn't Complete. (End)"},
		{"Middle","Isn't Complete. (Middle)"},
		{"Next","Next Output Type"},
		{"Previous","Previous Output Type"},
		{"NewWindow","Open the Result in New Window"},


		{"IaEnPlugin","Interlingua - English"},
		{"EnIaPlugin","English - Interlingua"},
		{"AboutPlugin","About"},
		{"HelpPlugin","Help"},
		{"Copy","Copy to Clipboard"}
	};
	/**
	 * Returns the shared array itself; ListResourceBundle builds its key lookup from it, so every
	 * key must be a String.
	 */
	public Object[][] getContents() {return contents;}
}
