/*
 * Fetches each kind of race data from one HTTP gateway and turns the reply into a typed object.
 * Every fetch follows the same path: build a SportsCompetition carrying the device identifier and
 * a data version, wrap it and any extra request objects in a ServiceMessage envelope naming the
 * remote method, POST the UTF-8 bytes, read the whole UTF-8 reply, then build the result from the
 * first element of the reply's "parameters" array. Seven static version strings, one per data
 * kind, are shared by all calls. Network and JSON errors are printed rather than thrown, and the
 * method then returns null.
 */
package json;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class JsonUtil {
	
	
	/**
	 * Each of these seven strings holds the versionId of the last successfully parsed reply of one
	 * data kind, starting at "0"; the last parsed reply of a kind always wins.
	 */
	private static String F1DriverStandingsDataVersion = "0";
	
	private static String F1TeamStandingsDataVersion = "0";
	
	private static String F1CountriesDataVersion = "0";
	
	/**
	 * One schedule version serves all tracks, so a non-fresh schedule request for one country
	 * sends the version of whichever country's schedule was parsed last.
	 */
	private static String F1GPScheduleDataVersion = "0";
	
	private static String F1RaceTimingsDataVersion = "0";
	
	private static String F1RaceDriverDataDataVersion = "0";
	
	private static String F1CommentaryDataVersion = "0";
	
	/**
	 * Read once when the class loads and sent as mobileClientUUID in every request;
	 * System.getProperty returns null when the platform lacks the property, and SportsCompetition
	 * then leaves the key out of its JSON.
	 */
	private static String uniqueDeviceId = System.getProperty("com.nokia.mid.imei");

	
	/**
	 * Runs two fetches asking for fresh data; the country result is discarded, though the call
	 * still updates F1CountriesDataVersion when its reply parses.
	 */
	public static void testF1TrackCountries(){
		getF1TrackCountries(true);
		
		F1TeamStandings teamStandings = getF1TeamStandings(true);
		// null when the request or the parse failed
		if (teamStandings != null)
			System.out.println("getF1TeamStandings size=" + teamStandings.getTeamStandings().length);
	}
	
	/**
	 * Requests the country list and active grand prix stats with the competition object as the
	 * only parameter; on success the reply's versionId replaces F1CountriesDataVersion before the
	 * object is returned.
	 */
	public static F1TrackCountries getF1TrackCountries(boolean requestNewData){
		
		HttpConnection hcon = null;
		StringBuffer message = new StringBuffer();
		int ch;
		DataOutputStream dos = null;
		DataInputStream dis = null;
		String jsonToSend;
		// Stays null unless the reply parses and its parameters array has at least one element.
		F1TrackCountries trackCountries = null;
		try {
			
			// The season id and class tag are the same fixed strings in every fetch method.
			SportsCompetition sportsCompetition = new SportsCompetition();
			sportsCompetition.setSeasonRefId("3");
			sportsCompetition.setClazz("SportsCompetition");
			sportsCompetition.setMobileClientUUID(uniqueDeviceId);
			
			// "0" is sent whenever requestNewData is true. Otherwise the version from the last
			// parsed reply is sent.
			if(requestNewData){
				sportsCompetition.setDataVersionId("0");
			}else{
				sportsCompetition.setDataVersionId(F1CountriesDataVersion);
			}
			
			ServiceMessage serviceMessage = new ServiceMessage();

			jsonToSend = serviceMessage.toJsonText(new JSONObject[]{sportsCompetition.toJsonObject()}, "listGPCountriesView1_2");
			// The connection is opened only after the request text is built, so a failure while
			// building leaves hcon null and the finally block skips closing it.
			hcon = (HttpConnection) Connector.open("http://device.f1feed.example/f1_sports_gateway/SportsServiceServlet");
			hcon.setRequestMethod(HttpConnection.POST);
			dos = hcon.openDataOutputStream();
			// Encoded as UTF-8 and written one byte at a time.
			byte[] bytesRequest = jsonToSend.getBytes("UTF-8");
			for (int i = 0; i < bytesRequest.length; i++) {
				dos.writeByte(bytesRequest[i]);

			}
			// All request bytes are written and flushed before the reply stream is opened and
			// read.
			dos.flush();

			dis = new DataInputStream(hcon.openInputStream());
			InputStreamReader reader = new InputStreamReader(dis, "UTF-8");

			// Reads to end of stream, decoding the UTF-8 reply.
			while ((ch = reader.read()) != -1) {
				message.append((char) ch);

			}
			
		} catch (Exception e) {
			// Errors from opening, writing or reading are only printed; execution goes on to the
			// parse step with whatever text was read, which is empty when the failure came before
			// the reply.
			e.printStackTrace();
		}finally {
			// The output stream, the connection and the input stream are closed in that order,
			// each in its own try, so one failing close does not skip the others.
			if (dos != null) {
				try {
					dos.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (hcon != null) {
				try {
					hcon.close();
 
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (dis != null) {
				try {
					dis.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
		if (message.toString() != null) {
			try {
				//转成json
				JSONObject json = new JSONObject(message.toString());
				// The reply is an envelope like the request, and only its first parameter is used;
				// an empty array leaves the result null and the stored version unchanged.
				JSONArray parameters = json.getJSONArray("parameters");
				if (parameters != null && parameters.length() > 0) {
					trackCountries = new F1TrackCountries(parameters.getJSONObject(0));
					// Updated only after the constructor returns, so a reply that fails to parse
					// keeps the previous version.
					F1CountriesDataVersion = trackCountries.getVersionId();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return trackCountries;
	} 

	/**
	 * Adapts an active-stat entry to the track-country form the schedule request sends: gpNo
	 * becomes roundNo and the country name is set as countryName, while the other five fields stay
	 * null and are left out of the sent JSON.
	 */
	public static F1GPSchedule getF1GPSchedule(F1GPActiveStat f1GPActiveStat, boolean requestNewData) {
		F1TrackCountry trackCountry = new F1TrackCountry();
		trackCountry.setRoundNo(f1GPActiveStat.getGpNo());
		trackCountry.setCountryName(f1GPActiveStat.getCountryName());
		return getF1GPSchedule(trackCountry, requestNewData);
	}
	
	/**
	 * Requests the schedule of one round with "listGPSchedulesView1_2", placing the competition
	 * object first and the track country second in the parameters array.
	 */
	public static F1GPSchedule getF1GPSchedule(F1TrackCountry trackCountry, boolean requestNewData){
				
		HttpConnection hcon = null;
		StringBuffer message = new StringBuffer();
		int ch;
		DataOutputStream dos = null;
		DataInputStream dis = null;
		String jsonToSend;
		F1GPSchedule f1GPSchedule = null;
		try {
			
			SportsCompetition sportsCompetition = new SportsCompetition();
			sportsCompetition.setSeasonRefId("3");
			sportsCompetition.setClazz("SportsCompetition");
			sportsCompetition.setMobileClientUUID(uniqueDeviceId);
			
			if(requestNewData){
				sportsCompetition.setDataVersionId("0");
			}else{
				sportsCompetition.setDataVersionId(F1GPScheduleDataVersion);
			}
			
			ServiceMessage serviceMessage = new ServiceMessage();

			jsonToSend = serviceMessage.toJsonText(new JSONObject[]{sportsCompetition.toJsonObject(), trackCountry.toJsonObject()}, "listGPSchedulesView1_2");
			hcon = (HttpConnection) Connector.open("http://device.f1feed.example/f1_sports_gateway/SportsServiceServlet");
			hcon.setRequestMethod(HttpConnection.POST);
			dos = hcon.openDataOutputStream();
			byte[] bytesRequest = jsonToSend.getBytes("UTF-8");
			for (int i = 0; i < bytesRequest.length; i++) {
				dos.writeByte(bytesRequest[i]);

			}
			dos.flush();

			dis = new DataInputStream(hcon.openInputStream());
			InputStreamReader reader = new InputStreamReader(dis, "UTF-8");

			while ((ch = reader.read()) != -1) {
				message.append((char) ch);

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (dos != null) {
				try {
					dos.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (hcon != null) {
				try {
					hcon.close();
 
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (dis != null) {
				try {
					dis.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
		if (message.toString() != null) {
			try {
				//转成json
				JSONObject json = new JSONObject(message.toString());
				JSONArray parameters = json.getJSONArray("parameters");
				if (parameters != null && parameters.length() > 0) {
					f1GPSchedule = new F1GPSchedule(parameters.getJSONObject(0));
					// The shared schedule version takes this reply's versionId, whatever round was
					// requested.
					F1GPScheduleDataVersion = f1GPSchedule.getVersionId();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return f1GPSchedule;

	}
	
	/**
	 * Requests race timings for one schedule entry with "listRaceTimingView". If
	 * f1GPScheduleDetail is null, its toJsonObject call throws NullPointerException inside the
	 * try; that is printed, the empty reply text then fails to parse, and the method returns null.
	 */
	public static F1RaceTimings getF1RaceTimings(F1GPScheduleDetail f1GPScheduleDetail, boolean requestNewData){
				
		HttpConnection hcon = null;
		StringBuffer message = new StringBuffer();
		int ch;
		DataOutputStream dos = null;
		DataInputStream dis = null;
		String jsonToSend;
		F1RaceTimings f1RaceTimings = null;
		try {
			
			SportsCompetition sportsCompetition = new SportsCompetition();
			sportsCompetition.setSeasonRefId("3");
			sportsCompetition.setClazz("SportsCompetition");
			sportsCompetition.setMobileClientUUID(uniqueDeviceId);
			
			if(requestNewData){
				sportsCompetition.setDataVersionId("0");
			}else{
				sportsCompetition.setDataVersionId(F1RaceTimingsDataVersion);
			}
			
			ServiceMessage serviceMessage = new ServiceMessage();

			jsonToSend = serviceMessage.toJsonText(new JSONObject[]{sportsCompetition.toJsonObject(), f1GPScheduleDetail.toJsonObject()}, "listRaceTimingView");
			hcon = (HttpConnection) Connector.open("http://device.f1feed.example/f1_sports_gateway/SportsServiceServlet");
			hcon.setRequestMethod(HttpConnection.POST);
			dos = hcon.openDataOutputStream();
			byte[] bytesRequest = jsonToSend.getBytes("UTF-8");
			for (int i = 0; i < bytesRequest.length; i++) {
				dos.writeByte(bytesRequest[i]);

			}
			dos.flush();

			dis = new DataInputStream(hcon.openInputStream());
			InputStreamReader reader = new InputStreamReader(dis, "UTF-8");

			while ((ch = reader.read()) != -1) {
				message.append((char) ch);

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (dos != null) {
				try {
					dos.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (hcon != null) {
				try {
					hcon.close();
 
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (dis != null) {
				try {
					dis.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
		if (message.toString() != null) {
			try {
				//转成json
				JSONObject json = new JSONObject(message.toString());
				JSONArray parameters = json.getJSONArray("parameters");
				if (parameters != null && parameters.length() > 0) {
					f1RaceTimings = new F1RaceTimings(parameters.getJSONObject(0));
					// As in the other fetches, the timing version is replaced only after a
					// successful parse.
					F1RaceTimingsDataVersion = f1RaceTimings.getVersionId();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return f1RaceTimings;
	}
	
	/**
	 * Requests driver data for one schedule entry and one timing entry with
	 * "listRaceDriverView1_2", sending three parameter objects in the order competition, schedule
	 * detail, timing detail.
	 */
	public static F1RaceDriverData getF1RaceDriverData(F1GPScheduleDetail f1gpScheduleDetail, F1RaceTimingDetail f1raceTimingDetail, boolean requestNewData){
		
		HttpConnection hcon = null;
		StringBuffer message = new StringBuffer();
		int ch;
		DataOutputStream dos = null;
		DataInputStream dis = null;
		String jsonToSend;
		F1RaceDriverData f1RaceDriverData = null;
		try {
			
			SportsCompetition sportsCompetition = new SportsCompetition();
			sportsCompetition.setSeasonRefId("3");
			sportsCompetition.setClazz("SportsCompetition");
			sportsCompetition.setMobileClientUUID(uniqueDeviceId);
			
			if(requestNewData){
				sportsCompetition.setDataVersionId("0");
			}else{
				sportsCompetition.setDataVersionId(F1RaceDriverDataDataVersion);
			}
			
			ServiceMessage serviceMessage = new ServiceMessage();

			jsonToSend = serviceMessage.toJsonText(new JSONObject[]{sportsCompetition.toJsonObject(), f1gpScheduleDetail.toJsonObject(), f1raceTimingDetail.toJsonObject()}, "listRaceDriverView1_2");
			hcon = (HttpConnection) Connector.open("http://device.f1feed.example/f1_sports_gateway/SportsServiceServlet");
			hcon.setRequestMethod(HttpConnection.POST);
			dos = hcon.openDataOutputStream();
			// The UTF-8 byte count, not the string length, sets how many bytes are written: an
			// accented letter such as é is one char but two bytes.
			byte[] bytesRequest = jsonToSend.getBytes("UTF-8");
			for (int i = 0; i < bytesRequest.length; i++) {
				dos.writeByte(bytesRequest[i]);

			}
			dos.flush();

			dis = new DataInputStream(hcon.openInputStream());
			InputStreamReader reader = new InputStreamReader(dis, "UTF-8");

			// read returns decoded characters, so a two-byte UTF-8 letter in the reply is appended
			// as one char.
			while ((ch = reader.read()) != -1) {
				message.append((char) ch);

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (dos != null) {
				try {
					dos.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (hcon != null) {
				try {
					hcon.close();
 
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (dis != null) {
				try {
					dis.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
		if (message.toString() != null) {
			try {
				//转成json
				JSONObject json = new JSONObject(message.toString());
				JSONArray parameters = json.getJSONArray("parameters");
				if (parameters != null && parameters.length() > 0) {
					f1RaceDriverData = new F1RaceDriverData(parameters.getJSONObject(0));
					F1RaceDriverDataDataVersion = f1RaceDriverData.getVersionId();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return f1RaceDriverData;
	
	}
	
	/**
	 * Requests commentary for one schedule entry with "listRaceCommentaryView"; the schedule
	 * detail is the only parameter besides the competition object.
	 */
	public static F1Commentary getF1Commentary(F1GPScheduleDetail f1gpScheduleDetail, boolean requestNewData){
		
		
		HttpConnection hcon = null;
		StringBuffer message = new StringBuffer();
		int ch;
		DataOutputStream dos = null;
		DataInputStream dis = null;
		String jsonToSend;
		F1Commentary f1Commentary = null;
		try {
			
			SportsCompetition sportsCompetition = new SportsCompetition();
			sportsCompetition.setSeasonRefId("3");
			sportsCompetition.setClazz("SportsCompetition");
			sportsCompetition.setMobileClientUUID(uniqueDeviceId);
			
			if(requestNewData){
				sportsCompetition.setDataVersionId("0");
			}else{
				sportsCompetition.setDataVersionId(F1CommentaryDataVersion);
			}
			
			ServiceMessage serviceMessage = new ServiceMessage();

			jsonToSend = serviceMessage.toJsonText(new JSONObject[]{sportsCompetition.toJsonObject(), f1gpScheduleDetail.toJsonObject()}, "listRaceCommentaryView");
			hcon = (HttpConnection) Connector.open("http://device.f1feed.example/f1_sports_gateway/SportsServiceServlet");
			hcon.setRequestMethod(HttpConnection.POST);
			dos = hcon.openDataOutputStream();
			byte[] bytesRequest = jsonToSend.getBytes("UTF-8");
			for (int i = 0; i < bytesRequest.length; i++) {
				dos.writeByte(bytesRequest[i]);

			}
			dos.flush();

			dis = new DataInputStream(hcon.openInputStream());
			InputStreamReader reader = new InputStreamReader(dis, "UTF-8");

			while ((ch = reader.read()) != -1) {
				message.append((char) ch);

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (dos != null) {
				try {
					dos.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (hcon != null) {
				try {
					hcon.close();
 
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (dis != null) {
				try {
					dis.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
		if (message.toString() != null) {
			try {
				//转成json
				JSONObject json = new JSONObject(message.toString());
				JSONArray parameters = json.getJSONArray("parameters");
				if (parameters != null && parameters.length() > 0) {
					f1Commentary = new F1Commentary(parameters.getJSONObject(0));
					// Commentary keeps its own version string, so fetching it leaves the timing
					// and driver versions unchanged even for the same schedule entry.
					F1CommentaryDataVersion = f1Commentary.getVersionId();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return f1Commentary;
	
	}

	/**
	 * Requests driver standings with "listDriverStandingView"; like the country list it sends no
	 * input besides the competition object.
	 */
	public static F1DriverStandings getF1DriverStandings(boolean requestNewData){
		HttpConnection hcon = null;
		StringBuffer message = new StringBuffer();
		int ch;
		DataOutputStream dos = null;
		DataInputStream dis = null;
		String jsonToSend;
		F1DriverStandings f1DriverStandings = null;
		try {
			
			SportsCompetition sportsCompetition = new SportsCompetition();
			sportsCompetition.setSeasonRefId("3");
			sportsCompetition.setClazz("SportsCompetition");
			sportsCompetition.setMobileClientUUID(uniqueDeviceId);
			
			if(requestNewData){
				sportsCompetition.setDataVersionId("0");
			}else{
				sportsCompetition.setDataVersionId(F1DriverStandingsDataVersion);
			}
			
			ServiceMessage serviceMessage = new ServiceMessage();

			jsonToSend = serviceMessage.toJsonText(new JSONObject[]{sportsCompetition.toJsonObject()}, "listDriverStandingView");
			hcon = (HttpConnection) Connector.open("http://device.f1feed.example/f1_sports_gateway/SportsServiceServlet");
			hcon.setRequestMethod(HttpConnection.POST);
			dos = hcon.openDataOutputStream();
			byte[] bytesRequest = jsonToSend.getBytes("UTF-8");
			for (int i = 0; i < bytesRequest.length; i++) {
				dos.writeByte(bytesRequest[i]);

			}
			dos.flush();

			dis = new DataInputStream(hcon.openInputStream());
			InputStreamReader reader = new InputStreamReader(dis, "UTF-8");

			while ((ch = reader.read()) != -1) {
				message.append((char) ch);

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (dos != null) {
				try {
					dos.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (hcon != null) {
				try {
					hcon.close();
 
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (dis != null) {
				try {
					dis.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
		if (message.toString() != null) {
			try {
				//转成json
				JSONObject json = new JSONObject(message.toString());
				JSONArray parameters = json.getJSONArray("parameters");
				if (parameters != null && parameters.length() > 0) {
					f1DriverStandings = new F1DriverStandings(parameters.getJSONObject(0));
					F1DriverStandingsDataVersion = f1DriverStandings.getVersionId();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return f1DriverStandings;
	}
	
	/**
	 * Requests team standings with "listTeamStandingView"; apart from the method name, result type
	 * and version field, it follows getF1DriverStandings step for step.
	 */
	public static F1TeamStandings getF1TeamStandings(boolean requestNewData){
		HttpConnection hcon = null;
		StringBuffer message = new StringBuffer();
		int ch;
		DataOutputStream dos = null;
		DataInputStream dis = null;
		String jsonToSend;
		F1TeamStandings f1TeamStandings = null;
		try {
			
			SportsCompetition sportsCompetition = new SportsCompetition();
			sportsCompetition.setSeasonRefId("3");
			sportsCompetition.setClazz("SportsCompetition");
			sportsCompetition.setMobileClientUUID(uniqueDeviceId);
			
			if(requestNewData){
				sportsCompetition.setDataVersionId("0");
			}else{
				sportsCompetition.setDataVersionId(F1TeamStandingsDataVersion);
			}
			
			ServiceMessage serviceMessage = new ServiceMessage();

			jsonToSend = serviceMessage.toJsonText(new JSONObject[]{sportsCompetition.toJsonObject()}, "listTeamStandingView");
			hcon = (HttpConnection) Connector.open("http://device.f1feed.example/f1_sports_gateway/SportsServiceServlet");
			hcon.setRequestMethod(HttpConnection.POST);
			dos = hcon.openDataOutputStream();
			byte[] bytesRequest = jsonToSend.getBytes("UTF-8");
			for (int i = 0; i < bytesRequest.length; i++) {
				dos.writeByte(bytesRequest[i]);

			}
			dos.flush();

			dis = new DataInputStream(hcon.openInputStream());
			InputStreamReader reader = new InputStreamReader(dis, "UTF-8");

			while ((ch = reader.read()) != -1) {
				message.append((char) ch);

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (dos != null) {
				try {
					dos.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (hcon != null) {
				try {
					hcon.close();
 
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (dis != null) {
				try {
					dis.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
		if (message.toString() != null) {
			try {
				//转成json
				JSONObject json = new JSONObject(message.toString());
				JSONArray parameters = json.getJSONArray("parameters");
				// A reply with an empty parameters array gives a null result and leaves
				// F1TeamStandingsDataVersion as it was, so the next non-fresh call resends the
				// older version.
				if (parameters != null && parameters.length() > 0) {
					f1TeamStandings = new F1TeamStandings(parameters.getJSONObject(0));
					F1TeamStandingsDataVersion = f1TeamStandings.getVersionId();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return f1TeamStandings;
	}

}
