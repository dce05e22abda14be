/*
 * Stand-in for the app's web backend, whose hosts can't be reached (they are documentation placeholders):
 *  - the REST backend of shared/WebServiceLinks, http://[www.]health-api.example:3000/... (TorlaVex.HTTPRequest);
 *  - the ws.php gateway, http://203.0.113.10/ws.php (WebService/WebServiceHelper_New, AQuery);
 *  - the baby-scale study server, POST http://<IP>:<Port>/weight (WebService/WebService_Caller_BabyScale).
 * It does their work in memory: it keeps the users (registration, login, password reset and change, profile) and
 * each user's uploaded rows, and answers the downloads from those rows in the shapes the app parses
 * (../shared/reference/hosts.md). It listens on 127.0.0.1 and is reached as the JVM's HTTP proxy, so the app's URLs
 * stay as written and no request leaves the machine: routing is on the path, which no two hosts share.
 * Every reply is HTTP 200 with a JSON object.
 *
 * Start: backend.BackendServer.startForApp(), once per JVM (later calls return the same server and re-point the
 * proxy at it). UpdateUserInfo (password change) takes oldPassword and newPassword only (the app's change-password
 * screen is reached before login and has just these fields): it changes the one user whose password is oldPassword,
 * and refuses when none or several match.
 */
package backend;

import com.androidquery.callback.AbstractAjaxCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

public class BackendServer implements HttpHandler {

	private static BackendServer instance;

	/** Gateway data types: {id field, time field, quantity field} of the rows the app uploads. */
	private static final Map<String, String[]> GATEWAY_TABLES = new HashMap<>();
	/** REST uploads by path: {id field, time field}. */
	private static final Map<String, String[]> REST_TABLES = new HashMap<>();
	/** Profile keys kept from registerUser / updateUserData (the rest: userID, token, email, password are the server's). */
	private static final String[] PROFILE = {"username", "firstName", "lastName", "gender", "birthDay", "height",
			"weight", "imagePath", "usertype", "isMonash"};
	private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
	private static final Pattern TIME = Pattern.compile("(\\d{1,2}):(\\d{2})(?::(\\d{2}))?");

	static {
		GATEWAY_TABLES.put("step", new String[] {"stepID", "startTime", "stepQty"});
		GATEWAY_TABLES.put("sleep", new String[] {"sleepStepID", "stepTime", "stepQty"});
		GATEWAY_TABLES.put("heartRate", new String[] {"heartRateID", "recordTime", "heartRateQty"});
		for (String x : new String[] {"weight", "boneDensity", "waterDensity", "visceralFat", "muscle", "bmr", "fat"})
			GATEWAY_TABLES.put(x, new String[] {x + "ID", "scaleDate", x + "Qty"});

		REST_TABLES.put("/addbp", new String[] {"bpID", "record_time"});
		REST_TABLES.put("/insertBloodGlucoseLevel", new String[] {"bgid", "recordtime"});
		REST_TABLES.put("/insertBloodOxygenLevelData", new String[] {"boID", "recordtime"});
		REST_TABLES.put("/addtemprature", new String[] {"btid", "recordtime"});
		REST_TABLES.put("/Addactivity", new String[] {"activityHistoryID", "activityDateTime"});
		REST_TABLES.put("/AddactivitySleep", new String[] {"activityHistoryID", "activityDateTime"});
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final HttpServer http;
	private final Map<String, JsonObject> usersByEmail = new LinkedHashMap<>();
	private final Map<String, JsonObject> usersByToken = new HashMap<>();
	/** "userID/table" -> row key (id|time, so a repeated upload replaces its row) -> row. */
	private final Map<String, Map<String, JsonObject>> rows = new HashMap<>();
	private final List<JsonObject> babyScaleWeights = new ArrayList<>();
	/** Requests answered, by path. */
	private final Map<String, Integer> answered = new HashMap<>();
	private int lastUserID = 0;

	private BackendServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		// started from a daemon thread, so that the server's dispatcher thread is a daemon too and never keeps the JVM up
		Thread starter = new Thread(http::start);
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Starts the server once per JVM (class loader) and points all of the app's backend traffic at it: the JVM's
	 * http.proxyHost/http.proxyPort (HttpURLConnection) and AQuery's shared HttpClient, which ignores those
	 * properties and so gets the same proxy as its default route.
	 */
	public static synchronized BackendServer startForApp() {
		try {
			if (instance == null)
				instance = new BackendServer();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(instance.getPort()));
		try {
			Method getClient = AbstractAjaxCallback.class.getDeclaredMethod("getClient");
			getClient.setAccessible(true);
			DefaultHttpClient client = (DefaultHttpClient) getClient.invoke(null);
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", instance.getPort()));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot point AQuery at the backend", e);
		}
		return instance;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	// ---- state, also for tests

	/** Registers a user; null when the email is taken or email/password is empty. */
	public synchronized JsonObject register(String email, String password) {
		if (email == null || password == null || email.trim().isEmpty() || password.isEmpty()
				|| user(email) != null)
			return null;
		JsonObject u = new JsonObject();
		u.addProperty("userID", ++lastUserID);
		u.addProperty("email", email.trim());
		u.addProperty("username", email.trim());
		u.addProperty("password", password);
		u.addProperty("token", UUID.randomUUID().toString());
		usersByEmail.put(email.trim().toLowerCase(Locale.ROOT), u);
		usersByToken.put(str(u, "token"), u);
		return u;
	}

	public synchronized JsonObject user(String email) {
		return email == null ? null : usersByEmail.get(email.trim().toLowerCase(Locale.ROOT));
	}

	/** The rows a user uploaded to a gateway data type ("weight", "step", ...) or a REST upload path ("/addbp"), by time. */
	public synchronized List<JsonObject> rows(JsonObject user, String table) {
		List<JsonObject> list = new ArrayList<>(rows.getOrDefault(str(user, "userID") + "/" + table, new HashMap<>()).values());
		String[] t = table.startsWith("/") ? REST_TABLES.get(table) : GATEWAY_TABLES.get(table);
		if (t != null)
			list.sort(Comparator.comparing(r -> str(r, t[1])));
		return list;
	}

	/** Stores rows for a user as if uploaded to a gateway data type or a REST upload path. */
	public synchronized void upload(JsonObject user, String table, JsonObject... data) {
		JsonArray a = new JsonArray();
		for (JsonObject r : data)
			a.add(r);
		store(user, table, table.startsWith("/") ? REST_TABLES.get(table) : GATEWAY_TABLES.get(table), a);
	}

	/** How many requests to this path ("/ws.php", "/addbp", ...) have been answered. */
	public synchronized int answered(String path) {
		return answered.getOrDefault(path, 0);
	}

	public synchronized List<JsonObject> babyScaleWeights() {
		return new ArrayList<>(babyScaleWeights);
	}

	private void store(JsonObject user, String table, String[] t, JsonArray data) {
		Map<String, JsonObject> m = rows.computeIfAbsent(str(user, "userID") + "/" + table, k -> new LinkedHashMap<>());
		for (JsonElement e : data) {
			// gateway rows arrive as JSON strings inside the array, REST rows as objects
			JsonObject r = e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()).getAsJsonObject() : e.getAsJsonObject();
			m.put(str(r, t[0]) + "|" + str(r, t[1]), r);
		}
	}

	// ---- HTTP

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		JsonObject reply;
		try {
			Map<String, String> p = form(ex.getRequestURI().getRawQuery());
			p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			synchronized (this) {
				reply = path.equals("/ws.php") ? gateway(JsonParser.parseString(p.get("data")).getAsJsonObject())
						: path.equals("/weight") ? babyScale(p) : rest(path, p);
			}
		} catch (RuntimeException e) {
			reply = path.equals("/ws.php") || path.equals("/weight") ? result(0) : rest(1, "Bad request: " + e);
		}
		byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
		synchronized (this) {
			answered.merge(path, 1, Integer::sum);
		}
	}

	// ---- host A: REST backend (reply {"error":0|1,"authResponse":...} plus "data" / "Data")

	private JsonObject rest(String path, Map<String, String> p) {
		JsonObject u;
		switch (path) {
		case "/login":
			u = user(p.get("email"));
			if (u == null || !str(u, "password").equals(p.get("password")))
				return rest(1, "email and password mismatch");
			JsonObject d = obj("userID", u.get("userID"), "birthday", str(u, "birthDay"));
			for (String k : new String[] {"username", "email", "token", "firstName", "lastName", "height", "gender",
					"password", "weight"})
				d.addProperty(k, str(u, k));
			return withArray(rest(0, "Login successful"), "data", d);
		case "/registration":
			if (user(p.get("email")) != null)
				return rest(1, "This email is already registered");
			u = register(p.get("email"), p.get("password"));
			if (u == null)
				return rest(1, "Email and password are required");
			JsonObject r = new JsonObject();
			r.add("userID", u.get("userID"));
			r.add("token", u.get("token"));
			return withArray(rest(0, "Registration successful"), "data", r);
		case "/ForgotPassword":
			return user(p.get("email")) != null ? rest(0, "Password reset sent to " + p.get("email").trim())
					: rest(1, "No account with this email");
		case "/UpdateUserInfo":
			List<JsonObject> owners = new ArrayList<>();
			for (JsonObject x : usersByEmail.values())
				if (str(x, "password").equals(p.get("oldPassword")))
					owners.add(x);
			if (owners.size() != 1)
				return rest(1, "Old password does not match");
			u = owners.get(0);
			if (p.get("newPassword") == null || p.get("newPassword").isEmpty())
				return rest(1, "New password is required");
			u.addProperty("password", p.get("newPassword"));
			return rest(0, "Password changed");
		}
		u = usersByToken.get(p.get("token"));
		String[] t = REST_TABLES.get(path);
		if (t != null) {
			if (u == null)
				return rest(1, "Invalid token");
			store(u, path, t, JsonParser.parseString(p.get("data")).getAsJsonArray());
			return rest(0, "Data saved");
		}
		JsonArray data = u == null ? null : download(path, u);
		if (data == null)
			return rest(1, u == null ? "Invalid token" : "Unknown route " + path);
		JsonObject reply = rest(0, "OK");
		reply.add("Data", data);
		return reply;
	}

	/** REST downloads, renamed from the upload field names (hosts.md 1.3 and 1.6). Null for an unknown path. */
	private JsonArray download(String path, JsonObject u) {
		JsonArray out = new JsonArray();
		switch (path) {
		case "/retrieveBloodPressureData":
			for (JsonObject r : rows(u, "/addbp"))
				out.add(obj("bpID", r.get("bpID"), "systolic", r.get("systolic"), "diastolic", r.get("diastolic"),
						"pulse", r.get("pulserate"), "notes", str(r, "notes"),
						"recordTime", iso(str(r, "recordDate") + " " + str(r, "record_time"))));
			return out;
		case "/retrieveBloodOxygenData":
			for (JsonObject r : rows(u, "/insertBloodOxygenLevelData"))
				out.add(obj("id", r.get("boID"), "recordDateTime", iso(str(r, "recorddate") + " " + str(r, "recordtime")),
						"oxygenlevel", r.get("oxygenlevel"), "pulse", r.get("pulserate")));
			return out;
		case "/retrieveBloodGlucoseLevel":
			for (JsonObject r : rows(u, "/insertBloodGlucoseLevel"))
				out.add(obj("id", r.get("bgid"), "glucoselevel", r.get("glucoselevel"),
						"recordDateTime", iso(str(r, "recorddate") + " " + str(r, "recordtime")), "mealtype", str(r, "mealtype")));
			return out;
		case "/gettemprature":
			for (JsonObject r : rows(u, "/addtemprature"))
				out.add(obj("id", r.get("btid"), "temperaturelevel", r.get("temperature"),
						"recordDateTime", iso(str(r, "recorddate") + " " + str(r, "recordtime")), "unit", str(r, "tempunit")));
			return out;
		case "/GetactivitySleep":
		case "/Getactivity":
			for (JsonObject r : rows(u, path.equals("/Getactivity") ? "/Addactivity" : "/AddactivitySleep"))
				out.add(obj("activityID", r.get("activityID"), "id", r.get("activityHistoryID"),
						"activityLength", r.get("activityLength"), "activityDateTime", str(r, "activityDateTime")));
			return out;
		default:
			return null;
		}
	}

	// ---- host B: ws.php gateway (form field "data" = JSON object with functionName, token, ...)

	private JsonObject gateway(JsonObject d) {
		JsonObject u = usersByToken.get(str(d, "token"));
		String type = str(d, "dataType");
		switch (str(d, "functionName")) {
		case "registerUser":
			if (user(str(d, "email")) != null)
				return result(2);
			u = register(str(d, "email"), str(d, "password"));
			if (u == null)
				return result(0);
			copyProfile(d, u);
			return result(1);
		case "validateUser":
			u = user(str(d, "email"));
			JsonObject found = new JsonObject();
			found.add("result", new JsonArray());
			if (u != null && str(u, "password").equals(str(d, "password")))
				found.getAsJsonArray("result").add(u.deepCopy());
			return found;
		case "updateUserData":
			if (u == null)
				return result(0);
			copyProfile(d, u);
			return result(1);
		case "insertUserHealthData":
			if (u == null || !GATEWAY_TABLES.containsKey(type) || !d.has("data"))
				return result(0);
			store(u, type, GATEWAY_TABLES.get(type), JsonParser.parseString(d.get("data").getAsString()).getAsJsonArray());
			return result(1);
		case "queryUserHealthData":
			JsonObject reply = new JsonObject();
			reply.add("result", u == null ? new JsonArray() : query(u, type));
			return reply;
		default:
			return result(0);
		}
	}

	/** {"result":[[{row}], ...]} rows: Date/Qty (sleep also sleepID); "sleep1" is one {sleepID,start,end} per sleep. */
	private JsonArray query(JsonObject u, String type) {
		JsonArray out = new JsonArray();
		if (type.equals("sleep1")) {
			Map<String, JsonObject> sleeps = new LinkedHashMap<>();
			for (JsonObject r : rows(u, "sleep")) {
				// a sleep row without its own start/end spans its steps
				String start = str(r, "startTime").isEmpty() ? str(r, "stepTime") : str(r, "startTime");
				String end = str(r, "endTime").isEmpty() ? str(r, "stepTime") : str(r, "endTime");
				JsonObject s = sleeps.get(str(r, "sleepID"));
				if (s == null)
					sleeps.put(str(r, "sleepID"), obj("sleepID", r.get("sleepID"), "start", start, "end", end));
				else {
					if (start.compareTo(str(s, "start")) < 0)
						s.addProperty("start", start);
					if (end.compareTo(str(s, "end")) > 0)
						s.addProperty("end", end);
				}
			}
			for (JsonObject s : sleeps.values())
				out.add(one(s));
			return out;
		}
		String[] t = GATEWAY_TABLES.get(type);
		if (t == null)
			return out;
		for (JsonObject r : rows(u, type)) {
			JsonObject o = type.equals("sleep") ? obj("sleepID", r.get("sleepID")) : new JsonObject();
			o.addProperty("Date", str(r, t[1]));
			o.add("Qty", r.get(t[2]));
			out.add(one(o));
		}
		return out;
	}

	private void copyProfile(JsonObject from, JsonObject u) {
		for (String k : PROFILE)
			if (from.has(k) && !from.get(k).isJsonNull())
				u.add(k, from.get(k).deepCopy());
	}

	// ---- host C: baby-scale study server (form fields weight, userID)

	private JsonObject babyScale(Map<String, String> p) {
		JsonObject w = new JsonObject();
		w.addProperty("userID", p.get("userID"));
		w.addProperty("weight", Double.parseDouble(p.get("weight")));
		babyScaleWeights.add(w);
		return result(1);
	}

	// ---- helpers

	/** A reply the app tests by the digits 1, 0, 2: holds just that one digit. */
	private static JsonObject result(int code) {
		JsonObject o = new JsonObject();
		o.addProperty("result", code);
		return o;
	}

	private static JsonObject rest(int error, String authResponse) {
		JsonObject o = new JsonObject();
		o.addProperty("error", error);
		o.addProperty("authResponse", authResponse);
		return o;
	}

	private static JsonObject withArray(JsonObject o, String key, JsonObject element) {
		o.add(key, one(element));
		return o;
	}

	private static JsonArray one(JsonObject element) {
		JsonArray a = new JsonArray();
		a.add(element);
		return a;
	}

	/** Object from key/value pairs; values are JSON elements or strings. */
	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2)
			o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : new JsonPrimitive((String) kv[i + 1]));
		return o;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** Local "yyyy-MM-dd HH:mm[:ss]" (date and time may sit in either field) to "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'". */
	private static String iso(String local) {
		Matcher d = DATE.matcher(local);
		if (!d.find())
			return local.trim();
		Matcher t = TIME.matcher(local.substring(d.end()));
		return t.find() ? String.format("%sT%02d:%s:%s.000Z", d.group(), Integer.parseInt(t.group(1)), t.group(2),
				t.group(3) == null ? "00" : t.group(3)) : d.group() + "T00:00:00.000Z";
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s == null || s.isEmpty())
			return m;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}
}
