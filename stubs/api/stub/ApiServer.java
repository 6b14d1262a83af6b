package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's web API, which can't be had here. An HTTP server on a loopback port
 * answers the app's POSTs (form fields, "action" names the call) with JSON computed from
 * stubs/api/data.json, keeps each device's saved jobs (by imei_no) in memory, and serves the slide
 * image stubs/api/slide.png.
 */
public class ApiServer {
    private static final String DIR = "stubs/api/";
    // The category that each home section lists.
    private static final String[][] SECTIONS = {{"admission", "5"}, {"imp", "8"}, {"admit", "2"},
            {"result", "1"}, {"recruitment", "6"}, {"online", "3"}};
    private static final int PAGE = 10;
    // Set only by a test: the API then answers with this body, as a failing server does.
    public static volatile String replyWith;

    private final JSONObject data;
    private final String root;
    private final Map<String, Map<String, JSONObject>> saved = new HashMap<>();

    private ApiServer(JSONObject data, String root) {
        this.data = data;
        this.root = root;
    }

    /**
     * Starts one server for the whole run on a free port and points the app's api.url setting at
     * it; later calls find the setting made and start nothing.
     */
    public static synchronized void start() throws IOException, JSONException {
        if (System.getProperty("api.url") != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ApiServer api = new ApiServer(new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "data.json")), StandardCharsets.UTF_8)), root);
        server.createContext("/Api/", api::api);
        server.createContext("/slide.png", exchange -> reply(exchange, "image/png", Files.readAllBytes(Paths.get(DIR + "slide.png"))));
        server.start();
        System.setProperty("api.url", root + "Api/");
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void api(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String answer;
        try {
            answer = replyWith != null ? replyWith : answer(form).toString();
        } catch (JSONException e) {
            answer = "";
        }
        reply(exchange, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject answer(Map<String, String> form) throws JSONException {
        JSONObject out = new JSONObject().put("statuscode", "1");
        String id = form.getOrDefault("id", "");
        String catId = form.getOrDefault("cat_id", "");
        switch (form.getOrDefault("action", "")) {
            case "slider": {
                JSONArray slides = new JSONArray();
                for (JSONObject slide : each(data.getJSONArray("slides"))) {
                    String image = slide.getString("image");
                    slides.put(new JSONObject(slide.toString()).put("image", image.isEmpty() ? "" : root + image));
                }
                return out.put("slider", slides);
            }
            case "about":
                return out.put("about", data.getString("about"));
            case "home": {
                JSONArray categories = new JSONArray();
                JSONArray popular = new JSONArray();
                for (JSONObject category : each(data.getJSONArray("categories"))) {
                    categories.put(row(category));
                    popular.put(row(category.getJSONArray("entries").getJSONObject(0)));
                }
                for (String[] section : SECTIONS) {
                    out.put(section[0], rows(category(section[1]), 0, Integer.MAX_VALUE));
                }
                return out.put("category", categories).put("latest", rows(category("1"), 0, Integer.MAX_VALUE))
                        .put("news", data.getJSONArray("news")).put("popular", popular);
            }
            case "cat_list_data": {
                JSONObject category = category(catId);
                int from = (Integer.parseInt(form.getOrDefault("position", "1")) - 1) * PAGE;
                if (category == null || from < 0 || from >= category.getJSONArray("entries").length()) {
                    return none("No more entries");
                }
                return out.put("data", rows(category, from, from + PAGE));
            }
            case "sarkari_result_detail": {
                JSONObject entry = entry(null, id);
                return entry == null ? none("Unknown result") : out.put("result", new JSONObject()
                        .put("title", entry.getString("name")).put("description", entry.getString("description"))
                        .put("file", entry.getString("file")));
            }
            case "cat_list_detail": {
                JSONObject entry = entry(catId, id);
                return entry == null ? none("Unknown entry") : out.put("rdata", new JSONObject()
                        .put("title", entry.getString("name")).put("description", entry.getString("description")));
            }
            case "save_job": {
                JSONObject entry = entry(catId, id);
                if (entry == null) {
                    return none("Unknown entry");
                }
                Map<String, JSONObject> jobs = saved(form);
                synchronized (jobs) {
                    if (jobs.containsKey(catId + "/" + id)) {
                        return none("Job already saved");
                    }
                    jobs.put(catId + "/" + id, new JSONObject().put("id", id).put("cat_id", catId).put("title", entry.getString("name")));
                }
                return out.put("statusmessage", "Job saved");
            }
            case "save_job_list": {
                Map<String, JSONObject> jobs = saved(form);
                synchronized (jobs) {
                    return jobs.isEmpty() ? none("No saved jobs") : out.put("save", new JSONArray(jobs.values()));
                }
            }
            case "delete_save_job": {
                Map<String, JSONObject> jobs = saved(form);
                synchronized (jobs) {
                    return jobs.remove(catId + "/" + id) == null ? none("Job is not saved") : out.put("statusmessage", "Job removed");
                }
            }
            default:
                return none("Unknown action");
        }
    }

    private static JSONObject none(String message) throws JSONException {
        return new JSONObject().put("statuscode", "2").put("statusmessage", message);
    }

    private synchronized Map<String, JSONObject> saved(Map<String, String> form) {
        return saved.computeIfAbsent(form.getOrDefault("imei_no", ""), device -> new LinkedHashMap<>());
    }

    private JSONObject category(String id) throws JSONException {
        for (JSONObject category : each(data.getJSONArray("categories"))) {
            if (category.getString("id").equals(id)) {
                return category;
            }
        }
        return null;
    }

    /**
     * The entry with this id, in the given category, or in any when the category is null.
     */
    private JSONObject entry(String categoryId, String id) throws JSONException {
        for (JSONObject category : each(data.getJSONArray("categories"))) {
            if (categoryId == null || category.getString("id").equals(categoryId)) {
                for (JSONObject entry : each(category.getJSONArray("entries"))) {
                    if (entry.getString("id").equals(id)) {
                        return entry;
                    }
                }
            }
        }
        return null;
    }

    private static JSONObject row(JSONObject item) throws JSONException {
        return new JSONObject().put("id", item.getString("id")).put("name", item.getString("name"));
    }

    private static JSONArray rows(JSONObject category, int from, int to) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray entries = category.getJSONArray("entries");
        for (int i = from; i < Math.min(to, entries.length()); i++) {
            rows.put(row(entries.getJSONObject(i)));
        }
        return rows;
    }

    private static Iterable<JSONObject> each(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }
}
