package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the station's web backend (and, in tests, for the Twitter API), which cannot be had
 * here. It listens on localhost:8642, answers each request, whatever its method, with the file at
 * its path under the folder it is given (404 when there is none), and keeps every request it had
 * so that a test can read what the app sent.
 *
 * By hand: java -cp target/classes backend.BackendServer FOLDER
 */
public class BackendServer implements HttpHandler {

	public static final int PORT = 8642;

	/** One request as it arrived. */
	public static class Request {
		public final String method;
		public final String path;
		public final String body;

		Request(String method, String path, String body) {
			this.method = method;
			this.path = path;
			this.body = body;
		}
	}

	private final File root;
	private final HttpServer server;
	private final List<Request> requests = new ArrayList<Request>();

	public BackendServer(File root) throws IOException {
		this.root = root.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/", this);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The requests had so far, oldest first. */
	public synchronized List<Request> requests() {
		return new ArrayList<Request>(requests);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
		synchronized (this) {
			requests.add(new Request(exchange.getRequestMethod(), path, body));
		}
		File file = new File(root, path).getCanonicalFile();
		byte[] answer;
		int status;
		if (file.isFile() && file.toPath().startsWith(root.toPath())) {
			answer = Files.readAllBytes(file.toPath());
			status = 200;
			exchange.getResponseHeaders().set("Content-Type",
					path.endsWith(".json") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
		} else {
			answer = ("No file at " + path).getBytes("UTF-8");
			status = 404;
		}
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : ".");
		new BackendServer(folder).start();
		System.out.println("Backend stand-in on http://localhost:" + PORT + "/ serving " + folder);
	}
}
