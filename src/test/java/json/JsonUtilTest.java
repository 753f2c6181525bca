/*
 * Runs JsonUtil against the local gateway, or against a one-off server that answers with a fixed
 * body, with the proxy reset to the local gateway before and after each test. The tests cover the
 * versioned refresh, UTF-8 text in both directions, and null for a bad reply or no server.
 */
package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import gateway.TestGateway;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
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
		// System.out is swapped to capture what the method prints, and it is restored in finally
		// even when the method throws.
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
		// Asking for new data sends version 0 again, so the gateway answers in full.
		assertNotNull(JsonUtil.getF1DriverStandings(true));
	}

	/** A gateway on a free port that keeps each request body and gives the reply, in UTF-8. */
	private static HttpServer serve(String strReply, StringBuffer request) throws IOException {
		// Every path gets the same reply, whatever the request. Bodies go into a StringBuffer
		// because the handler runs on the server's threads. The caller stops the server, and the
		// proxy stays on it until it is reset.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", (HttpExchange exchange) -> {
			request.append(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			byte[] reply = strReply.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		TestGateway.proxyTo(server.getAddress().getPort());
		return server;
	}

	@Test
	public void textOutsideAsciiKeepsItsCharactersBothWays() throws Exception {
		StringBuffer request = new StringBuffer();
		// One reply serves both calls: the schedule call is checked only for what it sent, and the
		// standings call reads the non-ASCII name back.
		HttpServer server = serve("{parameters:[{clazz:'F1DriverStandings',versionId:'1',f1DriverStandings:"
				+ "[{pos:'1',flagName:'fi.png',driverName:'Kimi R\u00e4ikk\u00f6nen',team:'Rossa',points:'10'}]}]}", request);
		try {
			F1TrackCountry country = new F1TrackCountry();
			country.setCountryName("S\u00e3o Paulo");
			// The non-ASCII country name must reach the server unchanged in the request body.
			JsonUtil.getF1GPSchedule(country, true);
			assertTrue(request.toString(), request.toString().contains("S\u00e3o Paulo"));
			assertEquals("Kimi R\u00e4ikk\u00f6nen", JsonUtil.getF1DriverStandings(true).getF1DriverStandings()[0].getDriverName());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aReplyMissingARequiredKeyOrNoReplyGivesNull() throws Exception {
		// The team row has no points key, so building it throws and the call gives null.
		HttpServer server = serve("{parameters:[{clazz:'F1TeamStandings',versionId:'1',"
				+ "teamStandings:[{pos:'1',team:'Silver Arrow',engine:'Mercedes'}]}]}", new StringBuffer());
		try {
			assertNull(JsonUtil.getF1TeamStandings(true));
		} finally {
			server.stop(0);
		}
		// With nothing listening, the call also gives null rather than throwing.
		TestGateway.useNone();
		assertNull(JsonUtil.getF1TeamStandings(true));
	}
}
