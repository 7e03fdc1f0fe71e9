package admin;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * A test class's session: the stand-in server and the applet, logged in as the administrator.
 */
public abstract class LoggedIn {
    /**
     * There is one session per test class, so its tests share the server, the applet and any state
     * they leave.
     */
    protected static Session s;

    @BeforeAll
    static void logIn() throws Exception {
        s = Session.loggedIn();
    }

    @AfterAll
    static void close() {
        s.close();
    }
}
