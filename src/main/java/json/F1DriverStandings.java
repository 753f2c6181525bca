/*
 * Turns a JSON object into a driver standings list. clazz and versionId are read as strings, and
 * each object in the f1DriverStandings array is handed to the F1DriverStanding constructor,
 * keeping array order.
 */
package json;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class F1DriverStandings {
	private String versionId;
	private String clazz;
	private F1DriverStanding[] f1DriverStandings;

	public F1DriverStandings(JSONObject json) throws JSONException{
		clazz = json.getString("clazz");
		versionId = json.getString("versionId");
		// A JSONException from any key or element aborts the whole constructor, so no partly
		// filled standings object is returned. An empty JSON array produces a zero-length array.
		JSONArray array = json.getJSONArray("f1DriverStandings");
		if(array!=null){
			f1DriverStandings = new F1DriverStanding[array.length()];
			for (int i = 0; i < array.length(); i++) {
				f1DriverStandings[i] = new F1DriverStanding(array.getJSONObject(i));	
			}
		}
	}
	

	public String getVersionId() {
		return versionId;
	}
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}
	public String getClazz() {
		return clazz;
	}
	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
	
	public F1DriverStanding[] getF1DriverStandings() {
		return f1DriverStandings;
	}

	public void setF1DriverStandings(F1DriverStanding[] f1DriverStandings) {
		this.f1DriverStandings = f1DriverStandings;
	}


	public F1DriverStandings() {
	}


}
