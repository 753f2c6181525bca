/*
 * Represents one row of a race timing table and converts it both ways between JSON and fields. The
 * JSON constructor and toJsonObject use the same eleven key names.
 */
package json;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class F1RaceTimingDetail {
	private String clazz;
	private String pos;
	private String driverName;
	private String raceTime;
	private String laps;
	private String pitStop;
	private String status;
	private String gap;
	private String fname;
	private String lname;
	private String driverId;
	
	/**
	 * The clazz key always receives the literal class name rather than the clazz field. Any
	 * exception from put is caught and printed, leaving the keys added so far in the returned
	 * object.
	 */
	public JSONObject toJsonObject(){
		JSONObject json = new JSONObject();
		try {
			json.put("clazz","F1RaceTimingDetail");
			json.put("pos",pos);
			json.put("driverName",driverName);
			json.put("raceTime", raceTime);
			json.put("laps", laps);
			json.put("pitStop", pitStop);
			json.put("status", status);
			json.put("gap", gap);
			json.put("fname", fname);
			json.put("lname", lname);
			json.put("driverId", driverId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	public String getClazz() {
		return clazz;
	}

	/**
	 * All eleven keys are required, and the first missing one throws JSONException. driverName is
	 * stored alongside fname and lname with no check that they agree.
	 */
	public F1RaceTimingDetail(JSONObject json) throws JSONException{
		clazz = json.getString("clazz");
		pos = json.getString("pos");
		driverName = json.getString("driverName");
		raceTime = json.getString("raceTime");
		laps = json.getString("laps");
		pitStop = json.getString("pitStop");
		status = json.getString("status");
		gap = json.getString("gap");
		fname = json.getString("fname");
		lname = json.getString("lname");
		driverId = json.getString("driverId");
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
	public String getDriverName() {
		return driverName;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public String getRaceTime() {
		return raceTime;
	}
	public void setRaceTime(String raceTime) {
		this.raceTime = raceTime;
	}
	public String getLaps() {
		return laps;
	}
	public void setLaps(String laps) {
		this.laps = laps;
	}
	public String getPitStop() {
		return pitStop;
	}
	public void setPitStop(String pitStop) {
		this.pitStop = pitStop;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getGap() {
		return gap;
	}
	public void setGap(String gap) {
		this.gap = gap;
	}
	public String getFname() {
		return fname;
	}
	public void setFname(String fname) {
		this.fname = fname;
	}
	public String getLname() {
		return lname;
	}
	public void setLname(String lname) {
		this.lname = lname;
	}
	public String getDriverId() {
		return driverId;
	}
	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	/**
	 * Leaves every field null. toJsonObject on such an instance still writes the clazz key.
	 */
	public F1RaceTimingDetail() {
	}



	
}
