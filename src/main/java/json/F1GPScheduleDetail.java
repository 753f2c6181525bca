/*
 * Represents one scheduled session, parsed from and serialized back to JSON with the same seven
 * key names, and formats its dateTime string for display. getDateForUi and getTimeForUi each parse
 * dateTime through DateUtil.getDate on every call. They then read fields from a Calendar in the
 * default time zone.
 */
package json;

import com.j6.j2me.util.DateUtil;
import com.j6.j2me.util.StringUtil;

import java.util.Calendar;
import java.util.Date;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class F1GPScheduleDetail {
	private String gpno;
	private String session;
	private String dateTime;
	private String scheduleType;
	private String status;
	private String displayType;
	private String clazz;
	
	/**
	 * Writes the literal class name for clazz instead of the stored field. A failure in put is
	 * caught and printed, so the caller gets whatever keys were added before the failure.
	 */
	public JSONObject toJsonObject(){
		JSONObject json = new JSONObject();
		try {
			json.put("gpno", this.gpno);
			json.put("session", this.session);
			json.put("dateTime", this.dateTime);
			json.put("scheduleType", this.scheduleType);
			json.put("status", this.status);
			json.put("displayType", this.displayType);
			json.put("clazz", "F1GPScheduleDetail");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Returns an empty string when dateTime is null or shorter than two characters. Otherwise it
	 * joins the weekday text, day of month, month text and year with single spaces.
	 */
	public String getDateForUi(){
		String ret="";
		if(this.dateTime!=null&&this.dateTime.length()>1){
			Date date = DateUtil.getDate(this.dateTime);			
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			ret = DateUtil.getWeekStr(date)+" ";			
			ret = ret+cal.get(Calendar.DAY_OF_MONTH)+" ";
			ret = ret+DateUtil.getMonthStr(date)+" ";
			ret = ret+cal.get(Calendar.YEAR);
		}
		return ret;
	}
	
	/**
	 * Follows the same empty-string rule as getDateForUi. The hour (0 to 23) and the minute are
	 * passed to StringUtil.format24HourMinute.
	 */
	public String getTimeForUi(){
		String ret="";
		if(this.dateTime!=null&&this.dateTime.length()>1){
			Date date = DateUtil.getDate(this.dateTime);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			ret = StringUtil.format24HourMinute(cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE));
		}
		return ret;
	}

	/**
	 * All seven keys are required, and a missing one throws JSONException.
	 */
	public F1GPScheduleDetail(JSONObject json) throws JSONException{
		this.gpno = json.getString("gpno");
		this.session = json.getString("session");
		this.dateTime = json.getString("dateTime");
		this.scheduleType = json.getString("scheduleType");
		this.status = json.getString("status");
		this.displayType = json.getString("displayType");
		this.clazz = json.getString("clazz");
		
	}
	public String getGpno() {
		return gpno;
	}
	public void setGpno(String gpno) {
		this.gpno = gpno;
	}
	public String getSession() {
		return session;
	}
	public void setSession(String session) {
		this.session = session;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getScheduleType() {
		return scheduleType;
	}
	public void setScheduleType(String scheduleType) {
		this.scheduleType = scheduleType;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDisplayType() {
		return displayType;
	}
	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}
	public String getClazz() {
		return clazz;
	}
	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
	
	
}
