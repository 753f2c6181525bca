package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import gateway.TestGateway;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JsonUtilTest {

	@Before
	public void gateway() throws Exception {
		TestGateway.use();
	}

	@After
	public void back() throws Exception {
		TestGateway.use();
	}

	@Test
	public void testF1TrackCountriesPrintsTheTeamStandingsSize() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			JsonUtil.testF1TrackCountries();
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains("getF1TeamStandings size=4"));
	}

	@Test
	public void newDataSendsVersionZeroAndARefreshSendsTheStoredVersion() {
		F1DriverStandings standings = JsonUtil.getF1DriverStandings(true);
		assertEquals(5, standings.getF1DriverStandings().length);
		assertEquals("Max Keller", standings.getF1DriverStandings()[0].getDriverName());
		// the stored version is the gateway's current one, so it has nothing new
		assertNull(JsonUtil.getF1DriverStandings(false));
		assertNotNull(JsonUtil.getF1DriverStandings(true));
	}

	@Test
	public void aReplyMissingARequiredKeyOrNoReplyGivesNull() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", (HttpExchange exchange) -> {
			byte[] reply = ("{parameters:[{clazz:'F1TeamStandings',versionId:'1',"
					+ "teamStandings:[{pos:'1',team:'Silver Arrow',engine:'Mercedes'}]}]}").getBytes();
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		try {
			TestGateway.proxyTo(server.getAddress().getPort());
			assertNull(JsonUtil.getF1TeamStandings(true));
		} finally {
			server.stop(0);
		}
		TestGateway.useNone();
		assertNull(JsonUtil.getF1TeamStandings(true));
	}
}
