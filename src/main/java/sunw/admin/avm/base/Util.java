/*
 * Holds static helpers for AWT applet code. They cover debug printing behind one static flag and
 * walks up the component tree to the enclosing frame, dialog or applet. Others set wait cursors,
 * show pages through the applet context and wait for images to load. There are factories that
 * build AWT widgets with fonts from Context, a terminal beep and a glob-style wildcard matcher.
 */
package sunw.admin.avm.base;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

public final class Util {

    private static String _sccsID = "@(#)Util.java\t1.18    96/09/21 SMI";

    /**
     * On by default, so debug output prints until setVerbose(false) is called.
     */
    private static boolean _verbose = true;
    private static java.awt.MediaTracker _tracker = null;
    
    private Util() {
	// Empty
    }

    public String getClassVersion() {
	return _sccsID;
    }

    public static boolean isVerbose() {
	return _verbose;
    }

    public static void setVerbose(boolean x) {
	_verbose = x;
    }

    public static void debug(Object x) {
	if (_verbose) {
	   System.out.println(x);
        }
    }

    public static void debug(Object x, Object y) {
	if (_verbose) {
	   System.out.println(x.toString() + y.toString());
        }
    }

    public static void debug(Object x, Object y, Object z) {
	if (_verbose) {
	   System.out.println(x.toString() + y.toString() + z.toString());
        }
    }

    /**
     * The last argument is joined by string concatenation, so a null z prints as "null", while a
     * null in an earlier position throws NullPointerException.
     */
    public static void debug(Object w, Object x, Object y, Object z) {
	if (_verbose) {
	   System.out.println(w.toString() + x.toString() + y.toString() + z);
        }
    }

    public static void debug(Object v, Object w, Object x, Object y, Object z) {
	if (_verbose) {
	   System.out.println(v.toString() + w.toString() + x.toString() + y.toString() + z.toString());
        }
    }

    public static Frame findFrame(Component x) {
	// Follows getParent links until a Frame is found and returns null when the chain ends first.
	while (x != null && !(x instanceof Frame))
	    x = x.getParent();
	return (Frame)x;
    }

    public static Dialog findDialog(Component x) {
	while (x != null && !(x instanceof Dialog))
	    x = x.getParent();
	return (Dialog)x;
    }

    public static Applet findApplet(Component x) {
	while (x != null && !(x instanceof Applet))
	    x = x.getParent();
	return (Applet)x;
    }

    public static void setCursor(int cursorType, Component target) {
	Frame frame = findFrame(target);
	// Without an enclosing Frame the call does nothing.
	if (frame != null)
	    frame.setCursor(cursorType);
    }

    public static void setBusy(boolean busy, Component target) {
	if (busy) {
	    setCursor(Frame.WAIT_CURSOR, target);
	} else {
	    setCursor(Frame.DEFAULT_CURSOR, target);
        }
    }

    public static void showPage(String uri, Component target) throws java.net.MalformedURLException {
	Applet me = findApplet(target);
	String frameName = "_self";
	
	// A sticky AvmApplet opens pages in a new window ("_blank") instead of the applet's own frame
	// ("_self").
	if (me != null && me instanceof AvmApplet && ((AvmApplet)me).isSticky()) {
	    frameName = "_blank";
        }
	
	showPage(uri, frameName, target);
    }

    public static void showPage(String uri, String frameName, Component target) throws java.net.MalformedURLException {
	Applet me = findApplet(target);
	
	// With no enclosing applet there is no applet context to show the page in, so nothing happens.
	if (me != null) {
	    // The status line shows the uri as given, before it is resolved.
	    me.showStatus(uri);
	    // the page is resolved against the code base
	    URL url = new URL(me.getCodeBase(), uri);
	    me.getAppletContext().showDocument(url, frameName);
        }
    }

    public static void waitForImage(Component comp, Image image) {
    	// A new tracker for each call watches just this image under ID 0, and waitForID blocks
    	// until loading finishes or fails. An interrupt ends the wait early and is ignored.
    	MediaTracker tracker = new MediaTracker(comp);
    	try {
    	    tracker.addImage(image, 0);
    	    tracker.waitForID(0);
        } catch (InterruptedException _x) {}
    }

    public static java.awt.Label Label() {
	java.awt.Label lbl =  new java.awt.Label();
	// Labels and buttons below take the labelFont property, text fields and text areas textFont,
	// and lists listFont.
	lbl.setFont(Context.getFontProperty("labelFont"));
	return lbl;
    }

    public static java.awt.Label Label(String text) {
	java.awt.Label lbl =  new java.awt.Label(text);
	lbl.setFont(Context.getFontProperty("labelFont"));
	return lbl;
    }

    public static java.awt.Label Label(String text, int alignment) {
	java.awt.Label lbl =  new java.awt.Label(text, alignment);
	lbl.setFont(Context.getFontProperty("labelFont"));
	return lbl;
    }

    public static java.awt.Button Button() {
	java.awt.Button btn =  new java.awt.Button();
	btn.setFont(Context.getFontProperty("labelFont"));
	return btn;
    }

    public static java.awt.Button Button(String label) {
	java.awt.Button btn =  new java.awt.Button(label);
	btn.setFont(Context.getFontProperty("labelFont"));
	return btn;
    }

    public static java.awt.TextField TextField() {
	java.awt.TextField tf =  new java.awt.TextField();
	tf.setFont(Context.getFontProperty("textFont"));
	return tf;
    }

    public static java.awt.TextField TextField(int columns) {
	java.awt.TextField tf =  new java.awt.TextField(columns);
	tf.setFont(Context.getFontProperty("textFont"));
	return tf;
    }

    public static java.awt.TextField TextField(String text) {
	java.awt.TextField tf =  new java.awt.TextField(text);
	tf.setFont(Context.getFontProperty("textFont"));
	return tf;
    }

    public static java.awt.TextField TextField(String text, int columns) {
	java.awt.TextField tf =  new java.awt.TextField(text, columns);
	tf.setFont(Context.getFontProperty("textFont"));
	return tf;
    }

    public static java.awt.TextArea TextArea() {
	java.awt.TextArea tf =  new java.awt.TextArea();
	tf.setFont(Context.getFontProperty("textFont"));
	return tf;
    }

    public static java.awt.TextArea TextArea(int rows, int columns) {
	java.awt.TextArea tf =  new java.awt.TextArea(rows, columns);
	tf.setFont(Context.getFontProperty("textFont"));
	return tf;
    }

    public static java.awt.TextArea TextArea(String text) {
	java.awt.TextArea tf =  new java.awt.TextArea(text);
	tf.setFont(Context.getFontProperty("textFont"));
	return tf;
    }

    public static java.awt.TextArea TextArea(String text, int rows, int columns) {
	java.awt.TextArea tf =  new java.awt.TextArea(text, rows, columns);
	tf.setFont(Context.getFontProperty("textFont"));
	return tf;
    }

    public static java.awt.List List() {
	java.awt.List li =  new java.awt.List();
	li.setFont(Context.getFontProperty("listFont"));
	return li;
    }

    public static java.awt.List List(int rows, boolean multiple) {
	java.awt.List li =  new java.awt.List(rows, multiple);
	li.setFont(Context.getFontProperty("listFont"));
	return li;
    }

    public static void beep() {
	// Writes the ASCII BEL character to standard output, and flush sends it at once.
	System.out.write(7);
	System.out.flush();
    }

    /**
     * Matches the whole test_str against a pattern in which ? is any one character, * is any run,
     * [...] is a class with a-z ranges and a leading ! to negate it, and a backslash makes the
     * next character literal. Example: "abc" against "a*c" consumes a, then * tries "bc" against
     * "c" (false) and "c" against "c" (true).
     */
    public static boolean wildmatch(String test_str, String wild_str) {
	boolean class_match;
	boolean neg_match;
	
	int str_i = 0;
	int wild_i = 0;
	
	int str_len  = test_str.length();
	int wild_len = wild_str.length();
	
	while (wild_i < wild_len) {
	    char cw = wild_str.charAt(wild_i++);
	    switch (cw) {
	    	case '?':
		    // ? needs one character left to consume.
		    if (str_i >= str_len) {
			return false;
		    }
		    ++str_i;
		    break;
	   
	        case '[':
		    class_match = false;
		    neg_match = false;
		    // Reads the character after '[' with no length check, so a trailing '[' throws
		    // StringIndexOutOfBoundsException. An exhausted test_str does not match.
		    if (str_i >= str_len) {
			return false;
		    }
		    if (wild_str.charAt(wild_i) == '!') {
			neg_match = true;
			++wild_i;
		    }
		    // Steps back so that the loop's pre-increment reads the first class character.
		    --wild_i;
		    
		    while ( (++wild_i < wild_len)  && ((cw = wild_str.charAt(wild_i))!=']') ) {
			// A '-' between two class characters makes an inclusive range, e.g. [a-c] admits b.
			// The range needs a third character before the pattern ends; otherwise the '-' is read
			// as a literal.
			if      ( ( (wild_i+2) < wild_len) && (wild_str.charAt(wild_i+1) =='-') ) {
			    if ( (test_str.charAt(str_i)  >= cw) && (test_str.charAt(str_i)  <= wild_str.charAt(wild_i+2)) ) {
				class_match = true;
			    }
			    wild_i += 2;
			} else {
			    if (cw==test_str.charAt(str_i)) {
				class_match = true;
			    }
			}
		    }
		    
		    // Fails if the pattern ended without a ']' or if the class result agrees with the
		    // negation flag, so [!0-9] rejects 7 and accepts x.
		    if (wild_i >= wild_len || neg_match==class_match) {
			return false;
		    }
		    ++str_i;
		    ++wild_i;	// past the ']'
		    break;
		    
	    	case '*':
		    // A trailing * matches whatever remains, including nothing.
		    if (wild_i >= wild_len) {
			return true;
		    }
		    // Tries the rest of the pattern against the suffixes starting at str_i, str_i+1 and so
		    // on up to the last character, returning on the first success. The empty suffix is
		    // tried only when test_str was already used up.
		    do {
			if (wildmatch(test_str.substring(str_i), wild_str.substring(wild_i))) {
			    return true;
			}
		    } while (++str_i < str_len);
		    return false;
	      
	    	case '\\':
		    // The character after a backslash must equal the next test character; a pattern that
		    // ends in a backslash fails.
		    if ( (wild_i >= wild_len) || (str_i >= str_len) || (wild_str.charAt(wild_i++) != test_str.charAt(str_i++)) ) {
			return false;
		    }
		    break;
		  
	    	default:
		    if ( (str_i >= str_len) || (cw != test_str.charAt(str_i++)) ) {
			return false;
		    }
		    break;
	    }
	}
	
	// The pattern is fully consumed here; requiring the same of the test string rejects partial
	// matches such as "ab" against "a".
	return str_i == str_len;
    }

}
