/*
 * Configuration sublet. The constructor connects through ConfigList, and authDoit then opens a
 * ViewEdit on the configuration the running one came from, builds the Config, Hosts and Ports
 * menus, and wakes threads blocked in sleep. action stores the current form, then either gets a
 * Waiter for a Config menu item and starts it, or adds or selects a host or port in the view.
 * Open, New, Delete and Restart first call configList.flush; when that returns false,
 * followupCaller later reruns the operation that matches the waiter type it is given. confirmed
 * carries out both copying a configuration under a new name and undoing changes.
 */
package admin;

import java.awt.Choice;
import java.awt.Event;
import java.awt.TextField;
import java.util.Hashtable;
import java.util.Vector;

import util.AuthURL;
import util.AuthURLInterface;
import util.Confirm;
import util.ConfirmInterface;
import util.Debug;
import util.FollowupInterface;
import util.Message;
import util.Sublet;
import util.Util;
import util.XTextField;
import util.modal.ModalDialog;
import util.modal.Waiter;
import util.modal.WaiterBase;

/**
 * UI for (SWS) configurations.
 *
 **/
class CmdEdit extends Cmd implements AuthURLInterface, ConfirmInterface, FollowupInterface, Sublet
{

/**
 * Constructor begins doing work by asking user to authenticate to the server.
 **/
CmdEdit()
{
    // "Configuration" is the folder tag that Cmd uses for help lookups.
    super("Configuration");
	AuthURL.reset();
	// configList already exists here, because field initializers run right after super(). Only a
	// connect result of 1 runs authDoit at this point; until authDoit runs, view stays null and
	// Admin.init stays blocked in sleep.
	boolean connected = (configList.connect(this) == 1);
	if (connected)
	  authDoit(AuthURL.HS_OK);
}

ConfigList configList = new ConfigList(this);
/**
 * Set once by wakeup and never cleared, so later sleep calls return at once.
 */
boolean loaded;
ModalDialog newDialog, openDialog, saveAsDialog, deleteDialog,
             restartDialog, restartTimeoutDlg;
/**
 * Positions in the choice array, in the order of menuBuild's items table.
 */
static final int ChoiceConfig = 0, ChoiceHosts = 1, ChoicePorts = 2;
static final int TIMEOUT = 30;
TextField saveAsText;
/**
 * Limits the "You may use Restart" hint to one showing per instance.
 */
boolean toldAboutRestart;


/**
 * Testing loaded under the same lock that wakeup uses means a notify sent before this call cannot
 * be missed.
 */
synchronized void sleep()
{
    if (loaded)
        return;
    try {
        wait();
    } catch (InterruptedException ex) {
    }
}

synchronized void wakeup()
{
    loaded = true;
    notifyAll();
}

public void setRestartTimeoutDlg(ModalDialog x)
{
    restartTimeoutDlg = x;
}

public void authDoit(int loginState)
{
    boolean hasLogin = (loginState == AuthURL.HS_OK);

    Util.setBusy(true, this);
    configList.authDoit(hasLogin);
    // The view opens on the configuration the running one was loaded from.
    ConfigEdit c = configList.lookup(configList.getOriginOfRunning());

    view = new ViewEdit(c);
    // Must come after the view is set, since the Hosts and Ports menus are filled from
    // view.config.
    menuBuild();
    add("Center", view);
    wakeup();   // CmdEdit is no longer asleep
    Util.setBusy(false, this);
}

private void menuBuild()
{
    String items[][][] =
    {
    {   {"Config"},                                             // title
        {"New...", "Open...", "Save", "Save As...",             // items
            "Undo", "Delete...", "Restart..."} },
    {   {"Hosts"},
        {"New"} },
    {   {"Ports"},
        {"New"} },
    };

    choice = new Choice[items.length];

    for (int c = 0; c < items.length; c++) {
      choice[c] = new Choice();
      menu.add(choice[c]);

      // Item 0 is the title; action ignores picks of index 0 and resets each menu to it.
      choice[c].addItem(items[c][0][0]);  // set menu title
      for (int d = 0; d < items[c][1].length; d++)
      {
          choice[c].addItem(items[c][1][d]);
      }
      switch(c)
      {
        case ChoicePorts:
            choicePorts();
            break;
        case ChoiceHosts:
            Cmd.choiceHosts(view.config.hosts.elements(), choice[ChoiceHosts]);
            break;
      }
    }
}

/**
 * Extract port ids from server configuration.
 **/
private void choicePorts()
{
	Config c = view.config;
	for (int i = 0; i < c.ports.size(); ++i) {
		Hashtable t = (Hashtable) c.ports.elementAt(i);
        choice[ChoicePorts].addItem(Config.portGetId(t));
	}
}

public void cleanup()
{
    Debug.println("Cleaning up.. CmdEdit");
    configList.disposeAuthDialog();
    if (newDialog != null)
      newDialog.closeDialog();
    if (openDialog != null)
      openDialog.closeDialog();
    if (saveAsDialog != null)
      saveAsDialog.closeDialog();
    if (deleteDialog != null)
      deleteDialog.closeDialog();
    if (restartDialog != null)
      restartDialog.closeDialog();
    if (view != null)
      ((ViewEdit)view).closeDialogs();
    if (restartTimeoutDlg != null)
        restartTimeoutDlg.closeDialog();
}

public boolean action(Event e, Object arg)
{
    if (!(e.target instanceof Choice))
        return false;
    // Picking the title itself is not a command.
    if (((Choice)e.target).getSelectedIndex() == 0)
        return false;   // title selected

	int c;
	for (c = 0; c < choice.length; c++)
		if (e.target == choice[c])
			break;
	if (c == choice.length)
		return false;

    String itemTag = (String)arg;
    ((Choice)e.target).select(0);   // put selection back on title

	// save what is on screen 
    if (e.target != choice[ChoiceConfig]
		|| !(itemTag.equals("Undo") || itemTag.equals("Delete...")))
	{
        boolean ok = ((ViewEdit)this.view).storeCurrentForm();
        if (!ok)
          return true;
    }

	boolean cleaned = false;
    Waiter waiter = null;
    ViewEdit v = (ViewEdit)this.view;
    Debug.println(itemTag);
    if (e.target == choice[ChoiceConfig])
    {    
        if (itemTag.equals("New..."))
            waiter = doNew();
        else if (itemTag.equals("Open..."))
            waiter = doOpen();
        else if (itemTag.equals("Save"))
            waiter = doSave();
        else if (itemTag.equals("Save As..."))
            waiter = doSaveAs();
        else if (itemTag.equals("Undo"))
            waiter = doUndo();
        else if (itemTag.equals("Delete..."))
            waiter = doDelete();
        else if (itemTag.equals("Restart..."))
            waiter = doRestart();
        else
            return false;
		cleaned = true;
	}
    else if (e.target == choice[ChoiceHosts])
    {
	    // New adds a host built from the "[builtin]" template unless the view is read-only; any
	    // other entry switches the view to that host.
	    if (itemTag.equals("New")) {
          if (!v.readonly()) {
            ConfigEdit template = configList.lookup("[builtin]");
            String hostName = v.hostNew(template);
            choice[ChoiceHosts].addItem(hostName);
          }
	    } else {
          this.view.changeHost(itemTag);
	    }
        this.view.show(this.view.getCurrentFolder());
        this.view.repaint();
        this.repaint();
		cleaned = true;
    }
    else if (e.target == choice[ChoicePorts])
    {   
        if (itemTag.equals("New"))
        {
            if (!v.readonly())
            {
                String ent = v.portNew(configList.lookup("[running]"));
                choice[ChoicePorts].addItem(ent);
                // Adding an item may widen the Choice, so the whole menu row is rebuilt.
                menuRebuild();  // Menu button needs to resize
            }
        }
        else
        {
          v.portLink(itemTag);
        }
        this.view.show(this.view.getCurrentFolder());
		cleaned = true;
    }

	// Dialog-driven Config commands only return a waiter; it is started here, after the menus are
	// reset.
	if (waiter != null) {
		waiter.go();
	}

	return cleaned;
}

/**
 * Removes every menu, rebuilds them from the current view.config, and lays out the parent again.
 */
private void menuRebuild()
{
    for (int c = 0; c < choice.length; c++)
    {
        menu.remove(choice[c]);
    }
    menuBuild();
    menu.getParent().invalidate();
    menu.getParent().validate();
    menu.getParent().repaint();
}

private Waiter doOpen()
{
    Waiter w;
    // When flush returns false, the dialog is not shown now; the OpenWaiter type lets
    // followupCaller run doOpen again later.
    if (!configList.flush(this, new OpenWaiter(null, null)))
      return null;

    String b[] = {"Open", "Cancel"};
    expectedAction = b[0];
    openDialog =
            configList.dialog(b, this, false, false, false);
    // With expectedAction "Open" and this list, moreAction holds the Open button until a
    // configuration is selected.
    checkList = configList.openList;
    w = new OpenWaiter(openDialog, this);
	return w;
}

private Waiter doDelete()
{
    Waiter w;
    if (!configList.flush(this, new DeleteWaiter(null, null)))
      return null;

    String b[] = {"Delete", "Cancel"};
    expectedAction = b[0];
    deleteDialog =
            configList.dialog(b, this, true, true, true);
    checkList = configList.openList;
    if (deleteDialog == null)
      return null;
    w = new DeleteWaiter(deleteDialog, this);
	return w;
}

private Waiter doUndo()
{
    Waiter w;
    // Asks for confirmation only when the form or the configuration is dirty; the undo itself
    // happens in confirmed, so the result is null either way.
    boolean dirty = ((ViewEdit)view).currentFormDirty();
    Debug.println("Current form dirty="+dirty);
    if (dirty || ((ConfigEdit)view.config).dirty)
    {
        String b[] = {"Undo", "Cancel"};
        new Confirm("Undo changes since last save to "+
                view.config.name+"?", b, this, view);
        w = null;
    }
    else
    {
        Message.info("No changes to undo.");
        w = null;
    }
	return w;
}

public void confirmed(boolean ok, Object forWhich,
                      FollowupInterface followup, Object name)
{
	// Copying a host/server configuration to another name
    if (name != null && name instanceof String) {
		if (ok) {
			String newName = (String)name;
			ConfigEdit cf = (ConfigEdit)forWhich;
			// The old entry's ETag is carried over to the renamed copy before it is written.
			String eTag = (String) cf.server.get("ETag");
			configList.configRemove(cf);
			cf = new ConfigEdit(newName, ((ViewEdit)view).config);
			configList.configAdd(cf);
			cf.server.put("ETag", eTag);
			Waiter w = cf.write();
			// A null waiter means the write finished, so the view switches to the copy right away.
			if (w != null) {
				w.go();
			} else {
				this.view.changeConfig(cf);
				Admin.folderLabelUpdate(status());
			}
		}
	// Undoing changes (current form)
	} else {    
        if (ok) {
            Util.setBusy(true, this);
            View v = (View)forWhich;
            ConfigEdit c = (ConfigEdit)v.config;
            // Marking the configuration stale before changeConfig makes the view take it up again,
            // dropping unsaved edits, after which both dirty markers are cleared.
            c.setStale(); 
			v.changeConfig(c);
			Admin.folderLabelUpdate(status());
            Util.setBusy(false, this);
            ((ViewEdit)v).currentFormClean();
            ((ConfigEdit)v.config).dirty = false;
        }
    }
}

private Waiter doSaveAs()
{
	String b[] = {"Save", "Cancel"};
	expectedAction = b[0];
	saveAsText = new XTextField(40);
    checkText = saveAsText;
	saveAsDialog = new ModalDialog("Save a Configuration", saveAsText, b, this);
    saveAsDialog.show();
	return new SaveAsWaiter(saveAsDialog, this);
}


private Waiter doNew()
{
    if (!configList.flush(this, new NewWaiter(null, null)))
      return null;

	String b[] = {"New", "Cancel"};
	expectedAction = b[0];
	saveAsText = new XTextField(40);
    checkText = saveAsText;
	newDialog = new ModalDialog("Name a New Configuration", saveAsText, b, this);
    newDialog.show();
	return new NewWaiter(newDialog, this);
}

private Waiter doSave()
{
    if (((ViewEdit)view).readonly())
      return null;

	// back-end saves the configuration
    Util.setBusy(true, this);
	Waiter waiter = ((ConfigEdit)view.config).write();
    Util.setBusy(false, this);

    // A lost-update result gets a Reloader as its followup; any other WaiterBase result counts as
    // an error, and null is returned.
    if (waiter != null && waiter instanceof LostUpdateWaiter)
    {
        Reloader rl = new Reloader(view, this);
        ((LostUpdateWaiter)waiter).setFollowup(rl);
    }
    else 
    {
		// Error?
		if (waiter != null && (waiter instanceof WaiterBase)) {
			Util.setBusy(false, this);
			return null;
		// No error
		} else if (!toldAboutRestart) {
			toldAboutRestart = true;
			String orig = configList.getOriginOfRunning();
			if (view.config.name.equals(orig))
			  Message.info("Saved configuration to disk."
							  + " You may use Restart to run it.");
		}
    }
	return waiter;
}

private Waiter doRestart()
{
    Waiter w;
    // Flushes without a waiter; followupCaller then treats the null waiter like a restart and
    // calls followup, which runs doRestart again.
    if (!configList.flush(this))
      return null;

	String b[] = {"Restart", "Cancel"};
	expectedAction = b[0];
    restartDialog =
            configList.dialog(b, this, false, true, false);
    checkList = configList.openList;
    w = new RestartWaiter(restartDialog, this);
	return w;
}

public void followup(boolean handled)
{
    // finish restart now that changes are flushed
    Waiter w = doRestart();
    if (w != null)
      w.go();
}

public void followupCaller(boolean handled, Waiter which)
{
    // The waiter type says which deferred operation to repeat now that flush has finished; any
    // type not matched here falls through to Delete.
    if (which == null || which instanceof RestartWaiter)
    {
        followup(handled);
    }
    else
    {
        Waiter w;
        if (which instanceof OpenWaiter)
            w = doOpen();
        else if (which instanceof NewWaiter)
            w = doNew();
        else
            w = doDelete();
        if (w != null)
          w.go();
    }
}

public void init()
{
    
}

public String name()
{
    return "Configuration";
}

/**
 * Example: a read-only "[running]" configuration that came from "default" gives "Read Only
 * Configuration [running] (default)", padded with spaces to 60 characters; longer text is not cut.
 */
public String status()
{
    String n_readonly;
    if (view.config.readonly)
      n_readonly = "Read Only ";
    else
      n_readonly = "";

    String ret = n_readonly+ name()+ " "+ view.config.name;
    if (view.config.name.equals("[running]"))
    {
       String orig = configList.getOriginOfRunning();
       ret += " (" + orig + ")";
    }

    // Every status request also rebuilds the menus, so they follow the configuration now on
    // screen.
    menuRebuild();

    StringBuffer padded = new StringBuffer(60);
    padded.append(ret);
    for (int i = 60 - padded.length(); i > 0; --i)
    {
      padded.append(' ');
    }

    return padded.toString();
    
}

/**
 * If all configurations aren't written out, give user choice and fail.
 **/    
boolean flush(boolean toDisk)
{
    // Counts dirty configurations whose write did not finish; an empty list or a list with nothing
    // dirty yields true.
    int items = 0;
    Vector e = configList.configs;

    for (int c = 0; c < e.size(); c++)
    {
        boolean ok = true;
        ConfigEdit one = (ConfigEdit)e.elementAt(c);
        if (one.dirty)
        {
            // Without toDisk the user is asked about the first dirty configuration and the call
            // returns false; ConfigList.confirmed saves or discards it. With toDisk every dirty
            // configuration is written, and false is returned if any write did not finish.
            if (!toDisk)
            {
				String b[] = {"Save", "Discard"};
				String msg = "Save un-saved changes to "+ one.name+ "?";

                configList.from = null;
                new Confirm(msg, b, configList, one, this);
                return false;
            }
            Waiter w = one.write();
            ok = (w == null);
            if (!ok) items++;
        }
    }
	
    return items == 0;
}

}
