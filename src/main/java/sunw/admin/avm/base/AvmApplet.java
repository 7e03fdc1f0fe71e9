package sunw.admin.avm.base;

import java.applet.Applet;

/**
 * Applet whose pages open in a new window when its parameter "sticky" is "true".
 */
public class AvmApplet extends Applet
{
	/**
	 * A missing parameter gives false, and "TRUE" or "True" count as true.
	 */
	public boolean isSticky() {
		return "true".equalsIgnoreCase(getParameter("sticky"));
	}
}
