// Stand-in for the dealer's JSON web service, which can't be had here: a small HTTP server on this
// machine (the JDK's com.sun.net.httpserver) that answers the app's calls from the units, dealers,
// news, specials and filters in dealer-service.json. It searches, sorts and pages for real; photo,
// thumbnail and news image URLs point back at it, and it serves photo.png for each of them.
package dealerservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class DealerService {

    private final HttpServer server;
    private final JSONObject data;
    private final byte[] photo;
    private final String base;

    private DealerService(int port) throws IOException, JSONException {
        data = new JSONObject(new String(read("/dealer-service.json"), StandardCharsets.UTF_8));
        photo = read("/photo.png");
        base = "http://localhost:" + port + "/";
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the service on localhost at the given port. */
    public static DealerService start(int port) throws IOException, JSONException {
        return new DealerService(port);
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = DealerService.class.getResourceAsStream(resource)) {
            return in.readAllBytes();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String id = path.length > 1 ? path[1] : null;
        int status = 200;
        byte[] body;
        try {
            Object answer = answer(path[0], id, query(exchange.getRequestURI().getRawQuery()));
            if (answer == null) {
                status = 404;
                answer = "not found";
            }
            body = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException | RuntimeException e) {
            status = 400;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", body == photo ? "image/png" : "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to one call, or null when what it names is unknown. */
    private Object answer(String call, String id, Map<String, String> query) throws JSONException {
        switch (call) {
            case "search": return search(query);
            case "units": return id == null ? null : unitDetails(find("units", "id", id));
            case "locations": return id == null ? map("dealers", null, this::location) : location(find("dealers", "id", id));
            case "news": return id == null ? map("news", "imageUrl", o -> o) : resolved(find("news", "id", id), "imageUrl");
            case "specials": return map("specials", "thumbnail", o -> o);
            case "filters": return "simple".equals(id) ? map("simpleFilters", "iconUrl", this::simpleFilter)
                    : "detailed".equals(id) ? map("detailedFilters", null, this::detailedFilter) : null;
            case "images": return photo;
            default: return null;
        }
    }

    private interface Shape {
        JSONObject apply(JSONObject record) throws JSONException;
    }

    /** Every record of a list in the data, its relative URL field made absolute, in the given shape. */
    private JSONArray map(String list, String urlField, Shape shape) throws JSONException {
        JSONArray records = data.getJSONArray(list), result = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            result.put(shape.apply(urlField == null ? record : resolved(record, urlField)));
        }
        return result;
    }

    private JSONObject resolved(JSONObject record, String urlField) throws JSONException {
        if (record == null) return null;
        JSONObject copy = new JSONObject(record.toString());
        return copy.put(urlField, base + record.getString(urlField));
    }

    private JSONObject find(String list, String key, String value) throws JSONException {
        JSONArray records = data.getJSONArray(list);
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).get(key).toString().equals(value)) return records.getJSONObject(i);
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    /**
     * The units of this site that match every criterion naming a unit attribute ("dealershipid"
     * names the dealer; "min" or "max" before an attribute is a bound), sorted and paged.
     */
    private JSONObject search(Map<String, String> query) throws JSONException {
        List<JSONObject> hits = new ArrayList<>();
        String lockey = query.get("lockey");
        if (lockey == null || lockey.equals(data.getString("siteKey"))) {
            JSONArray units = data.getJSONArray("units");
            for (int i = 0; i < units.length(); i++) {
                if (matches(units.getJSONObject(i), query)) hits.add(units.getJSONObject(i));
            }
        }
        String sort = query.get("sort");
        if (sort != null) {
            String field = sort.replaceFirst(" (asc|desc)$", "").replace("[", "").replace("]", "");
            String attribute = field.equals("retail price") ? "price" : field;
            if (!data.getJSONArray("units").getJSONObject(0).has(attribute)) {
                throw new IllegalArgumentException("unknown sort " + sort);
            }
            Comparator<JSONObject> order = (a, b) -> compare(a.opt(attribute), b.opt(attribute));
            hits.sort(sort.endsWith(" desc") ? order.reversed() : order);
        }
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "25"));
        JSONArray units = new JSONArray();
        for (int i = (page - 1) * pageSize; i < Math.min(page * pageSize, hits.size()); i++) {
            units.put(listing(hits.get(i)));
        }
        JSONObject stats = new JSONObject().put("total", hits.size()).put("page", page)
                .put("pageSize", pageSize).put("pageCount", (hits.size() + pageSize - 1) / pageSize);
        return new JSONObject().put("stats", stats).put("units", units);
    }

    private static boolean matches(JSONObject unit, Map<String, String> query) throws JSONException {
        for (Map.Entry<String, String> criterion : query.entrySet()) {
            String key = criterion.getKey().equals("dealershipid") ? "dealer" : criterion.getKey();
            if (unit.has(key)) {
                if (!unit.get(key).toString().equalsIgnoreCase(criterion.getValue())) return false;
            } else if ((key.startsWith("min") || key.startsWith("max")) && unit.has(key.substring(3))) {
                double value = unit.getDouble(key.substring(3));
                double bound = Double.parseDouble(criterion.getValue());
                if (key.startsWith("min") ? value < bound : value > bound) return false;
            }
        }
        return true;
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareToIgnoreCase(b.toString());
    }

    private JSONObject dealer(JSONObject unit) throws JSONException {
        return find("dealers", "id", unit.get("dealer").toString());
    }

    /** The fields a search row and the details share. */
    private JSONObject unit(JSONObject unit) throws JSONException {
        JSONArray specs = new JSONArray(), photos = new JSONArray();
        JSONObject unitSpecs = unit.getJSONObject("specs");
        for (Iterator<String> names = unitSpecs.keys(); names.hasNext(); ) {
            String name = names.next();
            specs.put(new JSONObject().put("name", name).put("value", unitSpecs.getString(name)));
        }
        for (int i = 1; i <= unit.getInt("photos"); i++) {
            String photoBase = base + "images/" + unit.getInt("id") + "-" + i;
            photos.put(new JSONObject().put("thumbnail", photoBase + "-thumb.png").put("large", photoBase + ".png"));
        }
        return new JSONObject().put("id", unit.getInt("id")).put("stockNum", unit.getString("stock"))
                .put("year", unit.getInt("year")).put("make", unit.getString("make"))
                .put("model", unit.getString("model")).put("specs", specs).put("photos", photos);
    }

    private JSONObject listing(JSONObject unit) throws JSONException {
        return unit(unit).put("retailPrice", unit.getDouble("price")).put("location", dealer(unit).getString("name"));
    }

    private JSONObject unitDetails(JSONObject unit) throws JSONException {
        if (unit == null) return null;
        JSONObject type = new JSONObject().put("category", unit.getString("category")).put("code", unit.getString("code"))
                .put("description", unit.getString("category")).put("subType", unit.getString("sub"));
        return unit(unit).put("serialNum", unit.getString("serial")).put("dealer", dealer(unit)).put("type", type)
                .put("pricing", new JSONObject().put("retail", unit.getDouble("price")))
                .put("options", unit.getJSONArray("options")).put("notes", unit.getString("notes"));
    }

    private JSONObject location(JSONObject dealer) throws JSONException {
        if (dealer == null) return null;
        return new JSONObject().put("name", dealer.getString("name")).put("dealerid", dealer.get("id").toString())
                .put("streetAddress", dealer.getString("address")).put("zip", dealer.get("zip").toString())
                .put("phone", dealer.getString("phone")).put("lat", dealer.getDouble("lat")).put("lng", dealer.getDouble("lng"));
    }

    /** A preset filter with the number of units its criteria match now. */
    private JSONObject simpleFilter(JSONObject filter) throws JSONException {
        Map<String, String> criteria = new LinkedHashMap<>();
        JSONArray pairs = filter.getJSONArray("criteria");
        for (int i = 0; i < pairs.length(); i++) {
            criteria.put(pairs.getJSONObject(i).getString("key"), pairs.getJSONObject(i).getString("value"));
        }
        return filter.put("count", search(criteria).getJSONObject("stats").getString("total"));
    }

    /**
     * A field of the detailed search, its values taken from the units (or from the given steps): a
     * single choice sends its attribute, a range sends "min" and "max" before it.
     */
    private JSONObject detailedFilter(JSONObject definition) throws JSONException {
        String attribute = definition.getString("attribute");
        boolean range = definition.optBoolean("range");
        TreeSet<Object> choices = new TreeSet<>(DealerService::compare);
        JSONArray source = definition.has("steps") ? definition.getJSONArray("steps") : null;
        JSONArray units = data.getJSONArray("units");
        for (int i = 0; i < (source != null ? source.length() : units.length()); i++) {
            choices.add(source != null ? source.get(i) : units.getJSONObject(i).get(attribute));
        }
        JSONArray values = new JSONArray();
        for (Object choice : choices) {
            String name = attribute.equals("price") ? new DecimalFormat("$#,##0").format(choice) : choice.toString();
            values.put(new JSONObject().put("name", name)
                    .put("value", URLEncoder.encode(choice.toString(), StandardCharsets.UTF_8).replace("+", "%20")));
        }
        JSONObject field = new JSONObject().put("name", definition.getString("name")).put("rangeField", range)
                .put("queryParameter", range ? "min" + attribute : attribute).put("values", values);
        return range ? field.put("queryParameter2", "max" + attribute) : field;
    }
}
