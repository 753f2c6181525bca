/*
 * Holds one driver-standings row as read from a JSON object, with each value kept as the string
 * the JSON gives.
 */
package json;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * One row of the driver standings. Every key is required; a missing one throws JSONException.
 */
public class F1DriverStanding {
	/**
	 * Position and points are strings, so ordering or summing them needs a parse first.
	 */
	private String pos;
	private String flagName;
	private String driverName;
	private String team;
	private String points;

	public F1DriverStanding(JSONObject json) throws JSONException{
		this.pos = json.getString("pos");
		this.flagName = json.getString("flagName");
		this.driverName = json.getString("driverName");
		this.team = json.getString("team");
		this.points = json.getString("points");
	}

	public String getPos() {
		return pos;
	}
	public String getFlagName() {
		return flagName;
	}
	public String getDriverName() {
		return driverName;
	}
	public String getTeam() {
		return team;
	}
	public String getPoints() {
		return points;
	}
}
