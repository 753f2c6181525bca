/*
 * Converts a JSON object into a team standings list. clazz and versionId are read, then each
 * teamStandings element becomes an F1TeamStanding in array order.
 */
package json;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class F1TeamStandings {
	private String versionId;
	private String clazz;
	private F1TeamStanding[] teamStandings;

	public F1TeamStandings(JSONObject json) throws JSONException{
		clazz = json.getString("clazz");
		versionId = json.getString("versionId");
		// Only versionId and teamStandings have accessors. clazz must be present in the JSON but
		// is never exposed.
		JSONArray array = json.getJSONArray("teamStandings");
		if(array!=null){
			teamStandings = new F1TeamStanding[array.length()];
			for (int i = 0; i < array.length(); i++) {
				teamStandings[i] = new F1TeamStanding(array.getJSONObject(i));	
			}
		}
	}
	

	public String getVersionId() {
		return versionId;
	}
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}
	public F1TeamStanding[] getTeamStandings() {
		return teamStandings;
	}
	public void setTeamStandings(F1TeamStanding[] teamStandings) {
		this.teamStandings = teamStandings;
	}


	public F1TeamStandings() {
	}


}
