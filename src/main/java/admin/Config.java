/*
 * Reads a named server configuration from the administration server and holds it as a server table
 * plus vectors of host and port tables, all keyed by tag strings. run() reads only while stale is
 * set; setStale forces the next run to read again, and a read that breaks off leaves it set.
 * Static helpers read each port's list of supported hosts, kept as "hosts_supported_info" + index
 * keys up to the "supported_count_info" count. The restart and control methods connect to given
 * URLs and turn error codes into messages.
 */
package admin;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import util.AuthURL;
import util.Debug;
import util.Message;
import util.Util;

public class Config implements Runnable {

    String name;
    URL home;
    AuthURL configURL;
    Hashtable server = new Hashtable();
    Vector hosts;
    Vector ports;
    boolean stale;
    boolean newNotSaved = false;
    boolean readonly;

    final static String RUNNING = "[running]";
    final static String BUILTIN = "[builtin]";
    public final static String DEFAULT_HOST = "Host";
    final static String DEFAULT_HOST_NAME = "[default]";

    Config(String name, String page) {
	this.name = name;
	configURL = new AuthURL(Util.home,
				"/sws-administration/" + page + "?" +
				    URLEncoder.encode(name),
				"GET", null);
	// The builtin and running configurations cannot be edited.
	readonly = name.equals(BUILTIN) || name.equals(RUNNING);
	stale = true;
    }

    public void
    run() {
	if (stale) {
	    read();
	}
    }

    void setStale () {
	stale = true;		// force read
    }

    static
    String portGetId(Hashtable h) {
	return (String)h.get("my_port_id");
    }

    /**
     * Builds an unused "Port #n" id: with n nonzero it tries n; with n zero it starts at the port
     * count and counts up until portLookup finds no match. For example, with 3 ports and "Port #3"
     * taken it returns "Port #4".
     */
    String portMakeId(int n) {
	String id;
	int i, j = ports.size();

	do {
	    i = (n == 0)? j: n;
	    id = "Port #" + Integer.toString(i);
	    j++;
	} while (portLookup(id) != null);

	return id;
    }

    Hashtable hostLookup(String s) {
	Hashtable h;
	// The UI shows the default host as "[default]" while its table stores "Host"; hostname() maps
	// the other way.
	if (s.equals(DEFAULT_HOST_NAME)) {
	    s = DEFAULT_HOST;
	}
	for (int i=0; i<hosts.size(); i++) {
	    h = (Hashtable)hosts.elementAt(i);
	    if (s.equals(h.get("host_info_name"))) {
		return h;
	    }
	}
	return null;
    }

    Hashtable portLookup(String s) {
	Hashtable h;
	for (int i=0; i<ports.size(); i++) {
	    h = (Hashtable)ports.elementAt(i);
	    if (s.equals(portGetId(h))) {
		return h;
	    }
	}
	return null;
    }

    static
    boolean portInPool(Hashtable h) {
	return ((String)h.get("port_pool_info")).equals("yes");
    }

    static
    boolean portSupports(Hashtable h, String hostname) {
	if (portSupportsIx(h, hostname) < 0) {
	    return false;
	}
	return true;
    }

    static
    int portSupportsIx(Hashtable h, String hostname) {
	String s;
	int i;
	// A missing or non-numeric count reads as 0, so such a port supports no host.
	int j = confInt(h, "supported_count_info");

	for (i=0; i<j; i++) {
	    s = (String)h.get("hosts_supported_info" + i);
	    if (hostname.equals(s)) {
		return i;
	    }
	}
	return -1;
    }

    static
    String hostname(String s) {
	if (s.equals(DEFAULT_HOST)) {
	    s = DEFAULT_HOST_NAME;
	}
	return s;
    }

    static
    String hostname(Hashtable h) {
	String s = (String)h.get("host_info_name");
	return hostname(s);
    }

    private void
    read() {

	configURL.connectOrFatal();
	getConfig();
	configURL.close();

    }

    void
    getConfig() {
	String line;
	String tag, val;
	StringTokenizer tok;
	boolean failed = false;
	Hashtable curConf = server;
	hosts = new Vector();
	ports = new Vector();
	try {
	    while ((line = configURL.readLine()) != null) {
		try {
		    // Each line holds a tag and a value split by tabs or quotes; a line with fewer than
		    // two tokens throws NoSuchElementException and is skipped.
		    tok = new StringTokenizer(line, "\t\n\r\"");
		    tag = tok.nextToken();
		    val = tok.nextToken();
		    // A host_info_name or port_info_port tag opens a new host or port table, and it and
		    // the tags after it go into that table; tags before the first such line go to server.
		    if (tag.equals("host_info_name")) {
			hosts.addElement(curConf = new Hashtable());
		    } else if (tag.equals("port_info_port")) {
			ports.addElement(curConf = new Hashtable());
		    }
		    curConf.put(tag, val);
		} catch (NoSuchElementException e) {
		    ;
		}
	    }
	} catch (Exception e) {
	    // A read that breaks off after a good answer is told to the user, as connectOrFatal tells
	    // of a failed answer.
	    failed = true;
	    if (configURL.getStatusCode() == AuthURL.HS_OK)
		AuthURL.fatal(e.getMessage());
	}

	// Each port gets an id "Port #1", "Port #2" and so on in read order, plus a copy of the
	// server's interface count and addresses; for example, server_info_interfaces "2" copies
	// server_info_interface_ip0 and ip1.
	for (int i=0; i<ports.size(); i++) {
	    Hashtable h = (Hashtable)ports.elementAt(i);
	    String port_id = portMakeId(i+1);
	    h.put("my_port_id", port_id);
	    String interfaces = (String)server.get(tag =
						   "server_info_interfaces");
	    h.put(tag, interfaces);
	    int n = Integer.parseInt(interfaces);
	    for (int j=0; j<n; j++) {
		String s = "server_info_interface_ip" + j;
		h.put(s, server.get(s));
	    }
	}
	removeDuplicatePortDefs();
	// A config whose read broke off stays stale, so it is read again and not taken as loaded.
	stale = failed;
    }

    private void
    removeDuplicatePortDefs() {
	for (int i=0; i<ports.size(); i++) {
	    Hashtable porti = (Hashtable)ports.elementAt(i);
	    String port_id_i = portGetId(porti);
	    int port_i;
	    String ip_i, ip_j;
	    // We may have matching port in ports vector, so removing it.
	    port_i = Integer.parseInt((String)porti.get("port_info_port"));
	    ip_i = (String)porti.get("ip_address");

	    for (int j=i+1; j<ports.size(); j++) {
		Hashtable portj = (Hashtable)ports.elementAt(j);
		if (portGetId(portj).equals(port_id_i)) {
		    continue;
		}
		ip_j = (String)portj.get("ip_address");
		int port_j = Integer.parseInt((String)portj.get("port_info_port"));
		if ((ip_j.equals(ip_i) ||
		    ip_j.equals("0.0.0.0") ||
		    ip_i.equals("All")) && port_j == port_i) {
		    ports.removeElementAt(j);
		    j--;
		}
	    }
	}
    }

    static
    int confInt (Hashtable h, String tag) {
	String str = (String)h.get(tag);
	int val;
	try {
	    val = Integer.parseInt(str);
	} catch (Exception e) {
	    val = 0;
	}
	return val;
    }

    void
    controlURL (AuthURL u) {
	u.connectOrFatal();
	u.close();
    }

    int
    getExtendedError(AuthURL authURL) {
	int statusCode = authURL.getStatusCode();
	Debug.println("statusCode " + statusCode);

	// A precondition-failed reply carries the real error code as the first body line. If that line
	// can't be read it counts as 200, and if it isn't a number the precondition-failed code is
	// kept.
	if (statusCode == AuthURL.HS_PRECONDITION_FAILED) {
	    String str;
	    try {
		str = authURL.readLine();
	    } catch (Exception e) {
		str = "200";
	    }
	    Debug.println(str);
	    try {
		statusCode = Integer.parseInt(str);
	    } catch (NumberFormatException e) {
	    }
	}
	return statusCode;
    }

    void handleRestartError(AuthURL authURL) {
	int statusCode = getExtendedError(authURL);
	StringBuffer message = new StringBuffer("Cannot restart with the selected ");
	message.append("configuration file: ");
	message.append(name+"\n");

	switch(statusCode) {
	case AuthURL.HS_GENERIC_CONNECTION_ERROR:
	    message.append("Cannot connect to the server.\n");
	    message.append("Check the server and reload the Administration.");
	    break;
	case AuthURL.HS_ADMIN_RESTART_ERROR_CONFIG:
	    message.append("File is not a valid SWS configuration\n");
	    message.append("Please check your configuration.");
	    break;
	case AuthURL.HS_ADMIN_RESTART_FILE_NOTFOUND:
	    message.append("File was not found\n");
	    break;
	case AuthURL.HS_ADMIN_RESTART_NO_ADMIN_PORT:
	    message.append("There is no port available for Admin GUI to function\n");
	    message.append("Please check your configuration.");
	    break;
	default:
	    message.append("Unknown Server Error\n");
	    message.append("Check the server and reload the Administration.");
	    break;
	}

	new Message("Restart Failed", message.toString());
	authURL.close();
    }

    int
    controlRestartURL (AuthURL u) {
	int statusCode = u.connect();
	Debug.println("controlRestartURL status " + statusCode);

	// A negative status shows the restart error dialog, which also closes the connection, and
	// status 1 closes it here. Any other status leaves it open and is returned to the caller.
	if (statusCode < 0) {
	    //Call handleRestartError to give the message & close the conn
	    handleRestartError(u);
	}
	if (statusCode == 1) {
	    u.close();
	}
	return statusCode;
    }

    static
    String getHostName(Hashtable h) {
	return (String)h.get("host_info_name");
    }
}
