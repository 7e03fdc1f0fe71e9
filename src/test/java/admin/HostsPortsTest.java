package admin;

import org.junit.jupiter.api.Test;

import util.Screen;

import static org.junit.jupiter.api.Assertions.*;

class HostsPortsTest extends LoggedIn {

    /** Config > Save; the first save of the running file also says so. */
    static String save(String before) {
        Screen.choose(s.applet, "Config", "Save");
        String now = Screen.waitFor("the save", () -> {
            String file = s.read("conf/httpd.conf");
            return file.equals(before) ? null : file;
        });
        if (Screen.showing("Saved configuration to disk.")) Screen.answer("Saved configuration to disk.", "OK");
        return now;
    }

    @Test
    void newHostThenRemoveIt() {
        Screen.choose(s.applet, "Hosts", "New");
        Screen.waitFor("the new host", () -> s.field("Hostname").getText().equals("host3"));
        String file = save(s.read("conf/httpd.conf"));
        assertTrue(file.contains("host_info_name\thost3"), file);

        Screen.press(s.applet, "Remove Host");
        Screen.answer("Remove Host?", "Confirm");
        Screen.waitFor("the default host back", () -> s.field("Hostname").getText().equals("default host"));
        assertFalse(save(file).contains("host_info_name\thost3"));
    }

    @Test
    void newPortLinkAndUnlink() {
        Screen.choose(s.applet, "Ports", "New");
        Screen.waitFor("the new port's form", () -> s.field("Port").getText().equals(""));
        Screen.type(s.field("Port"), "8081");
        String file = save(s.read("conf/httpd.conf"));
        assertTrue(file.contains("port_info_port\t8081"), file);

        Screen.choose(s.applet, "Ports", "Port #2");
        Screen.waitFor("port 8443", () -> s.field("Port").getText().equals("8443"));
        file = save(file);
        assertTrue(file.matches("(?s).*port_info_port\t8443\n[^\n]*(\n[^\n]*)*hosts_supported_info\\d\tHost.*"), file);

        Screen.press(s.applet, "Unlink Port from Host");
        Screen.answer("Unlink Port #2 from host [default]?", "Confirm");
        String unlinked = save(file);
        String port8443 = unlinked.substring(unlinked.indexOf("port_info_port\t8443"));
        assertFalse(port8443.contains("\tHost\n"), unlinked);
    }
}
