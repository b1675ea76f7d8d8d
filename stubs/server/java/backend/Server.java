package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Backend stand-in for the app's REST API, on the JDK's HTTP server (loopback only).
 * <ul>
 * <li>/v1/&lt;route&gt;: the API, routed on the path alone (the app's hosts differ). Parameters
 * are the query string and the form body (UTF-8), merged. Every route but user/login needs
 * "Authorization: Bearer &lt;token issued by user/login&gt;", and a "uid" parameter, when sent,
 * must be that user's. Answers {"code":1,"message":...,"result":...} as {@link Store} builds
 * them, or {"code":0,"message":...}.</li>
 * <li>POST /upload: the upload stand-in's multipart form (token, key, file); the token must come
 * from qntoken/get-token. The file is kept under its key.</li>
 * <li>GET /&lt;path&gt;: an uploaded file by its key, or a seeded file under stubs/server/files.</li>
 * </ul>
 * Data lives in memory, loaded from stubs/server/seed.json (paths relative to the working
 * directory, the repository root). One dispatcher thread handles the requests in turn.
 * Run: java backend.Server &lt;port&gt;.
 */
public class Server {

    /** One API route: the signed-in user (null for user/login) and the parameters to an answer. */
    private interface Route {
        Map<String, Object> answer(Store.User user, Params params);
    }

    private static final Path DIR = Paths.get("stubs", "server");
    private static final Pattern PART_NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Store store;
    private final Path files;
    private final HttpServer http;

    public static void main(String[] args) {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend stand-in listening on http://127.0.0.1:" + server.port());
    }

    /** Starts a server on the loopback port (0 = any free one), seeded afresh. */
    public static Server start(int port) {
        try {
            return new Server(Store.load(DIR.resolve("seed.json")), DIR.resolve("files"), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Server(Store store, Path files, int port) throws IOException {
        this.store = store;
        this.files = files.toAbsolutePath().normalize();
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void routes() {
        Store s = store;
        routes.put("user/login", s::login);
        routes.put("rytoken/get-token", s::ryToken);
        routes.put("qntoken/get-token", s::qnToken);
        routes.put("classroom-list", s::classroomList);
        routes.put("classroom-list/industry", s::industry);
        routes.put("classroom-list/create", s::create);
        routes.put("classroom-list/to-edit", s::toEdit);
        routes.put("classroom-list/set-property", s::setProperty);
        routes.put("classroom-list/set-bg", s::setBg);
        routes.put("classroom-list/lives", s::lives);
        routes.put("classroom-list/delete-live", s::deleteLive);
        routes.put("classroom-list/teachers", s::teachers);
        routes.put("classroom-list/invite-teacher", s::inviteTeacher);
        routes.put("classroom-list/set-pos", s::setPos);
        routes.put("classroom-list/set-manager", s::setManager);
        routes.put("classroom-list/to-invite", s::toInvite);
        routes.put("classroom-list/delete-manager", s::deleteManager);
        routes.put("classroom-list/set-reward", s::setReward);
        routes.put("classroom-list/change-reward", s::changeReward);
        routes.put("classroom-list/to-change", s::toChange);
        routes.put("classroom-list/get-history", s::getHistory);
        routes.put("classroom-list/apply-cash", s::applyCash);
        routes.put("classroom/do-add", s::doAdd);
        routes.put("classroom/do-over", s::doOver);
        routes.put("myclassroom/get-income", s::getIncome);
        routes.put("myclassroom/get-incomedetail", s::getIncomeDetail);
        routes.put("myclassroom/get-cash", s::getCash);
        routes.put("myclassroom/get-teach", s::getTeach);
        routes.put("myclassroom/get-follow", s::getFollow);
        routes.put("myclassroom/do-follow", s::doFollow);
        routes.put("myclassroom/del-follow", s::delFollow);
        routes.put("myclassroom/get-favorite", s::getFavorite);
        routes.put("myclassroom/del-favorite", s::delFavorite);
        routes.put("live/to-live", s::toLive);
        routes.put("live/to-livestream", s::toLivestream);
        routes.put("find-teacher/get-type", s::teacherTypes);
        routes.put("find-teacher/do-add", s::findTeacher);
        routes.put("picture/path", s::picturePath);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/v1/")) {
                api(ex, path.substring(4));
            } else if (path.equals("/upload") && ex.getRequestMethod().equals("POST")) {
                upload(ex);
            } else {
                file(ex, path.substring(1));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, Store.answer(0, "服务器错误", null));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name) throws IOException {
        Route route = routes.get(name);
        if (route == null) {
            sendJson(ex, 404, Store.answer(0, "接口不存在", null));
            return;
        }
        Params params = new Params(params(ex));
        Map<String, Object> body;
        try {
            Store.User user = null;
            if (!name.equals("user/login")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                user = auth != null && auth.startsWith("Bearer ") ? store.userOf(auth.substring(7).trim()) : null;
                String uid = params.get("uid");
                if (user == null || uid != null && !uid.trim().equals(String.valueOf(user.id))) {
                    throw new Store.Fail("请重新登录");
                }
            }
            body = route.answer(user, params);
        } catch (Store.Fail f) {
            body = Store.answer(0, f.getMessage(), null);
        }
        sendJson(ex, 200, body);
    }

    /** The query string and a form body, merged. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), map);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            decodeForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), map);
        }
        return map;
    }

    private static void decodeForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
    }

    private void upload(HttpExchange ex) throws IOException {
        Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8).trim() : null;
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8).trim() : "";
        byte[] file = parts.get("file");
        if (token == null || !store.qnTokens.contains(token)) {
            sendJson(ex, 401, Store.obj("error", "bad token"));
        } else if (key.isEmpty() || file == null) {
            sendJson(ex, 400, Store.obj("error", "key and file are required"));
        } else {
            store.uploads.put(key, file);
            sendJson(ex, 200, Store.obj("key", key, "hash", sha1(file)));
        }
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(String type, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headStart = pos + delimiter.length + 2;
            int headEnd = indexOf(body, blank, headStart);
            int next = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd + 4);
            if (next < 0) {
                break;
            }
            Matcher name = PART_NAME.matcher(new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8));
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, headEnd + 4, next - 2));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An uploaded file by its key, else a seeded file; the query string plays no part. */
    private void file(HttpExchange ex, String key) throws IOException {
        byte[] data = store.uploads.get(key);
        if (data == null) {
            Path path = files.resolve(key).normalize();
            if (path.startsWith(files) && Files.isRegularFile(path)) {
                data = Files.readAllBytes(path);
            }
        }
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, contentType(key, data), data);
        }
    }

    private static String contentType(String name, byte[] data) {
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return "image/png";
        }
        if (data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        String guess = URLConnection.guessContentTypeFromName(name);
        return guess != null ? guess : "application/octet-stream";
    }

    private void sendJson(HttpExchange ex, int status, Map<String, Object> body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
