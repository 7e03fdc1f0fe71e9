package admin;

import java.awt.Label;
import java.net.HttpURLConnection;

import util.AuthURLInterface;
import util.Util;
import util.modal.ModalDialog;
import util.modal.WaiterBase;

/**
 * Restart Waiter.
 */

class RestartWaiter extends WaiterBase implements AuthURLInterface
{
String selection;
CmdEdit cmd;
boolean authDone = false;

/**
 * 1. Constructor
 */

RestartWaiter(ModalDialog md, CmdEdit v) {
	super(md,v);

	// cmd back pointer
	this.cmd = v;
}

/**
 * 2. Do it.
 */

public void doit(Object z) {
	CmdEdit v = (CmdEdit) z;
	// disable further checking since disappearing can cause a check confirm dialog
	v.checkList = null;
	if (v.posted) {
        selection = v.configList.openList.getSelectedItem();
		// busy on
		Util.setBusy(true, v);
	    // go
		if (v.configList.restart(selection, this) != 1) return;
        authDoit(HttpURLConnection.HTTP_OK);
	}
}


public void authDoit(int r) {
	// check out
	if (authDone) return;

	// restart failed
	if (r == HttpURLConnection.HTTP_PRECON_FAILED) {
		cmd.configList.handleRestartError(selection);
		return;
	}

	// create timeout dialog: may be cancelled
	
	int timeout = CmdEdit.TIMEOUT;
	ModalDialog dlg = new ModalDialog("Restart", 
		new Label("Will timeout in " + timeout + " seconds"),
		new String[0], cmd, false	
	);

	// show the timeout dialog
	dlg.show();

	// go
	new RestartTimeoutWaiter(dlg, cmd).go();
	// Setting the flag stops a second callback from opening another timeout dialog.
	authDone = true;
}

}
