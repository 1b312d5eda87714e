// Stand-in server for the outside services the app calls, which are out of reach here: the app's
// API, Facebook Graph, Twilio, ClientSuccess, Twitter (as twitter4j 4.0.7 calls it) and the library
// image host, all on one address of this machine. It answers from data.json beside it and from what
// it has received, keeps the files it gets under a folder, and prints a line for each thing it
// stores. See README.md, "Stand-ins".
package com.melriren.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {

    /** One stored request: its fields, and the names of the files it carried. */
    public static class Received {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, File> files = new LinkedHashMap<>();
        public String created;
    }

    public final List<Received> releases = new ArrayList<>();
    public final Map<String, List<File>> uploads = new HashMap<>();
    public final List<Received> reviewRequests = new ArrayList<>();
    public final List<Received> messages = new ArrayList<>();
    public final List<Received> events = new ArrayList<>();
    public final List<Received> facebookPosts = new ArrayList<>();
    public final List<Received> tweets = new ArrayList<>();
    /** While set, each connection is closed unanswered, as a dropped network would leave it. */
    public volatile boolean dropConnections;

    private final JsonObject mData;
    private final File mFolder;
    private final HttpServer mServer;
    private final Gson mGson = new Gson();
    private final Map<String, JsonObject> mSessions = new HashMap<>();
    private final Map<String, String> mAlbumPages = new HashMap<>();
    private final Map<String, String> mTwitterVerifiers = new HashMap<>();
    private final Map<String, String> mTwitterAccessTokens = new HashMap<>();
    private int mNextId = 1;

    public StandInServer(int port, File folder) throws IOException {
        try (FileReader reader = new FileReader(new File(stubsFolder(), "server/data.json"))) {
            mData = new JsonParser().parse(reader).getAsJsonObject();
        }
        mFolder = folder;
        mFolder.mkdirs();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    private static File stubsFolder() {
        return new File(System.getProperty("melriren.stubs", "stubs"));
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Points each outside address of the app, and twitter4j's, at this server. */
    public void pointAppHere() {
        String url = url();
        System.setProperty("melriren.api.url", url);
        System.setProperty("melriren.facebook.url", url);
        System.setProperty("melriren.twilio.url", url);
        System.setProperty("melriren.clientsuccess.url", url);
        System.setProperty("melriren.library.url", url + "/library/files/");
        System.setProperty("twitter4j.restBaseURL", url + "/1.1/");
        System.setProperty("twitter4j.oauth.requestTokenURL", url + "/oauth/request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", url + "/oauth/authorize");
        System.setProperty("twitter4j.oauth.accessTokenURL", url + "/oauth/access_token");
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File folder = args.length > 1 ? new File(args[1]) : Files.createTempDirectory("stand-in").toFile();
        StandInServer server = new StandInServer(port, folder);
        System.out.println("stand-in server on " + server.url() + ", files under " + folder);
    }

    private void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    // ---------------------------------------------------------------- dispatch

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (dropConnections) {
                return;
            }
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            Matcher m;
            if (method.equals("POST") && path.equals("/login")) {
                login(exchange);
            } else if (method.equals("GET") && (path.equals("/user") || path.equals("/session"))) {
                JsonObject user = sessionUser(exchange);
                if (path.equals("/session")) {
                    JsonObject session = new JsonObject();
                    session.addProperty("logged_in", user != null);
                    json(exchange, 200, session);
                } else if (user == null) {
                    error(exchange, 401, "not logged in");
                } else {
                    json(exchange, 200, userJson(user));
                }
            } else if (path.startsWith("/media-release") || path.equals("/review/request")) {
                if (sessionUser(exchange) == null) {
                    error(exchange, 401, "not logged in");
                } else if (method.equals("POST") && path.equals("/media-release")) {
                    storeRelease(exchange);
                } else if (method.equals("GET") && path.equals("/media-release")) {
                    listReleases(exchange);
                } else if (method.equals("POST") && (m = match("/media-release/(\\d+)/uploadImage", path)) != null) {
                    storeUpload(exchange, m.group(1));
                } else if (method.equals("POST") && path.equals("/review/request")) {
                    storeReviewRequest(exchange);
                } else {
                    error(exchange, 404, "no such path");
                }
            } else if (method.equals("GET") && (m = match("/waiver/(\\d+)\\.pdf", path)) != null) {
                waiver(exchange, Integer.parseInt(m.group(1)));
            } else if (method.equals("GET") && path.equals("/watermark.png")) {
                send(exchange, 200, "image/png", png(160, 60, new Color(255, 255, 255, 160)));
            } else if (method.equals("GET") && path.equals("/library/image/types")) {
                json(exchange, 200, mData.getAsJsonObject("library").get("types"));
            } else if (method.equals("GET") && (m = match("/library/images/([^/]+)/(\\d+)", path)) != null) {
                libraryImages(exchange, m.group(1), Integer.parseInt(m.group(2)));
            } else if (method.equals("GET") && (m = match("/library/files/(.+)", path)) != null) {
                send(exchange, 200, "image/png", png(90, 90, new Color(m.group(1).hashCode() & 0xFFFFFF)));
            } else if (method.equals("GET") && path.equals("/me/accounts")) {
                facebookAccounts(exchange, query);
            } else if (method.equals("POST") && (m = match("/([^/]+)/(photos|videos|albums)", path)) != null) {
                facebookPost(exchange, m.group(1), m.group(2), query);
            } else if (method.equals("POST") && (m = match("/2010-04-01/Accounts/([^/]+)/Messages\\.json", path)) != null) {
                twilio(exchange, m.group(1));
            } else if (method.equals("POST") && (m = match("/collector/1\\.0\\.0/projects/([^/]+)/events/(.+)", path)) != null) {
                clientSuccess(exchange, m.group(1), URLDecoder.decode(m.group(2), "UTF-8"), query);
            } else if (path.startsWith("/oauth/") || path.startsWith("/1.1/")) {
                twitter(exchange, method, path, query);
            } else {
                error(exchange, 404, "no such path");
            }
        } catch (Exception e) {
            e.printStackTrace();
            error(exchange, 500, e.toString());
        } finally {
            exchange.close();
        }
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    // ---------------------------------------------------------------- the app's API

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(body(exchange));
        for (JsonElement element : mData.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("email").getAsString().equalsIgnoreCase(form.get("email"))
                    && user.get("password").getAsString().equals(form.get("password"))) {
                String session = UUID.randomUUID().toString();
                mSessions.put(session, user);
                log("login of " + form.get("email"));
                exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
                json(exchange, 200, userJson(user));
                return;
            }
        }
        log("refused login of " + form.get("email"));
        error(exchange, 401, "wrong email or password");
    }

    private JsonObject userJson(JsonObject user) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : user.entrySet()) {
            if (!entry.getKey().equals("password")) {
                json.add(entry.getKey(), entry.getValue());
            }
        }
        json.addProperty("watermark_url", url() + "/watermark.png");
        return json;
    }

    private JsonObject sessionUser(HttpExchange exchange) {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String cookie : header.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals("session") && mSessions.containsKey(pair[1])) {
                        return mSessions.get(pair[1]);
                    }
                }
            }
        }
        return null;
    }

    private void storeRelease(HttpExchange exchange) throws IOException {
        Received release = new Received();
        int id;
        synchronized (this) {
            id = mNextId++;
        }
        parseMultipart(exchange, release, "release-" + id);
        release.created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        release.fields.put("id", Integer.toString(id));
        synchronized (releases) {
            releases.add(release);
        }
        log("stored media release " + id + ": " + release.fields.get("guardianFirstName") + " " + release.fields.get("guardianLastName")
                + ", extra guardians " + release.fields.get("extra_guardians") + ", minors " + release.fields.get("minors")
                + ", signature files " + release.files.keySet());
        JsonObject answer = new JsonObject();
        answer.addProperty("media_release_id", id);
        answer.addProperty("success", true);
        answer.addProperty("share_url", url() + "/share/" + id);
        answer.addProperty("media_url", url() + "/media/" + id + "/0");
        json(exchange, 200, answer);
    }

    private void storeUpload(HttpExchange exchange, String id) throws IOException {
        Received upload = new Received();
        parseMultipart(exchange, upload, "release-" + id + "-media");
        synchronized (uploads) {
            if (!uploads.containsKey(id)) {
                uploads.put(id, new ArrayList<File>());
            }
            uploads.get(id).addAll(upload.files.values());
        }
        log("stored media for release " + id + ": " + upload.files.values());
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("media_release_id", Long.parseLong(id));
        answer.addProperty("media_url", url() + "/media/" + id + "/" + (uploads.get(id).size() - 1));
        json(exchange, 200, answer);
    }

    private void listReleases(HttpExchange exchange) throws IOException {
        JsonArray list = new JsonArray();
        synchronized (releases) {
            for (Received release : releases) {
                JsonObject item = new JsonObject();
                item.addProperty("media_release_id", release.fields.get("id"));
                item.addProperty("created", release.created);
                item.addProperty("guardian_first_name", release.fields.get("guardianFirstName"));
                item.addProperty("guardian_last_name", release.fields.get("guardianLastName"));
                item.addProperty("waiver_pdf_url", url() + "/waiver/" + release.fields.get("id") + ".pdf");
                list.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("media_releases", list);
        json(exchange, 200, answer);
    }

    private void waiver(HttpExchange exchange, int id) throws IOException {
        Received release = null;
        synchronized (releases) {
            for (Received r : releases) {
                if (r.fields.get("id").equals(Integer.toString(id))) {
                    release = r;
                }
            }
        }
        if (release == null) {
            error(exchange, 404, "no such release");
            return;
        }
        List<String> lines = new ArrayList<>();
        lines.add("Media release " + id);
        lines.add("Signed " + release.created);
        lines.add("Guardian: " + release.fields.get("guardianFirstName") + " " + release.fields.get("guardianLastName"));
        lines.add("Extra guardians: " + release.fields.get("extra_guardians"));
        lines.add("Minors: " + (release.fields.containsKey("minors") ? release.fields.get("minors") : "none"));
        send(exchange, 200, "application/pdf", pdf(lines));
    }

    private void storeReviewRequest(HttpExchange exchange) throws IOException {
        Received request = new Received();
        request.fields.putAll(parseForm(body(exchange)));
        int number;
        synchronized (reviewRequests) {
            reviewRequests.add(request);
            number = reviewRequests.size();
        }
        log("stored review request " + number + " for " + request.fields.get("name") + " at " + request.fields.get("phone") + ": " + request.fields.get("msg"));
        JsonObject answer = new JsonObject();
        answer.addProperty("url", url() + "/review/" + number);
        json(exchange, 200, answer);
    }

    private void libraryImages(HttpExchange exchange, String type, int count) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement element : mData.getAsJsonObject("library").getAsJsonArray("images")) {
            JsonObject image = element.getAsJsonObject();
            if (image.get("type").getAsString().equals(type) && list.size() < count) {
                JsonObject item = new JsonObject();
                for (Map.Entry<String, JsonElement> entry : image.entrySet()) {
                    item.add(entry.getKey(), entry.getValue());
                }
                item.addProperty("url", url() + "/library/files/" + image.get("filename").getAsString());
                list.add(item);
            }
        }
        json(exchange, 200, list);
    }

    // ---------------------------------------------------------------- Facebook Graph

    private void facebookAccounts(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject facebook = mData.getAsJsonObject("facebook");
        if (!facebook.get("user_token").getAsString().equals(query.get("access_token"))) {
            // Errors here are a JSON object whose error field is plain text; Graph's error field
            // is an object with message, type and code.
            error(exchange, 401, "invalid user access token");
            return;
        }
        JsonObject answer = new JsonObject();
        // Only the page list is returned; Graph's answer to /me/accounts also carries paging
        // cursors.
        answer.add("data", facebook.get("pages"));
        json(exchange, 200, answer);
    }

    private void facebookPost(HttpExchange exchange, String id, String kind, Map<String, String> query) throws IOException {
        Received post = new Received();
        if (kind.equals("albums")) {
            // Album fields are read only from the query string; Graph also takes them from a form
            // body.
            post.fields.putAll(query);
        } else {
            parseMultipart(exchange, post, "facebook-" + kind);
        }
        String pageId = mAlbumPages.containsKey(id) ? mAlbumPages.get(id) : id;
        String pageToken = null;
        for (JsonElement element : mData.getAsJsonObject("facebook").getAsJsonArray("pages")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(pageId)) {
                pageToken = element.getAsJsonObject().get("access_token").getAsString();
            }
        }
        // For photos and videos the page token is read only from the multipart fields; Graph also
        // accepts access_token in the query string.
        if (pageToken == null || !pageToken.equals(post.fields.get("access_token"))) {
            error(exchange, 401, "invalid page access token for " + id);
            return;
        }
        String newId;
        synchronized (this) {
            newId = Integer.toString(5000 + mNextId++);
        }
        post.fields.put("kind", kind);
        post.fields.put("target", id);
        post.fields.put("id", newId);
        if (kind.equals("albums")) {
            mAlbumPages.put(newId, pageId);
        }
        synchronized (facebookPosts) {
            facebookPosts.add(post);
        }
        log("stored Facebook " + kind + " " + newId + " on " + id + ": " + post.fields + " " + post.files.keySet());
        JsonObject answer = new JsonObject();
        answer.addProperty("id", newId);
        if (!kind.equals("albums")) {
            answer.addProperty("post_id", pageId + "_" + newId);
        }
        json(exchange, 200, answer);
    }

    // ---------------------------------------------------------------- Twilio and ClientSuccess

    private void twilio(HttpExchange exchange, String sid) throws IOException {
        JsonObject twilio = mData.getAsJsonObject("twilio");
        String expected = "Basic " + Base64.getEncoder().encodeToString((twilio.get("account_sid").getAsString() + ":"
                + twilio.get("auth_token").getAsString()).getBytes(StandardCharsets.UTF_8));
        if (!sid.equals(twilio.get("account_sid").getAsString()) || !expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            error(exchange, 401, "bad Twilio credentials");
            return;
        }
        Received message = new Received();
        // The message is stored without checking To, From or Body; Twilio refuses a message with
        // no To number, or with neither a body nor a media URL.
        message.fields.putAll(parseForm(body(exchange)));
        synchronized (messages) {
            messages.add(message);
        }
        // A MediaUrl is only logged here; Twilio fetches it to send the picture.
        log("stored text message to " + message.fields.get("To") + " from " + message.fields.get("From") + ": "
                + message.fields.get("Body") + (message.fields.containsKey("MediaUrl") ? " with " + message.fields.get("MediaUrl") : ""));
        // The answer holds only sid and status; Twilio's message resource carries many more
        // fields.
        JsonObject answer = new JsonObject();
        answer.addProperty("sid", "SM" + UUID.randomUUID().toString().replace("-", ""));
        answer.addProperty("status", "queued");
        json(exchange, 201, answer);
    }

    private void clientSuccess(HttpExchange exchange, String projectId, String eventId, Map<String, String> query) throws IOException {
        if (!mData.getAsJsonObject("client_success").get("api_key").getAsString().equals(query.get("api_key"))) {
            error(exchange, 401, "bad api_key");
            return;
        }
        Received event = new Received();
        event.fields.put("project", projectId);
        event.fields.put("event", eventId);
        event.fields.put("body", body(exchange));
        synchronized (events) {
            events.add(event);
        }
        log("stored usage event '" + eventId + "': " + event.fields.get("body"));
        JsonObject answer = new JsonObject();
        answer.addProperty("created", true);
        json(exchange, 200, answer);
    }

    // ---------------------------------------------------------------- Twitter

    private void twitter(HttpExchange exchange, String method, String path, Map<String, String> query) throws IOException {
        Map<String, String> oauth = parseOAuthHeader(exchange.getRequestHeaders().getFirst("Authorization"));
        if (method.equals("POST") && path.startsWith("/oauth/")) {
            oauth.putAll(parseForm(body(exchange)));
        }
        JsonObject twitter = mData.getAsJsonObject("twitter");
        if (path.equals("/oauth/authorize")) {
            String token = query.get("oauth_token");
            if (!mTwitterVerifiers.containsKey(token)) {
                error(exchange, 401, "unknown request token");
                return;
            }
            String[] verifierAndCallback = mTwitterVerifiers.get(token).split(" ", 2);
            String callback = verifierAndCallback[1];
            // Twitter's authorize address shows a page where the user approves the app; here it
            // redirects at once to the stored callback with the verifier, as if approved.
            exchange.getResponseHeaders().add("Location", callback + (callback.contains("?") ? "&" : "?")
                    + "oauth_token=" + token + "&oauth_verifier=" + verifierAndCallback[0]);
            exchange.sendResponseHeaders(302, -1);
            return;
        }
        // Only the consumer key, and further down the token, are checked; Twitter also checks each
        // request's OAuth signature, timestamp and nonce, which are ignored here.
        if (!twitter.get("consumer_key").getAsString().equals(oauth.get("oauth_consumer_key"))) {
            error(exchange, 401, "unknown consumer key");
            return;
        }
        if (method.equals("POST") && path.equals("/oauth/request_token")) {
            String token = "request-" + UUID.randomUUID();
            mTwitterVerifiers.put(token, "verifier-" + UUID.randomUUID() + " " + oauth.get("oauth_callback"));
            text(exchange, "oauth_token=" + token + "&oauth_token_secret=secret-" + token + "&oauth_callback_confirmed=true");
        } else if (method.equals("POST") && path.equals("/oauth/access_token")) {
            String token = oauth.get("oauth_token");
            if (!mTwitterVerifiers.containsKey(token) || !mTwitterVerifiers.get(token).startsWith(oauth.get("oauth_verifier") + " ")) {
                error(exchange, 401, "bad verifier");
                return;
            }
            mTwitterVerifiers.remove(token);
            String accessToken = twitter.get("user_id").getAsString() + "-" + UUID.randomUUID();
            mTwitterAccessTokens.put(accessToken, "secret-" + accessToken);
            log("issued Twitter access token " + accessToken);
            text(exchange, "oauth_token=" + accessToken + "&oauth_token_secret=secret-" + accessToken
                    + "&user_id=" + twitter.get("user_id").getAsString() + "&screen_name=" + twitter.get("screen_name").getAsString());
        } else if (method.equals("POST") && path.startsWith("/1.1/statuses/update")) {
            if (!mTwitterAccessTokens.containsKey(oauth.get("oauth_token"))) {
                error(exchange, 401, "invalid access token");
                return;
            }
            Received tweet = new Received();
            if (exchange.getRequestHeaders().getFirst("Content-Type").startsWith("multipart/")) {
                parseMultipart(exchange, tweet, "tweet");
            } else {
                tweet.fields.putAll(parseForm(body(exchange)));
            }
            long id;
            synchronized (tweets) {
                tweets.add(tweet);
                // Ids count up from 9001 for the first tweet; Twitter's status ids are large
                // 64-bit numbers.
                id = 9000 + tweets.size();
            }
            log("stored tweet " + id + ": " + tweet.fields.get("status") + " " + tweet.files.keySet());
            String createdAt = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date());
            JsonObject user = new JsonObject();
            user.addProperty("id", twitter.get("user_id").getAsLong());
            user.addProperty("screen_name", twitter.get("screen_name").getAsString());
            user.addProperty("created_at", createdAt);
            JsonObject status = new JsonObject();
            status.addProperty("id", id);
            status.addProperty("text", tweet.fields.get("status"));
            status.addProperty("created_at", createdAt);
            status.add("user", user);
            // The status holds only id, text, created_at and a user with id, screen name and
            // created_at; Twitter's status carries many more fields.
            json(exchange, 200, status);
        } else {
            // Errors here are a JSON object with one error text; Twitter answers with an errors
            // array of code and message.
            error(exchange, 404, "no such path");
        }
    }

    private static Map<String, String> parseOAuthHeader(String header) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (header != null && header.startsWith("OAuth ")) {
            Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header);
            while (m.find()) {
                values.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
            }
        }
        return values;
    }

    // ---------------------------------------------------------------- request and answer helpers

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return values;
    }

    /** Text parts go into fields; files and other binary parts are written under the folder. */
    private void parseMultipart(HttpExchange exchange, Received into, String prefix) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) {
            throw new IOException("not multipart: " + contentType);
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher partType = Pattern.compile("(?i)Content-Type: *([^\r\n]+)").matcher(headers);
            String partName = name.find() ? name.group(1) : "part";
            if (fileName.find() || (partType.find() && !partType.group(1).startsWith("text/"))) {
                File file = new File(mFolder, prefix + "-" + partName.replaceAll("[^A-Za-z0-9_.-]", "_") + "-" + UUID.randomUUID() + ".bin");
                Files.write(file.toPath(), content);
                into.files.put(partName, file);
            } else {
                into.fields.put(partName, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void json(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json", mGson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private void error(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        json(exchange, status, error);
    }

    private static void text(HttpExchange exchange, String text) throws IOException {
        send(exchange, 200, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] png(int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF that shows the lines in Helvetica. */
    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 72 720 Td 18 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
