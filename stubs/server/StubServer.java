package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the maker's servers, which can't be had here: the remote config
 * (http://remote-config.example/data/config-LANG.json), the game API (https://api.example/ auth/fblogin
 * and friend/list) and the CPS service (https://cps.example/service2/ listapps, appoftheday,
 * interstitial, allapps, and the placeholder images at https://cps.example/img/). It answers on
 * 127.0.0.1 ports 80 and 443 from stubs/server/data.json and from what each request sends; logins are
 * kept in memory until stop(). The JVM reaches it through -Djdk.net.hosts.file=stubs/server/hosts and
 * the trust store that the pom makes with keytool (target/stub-server/trust.p12, password changeit),
 * whose key store target/stub-server/server.p12 holds the self-signed certificate served here. All
 * paths are relative to the project root, the working directory of the tests and of the start.
 */
public class StubServer {

	private static final String DATA = "stubs/server/data.json";
	private static final String KEY_STORE = "target/stub-server/server.p12";
	private static final char[] PASSWORD = "changeit".toCharArray();
	private static final String IMAGE_URL = "https://cps.example/img/%d-%s-%%s.png";
	private static final Pattern IMAGE = Pattern.compile("/img/(\\d+)-([a-z0-9]+)-[^/]+\\.png");

	private static HttpServer http;
	private static HttpsServer https;
	private static ExecutorService executor;
	private static JsonObject data;
	/** fbUid to {level, language} of every player who logged in, starting with the data file's. */
	private static Map<String, JsonObject> players;
	/** Interstitials shown so far per CPS device id, to rotate through the campaigns. */
	private static Map<String, Integer> interstitialCounts;

	/**
	 * Starts both servers; does nothing when they already run in this JVM. A copy of this class in
	 * another class loader (a Robolectric sandbox) hands the call to the one of the system class loader,
	 * so one JVM has one stand-in.
	 */
	public static void start() {
		if (delegate("start")) {
			return;
		}
		synchronized (StubServer.class) {
			if (http != null) {
				return;
			}
			try (Reader reader = Files.newBufferedReader(Paths.get(DATA), StandardCharsets.UTF_8)) {
				data = JsonParser.parseReader(reader).getAsJsonObject();
				players = new HashMap<String, JsonObject>();
				for (Map.Entry<String, JsonElement> player : data.getAsJsonObject("players").entrySet()) {
					players.put(player.getKey(), player.getValue().getAsJsonObject());
				}
				interstitialCounts = new HashMap<String, Integer>();

				executor = Executors.newCachedThreadPool(runnable -> {
					Thread thread = new Thread(runnable, "StubServer");
					thread.setDaemon(true);
					return thread;
				});
				InetAddress loopback = InetAddress.getLoopbackAddress();
				http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
				http.createContext("/data/", handler(StubServer::remoteConfig));
				http.setExecutor(executor);

				https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
				https.createContext("/auth/fblogin", handler(StubServer::login));
				https.createContext("/friend/list", handler(StubServer::friendList));
				https.createContext("/service2/", handler(StubServer::cps));
				https.createContext("/img/", handler(StubServer::image));
				https.setExecutor(executor);

				http.start();
				https.start();
			} catch (Exception e) {
				stop();
				throw new IllegalStateException("stand-in server could not start (ports 80/443 taken, or no " + KEY_STORE + "?)", e);
			}
		}
	}

	public static void stop() {
		if (delegate("stop")) {
			return;
		}
		synchronized (StubServer.class) {
			if (http != null) {
				http.stop(0);
			}
			if (https != null) {
				https.stop(0);
			}
			if (executor != null) {
				executor.shutdownNow();
			}
			http = null;
			https = null;
			executor = null;
		}
	}

	private static boolean delegate(String method) {
		try {
			Class<?> shared = Class.forName(StubServer.class.getName(), true, ClassLoader.getSystemClassLoader());
			if (shared == StubServer.class) {
				return false;
			}
			shared.getMethod(method).invoke(null);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e.getCause());
		}
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEY_STORE)) {
			keyStore.load(in, PASSWORD);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore, PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), null, null);
		// Robolectric puts Conscrypt first, and the JDK's TLS classes cannot set up their EC groups
		// through it: they are set up once with Conscrypt left out for the moment.
		Provider[] providers = Security.getProviders();
		Provider conscrypt = Security.getProvider("Conscrypt");
		if (conscrypt != null) {
			Security.removeProvider(conscrypt.getName());
		}
		try {
			context.createSSLEngine();
		} finally {
			if (conscrypt != null) {
				Security.insertProviderAt(conscrypt, Arrays.asList(providers).indexOf(conscrypt) + 1);
			}
		}
		return context;
	}

	// ---------------------------------------------- handlers

	private interface Answer {
		/** The JSON answer, or null for 404. */
		Object answer(HttpExchange exchange, Map<String, List<String>> form) throws IOException;
	}

	private static HttpHandler handler(Answer answer) {
		return exchange -> {
			try {
				Object body = answer.answer(exchange, form(exchange));
				byte[] bytes = body instanceof byte[] ? (byte[]) body
						: body == null ? new byte[0] : new Gson().toJson((JsonElement) body).getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "image/png" : "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			} finally {
				exchange.close();
			}
		};
	}

	/** The form fields of a POST body, each key with its values in the order sent. */
	private static Map<String, List<String>> form(HttpExchange exchange) throws IOException {
		Map<String, List<String>> form = new HashMap<String, List<String>>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				form.computeIfAbsent(key, k -> new ArrayList<String>()).add(value);
			}
		}
		return form;
	}

	private static String field(Map<String, List<String>> form, String key) {
		List<String> values = form.get(key);
		return values == null || values.get(0).isEmpty() ? null : values.get(0);
	}

	/** A remote error as the contract has it: error true, a code and a message. */
	private static JsonObject error(int code, String message) {
		JsonObject error = new JsonObject();
		error.addProperty("error", true);
		error.addProperty("errorCode", code);
		error.addProperty("errorMessage", message);
		return error;
	}

	/** A remote error for the first of the keys that the form lacks, or null when it has them all. */
	private static JsonObject missing(Map<String, List<String>> form, String... keys) {
		for (String key : keys) {
			if (field(form, key) == null) {
				return error(1, "missing parameter " + key);
			}
		}
		return null;
	}

	/** GET /data/config-LANG.json: the config of that language, 404 for a language the data lacks. */
	private static Object remoteConfig(HttpExchange exchange, Map<String, List<String>> form) {
		Matcher matcher = Pattern.compile("/data/config-(\\w+)\\.json").matcher(exchange.getRequestURI().getPath());
		return matcher.matches() ? data.getAsJsonObject("config").get(matcher.group(1)) : null;
	}

	/** auth/fblogin: records fbUid with its level and language. */
	private static Object login(HttpExchange exchange, Map<String, List<String>> form) {
		JsonObject missing = missing(form, "tstamp", "accessToken", "fbUid", "level", "language");
		if (missing != null) {
			return missing;
		}
		JsonObject player = new JsonObject();
		try {
			player.addProperty("level", Integer.parseInt(field(form, "level")));
		} catch (NumberFormatException e) {
			return error(2, "invalid parameter level");
		}
		player.addProperty("language", field(form, "language"));
		synchronized (players) {
			players.put(field(form, "fbUid"), player);
		}
		return new JsonObject();
	}

	/**
	 * friend/list: the data file's friends but the asking player; those who have logged in as
	 * connectedFriends with their level, the others as notConnectedFriends.
	 */
	private static Object friendList(HttpExchange exchange, Map<String, List<String>> form) {
		JsonObject missing = missing(form, "accessToken", "fbUid");
		if (missing != null) {
			return missing;
		}
		JsonArray connected = new JsonArray();
		JsonArray notConnected = new JsonArray();
		for (JsonElement element : data.getAsJsonArray("friends")) {
			JsonObject friend = element.getAsJsonObject().deepCopy();
			String fbUid = friend.get("fbUId").getAsString();
			if (fbUid.equals(field(form, "fbUid"))) {
				continue;
			}
			JsonObject player;
			synchronized (players) {
				player = players.get(fbUid);
			}
			if (player != null) {
				friend.add("level", player.get("level"));
				connected.add(friend);
			} else {
				notConnected.add(friend);
			}
		}
		JsonObject result = new JsonObject();
		result.add("connectedFriends", connected);
		result.add("notConnectedFriends", notConnected);
		return result;
	}

	/**
	 * /service2/listapps, appoftheday, interstitial and allapps. The app of the day and the
	 * interstitial leave out installed apps and, for premium users, apps of other makers;
	 * interstitials take turns per device.
	 */
	private static Object cps(HttpExchange exchange, Map<String, List<String>> form) {
		String path = exchange.getRequestURI().getPath().substring("/service2/".length());
		JsonObject missing = missing(form, "deviceId", "appId", "language");
		if (missing != null) {
			return missing;
		}
		JsonObject cps = data.getAsJsonObject("cps");
		String language = field(form, "language");
		boolean premium = "1".equals(field(form, "isPremium")) || "true".equals(field(form, "isPremium"));
		boolean fullScreen = form.getOrDefault("features[]", new ArrayList<String>()).contains("fullScreen");
		List<Integer> installed = new ArrayList<Integer>();
		for (Map.Entry<String, List<String>> entry : form.entrySet()) {
			if (entry.getKey().startsWith("installedApps[")) {
				installed.add(Integer.valueOf(entry.getValue().get(0)));
			}
		}
		JsonObject strings = (JsonObject) localize(cps.getAsJsonObject("strings"), language);

		JsonObject result = new JsonObject();
		result.add("ttlSeconds", cps.get("ttlSeconds"));
		result.add("strings", strings);
		List<JsonObject> candidates;
		switch (path) {
		case "listapps":
			JsonArray apps = new JsonArray();
			JsonObject appOfTheDay = first(candidates(cps, "appOfTheDay", installed, premium));
			for (JsonElement app : cps.getAsJsonArray("apps")) {
				apps.add(app(app.getAsJsonObject(), appOfTheDay, installed, fullScreen, strings, language));
			}
			result.add("apps", apps);
			result.add("autoswipeSeconds", cps.get("autoswipeSeconds"));
			return result;
		case "appoftheday":
			candidates = candidates(cps, "appOfTheDay", installed, premium);
			if (!candidates.isEmpty()) {
				result.add("app", app(candidates.get(0), candidates.get(0), installed, fullScreen, strings, language));
			}
			return result;
		case "interstitial":
			candidates = candidates(cps, "interstitials", installed, premium);
			if (!candidates.isEmpty()) {
				int shown;
				synchronized (interstitialCounts) {
					shown = interstitialCounts.merge(field(form, "deviceId"), 1, Integer::sum) - 1;
				}
				JsonObject app = candidates.get(shown % candidates.size());
				result.add("app", app(app, first(candidates(cps, "appOfTheDay", installed, premium)), installed, fullScreen, strings, language));
			}
			return result;
		case "allapps":
			JsonArray infos = new JsonArray();
			for (JsonElement app : cps.getAsJsonArray("apps")) {
				JsonObject info = new JsonObject();
				info.add("id", app.getAsJsonObject().get("id"));
				info.add("packageName", app.getAsJsonObject().get("packageName"));
				infos.add(info);
			}
			result.add("apps", infos);
			return result;
		default:
			return null;
		}
	}

	/** The apps whose ids the data lists under key, in that order, that this user may be shown. */
	private static List<JsonObject> candidates(JsonObject cps, String key, List<Integer> installed, boolean premium) {
		List<JsonObject> candidates = new ArrayList<JsonObject>();
		for (JsonElement id : cps.getAsJsonArray(key)) {
			for (JsonElement element : cps.getAsJsonArray("apps")) {
				JsonObject app = element.getAsJsonObject();
				if (app.get("id").getAsInt() == id.getAsInt() && !installed.contains(id.getAsInt())
						&& (!premium || app.get("isLotumApp").getAsBoolean())) {
					candidates.add(app);
				}
			}
		}
		return candidates;
	}

	private static JsonObject first(List<JsonObject> apps) {
		return apps.isEmpty() ? null : apps.get(0);
	}

	/**
	 * An app of the data as AppDto reads it: texts in the request's language, image URL templates
	 * (%s: the size name) on this stand-in, the full-screen image only for full-screen campaigns when
	 * the client has that feature, the button texts, and the app-of-the-day and installed flags.
	 */
	private static JsonObject app(JsonObject source, JsonObject appOfTheDay, List<Integer> installed, boolean fullScreen,
			JsonObject strings, String language) {
		JsonObject app = (JsonObject) localize(source, language);
		int id = app.get("id").getAsInt();
		app.remove("packageName");
		app.remove("color");
		if (app.remove("fullScreen").getAsBoolean() && fullScreen) {
			app.addProperty("fullScreenImageUrl", String.format(IMAGE_URL, id, "fullscreen"));
		}
		app.addProperty("iconUrl", String.format(IMAGE_URL, id, "icon"));
		app.addProperty("interstitialImageUrl", String.format(IMAGE_URL, id, "interstitial"));
		app.addProperty("appOfTheDayImageUrl", String.format(IMAGE_URL, id, "appoftheday"));
		JsonArray imageUrls = new JsonArray();
		for (int i = 1; i <= 3; i++) {
			imageUrls.add(String.format(IMAGE_URL, id, "screenshot" + i));
		}
		app.add("imageUrls", imageUrls);
		app.add("submitButtonText", strings.get("submit"));
		app.add("cancelButtonText", strings.get("cancel"));
		app.addProperty("isAppOfTheDay", appOfTheDay != null && appOfTheDay.get("id").getAsInt() == id);
		app.addProperty("registered", installed.contains(id));
		return app;
	}

	/**
	 * A copy in which every object keyed by language codes ({"en": …, "es": …}) is replaced by its
	 * entry for language, or the English one when it has none.
	 */
	private static JsonElement localize(JsonElement element, String language) {
		if (!element.isJsonObject()) {
			return element.deepCopy();
		}
		JsonObject object = element.getAsJsonObject();
		if (object.has("en") && object.keySet().stream().allMatch(key -> key.length() == 2)) {
			return localize(object.has(language) ? object.get(language) : object.get("en"), language);
		}
		JsonObject copy = new JsonObject();
		for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
			copy.add(entry.getKey(), localize(entry.getValue(), language));
		}
		return copy;
	}

	/** /img/ID-KIND-SIZE.png: a PNG of the app's colour, shaped for its kind. */
	private static Object image(HttpExchange exchange, Map<String, List<String>> form) throws IOException {
		Matcher matcher = IMAGE.matcher(exchange.getRequestURI().getPath());
		if (!matcher.matches()) {
			return null;
		}
		for (JsonElement element : data.getAsJsonObject("cps").getAsJsonArray("apps")) {
			JsonObject app = element.getAsJsonObject();
			if (app.get("id").getAsString().equals(matcher.group(1))) {
				String kind = matcher.group(2);
				int width = kind.equals("icon") ? 128 : kind.startsWith("screenshot") || kind.equals("fullscreen") ? 480 : 640;
				int height = kind.equals("icon") ? 128 : kind.startsWith("screenshot") || kind.equals("fullscreen") ? 800 : 400;
				BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
				Graphics2D graphics = image.createGraphics();
				graphics.setColor(Color.decode(app.get("color").getAsString()));
				graphics.fillRect(0, 0, width, height);
				graphics.dispose();
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				return png.toByteArray();
			}
		}
		return null;
	}
}
