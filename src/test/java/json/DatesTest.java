/*
 * Checks date handling in the schedule and countdown classes, with the default zone fixed at UTC
 * so display strings match on any host; each case builds an object from a JSON literal in which
 * only the date varies.
 */
package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.me.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

public class DatesTest {

	@BeforeClass
	public static void utc() {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	private static F1GPScheduleDetail session(String strDateTime) throws Exception {
		return new F1GPScheduleDetail(new JSONObject("{gpno:'1',session:'RACE',dateTime:'" + strDateTime
				+ "',scheduleType:'Race',status:'',displayType:'LIST_ITEM',clazz:'F1GPScheduleDetail'}"));
	}

	private static F1GPActiveStat active(String strDate) throws Exception {
		return new F1GPActiveStat(new JSONObject("{gpNo:'2',eventType:'RACE',displayUIType:'COUNTDOWN',nextCountDownDate:'"
				+ strDate + "',sourceTimeZone:'',clazz:'',countryFlag:'',countryName:'',monthSche:'',dayRange:'',status:''}"));
	}

	@Test
	public void scheduleDateAndTimeReadTheOffsetAndShowInTheDefaultZone() throws Exception {
		assertEquals("Sun 31 Mar 2030", session("2030-03-31T12:00:00+00:00").getDateForUi());
		assertEquals("09:05", session("2030-03-29T09:05:00+00:00").getTimeForUi());
		// 01:00 at +08:00 is 17:00 UTC on the day before, so both the date and the time move back.
		F1GPScheduleDetail east = session("2030-03-31T01:00:00+08:00");
		assertEquals("Sat 30 Mar 2030", east.getDateForUi());
		assertEquals("17:00", east.getTimeForUi());
		assertEquals("", session("").getDateForUi());
		assertEquals("", session("").getTimeForUi());
	}

	@Test
	public void countdownParsesTheOffsetAndCountsOnlyToAFutureDate() throws Exception {
		assertEquals(Date.from(java.time.Instant.parse("2030-04-14T07:00:00Z")),
				active("2030-04-14T15:00:00+08:00").getNextCountDownDateAsDate());

		// 1D 1H 1M 1S and a fraction of a second from now, in whole seconds
		while (System.currentTimeMillis() % 1000 < 200 || System.currentTimeMillis() % 1000 > 700) {
			Thread.sleep(10);
		}
		// Waiting until the clock is 200 to 700 ms into a second puts the target 0.3 to 0.8 s past
		// the whole span. The target is now floored to the second, plus 1000, plus (25 * 60 + 1) *
		// 60000 = 90060000 for 1D 1H 1M, plus 1000 for 1S.
		long lTarget = System.currentTimeMillis() / 1000 * 1000 + 1000 + ((24 + 1) * 60 + 1) * 60 * 1000 + 1000;
		// The wall time is written in GMT+08:00 with a literal +08:00, so parsing gives back the
		// same instant.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+08:00'");
		format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		assertEquals("1D  1H  1M  1S", active(format.format(new Date(lTarget))).getNextCountdownTextForUi());
		// A past date gives no countdown.
		assertNull(active("2009-03-29T17:00:00+11:00").getNextCountdownTextForUi());
	}
}
