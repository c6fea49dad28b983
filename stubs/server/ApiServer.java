// Stand-in for the app's API server (the real one can't be had). JDK only; listens on 127.0.0.1 only.
// Run:   java stubs/server/ApiServer.java [port=8099] [contentDir=<tmpdir>/pixelshot-api-content]
// Tests: ApiServer s = ApiServer.start(0, dir); s.port(); s.baseUrl(); s.feedback(); s.stop();
//
// API (POST, form-urlencoded, matched on the last path segment, so any base path works):
//   getTemplate      app_id=2 templates, 3 backgrounds -> {"code":200,"flag":true,"message":"ok","data":"<enc(catalogue)>"}
//   GetUserFeedback  app_id, feedback                  -> {"code":200,"flag":true,"message":"ok"}, kept in feedback()
//                                                         and appended to <contentDir>/feedback.log
//   GET /files/<path under contentDir>                 -> that file (the URLs in the catalogue)
// enc(s) = Base64(16-byte IV + AES/CBC/PKCS5Padding(s)), AES key = SHA-256(UTF-8 key string); the key string is
// -Dapi.key, default YOUR_DECRYPTION_KEY (what app.util.AesDecryptor.decrypt(key, data) undoes).
//
// Content (read on every request, sorted by name; sample images are made if neither folder exists):
//   templates/<NN_Category>/<name>.zip    a template: bg.png and layer.png at the top level
//   templates/<NN_Category>/<name>.png    its thumbnail (icon and tiniicon)
//   backgrounds/<NN_Category>/<name>.jpg|.jpeg|.png   a background (banner)
//   backgrounds/<NN_Category>/<name>_thumb.png        its thumbnail (icon and tiniicon; the image itself if absent)
// Category: id = order = position (1..), name = folder name without "NN_" ('_' -> ' '), icon = first item's thumbnail.
// Banner: id = categoryId * 1000 + position, banner = file URL, banner_size = file bytes. No "type" is sent.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ApiServer {
    public record Feedback(String appId, String feedback) {}

    public static String key = System.getProperty("api.key", "YOUR_DECRYPTION_KEY");
    private static final String OK = "{\"code\":200,\"flag\":true,\"message\":\"ok\"";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    private final Path dir;
    private final HttpServer http;
    private final List<Feedback> received = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        Path dir = args.length > 1 ? Path.of(args[1]) : Path.of(System.getProperty("java.io.tmpdir"), "pixelshot-api-content");
        ApiServer server = start(port, dir);
        System.out.println("ApiServer on " + server.baseUrl() + " serving " + server.dir);
    }

    /** Starts serving contentDir on 127.0.0.1:port (0 = any free port). */
    public static ApiServer start(int port, Path contentDir) throws IOException {
        return new ApiServer(port, contentDir);
    }

    private ApiServer(int port, Path contentDir) throws IOException {
        dir = Files.createDirectories(contentDir.toAbsolutePath().normalize());
        if (!Files.isDirectory(dir.resolve("templates")) && !Files.isDirectory(dir.resolve("backgrounds"))) makeSamples();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /** Feedback received so far, oldest first. */
    public List<Feedback> feedback() { return List.copyOf(received); }

    public void stop() { http.stop(0); }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            if ("GET".equals(method) && path.startsWith("/files/")) { sendFile(ex, path.substring(7)); return; }
            Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            String appId = form.getOrDefault("app_id", "");
            switch ("POST".equals(method) ? path.substring(path.lastIndexOf('/') + 1) : "") {
                case "getTemplate" -> {
                    String section = "2".equals(appId) ? "templates" : "3".equals(appId) ? "backgrounds" : null;
                    if (section == null) send(ex, 200, "{\"code\":400,\"flag\":false,\"message\":\"unknown app_id\"}");
                    else send(ex, 200, OK + ",\"data\":" + q(encrypt(key, catalogue(section, Integer.parseInt(appId)))) + "}");
                }
                case "GetUserFeedback" -> {
                    Feedback fb = new Feedback(appId, form.getOrDefault("feedback", ""));
                    received.add(fb);
                    Files.writeString(dir.resolve("feedback.log"), appId + "\t" + fb.feedback().replace('\n', ' ') + "\n",
                            UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    System.out.println("feedback: " + fb);
                    send(ex, 200, OK + "}");
                }
                default -> send(ex, 404, "{\"code\":404,\"flag\":false,\"message\":\"not found\"}");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "{\"code\":500,\"flag\":false,\"message\":" + q(String.valueOf(e)) + "}");
        } finally {
            ex.close();
        }
    }

    // The catalogue JSON ({"category":[...]}) of one section, computed from the folders.
    private String catalogue(String section, int appId) throws IOException {
        boolean templates = section.equals("templates");
        StringJoiner cats = new StringJoiner(",", "{\"category\":[", "]}");
        List<Path> folders = list(dir.resolve(section), Files::isDirectory);
        for (int c = 0; c < folders.size(); c++) {
            Path folder = folders.get(c);
            int catId = c + 1;
            String catIcon = null, date = q(DATE.format(Files.getLastModifiedTime(folder).toInstant()));
            StringJoiner banners = new StringJoiner(",", "[", "]");
            List<Path> items = list(folder, p -> templates ? p.toString().endsWith(".zip")
                    : p.toString().matches("(?i).*\\.(jpe?g|png)$") && !p.toString().endsWith("_thumb.png"));
            for (int b = 0; b < items.size(); b++) {
                Path item = items.get(b);
                String base = item.getFileName().toString().replaceFirst("\\.[^.]+$", "");
                Path thumb = folder.resolve(base + (templates ? ".png" : "_thumb.png"));
                String icon = Files.isRegularFile(thumb) ? url(thumb) : templates ? null : url(item);
                if (catIcon == null) catIcon = icon;
                banners.add("{\"id\":" + (catId * 1000 + b + 1) + ",\"app_id\":" + appId + ",\"category_id\":" + catId
                        + ",\"order\":" + (b + 1) + ",\"banner\":" + q(url(item)) + ",\"banner_size\":" + Files.size(item)
                        + ",\"icon\":" + q(icon) + ",\"tiniicon\":" + q(icon) + "}");
            }
            String name = folder.getFileName().toString().replaceFirst("^\\d+_", "").replace('_', ' ');
            cats.add("{\"id\":" + catId + ",\"app_id\":" + appId + ",\"name\":" + q(name) + ",\"icon\":" + q(catIcon)
                    + ",\"order\":" + catId + ",\"is_display_cat\":1,\"cat_date\":" + date + ",\"created_at\":" + date
                    + ",\"banners\":" + banners + "}");
        }
        return cats.toString();
    }

    private static List<Path> list(Path folder, Predicate<Path> filter) throws IOException {
        if (!Files.isDirectory(folder)) return List.of();
        try (Stream<Path> s = Files.list(folder)) { return s.filter(filter).sorted().toList(); }
    }

    private String url(Path file) {
        StringJoiner path = new StringJoiner("/", baseUrl() + "files/", "");
        for (Path part : dir.relativize(file)) path.add(URLEncoder.encode(part.toString(), UTF_8).replace("+", "%20"));
        return path.toString();
    }

    private void sendFile(HttpExchange ex, String relative) throws IOException {
        Path file = dir.resolve(relative).normalize();
        if (!file.startsWith(dir) || !Files.isRegularFile(file)) { send(ex, 404, "{\"code\":404,\"flag\":false,\"message\":\"not found\"}"); return; }
        String name = file.toString().toLowerCase();
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".zip") ? "application/zip"
                : name.endsWith(".png") ? "image/png" : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream");
        ex.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = ex.getResponseBody()) { Files.copy(file, out); }
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] body = json.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return map;
    }

    private static String q(String s) {
        if (s == null) return "null";
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }

    /** Base64(16-byte random IV + AES/CBC/PKCS5Padding ciphertext), AES key = SHA-256 of key's UTF-8 bytes. */
    public static String encrypt(String key, String plain) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF_8)), "AES"),
                new IvParameterSpec(iv));
        byte[] ct = cipher.doFinal(plain.getBytes(UTF_8));
        byte[] out = Arrays.copyOf(iv, 16 + ct.length);
        System.arraycopy(ct, 0, out, 16, ct.length);
        return Base64.getEncoder().encodeToString(out);
    }

    // Sample content: 2 template categories x 2 templates, 2 background categories x 3 images, all solid colours.
    private void makeSamples() throws IOException {
        System.setProperty("java.awt.headless", "true");
        Color[] colors = {Color.PINK, Color.RED, Color.GREEN, Color.CYAN, new Color(0xFF4444), new Color(0x44AA44),
                new Color(0x4466FF), new Color(0xFFD8B0), new Color(0xBDF5DA), new Color(0xD8C8F0)};
        int k = 0;
        for (String[] cat : new String[][]{{"01_Love", "heart", "rose"}, {"02_Nature", "forest", "sea"}}) {
            Path folder = Files.createDirectories(dir.resolve("templates").resolve(cat[0]));
            for (int i = 1; i < cat.length; i++) {
                Color c = colors[k++];
                try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(folder.resolve(cat[i] + ".zip")))) {
                    zip.putNextEntry(new ZipEntry("bg.png"));
                    zip.write(image(c, c, 360, 480, "png"));
                    zip.putNextEntry(new ZipEntry("layer.png"));
                    zip.write(image(null, c.darker(), 360, 480, "png"));
                }
                Files.write(folder.resolve(cat[i] + ".png"), image(c, c.darker(), 120, 160, "png"));
            }
        }
        for (String[] cat : new String[][]{{"01_Colors", "red", "green", "blue"}, {"02_Pastel", "peach", "mint", "lilac"}}) {
            Path folder = Files.createDirectories(dir.resolve("backgrounds").resolve(cat[0]));
            for (int i = 1; i < cat.length; i++) {
                Color c = colors[k++];
                Files.write(folder.resolve(cat[i] + ".jpg"), image(c, c, 480, 640, "jpg"));
                Files.write(folder.resolve(cat[i] + "_thumb.png"), image(c, c, 120, 160, "png"));
            }
        }
    }

    // A w x h image: a frame-coloured border (1/8 of the width) around a fill-coloured middle (transparent if fill is null).
    private static byte[] image(Color fill, Color frame, int w, int h, String format) throws IOException {
        BufferedImage img = new BufferedImage(w, h, format.equals("jpg") ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(frame);
        g.fillRect(0, 0, w, h);
        if (fill == null) g.setComposite(AlphaComposite.Clear);
        else g.setColor(fill);
        g.fillRect(w / 8, w / 8, w - w / 4, h - w / 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }
}
