/*
 * Stand-in for the ad server, which can't be had here: a small HTTP server on this machine taking
 * the /wall/data and /wall/diamond POSTs. It keeps each form it was sent, decoded, and answers
 * with the fields it took. The SDK's URLs stay as written: start() points the JVM's
 * http.proxyHost and http.proxyPort at this server.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdServer {
	public static final String COUNT_PATH = "/wall/data";
	public static final String DIAMOND_PATH = "/wall/diamond";

	private final HttpServer server;
	private final List<List<String>> countForms = Collections.synchronizedList(new ArrayList<List<String>>());
	private final List<List<String>> diamondForms = Collections.synchronizedList(new ArrayList<List<String>>());

	public AdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext(COUNT_PATH, new FormHandler(countForms));
		server.createContext(DIAMOND_PATH, new FormHandler(diamondForms));
	}

	public void start() {
		server.start();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	/**
	 * The forms sent to /wall/data, each as its decoded "name=value" fields.
	 */
	public List<List<String>> getCountForms() {
		return countForms;
	}

	/**
	 * The forms sent to /wall/diamond, each as its decoded "name=value" fields.
	 */
	public List<List<String>> getDiamondForms() {
		return diamondForms;
	}

	private static class FormHandler implements HttpHandler {
		private final List<List<String>> forms;

		FormHandler(List<List<String>> forms) {
			this.forms = forms;
		}

		public void handle(HttpExchange exchange) throws IOException {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			List<String> fields = new ArrayList<String>();
			for (String field : body.toString("UTF-8").split("&")) {
				if (field.length() > 0) {
					fields.add(URLDecoder.decode(field, "UTF-8"));
				}
			}
			forms.add(fields);

			byte[] answer = String.join("\n", fields).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		}
	}
}
