/*
 * Tests the edit and save cycle on the running configuration: values are stored on a tab change
 * and written by Save, a file changed by another writer offers a forced update, and each kind of
 * bad input shows its message while the form keeps what was typed.
 */
package admin;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import util.Screen;

import static org.junit.jupiter.api.Assertions.*;

class EditSaveTest extends LoggedIn {

    void save() {
        Screen.choose(s.applet, "Config", "Save");
    }

    @Test
    void aChangedFieldIsStoredOnTabChangeAndWrittenBySave() throws Exception {
        Screen.type(s.field("Server User"), "www");
        // The tab change is what stores the Server tab's edit into the form before Save.
        Screen.tab(s.view(), "Host");
        // the default host's Hostname is locked, and its other fields still save
        Screen.type(s.field("Doc Root"), "/var/http/docs2");
        save();
        Screen.answer("Saved configuration to disk.", "OK");
        String file = s.read("conf/httpd.conf");
        assertTrue(file.contains("server_user\twww"), file);
        // Cuts out the text between the entry for the host named Host and the next host entry, so
        // that doc_root is checked for that host alone.
        String host = file.split("host_info_name\tHost\n")[1].split("host_info_name")[0];
        assertTrue(host.contains("doc_root\t/var/http/docs2\n"), file);
        // After the first save the file carries ETag 2.
        assertTrue(file.contains("ETag\t2"), file);

        // another administrator saves the file meanwhile: the next save offers Force Update
        Files.writeString(s.conf("httpd.conf").toPath(), file.replace("ETag\t2", "ETag\t5") + "\n");
        Screen.tab(s.view(), "Server");
        Screen.type(s.field("Admin E-mail"), "web@localhost");
        save();
        // answer gives back the dialog's text, so the wording of the Precondition Failed message
        // can be checked as well.
        String shown = Screen.answer("Lost Update", "Force Update");
        assertTrue(shown.startsWith("Precondition Failed \n") && shown.contains("Do you want to force an update?"), shown);
        Screen.waitFor("the forced save", () -> s.read("conf/httpd.conf").contains("server_admin\tweb@localhost"));
        // The forced save writes ETag 3, one past the applet's last save at 2, not one past the 5
        // the other writer left.
        assertTrue(s.read("conf/httpd.conf").contains("ETag\t3"));
        assertTrue(s.read("events.log").contains("Lost update refused on httpd.conf"));

        // the next save goes through
        Screen.type(s.field("Admin E-mail"), "admin@localhost");
        save();
        Screen.waitFor("the next save", () -> s.read("conf/httpd.conf").contains("server_admin\tadmin@localhost"));
        // Once forced, the next save raises no Lost Update dialog.
        assertFalse(Screen.showing("Lost Update"));
    }

    @Test
    void aFieldThatFailsItsCheckShowsItsMessageAndKeepsTheForm() throws Exception {
        Screen.tab(s.view(), "Server");
        // An empty Server User is refused when saving.
        Screen.type(s.field("Server User"), "");
        save();
        Screen.answer("Server User cannot be empty.", "OK");
        Screen.type(s.field("Server User"), "nobody");
        Screen.type(s.field("Server Root"), "var");
        Screen.tab(s.view(), "Host");
        // A path without a leading slash is refused on a tab change too, and the typed text stays
        // in the field.
        Screen.answer("Server Root does not have a valid path", "OK");
        assertEquals("var", s.field("Server Root").getText());
        Screen.type(s.field("Server Root"), "/var/http");

        Screen.tab(s.view(), "Port #1");
        Screen.type(s.field("Port"), "80x");
        save();
        Screen.answer("Invalid port number.", "OK");
        Screen.type(s.field("Port"), Integer.toString(s.port));
        Screen.type(s.field("Request Timeout (secs)"), "6o");
        save();
        // Request Timeout is a whole-number field, so "6o" fails the check in Field.validateInput
        // with its label in the message.
        Screen.answer("Request Timeout (secs) must be a whole number.", "OK");
        assertEquals("6o", s.field("Request Timeout (secs)").getText());
        Screen.type(s.field("Request Timeout (secs)"), "60");

        Screen.choose(s.applet, "Hosts", "intranet");
        Screen.waitFor("the intranet host", () -> s.field("Hostname").getText().equals("intranet"));
        Screen.type(s.field("Hostname"), "Host");
        save();
        // Renaming intranet to the name of an existing host is refused.
        Screen.answer("Host Host already in use.", "OK");
        Screen.type(s.field("Hostname"), "intranet");
    }
}
