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
     * Runs inline if the dialog is already answered, otherwise waits on a new thread so the event
     * thread is not blocked.
     */
    public void go() {
	if (dialog.waiterPeek()) {
	    run();
	}
	else {
	    new Thread(this).start();
	}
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
