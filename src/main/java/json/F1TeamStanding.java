package json;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * One row of the team standings. Every key is required; a missing one throws JSONException.
 */
public class F1TeamStanding {
	private String pos;
	private String team;
	private String engine;
	private String points;

	public F1TeamStanding(JSONObject json) throws JSONException{
		this.pos = json.getString("pos");
		this.team = json.getString("team");
		this.engine = json.getString("engine");
		this.points = json.getString("points");
	}

	public String getPos() {
		return pos;
	}
	public String getTeam() {
		return team;
	}
	public String getEngine() {
		return engine;
	}
	public String getPoints() {
		return points;
	}
}
