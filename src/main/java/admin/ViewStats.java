/*
 * Builds the display-only forms for the server statistics view, one each for the server, a host
 * and a port, on top of View using a ConfigStats source. Each form lists Field objects under named
 * Groups and wraps them in a plain GroupedPanel. Every Field gets false as its enable flag, so
 * none of the widgets can be edited. Tab presses go straight to the "Server" help check.
 */
package admin;

import java.util.Hashtable;

import util.Field;
import util.Group;
import util.GroupedPanel;

/**
 * The GUI used to display the web server statistics.
 */
class ViewStats extends View {

    ViewStats(ConfigStats c) {
	super(c);
    }

    /**
     * Help main loop
     */
    public boolean folderTabCheck(String tag) {
	// The help check's result is returned as it stands, so View's own folderTabCheck is never
	// called from here.
	return Admin.helpChk("Server", tag, null);
    }

    GroupedPanel formServer() {
	// Six groups, filled in array order: version, elapsed time, load, connections, cache and
	// verification cache.
	Group g[] = new Group[6];
	Field f[];
	f = new Field[1];
	f[0] = new Field("Version            ", false, 0, "server_version", 0, 30);
	g[0] = new Group("Version", f, 1);
	f = new Field[1];
	f[0] = new Field("Elapsed Time (secs)", false, 0, "server_elapsed_time", 0, 20);
	g[1] = new Group("Time", f, 1);
	f = new Field[1];
	f[0] = new Field("Load Factor         ", false, 0, "my_server_load", 0, 20);
	g[2] = new Group("Load", f, 1);
	f = new Field[2];
	f[0] = new Field("Connections", false, 0, "server_accepts", 0, 8);
	f[1] = new Field("Conn/Sec", false, 0, "my_conn_rate", 0);
	g[3] = new Group("Connections", f, 1);
	f = new Field[4];
	f[0] = new Field("Cache Accesses", false, 0, "my_cache_accesses", 0, 8);
	f[1] = new Field("Cache Misses", false, 0, "server_misses", 0, 8);
	f[2] = new Field("Replacements", false, 0, "server_replaces", 0, 8);
	f[3] = new Field("Miss Rate", false, 0, "my_cache_miss_rate", 0);
	g[4] = new Group("Cache", f, 2);
	f = new Field[2];
	f[0] = new Field("Verification Cache Accesses", false, 0, "my_stat_accesses", 0, 6);
	f[1] = new Field("Miss Rate", false, 0, "my_stat_miss_rate", 0);
	g[5] = new Group("Verify", f, 1);
	return new GroupedPanel("Server", "Server", g);
    }

    /**
     * Three groups: the host name, its request count and a per-type breakdown of six counters.
     */
    GroupedPanel formHost() {
	Group g[] = new Group[3];
	Field f[];
	f = new Field[1];
	f[0] = new Field("Hostname", false, 0, "host_info_name", 0, 20);
	g[0] = new Group("StatsHost", f, 1);
	f = new Field[1];
	f[0] = new Field("Requests", false, 0, "host_reqs", 0, 20);
	g[1] = new Group("Requests", f, 1);
	f = new Field[6];
	f[0] = new Field("Documents", false, 0, "host_docs", 0, 10);
	f[1] = new Field("Directories", false, 0, "host_dir", 0, 10);
	f[2] = new Field("SSI", false, 0, "host_ssi", 0, 10);
	f[3] = new Field("CGI", false, 0, "host_cgi", 0, 10);
	f[4] = new Field("Image Maps", false, 0, "host_imagemap", 0, 10);
	f[5] = new Field("Admin", false, 0, "host_admin", 0, 10);
	g[2] = new Group("Breakdown", f, 3);
	return new GroupedPanel("Server", "Host", g);
    }

    /**
     * Unlike the edit view's RemovablePort, this form is a plain GroupedPanel, with no host or
     * port link actions.
     */
    GroupedPanel formPort(Hashtable table) {
	Group g[] = new Group[2];
	Field f[];
	f = new Field[2];
	f[0] = new Field("IP Address", false, 0, "ip_address", 0);
	f[1] = new Field("Port", false, 0, "port_info_port", 0);
	g[0] = new Group("StatsIdentity", f, 1);
	// The accepts, keepalive and timeout counters share one group.
	f = new Field[3];
	f[0] = new Field("Accepts", false, 0, "port_accepts", 0, 10);
	f[1] = new Field("Persistent Connections", false, 0, "port_keepalives", 
		0, 10);
	f[2] = new Field("Timeouts", false, 0, "port_timeouts", 
		0, 10);
	g[1] = new Group("Persistent", f, 3);
	return new GroupedPanel("Server", "Port", g);
    }
}
