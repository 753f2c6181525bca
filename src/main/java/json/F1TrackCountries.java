/*
 * Holds one parsed reply to the country-list request: a version string, a class tag, an array of
 * track countries and an array of active grand prix stats. The JSON constructor fills every field
 * from one object, sizing each array to its JSON array and parsing the elements in index order.
 * The no-argument constructor leaves all fields null for use with the setters.
 */
package json;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class F1TrackCountries {
	
	private String versionId;
	
	private F1TrackCountry[] f1TrackCountries;
	
	private String clazz;
	
	private F1GPActiveStat[] gpActiveStats;

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public F1TrackCountry[] getF1TrackCountries() {
		return f1TrackCountries;
	}

	public void setF1TrackCountries(F1TrackCountry[] f1TrackCountries) {
		this.f1TrackCountries = f1TrackCountries;
	}

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public F1GPActiveStat[] getGpActiveStats() {
		return gpActiveStats;
	}

	public void setGpActiveStats(F1GPActiveStat[] gpActiveStats) {
		this.gpActiveStats = gpActiveStats;
	}
	
	/**
	 * Each org.json getter throws JSONException on a missing key, so a reply lacking any of the
	 * four keys fails the whole parse and the exception reaches the caller.
	 */
	public F1TrackCountries(JSONObject jsonObject) throws JSONException {
		this.versionId = jsonObject.getString("versionId");
		this.clazz = jsonObject.getString("clazz");
		
		JSONArray f1TrackCountryArray = jsonObject.getJSONArray("f1TrackCountries");
		if(f1TrackCountryArray != null){
			this.f1TrackCountries = new F1TrackCountry[f1TrackCountryArray.length()];
			for(int i =0; i < f1TrackCountryArray.length(); i++){
				this.f1TrackCountries[i] = new F1TrackCountry(f1TrackCountryArray.getJSONObject(i));
			}
		}
		
		JSONArray gpActiveStatArray = jsonObject.getJSONArray("gpActiveStats");
		if(gpActiveStatArray != null){
			this.gpActiveStats = new F1GPActiveStat[gpActiveStatArray.length()];
			for(int i =0; i < gpActiveStatArray.length(); i++){
				this.gpActiveStats[i] = new F1GPActiveStat(gpActiveStatArray.getJSONObject(i));
			}
		}
	}
	public F1TrackCountries(){
		
	}
}
