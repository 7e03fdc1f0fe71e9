/*
 * Dialog with a body above a row of command buttons. A button press, or the "User" event from
 * closeDialog, is offered to the moreAction callback. When that accepts it, the dialog hides and
 * wakes threads blocked in waiter. A focus-aware body and the button panel pass Tab focus to each
 * other.
 */
package util.modal;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;

import util.ButtonPanel;
import util.Debug;
import util.Message;
import util.TabbedFocusInterface;
import util.Util;

public class ModalDialog extends Dialog
{
    /**
     * Set true only by action once a press is accepted; waiter blocks until it is.
     */
    public boolean noted;
    ModalDialogInterface more;
    
    public Component body;

    public ModalDialog(String title, Component body, String[] cmdButtons, ModalDialogInterface more, String notOK) {
      this(title, body, cmdButtons, more, true);
      this.notOK = notOK;
    }
    
    /**
     * Shown when moreAction rejects a press, leaving the dialog open.
     */
    String notOK = "Please make a selection or press Cancel";
    ButtonPanel buttonPanel;

    public ModalDialog(String title, Component body, String[] cmdButtons, ModalDialogInterface more) {
        this(title, body, cmdButtons, more, true);
    }

    public ModalDialog(String title, Component body, String[] cmdButtons, ModalDialogInterface more, boolean modal) {
		super(Util.frame, title, modal);
		this.more = more;
		setLayout(new BorderLayout());
		this.body = body;
		buttonPanel = new ButtonPanel();
		Button[] cmdBttns = new Button[cmdButtons.length];
		for (int i = 0; i < cmdButtons.length; i++)
		{
            buttonPanel.add(cmdBttns[i] = new Button(cmdButtons[i]));
			pack();
		    }
		add("Center", new DialogPanel(body));
		add("South", buttonPanel);
		validate();
		pack();

		buttonPanel.setButtons(cmdBttns);
		// The body and the button panel become each other's Tab peers, and Enter in the body
		// confirms through the button panel.
		if (body instanceof TabbedFocusInterface) {
			((TabbedFocusInterface)body).setCmdPanel(buttonPanel);
			((TabbedFocusInterface)body).setPeerFocusPanel(buttonPanel);
			buttonPanel.setPeerFocusPanel((TabbedFocusInterface)body);
			((TabbedFocusInterface)body).requestTabFocus(false);
		}
		else {
			Debug.println("focus to button..");
			buttonPanel.requestTabFocus(false);
		}
    }
	
	public void closeDialog() {
		// The string target "User" lets action accept this like a button press, with "Cancel" as
		// its argument.
		Event e = new Event("User", Event.ACTION_EVENT, "Cancel");
		postEvent(e);
	}
	
	public void setNotOKMessage(String message) {
		notOK = message;
	}
	
	public void requestFocusOnButton()
	{
		if (buttonPanel != null) {
			buttonPanel.requestTabFocus(false);
		}
	}
	
    public synchronized boolean waiterPeek() {
	return noted;
	}
    
    /**
     * Blocks until action sets noted; an interrupt ends the wait and returns the flag as it
     * stands, which may be false.
     */
    public synchronized boolean waiter() {
	while (!noted) {
	    try {
		wait();
	    }
		catch (InterruptedException iexc) {
		    break;
		    }
		}
	return noted;
	}

	public synchronized boolean action(Event e, Object arg) {
	    // Ignores events from anything but buttons or closeDialog.
	    if (!( e.target instanceof Button ||
		 (e.target instanceof String && ((String)e.target).equals("User")))) {
		return false;
	    }
	    if (more != null) {
			if (!more.moreAction(e, arg)) {
				Message.info(notOK);
		        return false;
			}
		}
	    hide();
	    // Returns focus to the frame holding this dialog, then wakes every thread waiting in
	    // waiter.
	    Util.getFrame(this).requestFocus();
	    noted = true;
	    notifyAll();
	    return true;
	}
}
