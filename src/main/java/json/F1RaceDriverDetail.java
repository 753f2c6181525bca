/*
 * Carries one race result row for a driver: position, laps, time, pit stops, status and intLaps.
 * All values are kept as strings exactly as read from JSON, with no numeric parsing or validation.
 */
package json;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class F1RaceDriverDetail {
	private String clazz;
	private String pos;
	private String laps;
	private String time;
	private String pitstops;
	private String status;
	private String intLaps;
	public String getIntLaps() {
		return intLaps;
	}
	public void setIntLaps(String intLaps) {
		this.intLaps = intLaps;
	}
	/**
	 * Each of the seven keys must be present, or getString throws JSONException. The raw string
	 * values are stored, so callers that need numbers must parse pos, laps or pitstops themselves.
	 */
	public F1RaceDriverDetail(JSONObject json) throws JSONException{
		this.clazz = json.getString("clazz");
		this.pos =json.getString("pos");
		this.laps = json.getString("laps");
		this.time = json.getString("time");
		this.pitstops = json.getString("pitstops");
		this.status = json.getString("status");
		this.intLaps= json.getString("intLaps");
	}
	public String getClazz() {
		return clazz;
	}
	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
	public String getPos() {
		return pos;
	}
	public void setPos(String pos) {
		this.pos = pos;
	}
	public String getLaps() {
		return laps;
	}
	public void setLaps(String laps) {
		this.laps = laps;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getPitstops() {
		return pitstops;
	}
	public void setPitstops(String pitstops) {
		this.pitstops = pitstops;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public F1RaceDriverDetail() {
	}

}
