// Stands in for the app's backend server (MyConstants.API.BASE_URL), which cannot be had here.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiServer {
    /** Endpoints a guest may call (no 443/444); an unknown token there counts as a guest. */
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("Login/get_smscode", "Login/enrol",
            "Login/login", "Login/reset_passwd", "Login/get_other", "Chamber/get_chamberlst",
            "Chamber/get_chamber_detail", "Chamber/get_chamber_number", "User/get_sharelink"));
    /** The two endpoints whose `data` is an array. */
    private static final Set<String> ARRAY = new HashSet<>(Arrays.asList("Chamber/get_chamber_number", "User/get_school"));

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final File uploads;
    private final Map<String, Api> controllers = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final AtomicInteger fileNo = new AtomicInteger();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store(baseUrl());
        // Uploaded files go to a new temporary folder, and stop() deletes its files and then the
        // folder.
        uploads = Files.createTempDirectory("apiserver-files").toFile();
        LoginApi login = new LoginApi(store);
        controllers.put("Login", login);
        controllers.put("Base", login);
        controllers.put("User", new UserApi(store));
        controllers.put("Chamber", new ChamberApi(store));
        controllers.put("Msg", new MsgApi(store));
        controllers.put("Circle", new CircleApi(store));
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        http.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        File[] files = uploads.listFiles();
        if (files != null) for (File f : files) f.delete();
        uploads.delete();
    }

    /** The last SMS code sent to this phone, or null. */
    public String smsCode(String phone) {
        // The code can be read here because no text message is really sent: LoginApi only prints
        // the code and records it in lastCode.
        synchronized (store) {
            return store.lastCode.get(phone);
        }
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server at " + s.baseUrl() + "/Home (uploads in " + s.uploads + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/Home/")) {
            api(ex, path.substring(6));
        } else if (path.startsWith("/img/")) {
            // Any path under /img/ gets a generated 64x64 single-colour PNG whose colour comes
            // from the path's hash, and no image file is read.
            send(ex, 200, "image/png", png(path.hashCode()));
        } else if (path.startsWith("/files/")) {
            File f = new File(uploads, path.substring(7));
            if (!f.isFile() || !uploads.equals(f.getParentFile())) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = URLConnection.guessContentTypeFromName(f.getName());
            send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
        } else if (path.startsWith("/share/")) {
            Map<String, String> sh = store.seed.share;
            String html = "<html><head><meta charset=\"utf-8\"><title>" + sh.get("title") + "</title></head><body><h3>"
                    + sh.get("title") + "</h3><p>" + sh.get("content") + "</p><img src=\"" + sh.get("pic") + "\"></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange ex, String route) throws IOException {
        Api.Req r = parse(ex);
        String[] ca = route.split("/");
        Api c = ca.length == 2 ? controllers.get(ca[0]) : null;
        Map<String, Object> res;
        synchronized (store) {
            String token = ex.getRequestHeaders().getFirst("token");
            r.token = token != null && !token.trim().isEmpty() ? token.trim() : r.s("token");
            r.user = store.byToken(r.token);
            if (c != null && !PUBLIC.contains(route) && r.user == null) {
                res = r.token.isEmpty() ? Api.err(443, "登录后开启更多服务功能哦~") : Api.err(444, "您的登陆已过期,请重新登陆");
            } else {
                res = c == null ? null : c.call(ca[1], r);
            }
            if (res == null) res = Api.err(404, "接口不存在");
            if (!res.containsKey("data")) res.put("data", ARRAY.contains(route) ? new ArrayList<Object>() : new LinkedHashMap<String, Object>());
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(res).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    // ---- parameters: query string, urlencoded body, multipart body (files saved to `uploads`)

    private Api.Req parse(HttpExchange ex) throws IOException {
        Api.Req r = new Api.Req();
        form(ex.getRequestURI().getRawQuery(), r);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) multipart(body, m.group(1), r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r);
        }
        return r;
    }

    private static void form(String s, Api.Req r) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            r.p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void multipart(byte[] body, String boundary, Api.Req r) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (name != null && filename != null) {
                if (!filename.isEmpty()) {
                    File f = new File(uploads, fileNo.incrementAndGet() + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "_"));
                    FileOutputStream out = new FileOutputStream(f);
                    out.write(content);
                    out.close();
                    r.files.put(name, f);
                }
            } else if (name != null) {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- static pictures: a 64x64 PNG of one light colour taken from the path

    static byte[] png(int seed) throws IOException {
        int w = 64, rgb = seed | 0x808080;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(raw);
        for (int y = 0; y < w; y++) {
            z.write(0);
            for (int x = 0; x < w; x++) {
                z.write(rgb >> 16);
                z.write(rgb >> 8);
                z.write(rgb);
            }
        }
        z.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(w);
        h.writeInt(w);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
