/*
 * Tests the Hosts and Ports menus and the Remove Host and Unlink buttons, checking each change in
 * httpd.conf as saved through Config > Save.
 */
package admin;

import org.junit.jupiter.api.Test;

import util.Screen;

import static org.junit.jupiter.api.Assertions.*;

class HostsPortsTest extends LoggedIn {

    /** Config > Save, and the file once the server has saved it; the first save of the running file also says so. */
    static String save() {
        // Saves are counted in the event log before and after, so the method returns only once the
        // server has written this save.
        long saved = saves();
        Screen.choose(s.applet, "Config", "Save");
        Screen.waitFor("the save", () -> saves() > saved);
        Screen.settle();
        // The message is dismissed only if it shows, since later saves do not raise it.
        if (Screen.showing("Saved configuration to disk.")) Screen.answer("Saved configuration to disk.", "OK");
        return s.read("conf/httpd.conf");
    }

    static long saves() {
        return s.lines("events.log").stream().filter(l -> l.endsWith("Configuration httpd.conf saved")).count();
    }

    @Test
    void newHostThenRemoveIt() {
        Screen.choose(s.applet, "Hosts", "New");
        // A new host comes up in the form named host3.
        Screen.waitFor("the new host", () -> s.field("Hostname").getText().equals("host3"));
        String file = save();
        assertTrue(file.contains("host_info_name\thost3"), file);

        Screen.press(s.applet, "Remove Host");
        Screen.answer("Remove Host?", "Confirm");
        Screen.waitFor("the default host back", () -> s.field("Hostname").getText().equals("default host"));
        // the removal ends with the menus built again, without host3
        Screen.waitFor("host3 gone from the Hosts menu", () -> {
            java.awt.Choice hosts = Screen.find(s.applet, java.awt.Choice.class, c -> c.getItemCount() > 0 && c.getItem(0).equals("Hosts"));
            return java.util.stream.IntStream.range(0, hosts.getItemCount()).noneMatch(i -> hosts.getItem(i).equals("host3"));
        });
        // The text saved before the removal also listed host3 in a hosts_supported_info entry, so
        // the later check covers both places.
        assertTrue(file.contains("hosts_supported_info2\thost3"), file);
        String removed = save();
        assertFalse(removed.contains("host3"), removed);
    }

    @Test
    void newPortLinkAndUnlink() {
        Screen.choose(s.applet, "Ports", "New");
        // A new port's form starts with an empty Port field.
        Screen.waitFor("the new port's form", () -> s.field("Port").getText().equals(""));
        Screen.type(s.field("Port"), "8081");
        String file = save();
        assertTrue(file.contains("port_info_port\t8081"), file);

        Screen.choose(s.applet, "Ports", "Port #2");
        Screen.waitFor("port 8443", () -> s.field("Port").getText().equals("8443"));
        file = save();
        // After the port 8443 entry, some later line of the file must be a hosts_supported_info
        // entry naming Host.
        assertTrue(file.matches("(?s).*port_info_port\t8443\n[^\n]*(\n[^\n]*)*hosts_supported_info\\d\tHost.*"), file);

        Screen.press(s.applet, "Unlink Port from Host");
        Screen.answer("Unlink Port #2 from host [default]?", "Confirm");
        // Unlinking takes the port's tab away from the view.
        Screen.waitFor("the port's tab gone", () -> !s.view().getCurrentFolder().equals("Port #2"));
        String unlinked = save();
        String port8443 = unlinked.substring(unlinked.indexOf("port_info_port\t8443"));
        // From the 8443 entry onward the file no longer names Host as a linked host.
        assertFalse(port8443.contains("\tHost\n"), unlinked);
    }
}
