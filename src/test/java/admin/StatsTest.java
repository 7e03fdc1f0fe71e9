/*
 * Checks the statistics view's counters through the Stats and Hosts menus. The connection and
 * cache counts grow on Update and drop on Reset. After a host is chosen, that host's request count
 * grows on Update, while the intranet host shows zero requests.
 */
package admin;

import org.junit.jupiter.api.Test;

import util.Screen;

import static org.junit.jupiter.api.Assertions.*;

class StatsTest extends LoggedIn {

    /**
     * Reads the labelled field as an int. A blank or non-numeric field throws
     * NumberFormatException, which Screen.waitFor catches and treats like a false result, so the
     * waits below keep polling instead of failing.
     */
    static int number(String label) {
        return Integer.parseInt(s.field(label).getText());
    }

    @Test
    void countersUpdateResetAndHosts() {
        s.folder(3);
        s.waitLabel("Server Stats for [running] (httpd.conf)");
        int connections = number("Connections");
        assertTrue(connections > 0);
        assertTrue(number("Cache Accesses") > 0);

        Screen.choose(s.applet, "Stats", "Update");
        Screen.waitFor("more connections", () -> number("Connections") > connections);

        Screen.choose(s.applet, "Stats", "Reset");
        Screen.waitFor("the counters back at 0", () -> number("Cache Accesses") == 0 && number("Connections") < connections);

        Screen.choose(s.applet, "Hosts", "[default]");
        Screen.waitFor("the default host's counters", () -> number("Admin") > 0);
        int requests = number("Requests");
        Screen.choose(s.applet, "Stats", "Update");
        Screen.waitFor("the host's requests grown", () -> number("Requests") > requests);
        Screen.choose(s.applet, "Hosts", "intranet");
        Screen.waitFor("the intranet host", () -> s.field("Hostname").getText().equals("intranet"));
        assertEquals(0, number("Requests"));
    }
}
