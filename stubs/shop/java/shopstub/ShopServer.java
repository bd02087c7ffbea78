/*
 * Stand-in for the shop's web services at https://www.shop.example (the real shop can't be had
 * here). An HTTP server on 127.0.0.1, and an HTTPS one with the certificate for www.shop.example in
 * data/shop.p12 behind a CONNECT proxy; start() points the JVM's http.proxyHost/http.proxyPort and
 * https.proxyHost/https.proxyPort at them and has it trust that certificate, so the app's
 * HttpURLConnection calls to http(s)://www.shop.example/... arrive here unchanged.
 * It takes the JSON bodies and multipart forms the app posts to
 * https://.../index.php?route=app/webservices/<route> (answered by ShopRoutes), and serves what those
 * replies link to: placeholder PNGs, uploaded pictures, the payment and success pages, the share
 * page and the download files.
 */
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class ShopServer {
	private static final Pattern PRODUCT_IMAGE = Pattern.compile("/image/catalog/product-(\\w+)-(\\d+)\\.png");
	private static final Pattern AD_IMAGE = Pattern.compile("/image/catalog/ad-(\\d+)\\.png");
	private static final Map<String, byte[]> PNGS = new ConcurrentHashMap<>();
	private static final Path KEY_STORE = Path.of("stubs/shop/data/shop.p12").toAbsolutePath();
	private static final String KEY_STORE_PASSWORD = "shopstub";

	private final ShopRoutes state;
	private final HttpServer http;
	private final HttpsServer https;
	private final ServerSocket tunnels;
	private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "shop-stand-in");
		thread.setDaemon(true);
		return thread;
	});

	private ShopServer() throws IOException {
		state = new ShopRoutes();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Every request the JVM sends through this HTTP proxy is answered here from its path and
		// query alone, whatever host it names, unlike a forwarding proxy, so plain-HTTP calls to
		// any other site get these answers or a 404.
		http.createContext("/", this::handle);
		http.setExecutor(executor);
		http.start();
		https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		https.createContext("/", this::handle);
		https.setExecutor(executor);
		https.start();
		tunnels = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		executor.execute(this::tunnel);
	}

	/** The shop's key and certificate for www.shop.example. */
	private static SSLContext tls() throws IOException {
		try (InputStream in = Files.newInputStream(KEY_STORE)) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(in, KEY_STORE_PASSWORD.toCharArray());
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, KEY_STORE_PASSWORD.toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** The proxy for the JVM's HTTPS calls: each CONNECT tunnel leads to the HTTPS server. */
	private void tunnel() {
		while (!tunnels.isClosed()) {
			try {
				Socket client = tunnels.accept();
				executor.execute(() -> connect(client));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void connect(Socket client) {
		try (client; Socket shop = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
			InputStream in = client.getInputStream();
			// Reads the CONNECT request up to its blank line: whichever host it names, this is the shop.
			for (int last = 0; last != 0x0d0a0d0a;) {
				int next = in.read();
				if (next < 0)
					return;
				last = last << 8 | next;
			}
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			executor.execute(() -> pipe(in, shop));
			pipe(shop.getInputStream(), client);
		} catch (IOException e) {
			// The app or the server closed the connection.
		}
	}

	private static void pipe(InputStream from, Socket to) {
		try {
			from.transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// The other side closed the connection.
		}
	}

	/** Binds 127.0.0.1 on free ports with the fresh state and routes the JVM's HTTP and HTTPS through it. */
	public static ShopServer start() throws IOException {
		System.setProperty("java.awt.headless", "true");
		ShopServer server = new ShopServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.http.getAddress().getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.tunnels.getLocalPort()));
		// The JVM reads these trust-store properties when its default SSL context is first built,
		// and from then on it trusts only the certificates in this file instead of its usual
		// store, so HTTPS to any host but the shop fails its certificate check.
		System.setProperty("javax.net.ssl.trustStore", KEY_STORE.toString());
		System.setProperty("javax.net.ssl.trustStorePassword", KEY_STORE_PASSWORD);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		return server;
	}

	/** Back to the fresh state: the catalog and the seeded account; maintenance off. */
	public void reset() {
		state.reset();
	}

	/** With maintenance on, CheckMaintenanceMode answers the shop's maintenance message. */
	public void setMaintenance(boolean on) {
		synchronized (state) {
			state.maintenance = on;
		}
	}

	public void stop() {
		String port = String.valueOf(http.getAddress().getPort());
		String tunnelPort = String.valueOf(tunnels.getLocalPort());
		http.stop(0);
		https.stop(0);
		try {
			tunnels.close();
		} catch (IOException e) {
			// Closed already.
		}
		executor.shutdownNow();
		if (port.equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		if (tunnelPort.equals(System.getProperty("https.proxyPort"))) {
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
			String route = query.getOrDefault("route", "");
			try {
				if (path.equals("/index.php") && route.startsWith("app/webservices/") && !(exchange instanceof HttpsExchange)) {
					// The web services take sign-ins and account data over HTTPS only.
					send(exchange, 403, "text/plain; charset=UTF-8", "HTTPS required".getBytes(StandardCharsets.UTF_8));
				} else if (path.equals("/index.php") && route.startsWith("app/webservices/")) {
					ShopState.Upload[] upload = new ShopState.Upload[1];
					JSONObject request = request(exchange.getRequestHeaders().getFirst("Content-Type"), body, upload);
					JSONObject reply = ShopState.o("response", state.call(route.substring("app/webservices/".length()), request, upload[0]));
					send(exchange, 200, "application/json; charset=UTF-8", ascii(reply.toString()).getBytes(StandardCharsets.US_ASCII));
				} else {
					resource(exchange, path, route, query);
				}
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	private void resource(HttpExchange exchange, String path, String route, Map<String, String> query) throws IOException {
		Matcher product = PRODUCT_IMAGE.matcher(path), ad = AD_IMAGE.matcher(path);
		JSONObject settings = state.settings;
		byte[] file;
		if (product.matches() && state.products.containsKey(product.group(1))) {
			send(exchange, 200, "image/png", png(state.products.get(product.group(1)).optString("color"), Integer.parseInt(product.group(2)), 300, 300));
		} else if (ad.matches() && Integer.parseInt(ad.group(1)) < settings.optJSONArray("ad_colors").length()) {
			send(exchange, 200, "image/png", png(settings.optJSONArray("ad_colors").optString(Integer.parseInt(ad.group(1))), 0, 600, 250));
		} else if (path.equals("/image/catalog/banner.png")) {
			send(exchange, 200, "image/png", png(settings.optString("banner_color"), 0, 400, 100));
		} else if (state.upload(path) != null) {
			ShopState.Upload upload = state.upload(path);
			String type = URLConnection.guessContentTypeFromName(upload.name());
			send(exchange, 200, type == null ? "application/octet-stream" : type, upload.data());
		} else if (route.equals("checkout/payment") && state.checkingOut(query.getOrDefault("token", ""))) {
			html(exchange, "Payment", "<p><a id=\"pay\" href=\"" + ShopRoutes.SUCCESS_URL + "\">Pay now</a></p>");
		} else if (route.equals("checkout/success")) {
			html(exchange, "Your order has been placed!", "<p>Thank you for shopping with us.</p>");
		} else if (route.equals("account/download") && (file = state.download(query.getOrDefault("download_id", ""))) != null) {
			send(exchange, 200, "application/octet-stream", file);
		} else {
			send(exchange, 404, "text/plain; charset=UTF-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The posted fields: the JSON body, or the multipart form, whose file part becomes the upload. */
	private static JSONObject request(String type, byte[] body, ShopState.Upload[] upload) {
		String text = new String(body, StandardCharsets.UTF_8).trim();
		return type != null && type.startsWith("multipart/") ? multipart(type, body, upload) : ShopState.parse(text.isEmpty() ? "{}" : text);
	}

	private static JSONObject multipart(String type, byte[] body, ShopState.Upload[] upload) {
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		JSONObject fields = new JSONObject();
		if (!boundary.find())
			return fields;
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote("--" + boundary.group(1)))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0)
				continue;
			String head = part.substring(0, split), value = part.substring(split + 4);
			if (value.endsWith("\r\n"))
				value = value.substring(0, value.length() - 2);
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (!name.find())
				continue;
			if (file.find())
				upload[0] = new ShopState.Upload(file.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
			else
				ShopState.put(fields, name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		return fields;
	}

	private static Map<String, String> form(String raw) {
		Map<String, String> map = new HashMap<>();
		for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			map.put(ShopState.decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : ShopState.decode(pair.substring(eq + 1)));
		}
		return map;
	}

	/** JSON with every non-ASCII character escaped, so any reader's charset decodes it alike. */
	private static String ascii(String json) {
		StringBuilder out = new StringBuilder(json.length());
		for (char ch : json.toCharArray())
			out.append(ch < 128 ? String.valueOf(ch) : String.format("\\u%04x", (int) ch));
		return out.toString();
	}

	/** A solid-colour PNG; image n > 0 of a product is a lighter shade of its colour. */
	private static byte[] png(String hex, int shade, int width, int height) {
		return PNGS.computeIfAbsent(hex + "/" + shade + "/" + width + "x" + height, key -> {
			int rgb = Integer.parseInt(hex, 16), mixed = 0;
			for (int shift = 0; shift <= 16; shift += 8) {
				int channel = rgb >> shift & 0xFF;
				mixed |= Math.min(255, channel + (255 - channel) * shade / 4) << shift;
			}
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			int[] pixels = new int[width * height];
			Arrays.fill(pixels, mixed);
			image.setRGB(0, 0, width, height, pixels, 0, width);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(image, "png", out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return out.toByteArray();
		});
	}

	private static void html(HttpExchange exchange, String title, String content) throws IOException {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + content
				+ "</body></html>";
		send(exchange, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		exchange.getResponseBody().write(data);
	}
}
