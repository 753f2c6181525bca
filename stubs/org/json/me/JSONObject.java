/*
 * Stand-in for JSON ME's org.json.me.JSONObject, which no package registry serves. It holds the
 * members this app calls and hands the work on to org.json.
 */
package org.json.me;

public class JSONObject {

	org.json.JSONObject json;

	public JSONObject() {
		json = new org.json.JSONObject();
	}

	public JSONObject(String strText) throws JSONException {
		try {
			json = new org.json.JSONObject(strText);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	JSONObject(org.json.JSONObject json) {
		this.json = json;
	}

	public String getString(String strKey) throws JSONException {
		try {
			return json.getString(strKey);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public JSONArray getJSONArray(String strKey) throws JSONException {
		try {
			return new JSONArray(json.getJSONArray(strKey));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	/**
	 * A null value leaves the key out.
	 */
	public JSONObject put(String strKey, Object value) throws JSONException {
		try {
			json.put(strKey, JSONArray.unwrap(value));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
		return this;
	}

	public String toString() {
		return json.toString();
	}
}
