/*
 * Text field that passes Tab and Shift+Tab to its peer and Enter to its command panel, and simply
 * focuses itself when a peer tabs into it.
 */
package util;

import java.awt.Event;
import java.awt.TextField;

/**
 * A text field that delegates tab focus to a peer focus container
 */
public class XTextField extends TextField implements TabbedFocusInterface {
	
	private TabbedFocusInterface peerFocusPanel;
	private CmdPanelInterface cmdPanel;

	public XTextField() {
		super();
	}

	public XTextField(int columns) {
		super(columns);
	}

	/**
	 * @see util.TabbedFocusInterface#requestTabFocus(boolean)
	 */
	public void requestTabFocus(boolean shiftDown) {
		requestFocus();
	}
	
	public void setPeerFocusPanel(TabbedFocusInterface tabPanel) {
		peerFocusPanel = tabPanel;
	}
	
	public void setCmdPanel(CmdPanelInterface cmdPanel) {
		this.cmdPanel = cmdPanel;
	}

	/**
	 * Returning true consumes the Tab; without a peer it returns false and the key is handled
	 * normally.
	 */
	public boolean keyDown (Event e, int key) {
		if (key == Event.TAB && peerFocusPanel != null) {
			peerFocusPanel.requestTabFocus(e.shiftDown());
			return true;
		}
		return false;
	}
	
	public boolean action(Event e, Object arg) {
		if (cmdPanel != null) {
			cmdPanel.handleEnterAsConfirmCmd();
			return true;
		}
		return false;
	}
}
