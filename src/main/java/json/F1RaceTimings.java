/*
 * Holds a race timing snapshot read from JSON. It contains lap counters, the best driver's name,
 * time and lap, a status, a team name, and the ordered rows of F1RaceTimingDetail. Lap values stay
 * strings, so any comparison of currentLap with totalLap needs parsing by the caller.
 */
package json;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class F1RaceTimings {
	private String clazz;
	private String versionId;
	private String currentLap;
	private String totalLap;
	private String bestDriverName;
	private String bestRaceTime;
	private String bestLap;
	private String status;
	private String teamName;
	private F1RaceTimingDetail[] raceTimingDetails;
	
	/**
	 * Nine string keys are read before the array. The first missing key throws JSONException, and
	 * no object is returned.
	 */
	public F1RaceTimings(JSONObject json) throws JSONException{
		this.clazz = json.getString("clazz");
		this.versionId = json.getString("versionId");
		this.currentLap = json.getString("currentLap");
		this.totalLap = json.getString("totalLap");
		this.bestDriverName = json.getString("bestDriverName");
		this.bestRaceTime = json.getString("bestRaceTime");
		this.bestLap = json.getString("bestLap");
		this.status = json.getString("status");
		this.teamName = json.getString("teamName");

		// Rows are parsed in array order, so raceTimingDetails keeps whatever ordering the JSON
		// delivered. An empty array gives a zero-length array.
		JSONArray array = json.getJSONArray("raceTimingDetails");
		if(array!=null){
			this.raceTimingDetails = new F1RaceTimingDetail[array.length()];
			for (int i = 0; i < array.length(); i++) {
				raceTimingDetails[i] = new F1RaceTimingDetail(array.getJSONObject(i));	
			}
		}
	}

	public String getClazz() {
		return clazz;
	}
	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
	public String getVersionId() {
		return versionId;
	}
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}
	public String getCurrentLap() {
		return currentLap;
	}
	public void setCurrentLap(String currentLap) {
		this.currentLap = currentLap;
	}
	public String getTotalLap() {
		return totalLap;
	}
	public void setTotalLap(String totalLap) {
		this.totalLap = totalLap;
	}
	public String getBestDriverName() {
		return bestDriverName;
	}
	public void setBestDriverName(String bestDriverName) {
		this.bestDriverName = bestDriverName;
	}
	public String getBestRaceTime() {
		return bestRaceTime;
	}
	public void setBestRaceTime(String bestRaceTime) {
		this.bestRaceTime = bestRaceTime;
	}
	public String getBestLap() {
		return bestLap;
	}
	public void setBestLap(String bestLap) {
		this.bestLap = bestLap;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTeamName() {
		return teamName;
	}
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	public F1RaceTimingDetail[] getRaceTimingDetails() {
		return raceTimingDetails;
	}
	public void setRaceTimingDetails(F1RaceTimingDetail[] raceTimingDetails) {
		this.raceTimingDetails = raceTimingDetails;
	}
	/**
	 * Leaves all fields null, including raceTimingDetails, so callers must check for null before
	 * iterating.
	 */
	public F1RaceTimings() {
	}


}
