/*
 * Holds the interface's shared fonts as static fields sized from one base point size. Changing the
 * base through setBaseSize or adjustBaseSize rebuilds every font, and the getters return whichever
 * Font objects are current at call time.
 */
package util;

import java.awt.Font;

public class StandardFonts {
    private static int baseSize = 12;
    static Font statusFont = new Font("DialogInput", Font.PLAIN, baseSize);
    static Font statusFontBold = new Font("Dialog", Font.BOLD, baseSize);

    static Font systemFont = new Font("Helvetica", Font.PLAIN, baseSize);
    static Font userFont = new Font("Dialog", Font.PLAIN, baseSize);
    static Font monospaceFont = new Font("DialogInput", Font.PLAIN, baseSize);
    static Font monospaceFontBold = new Font("DialogInput", Font.BOLD, baseSize);


    /**
     * The change is relative to the current base: from 12, an adjustment of -2 gives 10.
     */
    public static void adjustBaseSize(int adjustment) {
	baseSize += adjustment;
	rebuildFonts();
    }


    public static int getBaseSize() {
	return baseSize;
    }

    public static void setBaseSize(int newBase) {
	baseSize = newBase;
	rebuildFonts();
    }


    /**
     * A rebuild sizes the system, user and monospace fonts at base plus 2 and makes the system
     * font bold Helvetica, so setBaseSize(12) yields 14-point fonts there while the status fonts
     * stay at 12.
     */
    private static void rebuildFonts() {
	statusFont = new Font("DialogInput", Font.PLAIN, baseSize);
	statusFontBold = new Font("Dialog", Font.BOLD, baseSize);

	systemFont = new Font("Helvetica", Font.BOLD, baseSize + 2);
	userFont = new Font("Helvetica", Font.PLAIN, baseSize + 2);
	monospaceFont = new Font("DialogInput", Font.PLAIN, baseSize + 2);
	monospaceFontBold = new Font("DialogInput", Font.BOLD, baseSize + 2);
    }

    /**
     * Keeps the name and style and only shifts the size, so a 14-point font with adjustment -2
     * becomes 12-point.
     */
    public static Font resizeFont(Font font, int adjustment) {
	return(new Font(font.getName(), font.getStyle(),
			font.getSize() + adjustment));
    }

    public static Font getStatusFont() {
	return statusFont;
    }

    public static Font getStatusFontBold() {
	return statusFontBold;
    }

    public static Font getSystemFont() {
	return systemFont;
    }

    public static Font getUserFont() {
	return userFont;
    }

    public static Font getMonospaceFont() {
	return monospaceFont;
    }

    public static Font getMonospaceFontBold() {
	return monospaceFontBold;
    }
}
