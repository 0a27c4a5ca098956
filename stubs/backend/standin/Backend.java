/*
 * Runs a loopback HTTP server in which start binds a free port and hands the accept loop to a pool
 * of daemon threads, and each accepted socket serves exactly one request before closing. A request
 * is parsed by hand: the request line, lower-cased headers, an optional 100 Continue, then a body
 * of exactly Content-Length bytes. Paths under /WXWS/img/ return bytes from api.file, or 404.
 * Other paths answer 500 while listed by fail. Otherwise, query pairs are read first and form or
 * multipart body fields then overwrite them, and the result goes to Api.handle. Its Reply becomes
 * JSON with state, description and optional data, plus a Set-Cookie header when it has a cookie.
 * reset swaps in a fresh Api built from the seed and clears failures; api is volatile so serving
 * threads see the swap, and stop closes the socket, which ends the accept loop.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST backend, which can't be had here: a small HTTP server on 127.0.0.1
 * that serves every path of shared/api.md under /WXWS/app from in-memory state seeded from
 * /standin/seed.txt, and the images it hands out under /WXWS/img. It speaks HTTP itself on a plain
 * socket because the app finds the login cookie by the exact header name "Set-Cookie", which the
 * JDK's HttpServer would rewrite as "Set-cookie".
 */
public final class Backend {

    private static final String API = "/WXWS/app";
    private static final String IMG = "/WXWS/img/";
    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final ServerSocket socket;
    private final ExecutorService pool;
    private volatile Api api;
    private final Set<String> failing = ConcurrentHashMap.newKeySet();

    private Backend(ServerSocket socket) {
        this.socket = socket;
        reset();
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
    }

    /** Binds 127.0.0.1 on a free port, loads the seed and starts serving. */
    public static Backend start() {
        try {
            Backend backend = new Backend(new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")));
            backend.pool.execute(backend::accept);
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Drops all state and loads the seed again. */
    public void reset() {
        Store store = new Store();
        store.load(Backend.class.getResourceAsStream("/standin/seed.txt"));
        api = new Api(store, "http://127.0.0.1:" + socket.getLocalPort() + IMG);
        failing.clear();
    }

    /** From now until the next reset or answerAgain, requests to this API path (as in api.md) answer HTTP 500. */
    public void fail(String path) {
        failing.add(path);
    }

    /** Serves a path that fail made answer HTTP 500 again. */
    public void answerAgain(String path) {
        failing.remove(path);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort() + API;
    }

    /** The last SMS code sent to this phone, or null. */
    public String lastCode(String phone) {
        return api.lastCode(phone);
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        Backend backend = start();
        System.out.println(backend.baseUrl());
        new CountDownLatch(1).await();
    }

    private void accept() {
        while (true) {
            Socket client;
            try {
                client = socket.accept();
            } catch (IOException e) {
                return; // closed by stop()
            }
            try {
                pool.execute(() -> serve(client));
            } catch (RejectedExecutionException e) {
                try {
                    client.close(); // stopped meanwhile
                } catch (IOException ignored) {
                    // closing anyway
                }
                return;
            }
        }
    }

    /** One request per connection. */
    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            byte[] body = readBody(in, headers.get("content-length"));
            String target = requestLine.split(" ")[1];
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            String query = q < 0 ? "" : target.substring(q + 1);
            respond(out, path, query, headers.get("content-type"), body);
        } catch (IOException e) {
            // client went away
        }
    }

    private void respond(OutputStream out, String path, String query, String contentType, byte[] body) throws IOException {
        if (path.startsWith(IMG)) {
            byte[] file = api.file(path.substring(IMG.length()));
            if (file == null) {
                write(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
            } else {
                write(out, 200, imageType(path), file, null);
            }
            return;
        }
        if (failing.contains(path.substring(API.length()))) {
            write(out, 500, "text/plain", "failing".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        Map<String, String> params = new HashMap<>();
        List<Api.Part> files = new ArrayList<>();
        form(query, params);
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            multipart(body, contentType, params, files);
        } else {
            form(new String(body, StandardCharsets.UTF_8), params);
        }
        Api.Reply reply;
        try {
            reply = path.startsWith(API + "/") ? api.handle(path.substring(API.length()), params, files) : null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Api.Reply(3, "服务器错误");
        }
        if (reply == null) {
            write(out, 404, "application/json;charset=UTF-8", json(new Api.Reply(3, "接口不存在")), null);
        } else {
            write(out, 200, "application/json;charset=UTF-8", json(reply), reply.cookie);
        }
    }

    private static byte[] json(Api.Reply reply) {
        Map<String, Object> m = Api.map("state", reply.state, "description", reply.description);
        if (reply.data != null) {
            m.put("data", reply.data);
        }
        return Api.GSON.toJson(m).getBytes(StandardCharsets.UTF_8);
    }

    private static void write(OutputStream out, int code, String type, byte[] body, String cookie) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(code == 200 ? " OK" : code == 500 ? " Server Error" : " Not Found").append("\r\n")
                .append("Content-Type: ").append(type).append("\r\n")
                .append("Content-Length: ").append(body.length).append("\r\n");
        if (cookie != null) {
            head.append("Set-Cookie: ").append(cookie).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private static String imageType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".gif") ? "image/gif" : "application/octet-stream";
    }

    /** Form-encoded pairs; a later value of a repeated key wins. */
    private static void form(String data, Map<String, String> params) throws UnsupportedEncodingException {
        for (String pair : data.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** The body UploadPostRequest writes: "--boundary" parts with Content-Disposition name/filename, closed by "--boundary--". */
    private static void multipart(byte[] body, String contentType, Map<String, String> params, List<Api.Part> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) {
            return;
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            part(body, skipLineEnd(body, start), next, params, files);
            at = next;
        }
    }

    private static void part(byte[] body, int from, int to, Map<String, String> params, List<Api.Part> files) {
        int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
        if (headEnd < 0 || headEnd > to) {
            return;
        }
        String head = new String(body, from, headEnd - from, StandardCharsets.UTF_8);
        int end = to;
        if (end - 2 >= headEnd + 4 && body[end - 2] == '\r' && body[end - 1] == '\n') {
            end -= 2;
        }
        byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
        System.arraycopy(body, headEnd + 4, content, 0, content.length);
        Matcher name = NAME.matcher(head);
        Matcher fileName = FILE_NAME.matcher(head);
        if (!name.find()) {
            return;
        }
        if (fileName.find()) {
            files.add(new Api.Part(name.group(1), fileName.group(1), content));
        } else {
            params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
        }
    }

    private static int skipLineEnd(byte[] body, int i) {
        return i + 1 < body.length && body[i] == '\r' && body[i + 1] == '\n' ? i + 2 : i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] readBody(InputStream in, String length) throws IOException {
        int n = length == null ? 0 : Integer.parseInt(length.trim());
        byte[] body = new byte[n];
        int read = 0;
        while (read < n) {
            int r = in.read(body, read, n - read);
            if (r < 0) {
                break;
            }
            read += r;
        }
        return body;
    }
}
