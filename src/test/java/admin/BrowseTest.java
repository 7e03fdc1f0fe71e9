/*
 * Checks that the Configuration form shows the server's values on the Server, Host and Port tabs,
 * that the two listing choices sit side by side, and that the Hosts menu reloads the Host tab for
 * the chosen host.
 */
package admin;

import java.awt.Choice;

import org.junit.jupiter.api.Test;

import util.Screen;

import static org.junit.jupiter.api.Assertions.*;

class BrowseTest extends LoggedIn {

    @Test
    void tabsShowTheValuesAndTheHostsMenuSwitchesHost() {
        assertEquals("/var/http", s.field("Server Root").getText());

        Screen.tab(s.view(), "Host");
        assertEquals("default host", s.field("Hostname").getText());
        assertEquals("simple", ((Choice)Screen.widget(s.applet, "Directory Listing")).getSelectedItem());
        assertEquals("extended", ((Choice)Screen.widget(s.applet, "Format")).getSelectedItem());
        assertTrue(Screen.beside(s.applet, "Directory Listing") && Screen.beside(s.applet, "Format"));

        Screen.choose(s.applet, "Hosts", "intranet");
        // Switching host is not immediate, so the test waits for Hostname before it reads Doc
        // Root.
        Screen.waitFor("the intranet host", () -> s.field("Hostname").getText().equals("intranet"));
        assertEquals("/var/http/intranet", s.field("Doc Root").getText());

        Screen.tab(s.view(), "Port #1");
        assertEquals(Integer.toString(s.port), s.field("Port").getText());
        assertEquals("All", ((Choice)Screen.widget(s.applet, "IP Address")).getSelectedItem());
        Screen.tab(s.view(), "Port #2");
        // Port #2's values come after the tab changes, so this is waited for rather than asserted
        // at once.
        Screen.waitFor("port 8443", () -> s.field("Port").getText().equals("8443"));
    }
}
