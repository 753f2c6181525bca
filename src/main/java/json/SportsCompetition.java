/*
 * Carries the season, class tag, device identifier and data version that open every request's
 * parameter list, and serializes them with toJsonObject.
 */
package json;

import org.json.me.JSONObject;

public class SportsCompetition {
	
	public String seasonRefId;
	public String clazz;
	public String mobileClientUUID;
	public String dataVersionId;
	
	/**
	 * A null field is omitted, since org.json's put removes the key for a null value; errors are
	 * printed and the partly filled object is returned.
	 */
	public JSONObject toJsonObject(){
		JSONObject object = new JSONObject();
		try {
			object.put("seasonRefId", seasonRefId);
			object.put("clazz", clazz);
			object.put("mobileClientUUID", mobileClientUUID);
			object.put("dataVersionId", dataVersionId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
	
	public String getSeasonRefId() {
		return seasonRefId;
	}
	public void setSeasonRefId(String seasonRefId) {
		this.seasonRefId = seasonRefId;
	}
	public String getClazz() {
		return clazz;
	}
	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
	public String getMobileClientUUID() {
		return mobileClientUUID;
	}
	public void setMobileClientUUID(String mobileClientUUID) {
		this.mobileClientUUID = mobileClientUUID;
	}
	public String getDataVersionId() {
		return dataVersionId;
	}
	public void setDataVersionId(String dataVersionId) {
		this.dataVersionId = dataVersionId;
	}
	
	

}
