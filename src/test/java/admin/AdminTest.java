/*
 * Tests the folder list against the Configuration form: an edit survives a trip to another folder
 * and back, stopping the applet writes pending edits to httpd.conf, and a form that fails its
 * check keeps its folder.
 */
package admin;

import java.awt.EventQueue;

import org.junit.jupiter.api.Test;

import util.Screen;

import static org.junit.jupiter.api.Assertions.*;

class AdminTest extends LoggedIn {

    @Test
    void switchingFoldersKeepsTheFormAndLeavingThePageSavesIt() {
        Screen.type(s.field("Server User"), "www");
        s.folder(2);
        s.waitLabel("Event Log");
        s.folder(0);
        s.waitLabel("Configuration httpd.conf");
        assertEquals("www", s.field("Server User").getText());

        Screen.type(s.field("Admin E-mail"), "web@localhost");
        // stop and destroy run on the event thread, as a browser leaving the page would call them;
        // the save is then waited for in the file, not assumed.
        EventQueue.invokeLater(() -> {
            s.applet.stop();
            s.applet.destroy();
        });
        String file = Screen.waitFor("the changes saved", () -> {
            String f = s.read("conf/httpd.conf");
            return f.contains("server_admin\tweb@localhost") ? f : null;
        });
        assertTrue(file.contains("server_user\twww"), file);
    }

    @Test
    void aFormThatFailsItsCheckKeepsTheFolder() {
        Screen.type(s.field("Server User"), "");
        s.folder(3);
        Screen.answer("Server User cannot be empty.", "OK");
        assertTrue(s.label().startsWith("Configuration"));
        // Puts back a valid value, because every test in this class shares one logged-in session.
        Screen.type(s.field("Server User"), "nobody");
    }
}
