/*
 * Gives a panel with no layout manager whose painting goes to its parent: paint repaints the
 * parent, and update calls paint without clearing the background.
 */
package sunw.admin.avm.base;

import java.awt.Graphics;
import java.awt.Panel;

public class ViewPanel extends Panel {

    private static String _sccsID = "@(#)ViewPanel.java\t1.4    96/09/21 SMI";

    public ViewPanel() {
	setLayout(null);
    }

    public void paint(Graphics g) {
	getParent().repaint();
    }

    public void update(Graphics g) {
	paint(g);
    }

    public String getClassVersion() {
	return _sccsID;
    }

}
