/*
 * Builds a commentary object from a JSON object. Two string fields are read first, then each
 * element of the commentaryDetails array becomes an F1CommentaryDetail in the same order. The
 * no-argument constructor leaves every field null, to be filled through the setters.
 */
package json;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class F1Commentary {
	private String clazz;
	private String versionId;
	private F1CommentaryDetail[] commentaryDetails;

	public F1Commentary(JSONObject json) throws JSONException{
		clazz = json.getString("clazz");
		versionId = json.getString("versionId");
		// getString and getJSONArray throw JSONException when a key is missing, so all three keys
		// are required. An empty JSON array yields a zero-length array, not null.
		JSONArray array = json.getJSONArray("commentaryDetails");
		if(array!=null){
			commentaryDetails = new F1CommentaryDetail[array.length()];
			for (int i = 0; i < array.length(); i++) {
				commentaryDetails[i] = new F1CommentaryDetail(array.getJSONObject(i));	
			}
		}
	}
	
	public String getClazz() {
		return clazz;
	}
	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
	public String getVersionId() {
		return versionId;
	}
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}
	public F1CommentaryDetail[] getCommentaryDetails() {
		return commentaryDetails;
	}
	public void setCommentaryDetails(F1CommentaryDetail[] commentaryDetails) {
		this.commentaryDetails = commentaryDetails;
	}
	public F1Commentary() {
	}
	

	
}
