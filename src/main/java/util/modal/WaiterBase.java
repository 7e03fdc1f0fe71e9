package util.modal;

import java.awt.Component;

import util.Util;

public class WaiterBase implements Waiter
{
    ModalDialog dialog;
    Object arg;
    private static Component defaultOwner;

    public WaiterBase(ModalDialog dialog, Object arg) {
	this.dialog = dialog;
	this.arg = arg;
    }

    public WaiterBase() {
	}
    /**
     * Waits on a new thread so the event thread is not blocked; a modal dialog's show now returns
     * only once it is answered, so the dialog is seldom still open here.
     */
    public void go() {
	new Thread(this).start();
    }

	public static void setOwner(Component c) {
		defaultOwner = c;
	}
	
    public void run() {
	// doit runs only when answered; the dialog is disposed either way.
	if (dialog.waiter()) {
        Util.setBusy(true, defaultOwner);
	    doit(arg);
        Util.setBusy(false, defaultOwner);
	}
	dialog.dispose();
    }
    
    public void doit(Object arg) {
    }
}
