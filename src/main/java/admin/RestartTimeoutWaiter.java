package admin;

import java.awt.Label;
import java.net.HttpURLConnection;

import util.AuthURLInterface;
import util.Debug;
import util.Message;
import util.Util;
import util.modal.ModalDialog;
import util.modal.WaiterBase;

/**
 * Timeout waiter.
 */

class RestartTimeoutWaiter extends WaiterBase implements AuthURLInterface
{
ConfigList configList;
int status;
CmdEdit cmd;
ModalDialog dialog;
boolean authDone = false;

/**
 * 1. Constructors
 */

RestartTimeoutWaiter() {}

RestartTimeoutWaiter(ModalDialog md, CmdEdit v) {
	super(md,v);

	// cmd back pointer
	this.cmd = v;
	this.configList = cmd.configList;

	// dialog mechanism so this one can be cancelled
	this.dialog = md;
        // Registering the dialog with the command lets the command view cancel the polling.
        dialog.noted = true;

	// pass it back so the cmd view can cancel this
	v.setRestartTimeoutDlg(md);
}

/**
 * 2. Do it.
 */

public void doit(Object z) {
	// The budget drops by 3 per failed poll of 3 seconds, so 27, 24, ..., 0 gives ten tries before
	// timeOut goes negative.
	int timeOut = 27;

	// try to get status 
	status = -1;
	// A status of 1 ends the loop, and so does the break after the switch; only -1 polls again.
	while ((timeOut >= 0) && (status != 1)) {
	    try {
		Thread.sleep(3000); // every three seconds
		if (status == -1) {
			// Status is refetched only while it is -1, so a later authDoit callback that sets it
			// to 1 is not overwritten.
			status = configList.connect(this);
		}
		Debug.println("Status: " + status);	
		switch(status) {
			// Throwing routes the failure into the catch block, which updates the countdown and
			// retries.
			case -1: throw new Exception();
			case 1 : authDoit(HttpURLConnection.HTTP_OK); break;
			default: break;
		}
		// any status other than -1 ends the polling
		break;

	    } catch (Exception e1) {
		// transit states without caring

		// Update timeout timer..
		((Label)dialog.body).setText("Will timeout in "+  timeOut + " seconds");

		// Force layout update, pack and show..
		dialog.validate();
		dialog.pack();
		dialog.show();
		timeOut = timeOut - 3;

	    }
	}

	// always turn off window
	dialog.dispose();

	// if it timed out, give up
	if (timeOut < 0) {
	  new Message(
	   "Restart Failed",
	   "Lost contact with server." + 
	   "\nPlease verify the configuration and SWS event log." +
	   "\nYou may need to restart the server and reload the SWS Administration."
	  );

	  return;
	}

	// success message and such
	String text = "Restart Succeeded.";
	// Any config name other than the default file gets a reminder to update the start script.
	if (!cmd.view.config.name.equals("httpd.conf")) {
	    text += "\nYou should consider editing the SWS start script file:/etc/init.d/httpd "
		+ "\nto reflect this new configuration file name change permanently.";
	}
	new Message("Restarted", text);
}


public void authDoit(int r) {
	// authDone makes the completion steps run once, whether this is called from the poll loop or
	// as a connect callback.
	if (authDone) return;

	configList.authDoit(r == HttpURLConnection.HTTP_OK);
 
	// change config view
	ConfigEdit run = configList.lookup(configList.getOriginOfRunning());
	cmd.view.changeConfig(run);

	// update folder label
	Admin.folderLabelUpdate(cmd.status());

	// busy off
	Util.setBusy(false, cmd);
        Admin.restart();

	// done
	authDone = true; status = 1;
}

}
