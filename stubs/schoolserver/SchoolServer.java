/*
 * Stand-in for the school's API server, which can't be had here. It serves the app's calls over
 * HTTPS (the key pair in stubs/server.p12, whose certificate is the app's res/raw/client) on a
 * loopback port, under the app's path api/Account/. Schools with their messages and events come
 * from a JSON data file read at start; parents register and log in at run time; every other call
 * needs the bearer token of a login, and read state, deletions and the device id are kept per
 * parent in memory. The media paths that the data file names (media/NAME) are served, by GET and
 * without a token, from the files stubs/media/NAME.
 *
 * Run on its own: mvn -q compile exec:java -Dexec.mainClass=schoolserver.SchoolServer
 *     -Dexec.args="[port [data file]]"   (a free port and stubs/school-data.json by default)
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SchoolServer implements HttpHandler {

    public static final String PATH = "/api/Account/";
    static final String MEDIA = "media/";
    static final String MEDIA_DIR = "stubs/media";
    static final String KEY_STORE = "stubs/server.p12";
    static final char[] KEY_PASSWORD = "schoolserver".toCharArray();

    // The texts the app knows from BaseActivity.
    static final String NO_SCHOOL = "This School Is Not Exists....";
    static final String NO_PARENT = "This Parent Not Exists In DB.";
    static final String INVALID_LOGIN = "Invalid Login";
    static final String ALREADY_EXIST = "mobile no already register";

    static class Data {
        List<School> schools;
    }

    static class School {
        String code, name, address;
        List<Message> messages = new ArrayList<>();
        List<Event> events = new ArrayList<>();
    }

    static class Message {
        int id, type;
        String text, date, name;
        List<Media> media = new ArrayList<>();
    }

    static class Media {
        String url;
        int type;
    }

    static class Event {
        String name, date;
    }

    public static class Parent {
        int id;
        String school, mobile, password, name, dob;
        public String deviceId;
        public final Set<Integer> read = new HashSet<>();
        public final Set<Integer> deleted = new HashSet<>();
    }

    private final Gson gson = new Gson();
    private final Map<String, School> schools = new HashMap<>();
    private final List<Parent> parents = new ArrayList<>();
    private final Map<String, Parent> sessions = new HashMap<>();
    private final Set<String> mediaPaths = new HashSet<>();
    private final HttpsServer server;

    public SchoolServer(int port, String dataFile) throws Exception {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            for (School school : gson.fromJson(reader, Data.class).schools) {
                schools.put(school.code.toUpperCase(), school);
                for (Message message : school.messages) {
                    for (Media media : message.media) {
                        mediaPaths.add(media.url);
                    }
                }
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEY_PASSWORD);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext(PATH, this);
        server.createContext("/" + MEDIA, this::serveMedia);
        server.start();
    }

    /** The address to give the app's school.server setting. */
    public String getBase() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The parent registered with this school code and mobile, or null. */
    public synchronized Parent parent(String schoolCode, String mobile) {
        for (Parent parent : parents) {
            if (parent.school.equalsIgnoreCase(schoolCode) && parent.mobile.equals(mobile)) {
                return parent;
            }
        }
        return null;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String call = exchange.getRequestURI().getPath().substring(PATH.length());
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, failure("POST only"));
                return;
            }
            JsonObject body;
            try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                body = gson.fromJson(reader, JsonObject.class);
            }
            if (body == null) {
                body = new JsonObject();
            }
            if (call.equals("register")) {
                reply(exchange, 200, register(body));
                return;
            }
            if (call.equals("login")) {
                reply(exchange, 200, login(body));
                return;
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            Parent parent = authorization == null ? null : sessions.get(authorization.replaceFirst("(?i)^bearer ", ""));
            if (parent == null) {
                reply(exchange, 401, failure("Unauthorized"));
                return;
            }
            JsonElement answer = answer(call, body, parent);
            reply(exchange, answer == null ? 404 : 200, answer == null ? failure("Not found") : answer);
        } catch (RuntimeException e) {
            reply(exchange, 400, failure(String.valueOf(e.getMessage())));
        }
    }

    /** Answers a GET of a media path of the data file with its file, 404 when there is none. */
    private void serveMedia(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        File file = new File(MEDIA_DIR, path.substring(MEDIA.length()));
        if (!"GET".equals(exchange.getRequestMethod()) || !mediaPaths.contains(path) || !file.isFile()) {
            reply(exchange, 404, failure("Not found"));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private JsonElement answer(String call, JsonObject body, Parent parent) {
        switch (call) {
            case "AddDeviceID":
                parent.deviceId = string(body, "androiddeviceid");
                return success();
            case "GetMessages":
                return messages(school(body), parent);
            case "GetAllEvent":
                School school = school(body);
                return gson.toJsonTree(school == null ? new ArrayList<Event>() : eventsOf(school));
            case "MessageDelete":
                parent.deleted.add(Integer.parseInt(string(body, "MessageId")));
                return success();
            case "MarkReaded":
                parent.read.add(Integer.parseInt(string(body, "messageid")));
                return success();
            case "GetMessageByID":
                return detail(school(body), parent, body.get("MessageId").getAsInt());
            default:
                return null;
        }
    }

    private JsonObject register(JsonObject body) {
        String schoolCode = string(body, "schoolcode");
        if (!schools.containsKey(schoolCode.toUpperCase())) {
            return failure(NO_SCHOOL);
        }
        if (parent(schoolCode, string(body, "mobileno")) != null) {
            return failure(ALREADY_EXIST);
        }
        Parent parent = new Parent();
        parent.id = parents.size() + 1;
        parent.school = schoolCode;
        parent.mobile = string(body, "mobileno");
        parent.password = string(body, "password");
        parent.name = string(body, "parentname");
        parent.dob = string(body, "dob");
        parents.add(parent);
        JsonObject reply = success();
        reply.addProperty("str", "Registered");
        return reply;
    }

    private JsonObject login(JsonObject body) {
        School school = school(body);
        if (school == null) {
            return failure(NO_SCHOOL);
        }
        Parent parent = parent(school.code, string(body, "mobileno"));
        if (parent == null) {
            return failure(NO_PARENT);
        }
        if (!parent.password.equals(string(body, "password"))) {
            return failure(INVALID_LOGIN);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, parent);
        JsonObject lr = new JsonObject();
        lr.addProperty("token", token);
        lr.addProperty("authtype", 1);
        JsonObject schoolData = new JsonObject();
        schoolData.addProperty("schoolname", school.name);
        schoolData.addProperty("address", school.address);
        JsonArray schoolList = new JsonArray();
        schoolList.add(schoolData);
        JsonObject reply = success();
        reply.add("lr", lr);
        reply.add("schooldata", schoolList);
        return reply;
    }

    private JsonArray messages(School school, Parent parent) {
        JsonArray list = new JsonArray();
        if (school == null) {
            return list;
        }
        for (Message message : school.messages) {
            if (parent.deleted.contains(message.id)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("rmid", parent.id * 100000 + message.id);
            item.addProperty("regid", parent.id);
            item.addProperty("parentid", String.valueOf(parent.id));
            item.addProperty("message", message.text);
            item.addProperty("sendreceive", 1);
            item.addProperty("messagetype", message.type);
            item.addProperty("dateofmessage", message.date);
            item.addProperty("messageid", message.id);
            if (!message.media.isEmpty()) {
                item.addProperty("min(url)", url(message.media.get(0).url));
                item.addProperty("UrlType", message.media.get(0).type);
            }
            item.addProperty("Readed", parent.read.contains(message.id) ? 1 : 0);
            item.addProperty("name", message.name);
            list.add(item);
        }
        return list;
    }

    private JsonObject detail(School school, Parent parent, int messageId) {
        for (Message message : school == null ? new ArrayList<Message>() : school.messages) {
            if (message.id == messageId && !parent.deleted.contains(messageId)) {
                JsonObject detail = new JsonObject();
                detail.addProperty("messageid", message.id);
                detail.addProperty("parentid", parent.id);
                detail.addProperty("message", message.text);
                detail.addProperty("messagetype", message.type);
                detail.addProperty("dateofmessege", message.date);
                JsonArray urls = new JsonArray();
                for (Media media : message.media) {
                    JsonObject url = new JsonObject();
                    url.addProperty("url", url(media.url));
                    url.addProperty("urltype", media.type);
                    urls.add(url);
                }
                detail.add("messageurl", urls);
                return detail;
            }
        }
        return null;
    }

    private List<JsonObject> eventsOf(School school) {
        List<JsonObject> events = new ArrayList<>();
        for (Event event : school.events) {
            JsonObject item = new JsonObject();
            item.addProperty("eventname", event.name);
            item.addProperty("eventdate", event.date);
            events.add(item);
        }
        return events;
    }

    /** Media paths in the data file are served from this server's own address. */
    private String url(String path) {
        return path.startsWith("https://") ? path : getBase() + path;
    }

    private School school(JsonObject body) {
        String code = string(body, "schoolcode");
        return code == null ? null : schools.get(code.toUpperCase());
    }

    private static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject success() {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", 1);
        return reply;
    }

    private static JsonObject failure(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", 0);
        reply.addProperty("str", text);
        return reply;
    }

    private void reply(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String dataFile = args.length > 1 ? args[1] : "stubs/school-data.json";
        SchoolServer server = new SchoolServer(port, dataFile);
        System.out.println("School server on " + server.getBase() + " (data " + dataFile + ")");
        System.out.println("Point the app at it with -Dschool.server=" + server.getBase());
    }
}
