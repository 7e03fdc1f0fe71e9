/*
 * Wraps a dialog body in a panel with 10-pixel insets on every side.
 */
package util.modal;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Panel;

class DialogPanel extends Panel {

	public DialogPanel(Component component) {
	    add("Center", component);
	}

    public Insets insets() {        
        return new Insets(10, 10, 10, 10);
    }
}
