package gateway;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Starts the gateway stand-in once for the test JVM and points the JVM's HTTP proxy at it, as the
 * README's start command does.
 */
public class TestGateway {

	private static HttpServer server;

	public static synchronized void use() throws IOException {
		if (server == null) {
			server = GatewayServer.start(0);
		}
		proxyTo(server.getAddress().getPort());
	}

	/** Points the proxy at a port where nothing listens. */
	public static void useNone() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		proxyTo(socket.getLocalPort());
	}

	public static void proxyTo(int iPort) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(iPort));
	}
}
