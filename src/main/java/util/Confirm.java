/*
 * Shows a modal message dialog with buttons and records whether the first button, the affirmative
 * one, was the one pressed. A ConfirmWaiter then reports that result through
 * ConfirmInterface.confirmed. The arg, followup and caller values are passed through to that call
 * unchanged.
 */
package util;

import java.awt.Event;
import java.awt.Label;

import util.modal.ModalDialog;
import util.modal.ModalDialogInterface;

public class Confirm implements ModalDialogInterface {
    public ModalDialog dialog;
    boolean posted;
    String expectedAction;
    ConfirmInterface inter;
    FollowupInterface more;
    /**
     * The first name is the one treated as confirming; any other button gives false.
     */
    static String defaultButtonNames[] = {"Confirm", "Cancel"};

    public Confirm(String msg, ConfirmInterface inter) {
        // The label defaults to "Confirm", and arg, followup and caller are null.
        this(msg, defaultButtonNames, inter, null, null);
    }

    public Confirm(String msg, String buttonNames[], ConfirmInterface inter, 
                   Object arg) {
	this("Confirm", msg, buttonNames, inter, arg, null, null);
    }

    public Confirm(String msg, String buttonNames[], ConfirmInterface inter, 
                   Object arg, FollowupInterface more) {
	this("Confirm", msg, buttonNames, inter, arg, more, null);
    }

    public Confirm(String msg, String buttonNames[], ConfirmInterface inter, 
                   Object arg, FollowupInterface more, Object caller) {
	this("Confirm", msg, buttonNames, inter, arg, more, caller);
    }

    public Confirm(String label, String msg, String buttonNames[], 
                   ConfirmInterface inter, Object arg, FollowupInterface more,
		   Object caller) {
        this.inter = inter;
	this.more = more;
        ModalDialog dialog = new ModalDialog(
            label, 
            new Label(msg), 
            buttonNames, 
            this);
	// Set before show, which blocks until a button is pressed.
	expectedAction = buttonNames[0];
        dialog.show();
        this.dialog = dialog;
        dialog.requestFocusOnButton();
        // The waiter calls inter.confirmed once the dialog has closed.
        new ConfirmWaiter(dialog, this, arg, caller).go();
    }

    /**
     * Shows no dialog; every field stays null or false.
     */
    public Confirm() {
    }

    public synchronized boolean moreAction(Event e, Object arg) {
        // Overwritten on each press, so only the last button counts; this returns true for every
        // button.
        posted = ((String)arg).equals(expectedAction);
        return true;
    }
}
