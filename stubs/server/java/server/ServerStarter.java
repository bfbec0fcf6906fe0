package server;

import com.sun.net.httpserver.HttpServer;

/** Part of the backend replacement: starts the HTTP server on the (daemon) thread that runs it. */
final class ServerStarter implements Runnable {
	private final HttpServer http;

	ServerStarter(HttpServer http) {
		this.http = http;
	}

	@Override
	public void run() {
		http.start();
	}
}
