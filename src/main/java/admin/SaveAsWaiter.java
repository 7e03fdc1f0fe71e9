package admin;

import util.Confirm;
import util.Message;
import util.modal.ModalDialog;
import util.modal.Waiter;
import util.modal.WaiterBase;

/**
 * SaveAs Waiter.
 */

class SaveAsWaiter extends WaiterBase {

SaveAsWaiter(ModalDialog md, CmdEdit v) { super(md,v); }

static String getFileName(CmdEdit v, Object z) {
	String s = v.saveAsText.getText();
	// ".conf" is added when absent, so "site" becomes "site.conf" and "site.conf" stays as it is.
	if (!s.endsWith(".conf")) s = s + ".conf";
	if (s.indexOf(System.getProperty("file.separator")) >= 0) {
		Message.info("Cannot specify directory: new configurations live in "
		 + v.configList.config_dir + ".");
		 // A null result tells callers to abort without writing.
		 s = null;
	} else {
		ConfigEdit e;
        // Only a NewWaiter caller is refused outright on a name clash; SaveAs passes null and goes
        // on to the overwrite check.
        if (z != null && (e = v.configList.lookup(s)) != null && z instanceof NewWaiter) {
			Message.info("File already exists. Cannot create a new file with the same name.");
			return null;
		}
		// A config that is new and never saved may be reused without asking; a saved one needs
		// overwrite confirmation.
		if ((e = v.configList.lookup(s)) != null && !e.newNotSaved) {
			// The confirmation goes on asynchronously with v as handler, so this call returns null
			// and the write happens in that callback.
			new Confirm("Overwrite existing " + e.name + "?", new String[] {"OK", "Cancel"}, v, e, v, s);
			s 		 = null;
		}
	}
	return s;
}

/**
 * Install a newly written config.
 */

static void okNew(CmdEdit v, Config c) {
	// install it
	v.view.changeConfig(c);

	// save it in our list
	v.configList.configAdd(c);

	// update folder label
	Admin.folderLabelUpdate(v.status());
}

public void doit(Object z) {
	CmdEdit v = (CmdEdit) z;
	// disable further checking since disappearing can cause a check confirm dialog
	v.checkText = null;
	if (v.posted) {
	    String s = getFileName(v, null);
		if (s == null) return;

		// now write out a copy of the current config under the new name
		ConfigEdit c = new ConfigEdit(s, v.view.config, v.configList.getOriginOfRunning());
		Waiter f  = c.write();
		// A lost-update waiter gets started; any other waiter ends here, and okNew runs only when
		// write returned null.
		if (f != null && f instanceof LostUpdateWaiter) {
			f.go(); return;
		} else if (f != null && f instanceof WaiterBase) {
			return;
		}
		okNew(v,c);
	}
}

}
