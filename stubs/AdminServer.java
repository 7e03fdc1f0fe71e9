/*
 * Stand-in for the web server that the administration applet manages. The real server is not part
 * of this project and cannot be had here; this small working replacement plays it so that the
 * applet can be run and tested:
 *   - the admin service under /sws-administration/, behind the applet's digest login: the list of
 *     configuration files, reading and writing them (with ETag lost-update checks), delete, restart
 *     (hup), statistics and their reset, the event log and the request logs;
 *   - the applet's code base: any other GET path is a file under web/;
 *   - a mail server on port 25 of this machine that keeps what Feedback sends.
 * Everything it counts and logs is its own work. Its state lives in the working folder: conf/ (the
 * configuration files), builtin.conf, events.log, logs/ (the request logs) and mail/.
 *
 * Run from the project root: java stubs/AdminServer.java PORT WORKDIR [USER PASSWORD]
 * (the administrator is admin / admin unless given).
 */

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.*;

public class AdminServer {
    static final String DOMAIN = "/sws-administration/";
    static final String REALM = "Web Server Administration";
    static final String RUNNING = "[running]", BUILTIN = "[builtin]";

    static int port;
    static File work, confDir, web = new File("web");
    static String user = "admin", password = "admin";
    static final Set<String> nonces = Collections.synchronizedSet(new HashSet<>());

    static Conf running;
    static String origin = "httpd.conf";
    static long started = System.currentTimeMillis(), busyNanos;
    static final Map<String, Long> counters = new HashMap<>();
    static final Map<String, Long> cache = new HashMap<>();
    static int mailCount;

    public static void main(String[] args) throws Exception {
        port = Integer.parseInt(args[0]);
        work = new File(args[1]);
        if (args.length >= 4) {
            user = args[2];
            password = args[3];
        }
        confDir = new File(work, "conf");
        confDir.mkdirs();
        File seed = new File(confDir, "httpd.conf");
        if (!seed.exists()) {
            String text = new String(Files.readAllBytes(Paths.get("stubs/httpd.conf")), StandardCharsets.UTF_8);
            Files.write(seed.toPath(), text.replace("@PORT@", Integer.toString(port)).getBytes(StandardCharsets.UTF_8));
            Files.copy(Paths.get("stubs/builtin.conf"), new File(work, "builtin.conf").toPath(),
                       StandardCopyOption.REPLACE_EXISTING);
        }
        running = Conf.read(seed);
        event("Server started with configuration " + origin);
        startMail();
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("AdminServer: http://localhost:" + port + "/admin/ (user " + user + ")");
        while (true) {
            Socket s = ss.accept();
            new Thread(() -> serve(s)).start();
        }
    }

    /* ---- one configuration: server tags, hosts, ports ---- */

    static class Conf {
        LinkedHashMap<String, String> server = new LinkedHashMap<>();
        List<LinkedHashMap<String, String>> hosts = new ArrayList<>(), ports = new ArrayList<>();

        static Conf read(File f) throws IOException {
            Conf c = new Conf();
            Map<String, String> cur = c.server;
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                int tab = line.indexOf('\t');
                if (tab < 0) continue;
                String tag = line.substring(0, tab);
                if (tag.equals("host_info_name")) c.hosts.add((LinkedHashMap<String, String>)(cur = new LinkedHashMap<>()));
                else if (tag.equals("port_info_port")) c.ports.add((LinkedHashMap<String, String>)(cur = new LinkedHashMap<>()));
                cur.put(tag, line.substring(tab + 1));
            }
            return c;
        }

        /** The body of a POST: "tag value" lines; host_info_name starts a host, portip a port. */
        static Conf fromPost(List<String> lines) {
            Conf c = new Conf();
            Map<String, String> cur = c.server;
            List<String> supported = null;
            for (String line : lines) {
                int sp = line.indexOf(' ');
                String tag = sp < 0 ? line : line.substring(0, sp), val = sp < 0 ? "" : line.substring(sp + 1);
                if (tag.length() == 0) continue;
                if (tag.equals("host_info_name")) {
                    endPort(cur, supported);
                    supported = null;
                    c.hosts.add((LinkedHashMap<String, String>)(cur = new LinkedHashMap<>()));
                    cur.put(tag, val);
                } else if (tag.equals("portip")) {
                    endPort(cur, supported);
                    supported = new ArrayList<>();
                    c.ports.add((LinkedHashMap<String, String>)(cur = new LinkedHashMap<>()));
                    cur.put("port_info_port", val.substring(val.lastIndexOf(':') + 1));
                } else if (supported != null && tag.equals("port_in_pool")) {
                    cur.put("port_pool_info", val);
                } else if (supported != null && tag.equals("hosts_supported")) {
                    supported.add(val);
                } else if (!tag.equals("my_port_id") && !tag.startsWith("server_info_interface")) {
                    cur.put(tag, val);
                }
            }
            endPort(cur, supported);
            return c;
        }

        static void endPort(Map<String, String> port, List<String> supported) {
            if (supported == null || supported.isEmpty()) return;
            port.keySet().removeIf(k -> k.startsWith("hosts_supported_info"));
            for (int i = 0; i < supported.size(); i++) port.put("hosts_supported_info" + i, supported.get(i));
            port.put("supported_count_info", Integer.toString(supported.size()));
        }

        Map<String, String> host(String name) {
            for (Map<String, String> h : hosts) if (name.equals(h.get("host_info_name"))) return h;
            return null;
        }

        /** 0 when it can run; else 521 (not a valid configuration) or 522 (no port for the admin). */
        int check() {
            if (host("Host") == null) return 521;
            boolean plain = false;
            for (Map<String, String> p : ports) {
                try {
                    Integer.parseInt(p.get("port_info_port"));
                } catch (Exception e) {
                    return 521;
                }
                plain |= !"yes".equals(p.get("ssl_enable"));
            }
            return plain ? 0 : 522;
        }

        String text(boolean withInterfaces, boolean withCounters) {
            StringBuilder b = new StringBuilder();
            put(b, server);
            if (withInterfaces) {
                List<String> ips = interfaces();
                b.append("server_info_interfaces\t").append(ips.size()).append('\n');
                for (int i = 0; i < ips.size(); i++) b.append("server_info_interface_ip").append(i).append('\t').append(ips.get(i)).append('\n');
            }
            if (withCounters) serverCounters(b);
            for (Map<String, String> h : hosts) {
                put(b, h);
                if (withCounters) for (String k : HOST_COUNTERS) b.append(k).append('\t').append(count(h.get("host_info_name") + "." + k)).append('\n');
            }
            for (Map<String, String> p : ports) {
                put(b, p);
                boolean ours = Integer.toString(port).equals(p.get("port_info_port"));
                if (withCounters) for (String k : PORT_COUNTERS) b.append(k).append('\t').append(ours ? count(k) : 0).append('\n');
            }
            return b.toString();
        }

        static void put(StringBuilder b, Map<String, String> m) {
            for (Map.Entry<String, String> e : m.entrySet()) b.append(e.getKey()).append('\t').append(e.getValue()).append('\n');
        }
    }

    static List<String> interfaces() {
        List<String> ips = new ArrayList<>();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
                for (InetAddress a : Collections.list(ni.getInetAddresses()))
                    if (a instanceof Inet4Address) ips.add(a.getHostAddress());
        } catch (SocketException e) {
            ips.add(InetAddress.getLoopbackAddress().getHostAddress());
        }
        Collections.sort(ips);
        return ips;
    }

    /* ---- counters ---- */

    static final String[] HOST_COUNTERS = {"host_reqs", "host_docs", "host_dir", "host_ssi", "host_cgi", "host_imagemap", "host_admin"};
    static final String[] PORT_COUNTERS = {"port_accepts", "port_keepalives", "port_timeouts"};

    static void bump(String key) {
        synchronized (counters) {
            counters.merge(key, 1L, Long::sum);
        }
    }

    static long count(String key) {
        synchronized (counters) {
            return counters.getOrDefault(key, 0L);
        }
    }

    static void serverCounters(StringBuilder b) {
        long elapsed = System.currentTimeMillis() - started;
        b.append("server_version\tAdminServer stand-in 1.0\n");
        b.append("server_elapsed_time\t").append(elapsed / 1000).append('\n');
        double load;
        synchronized (counters) {
            load = elapsed > 0 ? busyNanos / 1e6 / elapsed * 100 : 0;
        }
        b.append("server_load\t").append(String.format(Locale.ROOT, "%.2f", load)).append('\n');
        for (String k : new String[] {"server_accepts", "server_hits", "server_misses", "server_replaces", "server_stat_hits", "server_stat_misses"})
            b.append(k).append('\t').append(count(k)).append('\n');
    }

    /* ---- one HTTP/1.0 exchange ---- */

    static class Request {
        String method, uri, path, query = "";
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        InputStream in;
        OutputStream out;
        String host = "Host";
        int status;
        long bytes;
    }

    static void serve(Socket s) {
        bump("server_accepts");
        bump("port_accepts");
        long t0 = System.nanoTime();
        Request r = new Request();
        try (Socket sock = s) {
            int timeout = 60;
            synchronized (AdminServer.class) {
                for (Map<String, String> p : running.ports)
                    if (Integer.toString(port).equals(p.get("port_info_port")))
                        try { timeout = Integer.parseInt(p.get("request_timeout")); } catch (Exception e) { }
            }
            sock.setSoTimeout(timeout * 1000);
            r.in = new BufferedInputStream(sock.getInputStream());
            r.out = new BufferedOutputStream(sock.getOutputStream());
            String line = readLine(r.in);
            if (line == null) return;
            String[] parts = line.split(" ");
            if (parts.length < 2) {
                send(r, 400, "Bad Request", null, "Bad request\n");
                return;
            }
            r.method = parts[0];
            r.uri = parts[1];
            while ((line = readLine(r.in)) != null && line.length() > 0) {
                int colon = line.indexOf(':');
                if (colon > 0) r.headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            int q = r.uri.indexOf('?');
            r.path = q < 0 ? r.uri : r.uri.substring(0, q);
            if (q >= 0) r.query = r.uri.substring(q + 1);
            String hostHeader = r.headers.get("Host");
            synchronized (AdminServer.class) {
                if (hostHeader != null && running.host(hostHeader.replaceFirst(":.*", "")) != null)
                    r.host = hostHeader.replaceFirst(":.*", "");
            }
            bump(r.host + ".host_reqs");
            dispatch(r);
            r.out.flush();
            logRequest(r, sock, t0);
        } catch (SocketTimeoutException e) {
            bump("port_timeouts");
        } catch (IOException e) {
            // the client went away
        } finally {
            synchronized (counters) {
                busyNanos += System.nanoTime() - t0;
            }
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') b.write(c);
        if (c < 0 && b.size() == 0) return null;
        String s = b.toString(StandardCharsets.ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    static void send(Request r, int code, String text, Map<String, String> headers, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        sendBytes(r, code, text, headers, "text/plain", data);
    }

    static void sendBytes(Request r, int code, String text, Map<String, String> headers, String type, byte[] data) throws IOException {
        StringBuilder b = new StringBuilder("HTTP/1.0 " + code + " " + text + "\r\n");
        b.append("Server: AdminServer stand-in\r\n");
        b.append("Content-Type: ").append(type).append("\r\n");
        b.append("Content-Length: ").append(data.length).append("\r\n");
        if (headers != null) for (Map.Entry<String, String> e : headers.entrySet()) b.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        b.append("\r\n");
        r.out.write(b.toString().getBytes(StandardCharsets.ISO_8859_1));
        r.out.write(data);
        r.status = code;
        r.bytes = data.length;
    }

    static void dispatch(Request r) throws IOException {
        if (!r.path.startsWith(DOMAIN)) {
            staticFile(r);
            return;
        }
        bump(r.host + (r.path.startsWith(DOMAIN + "cgi/") ? ".host_cgi" : ".host_admin"));
        if (!loggedIn(r)) return;
        String what = r.path.substring(DOMAIN.length());
        String name = decode(r.query.replaceFirst("&.*", ""));
        if (what.equals("")) list(r);
        else if (what.equals("config") && r.method.equals("POST")) post(r, name);
        else if (what.equals("config")) getConfig(r, name);
        else if (what.equals("delete")) delete(r, name);
        else if (what.equals("hup")) hup(r, name);
        else if (what.equals("stats")) stats(r);
        else if (what.equals("statsReset")) statsReset(r);
        else if (what.equals("cgi/eventlog")) eventLog(r);
        else if (what.equals("cgi/logserver")) requestLog(r);
        else send(r, 404, "Not Found", null, "No such admin service\n");
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /* ---- the digest login ---- */

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** True when the request carries a valid Admin-Authorization; else answers 401 with a challenge (its nonces never go stale, so it has no stale field). */
    static boolean loggedIn(Request r) throws IOException {
        String auth = r.headers.get("Admin-Authorization");
        if (auth != null) {
            Map<String, String> p = new HashMap<>();
            Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(auth);
            while (m.find()) p.put(m.group(1), m.group(2));
            String a1 = md5(user + ":" + REALM + ":" + password);
            String expected = md5(a1 + ":" + p.get("nonce") + ":" + md5(r.method + ":" + DOMAIN));
            if (user.equals(p.get("username")) && nonces.contains(p.get("nonce")) && expected.equals(p.get("response")))
                return true;
            event("Refused login for user " + p.get("username"));
        }
        String nonce = md5(System.nanoTime() + ":" + Math.random());
        nonces.add(nonce);
        Map<String, String> h = new LinkedHashMap<>();
        h.put("Admin-Authenticate", "Digest realm=\"" + REALM + "\", nonce=\"" + nonce + "\", domain=\"" + DOMAIN
              + "\", algorithm=\"MD5\"");
        send(r, 401, "Unauthorized", h, "Login required\n");
        return false;
    }

    /* ---- configurations ---- */

    static File file(String name) {
        return name.length() == 0 || name.contains("/") || name.startsWith(".") ? null : new File(confDir, name);
    }

    static synchronized void list(Request r) throws IOException {
        StringBuilder b = new StringBuilder(confDir.getAbsolutePath()).append('\n').append(BUILTIN).append('\n');
        String[] names = confDir.list();
        Arrays.sort(names);
        for (String n : names) b.append(n).append('\n');
        b.append(origin).append('\n');
        send(r, 200, "OK", null, b.toString());
    }

    static synchronized Conf lookup(String name) throws IOException {
        if (name.equals(RUNNING)) return running;
        if (name.equals(BUILTIN)) return Conf.read(new File(work, "builtin.conf"));
        File f = file(name);
        return f != null && f.isFile() ? Conf.read(f) : null;
    }

    static void getConfig(Request r, String name) throws IOException {
        Conf c = lookup(name);
        if (c == null) send(r, 404, "Not Found", null, "No configuration " + name + "\n");
        else send(r, 200, "OK", null, c.text(true, false));
    }

    static void post(Request r, String name) throws IOException {
        File f = file(name);
        if (f == null || name.equals(RUNNING) || name.equals(BUILTIN)) {
            send(r, 403, "Forbidden", null, name + " cannot be written\n");
            return;
        }
        r.out.write("HTTP/1.0 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        r.out.flush();
        int length = Integer.parseInt(r.headers.getOrDefault("Content-Length", "0"));
        byte[] body = r.in.readNBytes(length);
        Conf c = Conf.fromPost(Arrays.asList(new String(body, StandardCharsets.UTF_8).split("\r?\n")));
        String ifMatch = r.headers.getOrDefault("If-Match", "");
        synchronized (AdminServer.class) {
            long etag = 0;
            boolean exists = f.isFile();
            if (exists) {
                try {
                    etag = Long.parseLong(Conf.read(f).server.get("ETag"));
                } catch (Exception e) {
                    etag = 0;
                }
            }
            if (!ifMatch.equals("*") && !ifMatch.equals(Long.toString(etag))) {
                event("Lost update refused on " + name + " (If-Match " + ifMatch + ", ETag " + etag + ")");
                send(r, 412, "Precondition Failed", null, name + " changed on the server\n");
                return;
            }
            // The new ETag is the one posted plus one, as the applet counts it after a write
            // (a forced write posts its old ETag).
            long posted = etag;
            try {
                posted = Long.parseLong(c.server.get("ETag"));
            } catch (Exception e) { }
            c.server.put("ETag", Long.toString(posted + 1));
            Files.write(f.toPath(), c.text(false, false).getBytes(StandardCharsets.UTF_8));
            String from = r.query.contains("&cloneFrom=") ? decode(r.query.replaceFirst(".*&cloneFrom=", "")) : null;
            event((exists ? "Configuration " + name + " saved" : "Configuration " + name + " created")
                  + (from != null && !exists ? " from " + from : ""));
        }
        send(r, 200, "OK", null, "Saved " + name + "\n");
    }

    static synchronized void delete(Request r, String name) throws IOException {
        File f = file(name);
        if (f == null || !f.isFile()) {
            send(r, 404, "Not Found", null, "No configuration " + name + "\n");
            return;
        }
        f.delete();
        event("Configuration " + name + " deleted");
        send(r, 200, "OK", null, "Deleted " + name + "\n");
    }

    static synchronized void hup(Request r, String name) throws IOException {
        int code = 520;
        Conf c = name.equals(RUNNING) ? null : lookup(name);
        if (c != null) code = c.check();
        if (code != 0) {
            event("Restart with " + name + " failed: " + code);
            send(r, 412, "Precondition Failed", null, code + "\n");
            return;
        }
        running = c;
        origin = name;
        started = System.currentTimeMillis();
        synchronized (counters) {
            busyNanos = 0;
        }
        event("Server restarted with configuration " + name);
        send(r, 200, "OK", null, "Restarted with " + name + "\n");
    }

    static void stats(Request r) throws IOException {
        String text;
        synchronized (AdminServer.class) {
            text = running.text(true, true);
        }
        send(r, 200, "OK", null, text);
    }

    static void statsReset(Request r) throws IOException {
        synchronized (counters) {
            counters.clear();
            busyNanos = 0;
        }
        send(r, 200, "OK", null, "Statistics reset\n");
    }

    /* ---- the event log and the request logs ---- */

    static final SimpleDateFormat STAMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static synchronized void event(String message) {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(work, "events.log"), true), StandardCharsets.UTF_8)) {
            w.write(STAMP.format(new Date()) + "\t" + message + "\n");
        } catch (IOException e) {
            System.err.println("AdminServer: event log: " + e);
        }
    }

    static Map<String, String> params(String query) {
        Map<String, String> p = new HashMap<>();
        for (String kv : query.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) p.put(kv.substring(0, eq), decode(kv.substring(eq + 1)));
        }
        return p;
    }

    /**
     * Answers the lines of a log (oldest first in the file) that pass the filter, from the line
     * number in "more" on (the start when not given): at most max of them, newest first; then "."
     * and more=N while further lines remain, else eofl=N, N the line to go on from.
     */
    static void page(Request r, List<String> lines, Map<String, String> p, String maxKey, java.util.function.Predicate<String> keep) throws IOException {
        String from = p.containsKey("sdate") ? p.get("sdate") + " " + p.getOrDefault("stime", "00:00:00") : "";
        String to = p.containsKey("edate") ? p.get("edate") + " " + p.getOrDefault("etime", "23:59:59") : "\uffff";
        int max = 100, next = 0;
        try {
            max = Integer.parseInt(p.get(maxKey));
        } catch (Exception e) { }
        try {
            next = Integer.parseInt(p.get("more"));
        } catch (Exception e) { }
        List<String> chunk = new ArrayList<>();
        boolean more = false;
        for (int i = next; i < lines.size(); i++) {
            String line = lines.get(i);
            String stamp = stamp(line);
            if (stamp.compareTo(from) >= 0 && stamp.compareTo(to) <= 0 && keep.test(line)) {
                if (chunk.size() == max) {
                    more = true;
                    break;
                }
                chunk.add(line);
            }
            next = i + 1;
        }
        Collections.reverse(chunk);
        StringBuilder b = new StringBuilder();
        for (String line : chunk) b.append(line).append('\n');
        b.append(".\n").append(more ? "more=" : "eofl=").append(next).append('\n');
        send(r, 200, "OK", null, b.toString());
    }

    /** How CLF lines write their time, inside [...]. */
    static final String CLF_TIME = "dd/MMM/yyyy:HH:mm:ss Z";
    static final Pattern STAMPED = Pattern.compile("\\d{4}-\\d\\d-\\d\\d[ \t]\\d\\d:\\d\\d:\\d\\d.*");

    /** The time of a log line as STAMP writes it: event and ELF lines start with it, CLF lines hold it in [...]. */
    static String stamp(String line) {
        if (STAMPED.matcher(line).matches()) return line.substring(0, 19).replace('\t', ' ');
        try {
            Date d = new SimpleDateFormat(CLF_TIME, Locale.US).parse(line.substring(line.indexOf('[') + 1));
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
        } catch (Exception e) {
            return "";
        }
    }

    static List<String> readLines(File f) throws IOException {
        return f.isFile() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
    }

    static void eventLog(Request r) throws IOException {
        List<String> lines;
        synchronized (AdminServer.class) {
            lines = readLines(new File(work, "events.log"));
        }
        page(r, lines, params(r.query), "maxmsgs", line -> true);
    }

    static File requestLogFile(String prefix) {
        return new File(work, "logs/" + prefix.replaceFirst("^/+", ""));
    }

    static void requestLog(Request r) throws IOException {
        Map<String, String> p = params(r.query);
        List<String> lines;
        synchronized (AdminServer.class) {
            lines = readLines(requestLogFile(p.getOrDefault("prefix", "")));
        }
        String resp = p.getOrDefault("resp", "All"), in = p.get("inurls"), ex = p.get("exurls");
        page(r, lines, p, "maxrecs", line -> {
            String[] f = line.split(" ");
            int url = STAMPED.matcher(line).matches() ? 3 : 6, status = url == 3 ? 4 : 8;
            if (f.length < 9) return false;
            boolean ok = f[status].startsWith("2");
            return (resp.equals("All") || (resp.equals("Oks") == ok))
                && (in == null || f[url].startsWith(in)) && (ex == null || !f[url].startsWith(ex));
        });
    }

    /** One line for each answered request, in the log of its host in its log_type (CLF for clf and bclf, else ELF), unless none. */
    static void logRequest(Request r, Socket s, long t0) {
        if (r.status == 0) return;
        synchronized (AdminServer.class) {
            Map<String, String> h = running.host(r.host);
            if (h == null || "none".equals(h.get("log_type")) || h.get("log_prefix") == null) return;
            File f = requestLogFile(h.get("log_prefix"));
            f.getParentFile().mkdirs();
            String ip = s.getInetAddress().getHostAddress();
            String line = String.valueOf(h.get("log_type")).endsWith("clf")
                ? ip + " - - [" + new SimpleDateFormat(CLF_TIME, Locale.US).format(new Date()) + "] \""
                    + r.method + " " + r.uri + " HTTP/1.0\" " + r.status + " " + r.bytes + "\n"
                : STAMP.format(new Date()) + " " + r.method + " " + r.uri + " " + r.status + " "
                    + (System.nanoTime() - t0) / 1000000000L + " " + r.bytes + " " + ip + " " + s.getInetAddress().getHostName() + "\n";
            try (Writer w = new OutputStreamWriter(new FileOutputStream(f, true), StandardCharsets.UTF_8)) {
                w.write(line);
            } catch (IOException e) {
                System.err.println("AdminServer: request log: " + e);
            }
        }
    }

    /* ---- the applet's code base ---- */

    static void staticFile(Request r) throws IOException {
        String path = decode(r.path);
        File f = new File(web, path);
        if (path.contains("..") || !r.method.equals("GET")) {
            send(r, 404, "Not Found", null, "Not found\n");
            return;
        }
        if (f.isDirectory()) {
            bump(r.host + ".host_dir");
            f = new File(f, "index.html");
        } else {
            bump(r.host + ".host_docs");
        }
        if (!f.isFile()) {
            send(r, 404, "Not Found", null, "Not found\n");
            return;
        }
        synchronized (cache) {
            Long seen = cache.get(f.getPath());
            if (seen == null) {
                bump("server_misses");
            } else if (seen == f.lastModified()) {
                bump("server_stat_hits");
                bump("server_hits");
            } else {
                bump("server_stat_misses");
                bump("server_replaces");
            }
            cache.put(f.getPath(), f.lastModified());
        }
        String name = f.getName();
        String type = name.endsWith(".gif") ? "image/gif" : name.endsWith(".html") ? "text/html" : "application/octet-stream";
        sendBytes(r, 200, "OK", null, type, Files.readAllBytes(f.toPath()));
    }

    /* ---- mail ---- */

    static void startMail() {
        ServerSocket ss;
        try {
            ss = new ServerSocket(25, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            System.err.println("AdminServer: no mail on port 25: " + e);
            return;
        }
        new File(work, "mail").mkdirs();
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = ss.accept();
                    new Thread(() -> mail(s)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** Answers each SMTP command and keeps each message as a file in mail/. */
    static void mail(Socket sock) {
        try (Socket s = sock) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            reply(out, "220 localhost stand-in mail ready");
            StringBuilder envelope = new StringBuilder();
            String line;
            while ((line = readLine(in)) != null) {
                String cmd = line.toUpperCase(Locale.ROOT);
                if (cmd.startsWith("HELO") || cmd.startsWith("EHLO")) {
                    reply(out, "250 localhost");
                } else if (cmd.startsWith("MAIL FROM:") || cmd.startsWith("RCPT TO:")) {
                    envelope.append(line).append('\n');
                    reply(out, "250 OK");
                } else if (cmd.equals("DATA")) {
                    reply(out, "354 End data with <CR><LF>.<CR><LF>");
                    StringBuilder data = new StringBuilder(envelope).append('\n');
                    while ((line = readLine(in)) != null && !line.equals(".")) data.append(line.startsWith("..") ? line.substring(1) : line).append('\n');
                    File f;
                    synchronized (AdminServer.class) {
                        f = new File(work, "mail/message-" + System.currentTimeMillis() + "-" + (++mailCount) + ".txt");
                    }
                    Files.write(f.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
                    envelope.setLength(0);
                    reply(out, "250 OK: kept as " + f.getName());
                } else if (cmd.equals("QUIT")) {
                    reply(out, "221 Bye");
                    return;
                } else if (cmd.length() > 0) {
                    reply(out, "500 Unknown command");
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    static void reply(OutputStream out, String s) throws IOException {
        out.write((s + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }
}
