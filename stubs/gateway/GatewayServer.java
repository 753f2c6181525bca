/*
 * Stand-in for the sports gateway servlet that JsonUtil posts to, which can't be had here. It
 * answers the seven methods the app calls, building each reply from the small season in
 * season.json beside it. The app reaches it through the JVM settings http.proxyHost and
 * http.proxyPort, so the URL in the app stays as it is.
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GatewayServer implements HttpHandler {

	public static final String PATH = "/f1_sports_gateway/SportsServiceServlet";

	private static final String[] TRACK_KEYS = {"roundNo", "countryName", "trackName", "monthSche", "dayRange", "status"};
	private static final String[] ACTIVE_KEYS = {"gpNo", "eventType", "displayUIType", "nextCountDownDate", "sourceTimeZone", "countryFlag", "countryName", "monthSche", "dayRange", "status"};
	private static final String[] SCHEDULE_KEYS = {"gpno", "session", "dateTime", "scheduleType", "status", "displayType"};
	private static final String[] TIMING_KEYS = {"currentLap", "totalLap", "bestDriverName", "bestRaceTime", "bestLap", "status", "teamName"};
	private static final String[] TIMING_ROW_KEYS = {"pos", "raceTime", "laps", "pitStop", "status", "gap", "driverId"};
	private static final String[] DRIVER_NAME_KEYS = {"driverName", "fname", "lname"};
	private static final String[] DRIVER_KEYS = {"driverName", "driverPhoto", "team", "engine", "carbike"};
	private static final String[] LAP_KEYS = {"pos", "laps", "time", "pitstops", "status"};
	private static final String[] STANDING_KEYS = {"driverName", "flagName", "team"};
	private static final String[] TEAM_KEYS = {"pos", "team", "engine", "points"};

	private JSONObject season;

	public GatewayServer(JSONObject season) {
		this.season = season;
	}

	/**
	 * Takes the port to listen on, on 127.0.0.1.
	 */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("Gateway stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
	}

	/**
	 * Port 0 takes a free one; the server's address tells which.
	 */
	public static HttpServer start(int iPort) throws IOException {
		JSONObject season = new JSONObject(new JSONTokener(new InputStreamReader(
				GatewayServer.class.getResourceAsStream("season.json"), "UTF-8")));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", iPort), 0);
		server.createContext(PATH, new GatewayServer(season));
		server.start();
		return server;
	}

	public void handle(HttpExchange exchange) throws IOException {
		int iStatus = 200;
		String strReply;
		try {
			JSONObject request = new JSONObject(new JSONTokener(new InputStreamReader(exchange.getRequestBody(), "UTF-8")));
			strReply = reply(request).toString();
		} catch (JSONException e) {
			iStatus = 400;
			strReply = e.getMessage();
		}
		byte[] bytes = strReply.getBytes("UTF-8");
		exchange.sendResponseHeaders(iStatus, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	/**
	 * A request whose data version is not "0" and equals the season's gets an empty parameters
	 * array: nothing new.
	 */
	JSONObject reply(JSONObject request) throws JSONException {
		String strMethod = request.getString("method");
		JSONArray parameters = request.getJSONArray("parameters");
		JSONObject data = data(strMethod, parameters);
		String strVersion = season.getString("versionId");
		String strDataVersion = parameters.getJSONObject(0).optString("dataVersionId", "0");
		JSONArray answer = new JSONArray();
		if (strDataVersion.equals("0") || !strDataVersion.equals(strVersion)) {
			data.put("versionId", strVersion);
			answer.put(data);
		}
		JSONObject reply = new JSONObject();
		reply.put("clazz", "ServiceMessage");
		reply.put("method", strMethod);
		reply.put("parameters", answer);
		return reply;
	}

	private JSONObject data(String strMethod, JSONArray parameters) throws JSONException {
		JSONObject data = new JSONObject();
		if (strMethod.equals("listGPCountriesView1_2")) {
			data.put("clazz", "F1TrackCountries");
			JSONArray rounds = season.getJSONArray("rounds");
			JSONArray tracks = new JSONArray();
			for (int i = 0; i < rounds.length(); i++) {
				tracks.put(pick(rounds.getJSONObject(i), TRACK_KEYS, new JSONObject().put("clazz", "F1TrackCountry")));
			}
			data.put("f1TrackCountries", tracks);
			JSONArray active = season.getJSONArray("gpActiveStats");
			JSONArray stats = new JSONArray();
			for (int i = 0; i < active.length(); i++) {
				stats.put(pick(active.getJSONObject(i), ACTIVE_KEYS, new JSONObject().put("clazz", "F1GPActiveStat")));
			}
			data.put("gpActiveStats", stats);
		} else if (strMethod.equals("listGPSchedulesView1_2")) {
			data.put("clazz", "F1GPSchedule");
			JSONObject track = parameters.getJSONObject(1);
			JSONObject round = findRound(track.getString("roundNo"));
			if (!round.getString("countryName").equals(track.getString("countryName"))) {
				throw new JSONException("No round " + track.getString("roundNo") + " in " + track.getString("countryName"));
			}
			JSONArray schedule = round.getJSONArray("schedule");
			JSONArray details = new JSONArray();
			for (int i = 0; i < schedule.length(); i++) {
				details.put(pick(schedule.getJSONObject(i), SCHEDULE_KEYS, new JSONObject().put("clazz", "F1GPScheduleDetail")));
			}
			data.put("scheduleDetails", details);
		} else if (strMethod.equals("listRaceTimingView")) {
			// A session without timings in the data has an empty status: not yet published.
			JSONObject timing = findTiming(parameters.getJSONObject(1));
			pick(timing, TIMING_KEYS, data.put("clazz", "F1RaceTimings"));
			JSONArray rows = timing.optJSONArray("rows");
			JSONArray details = new JSONArray();
			for (int i = 0; rows != null && i < rows.length(); i++) {
				JSONObject row = pick(rows.getJSONObject(i), TIMING_ROW_KEYS, new JSONObject().put("clazz", "F1RaceTimingDetail"));
				details.put(pick(findDriver(row.getString("driverId")), DRIVER_NAME_KEYS, row));
			}
			data.put("raceTimingDetails", details);
		} else if (strMethod.equals("listRaceDriverView1_2")) {
			String strDriverId = parameters.getJSONObject(2).getString("driverId");
			JSONObject driver = findDriver(strDriverId);
			pick(driver, DRIVER_KEYS, data.put("clazz", "F1RaceDriverData"));
			data.put("countryFlagImage", driver.getString("flagName"));
			JSONArray rows = findTiming(parameters.getJSONObject(1)).getJSONArray("rows");
			JSONArray details = new JSONArray();
			for (int i = 0; i < rows.length(); i++) {
				if (rows.getJSONObject(i).getString("driverId").equals(strDriverId)) {
					JSONArray laps = rows.getJSONObject(i).getJSONArray("lapRows");
					for (int j = 0; j < laps.length(); j++) {
						JSONObject lap = pick(laps.getJSONObject(j), LAP_KEYS, new JSONObject().put("clazz", "F1RaceDriverDetail"));
						details.put(lap.put("intLaps", lap.getString("laps")));
					}
				}
			}
			data.put("raceDriverDetails", details);
		} else if (strMethod.equals("listRaceCommentaryView")) {
			data.put("clazz", "F1Commentary");
			JSONArray lines = findSession(parameters.getJSONObject(1)).optJSONArray("commentary");
			JSONArray details = new JSONArray();
			for (int i = 0; lines != null && i < lines.length(); i++) {
				details.put(new JSONObject().put("content", lines.getString(i)));
			}
			data.put("commentaryDetails", details);
		} else if (strMethod.equals("listDriverStandingView")) {
			data.put("clazz", "F1DriverStandings");
			JSONArray standings = season.getJSONArray("driverStandings");
			JSONArray rows = new JSONArray();
			for (int i = 0; i < standings.length(); i++) {
				JSONObject standing = standings.getJSONObject(i);
				JSONObject row = new JSONObject().put("pos", standing.getString("pos")).put("points", standing.getString("points"));
				rows.put(pick(findDriver(standing.getString("driverId")), STANDING_KEYS, row));
			}
			data.put("f1DriverStandings", rows);
		} else if (strMethod.equals("listTeamStandingView")) {
			data.put("clazz", "F1TeamStandings");
			JSONArray standings = season.getJSONArray("teamStandings");
			JSONArray rows = new JSONArray();
			for (int i = 0; i < standings.length(); i++) {
				rows.put(pick(standings.getJSONObject(i), TEAM_KEYS, new JSONObject()));
			}
			data.put("teamStandings", rows);
		} else {
			throw new JSONException("Unknown method: " + strMethod);
		}
		return data;
	}

	/**
	 * Copies the named keys from source into target, a missing one as "", and gives target back.
	 */
	private static JSONObject pick(JSONObject source, String[] keys, JSONObject target) throws JSONException {
		for (int i = 0; i < keys.length; i++) {
			target.put(keys[i], source.optString(keys[i]));
		}
		return target;
	}

	private JSONObject findRound(String strRoundNo) throws JSONException {
		JSONArray rounds = season.getJSONArray("rounds");
		for (int i = 0; i < rounds.length(); i++) {
			if (rounds.getJSONObject(i).getString("roundNo").equals(strRoundNo)) {
				return rounds.getJSONObject(i);
			}
		}
		throw new JSONException("No round " + strRoundNo);
	}

	private JSONObject findSession(JSONObject detail) throws JSONException {
		JSONArray schedule = findRound(detail.getString("gpno")).getJSONArray("schedule");
		for (int i = 0; i < schedule.length(); i++) {
			if (schedule.getJSONObject(i).getString("session").equals(detail.getString("session"))) {
				return schedule.getJSONObject(i);
			}
		}
		throw new JSONException("No session " + detail.getString("session"));
	}

	private JSONObject findTiming(JSONObject detail) throws JSONException {
		JSONObject timing = findSession(detail).optJSONObject("timing");
		return timing != null ? timing : new JSONObject();
	}

	private JSONObject findDriver(String strDriverId) throws JSONException {
		return season.getJSONObject("drivers").getJSONObject(strDriverId);
	}
}
