package framework;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.sun.net.httpserver.HttpServer;

/** An HTTP server on this machine for the tests: records the path of each request and answers with the page the test gives */
public class TestServer {

	public interface Pages {
		/** the page at the path, or null for a 404 */
		String page(String path);
	}

	public final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
	private final HttpServer server;

	public TestServer(final Pages pages) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(path);
			String page = pages.page(path);
			byte[] bytes = page == null ? new byte[0] : page.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", page != null && page.startsWith("<?xml") ? "text/xml" : "text/html");
			exchange.sendResponseHeaders(page == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	/** http://127.0.0.1:port */
	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
