/*
 * Stand-in for the ad server, which can't be had here: a small HTTPS server on this machine taking
 * the /wall/data and /wall/diamond POSTs. It keeps each form it was sent, decoded, and answers
 * with the fields it took. The SDK's URLs stay as written: start() points the JVM's
 * https.proxyHost and https.proxyPort at a tunnel to this server, whose certificate for
 * ad.adwall.example (target/adserver.p12, made by the build's keytool) the HTTPS connections
 * trust while it runs.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class AdServer {
	public static final String COUNT_PATH = "/wall/data";
	public static final String DIAMOND_PATH = "/wall/diamond";

	private static final String KEY_STORE = "target/adserver.p12";
	private static final char[] KEY_STORE_PASSWORD = "adserver".toCharArray();

	private final HttpsServer server;
	private final ServerSocket tunnel;
	private final SSLContext sslContext;
	private SSLSocketFactory savedSocketFactory;
	private final List<List<String>> countForms = Collections.synchronizedList(new ArrayList<List<String>>());
	private final List<List<String>> diamondForms = Collections.synchronizedList(new ArrayList<List<String>>());

	public AdServer() throws IOException, GeneralSecurityException {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(KEY_STORE);
		keyStore.load(in, KEY_STORE_PASSWORD);
		in.close();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, KEY_STORE_PASSWORD);
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(keyStore);
		sslContext = SSLContext.getInstance("TLS");
		sslContext.init(keys.getKeyManagers(), trust.getTrustManagers(), null);

		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
		server.createContext(COUNT_PATH, new FormHandler(countForms));
		server.createContext(DIAMOND_PATH, new FormHandler(diamondForms));
		tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
	}

	public void start() {
		server.start();
		startThread(new Runnable() {
			public void run() {
				acceptTunnels();
			}
		});
		System.setProperty("https.proxyHost", "localhost");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
		savedSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
	}

	public void stop() {
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		HttpsURLConnection.setDefaultSSLSocketFactory(savedSocketFactory);
		try {
			tunnel.close();
		} catch (IOException e) {
		}
		server.stop(0);
	}

	/**
	 * Answers each CONNECT sent to the proxy port and joins that connection to the HTTPS server.
	 */
	private void acceptTunnels() {
		try {
			while (true) {
				Socket client = tunnel.accept();
				// the CONNECT request ends with an empty line
				InputStream in = client.getInputStream();
				int matched = 0;
				while (matched < 4) {
					int b = in.read();
					if (b == -1) {
						break;
					}
					matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0);
				}
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
				Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
				pipe(client, target);
				pipe(target, client);
			}
		} catch (IOException closed) {
		}
	}

	private static void pipe(final Socket from, final Socket to) {
		startThread(new Runnable() {
			public void run() {
				try {
					from.getInputStream().transferTo(to.getOutputStream());
					to.shutdownOutput();
				} catch (IOException e) {
				}
			}
		});
	}

	private static void startThread(Runnable runnable) {
		Thread thread = new Thread(runnable, "AdServer-tunnel");
		thread.setDaemon(true);
		thread.start();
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
			String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			List<String> fields = new ArrayList<String>();
			for (String field : body.split("&")) {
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
