/*
 * Stand-in for the app's back-end, which cannot be had: the WCF JSON service (served the same under
 * /Service/ and /Fallback/), its image host (/static/, /portal/, /media/), the short links (/s/),
 * article pages (/a/) and the analytics endpoints. Runs in-process on 127.0.0.1:8765 with the JDK's
 * HttpServer and Gson; its data is read from stubs/server/data (system property stubserver.data).
 */
package com.lanlelor.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Serves every HTTP path through handle, which routes by prefix: /Service/ and /Fallback/ go to
 * api, which splits the operation from its "!!"-separated arguments and sends GET to get and POST
 * to post; image prefixes go to file; /s/ and /a/ are answered in handle itself. GET answers come
 * from the JSON that reset loads, and POST bodies are recorded per operation for the readers
 * above. All mutable state is guarded by this instance's monitor, because the HttpServer runs each
 * exchange on a pool thread.
 */
public class StubServer {

    /**
     * Also the base of the short links that GetShortURL returns, so they lead back to this
     * server's /s/ path.
     */
    public static final int PORT = 8765;
    public static final String HOST = "http://127.0.0.1:" + PORT;
    private static final String JSON = "application/json; charset=utf-8";
    /**
     * Titles per page on a first load and on each load-more in articleList.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * When a refresh finds this many newer articles or more, articleList answers with the newest
     * 50 instead.
     */
    private static final int REPLACE_LIMIT = 50;
    /**
     * Most results a search returns; search answers always report HasMoreItems 0.
     */
    private static final int SEARCH_LIMIT = 50;

    /**
     * Set only after the server has started, so a failed bind leaves it null and the next start()
     * tries again.
     */
    private static StubServer instance;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * A relative path is resolved against the JVM's working directory.
     */
    private final File dataDir = new File(System.getProperty("stubserver.data", "stubs/server/data"));

    /**
     * Replaced wholesale by reset; answers that strip fields work on deep copies, so these change
     * only through addArticle, addAdUnit, clearAdUnits, setConfig and bumpAdsVersion.
     */
    private JsonArray categories, articles, links, resources, pushContents, adUnits;
    private JsonObject config;
    /**
     * Code to target URL, in insertion order; GetShortURL scans the values to reuse an existing
     * code for the same URL.
     */
    private final Map<String, String> shortUrls = new LinkedHashMap<String, String>();
    /**
     * Next number for a new short code, written in base 36: reset sets 1000, which gives "rs",
     * then 1001 gives "rt".
     */
    private int shortCounter;

    /**
     * GUID to raw file bytes, filled by Upload; uploadDetails uses the same GUIDs as keys and
     * holds at most one details object per upload.
     */
    private final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
    private final Map<String, JsonObject> uploadDetails = new LinkedHashMap<String, JsonObject>();
    /**
     * Operation name to the bodies POSTed to it, in arrival order; each list is created on first
     * use in post.
     */
    private final Map<String, List<JsonObject>> posts = new HashMap<String, List<JsonObject>>();
    private final Set<String> pushTokens = new LinkedHashSet<String>();
    private final Set<String> liveUsers = new LinkedHashSet<String>();
    /**
     * Includes requests answered 503 while offline, since logging happens before that check.
     */
    private final List<String> requests = new ArrayList<String>();
    /**
     * Read under the monitor at the start of each exchange, so flipping a switch affects only
     * requests that arrive afterwards.
     */
    private boolean primaryFailing, offline, detailsRefused;

    /** Starts the server once per JVM (later calls return the running one). */
    public static synchronized StubServer start() throws IOException {
        // Synchronized so two threads cannot both bind the port. reset runs before the server
        // starts, so the first request already sees loaded data; if the port is taken,
        // HttpServer.create throws and instance stays unset.
        if (instance == null) {
            StubServer s = new StubServer();
            s.reset();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            // The context "/" matches every path, so all routing is done in handle.
            http.createContext("/", s::handle);
            // Daemon threads, so a running server does not keep the JVM alive once the other
            // threads end.
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            instance = s;
        }
        return instance;
    }

    // ---- test switches and readers ----

    /** Reloads the data files and clears every store and switch. */
    public synchronized void reset() throws IOException {
        // Files are read one by one, so a missing or malformed file throws after the fields before
        // it have been replaced. Resetting shortCounter to 1000 means codes made afterwards start
        // again at "rs".
        categories = read("categories.json").getAsJsonArray();
        articles = read("articles.json").getAsJsonArray();
        links = read("links.json").getAsJsonArray();
        resources = read("resources.json").getAsJsonArray();
        pushContents = read("pushes.json").getAsJsonArray();
        adUnits = read("adunits.json").getAsJsonArray();
        config = read("config.json").getAsJsonObject();
        shortUrls.clear();
        // shorturls.json must be an object of code to URL string; a non-primitive value makes
        // getAsString throw.
        for (Map.Entry<String, JsonElement> e : read("shorturls.json").getAsJsonObject().entrySet()) {
            shortUrls.put(e.getKey(), e.getValue().getAsString());
        }
        shortCounter = 1000;
        uploads.clear();
        uploadDetails.clear();
        posts.clear();
        pushTokens.clear();
        liveUsers.clear();
        requests.clear();
        primaryFailing = false;
        offline = false;
        detailsRefused = false;
    }

    /** While true every request under /Service/ answers 500, so the app retries on /Fallback/. */
    public synchronized void setPrimaryFailing(boolean failing) {
        // Only the /Service/ prefix is affected; /Fallback/ keeps answering from the same data.
        primaryFailing = failing;
    }

    /** While true every request (both prefixes and the images) answers 503. */
    public synchronized void setOffline(boolean off) {
        // Checked in handle before any routing, answered with an empty body; the request is still
        // logged.
        offline = off;
    }

    /** While true UploadDetails answers "-1" (the details are refused) whatever GUIDRef names. */
    public synchronized void setUploadDetailsRefused(boolean refused) {
        // A refused call still has its body recorded under UploadDetails, since post records
        // before deciding.
        detailsRefused = refused;
    }

    /** Sets one key of the GetConfig answer, e.g. ("MinorVersion", "2") or ("Language", new int[]{2}). */
    public synchronized void setConfig(String key, Object value) {
        // Gson turns the value into JSON, so an int[] becomes an array; add replaces any existing
        // key. articleList reads the first entry of "Language" when a request has no LanguageId.
        config.add(key, gson.toJsonTree(value));
    }

    /**
     * A deep copy, so changes by the caller do not reach GetConfig answers.
     */
    public synchronized JsonObject getConfig() {
        return config.deepCopy();
    }

    /** Empties the ad module and bumps AdsVersion. */
    public synchronized void clearAdUnits() {
        adUnits = new JsonArray();
        bumpAdsVersion();
    }

    /** Adds an ad unit (Size e.g. "FullScreenAppOpen", "320x50"; TypeName e.g. "admob") and bumps AdsVersion. */
    public synchronized void addAdUnit(String size, String typeName, String key1) {
        // Key2 and ScriptDescription are always empty; bumpAdsVersion runs after each add, so the
        // version counts every change.
        JsonObject ad = new JsonObject();
        ad.addProperty("Key1", key1);
        ad.addProperty("Key2", "");
        ad.addProperty("ScriptDescription", "");
        ad.addProperty("Size", size);
        ad.addProperty("TypeName", typeName);
        adUnits.add(ad);
        bumpAdsVersion();
    }

    /** Adds an article with the fields of data/articles.json (FormId, LanguageId, ContentItemId, Title, DateCreated...), e.g. a newer one. */
    public synchronized void addArticle(JsonObject article) {
        // Stored as a copy, so the caller may change its object afterwards; handle and get find it
        // by ContentItemId compared as text.
        articles.add(article.deepCopy());
    }

    /** Bodies received by a POST operation, e.g. "SendAnalytics", "StartSession", "SendSocializeViewItemCount". */
    public synchronized List<JsonObject> posts(String operation) {
        // Copies of the recorded bodies; an operation never POSTed gives an empty list, not null.
        List<JsonObject> list = new ArrayList<JsonObject>();
        if (posts.containsKey(operation)) {
            for (JsonObject o : posts.get(operation)) {
                list.add(o.deepCopy());
            }
        }
        return list;
    }

    public List<JsonObject> contacts() {
        return posts("SendContactUs");
    }

    public List<JsonObject> transactions() {
        return posts("RegisterProductTransactionv2");
    }

    public List<JsonObject> receipts() {
        return posts("ValidateAndroidAppProductReceipt");
    }

    public List<JsonObject> analyticsEvents() {
        return posts("SendAnalytics");
    }

    /** Uploaded files by their GUIDRef. */
    public synchronized Map<String, byte[]> uploads() {
        // Only the map is copied; the byte arrays are the stored ones.
        return new LinkedHashMap<String, byte[]>(uploads);
    }

    /** Accepted upload details (the inner PostStringObj objects), by GUIDRef. */
    public synchronized Map<String, JsonObject> uploadDetails() {
        // Only the map is copied; the JsonObjects are the stored ones.
        return new LinkedHashMap<String, JsonObject>(uploadDetails);
    }

    /** Push tokens currently registered (RegisterPush minus RemovePush). */
    public synchronized Set<String> pushTokens() {
        return new LinkedHashSet<String>(pushTokens);
    }

    /** Device ids currently live (RegisterLiveUser minus RemoveLiveUser). */
    public synchronized Set<String> liveUsers() {
        return new LinkedHashSet<String>(liveUsers);
    }

    /** Every request received, as "METHOD /raw/path". */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        // The body is read in full before any answer, and the lock is held here only for logging
        // and reading the switches; api, get, post and article take it again themselves.
        try {
            // Routing uses the decoded path while the log keeps the raw one, so an escape such as
            // "%20" is logged as sent.
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            boolean failPrimary;
            synchronized (this) {
                requests.add(method + " " + ex.getRequestURI().getRawPath());
                if (offline) {
                    send(ex, 503, "", JSON);
                    return;
                }
                failPrimary = primaryFailing;
            }
            // E.g. "/Service/GetFormLinks/12" passes rest "GetFormLinks/12" to api.
            if (path.startsWith("/Service/")) {
                if (failPrimary) {
                    send(ex, 500, "", JSON);
                } else {
                    api(ex, method, path.substring("/Service/".length()), body);
                }
            } else if (path.startsWith("/Fallback/")) {
                api(ex, method, path.substring("/Fallback/".length()), body);
            } else if (path.startsWith("/static/") || path.startsWith("/portal/") || path.startsWith("/media/")) {
                file(ex, path);
            } else if (path.startsWith("/s/")) {
                String url;
                synchronized (this) {
                    // The code is everything after "/s/", e.g. "rs" for "/s/rs".
                    url = shortUrls.get(path.substring(3));
                }
                if (url == null) {
                    send(ex, 404, "", JSON);
                } else {
                    ex.getResponseHeaders().set("Location", url);
                    // A 302 redirect to the stored URL, with no body.
                    send(ex, 302, "", JSON);
                }
            } else if (path.startsWith("/a/")) {
                // The id after "/a/" is compared as text with ContentItemId; Body's HTML is
                // inserted into the page as it is.
                JsonObject a = article(path.substring(3));
                if (a == null) {
                    send(ex, 404, "", JSON);
                } else {
                    send(ex, 200, "<html><body><h1>" + str(a, "Title") + "</h1>" + str(a, "Body") + "</body></html>",
                            "text/html; charset=utf-8");
                }
            } else {
                send(ex, 404, "", JSON);
            }
        } catch (Exception e) {
            // Any exception while routing is printed and answered 500 with an empty body.
            e.printStackTrace();
            send(ex, 500, "", JSON);
        } finally {
            // Closing in finally ends the exchange on every path, including the early 503 return.
            ex.close();
        }
    }

    private void api(HttpExchange ex, String method, String rest, byte[] body) throws IOException {
        // Splits at the first slash only: "GetAppFeedResource/5!!2" gives op "GetAppFeedResource"
        // and arg "5!!2"; with no slash, arg stays "".
        String op = rest;
        String arg = "";
        int slash = rest.indexOf('/');
        if (slash >= 0) {
            op = rest.substring(0, slash);
            arg = rest.substring(slash + 1);
        }
        // Limit -1 keeps trailing empty parts, so "5!!" gives ["5", ""] and "" gives [""];
        // params[0] therefore always exists.
        String[] params = arg.split("!!", -1);
        if (method.equals("GET")) {
            get(ex, op, params);
        } else if (method.equals("POST")) {
            // Every POST is answered 200; post supplies only the body text.
            send(ex, 200, post(op, body), JSON);
        } else {
            send(ex, 404, "", JSON);
        }
    }

    /**
     * Synchronized so each answer is built from one consistent state while the setters run on
     * other threads.
     */
    private synchronized void get(HttpExchange ex, String op, String[] params) throws IOException {
        switch (op) {
            case "GetCategories":
                send(ex, 200, wrap(op, categories), JSON);
                break;
            case "GetArticleTitleLive":
                // The request travels as JSON in the ArticleTitleRequest header; a missing or
                // malformed header gives an empty list with HasMoreItems 0. This answer is not
                // wrapped.
                send(ex, 200, gson.toJson(articleList(header(ex, "ArticleTitleRequest"))), JSON);
                break;
            case "GetArticleDataByContentItemLive": {
                JsonObject req = header(ex, "ArticleItemRequest");
                // A missing or malformed ArticleItemRequest header and an unknown ContentItemId
                // both end in 404.
                JsonObject a = req == null ? null : article(str(req, "ContentItemId"));
                if (a == null) {
                    send(ex, 404, "", JSON);
                } else {
                    // article returns a copy, so removing these fields changes only this answer.
                    a.remove("FormId");
                    a.remove("LanguageId");
                    send(ex, 200, gson.toJson(a), JSON);
                }
                break;
            }
            case "GetArticleDataByContentItemCustom": {
                // Id is compared in its string form, so a stored number 5 matches "5" but not
                // "05".
                JsonArray found = filter(pushContents, "Id", params[0]);
                if (found.size() == 0) {
                    send(ex, 404, "", JSON);
                } else {
                    send(ex, 200, wrap(op, found), JSON);
                }
                break;
            }
            case "GetFormLinks": {
                JsonArray found = filter(links, "FormId", params[0]);
                for (JsonElement e : found) {
                    // filter returns copies, so FormId is stripped from the answer only.
                    e.getAsJsonObject().remove("FormId");
                }
                send(ex, 200, wrap(op, found), JSON);
                break;
            }
            case "GetAppFeedResource": {
                // The language is the second argument, as in "5!!2"; with one argument the value
                // is "", which matches only items whose LanguageId is the empty string.
                JsonArray found = filter(resources, "LanguageId", params.length > 1 ? params[1] : "");
                for (JsonElement e : found) {
                    e.getAsJsonObject().remove("LanguageId");
                }
                send(ex, 200, wrap(op, found), JSON);
                break;
            }
            case "GetConfig": {
                JsonArray one = new JsonArray();
                // The config object itself goes into the array; it is serialised while the monitor
                // is held, so setConfig cannot change it mid-write.
                one.add(config);
                send(ex, 200, wrap(op, one), JSON);
                break;
            }
            case "GetAdModule":
                // Answers from the array that clearAdUnits and addAdUnit change.
                send(ex, 200, wrap(op, adUnits), JSON);
                break;
            default:
                send(ex, 404, "", JSON);
        }
    }

    private synchronized String post(String op, byte[] body) {
        if (op.equals("Upload")) {
            // The body is the raw file; an empty body is a failed upload (empty answer).
            if (body.length == 0) {
                return "";
            }
            // The answer is the GUID as a JSON string, quotes included; Upload bodies are never
            // added to posts.
            String guid = UUID.randomUUID().toString();
            uploads.put(guid, body);
            return gson.toJson(guid);
        }
        JsonObject obj;
        try {
            // A body that is not a JSON object (malformed text, an array, a bare value, or empty)
            // is kept as {"raw": text}, so it is still recorded.
            obj = JsonParser.parseString(text(body)).getAsJsonObject();
        } catch (RuntimeException e) {
            obj = new JsonObject();
            obj.addProperty("raw", text(body));
        }
        // Recording comes before the switch, so refused and unknown operations are recorded too.
        if (!posts.containsKey(op)) {
            posts.put(op, new ArrayList<JsonObject>());
        }
        posts.get(op).add(obj);

        switch (op) {
            case "GetShortURL": {
                // An absent or empty URL falls back to the HomeURL of config.
                String url = str(obj, "URL");
                if (url == null || url.isEmpty()) {
                    url = str(config, "HomeURL");
                }
                String code = null;
                // The loop does not stop at a match, so if several codes point to the same URL the
                // last one inserted is reused.
                for (Map.Entry<String, String> e : shortUrls.entrySet()) {
                    if (e.getValue().equals(url)) {
                        code = e.getKey();
                    }
                }
                if (code == null) {
                    // E.g. after reset the first new URL gets "rs" and the next "rt".
                    code = Integer.toString(shortCounter++, 36);
                    shortUrls.put(code, url);
                }
                return gson.toJson(HOST + "/s/" + code);
            }
            case "UploadDetails": {
                JsonObject details;
                try {
                    // PostStringObj holds JSON text inside the JSON body, so it is parsed a second
                    // time; a missing value makes parseString throw and the answer is "-1".
                    details = JsonParser.parseString(str(obj, "PostStringObj")).getAsJsonObject();
                } catch (RuntimeException e) {
                    return gson.toJson("-1");
                }
                String ref = str(details, "GUIDRef");
                // Refused when the switch is on, when GUIDRef is missing or names no upload, or
                // when that upload already has details, so each upload accepts details once.
                if (detailsRefused || ref == null || !uploads.containsKey(ref) || uploadDetails.containsKey(ref)) {
                    return gson.toJson("-1");
                }
                uploadDetails.put(ref, details);
                // The answer is the count of accepted details as a JSON string: the first
                // acceptance gives "1", the second "2".
                return gson.toJson(String.valueOf(uploadDetails.size()));
            }
            // Unlike the quoted answers above, this "0" and the "1" answers below are sent bare.
            case "ValidateAndroidAppProductReceipt":
                // Google cannot be asked, so no receipt is ever accepted.
                return "0";
            // The loop runs over a copy of the entries because addProperty adds keys while it
            // iterates; e.g. "Message": [72, 105] gains "MessageText": "Hi". obj is the object
            // already stored in posts, so contacts() sees the added keys.
            case "SendContactUs":
                // The message travels as its UTF-8 byte values; keep its text beside it as <key>Text.
                for (Map.Entry<String, JsonElement> e : new ArrayList<Map.Entry<String, JsonElement>>(obj.entrySet())) {
                    String decoded = bytesText(e.getValue());
                    if (decoded != null) {
                        obj.addProperty(e.getKey() + "Text", decoded);
                    }
                }
                return "1";
            case "RegisterPush":
                // Tokens form a set, so registering one twice keeps one entry, and removing an
                // unknown token changes nothing.
                pushTokens.add(str(obj, "Token"));
                return "1";
            case "RemovePush":
                pushTokens.remove(str(obj, "Token"));
                return "1";
            case "RegisterLiveUser":
                // The same set rules as the tokens, keyed by DeviceId.
                liveUsers.add(str(obj, "DeviceId"));
                return "1";
            case "RemoveLiveUser":
                liveUsers.remove(str(obj, "DeviceId"));
                return "1";
            default:
                // Any other operation, known or not, answers "1" after being recorded.
                return "1";
        }
    }

    /** GetArticleTitleLive: filter by language and category (or search), newest first, paged by cursor ids. */
    private JsonObject articleList(JsonObject req) {
        // The answer always carries ArticleDataList and HasMoreItems, so a null request still gets
        // a well-formed empty page.
        JsonObject answer = new JsonObject();
        JsonArray out = new JsonArray();
        answer.add("ArticleDataList", out);
        answer.addProperty("HasMoreItems", 0);
        if (req == null) {
            return answer;
        }
        int lang = num(req, "LanguageId");
        // A missing or zero LanguageId uses the first entry of config's "Language" array.
        if (lang == 0) {
            lang = config.getAsJsonArray("Language").get(0).getAsInt();
        }
        // FormId 0 selects articles of every form.
        int formId = num(req, "FormId");
        int startId = num(req, "StartingItemId");
        int lastId = num(req, "LastItemId");
        String search = str(req, "SearchText");
        if (search == null) {
            search = "";
        }
        try {
            // URL-decodes the text, so "caf%C3%A9" becomes "café" and "+" a space; an invalid
            // escape throws and the text is kept as it came.
            search = URLDecoder.decode(search, "UTF-8");
        } catch (Exception e) {
            // not url-encoded: use it as it came
        }
        // Locale.ROOT keeps lower-casing independent of the JVM's default locale; matches
        // lower-cases article text the same way.
        search = search.trim().toLowerCase(Locale.ROOT);

        List<JsonObject> selected = new ArrayList<JsonObject>();
        for (JsonElement e : articles) {
            JsonObject a = e.getAsJsonObject();
            if (num(a, "LanguageId") == lang && (formId == 0 || num(a, "FormId") == formId)
                    && (search.isEmpty() || matches(a, search))) {
                selected.add(a);
            }
        }
        // Newest first: ContentItemId descending.
        Collections.sort(selected, (x, y) -> Integer.compare(num(y, "ContentItemId"), num(x, "ContentItemId")));

        List<JsonObject> page = new ArrayList<JsonObject>();
        boolean more = false;
        // A search returns at most the first 50 matches and leaves HasMoreItems at 0.
        if (!search.isEmpty()) {
            page = selected.subList(0, Math.min(SEARCH_LIMIT, selected.size()));
        } else if (num(req, "IsLoadMore") == 1) {
            for (JsonObject a : selected) {
                if (num(a, "ContentItemId") < startId) {
                    if (page.size() == PAGE_SIZE) {
                        more = true;
                        break;
                    }
                    page.add(a);
                }
            }
        } else if (startId > 0) {
            for (JsonObject a : selected) {
                if (num(a, "ContentItemId") > startId) {
                    page.add(a);
                } else if (num(a, "ContentItemId") < lastId) {
                    more = true;
                }
            }
            // E.g. 60 newer items give the newest 50, with HasMoreItems 1 since more than 50 are
            // selected.
            if (page.size() >= REPLACE_LIMIT) {
                // The client replaces its list with 50 or more items, so send the newest page of 50.
                page = selected.subList(0, REPLACE_LIMIT);
                more = selected.size() > REPLACE_LIMIT;
            }
        } else {
            // First load: the newest 20, with HasMoreItems 1 when more than 20 are selected.
            page = selected.subList(0, Math.min(PAGE_SIZE, selected.size()));
            more = selected.size() > PAGE_SIZE;
        }
        for (JsonObject a : page) {
            // Each item is copied before Body, FormId and LanguageId are stripped, so the stored
            // articles keep them.
            JsonObject item = a.deepCopy();
            item.remove("Body");
            item.remove("FormId");
            item.remove("LanguageId");
            out.add(item);
        }
        answer.addProperty("HasMoreItems", more ? 1 : 0);
        return answer;
    }

    private boolean matches(JsonObject a, String search) {
        // Searches Title, SourceName and Body, with tags in Body replaced by spaces so a term
        // cannot match markup: "<p>Hi</p>" becomes " Hi ". Missing fields count as "".
        String text = Objects.toString(str(a, "Title"), "") + " " + Objects.toString(str(a, "SourceName"), "")
                + " " + Objects.toString(str(a, "Body"), "").replaceAll("<[^>]*>", " ");
        return text.toLowerCase(Locale.ROOT).contains(search);
    }

    private synchronized JsonObject article(String id) {
        for (JsonElement e : articles) {
            // Compares as text, so "7" matches a stored number 7; the copy returned can be edited
            // by callers.
            if (e.getAsJsonObject().get("ContentItemId").getAsString().equals(id)) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    private void file(HttpExchange ex, String path) throws IOException {
        // Category icons are asked as name@<density>.png; every density is the base file.
        String name = path.replaceAll("@[a-z]*dpi\\.png$", ".png");
        File f = new File(dataDir, name.substring(1));
        if (name.contains("..") || !f.isFile()) {
            send(ex, 404, "", JSON);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        byte[] bytes = Files.readAllBytes(f.toPath());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    // ---- helpers ----

    private JsonObject header(HttpExchange ex, String name) {
        try {
            // A missing header makes getFirst return null and parseString throw, as does JSON that
            // is not an object; either gives null.
            return JsonParser.parseString(ex.getRequestHeaders().getFirst(name)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String wrap(String op, JsonArray list) {
        JsonObject o = new JsonObject();
        // E.g. op "GetConfig" gives {"GetConfigResult": [...]}.
        o.add(op + "Result", list);
        return gson.toJson(o);
    }

    private JsonArray filter(JsonArray list, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list) {
            // value is never null here, so items lacking key never match; matches are deep copies.
            if (value.equals(str(e.getAsJsonObject(), key))) {
                found.add(e.getAsJsonObject().deepCopy());
            }
        }
        return found;
    }

    private void bumpAdsVersion() {
        // The version is stored as a string: "3" becomes "4", and a missing or non-numeric one
        // counts as 0 and becomes "1".
        config.addProperty("AdsVersion", String.valueOf(num(config, "AdsVersion") + 1));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Missing keys, JSON null, objects and arrays give null; numbers and booleans come back in
        // their string form.
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        try {
            // Trims first, so " 12 " gives 12; "1.5", an overflowing value or a missing key gives
            // 0.
            return Integer.parseInt(str(o, key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The UTF-8 text of an array of byte values 0-255, or null when the value is not one. */
    private static String bytesText(JsonElement value) {
        // An empty array gives "" rather than null.
        if (!value.isJsonArray()) {
            return null;
        }
        JsonArray arr = value.getAsJsonArray();
        byte[] bytes = new byte[arr.size()];
        for (int i = 0; i < bytes.length; i++) {
            JsonElement b = arr.get(i);
            // Each element must be a number from 0 to 255, e.g. [72, 105] gives "Hi"; bytes that
            // are not valid UTF-8 become U+FFFD in the decoded text.
            if (!b.isJsonPrimitive() || !b.getAsJsonPrimitive().isNumber() || b.getAsInt() < 0 || b.getAsInt() > 255) {
                return null;
            }
            bytes[i] = (byte) b.getAsInt();
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Request bodies are read as UTF-8, or as ISO-8859-1 when they are not valid UTF-8. */
    private static String text(byte[] body) {
        try {
            // newDecoder reports malformed input instead of replacing it, which is what lets the
            // fallback run; ISO-8859-1 maps each byte to one character, so it never fails.
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(body)).toString();
        } catch (CharacterCodingException e) {
            return new String(body, StandardCharsets.ISO_8859_1);
        }
    }

    private JsonElement read(String name) throws IOException {
        // Each data file is read whole as UTF-8; a missing one makes reset throw
        // NoSuchFileException.
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Reads until read returns -1 at end of stream; the whole body is held in memory.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        // For HttpServer a length of -1 means no body, while 0 would mean a chunked body of any
        // length, so empty answers pass -1 and skip the stream.
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        }
    }
}
