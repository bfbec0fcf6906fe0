package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend replacement: the HTTP side. POST <base>/v1/webus<path> (and
 * /v1_1/webus/car/returns) with {"header":{..},"body":{..}} answers {"code","msg","data"};
 * POST /v1/webus/upload/upload?pathName=.. takes the multipart part `filePath`; GET /files/..
 * serves the stored files.
 */
final class ApiHandler implements HttpHandler {
	private final Api api;
	private final File files;
	private final int port;

	ApiHandler(Api api, File files, int port) {
		this.api = api;
		this.files = files;
		this.port = port;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + port);
			if (method.equals("GET") && path.startsWith("/files/")) {
				serveFile(ex, path.substring(7));
			} else if (!method.equals("POST")) {
				send(ex, 405, "application/json; charset=utf-8", "{\"code\":405,\"msg\":\"POST only\"}".getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/v1/webus/upload/upload")) {
				upload(ex, base);
			} else if (path.startsWith("/v1/webus/") && !path.equals("/v1/webus/car/returns")) {
				api(ex, path.substring(9), base);
			} else if (path.equals("/v1_1/webus/car/returns")) {
				api(ex, "/car/returns", base);
			} else {
				reply(ex, 404, error(404, "Unknown path " + path));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, error(500, "Server error: " + e));
		} finally {
			ex.close();
		}
	}

	@SuppressWarnings("unchecked")
	private void api(HttpExchange ex, String path, String base) throws IOException {
		Map<String, Object> request;
		try {
			request = (Map<String, Object>) Json.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			reply(ex, 400, error(400, "Bad request: " + e.getMessage()));
			return;
		}
		Map<String, Object> header = (Map<String, Object>) request.get("header");
		Map<String, Object> body = (Map<String, Object>) request.get("body");
		if (body == null) {
			body = new LinkedHashMap<String, Object>();
		}
		String token = Api.str(header, "token");
		try {
			Map<String, Object> data = api.call(path, token.length() > 0 ? token : null, body, base);
			if (data == null) {
				reply(ex, 404, error(404, "Unknown path " + path));
				return;
			}
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("code", 0);
			reply.put("msg", "ok");
			reply.put("data", data);
			reply(ex, 200, reply);
		} catch (Api.Refusal r) {
			reply(ex, 200, error(r.code, r.getMessage()));
		}
	}

	private void upload(HttpExchange ex, String base) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String pathName = "";
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("pathName=")) {
					pathName = URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8);
				}
			}
		}
		if (!pathName.matches("[A-Za-z0-9_]+")) {
			reply(ex, 200, error(1, "Unknown upload kind"));
			return;
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		Multipart part = Multipart.find(ex.getRequestHeaders().getFirst("Content-Type"), body, "filePath");
		if (part == null || part.content.length == 0) {
			reply(ex, 200, error(1, "No file received"));
			return;
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("path", api.storeUpload(pathName, part.fileName, part.content, base));
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("code", 0);
		reply.put("msg", "ok");
		reply.put("data", data);
		reply(ex, 200, reply);
	}

	private void serveFile(HttpExchange ex, String relative) throws IOException {
		File file = new File(files, URLDecoder.decode(relative, StandardCharsets.UTF_8));
		if (!file.getCanonicalPath().startsWith(files.getCanonicalPath() + File.separator) || !file.isFile()) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = file.getName().toLowerCase();
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
		send(ex, 200, type, Files.readAllBytes(file.toPath()));
	}

	private static Map<String, Object> error(int code, String msg) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("code", code);
		reply.put("msg", msg);
		reply.put("data", new LinkedHashMap<String, Object>());
		return reply;
	}

	private static void reply(HttpExchange ex, int status, Map<String, Object> reply) throws IOException {
		send(ex, status, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(bytes);
			out.close();
		}
	}
}
