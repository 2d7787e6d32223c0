// Stand-in for the release server that galrinix.Networking talks to: it serves the same
// endpoints on loopback, over plain HTTP or HTTPS, with users and jobs kept in a JSON data file.
package stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.simple.JSONValue;
import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;

public class ReleaseServer {
    private static final String LOGIN = "/console_release/common/validate_user.php";
    private static final String REGISTER = "/console_release/common/new_user_process.php";
    private static final String UNREGISTER = "/console_release/common/rfid_check.php";
    private static final String QUERY = "/state/query/console_release.php";

    /** Keeps the key order of the data file, so writing it back changes only what changed. */
    private static final ContainerFactory ORDERED = new ContainerFactory() {
        public Map createObjectContainer() {
            return new LinkedHashMap();
        }

        public List creatArrayContainer() {
            return new ArrayList();
        }
    };

    private final ServerSocket server;
    private final File data;
    private final Thread thread;

    private ReleaseServer(ServerSocket server, File data) {
        this.server = server;
        this.data = data;
        this.thread = new Thread(this::serveAll, "release-server");
        this.thread.setDaemon(true);
    }

    public static ReleaseServer start(int port, File data, File keystore, String storePassword) throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        ServerSocket socket;
        if (keystore == null) {
            socket = new ServerSocket(port, 50, loopback);
        } else {
            char[] password = storePassword.toCharArray();
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(keystore)) {
                store.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            socket = context.getServerSocketFactory().createServerSocket(port, 50, loopback);
        }
        ReleaseServer rs = new ReleaseServer(socket, data);
        rs.thread.start();
        return rs;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
            thread.join(2000);
        } catch (IOException | InterruptedException e) {
            // the server is going away anyway
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2 && args.length != 4) {
            System.err.println("usage: ReleaseServer <port> <data.json> [<keystore> <storepass>]");
            System.exit(2);
        }
        boolean https = args.length == 4;
        ReleaseServer rs = start(Integer.parseInt(args[0]), new File(args[1]), https ? new File(args[2]) : null, https ? args[3] : null);
        System.out.println("[release server] listening on " + (https ? "https" : "http") + "://"
                + rs.server.getInetAddress().getHostAddress() + ":" + rs.getPort() + " with data " + args[1]);
        rs.thread.join();
    }

    /** One connection at a time; a failed handshake or broken request only ends that connection. */
    private void serveAll() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                socket.setSoTimeout(10000);
                serve(socket);
            } catch (Exception e) {
                if (!server.isClosed()) {
                    System.err.println("[release server] connection failed: " + e);
                }
            }
        }
    }

    private void serve(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        String head = readHead(in);
        String path = head.split(" ")[1].replaceFirst("\\?.*", "");
        String length = header(head, "Content-Length");
        byte[] body = new byte[length.isEmpty() ? 0 : Integer.parseInt(length)];
        in.readFully(body);

        int status = 200;
        Object answer;
        try {
            answer = handle(path, header(head, "Authorization"), parseForm(new String(body, StandardCharsets.UTF_8)));
        } catch (Failure f) {
            status = f.status;
            answer = map("error", f.error, "error_description", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = map("error", "server_error", "error_description", String.valueOf(e));
        }
        respond(socket.getOutputStream(), status, JSONValue.toJSONString(answer));
    }

    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        while (head.length() < 4 || head.lastIndexOf("\r\n\r\n") != head.length() - 4) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("request ended before its headers did");
            }
            head.append((char) b);
        }
        return head.toString();
    }

    private static String header(String head, String name) {
        Matcher m = Pattern.compile("(?im)^" + name + ":[ \t]*(.*?)\\s*$").matcher(head);
        return m.find() ? m.group(1) : "";
    }

    /** Headers and body go out in one write: the Xlet reads a body only if it is ready() at once. */
    private static void respond(OutputStream out, int status, String json) throws IOException {
        String reason = status == 200 ? "OK" : status == 400 ? "Bad Request" : status == 403 ? "Forbidden" : "Internal Server Error";
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(("HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: application/json\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        all.write(body);
        out.write(all.toByteArray());
        out.flush();
    }

    private Object handle(String path, String authorization, Map<String, String> form) throws Exception {
        Map data = load();
        if (!authorization.equals("Bearer " + str(data, "token"))) {
            throw new Failure(400, "invalid_request", "The access token is missing or wrong. Check the \"access token\" parameter.");
        }
        List users = (List) data.get("users");
        List jobs = (List) data.get("jobs");
        boolean ldap = Boolean.TRUE.equals(data.get("badges_from_ldap"));
        if (path.equals(LOGIN) && form.containsKey("valid_user")) {
            Map user = find(users, secret(form, "user"), "username", "full_name");
            boolean valid = user != null && str(user, "password").equals(secret(form, "pass"));
            return valid ? record(user) : Collections.singletonList(map("LoginFailed", "1"));
        } else if (path.equals(LOGIN) && form.containsKey("valid_rfid")) {
            Map user = find(users, secret(form, "rfid_tag"), "badge", "badge");
            return user != null ? record(user) : Collections.singletonList(map("LoginFailed", "0", "ldap_exists", ldap ? "1" : "0"));
        } else if (path.equals(LOGIN) && form.containsKey("settings_check")) {
            return map("version", str(data, "version"), "server", str(data, "server"));
        } else if (path.equals(LOGIN) && form.containsKey("license_check")) {
            throw new Failure(403, "License_Refused", "The release server stand-in grants no license.");
        } else if (path.equals(REGISTER)) {
            Map user = find(users, secret(form, "user"), "username", "full_name");
            String badge = secret(form, "rfid_tag");
            Map owner = find(users, badge, "badge", "badge");
            if (user == null || !str(user, "password").equals(secret(form, "pass")) || badge.isEmpty()
                    || (owner != null && owner != user) || ldap) {
                return Boolean.FALSE;
            }
            user.put("badge", badge);
            save(data);
            return record(user);
        } else if (path.equals(UNREGISTER) && form.containsKey("rfid_delete_user")) {
            Map user = find(users, stripSlashes(secret(form, "username")), "full_name", "full_name");
            boolean linked = user != null && str(user, "badge").equals(secret(form, "rfid_tag"));
            if (linked) {
                user.put("badge", "");
                save(data);
            }
            return map("unlinked", linked ? 1 : 0);
        } else if (path.equals(QUERY) && form.containsKey("load_jobs")) {
            Map user = find(users, form.get("user"), "username", "full_name");
            List<Object> list = new ArrayList<Object>();
            for (Object job : jobs) {
                if (user != null && str(user, "username").equals(str((Map) job, "owner"))) {
                    list.add(pick((Map) job, "job_num", "queue_id", "workstation_id", "job_type", "document_title", "pages", "submitted"));
                }
            }
            return list;
        } else if (path.equals(QUERY) && form.containsKey("release_jobs")) {
            return map("released", removeJobs(data, jobs, form.get("release_jobs"), "released", " to printer " + form.get("printerId")));
        } else if (path.equals(QUERY) && form.containsKey("delete_jobs")) {
            return map("deleted", removeJobs(data, jobs, form.get("delete_jobs"), "deleted", ""));
        }
        throw new Failure(400, "invalid_request", "Unknown request " + path + " with parameters " + form.keySet());
    }

    /** Removes the jobs named in {"jobs":[...]} from the data file and says so on System.out. */
    private int removeJobs(Map data, List jobs, String json, String verb, String where) throws Exception {
        Object parsed = JSONValue.parse(json);
        Object wanted = parsed instanceof Map ? ((Map) parsed).get("jobs") : null;
        if (!(wanted instanceof List)) {
            throw new Failure(400, "invalid_request", "The jobs must come as {\"jobs\":[...]}, not " + json);
        }
        int count = 0;
        for (Iterator it = jobs.iterator(); it.hasNext();) {
            Map job = (Map) it.next();
            for (Object w : (List) wanted) {
                if (w instanceof Map && str(job, "job_num").equals(str((Map) w, "job_num"))
                        && str(job, "workstation_id").equals(str((Map) w, "workstation_id"))
                        && str(job, "queue_id").equals(str((Map) w, "queue_id"))) {
                    System.out.println("[release server] " + verb + " job " + str(job, "job_num") + " \""
                            + urlDecode(str(job, "document_title")) + "\" (" + str(job, "pages") + " pages) of "
                            + str(job, "owner") + where);
                    it.remove();
                    count++;
                    break;
                }
            }
        }
        if (count > 0) {
            save(data);
        }
        return count;
    }

    /** The user whose field (or second field) equals value; an empty value matches nobody. */
    private static Map find(List users, String value, String field, String orField) {
        for (Object user : users) {
            if (value != null && !value.isEmpty()
                    && (value.equals(str((Map) user, field)) || value.equals(str((Map) user, orField)))) {
                return (Map) user;
            }
        }
        return null;
    }

    /** The user's record as the Xlet reads it; "attributes" is always there. */
    private static List record(Map user) {
        Map record = pick(user, "user_can_use", "full_name", "expired", "tree_exists");
        record.put("attributes", pick(user, "email", "home_directory"));
        return Collections.singletonList(record);
    }

    /** The given fields of a user or job, as strings ("" where missing). */
    private static Map pick(Map from, String... keys) {
        Map<String, String> to = new LinkedHashMap<String, String>();
        for (String key : keys) {
            to.put(key, str(from, key));
        }
        return to;
    }

    /** A base64 value with 30 characters appended before encoding; gives it back without them. */
    private static String secret(Map<String, String> form, String name) throws Failure {
        try {
            String text = new String(Base64.getDecoder().decode(form.get(name)), StandardCharsets.UTF_8);
            return text.substring(0, text.length() - 30);
        } catch (RuntimeException e) {
            throw new Failure(400, "invalid_request", "Parameter " + name + " is missing or badly encoded");
        }
    }

    /** Undoes the PHP-style slashes the Xlet adds: \\ \' \" \n \r \0. */
    private static String stripSlashes(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char next = s.charAt(++i);
                c = next == 'n' ? '\n' : next == 'r' ? '\r' : next == '0' ? '\0' : next;
            }
            out.append(c);
        }
        return out.toString();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                form.put(urlDecode(eq < 0 ? pair : pair.substring(0, eq)), urlDecode(eq < 0 ? "" : pair.substring(eq + 1)));
            }
        }
        return form;
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private Map load() throws Exception {
        return (Map) new JSONParser().parse(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8), ORDERED);
    }

    /** Writes the data file back with each user and each job on its own line. */
    private void save(Map content) throws IOException {
        StringBuilder out = new StringBuilder("{");
        String comma = "\n";
        for (Object o : content.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            out.append(comma).append("  ").append(JSONValue.toJSONString(entry.getKey())).append(": ");
            if (entry.getValue() instanceof List && !((List) entry.getValue()).isEmpty()) {
                String itemComma = "[\n";
                for (Object item : (List) entry.getValue()) {
                    out.append(itemComma).append("    ").append(JSONValue.toJSONString(item));
                    itemComma = ",\n";
                }
                out.append("\n  ]");
            } else {
                out.append(JSONValue.toJSONString(entry.getValue()));
            }
            comma = ",\n";
        }
        out.append("\n}\n");
        Files.write(data.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String str(Map map, String key) {
        Object value = map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static Map map(Object... keysAndValues) {
        Map<Object, Object> map = new LinkedHashMap<Object, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** An HTTP error answered as {"error","error_description"}. */
    private static class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final String error;

        Failure(int status, String error, String description) {
            super(description);
            this.status = status;
            this.error = error;
        }
    }
}
