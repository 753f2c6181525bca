/*
 * Wraps a schedule list read from JSON. versionId and clazz are copied as strings, and each
 * scheduleDetails element is parsed into an F1GPScheduleDetail in array order.
 */
package json;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class F1GPSchedule {
	private String versionId;
	private F1GPScheduleDetail[] scheduleDetails;
	private String clazz;
	
	public F1GPSchedule(JSONObject json) throws JSONException{
		this.versionId = json.getString("versionId");
		this.clazz = json.getString("clazz");
		// Any missing key or bad element throws JSONException out of the constructor. This class
		// has no no-argument constructor, so instances only come from JSON.
		JSONArray array = json.getJSONArray("scheduleDetails");
		if(array!=null){
			scheduleDetails = new F1GPScheduleDetail[array.length()];
			for (int i = 0; i < array.length(); i++) {
				scheduleDetails[i] = new F1GPScheduleDetail(array.getJSONObject(i));	
			}
		}
	}

	public String getVersionId() {
		return versionId;
	}

	public F1GPScheduleDetail[] getScheduleDetails() {
		return scheduleDetails;
	}

	public void setScheduleDetails(F1GPScheduleDetail[] scheduleDetails) {
		this.scheduleDetails = scheduleDetails;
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
	
	
}
