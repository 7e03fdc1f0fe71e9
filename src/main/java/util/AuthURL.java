package util;

import java.awt.Event;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import util.modal.ModalDialog;
import util.modal.ModalDialogInterface;

/**
 * makes http connection and does authentication on responses from web server.
 * If a response needs admin authentication and there are required hash values,
 * it handles the request automatically, popping up a modal dialog requesting
 * information from the user if needed.
 */

public class AuthURL  implements ModalDialogInterface {
    /**
     * Request path sent on the request line; built from the URL's ref plus the uri argument, and
     * may be extended later by appendURI.
     */
    String uri;
    String host;
    int port;
    Hashtable requestHeader = new Hashtable();
    Vector postBuffer;
    int postBufferLength;

    /**
     * Static, so the user:realm:password digest and credentials are shared by every AuthURL and
     * survive across requests until reset clears the user.
     */
    static String a1_digest;
    static String user, realm, password;
    String domain, algorithm;
    AuthURLInterface more;

    private static ModalDialog dialog;

    String method;
    Socket socket;
    DataInputStream input;
    PrintStream output;

    GroupedPanel panel;
    boolean posted;
    String expectedAction;

    Hashtable responseHeader;
    String statusMsg;
    String nonce;
    int statusCode;
    String a2_digest;

    /**
     * Static guard shared by all instances: while set, connect returns 0 immediately, so only one
     * request runs at a time; close_sub clears it.
     */
    static boolean connectInProgress;

    final static public int HS_CONTINUE = 100;
    final static public int HS_OK = 200;
    final static public int HS_AUTH_REQUIRED = 401;
    final static public int HS_PRECONDITION_FAILED = 412;
    final static public int HS_SERVICE_UNAVAILABLE = 503;

    final static public int HS_ADMIN_RESTART_FILE_NOTFOUND = 520;
    final static public int HS_ADMIN_RESTART_ERROR_CONFIG = 521;
    final static public int HS_ADMIN_RESTART_NO_ADMIN_PORT = 522;
    final static public int HS_ADMIN_RESTART_NETBIND_ERROR = 523;

    final static public int HS_GENERIC_CONNECTION_ERROR = -1; //non HTTP error

/**
  * Constructor: create an AuthURL object for http connection to a web server
  *
  * @param url     server to connect to
  * @param uri     path of the request
  * @param method  request method
  * @param more    interface to startup containing points to call back on success
  */

public AuthURL(URL url, String uri, String method, AuthURLInterface more) {
    this.method = method;
    this.more = more;
    this.host = url.getHost();
    // URL.getPort returns -1 when the URL names no port, so fall back to the HTTP default.
    this.port = url.getPort(); if (port < 0) port = 80;
    // Only a URL ref (the part after #) is used as a path prefix; without one the uri argument
    // stands alone.
    this.uri = url.getRef();
    if (this.uri == null) { // null ==> does not start with #
        this.uri = uri;
    } else {
        this.uri += uri;
    }
}

    public void appendURI(String extra) {
        uri += extra;
    }

    public String getStatusMsg() {
        return(statusMsg);
    }

    public int getStatusCode() {
        return(statusCode);
    }

    public void setAuthURLInterface(AuthURLInterface newmore) {
        more = newmore;
    }
/* --message-handling------------------------------------------------------*/

private void open() throws Exception {
    statusMsg = "";
    try {
        socket = new Socket (host, port);
        input = new DataInputStream(socket.getInputStream());
        output = new PrintStream(socket.getOutputStream());
    } catch (Exception e) {
        socket = null;
        statusMsg = "Open " + e;
        Debug.println(statusMsg);
        throw(new Exception("Socket Open " + e));
    }
}

private void writeRequestHeader() throws Exception {
    try {
        // HTTP/1.0 request line; the header lines that follow use println, so their line ending is
        // the platform's, not necessarily CRLF.
        output.print(method + " " + uri + " HTTP/1.0\r\n");
        Enumeration e = requestHeader.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            String val = (String) requestHeader.get(key);
            output.println(key + ": " + val);
        }
        // The blank line ends the header block; without it the server keeps waiting for more
        // headers.
        output.print("\r\n");
    } catch (Exception e) {
        statusMsg = "Request " + e;
        Debug.println(statusMsg);
        throw(new Exception("Socket Write " + e));
    }
}

private void postBody() {
    for (int i = 0; i < postBuffer.size(); i++) {
        String line = (String) postBuffer.elementAt(i);
        output.println(line);
    }
}

/**
 * Runs one full exchange and reports any I/O failure as HS_GENERIC_CONNECTION_ERROR (-1) instead
 * of throwing.
 */
private int connect_sub() {
    statusCode = 0;
    try {
        open();
        writeRequestHeader();
        statusCode = readResponseHeader();
        // A POST body is sent only after the server answers 100 Continue; the second header read
        // then gives the real status.
        if ((statusCode == HS_CONTINUE) && (method.equals("POST"))) {
            postBody();
            statusCode = readResponseHeader();
        }
    } catch (Exception e) {
        Debug.println("connect_sub() : " + e.toString());
        statusCode = HS_GENERIC_CONNECTION_ERROR;
    }
    return(statusCode);
}

private int readResponseHeader() throws Exception {
    responseHeader = new Hashtable();
    // Left as 503 if parsing throws before the status line is read.
    statusCode = HS_SERVICE_UNAVAILABLE; /*default answer*/
    try {
        String line = input.readLine();
        Debug.println("line " + line);
        // Status line such as "HTTP/1.0 401 Unauthorized": the first token is skipped, the second
        // is the code, and the rest are joined into statusMsg, each followed by a space. Each
        // status line starts the message afresh, so a "100 Continue" leaves no words behind.
        StringTokenizer st = new StringTokenizer(line, ": ");
        st.nextToken(); // protocol version
        responseHeader.put("status", st.nextToken());
        statusMsg = "";
        while (st.hasMoreTokens()) {
            statusMsg += st.nextToken();
            statusMsg += " "; /*for spaces*/
        }
        while (true) {
            line = input.readLine();
            // An empty line marks the end of the headers; a null line (closed stream) throws and
            // becomes a "Socket read" exception.
            if (line.length() == 0) break;
            st = new StringTokenizer(line, ": ");
            String s = st.nextToken();
            // Switching the delimiter set to empty returns the rest of the line, so a value keeps
            // its inner colons and spaces, e.g. "Host: a:80" keeps "a:80" whole; the ": " that
            // hasMoreTokens no longer skips is dropped here.
            String val = st.nextToken("").replaceFirst("^[: ]+", "");
            responseHeader.put(s, val);
            Debug.println("key " + s + "val " + val);
        }
        statusCode = Integer.parseInt((String)responseHeader.get("status"));
        Debug.println("readResponseHeader() statusCode " + statusCode);
    } catch (Exception e) {
        throw(new Exception("Socket read " + e));
    }
    return(statusCode);
}

/**
 * Expects an "Admin-Authenticate: Digest k="v", ..." header; stores nonce, realm, domain and
 * algorithm, and returns whether stale is "true"; a challenge with no stale field is not stale. A
 * missing header throws NullPointerException.
 */
private boolean parseChallenge() {
    String digest = (String)responseHeader.get("Admin-Authenticate");
    String vars = "Digest ";
    digest = digest.substring(vars.length(), digest.length());
    Hashtable h = parms(digest);
    nonce = (String)h.get("nonce");
    realm = (String)h.get("realm");
    domain = (String)h.get("domain");
    algorithm = (String)h.get("algorithm");
    String stale = (String)h.get("stale");
    return "true".equals(stale);
}

/**
 * Headers are kept only for POST; for other methods the call does nothing.
 */
public void setRequestProperty(String key, String val) {
    if (method.equals("POST")) {
        requestHeader.put(key, val);
    }
}

/**
 * For POST this is what actually sends the request: the Content-Length comes from the buffered
 * body, and the exchange runs through connect.
 */
public boolean close() { // called after print statements
    boolean ok = true;
    if (method.equals("POST")) {
        requestHeader.put("Content-Length",
                          Integer.toString(postBufferLength));
        ok = (connect() == 1);
    }
    close_sub();
    return(ok);
}

private void close_sub() {
    try {
        output.close();
        input.close();
        socket.close();
    } catch (Exception e) {
        Debug.println("Close: " + e);
    }
    // Always cleared, even when closing fails, so later connect calls are not blocked.
    connectInProgress = false;
}

/** Return -1 if something is wrong with the connection to the server.
  * Return 1 if everything seems to be ok and the call succeeded.
  * If the caller needs more interaction with the server, return 0.
  */
public int connect() { // initiates communication with server
    // Another request is still running; the caller is told more interaction is needed.
    if (connectInProgress) return 0;
    if (method.equals("POST")) {
        // The first connect on a POST only prepares an empty body buffer; the request is sent
        // later by close, once Content-Length has been set.
        if (requestHeader.get("Content-Length") == null) {
            postBuffer = new Vector(100);
            postBufferLength = 0;
            return 1;  // true
        }
    }
    Debug.println("connect..");
    connectInProgress = true;
    connect_sub();
    Debug.println("connect() " + statusCode);
    int ret = handleResponse(statusCode);
    if (ret == -1) {
        // On 401, handleResponse gives -1 only when the retry with cached credentials failed, so
        // ask the user again instead of reporting an error.
        if (statusCode == HS_AUTH_REQUIRED) {
            askUser();
            ret = 0;
        }
    }
    return ret;
}

/** Just like connect, except fatal message window produced on -1 */
public void connectOrFatal() {
    if (connect() == -1) {
        fatal(statusMsg);
    }
}

/** The fatal message window, telling the user to check the server and reload. */
public static void fatal(String reason) {
    new Message("Fatal", "An internal error occurred: " + reason
                         + "\n"
                         + "To continue, please check the server and\n"
                         + " reload the Administration.");
}

/**
 * Maps a status to 1 (ok), 0 (waiting for the user) or -1 (failure). Request headers are cleared
 * at the end so a stale Admin-Authorization is not sent again.
 */
private int handleResponse(int statusCode) {
    int ret = 1;
    switch(statusCode) {
        case HS_OK:
            break;
        case HS_AUTH_REQUIRED:
            close_sub();
            boolean stale = parseChallenge();
            // A stale nonce means the cached credentials still hold, so only the response digest
            // is recomputed with the new nonce; otherwise the uri digest is rebuilt too.
            if (!stale) {
                if (user == null) {
                    askUser();
                    // Returns before requestHeader is reset; the dialog's waiter finishes the
                    // login.
                    return 0;
                }
                md5_uri();
            }
            boolean ok = md5_nonce();
            if (!ok) {
                ret = -1;
            }
            break;
        case HS_PRECONDITION_FAILED:
            ret = -1;
            break;
        default:
            ret = -1;
            close_sub();
            break;
    }
    requestHeader = new Hashtable();
    return(ret);
}

public String readLine() throws Exception {
    try {
        return(input.readLine());
    } catch (IOException e) {
        throw(new Exception("readLine:" + e));
    }
}

public void println(String s) {
    postBuffer.addElement(s);
    // Counts each line plus one byte for its newline, e.g. "a=1" adds 4; this matches
    // Content-Length only where println writes a single "\n".
    postBufferLength += s.length() +1; // +1 for \n
}

/* --authentication-helpers-----------------------------------------------*/

void askUser() {
    String buttonNames[] = {"OK", "Cancel"};
    panel = form();
    Hashtable t = new Hashtable();
    t.put("realm", realm);
    t.put("user", "");
    t.put("password", "");
    panel.load(t, true);
    expectedAction = buttonNames[0];
    String msg = "Please enter your username and password for realm " + realm;
    dialog = new ModalDialog("Authenticate", panel, buttonNames, this, msg);
    dialog.show();
    panel.setFocus("User");

    // waits for the dialog to close, then authenticates if OK was chosen
    new AuthWaiter(dialog, this).go();
}

public static void reset() {
    user = null;
    if (dialog != null) {
        dialog.closeDialog();
    }
}

/**
  * Disposes of the authentication dialog if it is showing.
  */
public static void disposeAuthDialog() {
    if (dialog != null) {
        dialog.dispose();
    }
}

private GroupedPanel form() {
    Group[] g = {new Group("Auth", new Field[] {
                     new Field("Realm", false, 0, "realm",
                               0, 15),
                     new Field("User", true, 0, "user",
                               0, 15),
                     new Field("Password", true,
                               3, "password",
                               0, 15)
                 }, 3)
    };
    return(new GroupedPanel("Authorization", null, g));
}

public synchronized boolean moreAction(Event e, Object arg) {
    // Returning false keeps the dialog open, so OK with an empty user or password is refused.
    posted = ((String)arg).equals(expectedAction);
    if (posted) {
        try {
            panel.store();
        } catch (Exception ex) {
            return false;
        }
        String user = (String)panel.table.get("user");
        String password = (String)panel.table.get("password");
        if (user.equals("") || password.equals("")) return false;
    }
    return true;
}

/**
 * a2 = MD5(method ":" domain); the domain from the challenge takes the place of the request uri.
 */
void md5_uri() {
    StringBuffer a = new StringBuffer(method);
    a.append(":");
    a.append(domain);
    MD5 m = new MD5();
    m.update(a.toString());
    a2_digest = m.finish();
}

boolean isAuthSuccessful(int statusCode) {
    if (statusCode != HS_OK) return false;
    return true;
}

/**
 * response = MD5(a1 ":" nonce ":" a2); sends the Admin-Authorization header, repeats the request,
 * and calls authDoit only on 200.
 */
boolean md5_nonce() {
    StringBuffer md5 = new StringBuffer(a1_digest);
    md5.append(":");
    md5.append(nonce);
    md5.append(":");
    md5.append(a2_digest);
    MD5 m = new MD5();
    m.update(md5.toString());
    String response = m.finish();
    StringBuffer header = new StringBuffer("Digest ");
    header.append("username=\"" + user + "\"");
    header.append(", realm=\"" + realm + "\"");
    header.append(", nonce=\"" + nonce + "\"");
    header.append(", uri=\"" + domain + "\"");
    header.append(", algorithm=\"" + algorithm + "\"");
    header.append(", response=\"" + response + "\"");
    String s = header.toString();
    requestHeader.put("Admin-Authorization", s);
    int ret = connect_sub();
    boolean isauth = isAuthSuccessful(ret);
    if (more != null) {
        if (isauth) {
            more.authDoit(statusCode);
        }
    }
    return isauth;
}

/**
 * Splits 'k="v", k2="v2"' on commas, and each value on quotes, so a value with a comma or a quote
 * inside is split apart.
 */
private Hashtable parms(String s) {
    Hashtable h = new Hashtable();
    StringTokenizer st = new StringTokenizer(s, ",");
    while (st.hasMoreTokens()) {
        String t = st.nextToken();
        StringTokenizer s2 = new StringTokenizer(t, "=\" ");
        String key = s2.nextToken();
        s2.nextToken("\"");
        String val = s2.nextToken("\"");
        h.put(key, val);
    }
    return(h);
}
}
