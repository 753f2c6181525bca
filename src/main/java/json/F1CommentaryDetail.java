package json;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * One commentary line. The key is required; a missing one throws JSONException.
 */
public class F1CommentaryDetail {
	private String content;

	public F1CommentaryDetail(JSONObject json) throws JSONException{
		this.content = json.getString("content");
	}

	public String getContent() {
		return content;
	}
}
