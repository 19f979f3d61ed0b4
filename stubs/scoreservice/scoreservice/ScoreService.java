/*
 * Stand-in for the score service that the app calls (the real service cannot be had here). A small
 * working HTTP server on 127.0.0.1:80 that answers every call the app makes from data.json beside
 * this file; score cards, hole statistics and uploaded images sent to it are kept in memory.
 * Tests and the start bring it up with ScoreService.start(); stubs/hosts, given to the JVM as
 * -Djdk.net.hosts.file, points the app's host names at this machine.
 */
package scoreservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScoreService {
	private static final String NIL_GUID = "00000000-0000-0000-0000-000000000000";
	private static ScoreService instance;

	private final JSONObject data;
	private final List<String> requests = new ArrayList<String>();
	private final List<JSONObject> cards = new ArrayList<JSONObject>();
	private final List<JSONObject> holeStats = new ArrayList<JSONObject>();
	private final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();

	private ScoreService(JSONObject data) {
		this.data = data;
	}

	/** Starts the service once per JVM and gives it back. */
	public static synchronized ScoreService start() throws IOException, JSONException {
		if (instance == null) {
			String json = new String(Files.readAllBytes(new File("stubs/scoreservice/data.json").toPath()),
					StandardCharsets.UTF_8);
			ScoreService service = new ScoreService(new JSONObject(json));
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", exchange -> service.handle(exchange));
			server.start();
			instance = service;
		}
		return instance;
	}

	/** Every request so far, as host + path + "?" + query. */
	public synchronized List<String> requests() {
		return new ArrayList<String>(requests);
	}

	/** The score cards stored so far. */
	public synchronized List<JSONObject> cards() {
		return new ArrayList<JSONObject>(cards);
	}

	/** An uploaded image by the name the upload answered, or null. */
	public synchronized byte[] upload(String name) {
		return uploads.get(name);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
		String rawQuery = exchange.getRequestURI().getRawQuery();
		Map<String, String> q = query(rawQuery);
		byte[] body = readAll(exchange.getRequestBody());
		synchronized (this) {
			requests.add(exchange.getRequestHeaders().getFirst("Host") + path + "?" + rawQuery);
		}
		String type = "text/plain; charset=utf-8";
		byte[] reply;
		int status = 200;
		try {
			String lower = path.toLowerCase();
			if (lower.equals("/get.aspx")) {
				if ("POST".equals(exchange.getRequestMethod())) {
					q.putAll(query(new String(body, StandardCharsets.UTF_8))); // form fields, as MemberClear's
				}
				reply = text(get(q));
			} else if (lower.equals("/set.aspx") && "ScoreCard".equalsIgnoreCase(q.get("set"))) {
				reply = text(setScoreCard(q));
			} else if (lower.equals("/post/stats/default.aspx")) {
				reply = text(postStats(new JSONObject(new String(body, StandardCharsets.UTF_8))));
			} else if (lower.equals("/digitalgolf/upload.php")) {
				reply = text(upload(exchange.getRequestHeaders().getFirst("Content-Type"), body));
			} else if (lower.endsWith(".png") || lower.endsWith(".jpg")) {
				type = lower.endsWith(".png") ? "image/png" : "image/jpeg";
				reply = image(path, lower.endsWith(".png") ? "png" : "jpg");
			} else if (lower.endsWith(".html")) {
				type = "text/html; charset=utf-8";
				reply = text("<html><body><h1>Reklame</h1></body></html>");
			} else {
				status = 404;
				reply = text("NOT_FOUND");
			}
		} catch (Exception e) {
			status = 500;
			reply = text("ERROR " + e);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private synchronized Object get(Map<String, String> q) throws Exception {
		String what = q.getOrDefault("get", "");
		switch (what) {
		case "Member":
			return login(decrypt(q.get("l")), decrypt(q.get("p")));
		case "MemberClear":
			return login(q.get("l"), q.get("p"));
		case "MemberNumber":
			return memberNumber(q.get("id"));
		case "Countries":
			return data.getJSONArray("countries");
		case "Regions":
			return where("regions", "CountryCode", q.get("countrycode"));
		case "Region":
			return clubs("Region", q.get("s"), false);
		case "ClubSearch":
			return clubs("Name", q.getOrDefault("s", ""), false);
		case "Associations":
			return data.getJSONArray("associations");
		case "Association":
			return clubs("Associations", q.get("aid"), true);
		case "Courses":
			return courses(q.get("id"));
		case "Course": {
			JSONObject course = find("courses", "Guid", q.get("id"));
			return course == null ? "COURSE_NOT_FOUND" : course(course, true);
		}
		case "ScoreCardInfo":
			return scoreCardInfo(q);
		case "ScoreCard":
			return scoreCards(q);
		case "EDS": {
			JSONObject member = find("members", "MemberGUID", guid(q.get("Member_GUID")));
			return member == null ? new JSONArray()
					: new JSONArray().put(new JSONObject().put("EDSAvailable", member.getBoolean("EDSAvailable")));
		}
		case "Sponsors":
			return strip(where("sponsors", "ClubID", q.get("ClubID")), "ClubID");
		case "Commercial":
			return strip(where("commercials", "ClubID", q.get("ClubID")), "ClubID");
		case "HoleStats":
			return holeStats(q);
		default:
			return "UNKNOWN_REQUEST";
		}
	}

	private Object login(String number, String password) throws JSONException {
		JSONObject member = find("members", "MemberNumber", number);
		if (member == null) {
			return "NO_USER_FOUND";
		}
		if (!member.getString("Password").equals(password)) {
			return "INVALID_USERNAME_PASSWORD";
		}
		JSONObject user = new JSONObject(member.toString());
		user.remove("Password");
		user.remove("EDSAvailable");
		user.put("Fullname", member.getString("FirstName") + " " + member.getString("LastName"));
		return user;
	}

	private Object memberNumber(String number) throws JSONException {
		if (number == null || number.isEmpty()) {
			return "MEMBERNUMBER_MUST_BE_PROVIDED";
		}
		JSONObject member = find("members", "MemberNumber", number);
		if (member == null) {
			return "NO_PLAYER_FOUND";
		}
		return new JSONObject().put("Guid", "{" + member.getString("MemberGUID") + "}")
				.put("MemberNumber", member.getString("MemberNumber"))
				.put("FirstName", member.getString("FirstName")).put("LastName", member.getString("LastName"))
				.put("HCP", member.getInt("Hcp")).put("Sex", member.getString("Sex"));
	}

	/** Clubs whose key matches: Region code, a name containing the text, or an association. */
	private JSONArray clubs(String key, String value, boolean lowerKeys) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray all = data.getJSONArray("clubs");
		String text = value == null ? "" : value.toLowerCase();
		for (int i = 0; i < all.length(); i++) {
			JSONObject club = all.getJSONObject(i);
			boolean match;
			if (key.equals("Name")) {
				match = club.getString("Name").toLowerCase().contains(text);
			} else if (key.equals("Associations")) {
				match = club.getJSONArray("Associations").toString().contains("\"" + value + "\"");
			} else {
				match = club.getString(key).equalsIgnoreCase(value);
			}
			if (match) {
				out.put(lowerKeys
						? new JSONObject().put("clubname", club.getString("Name")).put("clubguid", club.getString("GUID"))
								.put("clubid", club.getInt("ID"))
						: new JSONObject().put("Name", club.getString("Name")).put("GUID", club.getString("GUID"))
								.put("ID", club.getInt("ID")));
			}
		}
		return out;
	}

	private JSONArray courses(String clubGuid) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray all = data.getJSONArray("courses");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("Club_GUID").equalsIgnoreCase(guid(clubGuid))) {
				out.put(course(all.getJSONObject(i), false));
			}
		}
		return out;
	}

	private JSONObject course(JSONObject c, boolean detail) throws JSONException {
		JSONObject out = new JSONObject();
		for (String key : new String[] { "Name", "Guid", "Club_GUID", "MeasureUnit", "DefaultTee_Men",
				"DefaultTee_Woman", "System" }) {
			out.put(key, c.getString(key));
		}
		if (detail) {
			JSONArray tees = new JSONArray();
			JSONArray dataTees = c.getJSONArray("Tees");
			for (int t = 0; t < dataTees.length(); t++) {
				JSONObject tee = dataTees.getJSONObject(t);
				JSONArray holes = new JSONArray();
				for (int h = 0; h < c.getJSONArray("Par").length(); h++) {
					int length = (int) Math.round(c.getJSONArray("Length").getInt(h) * tee.getDouble("Scale"));
					holes.put(new JSONObject().put("Number", h + 1).put("Name", "Hul " + (h + 1))
							.put("Par", c.getJSONArray("Par").getInt(h)).put("Index", c.getJSONArray("Index").getInt(h))
							.put("Length", length).put("Idealtime", 4 + length / 40));
				}
				tees.put(new JSONObject().put("Guid", tee.getString("Guid")).put("Name", tee.getString("Name"))
						.put("Color", tee.getString("Color")).put("Holes", holes));
			}
			out.put("Tees", tees);
		}
		return out;
	}

	/** Strokes per hole: the member's handicap over the holes, hardest index first. */
	private Object scoreCardInfo(Map<String, String> q) throws JSONException {
		JSONObject member = find("members", "MemberGUID", guid(q.get("Member_GUID")));
		if (member == null) {
			return "NO_PLAYER_FOUND";
		}
		JSONObject course = find("courses", "Guid", q.get("Course_GUID"));
		if (course == null || find(course.getJSONArray("Tees"), "Name", q.get("Tee")) == null) {
			return "COURSE_NOT_FOUND";
		}
		JSONArray indexes = course.getJSONArray("Index");
		int holes = indexes.length();
		int total = (int) Math.round(member.getInt("Hcp") / 10000.0 * holes / 18.0);
		JSONArray strokes = new JSONArray();
		for (int i = 0; i < holes; i++) {
			strokes.put(total / holes + (indexes.getInt(i) <= total % holes ? 1 : 0));
		}
		return new JSONObject().put("HoleStrokes", strokes).put("PlayingHandicap", total);
	}

	private Object setScoreCard(Map<String, String> q) throws JSONException {
		JSONObject member = find("members", "MemberGUID", guid(q.get("Member_GUID")));
		JSONObject course = find("courses", "Guid", guid(q.get("Course_GUID")));
		if (member == null) {
			return "NO_USER_FOUND";
		}
		if (course == null) {
			return "COURSE_NOT_FOUND";
		}
		boolean signed = "true".equalsIgnoreCase(q.get("MarkerHasSigned"));
		String marker = signed ? guid(q.get("MarkerMember_GUID")) : "";
		if (signed && find("members", "MemberGUID", marker) == null) {
			return "MARKER_NOT_FOUND";
		}
		String scores = q.getOrDefault("Scores", "");
		if (scores.split(",").length != course.getJSONArray("Par").length()) {
			return "INVALID_SCORECARD";
		}
		JSONObject card = new JSONObject().put("Member_GUID", member.getString("MemberGUID"))
				.put("Course_GUID", course.getString("Guid")).put("CourseName", course.getString("Name"))
				.put("Tee", q.get("Tee")).put("DateOfPlay", q.get("DateOfPlay")).put("MarkerHasSigned", signed)
				.put("MarkerMember_GUID", marker).put("PHCP", q.get("PHCP")).put("HCP", q.get("HCP"))
				.put("Scores", scores).put("HitFairway", q.get("HF")).put("GreensInReg", q.get("GIR"))
				.put("Puts", q.get("Puts")).put("Par", q.get("par")).put("Index", q.get("index"))
				.put("Strokes", q.get("strokes")).put("Points", q.get("points")).put("Type", q.get("type"));
		cards.add(card);
		return "OK";
	}

	private JSONArray scoreCards(Map<String, String> q) {
		String member = guid(q.get("Member_GUID"));
		String from = q.getOrDefault("DateOfPlayStart", "00000000");
		String to = q.getOrDefault("DateOfPlayEnd", "99999999");
		String course = q.get("Course_GUID");
		JSONArray out = new JSONArray();
		for (JSONObject card : cards) {
			String date = card.optString("DateOfPlay");
			if (card.optString("Member_GUID").equalsIgnoreCase(member) && date.compareTo(from) >= 0
					&& date.compareTo(to) <= 0
					&& (course == null || card.optString("Course_GUID").equalsIgnoreCase(guid(course)))) {
				out.put(card);
			}
		}
		return out;
	}

	private synchronized Object postStats(JSONObject round) throws JSONException {
		JSONArray holes = round.getJSONArray("Holes");
		for (int i = 0; i < holes.length(); i++) {
			holeStats.add(new JSONObject(holes.getJSONObject(i).toString())
					.put("Member_GUID", guid(round.getString("Member_GUID")))
					.put("Course_GUID", guid(round.getString("Course_GUID"))));
		}
		return "OK";
	}

	/** Averages of the posted statistics of one hole; the nil member GUID means every member. */
	private JSONObject holeStats(Map<String, String> q) throws JSONException {
		String member = guid(q.get("Member_GUID"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : holeStats) {
			if (row.getString("Course_GUID").equalsIgnoreCase(guid(q.get("Course_GUID")))
					&& String.valueOf(row.getInt("Number")).equals(q.get("Number"))
					&& (NIL_GUID.equals(member) || row.getString("Member_GUID").equalsIgnoreCase(member))) {
				rows.add(row);
			}
		}
		return new JSONObject().put("LengthAverage", average(rows, "StrokeLength"))
				.put("PutsAverage", average(rows, "Puts")).put("FairwayPercentage", percent(rows, "Fairway"))
				.put("GIRPercentage", percent(rows, "GIR")).put("SandPercentage", percent(rows, "Sand"))
				.put("SandSavePercentage", percent(rows, "SandSave")).put("TeeClub", mostUsed(rows, "TeeClub"))
				.put("SecondClub", mostUsed(rows, "2ndClub"));
	}

	private static String average(List<JSONObject> rows, String key) {
		double sum = 0;
		int n = 0;
		for (JSONObject row : rows) {
			try {
				sum += Double.parseDouble(row.optString(key));
				n++;
			} catch (NumberFormatException e) {
				// not given for this round
			}
		}
		return n == 0 ? "" : String.format(java.util.Locale.ROOT, "%.1f", sum / n);
	}

	private static String percent(List<JSONObject> rows, String key) {
		int yes = 0;
		int n = 0;
		for (JSONObject row : rows) {
			String value = row.optString(key);
			if (value.equals("True") || value.equals("False")) {
				n++;
				yes += value.equals("True") ? 1 : 0;
			}
		}
		return n == 0 ? "" : (100 * yes / n) + "%";
	}

	private static String mostUsed(List<JSONObject> rows, String key) {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		String best = "";
		for (JSONObject row : rows) {
			String value = row.optString(key);
			if (!value.isEmpty()) {
				counts.merge(value, 1, Integer::sum);
				if (best.isEmpty() || counts.get(value) > counts.get(best)) {
					best = value;
				}
			}
		}
		return best;
	}

	private synchronized String upload(String contentType, byte[] body) {
		String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int part = text.indexOf("name=\"file\"");
		if (part < 0) {
			return "NO_FILE";
		}
		int start = text.indexOf("\r\n\r\n", part) + 4;
		int end = text.indexOf("\r\n" + boundary, start);
		String name = "scorecard-" + (uploads.size() + 1) + ".jpg";
		uploads.put(name, Arrays.copyOfRange(body, start, end));
		return name;
	}

	/** A plain placeholder picture in one colour taken from its path. */
	private static byte[] image(String path, String format) throws IOException {
		BufferedImage picture = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int y = 0; y < picture.getHeight(); y++) {
			for (int x = 0; x < picture.getWidth(); x++) {
				picture.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(picture, format, out);
		return out.toByteArray();
	}

	private String decrypt(String base64) throws Exception {
		byte[] all = Base64.getDecoder().decode(base64);
		byte[] hash = MessageDigest.getInstance("SHA-256")
				.digest(data.getString("passphrase").getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"),
				new IvParameterSpec(all, 0, 16));
		return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
	}

	private JSONArray where(String list, String key, String value) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray all = data.getJSONArray(list);
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString(key).equalsIgnoreCase(value)) {
				out.put(all.getJSONObject(i));
			}
		}
		return out;
	}

	private static JSONArray strip(JSONArray list, String key) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			JSONObject copy = new JSONObject(list.getJSONObject(i).toString());
			copy.remove(key);
			out.put(copy);
		}
		return out;
	}

	private JSONObject find(String list, String key, String value) throws JSONException {
		return find(data.getJSONArray(list), key, value);
	}

	private static JSONObject find(JSONArray all, String key, String value) throws JSONException {
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString(key).equalsIgnoreCase(value)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	private static String guid(String value) {
		return value == null ? null : value.replace("{", "").replace("}", "");
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static byte[] text(Object value) {
		return String.valueOf(value).getBytes(StandardCharsets.UTF_8);
	}
}
