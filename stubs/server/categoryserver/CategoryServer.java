/*
 * Stand-in for the category server that SplashActivity posts to. It answers
 * POST /velnenia/api/category with the contents of a JSON file, read anew on each request.
 * Run alone: java stubs/server/categoryserver/CategoryServer.java [port [file]]
 * (defaults: 80 and stubs/category.json); stubs/hosts points the app's host at 127.0.0.1.
 */
package categoryserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public final class CategoryServer {

	public static HttpServer start(int port, Path file) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/velnenia/api/category", exchange -> {
			if (!exchange.getRequestMethod().equals("POST")) {
				exchange.sendResponseHeaders(405, -1);
				exchange.close();
				return;
			}
			byte[] body = Files.readAllBytes(file);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		Path file = Path.of(args.length > 1 ? args[1] : "stubs/category.json");
		start(port, file);
		System.out.println("Category server on 127.0.0.1:" + port + ", serving " + file);
	}
}
