/*
 * Stand-in for every server the app calls, none of which can be had here: the app's backend (the
 * mix_v1 paths, whichever of its hosts the code names), the music search service and the song
 * recognition service. One in-memory server on 127.0.0.1, HTTP on port 80 and HTTPS on port 443
 * with the key stubs/stub.p12; stubs/hosts points the code's hosts here. Every answer is computed
 * from what it was sent and what it stored; the song catalogue is stubs/catalogue.json.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    private static final char[] KEY_PASSWORD = "stubpass".toCharArray();
    public static final String ABOUT_US = "BelbeBex recognises the song playing around you, keeps your history and favourites, and lets you share what you found.";
    public static final String PRIVACY_POLICY_LINK = "http://api.service.example/privacy_policy/";

    /** Setting: the lowest app version code that is still supported. */
    public static int minVersionCode = 1;
    /** Setting: the newest app version code; a supported older one is offered an optional update. */
    public static int latestVersionCode = 1;

    private static HttpServer http;
    private static HttpsServer https;
    private static JsonArray catalogue;
    private static final List<JsonObject> users = new ArrayList<>();
    private static final List<Track> tracks = new ArrayList<>();
    private static final List<Entry> history = new ArrayList<>();
    private static final List<Entry> favourites = new ArrayList<>();
    private static final List<String> cleartext = new ArrayList<>();
    private static int nextId = 1;

    private static class Track {
        int id, likes;
        String name, album;
    }

    private static class Entry {
        int id, user;
        Track track;
    }

    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        catalogue = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/catalogue.json")), StandardCharsets.UTF_8)).getAsJsonArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/stub.p12")) {
            keyStore.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEY_PASSWORD);
        // Robolectric puts Conscrypt first, after which the JDK's own TLS server doesn't start.
        SSLContext ssl = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        ssl.init(keyManagers.getKeyManagers(), null, null);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", StubServer::handle);
        https.createContext("/", StubServer::handle);
        http.start();
        https.start();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
        }
    }

    /** Forgets every user, track, detection and favourite, and the settings. */
    public static synchronized void reset() {
        users.clear();
        tracks.clear();
        history.clear();
        favourites.clear();
        cleartext.clear();
        nextId = 1;
        minVersionCode = 1;
        latestVersionCode = 1;
    }

    /** The backend calls that came over plain HTTP since the last reset. */
    public static synchronized List<String> cleartextCalls() {
        return new ArrayList<>(cleartext);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getRawPath().split("/");
        for (int i = 0; i < path.length; i++) {
            path[i] = URLDecoder.decode(path[i], StandardCharsets.UTF_8);
        }
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        Object answer;
        synchronized (StubServer.class) {
            if (!(exchange instanceof HttpsExchange) && path.length > 1 && path[1].equals("mix_v1")) {
                cleartext.add(method + " " + exchange.getRequestURI().getPath());
            }
            answer = answer(method, path, query, body.toByteArray());
        }
        byte[] out = (answer == null ? "{\"detail\":\"Not found\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        boolean page = answer instanceof String;
        exchange.getResponseHeaders().set("Content-Type", page ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Object answer(String method, String[] path, Map<String, String> query, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        String name = path.length > 2 ? path[1] + "/" + path[2] : String.join("/", path);
        switch (method + " " + name) {
            case "GET mix_v1/check_app_update":
                return checkUpdate(Integer.parseInt(path[4]));
            case "PUT mix_v1/sign_up":
                return signUp(JsonParser.parseString(text).getAsJsonObject());
            case "GET mix_v1/sign_in":
                return signIn(path[3], path[4]);
            case "GET mix_v1/forgot_password":
                return forgotPassword(path[3]);
            case "GET mix_v1/get_about_us":
                JsonObject about = new JsonObject();
                about.addProperty("about_us", ABOUT_US);
                about.addProperty("privacy_policy_link", PRIVACY_POLICY_LINK);
                return objects(about);
            case "GET /privacy_policy":
                return "<html><body><h1>Privacy Policy</h1><p>We keep your account, your detections and your favourites to show them to you, and share them with nobody.</p></body></html>";
            case "POST mix_v1/log_song_detection":
                return logSong(JsonParser.parseString(text).getAsJsonObject());
            case "GET mix_v1/get_detection_history":
                return page(history, query, "get_detection_history");
            case "GET mix_v1/get_favourite_tracks":
                return page(favourites, query, "get_favourite_tracks");
            case "POST mix_v1/mark_favourite_track":
                JsonObject mark = JsonParser.parseString(text).getAsJsonObject();
                return markFavourite(mark.get("user_id").getAsInt(), mark.get("track_id").getAsInt());
            case "GET mix_v1/clear_history":
                return deleteHistory(Integer.parseInt(path[3]), null);
            case "POST mix_v1/delete_history":
                Map<String, String> fields = form(text);
                return deleteHistory(Integer.parseInt(fields.get("user_id")), fields.get("history_id"));
            case "GET v1/music":
                return search(query);
            // The whole body is taken as the clip, and no access key or signature is checked,
            // while the real recognition service takes a signed multipart request.
            case "POST v1/identify":
                return identify(body);
            default:
                return null;
        }
    }

    private static Object checkUpdate(int versionCode) {
        JsonArray updates = new JsonArray();
        if (versionCode < Math.max(minVersionCode, latestVersionCode)) {
            boolean forced = versionCode < minVersionCode;
            JsonObject update = new JsonObject();
            update.addProperty("update_type", forced ? "Force Update" : "Optional Update");
            update.addProperty("playstore_url", "market://details?id=com.belbebex");
            update.addProperty("message", forced ? "Version " + versionCode + " is no longer supported, please update to version " + minVersionCode + "."
                    : "Version " + latestVersionCode + " is out.");
            updates.add(update);
        }
        return updates;
    }

    private static JsonObject signUp(JsonObject user) {
        String email = string(user, "email_id"), source = string(user, "sign_up_source");
        for (JsonObject known : users) {
            if (!email.equalsIgnoreCase(string(known, "email_id"))) {
                continue;
            }
            if ("email".equals(source)) {
                return status("failure", "Email already registered", null);
            }
            if (source.equals(string(known, "sign_up_source"))) {
                return status("success", null, known);
            }
        }
        user.addProperty("id", nextId++);
        users.add(user);
        return status("success", null, user);
    }

    private static JsonObject signIn(String email, String password) {
        JsonObject user = emailAccount(email);
        if (user != null && password.equals(string(user, "password"))) {
            return status("success", null, user);
        }
        return status("failure", "Incorrect email or password", null);
    }

    private static JsonObject forgotPassword(String email) {
        if (emailAccount(email) == null) {
            return status("failure", "No account for " + email, null);
        }
        return status("success", "A link to reset your password was sent to " + email, null);
    }

    private static JsonObject emailAccount(String email) {
        for (JsonObject user : users) {
            if (email.equalsIgnoreCase(string(user, "email_id")) && "email".equals(string(user, "sign_up_source"))) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject logSong(JsonObject detection) {
        String name = string(detection, "track_name"), album = string(detection, "album_name");
        Entry entry = new Entry();
        entry.id = nextId++;
        entry.user = detection.get("user_id").getAsInt();
        for (Track track : tracks) {
            if (track.name.equals(name) && track.album.equals(album)) {
                entry.track = track;
            }
        }
        if (entry.track == null) {
            entry.track = new Track();
            entry.track.id = nextId++;
            entry.track.name = name;
            entry.track.album = album;
            tracks.add(entry.track);
        }
        history.add(entry);
        JsonObject answer = new JsonObject();
        answer.add("history", json(entry));
        return answer;
    }

    private static JsonObject markFavourite(int user, int trackId) {
        for (Track track : tracks) {
            if (track.id == trackId && !liked(user, track)) {
                Entry favourite = new Entry();
                favourite.user = user;
                favourite.track = track;
                favourites.add(favourite);
                track.likes++;
            }
        }
        return status("success", null, null);
    }

    /** Deletes the user's detections named in ids ("3, 5"), or all of them where ids is null. */
    private static JsonObject deleteHistory(int user, String ids) {
        List<String> named = ids == null ? null : Arrays.asList(ids.trim().split("\\s*,\\s*"));
        history.removeIf(entry -> entry.user == user && (named == null || named.contains(String.valueOf(entry.id))));
        return status("success", null, null);
    }

    /** A page of the user's entries, newest first, with the path of the next page (null on the last). */
    private static JsonObject page(List<Entry> entries, Map<String, String> query, String endpoint) {
        int user = Integer.parseInt(query.get("user"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        List<Entry> own = new ArrayList<>();
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).user == user) {
                own.add(entries.get(i));
            }
        }
        JsonArray objects = new JsonArray();
        for (Entry entry : own.subList(Math.min(offset, own.size()), Math.min(offset + limit, own.size()))) {
            objects.add(json(entry));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("next", offset + limit < own.size()
                ? String.format("/mix_v1/%s/?format=json&user=%d&limit=%d&offset=%d", endpoint, user, limit, offset + limit) : null);
        JsonObject answer = new JsonObject();
        answer.add("meta", meta);
        answer.add("objects", objects);
        return answer;
    }

    private static JsonObject search(Map<String, String> query) {
        String text = query.get("search_string").toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement element : catalogue) {
            JsonObject song = element.getAsJsonObject();
            boolean match = "True".equals(query.get("search_in_song")) && string(song, "title").toLowerCase().contains(text)
                    || "True".equals(query.get("search_in_album")) && string(song.getAsJsonObject("album"), "name").toLowerCase().contains(text);
            for (JsonElement artist : song.getAsJsonArray("artists")) {
                match |= "True".equals(query.get("search_in_artist")) && string(artist.getAsJsonObject(), "name").toLowerCase().contains(text);
            }
            if (match) {
                found.add(withoutSample(song));
            }
        }
        return music(found);
    }

    private static JsonObject identify(byte[] clip) {
        JsonArray found = new JsonArray();
        for (JsonElement element : catalogue) {
            JsonObject song = element.getAsJsonObject();
            // Only the first catalogue song whose sample text appears byte for byte inside the
            // clip is found. The real recognition service matches recorded audio by its acoustic
            // fingerprint, so a real recording finds a song here only if it happens to contain a
            // sample's exact bytes.
            if (found.size() == 0 && contains(clip, string(song, "sample").getBytes(StandardCharsets.UTF_8))) {
                found.add(withoutSample(song));
            }
        }
        return music(found);
    }

    /** A search or recognition answer: metadata only when something was found. */
    private static JsonObject music(JsonArray found) {
        JsonObject answer = new JsonObject();
        JsonObject status = new JsonObject();
        status.addProperty("code", found.size() == 0 ? 1001 : 0);
        status.addProperty("msg", found.size() == 0 ? "No result" : "Success");
        answer.add("status", status);
        if (found.size() != 0) {
            JsonObject metadata = new JsonObject();
            metadata.add("music", found);
            answer.add("metadata", metadata);
        }
        return answer;
    }

    private static boolean contains(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    private static JsonObject withoutSample(JsonObject song) {
        JsonObject copy = song.deepCopy();
        copy.remove("sample");
        return copy;
    }

    private static boolean liked(int user, Track track) {
        for (Entry favourite : favourites) {
            if (favourite.user == user && favourite.track == track) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject json(Entry entry) {
        JsonObject album = new JsonObject();
        album.addProperty("name", entry.track.album);
        JsonObject track = new JsonObject();
        track.addProperty("id", entry.track.id);
        track.addProperty("name", entry.track.name);
        track.add("album", album);
        track.addProperty("like_count", String.valueOf(entry.track.likes));
        JsonObject json = new JsonObject();
        json.addProperty("id", entry.id);
        json.add("track", track);
        json.addProperty("already_liked", liked(entry.user, entry.track));
        return json;
    }

    private static JsonObject objects(JsonObject item) {
        JsonArray objects = new JsonArray();
        objects.add(item);
        JsonObject answer = new JsonObject();
        answer.add("objects", objects);
        return answer;
    }

    private static JsonObject status(String status, String message, JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        if (message != null) {
            answer.addProperty("message", message);
        }
        if (user != null) {
            JsonObject shown = user.deepCopy();
            shown.remove("password");
            answer.add("user", shown);
        }
        return answer;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }
}
