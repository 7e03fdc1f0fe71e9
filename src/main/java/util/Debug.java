/*
 * Debug helpers whose print methods discard their input, so dumpHash prints nothing either. The
 * hex helpers still return strings, two lowercase digits per byte.
 */
package util;

import java.util.Enumeration;
import java.util.Hashtable;

public class Debug {
    // debug output is disabled
    public static void println(String s) {
    }

    public static void println(int i) {
    }

    public static void dumpHash(Hashtable h, String title) {
        println(title + ":");
        dumpHash(h);
    }

    public static void dumpHash(Hashtable h) {
        Enumeration e = h.keys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            String val = (String)h.get(key);
            println("\t" + key + "=" + val);
        }
    }

    public static String byte2hex(byte b) { // returns hex of a byte
        String hexchars = "0123456789abcdef";
        // Masking with 15 after the shift drops the sign bits, so a negative byte still gives an
        // index from 0 to 15. For example, -1 gives n=15, n2=15 and "ff".
        byte n = (byte)((b >> 4) & 15); 
        byte n2 = (byte)(b&15);
	return new StringBuffer(hexchars.substring(n, n+1))
	    .append(hexchars.substring(n2, n2+1)).toString();
    }

    public static String bytes2hex(byte b[]) {
	int i;
	StringBuffer buffer = new StringBuffer();
	for (i=0; i<b.length; i++) {
	    buffer.append(Debug.byte2hex(b[i]));
	}
	// An empty array gives an empty string.
	return buffer.toString();
    }
}
