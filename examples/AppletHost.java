/*
 * Example: the applet's host. It plays the part of the browser that loads the administration
 * applet from the server's admin page, since no browser that runs applets can be had here:
 * a Frame holding admin.Admin, its document base the admin URL given, its code base that URL's
 * folder and no parameters; what a browser would show in its status line or open in a window
 * is printed to standard output.
 *
 * Run after the stand-in server: java -cp target/classes examples/AppletHost.java http://localhost:8080/admin/
 */

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * One object serves as both stub and context for a single applet, so getAppletContext returns this
 * and getApplets lists only that applet.
 */
public class AppletHost implements AppletStub, AppletContext {
    URL documentBase, codeBase;
    Applet applet = new admin.Admin();
    Frame frame = new Frame("Administration");

    public static void main(String[] args) throws Exception {
        new AppletHost(new URL(args[0]));
    }

    AppletHost(URL page) throws Exception {
        documentBase = page;
        codeBase = new URL(page, ".");
        // The stub is set before init because Applet.getCodeBase, getDocumentBase and getParameter
        // all go through it.
        applet.setStub(this);
        frame.add("Center", applet);
        frame.setSize(800, 640);
        frame.addWindowListener(new WindowAdapter() {
            // Stop and destroy run before exit so that closing the window gives the applet the
            // same chance to save as leaving the page.
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        // The frame is shown first. Then init, then validate to lay out what init added, and only
        // then start.
        frame.setVisible(true);
        applet.init();
        frame.validate();
        applet.start();
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return documentBase; }
    public URL getCodeBase() { return codeBase; }
    /**
     * Every parameter reads as null, so checks such as isSticky are always false here.
     */
    public String getParameter(String name) { return null; }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton(applet)); }
    public void showDocument(URL url) { showDocument(url, "_self"); }
    /**
     * Printed, not opened; the tests find the requested page in standard output.
     */
    public void showDocument(URL url, String target) { System.out.println("showDocument " + target + " " + url); }
    public void showStatus(String status) { System.out.println("status: " + status); }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
