package admin;

import java.util.Hashtable;

import util.Debug;
import util.Field;
import util.FieldValidationException;
import util.Group;
import util.GroupedPanel;
import util.Message;
import util.Util;

/**
 * The GUI used to edit the web server configuration.
 */
class ViewEdit extends View {
    // True if the selected host in the Server tab changes
    boolean hostChanged;

    ViewEdit(Config c) {
	super(c);
    }

    /*
     * Close any dialogs so they can be opened the next time
     * around. 
     */
    public void closeDialogs() {
	if (config != null) {
	    ((ConfigEdit)config).closeDialogs();
	}
    }

    /**
     * Help main loop
     */
    public boolean folderTabCheck(String tag) {
	if (Admin.helpChk("Configuration", tag, null)) {
	    // Event consumed
	    return true;
	}
	return super.folderTabCheck(tag);
    }

    /**
     * Host actions
     */

    // Create a new host
    String hostNew(Config template) {
	ConfigEdit c = (ConfigEdit)config;
	// The new host is cloned from the first host in the template's list, so that list must never be
	// empty when this runs.
	Hashtable hash = c.hostClone((Hashtable)template.hosts.firstElement());
	String hostname = Config.getHostName(hash);
	// Register the new hostname with the port pool before switching to it, so the host view can
	// show the pooled ports.
	c.portPoolNewHost(hostname);
	changeHost(hostname);
	// Marks the whole configuration as modified so it gets saved later.
	c.dirty = true;
	return hostname;
    }

    // Remove the current host
    void hostRemove() {
	// The host named "Host" is never removed, which keeps at least one entry for firstElement()
	// below.
	if (Config.getHostName(curhost).equals("Host")) {
	    // "Host" is a reserved hostname 
	    Message.info("Can't remove the default host");
	} else {
	    config.hosts.removeElement(curhost);
	    // The host also leaves the list of each port that lists it. The ports are taken from the
	    // end, since a port that loses its last host is removed from the list.
	    String name = Config.getHostName(curhost);
	    for (int i = config.ports.size() - 1; i >= 0; i--) {
		Hashtable port = (Hashtable)config.ports.elementAt(i);
		if (Config.portSupports(port, name))
		    ((ConfigEdit)config).portSupportRemove(port, name);
	    }
	    // After removal the view falls back to the first remaining host.
	    changeHost((Hashtable)config.hosts.firstElement());
	    // Update the tree
	    ((CmdEdit)getParent()).status();
	}
    }

    /**
     * Port actions
     */

    // Link a port to the current host
    void portLink(String id) {
	// The port's support is only extended when it is not already pooled for all hosts and this
	// host is not yet listed.
	Hashtable hash = config.portLookup(id);
	String hostname = Config.getHostName(curhost);
	// If the link attribute is set to "no" AND
	// this host does not support the link
	// then we have to enable this host's support
	if (((String)hash.get("port_pool_info")).equals("no") && 
	    !Config.portSupports(hash, hostname)) {
	    // In read-only mode nothing is changed, but the port folder is still selected below.
	    if (config.readonly) {
		Message.info("Cannot link new port. Configuration " +
		    config.name + " is read-only.");
		// Display port anyway
	    } else {
		addTab(id);
		ConfigEdit.portSupportAdd(hash, hostname);
		((ConfigEdit)config).dirty = true;
	    }
	}
	setCurrentFolder(id);
    }

    // Unlink a port from the current host
    void portUnlink(Hashtable hash, GroupedPanel fp) {
	ConfigEdit c = (ConfigEdit)config;
	String id = Config.portGetId(hash);
	// Set pool info off
	hash.put("port_pool_info", "no");
	// The status tree is refreshed only when the host was really dropped from the port's support
	// list.
	if (c.portSupportRemove(hash, Config.getHostName(curhost))) {
	    // Update status tree
	    ((CmdEdit)getParent()).status();
	}
	// Removing the tab changes the set of folders, so the current one is shown again and the panel
	// repainted.
	remove(id,fp);
	show(getCurrentFolder());
	repaint();
    }

    // Create a new port
    String portNew(ConfigEdit c) {
	// A new port is cloned from the first port, so at least one port must exist.
	Hashtable clone = (Hashtable)c.ports.firstElement();
	clone = ((ConfigEdit)config).portClone(clone);
	// This flag is read and cleared by storeCurrentForm() when the new port form is first stored.
	creatingNewPort = true;
	String id = Config.portGetId(clone);
	addTab(id);
	layout();
	setCurrentFolder(id);
	return id;
    }

    // Can't edit config if readonly
    boolean readonly() {
	if (config.readonly) {
	    Message.info("Configuration " +
		config.name + " is read only");
	    return true;
	} else {
	    return false;
	}
    }
    
    /**
     * A failed store (validation error) consumes the tab press, so the user stays on the faulty
     * form.
     */
    public boolean folderTabPressed(String id) {
	// Automatically store off current form when a new folder is pressed
	// If ignore, forget the other tab pressing events
	if (!config.readonly && !storeCurrentForm()) {
	    // Consume the event
	    return true;
	}
	return super.folderTabPressed(id);
    }

    // Returns true if the current form is dirty
    boolean currentFormDirty() {
	return formLookup(getCurrentFolder()).dirty;
    }

    // Make the current form clean
    void currentFormClean() {
	formLookup(getCurrentFolder()).dirty = false;
    }

    // Returns false if current form not saved because
    // of validation errors
    boolean storeCurrentForm() {
	// Returns true when nothing needed saving, including read-only configurations and forms that
	// are clean or stale.
	boolean retval = true;
	if (config.readonly) {
	    return retval;
	}
	String id = getCurrentFolder();
	GroupedPanel fp = formLookup(id);
	if (fp == null) {
	    Debug.println("No form " + id);
	} else  {
	    // Clean and stale forms are left unsaved on purpose.
	    if (!fp.dirty) {
	    } else if (fp.stale) {
	    } else {
		// Has been edited.. store off
		hostChanged = false;
		try {
		    fp.store();
		    ((ConfigEdit)config).dirty = true;
		    if (id.startsWith("Port")) {
			// Find the new hash
			Hashtable hash = fp.table;
			// If this port does not support this host yet,
			// add it to the pool (new port already in the pool)
			// or to this host's support list
			if (!Config.portSupports(hash, Config.getHostName(curhost))) {
			    ConfigEdit c = (ConfigEdit)config;
			    // A new port that is pooled for all hosts goes into the pool. Any other port gets
			    // only this host added to its support list.
			    if (creatingNewPort && Config.portInPool(hash)) {
				c.portAddToPool(hash);
			    } else {
				ConfigEdit.portSupportAdd(hash, 
					Config.getHostName(curhost));
			    }
			    // The new-port state ends after the first successful store that links the port.
			    creatingNewPort = false;
			}
		    } else {
			if (hostChanged) {
			    updateHostLabel(true);
			    // Status window displays what host this
			    // config applies to
			    ((CmdEdit)getParent()).status();
			}
		    }
		} catch (FieldValidationException e){
		    Message.info(e.getMessage());
		    // Clears the busy cursor, since the caller does not reach its normal end after a
		    // validation error.
		    Util.setBusy(false,this);
		    retval = false;
		}
	    }
	}
	return retval;
    }

    /**
     * Builds the server-wide form. Each enable checkbox (DTField) must have its dependent fields
     * registered, so that toggling it enables or disables them.
     */
    GroupedPanel formServer() {
	Group g[] = new Group[5];
	Field f[];
	boolean en = true;
	f = new Field[1];
	f[0] = new CommentField("Comment", en, 0, "comment", 0, 32);
	g[0] = new Group("Alive", f, 1);
	f = new Field[1];
	f[0] = new RootField("Server Root", en, 0, "server_root", 
		3, 15);
	g[1] = new Group("Root", f, 1);
	f = new Field[2];
	f[0] = new NotNullField("Server User", en, 0, "server_user", 
		  0, 15);
	f[1] = new Field("Admin E-mail", en, 0, "server_admin", 0, 15);
	g[2] = new Group("Server", f, 2);
	f = new Field[2];
	// Fields are created before setDependent() is called because each dependent needs the checkbox
	// as its parent.
	f[0] = new DTField("Enable Access Control", en, 1, "acl_enable", 0, 1);
	f[1] = new DependentField("Access Control File", en, 0, "acl_file", 
		  3, 24, f[0]);
	((DTField)(f[0])).setDependent(f[1]);
	g[3] = new Group("Acl", f, 2);
	f = new Field[5];
	f[0] = new DTField("Enable Document Cache", en, 1, "cache_enable", 0, 4);
	f[1] = new DependentField("Max Entry Size (MBytes)", en, 0, "cache_max_file_size", 
		  1, f[0]);
	f[2] = new DependentField("Small File Cache (MBytes)", en, 0, "cache_small_file_cache_size", 
		  1, f[0]);
	f[3] = new DependentField("Large File Cache (MBytes)", en, 0, "cache_large_file_cache_size", 
		  1, f[0]);
	f[4] = new DependentField("Verification Interval (sec)", en, 0, "cache_verification_time", 
		  1, f[0]);
	g[4] = new Group("Cache", f, 5);
	((DTField)f[0]).setDependent(f[1]);
	((DTField)f[0]).setDependent(f[2]);
	((DTField)f[0]).setDependent(f[3]);
	((DTField)f[0]).setDependent(f[4]);
	return new GroupedPanel("Configuration", "Server", g);
    }

    /**
     * Builds the per-host form. The log Format choice controls the prefix, file count, size and
     * cycle fields, and setting it to "none" disables them.
     */
    GroupedPanel formHost() {
	Group g[] = new Group[5];
	Field f[];
	boolean en = true;
	f = new Field[3];
	f[0] = new HostField("Hostname", en, 0, "host_info_name", 0, 
			 20, this);
	f[1] = new RootField("Doc Root", en, 0, "doc_root", 3);
	f[2] = new DirListingField("Directory Listing", en, 2, "directory_listing", 
		0);
	g[0] = new Group("Host", f, 3);
	f = new Field[2];
	f[0] = new DTField("User Doc Enable", en, 1, "user_doc_enable", 0, 1);
	f[1] = new DependentField("User Directory", en, 0, "user_doc_root", 0, 
		f[0]);
	((DTField)f[0]).setDependent(f[1]);
	g[1] = new Group("User", f, 1);
	f = new Field[4];
	f[0] = new DTField("CGI Enable", en, 1, "cgi_enable", 0, 3);
	f[1] = new DependentField(".cgi Suffix", en, 1, "cgi_suffix_enable", 0, 
			 f[0]);
	f[2] = new DependentField("DNS", en, 1, "cgi_dns_enable", 0, 
			 f[0]);
	f[3] = new DependentField("User", en, 0, "cgi_user", 0, 
			f[0]);
	((DTField)f[0]).setDependent(f[1]);
	((DTField)f[0]).setDependent(f[2]);
	((DTField)f[0]).setDependent(f[3]);
	g[2] = new Group("CGI", f, 1);
	f = new Field[3];
	f[0] = new DTField("Enable SSI", en, 1, "ssi_enable", 0, 2);
	f[1] = new DependentField("Allow SSI Exec", en, 1, "ssi_exec", 0, f[0]);
	f[2] = new XbithackField("SSI Xbithack", en, 1, "ssi_xbithack", 0, f[0]);
	((DTField)f[0]).setDependent(f[1]);
	((DTField)f[0]).setDependent(f[2]);
	g[3] = new Group("SSI", f, 1);
	f = new Field[5];
	f[0] = new LogTypeField("Format", en, 2, "log_type", 0, 4);
	f[1] = new LogPrefixField("Prefix", en, 0, "log_prefix", 3, 
		13, f[0]);
	f[2] = new DependentField("Max Files", en, 0, "log_max_files", 1, 
		3, f[0]);
	// The value is shown in megabytes. A factor of 1000000 converts it to the stored byte count,
	// so 2 MB becomes 2000000.
	f[3] = new ScaleField("Max Size (MBytes)", en, 0, "log_max_file_size", 
		1, 3, 1000000, f[0]);
	f[4] = new DependentField("Cycle (minutes)", en, 0, "log_cycle_time", 1, 
		6, f[0]);
	((LogTypeField)f[0]).setDependent(f[1]);
	((LogTypeField)f[0]).setDependent(f[2]);
	((LogTypeField)f[0]).setDependent(f[3]);
	((LogTypeField)f[0]).setDependent(f[4]);
	g[4] = new Group("Logging Parameters", "Log", f, 3);
	return new RemovableHost(this, g);
    }

    /**
     * Builds the port form for the given port table. It is returned as a RemovablePort so the port
     * can be unlinked from this view.
     */
    GroupedPanel formPort(Hashtable table) {
	Group g[] = new Group[4];
	Field f[];
	boolean en = true;
	f = new Field[2];
	IPField ip = new IPField("IP Address", en, 2, "ip_address", 0, config);
	f[0] = ip;
	f[1] = new Field("Port", en, 0, "port_info_port", 1, 4);
	// The IP field checks its value together with the port field
	ip.setPortField(f[1]);
	g[0] = new Group("Identity", f, 1);
	f = new Field[1];
	// Always enabled, even when other fields are not, because it controls which hosts share this
	// port.
	f[0] = new PortPoolField("Support All Hosts", true, 1, "port_pool_info", 0, (ConfigEdit)config);
	g[1] = new Group("Supported", f, 1);
	f = new Field[1];
	f[0] = new Field("Request Timeout (secs)", en, 0, "request_timeout", 1);
	g[2] = new Group("Timeout", f, 1);
	f = new Field[4];
	f[0] = new Field("Enable SSL (Secure Sockets)", true, 1, "ssl_enable", 0);
	f[1] = new Field("Require Client Certificate", true, 1, "ssl_client_cert_required", 
		0);
	f[2] = new Field("Support 40-bit Cipher", true, 1, "SSL_RSA_EXPORT_WITH_RC4_40_MD5", 0);
	f[3] = new Field("Support 128-bit Cipher", true, 1, "SSL_RSA_WITH_RC4_128_MD5", 0);
	g[3] = new Group("Security", f, 4);
	return new RemovablePort(this, g, table);
    }
}
