/*
 * Shows server statistics for the running configuration in a view with two drop-down menus: the
 * first offers Update and Reset, the second lists hosts. Each menu's first item is its title, and
 * action() selects it again after every pick, so picking the same item next time fires again.
 * Reset calls the stats-reset URL before doing the same reload that Update does.
 */
package admin;

import java.awt.Choice;
import java.awt.Event;

import util.AuthURL;
import util.Sublet;
import util.Util;

class CmdStats extends Cmd implements Sublet {

    /**
     * Indexes into choice, matching the order of rows in menuBuild's table.
     */
    final static int ChoiceStats = 0;
    final static int ChoiceHosts = 1;
    AuthURL resetURL;
    ConfigList cList;

    CmdStats(CmdEdit edit) {
	this();
	cList = edit.configList;
    }

    CmdStats() {
	super("Server");
	ConfigStats config = new ConfigStats(false);
	view = new ViewStats(config);
	menuBuild();
	add("Center", view);
	resetURL = new AuthURL(Util.home,
			       "/sws-administration/statsReset", "GET", null);
    }

    public String name() {
	return "Server Stats for " + Config.RUNNING + " (" +
	    cList.getOriginOfRunning() + ")";
    }

    public void init() {
    }

    public String status() {
	return name();
    }

    public void cleanup() {
    }

    private void menuBuild() {
	// each entry: {{menu title}, {menu items}}
	String c[][][] = {
	    {{"Stats"}, {"Update", "Reset"}},
	    {{"Hosts"}, {}}
	};
	choice = new Choice[c.length];

	for (int i=0; i<c.length; i++) {
	    choice[i] = new Choice();
	    menu.add(choice[i]);
	    choice[i].addItem(c[i][0][0]);
	    for (int j=0; j<c[i][1].length; j++) {
		choice[i].addItem(c[i][1][j]);
	    }
	}
	// The hosts menu is filled from the host list of the view's config.
	choiceHosts(view.config.hosts.elements(), choice[ChoiceHosts]);
    }

    private void reload() {
	// Marking the config stale makes its next run() read it from the server again.
	view.config.setStale();
	view.changeConfig(view.config);
    }

    public boolean
    action(Event evt, Object arg) {
	String target = (String)arg;
	boolean brc = false;

	Util.setBusy(true, this);

	if (evt.target == choice[ChoiceStats]) {
	    choice[ChoiceStats].select(0);
	    if (target.equals("Update")) {
		reload();
		brc = true;
	    } else if (target.equals("Reset")) {
		view.config.controlURL(resetURL);
		reload();
		brc = true;
	    }
	} else if (evt.target == choice[ChoiceHosts]) {
	    choice[ChoiceHosts].select(0);
	    if (!target.equals("Hosts")) {
		view.changeHost(target);
		brc = true;
	    }
	}

	Util.setBusy(false, this);
	return brc;
    }
}
