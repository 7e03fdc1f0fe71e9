/*
 * A row of AWT buttons under a separator. Tab and Shift+Tab move keyboard focus through them, and
 * focus goes to a peer panel at either end. The order follows the array given to setButtons, not
 * the order of add calls. setButtons must be called before any focus or key handling, because
 * buttons stays null until then.
 */
package util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.Panel;

public class ButtonPanel extends Panel 
        implements TabbedFocusInterface, CmdPanelInterface {
    Panel buttonPanel = new Panel();
    Separator separator = new Separator();
    TabbedFocusInterface peerFocus; // = null
    Button buttons[];

    public ButtonPanel() {
        setLayout(new BorderLayout(0, 5));
        add("North", separator);
        add("Center", buttonPanel);
    }

    public void add(Button b) {
	buttonPanel.add(b);
    }

    public Button add(String label) {
        Button b = new Button(label);
	buttonPanel.add(b);
	return b;
    }

    protected String paramString() {
	return super.paramString() + "buttons=" + countComponents();
    }

    /**
      * one of the buttons is used to initiate commands.  There can be more
      * than one but only the first is used as a semantic command.
      */
    public void setButtons(Button buttons[]) {
        this.buttons = buttons;
    }

    public void requestTabFocus(boolean shiftDown) {
        // An empty array leaves focus alone. Entering backwards (Shift+Tab) lands on the last
        // button, entering forwards on the first.
        if (buttons.length > 0) {
            if (shiftDown) {
                buttons[buttons.length -1].requestFocus();
            } else {
                buttons[0].requestFocus();
            }
        }
    }

    public void setPeerFocusPanel(TabbedFocusInterface peerFocus) {
        this.peerFocus = peerFocus;
    }

    public void setCmdPanel(CmdPanelInterface cmdPanel) {
       // ignored
    }

    /**
     * Posts an action event for buttons[0], the semantic command, as if it had been clicked, with
     * its label as the argument.
     */
    public void handleEnterAsConfirmCmd() {
        postEvent(new Event(buttons[0], Event.ACTION_EVENT, 
                            buttons[0].getLabel()));
    }

    /**
      * Progress around the buttons with tab.  After the last button, focus
      * goes to peerFocus if there is one.  Pressing enter on a button
      * fires that button's action.
      */
    public boolean keyDown(Event e, int key) {
        if (e.target instanceof Button) {
            int i;
            // Finds the index of the focused button. For example, with three buttons and focus on
            // index 2, Tab has no i+1 and falls through to peerFocus.
            for (i=0; i<buttons.length; i++) {
                if (buttons[i] == e.target) {
                    break;
                }
            }
            if (key == Event.TAB) {
                boolean consumed = false;
                // Shift+Tab on the first button hands focus back to the peer. Without a peer no
                // branch applies and the key is not consumed.
                if ((i == 0) && e.shiftDown() && (peerFocus != null)) {
                    peerFocus.requestTabFocus(e.shiftDown());
                    consumed = true;
                } else if (!e.shiftDown() && i+1 < buttons.length) {
                    buttons[i+1].requestFocus();
                    consumed = true;
                } else if (e.shiftDown() && i > 0) {
                    buttons[i-1].requestFocus();
                    consumed = true;
                } else if (peerFocus != null) {
                    peerFocus.requestTabFocus(e.shiftDown());
                    consumed = true;
                }
                // Returning false when no focus moved leaves the Tab to default AWT handling.
                return(consumed);
            } else if ((key == 13) || (key == 10)) {
                postEvent(new Event(buttons[i], Event.ACTION_EVENT, buttons[i].getLabel()));
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
