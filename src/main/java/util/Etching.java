/*
 * Two-value constant type, OUT and IN. The private constructor allows no other instances, so ==
 * comparison identifies each one.
 */
package util;

public class Etching {// constant : out, in
    private Etching(){}
    public static final Etching OUT = new Etching();
    public static final Etching IN = new Etching();
    public String toString() {
        String s = "";
        if (this == OUT) {
	    s = this.getClass().getName() + "=OUT";
	} else {
	    s = this.getClass().getName() + "=IN";
	}
	return s;
    }
}
