/*
 * Holds an editable configuration that can be posted back to the server, deleted, or used to
 * restart it, each through its own URL built from the config name. A clone constructor copies
 * another config's tables and marks the copy as unsaved and dirty. write() posts every table with
 * an If-Match ETag; when the post is refused it opens a modal lost-update dialog, and moreAction
 * records whether its Force Update button was pressed. The port helpers keep each port's numbered
 * list of supported hosts in step as hosts are added, renamed or removed.
 */
package admin;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Event;
import java.awt.Label;
import java.awt.Panel;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import util.AuthURL;
import util.AuthURLInterface;
import util.Message;
import util.Util;
import util.modal.ModalDialog;
import util.modal.ModalDialogInterface;
import util.modal.Waiter;
import util.modal.WaiterBase;

class ConfigEdit extends Config implements ModalDialogInterface {
    AuthURL postURL;
    AuthURL deleteURL;
    AuthURL restartURL;
    ModalDialog lostUpdateDlg;
    boolean dirty;
    String expectedAction;
    boolean posted;

    ConfigEdit(String name, boolean load) {
	super(name, "config");
	postURL = new AuthURL(Util.home,
			      "/sws-administration/config" +
				  "?" + URLEncoder.encode(name),
			      "POST", null);
	deleteURL = new AuthURL(Util.home,
				"/sws-administration/delete" + "?" + URLEncoder.encode(name),
				"GET", null);
	restartURL = new AuthURL(Util.home,
				"/sws-administration/hup" + "?" + URLEncoder.encode(name),
				 "GET", null);
	if (load) {
	    // With load false nothing is read, and stale stays set until run() is called.
	    run();
	}
    }

    ConfigEdit(String newname, Config oldConfig) {
	this(newname, oldConfig, null);
    }

    ConfigEdit(String newname, Config oldConfig, String cloneFrom) {
	//Need to take care of cloning from [running]
	this(newname, false);
	String configname = oldConfig.name;
	// The running configuration's name is not sent as the clone source; cloneFrom replaces it.
	if (configname.equals(RUNNING)) {
	    configname = cloneFrom;
	}
	postURL.appendURI("&cloneFrom=" + URLEncoder.encode(configname));
	server = (Hashtable)oldConfig.server.clone();
	hosts = Util.cloneVectorOfHash(oldConfig.hosts);
	ports = Util.cloneVectorOfHash(oldConfig.ports);
	// The ETag is reset to "0", and stale false keeps run() from replacing the copied tables with
	// a read of the new name.
	server.put("ETag", "0");
	server.put("comment",
		   "New configuration cloned from " + oldConfig.name);
	newNotSaved = true;
	stale = false;
	dirty = true;
    }

    public void closeDialogs() {
	if (lostUpdateDlg != null) {
	    lostUpdateDlg.closeDialog();
	}
    }

    private
    void postTab(AuthURL u, Hashtable h, String skipTag) {
	String tag;
	String val;
	Enumeration e = h.keys();

	while (e.hasMoreElements()) {
	    tag = (String)e.nextElement();
	    if (tag.equals(skipTag)) {
		continue;
	    }
	    val = (String)h.get(tag);
	    u.println(tag + " " + val);
	}
    }

    void
    delete() {
	controlURL(deleteURL);
    }

    int
    restart(AuthURLInterface aui) {
	restartURL.setAuthURLInterface(aui);
	return controlRestartURL(restartURL);
    }

    void handleRestartError() {
	handleRestartError(restartURL);
    }

    void
    deactivate(boolean wasForced) {
	String msg = "Please check your permissions.";
	if (wasForced) {
	    msg = "Sorry, failed again. " + msg;
	}
	Message.info(msg);
	Util.applet.showStatus("Your server user may not have necessary permissions");
    }

    Waiter
    write() {
	return write(false);
    }

    Waiter
    checkForAdminPorts() {  // return null iff ok to write
	//At least one port should have SSL disabled.
	//Otherwise the Admin cannot function
	boolean warnType = false;
        // Returns a ready Waiter, after a message, when every port has ssl_enable other than "no".
        // With no ports at all it returns null and writing goes ahead.
        for (int i=0; i<ports.size(); i++) {
	    warnType = true;
	    Hashtable portConfig = (Hashtable)ports.elementAt(i);
	    if (((String)portConfig.get("ssl_enable")).equals("no")) {
		warnType = false;
		break;
	    }
	}
	if (warnType) {
	    String msg = "You must have at least one non-SSL port for admin purposes.\n" +
		"Changes not saved.";
	    Message.info(msg);
	    /* Fake up a Waiter so that the caller can complete */
	    return new WaiterBase(null, null);
	}
	return null;
    }

    Waiter
    write(boolean forceUpdate) {
	String etag;
	Hashtable host;
	Waiter waiter = null;

	if ((waiter = checkForAdminPorts()) != null) {
	    return waiter;
	}

	postURL.connectOrFatal();

	// Forcing sends If-Match "*"; otherwise the ETag last read or saved is sent, so the server can
	// refuse the post if its copy changed meanwhile.
	etag = forceUpdate? "*": (String)server.get("ETag");
	postURL.setRequestProperty("If-Match", etag);
	postTab(postURL, server, "If-Match");

	for (int i=0; i<hosts.size(); i++) {
	    host = (Hashtable)hosts.elementAt(i);
	    // Each host block opens with its host_info_name line, mirroring how getConfig starts a new
	    // host table on that tag.
	    postURL.println("host_info_name" + " " +
		host.get("host_info_name"));
	    postTab(postURL, host, "host_info_name");
	}

	for (int i=0; i<ports.size(); i++) {
	    Hashtable port = (Hashtable)ports.elementAt(i);
	    String ip = (String)port.get("ip_address");
	    ip += ":" + port.get("port_info_port");
	    postURL.println("portip" + " " + ip);
	    postTab(postURL, port, "");
	    portSupportPrint(port);
	}
	// If the post was refused, an already-forced write reports a permission problem and an
	// unforced one asks whether to force it. On success the ETag is bumped from the stored value
	// when "*" was sent, else from the sent one, and both unsaved flags are cleared.
	if (!postURL.close()) {
	    if (forceUpdate) {
		deactivate(true);
	    } else {
		waiter = lostUpdate();
	    }
	} else {
	    if (etag.equals("*")) {
		server.put("ETag", Util.bump((String)server.get("ETag")));
	    } else {
		server.put("ETag", Util.bump(etag));
	    }
	    newNotSaved = false;
	    dirty = false;
	}
	return waiter;
    }

    private Waiter
    lostUpdate() {
	String msg = "Do you want to force an update?";
	String button[] = {"Force Update", "Cancel"};
	expectedAction = button[0];

	Container content = new Panel();
	Container second = new Panel();
	content.setLayout(new BorderLayout());
	second.setLayout(new BorderLayout());
	second.add("North", 
	    new Label("Please check your Server User setting"));
	second.add("South", 
	    new Label("and the config directory's permissions."));
	content.add("North", new Label(postURL.getStatusMsg()));
	content.add("Center", second);
	content.add("South", new Label(msg));
	lostUpdateDlg = new ModalDialog("Lost Update", content, button,
					this);
	lostUpdateDlg.show();
	return new LostUpdateWaiter(lostUpdateDlg, this);
    }

    Hashtable portClone(Hashtable oldPort) {
	Hashtable newPort = (Hashtable)oldPort.clone();
	ports.addElement(newPort);
	// portMakeId(0) starts from the port count, which already includes this clone. The new port
	// gets a wildcard address and an empty port number, and is put in the pool with no supported
	// hosts.
	newPort.put("my_port_id", portMakeId(0));
	newPort.put("ip_address", "0.0.0.0");
	newPort.put("port_info_port", "");
	portSupportInit(newPort);
	return newPort;
    }

    Hashtable hostClone(Hashtable oldHost) {
	Hashtable newHost = (Hashtable)oldHost.clone();
	hosts.addElement(newHost);
	// Names the clone "host" plus the new host count, counting up past names in use; for example,
	// with 3 hosts after adding, it tries host3, then host4.
	String s = "host" + hosts.size();
	int n = hosts.size() + 1;
	while (hostLookup(s) != null) {
	    s = "host" + n++;
	}
	newHost.put("host_info_name", s);
	return newHost;
    }

    void portHostnameChange(String oldname, String newname) {
	int i;
	for (i=0; i<ports.size(); i++) {
	    portSupportReplace((Hashtable)ports.elementAt(i),
		oldname, newname);
	}
    }

    static
    void portSupportAdd(Hashtable h, String hostname) {
	int n;
	// A host already listed is not added twice; otherwise it goes at index count and the count
	// rises by one.
	if (portSupports(h, hostname)) {
	    return;
	}
	n = confInt(h, "supported_count_info");
	h.put("hosts_supported_info" + n, hostname);
	h.put("supported_count_info", new Integer(++n).toString());
    }

    static
    private void portSupportReplace(Hashtable h, String oldname, String newname) {
	int i;
	// Only the first matching entry is renamed; a port without oldname is left unchanged.
	if ((i = portSupportsIx(h, oldname)) >= 0) {
	    h.put("hosts_supported_info" + i, newname);
	}

    }

    /**
     * Shifts later entries down one to close the gap and drops the last, now unused, entry; the
     * port is deleted from ports and true returned only when no supported hosts remain, even if
     * hostname was not found.
     */
    boolean portSupportRemove(Hashtable h, String hostname) {
	int i;
	int j = confInt(h, "supported_count_info");
	String s;

	// For example, with a, b, c listed and b removed, c moves to index 1, the count becomes 2 and
	// key 2 is dropped.
	for (i=0; i<j; i++) {
	    s = (String)h.get("hosts_supported_info" + i);
	    if (s.equals(hostname)) {
		for (i++; i<j; i++) {
		    s = (String)h.get("hosts_supported_info" + i);
		    h.put("hosts_supported_info" + (i-1), s);
		}
		h.put("supported_count_info", new Integer(--j).toString());
		h.remove("hosts_supported_info" + j);
		break;
	    }
	}

	if (j != 0) {
	    return false;
	}

	ports.removeElement(h);
	return true;
    }

    static
    void portSupportInit(Hashtable h) {
	int n = confInt(h, "supported_count_info");
	String s;
	for (int j=0; j<n; j++) {
	    s = "hosts_supported_info" + j;
	    h.remove(s);
	}
	h.put("supported_count_info", "0");
	h.put("port_pool_info", "yes");
    }

    private
    void portSupportPrint(Hashtable h) {
	int i;
	String hostname;

	// A pool port is written as in the pool only, without a host list.
	if (portInPool(h)) {
	    postURL.println("port_in_pool" + " " + "yes");
	    return;
	}
	
	postURL.println("port_in_pool" + " " + "no");

	int n = confInt(h, "supported_count_info");

	for (i=0; i<n; i++) {
	    hostname = (String)h.get("hosts_supported_info" + i);
	    postURL.println("hosts_supported" + " " + hostname);
	}
    }

    void portAddToPool(Hashtable port) {
	int i;
	Hashtable host;

	// portSupportAdd skips hosts already listed, so calling this again adds only new hosts.
	for (i=0; i<hosts.size(); i++) {
	    host = (Hashtable)hosts.elementAt(i);
	    portSupportAdd(port, (String)host.get("host_info_name"));
	}
    }

    void portPoolNewHost(String hostName) {
	int i;
	Hashtable port;
	for (i=0; i<ports.size(); i++) {
	    port = (Hashtable)ports.elementAt(i);
	    portSupportAdd(port, hostName);
	}
    }

    public synchronized boolean
    moreAction(Event evt, Object arg) {
	String target = (String)arg;
	// posted is true only when the pressed button's label equals expectedAction, which lostUpdate
	// sets to Force Update.
	posted = target.equals(expectedAction);
	return true;
    }
}
