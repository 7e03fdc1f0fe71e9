/*
 * Starts the AdminServer script in its own Java process on a free port with a temporary work
 * directory, waits for it to announce its URL, then starts AppletHost in this JVM against the
 * admin page and finds its window and applet. Standard output is copied into a buffer the tests
 * read to see status lines and shown documents. The remaining methods drive the login dialog and
 * the folder list and read the server's files under the work directory.
 */
package admin;

import java.awt.Frame;
import java.awt.TextComponent;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import util.Screen;

/**
 * The stand-in server started as the README starts it, and the applet started in its host
 * example against it.
 */
public class Session {
    public Process server;
    public File work;
    public int port;
    public Admin applet;
    public Frame frame;
    /** What the host printed: status lines and the documents it was asked to show. */
    public ByteArrayOutputStream printed = new ByteArrayOutputStream();

    public static Session start() throws Exception {
        Session s = new Session();
        // The port is taken from a socket bound to port 0 and closed again before the server binds
        // it.
        try (ServerSocket free = new ServerSocket(0)) {
            s.port = free.getLocalPort();
        }
        s.work = Files.createTempDirectory("server").toFile();
        String java = System.getProperty("java.home") + "/bin/java";
        s.server = new ProcessBuilder(java, "stubs/AdminServer.java", Integer.toString(s.port), s.work.getPath())
            .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(s.server.getInputStream()));
        String line;
        // Startup lines go to standard error until the line that gives the server's URL, so start
        // returns only once the server is listening.
        while ((line = out.readLine()) != null && !line.startsWith("AdminServer: http")) {
            System.err.println(line);
        }
        // The rest of the server's output is read and dropped, so the process cannot stall on a
        // full pipe.
        new Thread(() -> {
            try {
                while (out.readLine() != null) { }
            } catch (Exception e) { }
        }).start();
        PrintStream console = System.out;
        // Each byte goes to the old console and into printed; the lock matches printed() because
        // event-thread code writes while the test thread reads.
        System.setOut(new PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                console.write(b);
                synchronized (s.printed) {
                    s.printed.write(b);
                }
            }
        }, true));
        Thread host = new Thread(() -> {
            try {
                // AppletHost is reached by name through reflection and run with the admin page's
                // URL, as its own run line gives it.
                Class.forName("AppletHost").getMethod("main", String[].class)
                    .invoke(null, (Object)new String[] {"http://localhost:" + s.port + "/admin/"});
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // A daemon thread, so the host never keeps the JVM alive after the tests.
        host.setDaemon(true);
        host.start();
        s.frame = Screen.waitFor("the host's window", () -> {
            // The host titles its Frame "Administration"; only a showing one counts.
            for (Frame f : Frame.getFrames()) if (f.getTitle().equals("Administration") && f.isShowing()) return f;
            return null;
        });
        // The applet is the Frame's only child, added at Center.
        s.applet = (Admin)s.frame.getComponent(0);
        return s;
    }

    /** Started, logged in as the administrator and showing the Configuration folder. */
    public static Session loggedIn() throws Exception {
        Session s = start();
        s.login("admin", "admin");
        s.waitLabel("Configuration");
        return s;
    }

    public void login(String user, String password) {
        java.awt.Dialog d = Screen.dialog("Authenticate");
        Screen.type(Screen.field(d, "User"), user);
        Screen.type(Screen.field(d, "Password"), password);
        Screen.press(d, "OK");
    }

    public String label() {
        return Admin.folderLabel.getText();
    }

    public void waitLabel(String start) {
        // folderLabel is static and null until the applet has built it, hence the null check
        // before reading it.
        Screen.waitFor("the folder label " + start, () -> Admin.folderLabel != null && label().startsWith(start));
    }

    public String printed() {
        synchronized (printed) {
            return printed.toString();
        }
    }

    /** Opens a folder from the folder list. */
    public void folder(int index) {
        Screen.select(applet.folderList, index, false);
    }

    public CmdEdit config() {
        return applet.folderConfig;
    }

    public ViewEdit view() {
        return (ViewEdit)applet.folderConfig.view;
    }

    public TextComponent field(String label) {
        return Screen.field(applet, label);
    }

    public File conf(String name) {
        return new File(work, "conf/" + name);
    }

    public List<String> lines(String path) {
        try {
            return Files.readAllLines(new File(work, path).toPath(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // Read failures become unchecked so these methods can be used inside lambdas.
            throw new java.io.UncheckedIOException(e);
        }
    }

    public String read(String path) {
        // Lines are joined with "\n" and the final newline is dropped, which the tests' "\n"-based
        // matches rely on.
        return String.join("\n", lines(path));
    }

    public void close() {
        if (server != null) {
            server.destroy();
            try {
                // Waits up to ten seconds for the process to end; an interrupt simply ends the
                // wait.
                server.waitFor(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
        }
    }
}
