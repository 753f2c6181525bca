/*
 * Builds the text of the request envelope that the fetch methods POST: fixed header strings, the
 * remote method name and an ordered array of parameter objects. The public fields and their
 * accessors are not read by toJsonText, so setting them does not change the text it produces.
 */
package json;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class ServiceMessage {
	
	
	public String clientAppVersion;
	public String service;
	public String clazz;
	public String sessionId;
	public String versionId;
	public String method;
	public String clientIdentifier;
	
	public String getClientAppVersion() {
		return clientAppVersion;
	}
	public void setClientAppVersion(String clientAppVersion) {
		this.clientAppVersion = clientAppVersion;
	}
	public String getService() {
		return service;
	}
	public void setService(String service) {
		this.service = service;
	}
	public String getClazz() {
		return clazz;
	}
	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getVersionId() {
		return versionId;
	}
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public String getClientIdentifier() {
		return clientIdentifier;
	}
	public void setClientIdentifier(String clientIdentifier) {
		this.clientIdentifier = clientIdentifier;
	}
	
	/**
	 * A JSONException while building is swallowed and the keys added so far are still returned as
	 * text; a null jsonObjects array throws NullPointerException to the caller, since only
	 * JSONException is caught.
	 */
	public String toJsonText(JSONObject[] jsonObjects, String method){
		JSONObject object = new JSONObject();

		
		try {
			object.put("clazz", "ServiceMessage");
			object.put("clientAppVersion", "1.0");
			object.put("service", "1.0");
			object.put("sessionId", "f1SportsRequestService");
			object.put("versionId", "ServiceMessage");
			object.put("method", method);
			object.put("clientIdentifier", "j6");
			JSONArray jsonArray = new JSONArray();
			// Parameters keep their array order, so the competition object, which every fetch
			// passes first, is element 0.
			for(int i =0 ; i< jsonObjects.length; i++){
				jsonArray.put(jsonObjects[i]);
			}
			object.put("parameters", jsonArray);
		} catch (JSONException e) {
		}
		
		return object.toString();
	}
	public static void main(String args[]){
		new ServiceMessage();
		
	}
}
