/*
 * Holds one driver's profile and per-race results read from JSON. The constructor copies eight
 * string fields, including the photo and flag image references kept as strings. It then parses
 * each raceDriverDetails element into an F1RaceDriverDetail in array order. The no-argument
 * constructor leaves all fields null for setter-based filling.
 */
package json;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class F1RaceDriverData {
	private String clazz;
	private String 	versionId;	
	private String driverName;
	private String driverPhoto;
	private String countryFlagImage;
	private String team;
	private String engine;
	private String carbike;
	private F1RaceDriverDetail[] raceDriverDetails;
	
	/**
	 * Fields are read in order, and the first missing key throws JSONException. An object is
	 * therefore returned only when all nine keys, the array included, are present.
	 */
	public F1RaceDriverData(JSONObject json) throws JSONException{
		this.clazz = json.getString("clazz");
		this.versionId= json.getString("versionId");
		this.driverName = json.getString("driverName");
		this.driverPhoto = json.getString("driverPhoto");
		this.countryFlagImage = json.getString("countryFlagImage");
		this.team = json.getString("team");
		this.engine = json.getString("engine");
		this.carbike = json.getString("carbike");
		// An empty array yields a zero-length detail array. A non-object element makes
		// getJSONObject throw, which abandons the whole driver record.
		JSONArray array = json.getJSONArray("raceDriverDetails");
		if(array!=null){
			this.raceDriverDetails = new F1RaceDriverDetail[array.length()];
			for (int i = 0; i < array.length(); i++) {
				raceDriverDetails[i] = new F1RaceDriverDetail(array.getJSONObject(i));	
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
	public String getDriverName() {
		return driverName;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public String getDriverPhoto() {
		return driverPhoto;
	}
	public void setDriverPhoto(String driverPhoto) {
		this.driverPhoto = driverPhoto;
	}
	public String getCountryFlagImage() {
		return countryFlagImage;
	}
	public void setCountryFlagImage(String countryFlagImage) {
		this.countryFlagImage = countryFlagImage;
	}
	public String getTeam() {
		return team;
	}
	public void setTeam(String team) {
		this.team = team;
	}
	public String getEngine() {
		return engine;
	}
	public void setEngine(String engine) {
		this.engine = engine;
	}
	public String getCarbike() {
		return carbike;
	}
	public void setCarbike(String carbike) {
		this.carbike = carbike;
	}
	public F1RaceDriverDetail[] getRaceDriverDetails() {
		return raceDriverDetails;
	}
	public void setRaceDriverDetails(F1RaceDriverDetail[] raceDriverDetails) {
		this.raceDriverDetails = raceDriverDetails;
	}
	public F1RaceDriverData() {
	}



}
