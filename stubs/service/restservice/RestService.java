/*
 * Stand-in for the app's REST service, which can't be had here. It answers the ops that the
 * app's tasks call on /AEMCREST/AEMCService.aspx?op=..., reading the form field "criteria" (JSON)
 * and computing each answer {"Status","Message","Tag"} from its own data (data.json beside this
 * file): the user is the shipper (idCustomer) of its vehicles. It also serves the pictures that
 * the answers name, as small placeholder images.
 *
 * It listens on 127.0.0.1, port 443 (https only, with the self-signed certificate that
 * tools/android-resources.sh makes); the app reaches it through a hosts file and a trust store
 * given to the JVM, with no URL changed. The tests and the README's start command start it.
 */
package restservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RestService implements HttpHandler {
    private static final String PATH = "/AEMCREST/AEMCService.aspx";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject data;

    public RestService(JsonObject data) {
        this.data = data;
    }

    /** Loads data.json from the class path and serves it on port 443. */
    public static void start(String keyStorePath) throws Exception {
        InputStream in = RestService.class.getResourceAsStream("data.json");
        JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        RestService service = new RestService(data);
        service.listen(keyStorePath);
    }

    private void listen(String keyStorePath) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStorePath)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this);
        https.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/photos/") && isKnownPhoto(path)) {
                send(exchange, 200, "image/png", picture(path));
            } else if (path.equals(PATH)) {
                String op = query(exchange.getRequestURI().getRawQuery()).get("op");
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                String criteria = query(body).get("criteria");
                JsonObject c = criteria == null ? new JsonObject() : JsonParser.parseString(criteria).getAsJsonObject();
                send(exchange, 200, "application/json", GSON.toJson(answer(op, c)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer of one op to its criteria. */
    synchronized JsonObject answer(String op, JsonObject c) {
        switch (String.valueOf(op)) {
            case "JFALogin": return login(c);
            case "JFAForgotPassword": return forgotPassword(c);
            case "JFAUserUpdate": return userUpdate(c);
            case "VehicleList": return vehicleList(c);
            case "VesselFilter": return vesselFilter(c);
            case "TerminalFilter": return terminalFilter(c);
            case "ConsigneeList": return consigneeList(c);
            case "RefPortList": return portList(c);
            case "VesselSearch": return vesselSearch(c);
            case "JFAVehicleList": return scheduleVehicles(c);
            case "VehicleSearch": return c.has("idVehicle") ? vehicleById(c) : vehicleByChassis(c);
            case "VehicleReceived": return vehicleReceived(c);
            default: return result(0, "Unknown operation " + op, new JsonObject());
        }
    }

    private JsonObject login(JsonObject c) {
        JsonObject user = userBy("email", str(c, "email"));
        if (user == null || !str(user, "password").equals(str(c, "password"))) {
            return result(0, "Invalid e-mail or password", new JsonObject());
        }
        JsonObject tag = new JsonObject();
        for (String key : new String[]{"idCustomer", "emailUsername", "contactName", "email", "companyName", "mobileTel", "address"}) {
            tag.add(key, user.get(key));
        }
        return result(1, "Login Completed Successfully", tag);
    }

    private JsonObject forgotPassword(JsonObject c) {
        if (userBy("email", str(c, "email")) == null) {
            return result(0, "The e-mail address is not registered", new JsonObject());
        }
        return result(1, "Your password has been sent to your e-mail address", new JsonObject());
    }

    private JsonObject userUpdate(JsonObject c) {
        JsonObject user = userBy("idCustomer", str(c, "userId"));
        if (user == null) {
            return result(0, "User not found", new JsonObject());
        }
        JsonObject other = userBy("email", str(c, "email"));
        if (other != null && other != user) {
            return result(0, "The e-mail address is already used by another account", new JsonObject());
        }
        user.addProperty("contactName", str(c, "contactName"));
        user.addProperty("companyName", str(c, "companyName"));
        user.addProperty("address", str(c, "address"));
        user.addProperty("mobileTel", str(c, "homeTel"));
        user.addProperty("email", str(c, "email"));
        user.addProperty("password", str(c, "password"));
        return result(1, "Profile Updated Successfully", new JsonObject());
    }

    private JsonObject vehicleList(JsonObject c) {
        JsonArray tag = new JsonArray();
        for (JsonObject v : vehicles()) {
            if (num(v, "idShipper") != num(c, "idShipper")
                    || !containsIgnoreCase(str(v, "chassisNumber"), str(c, "chassisNumber"))
                    || !matches(v, c, "idConsignee") || !matches(v, c, "idShip")
                    || !matches(v, c, "idTerminal") || !matches(v, c, "idPortDischarge")
                    || !containsIgnoreCase(vesselName(v), str(c, "vesselName"))
                    || v.get("isDelivered").getAsBoolean() != c.get("isDelivered").getAsBoolean()
                    || (!str(c, "dateIntoFrom").isEmpty() && str(v, "dateInto").compareTo(str(c, "dateIntoFrom")) < 0)
                    || (!str(c, "dateIntoTo").isEmpty() && str(v, "dateInto").compareTo(str(c, "dateIntoTo")) > 0)
                    || (num(c, "shipmentStatus") == 1 && num(v, "idShip") != 0)
                    || (num(c, "shipmentStatus") == 2 && num(v, "idShip") == 0)) {
                continue;
            }
            tag.add(listed(v));
        }
        return list(tag, "No Vehicle Found");
    }

    private JsonObject vesselFilter(JsonObject c) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (JsonObject v : vehicles()) {
            boolean customer = num(c, "idConsignee") == 0 || num(v, "idShipper") == num(c, "idConsignee") || num(v, "idConsignee") == num(c, "idConsignee");
            if (customer && matches(v, c, "idShipper") && num(v, "idShip") != 0) {
                counts.merge(num(v, "idShip"), 1, Integer::sum);
            }
        }
        JsonArray tag = new JsonArray();
        for (Map.Entry<Integer, Integer> count : counts.entrySet()) {
            JsonObject vessel = byId("vessels", "idShip", count.getKey());
            JsonObject item = new JsonObject();
            item.addProperty("idShip", count.getKey());
            item.add("vesselName", vessel.get("vesselName"));
            item.add("voyageNumber", vessel.get("voyageNumber"));
            item.addProperty("vehicleCount", count.getValue());
            tag.add(item);
        }
        return list(tag, "No VesselList");
    }

    private JsonObject terminalFilter(JsonObject c) {
        JsonArray tag = new JsonArray();
        for (JsonElement t : data.getAsJsonArray("terminals")) {
            int idTerminal = num(t.getAsJsonObject(), "idTerminal");
            int count = 0;
            for (JsonObject v : vehicles()) {
                if (num(v, "idTerminal") == idTerminal && matches(v, c, "idShipper") && matches(v, c, "idConsignee")) {
                    count++;
                }
            }
            if (count > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("idTerminal", idTerminal);
                item.addProperty("vehicleCount", count);
                tag.add(item);
            }
        }
        return list(tag, "No TerminalList");
    }

    private JsonObject consigneeList(JsonObject c) {
        JsonArray tag = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("consignees")) {
            JsonObject consignee = e.getAsJsonObject();
            for (JsonObject v : vehicles()) {
                if (num(v, "idConsignee") == num(consignee, "idConsignee") && matches(v, c, "idShipper")) {
                    tag.add(consignee);
                    break;
                }
            }
        }
        return list(tag, "No ConsigneeList found");
    }

    private JsonObject portList(JsonObject c) {
        JsonArray tag = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ports")) {
            if (matches(e.getAsJsonObject(), c, "idPort")) {
                tag.add(e);
            }
        }
        return list(tag, "No PortList");
    }

    /** The shipping schedule: one row a vessel, port of loading and date of shipping. */
    private JsonObject vesselSearch(JsonObject c) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject v : vehicles()) {
            if (num(v, "idShip") == 0 || !matches(v, c, "idShipper") || !matches(v, c, "idTerminal")) {
                continue;
            }
            String key = num(v, "idShip") + "|" + str(v, "portLoad") + "|" + str(v, "dateShip") + "|" + num(v, "idTerminal");
            JsonObject row = rows.get(key);
            if (row == null) {
                JsonObject vessel = byId("vessels", "idShip", num(v, "idShip"));
                row = new JsonObject();
                row.add("vesselName", vessel.get("vesselName"));
                row.add("voyageNumber", vessel.get("voyageNumber"));
                row.addProperty("vehicleCount", 0);
                row.addProperty("dateShip", str(v, "dateShip"));
                row.addProperty("portLoadName", str(v, "portLoad"));
                row.addProperty("idTerminal", num(v, "idTerminal"));
                rows.put(key, row);
            }
            row.addProperty("vehicleCount", num(row, "vehicleCount") + 1);
        }
        // the rows of one port of loading together, as the schedule heads each port once
        List<JsonObject> sorted = new ArrayList<>(rows.values());
        sorted.sort(Comparator.comparing((JsonObject row) -> str(row, "portLoadName")).thenComparing(row -> str(row, "dateShip")));
        JsonArray tag = new JsonArray();
        for (JsonObject row : sorted) {
            tag.add(row);
        }
        return list(tag, "No Vessel");
    }

    /** The vehicles of one row of the shipping schedule. */
    private JsonObject scheduleVehicles(JsonObject c) {
        JsonArray tag = new JsonArray();
        for (JsonObject v : vehicles()) {
            if (matches(v, c, "idShipper") && matches(v, c, "idTerminal")
                    && vesselName(v).equals(str(c, "vesselName"))
                    && str(v, "portLoad").equals(str(c, "portLoadName"))
                    && str(v, "dateShip").equals(str(c, "dateShip"))) {
                JsonObject item = listed(v);
                item.add("isDelivered", v.get("isDelivered"));
                tag.add(item);
            }
        }
        return list(tag, "No Vehicle Found");
    }

    private JsonObject vehicleById(JsonObject c) {
        JsonObject v = byId("vehicles", "idVehicle", num(c, "idVehicle"));
        if (v == null) {
            return result(0, "No Vehicle Found", new JsonObject());
        }
        JsonObject tag = new JsonObject();
        tag.add("chassisNumber", v.get("chassisNumber"));
        tag.addProperty("combinedInfo", combinedInfo(v));
        tag.addProperty("imageURL", imageURL(v));
        tag.addProperty("idConsignee", String.valueOf(num(v, "idConsignee")));
        return result(1, "Vehicle Found", tag);
    }

    private JsonObject vehicleByChassis(JsonObject c) {
        JsonObject v = null;
        for (JsonObject candidate : vehicles()) {
            if (str(candidate, "chassisNumber").equals(str(c, "chassisNumber"))) {
                v = candidate;
            }
        }
        if (v == null) {
            return result(0, "No Vehicle Found", new JsonObject());
        }
        JsonObject tag = v.getAsJsonObject("detail").deepCopy();
        for (String key : new String[]{"idVehicle", "idShipper", "chassisNumber", "latitude", "longitude", "dateInto", "isIBC"}) {
            tag.add(key, v.get(key));
        }
        tag.add("shipperName", user(num(v, "idShipper")).get("companyName"));
        tag.addProperty("shipName", vesselName(v));
        tag.add("shipDate", v.get("dateShip"));
        tag.add("locationName", v.get("locationName"));
        tag.add("areaName", v.get("areaName"));
        JsonArray photos = new JsonArray();
        for (JsonElement url : v.getAsJsonArray("photos")) {
            JsonObject photo = new JsonObject();
            photo.add("Url", url);
            photos.add(photo);
        }
        tag.add("vehiclePhoto", photos);
        return result(1, "Vehicle Found", tag);
    }

    /** Marks the user's vehicles named in vehicleList as delivered (or not). */
    private JsonObject vehicleReceived(JsonObject c) {
        JsonObject user = userBy("emailUsername", str(c, "updatedBy"));
        JsonArray list = c.getAsJsonArray("vehicleList");
        if (user == null || list == null || list.size() == 0) {
            return result(0, "Nothing to update", new JsonObject());
        }
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            JsonObject vehicle = null;
            for (JsonObject v : vehicles()) {
                if (str(v, "chassisNumber").equals(str(item, "chassisNumber")) && num(v, "idShipper") == num(user, "idCustomer")) {
                    vehicle = v;
                }
            }
            if (vehicle == null) {
                return result(0, "Vehicle " + str(item, "chassisNumber") + " not found", new JsonObject());
            }
        }
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            for (JsonObject v : vehicles()) {
                if (str(v, "chassisNumber").equals(str(item, "chassisNumber"))) {
                    v.add("isDelivered", item.get("isDelivered"));
                }
            }
        }
        return result(1, "Vehicle Received Successfully", new JsonObject());
    }

    /** The fields of a vehicle in the answers of VehicleList and JFAVehicleList. */
    private JsonObject listed(JsonObject v) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"idVehicle", "idTerminal", "chassisNumber", "isIBC", "latitude", "longitude",
                "locationName", "areaName", "portDischarge", "portLoad", "eta", "etd", "lastScanned"}) {
            item.add(key, v.get(key));
        }
        item.add("shipperName", user(num(v, "idShipper")).get("companyName"));
        item.add("consigneeName", byId("consignees", "idConsignee", num(v, "idConsignee")).get("consigneeName"));
        item.addProperty("vesselName", vesselName(v));
        item.addProperty("imageURL", imageURL(v));
        item.addProperty("combinedInfo", combinedInfo(v));
        return item;
    }

    private String combinedInfo(JsonObject v) {
        JsonObject detail = v.getAsJsonObject("detail");
        return str(detail, "makeName") + " " + str(detail, "modelName") + " " + str(detail, "colorName");
    }

    /** The medium picture of the vehicle's first photo, or "" when it has none. */
    private String imageURL(JsonObject v) {
        JsonArray photos = v.getAsJsonArray("photos");
        return photos.size() == 0 ? "" : photos.get(0).getAsString().replace("large", "medium");
    }

    private String vesselName(JsonObject v) {
        JsonObject vessel = byId("vessels", "idShip", num(v, "idShip"));
        return vessel == null ? "" : str(vessel, "vesselName");
    }

    private boolean isKnownPhoto(String path) {
        String large = path.replace("medium", "large").replace("small", "large");
        for (JsonObject v : vehicles()) {
            for (JsonElement url : v.getAsJsonArray("photos")) {
                if (url.getAsString().endsWith(large)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A small picture of one colour, taken from the name, so that each photo looks its own. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(path.hashCode() & 0xFFFFFF);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private List<JsonObject> vehicles() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("vehicles")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject user(int idCustomer) {
        return userBy("idCustomer", String.valueOf(idCustomer));
    }

    private JsonObject userBy(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            String field = user.get(key).getAsJsonPrimitive().isNumber() ? String.valueOf(num(user, key)) : str(user, key);
            if (field.equalsIgnoreCase(value.replaceAll("\\.0$", ""))) {
                return user;
            }
        }
        return null;
    }

    private JsonObject byId(String table, String key, int id) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (num(e.getAsJsonObject(), key) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A criterion of 0 (or one the request lacks) means any. */
    private static boolean matches(JsonObject item, JsonObject c, String key) {
        return num(c, key) == 0 || num(item, key) == num(c, key);
    }

    private static boolean containsIgnoreCase(String value, String part) {
        return value.toLowerCase().contains(part.toLowerCase());
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : (int) Double.parseDouble(e.getAsString());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject list(JsonArray tag, String emptyMessage) {
        JsonObject result = tag.size() == 0 ? result(0, emptyMessage, tag) : result(1, "Success", tag);
        result.addProperty("Total", tag.size());
        return result;
    }

    private static JsonObject result(int status, String message, JsonElement tag) {
        JsonObject result = new JsonObject();
        result.addProperty("Status", status);
        result.addProperty("Message", message);
        result.add("Tag", tag);
        return result;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
