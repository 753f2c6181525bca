/*
 * Models one calendar round as seven strings, read from a reply by the JSON constructor and
 * written back by toJsonObject when JsonUtil sends it as a schedule request parameter.
 */
package json;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class F1TrackCountry {
	
	private String roundNo;

	private String countryName;

	private String trackName;

	private String monthSche;

	private String dayRange;

	private String status;

	private String clazz;
	
	
	public F1TrackCountry(){
		
	}
	
	/**
	 * A field still null is dropped from the output, because org.json's put removes the key for a
	 * null value; an instance with only roundNo and countryName set yields those two keys plus
	 * clazz.
	 */
	public JSONObject toJsonObject(){
		JSONObject object = new JSONObject();
		try {
			object.put("roundNo", roundNo);
			object.put("countryName", countryName);
			object.put("trackName", trackName);
			object.put("monthSche", monthSche);
			object.put("dayRange", dayRange);
			object.put("status", status);
			// The tag is written as a literal, so the clazz field read from JSON has no effect on
			// the output.
			object.put("clazz", "F1TrackCountry");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return object;
	}
	
    /**
     * All seven keys must be present or getString throws; values are taken as text, so a JSON
     * number 3 for roundNo is stored as "3".
     */
    public F1TrackCountry(JSONObject trackCountry) throws JSONException {

    	this.roundNo = trackCountry.getString("roundNo");
    	
    	this.countryName = trackCountry.getString("countryName");
    
    	this.trackName = trackCountry.getString("trackName");
    	
    	this.monthSche = trackCountry.getString("monthSche");
    	
    	this.dayRange = trackCountry.getString("dayRange");
    	
    	this.status = trackCountry.getString("status");
    	
    	this.clazz = trackCountry.getString("clazz");
    }

	
	public String getRoundNo() {
		return roundNo;
	}

	public void setRoundNo(String roundNo) {
		this.roundNo = roundNo;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getTrackName() {
		return trackName;
	}

	public void setTrackName(String trackName) {
		this.trackName = trackName;
	}

	public String getMonthSche() {
		return monthSche;
	}

	public void setMonthSche(String monthSche) {
		this.monthSche = monthSche;
	}

	public String getDayRange() {
		return dayRange;
	}

	public void setDayRange(String dayRange) {
		this.dayRange = dayRange;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	
}
