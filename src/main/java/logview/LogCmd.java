/*
 * A request-log panel with a menu row of three Choice menus (Log, View, Hosts) above a ReqView.
 * hosts, prefixes and types are parallel vectors. setCurrent turns a host name into the log prefix
 * and type at the same index, and the view is built or reloaded with them. Menu selections go from
 * handleEvent to action, which runs the matching ReqView command and resets the menu to its header
 * item.
 */
package logview;

import admin.Admin;
import admin.Cmd;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Vector;

import util.Sublet;

/**
 * UI to display access log files in CLF or ELF format.
 */

public
class LogCmd extends Panel implements Sublet {
    Panel	menu;		// top-level menus
    Choice[]	choice;		// Command choices

    private static final int ChoiceLog = 0;
    private static final int ChoiceView = 1;
    private static final int ChoiceHosts = 2;

    ReqView	view;		// Request Log display

    /**
     * Parallel to prefixes and types; the entry at one index describes one host.
     */
    Vector	hosts;
    Vector	prefixes;
    Vector	types;

    String	curHost;	// Current host
    String	curPrefix;
    int		curType;

    public
    LogCmd(Vector hosts, Vector prefixes, Vector types) {
	setLayout(new BorderLayout());

	this.hosts = hosts;
	this.prefixes = prefixes;
	this.types = types;

	menu = new Panel();
	menu.setLayout(new FlowLayout(FlowLayout.LEFT));

	add("North", menu);

	choiceBuild();

	// Throws if hosts is empty. It must run before ReqView is built, because it sets curPrefix and
	// curType.
	setCurrent((String) hosts.firstElement());
	view = new ReqView(curPrefix, curType);

	add("Center", view);
    }

    private void
    choiceBuild() {

	String[][][] cmds = {
	    {	// Log
		{ "Log" },
		{
		    "Filter..."
		}
	    },
	    {	// View
		{ "View" },
		{
		    "More",
		    "Rewind"
		}
	    },
	    {	// Hosts
		{ "Hosts" },
		{ }
	    }
	};

	// Item 0 of each Choice is its header, so action can reset the menu with select(0).
	choice = new Choice[cmds.length];

	for (int i = 0; i < cmds.length; i++) {
	    choice[i] = new Choice();
	    menu.add(choice[i]);
	    choice[i].addItem(cmds[i][0][0]);

	    for (int j = 0; j < cmds[i][1].length; j++) {
		choice[i].addItem(cmds[i][1][j]);
	    }
	}

	// The Hosts menu gets no fixed commands; its items are host names added after the header.
	Cmd.choiceHostsFromStringList(hosts.elements(), choice[ChoiceHosts]);
    }

    public String
    name() {
	return "Request Log";
    }

    public void
    init() {
    }

    public String
    status() {
	String host = curHost;
	// The host name "Host" is shown as "default host".
	if (curHost.equals("Host")) {
	    host = "default host";
	}
	return name() + " for " + host;
    }

    public void
    cleanup() {
	if (view != null) {
	    view.closeDialogs();
	}
    }

    /**
     * Returns false when the host is unchanged, so no reload happens. An unknown host uses the
     * entries at index 0. The log type is mapped to its LOGF_ code, and anything else to LOGF_UNKNOWN.
     */
    private boolean
    setCurrent(String host) {
	if (curHost != null && curHost.equals(host)) {
	    return false;
	}

	curHost = host;

	int ix = hosts.indexOf(host);
	if (ix < 0) {
	    ix = 0;
	}

	curPrefix = (String) prefixes.elementAt(ix);

	String type = (String) types.elementAt(ix);
	if (type.equals("clf")) {
		curType = ReqView.LOGF_CLF;
	} else if (type.equals("bclf")) {
		curType = ReqView.LOGF_BCLF;
	} else if (type.equals("elf")) {
		curType = ReqView.LOGF_ELF;
	} else {
		curType = ReqView.LOGF_UNKNOWN;
	}

	return true;
    }

    public boolean
    action(Event e, Object arg) {

	String cmd = (String) arg;
	boolean handled = false;

	if (e.target == choice[ChoiceLog]) {
	    // Resetting to the header lets the same command be picked again.
	    choice[ChoiceLog].select(0);	// fake out for one instance

	    if (cmd.equals("Filter...")) {
		view.doReqLogFilter();
		handled = true;
	    }
	}
	else
	if (e.target == choice[ChoiceView]) {
	    choice[ChoiceView].select(0);	// fake out for one instance

	    if (cmd.equals("More")) {
		view.refresh();
		handled = true;
	    } else if (cmd.equals("Rewind")) {
		view.resetAndLoadDetailLog();
		handled = true;
	    }
	}
	else
	if (e.target == choice[ChoiceHosts]) {
	    choice[ChoiceHosts].select(0);	// fake out for one instance

	    if (cmd.equals("Hosts")) {
		// Picking the header itself is left unhandled.
		return false;
	    } else if (setCurrent(cmd)) {
		view.reload(curPrefix, curType);
		Admin.folderLabelUpdate(status());
	    }

	    handled = true;
	}

	return handled;
    }

    public boolean
    handleEvent(Event evt) {

	// Choice action events go to action. Focus events, and action events that action did not
	// handle, run the help check before returning. Other Choice events are left unhandled.
	if (evt.target instanceof Choice) {
	    if (evt.id == Event.ACTION_EVENT) {
		if (action(evt, evt.arg)) {
		    return true;
		}
	    } else if (evt.id != Event.GOT_FOCUS) {
		return false;
	    }
	    // else fall through
	    Admin.helpChk("Request", ((Choice) evt.target).getSelectedItem(), null);
	    if (evt.id == Event.GOT_FOCUS) {
		return gotFocus(evt, evt.arg);
	    }
	    return true;

	} else if (evt.id == Event.ACTION_EVENT) {
	    return action(evt, evt.arg);
	}

	return false;
    }

    public void
    paint(Graphics g) {
	// Each repaint re-shows the view's current folder.
	view.show(view.getCurrentFolder());
    }
}
