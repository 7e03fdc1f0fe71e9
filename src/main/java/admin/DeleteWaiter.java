/*
 * Runs after the configuration chooser closes: doit takes the selected name, refuses read-only
 * ones, and asks for confirmation with itself as the callback; confirmed then removes and deletes
 * the config, moving the view elsewhere if it was showing it.
 */
package admin;

import util.Confirm;
import util.ConfirmInterface;
import util.FollowupInterface;
import util.Message;
import util.modal.ModalDialog;
import util.modal.WaiterBase;

class DeleteWaiter extends WaiterBase implements ConfirmInterface {
    DeleteWaiter(ModalDialog md, CmdEdit ce) {
	super(md, ce);
    }
    public void doit(Object object) {
	CmdEdit cmd = (CmdEdit)object;
	// The list was set on the command only for selection checks while the chooser was shown.
	cmd.checkList = null;
	if(!cmd.posted) {
	    // cancel
	    return;
	}
	
	ConfigList configList = cmd.configList;
	String name = configList.openList.getSelectedItem();
	// The one-argument lookup also runs the found config.
	ConfigEdit c = configList.lookup(name);
	if(c.readonly) {		    
	    Message.info("You can't delete " + name + "; it's read-only.");
	    return;
	}
	String[] actions = { "Confirm", "Cancel"};
	new Confirm("Delete " + name + " ?", 
			 actions, this, cmd);	    
    }
    public void confirmed(boolean confirmed, Object object,
				    FollowupInterface m, Object data) {
	CmdEdit cmd = (CmdEdit)object;
	ConfigList configList = cmd.configList;
	String name = configList.openList.getSelectedItem();
	ConfigEdit c = configList.lookup(name);
	if(confirmed) {
	    cmd.configList.configRemove(c);
	    c.delete();
	    if(name.equals(cmd.view.config.name)) {
		// we deleted the configuration currently being used...
		// go to [running]...
		String origin = cmd.configList.getOriginOfRunning();
		// The deleted config is already out of the list, so looking it up again would find
		// nothing; fall back to [running].
		if(origin.equals(name))
		    origin = "[running]";
		cmd.view.changeConfig(configList.lookup(origin));
		Admin.folderLabelUpdate(cmd.status());
	    }
	}
	return;
    }
}
