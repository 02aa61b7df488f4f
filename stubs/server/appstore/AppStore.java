/*
 * Stand-in for the app store, which can't be had here. It answers the version check that
 * MainActivity starts (VersionCheckTask) and serves the APK that DownLoadTask fetches. Its release
 * list is a text file, one line a package: "packageName versionCode minVersionCode apkFile", the
 * APK file lying beside the list. StartApp and the tests start it on this machine; the setting
 * jdk.net.hosts.file (the file hosts beside this one) points appstore.example here.
 */
package appstore;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppStore {
	public static final int PORT = 20080;
	private static final String CHECK_PATH = "/appstore-api-webapp/client/checkVerion";
	private static final String APK_PATH = "/appstore-api-webapp/apk/";

	private final HttpServer server;
	private final File releaseList;

	public AppStore(File releaseList) throws IOException {
		this.releaseList = releaseList;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext(CHECK_PATH, this::checkVersion);
		server.createContext(APK_PATH, this::serveApk);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void checkVersion(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
		}
		String[] release = findRelease(form.get("packageName"), 0);
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("result", "000001");
		String partnerId = form.get("partnerId");
		if (release != null && partnerId != null && !partnerId.isEmpty()) {
			try {
				int client = Integer.parseInt(form.get("versionCode"));
				int latest = Integer.parseInt(release[1]);
				int minimum = Integer.parseInt(release[2]);
				answer.put("result", "000000");
				answer.put("isUpdate", client >= latest ? 0 : client < minimum ? 2 : 1);
				if (client < latest) {
					Map<String, Object> info = new LinkedHashMap<>();
					info.put("versionCode", latest);
					info.put("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + APK_PATH + release[3]);
					answer.put("versionInfo", info);
				}
			} catch (NumberFormatException e) {
				// a versionCode that is no number leaves the result at 000001
			}
		}
		send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(UTF_8));
	}

	private void serveApk(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(APK_PATH.length());
		File apk = new File(releaseList.getParentFile(), name);
		if (findRelease(name, 3) == null || !apk.isFile()) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
	}

	/** The release list's line whose column holds value, split into its columns; null when none. */
	private String[] findRelease(String value, int column) throws IOException {
		for (String line : Files.readAllLines(releaseList.toPath(), UTF_8)) {
			String[] columns = line.trim().split("\\s+");
			if (columns.length == 4 && !line.startsWith("#") && columns[column].equals(value)) {
				return columns;
			}
		}
		return null;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
