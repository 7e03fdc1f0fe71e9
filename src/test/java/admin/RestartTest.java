/*
 * Tests Config > Restart with files made from the running configuration: a good copy restarts, as
 * does [builtin], opening read-only, and a missing file, one without the Host entry or one with
 * SSL enabled are each refused with their reason.
 */
package admin;

import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import util.Screen;

import static org.junit.jupiter.api.Assertions.*;

class RestartTest {
    static Session s;

    @BeforeAll
    static void open() throws Exception {
        s = Session.start();
        // Every file here is a copy of the running httpd.conf, altered only where the named case
        // needs it.
        String good = s.read("conf/httpd.conf");
        Files.writeString(s.conf("other.conf").toPath(), good);
        Files.writeString(s.conf("gone.conf").toPath(), good);
        Files.writeString(s.conf("nohost.conf").toPath(), good.replace("host_info_name\tHost", "host_info_name\twww"));
        Files.writeString(s.conf("ssl.conf").toPath(), good.replace("ssl_enable\tno", "ssl_enable\tyes"));
        s.login("admin", "admin");
        s.waitLabel("Configuration");
    }

    @AfterAll
    static void close() {
        s.close();
    }

    static String restart(String name, String title) {
        Screen.choose(s.applet, "Config", "Restart...");
        Screen.press(Screen.pick("Restart Server", name), "Restart");
        // A restart that succeeds first shows the timeout notice; answer then gives the text of
        // the titled dialog.
        if (title.equals("Restarted")) Screen.dialog("Will timeout in 30 seconds");
        return Screen.answer(title, "OK");
    }

    @Test
    void restartRunsTheChosenFile() {
        assertTrue(restart("other.conf", "Restarted").contains("Restart Succeeded."));
        s.waitLabel("Configuration other.conf");
        assertTrue(s.read("events.log").contains("Server restarted with configuration other.conf"));

        assertTrue(restart("[builtin]", "Restarted").contains("Restart Succeeded."));
        // [builtin] opens as a read-only configuration.
        s.waitLabel("Read Only Configuration [builtin]");
    }

    @Test
    void eachRefusedRestartIsExplained() throws Exception {
        // Deleted on disk here, so the server finds no file when asked to restart with it.
        Files.delete(s.conf("gone.conf").toPath());
        assertTrue(restart("gone.conf", "Restart Failed").contains("File was not found"));
        assertTrue(restart("nohost.conf", "Restart Failed").contains("File is not a valid SWS configuration"));
        assertTrue(restart("ssl.conf", "Restart Failed").contains("There is no port available for Admin GUI to function"));
    }
}
