/*
 * Holds static state that init fills from the applet: the applet, its enclosing Frame, the root
 * URL of the page's server and a Windows flag. The remaining helpers find a component's Frame,
 * switch cursors and do small string and collection chores. The boolean cursor methods use the
 * stored frame, so init must run first; the Component overloads look up their own frame.
 */
package util;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Frame;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class
Util {
    public static Applet  applet;
    public static Frame   frame;
    public static URL     home;
    public static boolean isWinClient;

    public static void
    init (Applet _applet) {
        applet = _applet;
        frame  = getFrame (applet);
        URL u = applet.getDocumentBase ();
        home = null;
        try {
            home = new URL (u.getProtocol(), 
                            u.getHost(),
                            u.getPort(),
                            "/");
        }
        catch (MalformedURLException e)  {
            err ("bad home?", e);
        }
        isWinClient = System.getProperty("os.name").startsWith("Windows");
    }

    /**
     * Returns null if no ancestor, including top itself, is a Frame.
     */
    public static Frame
    getFrame (Component top) {
        while (top != null && !(top instanceof Frame))
            top = top.getParent();

        return (Frame)top;
    }

    public static void

    err (String s, Exception e) {
        Debug.println ("Sorry: " + s + " " + e);
    }

    static public String
    dotcat (String a, String b, String c) {
        return (a+"."+b+"."+c);
    } 

    // returns the text up to the first space

    static public String
    firstToken (String name) {
        // "ab cd" gives "ab"; null, or a name without a space, comes back unchanged.
        int space;
        if (name != null)
            if ((space = name.indexOf (' ')) >= 0)
                name = name.substring (0, space);
        return name;
    }

    public static Vector
    cloneVectorOfHash (Vector v) {
        Vector z = new Vector ();
        for (int i=0; i<v.size(); ++i) {
            z.addElement (((Hashtable)v.elementAt (i)).clone());
        }
        return z;
    }

    /**
     * "41" gives "42", "2147483647" wraps to "-2147483648", and non-numeric text throws
     * NumberFormatException.
     */
    public static String
    bump (String intStr) {
        int i = Integer.parseInt (intStr);
        ++i;
        return Integer.toString (i);
    }


    public static void
    setWaitCursor (boolean s) {
        setCursor (Frame.WAIT_CURSOR, s);
    }

    public static void
    setHandCursor (boolean s) {
        setCursor (Frame.HAND_CURSOR, s);
    }
    
    public static void
    setCursor (int cursor, boolean s) {
        if (s) {
            frame.setCursor (cursor);
            frame.repaint ();
        }
        else {
            frame.setCursor (Frame.DEFAULT_CURSOR);
        }
    }


     public static void
    setCursor (int cursor, Component c) {
        Frame f = Util.getFrame (c);
        if (f != null) f.setCursor (cursor);
    }


    public static void setHandCursor (boolean active, Component comp) {
        if (active)
            Util.setCursor (Frame.HAND_CURSOR, comp);
        else
            Util.setCursor (Frame.DEFAULT_CURSOR, comp);
        comp.validate ();
        comp.repaint ();
    }


    public static void
    setBusy (boolean active, Component comp) {
        if (active) {
            Util.setCursor (Frame.WAIT_CURSOR, comp);
        }
        else {
            Util.setCursor (Frame.DEFAULT_CURSOR, comp);
        }
        comp.validate ();
        comp.repaint ();
    }

}
