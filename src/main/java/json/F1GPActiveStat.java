/*
 * Holds one grand-prix status record read from JSON and turns its next countdown timestamp into
 * display text. The JSON constructor copies eleven string fields. getNextCountDownDateAsDate
 * parses nextCountDownDate on first use and caches the Date. getNextCountdownTextForUi builds a
 * days/hours/minutes/seconds string from the gap between the current time and that Date.
 */
package json;

import com.j6.j2me.util.DateUtil;

import java.util.Date;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class F1GPActiveStat {
	private String gpNo;
	private String eventType;
	private String displayUIType;
	private String nextCountDownDate;//yyyy-MM-ddTHH:mm:ss+hh:mm
	private String sourceTimeZone;
	
	private String clazz;
	private String countryFlag;//國旗
	private String countryName;//國名
	private String monthSche;
	private String dayRange;
	private String status;
	
	/**
	 * Cache filled by the first successful parse of nextCountDownDate. Later calls to the getter
	 * return it without reading the string again.
	 */
	private Date nextCountDownDateAsDate;
	
	
	public F1GPActiveStat() {
		super();
	}
	
	/**
	 * Returns null while nextCountDownDate is null or empty. Nothing is cached in that case, so a
	 * call made after setNextCountDownDate still parses.
	 */
	public Date getNextCountDownDateAsDate() {
		if(this.nextCountDownDateAsDate!=null){
			return nextCountDownDateAsDate;
		}
		if(nextCountDownDate!=null&&nextCountDownDate.length()>0){
			// DateUtil.getDate documents the form and what shorter or bad input throws.
			this.nextCountDownDateAsDate = DateUtil.getDate(nextCountDownDate);
			return nextCountDownDateAsDate;
		}else{
			return null;
		}
	}
	
	/**
	 * Returns null when there is no countdown date or the date is not later than now, so callers
	 * must handle null once the moment has passed.
	 */
	public String getNextCountdownTextForUi(){
		String ret = null;
		if(this.getNextCountDownDateAsDate()!=null){
			Date currentDate = new Date();
			if(currentDate.getTime()<this.getNextCountDownDateAsDate().getTime()){
				long nowTimeLong = new Date().getTime();
				long countdownTimeLong = this.getNextCountDownDateAsDate().getTime();
				long timediff = countdownTimeLong - nowTimeLong;
				// in seconds
				long timeDiffSecLong = timediff / 1000;
				long timeDiffMinLong = timediff / (1000 * 60);
				long timeDiffHourLong = timediff / (1000 * 60 * 60);
				// The day divisor 1000*60*60*24 is evaluated in int arithmetic as 86,400,000,
				// which fits the int range before the long division.
				long timeDiffDayLong = timediff / (1000 * 60 * 60 * 24);

				// Each unit is first computed from the full millisecond difference, then reduced
				// by the larger units already counted. For 90,061,000 ms this gives 90061 s, 1501
				// min, 25 h and 1 day. Hours then become 25-24=1, minutes 1501-25*60=1 and seconds
				// 90061-1501*60=1, giving "1D  1H  1M  1S".
				timeDiffHourLong = timeDiffHourLong - timeDiffDayLong * 24;
				timeDiffMinLong = timeDiffMinLong - (timeDiffHourLong + timeDiffDayLong * 24) * 60;
				timeDiffSecLong = timeDiffSecLong -( timeDiffMinLong + timeDiffHourLong * 60 + timeDiffDayLong * 24 * 60 ) * 60;
				
				ret = new StringBuffer()
				.append(timeDiffDayLong)
				.append("D  ")
				.append(timeDiffHourLong)
				.append("H  ")
				.append(timeDiffMinLong)
				.append("M  ")
				.append(timeDiffSecLong)
				.append("S").toString();
			}
		}

		return ret;
	}
	/**
	 * Each getString throws JSONException when its key is absent, so all eleven keys must be
	 * present. nextCountDownDateAsDate stays null until it is first requested.
	 */
	public F1GPActiveStat(JSONObject json) throws JSONException{
		this.gpNo = json.getString("gpNo");
		this.eventType = json.getString("eventType");
		this.displayUIType = json.getString("displayUIType");
		this.nextCountDownDate = json.getString("nextCountDownDate");
		this.sourceTimeZone = json.getString("sourceTimeZone");
		this.clazz = json.getString("clazz");
		this.countryFlag = json.getString("countryFlag");
		this.countryName = json.getString("countryName");
		this.monthSche = json.getString("monthSche");
		this.dayRange = json.getString("dayRange");
		this.status = json.getString("status");
	}
	
	public String getGpNo() {
		return gpNo;
	}
	public void setGpNo(String gpNo) {
		this.gpNo = gpNo;
	}
	public String getEventType() {
		return eventType;
	}
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	public String getDisplayUIType() {
		return displayUIType;
	}
	public void setDisplayUIType(String displayUIType) {
		this.displayUIType = displayUIType;
	}
	public String getNextCountDownDate() {
		return nextCountDownDate;
	}
	public void setNextCountDownDate(String nextCountDownDate) {
		this.nextCountDownDate = nextCountDownDate;
	}
	public String getSourceTimeZone() {
		return sourceTimeZone;
	}
	public void setSourceTimeZone(String sourceTimeZone) {
		this.sourceTimeZone = sourceTimeZone;
	}
	public String getClazz() {
		return clazz;
	}
	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
	public String getCountryFlag() {
		return countryFlag;
	}
	public void setCountryFlag(String countryFlag) {
		this.countryFlag = countryFlag;
	}
	public String getCountryName() {
		return countryName;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	public String getMonthSche() {
		return monthSche;
	}
	public void setMonthSche(String monthSche) {
		this.monthSche = monthSche;
	}
	public String getDayRange() {
		return dayRange;
	}
	public void setDayRange(String dayRange) {
		this.dayRange = dayRange;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
	
	
}
