/*
 * Stand-in for the app's back end, which can't be reached here: an HTTP server on port 8080 that
 * serves every address the app calls. Theatres, their vendors and the vendors' menus come from a
 * data file (stubs/backend-data.json, or the file that -Dbackend.data names); installs, users,
 * reviews and orders are kept in memory while it runs.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend implements HttpHandler {

	public static final int PORT = 8080;

	private static Backend running;

	private final HttpServer server;
	private final JSONArray theatres;
	/** installs (token, device, appId) by device id */
	public final Map<String, JSONObject> installs = new LinkedHashMap<>();
	/** users by e-mail */
	public final Map<String, JSONObject> users = new LinkedHashMap<>();
	/** reviews by vendor id */
	public final Map<String, JSONArray> reviews = new LinkedHashMap<>();
	/** orders as posted, each with its vendorId and orderId */
	public final List<JSONObject> orders = new ArrayList<>();

	private Backend(String dataFile) throws IOException, JSONException {
		theatres = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8))
				.getJSONArray("theatres");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts the stand-in on the data file -Dbackend.data names, unless it runs already. */
	public static synchronized Backend start() throws IOException, JSONException {
		if (running == null) {
			running = new Backend(System.getProperty("backend.data", "stubs/backend-data.json"));
		}
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.server.stop(0);
			running = null;
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceFirst("^/khaoapp", "");
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String answer;
		try {
			Object data = answer(exchange.getRequestMethod(), path, body);
			answer = data == null ? failure("No such address: " + path) : data.toString();
		} catch (JSONException e) {
			answer = failure(e.getMessage());
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private synchronized Object answer(String method, String path, String body) throws JSONException {
		String[] part = path.split("/");
		// part[0] is empty, part[1] is "api"
		String address = part.length > 3 ? part[2] + "/" + part[3] : "";
		String last = part[part.length - 1];
		if (method.equals("GET")) {
			if (path.equals("/api/theater/get/limitedparametersTheaterList")) {
				JSONArray data = new JSONArray();
				for (int i = 0; i < theatres.length(); i++) {
					JSONObject theatre = theatres.getJSONObject(i);
					data.put(pick(theatre, "theaterId", "theaterName", "addressLine2", "location"));
				}
				return success(data);
			} else if (path.startsWith("/api/vendors/get/GetAllMenuOfVendor/")) {
				JSONObject vendor = vendor(last);
				return vendor == null ? null : success(vendor.getJSONArray("menu"));
			} else if (address.equals("vendors/get") && part.length == 5) {
				JSONObject theatre = theatre(last);
				if (theatre == null) {
					return null;
				}
				JSONArray data = new JSONArray();
				JSONArray vendors = theatre.getJSONArray("vendors");
				for (int i = 0; i < vendors.length(); i++) {
					data.put(pick(vendors.getJSONObject(i), "vendorId", "vendorName", "isDeliverable", "items", "rating"));
				}
				return success(data);
			} else if (address.equals("review/get") && part.length == 5) {
				JSONArray list = reviews.get(last);
				return list == null ? new JSONArray() : list;
			}
			return null;
		}
		JSONObject request = new JSONObject(body);
		switch (address) {
		case "appinstall/add": {
			String udId = request.getString("udId");
			JSONObject install = installs.get(udId);
			String appId = install == null ? "APP" + (installs.size() + 1) : install.getString("appId");
			installs.put(udId, pick(request, "token", "device").put("appId", appId));
			return success(new JSONObject().put("appId", appId));
		}
		case "registration/add": {
			String email = request.getString("emailId");
			if (users.containsKey(email)) {
				return failure("E-mail already registered");
			}
			JSONObject user = new JSONObject().put("userId", "U" + (users.size() + 1))
					.put("userName", request.getString("name")).put("password", request.getString("password"));
			users.put(email, user);
			return success(pick(user, "userId", "userName"));
		}
		case "login/verify": {
			JSONObject user = users.get(request.getString("userName"));
			if (user == null || !user.getString("password").equals(request.getString("password"))) {
				return failure("Wrong e-mail or password");
			}
			return success(pick(user, "userId", "userName"));
		}
		case "review/add": {
			String vendorId = request.getString("vendorId");
			if (!reviews.containsKey(vendorId)) {
				reviews.put(vendorId, new JSONArray());
			}
			String reviewId = "R" + (reviews.get(vendorId).length() + 1);
			reviews.get(vendorId).put(pick(request, "reviewDate", "ratings", "userId", "message").put("reviewId", reviewId));
			return success(new JSONObject().put("reviewId", reviewId));
		}
		case "order/add": {
			if (vendor(last) == null) {
				return null;
			}
			String orderId = "O" + (orders.size() + 1);
			orders.add(request.put("vendorId", last).put("orderId", orderId));
			return success(new JSONObject().put("orderId", orderId));
		}
		default:
			return null;
		}
	}

	private JSONObject theatre(String theaterId) throws JSONException {
		for (int i = 0; i < theatres.length(); i++) {
			if (theatres.getJSONObject(i).getString("theaterId").equals(theaterId)) {
				return theatres.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONObject vendor(String vendorId) throws JSONException {
		for (int i = 0; i < theatres.length(); i++) {
			JSONArray vendors = theatres.getJSONObject(i).getJSONArray("vendors");
			for (int j = 0; j < vendors.length(); j++) {
				if (vendors.getJSONObject(j).getString("vendorId").equals(vendorId)) {
					return vendors.getJSONObject(j);
				}
			}
		}
		return null;
	}

	private static JSONObject pick(JSONObject from, String... names) throws JSONException {
		JSONObject to = new JSONObject();
		for (String name : names) {
			to.put(name, from.get(name));
		}
		return to;
	}

	private static String failure(String message) {
		return "{\"success\":false,\"message\":" + JSONObject.quote(message) + "}";
	}

	private static JSONObject success(Object data) throws JSONException {
		return new JSONObject().put("success", true).put("data", data);
	}
}
