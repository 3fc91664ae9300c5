/*
 * Every request passes through the synchronized handle, so exchanges run one at a time over the
 * shared data tree and nextId counter; reset reloads data.json and restarts ids at 1. Paths under
 * /vimeo/, the public blob path and signin need no login. Every other path needs a loginId header
 * plus Basic credentials made of that user's loginId and token, or it gets 401. Failures of a
 * request come back as JSON with status false and HTTP 200, unknown paths as an empty 404, and
 * runtime exceptions as 500 with the exception text.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST server and for Vimeo's API, neither of which can be had here: one
 * small HTTP server on a loopback port. It works on its own data file (data.json beside this
 * class: users, institutes with their subjects, the listing rows of each institute, the bytes of
 * each stored file, quizzes and Vimeo videos), held in memory: what is uploaded is stored and then
 * listed, downloads and Vimeo play links return the stored bytes, moves and copies change the listing, quizfinish
 * marks an attempt finished, and a wrong Authorization is refused.
 * Run: java stubserver.StubServer [port] (default 8089).
 */
public class StubServer {
    private static final Gson gson = new Gson();
    private static final Pattern VIMEO = Pattern.compile("vimeo\\.com/(\\d+)");
    private final HttpServer server;
    private JsonObject data;
    private int nextId;

    public StubServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub server listening on http://127.0.0.1:" + stub.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Back to the data file as it is, dropping every change.
     */
    public synchronized void reset() {
        data = gson.fromJson(new InputStreamReader(StubServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8), JsonObject.class);
        nextId = 1;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/vimeo/")) {
                vimeo(ex, path);
            } else if (path.startsWith("/samweb/pub/rest/pubrest/")) {
                JsonObject blob = obj(data, "blobs").getAsJsonObject(path.substring(path.lastIndexOf('/') + 1));
                sendBlob(ex, blob, null);
            } else if (path.equals("/samweb/rest/user/signin")) {
                JsonObject user = userByLogin(ex.getRequestHeaders().getFirst("loginId"));
                send(ex, user == null ? fail("REQUEST_FAILED", "Unknown login id") : ok("user", user));
            } else {
                JsonObject user = authorizedUser(ex);
                if (user == null) {
                    sendBytes(ex, 401, gson.toJson(fail("UNAUTHORIZED", "Wrong authorization")).getBytes(StandardCharsets.UTF_8), null);
                } else if (path.equals("/samweb/rest/file/upload")) {
                    send(ex, upload(user, fields(multipart(ex, body))));
                } else if (path.equals("/samweb/rest/exam/answers")) {
                    send(ex, uploadAnswers(user, multipart(ex, body)));
                } else {
                    route(ex, path, user, body.length == 0 ? new JsonObject() : gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendBytes(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private void route(HttpExchange ex, String path, JsonObject user, JsonObject req) throws IOException {
        switch (path) {
            case "/samweb/rest/institute/files":
                String instId = str(obj(req, "inst"), "_id");
                if (!canSee(user, instId)) {
                    send(ex, fail("REQUEST_FAILED", "No access to institute " + instId));
                    return;
                }
                JsonObject listing = ok("fileDetailViewList", itemsOf(instId));
                listing.add("inst", obj(req, "inst"));
                send(ex, listing);
                return;
            case "/samweb/rest/institute/subjects":
                JsonObject inst = institute(str(obj(req, "inst"), "_id"));
                send(ex, inst == null ? fail("REQUEST_FAILED", "Unknown institute") : ok("subjectList", inst.get("subjects")));
                return;
            case "/samweb/rest/institute/vimeo":
                JsonObject own = institute(str(user, "inst_id"));
                String asked = String.valueOf(obj(req, "vimeoClntDtls").get("vimeoInstituteId").getAsInt());
                if (!asked.equals(str(own, "_id")) || !own.has("vimeoToken")) {
                    send(ex, fail("REQUEST_FAILED", "No Vimeo account for institute " + asked));
                    return;
                }
                JsonObject details = new JsonObject();
                details.addProperty("vimeoInstituteId", Integer.parseInt(asked));
                details.addProperty("vimeoPersonalAccessToken", str(own, "vimeoToken"));
                send(ex, ok("vimeoClntDtls", details));
                return;
            case "/samweb/rest/file/link":
                send(ex, uploadLink(user, obj(req, "file"), req.has("duplicateFileUpload") && req.get("duplicateFileUpload").getAsBoolean()));
                return;
            case "/samweb/rest/file/download":
                JsonObject blob = obj(data, "blobs").getAsJsonObject(str(obj(req, "file"), "_id"));
                sendBlob(ex, blob, str(blob, "password"));
                return;
            case "/samweb/rest/file/video":
                JsonObject item = item(str(obj(req, "file"), "_id"));
                if (item == null || !item.has("filePojo") || !str(obj(item, "filePojo"), "fileContentType").startsWith("video/")) {
                    send(ex, fail("REQUEST_FAILED", "No such video"));
                    return;
                }
                JsonObject video = obj(item, "filePojo").deepCopy();
                video.addProperty("uploadId", base(ex) + "/samweb/pub/rest/pubrest/stream/" + str(item, "_id"));
                video.addProperty("fileSize", bytes(obj(data, "blobs").getAsJsonObject(str(item, "_id"))).length);
                send(ex, ok("file", video));
                return;
            case "/samweb/rest/file/move":
            case "/samweb/rest/file/copy":
                send(ex, moveOrCopy(user, obj(req, "file"), path.endsWith("copy")));
                return;
            case "/samweb/rest/exam/info":
                JsonObject quiz = quiz(str(obj(req, "quiz"), "_id"), user);
                send(ex, quiz == null ? fail("REQUEST_FAILED", "No such exam") : ok("quiz", quiz));
                return;
            case "/samweb/rest/exam/start":
                JsonObject started = quiz(str(obj(req, "quiz"), "_id"), user);
                if (started == null) {
                    send(ex, fail("REQUEST_FAILED", "No such exam"));
                    return;
                }
                JsonObject taken = new JsonObject();
                taken.addProperty("_id", "att-" + nextId++);
                taken.addProperty("quizId", str(started, "_id"));
                taken.addProperty("userId", str(user, "_id"));
                taken.addProperty("startTime", System.currentTimeMillis());
                taken.add("examDuration", started.get("examDuration"));
                taken.addProperty("quizFinish", false);
                taken.add("answerFiles", new JsonArray());
                obj(data, "attempts").add(str(taken, "_id"), taken);
                send(ex, ok("quizTaken", taken));
                return;
            case "/samweb/rest/exam/quizfinish":
                JsonObject attempt = obj(data, "attempts").getAsJsonObject(str(obj(req, "quizTaken"), "_id"));
                if (attempt == null || !str(user, "_id").equals(str(attempt, "userId"))) {
                    send(ex, fail("REQUEST_FAILED", "No such attempt"));
                    return;
                }
                attempt.addProperty("quizFinish", true);
                send(ex, ok("quizTaken", attempt));
                return;
            default:
                sendBytes(ex, 404, new byte[0], null);
        }
    }

    private JsonObject uploadLink(JsonObject user, JsonObject file, boolean confirmed) {
        String name = str(file, "fileName");
        String link = str(file, "link");
        if (name == null || name.trim().isEmpty() || link == null || link.trim().isEmpty()) {
            return fail("REQUEST_FAILED", "A link needs a name and an address");
        }
        for (JsonElement e : itemsOf(str(user, "inst_id"))) {
            JsonObject filePojo = obj(e.getAsJsonObject(), "filePojo");
            if (filePojo != null && link.equals(str(filePojo, "link")) && !confirmed) {
                return fail("FILE_SHARING_CONFLICT", "This link is already shared as " + str(e.getAsJsonObject(), "tvcname") + ".");
            }
        }
        String parent = str(file, "absParentPath");
        if (!folderExists(str(user, "inst_id"), parent)) {
            return fail("REQUEST_FAILED", "No folder " + parent);
        }
        JsonObject item = newFile(user, name, parent, "link");
        JsonObject filePojo = obj(item, "filePojo");
        filePojo.addProperty("link", link);
        filePojo.add("contentMetaInfoList", file.has("contentMetaInfoList") ? file.get("contentMetaInfoList") : new JsonArray());
        Matcher vimeo = VIMEO.matcher(link);
        if (vimeo.find()) {
            filePojo.addProperty("isVimeoLink", true);
            filePojo.addProperty("vimeoId", Base64.getEncoder().encodeToString(vimeo.group(1).getBytes(StandardCharsets.UTF_8)));
        }
        return ok("file", filePojo);
    }

    private JsonObject upload(JsonObject user, Map<String, Object> parts) {
        byte[] content = (byte[]) parts.get("fileData");
        String instId = (String) parts.get("instId");
        String parent = (String) parts.get("absPath");
        String name = (String) parts.get("fileName");
        if (content == null || content.length == 0 || name == null || !str(user, "inst_id").equals(instId)) {
            return fail("REQUEST_FAILED", "Nothing to upload");
        }
        if (!folderExists(instId, parent)) {
            return fail("REQUEST_FAILED", "No folder " + parent);
        }
        JsonObject item = null;
        for (JsonElement e : itemsOf(instId)) {
            if (join(parent, name).equals(str(e.getAsJsonObject(), "restabspath")) && "FILE".equals(str(e.getAsJsonObject(), "tvcftype"))) {
                item = e.getAsJsonObject();
            }
        }
        if (item != null && !"true".equals(parts.get("duplicateFileUpload"))) {
            return fail("FILE_ALREADY_EXISTS", "A file named " + name + " is already there.");
        }
        if (item == null) {
            item = newFile(user, name, parent, (String) parts.get("fileContentType"));
        }
        JsonObject filePojo = obj(item, "filePojo");
        filePojo.addProperty("fileContentType", (String) parts.get("fileContentType"));
        filePojo.addProperty("fileSize", content.length);
        JsonArray rows = new JsonArray();
        int count = Integer.parseInt((String) parts.get("contentMetaInfoListLength"));
        for (int i = 0; i < count; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("topic", (String) parts.get("contentMetaInfoList[" + i + "][topic]"));
            row.addProperty("subtopic", (String) parts.get("contentMetaInfoList[" + i + "][subtopic]"));
            row.addProperty("typeOfMaterial", (String) parts.get("contentMetaInfoList[" + i + "][typeOfStudyMaterial]"));
            row.addProperty("desc", (String) parts.get("contentMetaInfoList[" + i + "][desc]"));
            String subject = (String) parts.get("contentMetaInfoList[" + i + "][subject]");
            row.addProperty("subject", subject);
            for (JsonElement s : institute(instId).getAsJsonArray("subjects")) {
                if (str(s.getAsJsonObject(), "_id").equals(subject)) {
                    row.addProperty("subjectName", str(s.getAsJsonObject(), "name"));
                }
            }
            rows.add(row);
        }
        filePojo.add("contentMetaInfoList", rows);
        JsonObject blob = new JsonObject();
        blob.addProperty("data", Base64.getEncoder().encodeToString(content));
        obj(data, "blobs").add(str(item, "_id"), blob);
        return ok("file", filePojo);
    }

    /**
     * A quiz the user's institute lists, with its instructions.
     */
    private JsonObject quiz(String quizId, JsonObject user) {
        for (JsonElement e : itemsOf(str(user, "inst_id"))) {
            JsonObject quiz = obj(e.getAsJsonObject(), "quizPojo");
            if (quiz != null && str(quiz, "_id").equals(quizId)) {
                JsonObject out = quiz.deepCopy();
                out.addProperty("instructions", str(obj(obj(data, "quizzes"), quizId), "instructions"));
                return out;
            }
        }
        return null;
    }

    /**
     * Stores the answer sheets of an open attempt; "replace" drops those sent before.
     */
    private JsonObject uploadAnswers(JsonObject user, List<Object[]> parts) {
        Map<String, Object> fields = fields(parts);
        JsonObject attempt = obj(obj(data, "attempts"), (String) fields.get("quizTakenId"));
        if (attempt == null || !str(user, "_id").equals(str(attempt, "userId")) || attempt.get("quizFinish").getAsBoolean()) {
            return fail("REQUEST_FAILED", "No open attempt");
        }
        if ("true".equals(fields.get("replace"))) {
            attempt.add("answerFiles", new JsonArray());
        }
        for (Object[] part : parts) {
            if (part[1] != null && ((byte[]) part[2]).length > 0) {
                JsonObject sheet = new JsonObject();
                sheet.addProperty("name", (String) part[1]);
                sheet.addProperty("size", ((byte[]) part[2]).length);
                attempt.getAsJsonArray("answerFiles").add(sheet);
            }
        }
        return attempt.getAsJsonArray("answerFiles").size() == 0 ? fail("REQUEST_FAILED", "No answer sheet") : ok("quizTaken", attempt);
    }

    /**
     * A copy of an exam attempt as the server holds it.
     */
    public synchronized JsonObject getAttempt(String id) {
        return obj(obj(data, "attempts"), id).deepCopy();
    }

    private JsonObject moveOrCopy(JsonObject user, JsonObject file, boolean copy) {
        JsonObject item = item(str(file, "_id"));
        String instId = str(user, "inst_id");
        String target = str(file, "absParentPath");
        if (item == null || !instId.equals(str(item, "instId")) || !folderExists(instId, target)) {
            return fail("REQUEST_FAILED", "Cannot place that item there");
        }
        String from = str(item, "restabspath");
        String to = join(target, str(item, "tvcname"));
        if (copy) {
            if (!item.has("filePojo")) {
                return fail("REQUEST_FAILED", "Only files can be copied");
            }
            JsonObject twin = newFile(user, str(item, "tvcname"), target, null);
            JsonObject filePojo = obj(item, "filePojo").deepCopy();
            filePojo.add("_id", twin.get("_id"));
            filePojo.addProperty("absPath", to);
            filePojo.addProperty("absParentPath", target);
            twin.add("filePojo", filePojo);
            obj(data, "blobs").add(str(twin, "_id"), obj(data, "blobs").get(str(item, "_id")));
            return ok("file", filePojo);
        }
        if (to.equals(target) || target.startsWith(from + "/") || target.equals(from)) {
            return fail("REQUEST_FAILED", "A folder cannot go inside itself");
        }
        for (JsonElement e : itemsOf(instId)) {
            JsonObject row = e.getAsJsonObject();
            String path = str(row, "restabspath");
            if (path.equals(from) || path.startsWith(from + "/")) {
                row.addProperty("restabspath", to + path.substring(from.length()));
                row.addProperty("parentpath", path.equals(from) ? target : to + str(row, "parentpath").substring(from.length()));
            }
        }
        return ok("file", item);
    }

    /**
     * Vimeo's video lookup is imitated under /vimeo/ on this server, not on Vimeo's own host, and
     * only /vimeo/videos/<id> is answered: with a known token, any other path gets 404 with the
     * body {}, whereas Vimeo serves many more endpoints.
     */
    private void vimeo(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/vimeo/play/")) {
            // A video's file link, like Vimeo's own, is fetched without the token.
            JsonObject blob = obj(obj(data, "blobs"), "vimeo-" + path.substring("/vimeo/play/".length()).replace(".mp4", ""));
            if (blob != null) {
                ex.getResponseHeaders().add("Content-Type", "video/mp4");
            }
            sendBlob(ex, blob, null);
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        boolean known = false;
        for (JsonElement inst : data.getAsJsonArray("institutes")) {
            // Only the exact text bearer in lower case, a space and some institute's token
            // matches, whereas HTTP treats the authorization scheme name without regard to case.
            // Any institute's token opens every stored video, whereas Vimeo gives a video's file
            // links only to a token whose account may see them.
            known |= inst.getAsJsonObject().has("vimeoToken") && ("bearer " + str(inst.getAsJsonObject(), "vimeoToken")).equals(auth);
        }
        String videoId = path.substring(path.lastIndexOf('/') + 1);
        if (!known || !path.startsWith("/vimeo/videos/") || !obj(data, "vimeoVideos").has(videoId)) {
            sendBytes(ex, known ? 404 : 401, "{}".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        JsonObject link = new JsonObject();
        // The files list holds one rendition, with only a quality of sd and a link back to this
        // server's play path; Vimeo can list several renditions, each with more fields such as
        // size and dimensions.
        link.addProperty("quality", "sd");
        link.addProperty("link", base(ex) + "/vimeo/play/" + videoId + ".mp4");
        JsonArray files = new JsonArray();
        files.add(link);
        JsonObject video = obj(obj(data, "vimeoVideos"), videoId).deepCopy();
        video.add("files", files);
        send(ex, video);
    }

    private JsonObject newFile(JsonObject user, String name, String parent, String contentType) {
        String id = "up-" + nextId++;
        JsonObject filePojo = new JsonObject();
        filePojo.addProperty("_id", id);
        filePojo.addProperty("fileName", name);
        filePojo.addProperty("fileContentType", contentType);
        filePojo.addProperty("absPath", join(parent, name));
        filePojo.addProperty("absParentPath", parent);
        filePojo.addProperty("showAbsPath", join(parent, name).substring(1));
        filePojo.addProperty("inst_id", str(user, "inst_id"));
        JsonObject item = new JsonObject();
        item.addProperty("_id", id);
        item.addProperty("instId", str(user, "inst_id"));
        item.addProperty("tvcname", name);
        item.addProperty("tvcftype", "FILE");
        item.addProperty("tvcuploadedby", str(user, "fullname"));
        item.addProperty("parentpath", parent);
        item.addProperty("restabspath", join(parent, name));
        item.add("filePojo", filePojo);
        // The newest row comes first, as the dashboard shows the latest.
        JsonArray items = new JsonArray();
        items.add(item);
        items.addAll(data.getAsJsonArray("items"));
        data.add("items", items);
        return item;
    }

    private JsonObject authorizedUser(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject user = userByLogin(ex.getRequestHeaders().getFirst("loginId"));
        if (auth == null || user == null || !auth.startsWith("Basic ")) {
            return null;
        }
        String pair = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8);
        return pair.equals(str(user, "loginId") + ":" + str(user, "token")) ? user : null;
    }

    private boolean canSee(JsonObject user, String instId) {
        if (str(user, "inst_id").equals(instId)) {
            return true;
        }
        for (JsonElement e : itemsOf(str(user, "inst_id"))) {
            String type = str(e.getAsJsonObject(), "tvcftype");
            if (("INSTITUTE".equals(type) || "FEATURED".equals(type)) && instId != null && instId.equals(str(e.getAsJsonObject(), "_id"))) {
                return true;
            }
        }
        return false;
    }

    private boolean folderExists(String instId, String path) {
        if ("/".equals(path)) {
            return true;
        }
        for (JsonElement e : itemsOf(instId)) {
            if ("DIRECTORY".equals(str(e.getAsJsonObject(), "tvcftype")) && str(e.getAsJsonObject(), "restabspath").equals(path)) {
                return true;
            }
        }
        return false;
    }

    private JsonArray itemsOf(String instId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("items")) {
            if (instId != null && instId.equals(str(e.getAsJsonObject(), "instId"))) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonObject item(String id) {
        for (JsonElement e : data.getAsJsonArray("items")) {
            if (str(e.getAsJsonObject(), "_id").equals(id) && !"INSTITUTE".equals(str(e.getAsJsonObject(), "tvcftype")) && !"FEATURED".equals(str(e.getAsJsonObject(), "tvcftype"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userByLogin(String loginId) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "loginId").equals(loginId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject institute(String id) {
        for (JsonElement e : data.getAsJsonArray("institutes")) {
            if (str(e.getAsJsonObject(), "_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The parts of a multipart/form-data body, in order: each as its name, its file name (null
     * for a plain field) and its bytes.
     */
    private static List<Object[]> multipart(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> starts = new ArrayList<>();
        for (int i = 0; i + boundary.length <= body.length; i++) {
            int j = 0;
            while (j < boundary.length && body[i + j] == boundary[j]) {
                j++;
            }
            if (j == boundary.length) {
                starts.add(i);
            }
        }
        List<Object[]> parts = new ArrayList<>();
        for (int k = 0; k + 1 < starts.size(); k++) {
            String part = new String(body, starts.get(k), starts.get(k + 1) - starts.get(k), StandardCharsets.ISO_8859_1);
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, headerEnd));
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, headerEnd));
            if (name.find()) {
                parts.add(new Object[]{name.group(1), fileName.find() ? fileName.group(1) : null,
                        part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1)});
            }
        }
        return parts;
    }

    /**
     * The parts by name: a file part as its bytes, a plain field as its text.
     */
    private static Map<String, Object> fields(List<Object[]> parts) {
        Map<String, Object> fields = new HashMap<>();
        for (Object[] part : parts) {
            fields.put((String) part[0], part[1] != null ? part[2] : new String((byte[]) part[2], StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String join(String parent, String name) {
        return ("/".equals(parent) ? "" : parent) + "/" + name;
    }

    private static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host");
    }

    private static byte[] bytes(JsonObject blob) {
        return blob.has("data") ? Base64.getDecoder().decode(str(blob, "data")) : str(blob, "text").getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject obj(JsonObject parent, String key) {
        return parent != null && parent.has(key) && parent.get(key).isJsonObject() ? parent.getAsJsonObject(key) : null;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.add(key, value);
        return reply;
    }

    private static JsonObject fail(String errorCode, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", false);
        reply.addProperty("errorCode", errorCode);
        reply.addProperty("message", message);
        return reply;
    }

    private static void send(HttpExchange ex, JsonObject reply) throws IOException {
        ex.getResponseHeaders().add("Content-Type", "application/json");
        sendBytes(ex, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), null);
    }

    /**
     * A stored file's bytes, or 404 where there is none.
     */
    private static void sendBlob(HttpExchange ex, JsonObject blob, String pdfPassword) throws IOException {
        sendBytes(ex, blob == null ? 404 : 200, blob == null ? new byte[0] : bytes(blob), pdfPassword);
    }

    private static void sendBytes(HttpExchange ex, int code, byte[] content, String pdfPassword) throws IOException {
        if (pdfPassword != null) {
            ex.getResponseHeaders().add("X-Pdf-Password", pdfPassword);
        }
        ex.sendResponseHeaders(code, content.length == 0 ? -1 : content.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(content);
        }
    }
}
