package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend replacement: stands in for the app's own API server (which cannot be had here) on
 * 127.0.0.1. It keeps users, SMS codes, sessions, orders, coupons, cards, balances and bills in
 * memory, starting from the seed data (class-path resource seed.json, else the file named by
 * -Dscar.seed, default stubs/server/data/seed.json), and does the work of each path the app calls
 * (see Api). Payments by outside services (bank card, Alipay, WeChat, the top-up pay app) are
 * billing and stay unpaid unless markPaid / markChargePaid says otherwise.
 *
 * Run alone: java -cp <test class path> -Dscar.port=8080 server.BackendServer
 */
public final class BackendServer {
	private final HttpServer http;
	private final ExecutorService workers;
	private final Api api;

	private BackendServer(HttpServer http, ExecutorService workers, Api api) {
		this.http = http;
		this.workers = workers;
		this.api = api;
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free port. */
	public static BackendServer start(int port) {
		try {
			File files = Files.createTempDirectory("scar-backend-files").toFile();
			Api api = new Api(loadSeed(), files);
			for (String image : api.bannerImages()) {
				Files.write(new File(files, image).toPath(), Png.solid(600, 300, 0x2e7d32));
			}
			final HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			http.createContext("/", new ApiHandler(api, files, http.getAddress().getPort()));
			ExecutorService workers = Executors.newCachedThreadPool(new DaemonThreads());
			http.setExecutor(workers);
			// started from a daemon thread so that the server's dispatcher thread is a daemon too
			// and never keeps a test run alive
			Thread starter = new Thread(new ServerStarter(http), "scar-backend-start");
			starter.setDaemon(true);
			starter.start();
			starter.join();
			return new BackendServer(http, workers, api);
		} catch (IOException e) {
			throw new IllegalStateException("backend replacement could not start", e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		workers.shutdownNow();
	}

	/** The last SMS code "sent" to this phone (it is also printed on the console); null if none. */
	public String lastCode(String phone) {
		return api.lastCode(phone);
	}

	/** The billing side reports this rental order paid (card, Alipay, WeChat). Tests only. */
	public void markPaid(String orderNo) {
		api.markPaid(orderNo);
	}

	/** The billing side reports this balance top-up paid. Tests only. */
	public void markChargePaid(String orderNo) {
		api.markChargePaid(orderNo);
	}

	/** The operator publishes a new app version (what /version/check compares with). Tests only. */
	public void publishVersion(String verNo, int updateFlag) {
		api.publishVersion(verNo, updateFlag);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> loadSeed() throws IOException {
		String text;
		InputStream in = BackendServer.class.getResourceAsStream("/seed.json");
		if (in != null) {
			try {
				text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
		} else {
			File file = new File(System.getProperty("scar.seed", "stubs/server/data/seed.json"));
			text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		}
		return (Map<String, Object>) Json.parse(text);
	}

	/** Port from -Dscar.port (default 8080); runs until the process is ended. */
	public static void main(String[] args) throws InterruptedException {
		BackendServer server = start(Integer.getInteger("scar.port", 8080));
		System.out.println("backend replacement on http://127.0.0.1:" + server.getPort()
				+ " (set -Dscar.api and -Dscar.upload to this address)");
		Thread.currentThread().join();
	}
}
