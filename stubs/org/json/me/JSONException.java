/*
 * Stand-in for JSON ME's org.json.me.JSONException, which no package registry serves. Thrown for
 * text that does not parse and for a missing key.
 */
package org.json.me;

public class JSONException extends Exception {

	public JSONException(String strMessage) {
		super(strMessage);
	}
}
