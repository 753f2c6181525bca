/*
 * Stand-in for JSON ME's org.json.me.JSONArray, which no package registry serves. It holds the
 * members this app calls and hands the work on to org.json.
 */
package org.json.me;

public class JSONArray {

	private org.json.JSONArray array;

	public JSONArray() {
		array = new org.json.JSONArray();
	}

	JSONArray(org.json.JSONArray array) {
		this.array = array;
	}

	public int length() {
		return array.length();
	}

	public JSONObject getJSONObject(int iIndex) throws JSONException {
		try {
			return new JSONObject(array.getJSONObject(iIndex));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public JSONArray put(Object value) {
		array.put(unwrap(value));
		return this;
	}

	/**
	 * Gives org.json the object behind a stand-in value.
	 */
	static Object unwrap(Object value) {
		if (value instanceof JSONObject) {
			return ((JSONObject) value).json;
		}
		if (value instanceof JSONArray) {
			return ((JSONArray) value).array;
		}
		return value;
	}
}
