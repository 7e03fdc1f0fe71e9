package admin;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

import util.Debug;
import util.GroupedPanel;
import util.TFolder;
import util.Util;

/**
 * View class used in the admin user interface.
 */

@SuppressWarnings("unchecked")
abstract class View extends TFolder {

    /** active config */
    Config config;

    /** server form */
    GroupedPanel server;

    /** host form */
    GroupedPanel host;

    /** port forms (key = port name String, value = view GroupField obj) ) */
    Hashtable portForms = new Hashtable();

    /** current host */
    Hashtable curhost;

    /** boolean indicating whether a port is being created or not */
    boolean   creatingNewPort;

    /**
     * View Constructor.
     */

    View(Config newConfig) {
        config = newConfig;
  
        addTab("Server");
        addTab("Host");
        // run must come before the host lookup and the port tabs, which read the config's host and
        // port tables.
        config.run();
        curhost = config.hostLookup("[default]");
  
        // add port tabs
        portTabs();

        // initial showing should be server
        show("Server");
    }

    /**
     * Create a tab for each port that is defined in the configuration
     */

    private void portTabs() { 
        String hname   = Config.getHostName(curhost);
        for (int i = 0; i < config.ports.size(); i++) {
            Hashtable port = (Hashtable) config.ports.elementAt(i);
            // A port gets a tab when it is in the pool or supports the current host; the pool-info
            // key must be present, or this throws.
            if (((String)port.get("port_pool_info")).equals("yes") || Config.portSupports(port,hname)) {
                String name = Config.portGetId(port);
                addTab(name);
                // An empty string is a placeholder meaning the tab exists but its form has not
                // been built yet.
                portForms.put(name,"");
            }
        }

    }

/**
 * ***********************************************************************
 * Folder card handling 
 **************************************************************************
 */

    /**
     * Folder tab changed: note when we go to host tab.
     */

    public boolean folderTabPressed(String s) {
        GroupedPanel x = formLookup(s);
        if (x == null) Debug.println("View: null form for " + s);
        // Only stale cards are reloaded; while a new port is being created the card is marked
        // dirty so it counts as unsaved.
        if (x != null && x.stale) {
            // load card
            x.load();
            if (creatingNewPort) x.dirty = true;
            // remove busy
            Util.setBusy(false, this);
        }
        // Returning false lets the folder go on with its own tab handling.
        return false;
    }
  
    /** 
     * Called when we need a new card, dynamically create it. 
     */

    public synchronized Component getCard(String name) {
        // creating a card takes time so we use the busy icon.
        Util.setBusy(true, this);

        GroupedPanel form;
        Hashtable data;

        if (name.equals("Server")) {
            form = formServer();
            data = config.server;
            server = form;
        } else if (name.equals("Host")) {
            form = formHost();
            data = curhost;
            host = form;
        } else {
            data = config.portLookup(name);
            form = formPort(data);
            // Storing the built form replaces the placeholder, so formLookup no longer rebuilds
            // it.
            portForms.put(name,form);
        }
        form.setTable(data, !config.readonly);
        return form;
    }

    /** 
     * Called when we need a new card, dynamically create it. 
     */

    private GroupedPanel getPortCard(String name) {
        Hashtable data = config.portLookup(name);
        GroupedPanel form = formPort(data);
        portForms.put(name,form);
        form.setTable(data, !config.readonly);
        return form;
    }

    /**
     * Lookup cards by name 
     */

    public GroupedPanel formLookup(String s) {
        if (s.equals("Server")) return server;
        if (s.equals("Host")) return host;

        Object ans = portForms.get(s);
        if (ans instanceof GroupedPanel) {
            return (GroupedPanel) ans;
        }
        // A name that is not yet built, including an unknown one, gets a port card built on demand
        // rather than null.
        return getPortCard(s);
    }
  
    /**
     * New config loaded via Open command.
     */

    void changeConfig(Config newConfig) { 
        // A stale config reads a new hosts list when run, so it is run before its first host
        // becomes current. The hosts list must not be empty.
        newConfig.run();
        change(newConfig,  (Hashtable)newConfig.hosts.firstElement()); 
    }

    void changeHost(String name) { 
        changeHost(config.hostLookup(name)); 
    }

    void changeHost(Hashtable host) {
        // if nothing really changed, show it:
        if (Config.getHostName(curhost).equals(Config.getHostName(host))) {
            // make sure server label comes down
            getCurrentFolder(); show("Host");
            repaint();
            return;
        }
        // switch to host panel first
        setCurrentFolder("Host");
        // cut over to the new host
        change(config, host);
    }

    /**
     * Official change function.
     */

    private void change(Config newConfig, Hashtable newHost) {
        // kill off all ports

        Enumeration pf = portForms.keys();
        while (pf.hasMoreElements()) {
            String   key = (String) pf.nextElement();
            Object   obj = portForms.get(key);
            GroupedPanel panel = null;
            if (obj instanceof GroupedPanel) panel = (GroupedPanel) obj;
            try { 
                // A failed removal is ignored so that the remaining port tabs are still cleared.
                remove(key, panel);
            } catch (Exception e) { };
        }

        // new port table: note config may not change when host does.
        portForms = new Hashtable();

        // load new config/host
        if (newConfig != config) {
            this.config = newConfig;
        }
 
        // run is repeated even when the config object is unchanged, since only the host may
        // differ.
        config.run();
        // Server and host forms are rebound only if they were already built; otherwise getCard
        // binds them when first shown.
        if (server != null) server.setTable(config.server, !config.readonly);
        this.curhost = newHost; 
        if (host != null) host.setTable(curhost, !config.readonly);
 
        // sync up host label since user may have freshly loaded something
        updateHostLabel(false);
        // get fresh tabs
        portTabs();
        // update panel
        layout();
        // show first panel
        show(getCurrentFolder());
        repaint();
    }

    /**
     * Update current host label.
     */

    String updateHostLabel(boolean doRepaint) {  
        String name = Config.getHostName(curhost);
        labelChange("Host", name);  
        if (doRepaint) 
            repaint();
        return name;
    }

    /**
     * Form creation methods to be implemented below. Allows 
     * shared logic in base class above.
     */

    GroupedPanel formServer() { return null; }

    GroupedPanel formHost() { return null; }

    GroupedPanel formPort(Hashtable data) { return null; }

}
