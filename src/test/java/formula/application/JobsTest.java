/*
 * Drives the Formula app end to end. start() boots the emulator headless, then reflection pulls
 * out the MIDlet's Application and UI thread, and the tests move between screens by clicking
 * buttons found by their text or by a screen point. Every widget read goes through onUi, which
 * queues work on the UI thread and waits for its answer, while polling helpers such as waitUntil
 * and waitForScreen run on the test thread. A modal message box blocks the UI thread, so click and
 * closeMessageBox detect one from that thread's stack trace. Leak checks turn on SWT resource
 * tracking and compare font and colour counts across repaints, and stop() closes dialogs and
 * destroys the app after each test.
 */
package formula.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import formula.screen.Comment;
import formula.screen.Race;

import gateway.TestGateway;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import json.F1CommentaryDetail;
import json.F1TrackCountries;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * One test a job of ../shared/JOBS.md: MicroEmulator hosts FormulaMIDlet in this JVM, as the
 * README's start command does, with the gateway stand-in behind the HTTP proxy settings. Clicks
 * are Selection events sent to the app's own widgets on its UI thread.
 */
public class JobsTest {

	/**
	 * Screen pixels of the tap targets. Schedule session i is probed at y = ROW + ROW_STEP * i +
	 * 20, so session 7 lands on 45 + 350 + 20 = 415. Race driver row i is probed at y = RACE_ROW +
	 * RACE_ROW_STEP * i + 15, so row 1 lands on 202.
	 */
	private static final int ROW = 45, ROW_STEP = 50, RACE_ROW = 155, RACE_ROW_STEP = 32;

	/**
	 * Set by start() and read by every helper; ui stays null if start() never got that far, which
	 * stop() checks for.
	 */
	private FormulaMIDlet midlet;
	private Application app;
	private Thread ui;
	private Display display;

	@BeforeClass
	public static void utc() {
		// Schedule headings such as "Fri 29 Mar 2030" and times such as "05:05" are formatted in
		// the default zone, so fixing it to UTC makes the expected strings hold on any host.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@Before
	public void gateway() throws Exception {
		// Every test starts with the proxy on the shared local gateway, because an earlier test
		// may have pointed it at a dead port.
		TestGateway.use();
	}

	@After
	public void stop() throws Exception {
		// Only a UI thread that is still running needs stopping; open message boxes are closed
		// first so that the thread is not left inside a dialog when destroyApp runs.
		if (ui != null && ui.isAlive()) {
			while (inMessageBox()) {
				closeMessageBox();
			}
			midlet.destroyApp(true);
		}
		// Puts the proxy back after a test such as gatewayUnreachableShowsTheErrorAndEnds has
		// moved it.
		TestGateway.use();
	}

	private void start() throws Exception {
		// Runs the MIDlet with an in-memory record store and loads it with the system class
		// loader, so FormulaMIDlet here is the same class the emulator instantiates and the cast
		// below holds.
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", FormulaMIDlet.class.getName()});
		midlet = (FormulaMIDlet) MIDletBridge.getCurrentMIDlet();
		// Both fields are private, so they are read by reflection; this ties the test to the field
		// names "app" and "UiThread" in FormulaMIDlet.
		app = (Application) field(midlet, "app");
		ui = (Thread) field(midlet, "UiThread");
		// the shell comes once the display is made
		waitUntil(() -> shell() != null);
		// findDisplay gives the display created on that thread, or null before one exists, which
		// is why the wait for the shell comes first.
		display = Display.findDisplay(ui);
	}

	private void startToCalendar() throws Exception {
		start();
		// MAIN_SCREEN is the calendar, which appears only after the splash.
		waitForScreen(Application.MAIN_SCREEN);
	}

	private Shell shell() {
		try {
			// Reads the field straight from the test thread; the checked reflection exception is
			// rethrown unchecked so that lambdas can call this.
			return (Shell) field(app, "shell");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Object field(Object owner, String strName) throws Exception {
		// getDeclaredField searches only the owner's runtime class, so asking for a field
		// inherited from a superclass throws NoSuchFieldException.
		Field field = owner.getClass().getDeclaredField(strName);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static void waitUntil(BooleanSupplier condition) {
		// Polls every 50 ms for up to 25 s; fail throws AssertionError, which also ends the loop.
		long lEnd = System.currentTimeMillis() + 25000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > lEnd) {
				fail("timed out");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the task on the UI thread; a thread that no longer answers fails the test. */
	private <T> T onUi(Supplier<T> task) {
		CompletableFuture<T> result = new CompletableFuture<T>();
		// A RuntimeException from the task is handed to the future, and get then throws. Every
		// failure of get, whether a timeout or that exception, becomes the same AssertionError. An
		// Error thrown by the task is not caught, so the future stays open until the 25 s timeout.
		display.asyncExec(() -> {
			try {
				result.complete(task.get());
			} catch (RuntimeException e) {
				result.completeExceptionally(e);
			}
		});
		try {
			return result.get(25, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError("the UI thread did not answer", e);
		}
	}

	private void waitForScreen(int iScreen) {
		// The screen number is read on the UI thread at each poll, so the test sees the value the
		// UI thread last set.
		waitUntil(() -> onUi(() -> app.iCurrentScreen) == iScreen);
	}

	private boolean inMessageBox() {
		// True while any MessageBox method, such as open, is on the UI thread's stack; a modal box
		// keeps it there until the box is closed.
		return caller(MessageBox.class.getName()) != null;
	}

	/** The method that called into the class on the UI thread's stack. */
	private String caller(String strClass) {
		StackTraceElement[] stack = ui.getStackTrace();
		// Index 0 is the innermost frame. The first frame of the class whose next outer frame
		// belongs to another class gives that outer method, so a stack running MessageBox.open
		// then Application.changeScreen returns "changeScreen".
		for (int i = 0; i + 1 < stack.length; i++) {
			if (stack[i].getClassName().equals(strClass) && !stack[i + 1].getClassName().equals(strClass)) {
				return stack[i + 1].getMethodName();
			}
		}
		return null;
	}

	/** Presses Return on the open message box and says which Application method opened it. */
	private String closeMessageBox() throws Exception {
		waitUntil(this::inMessageBox);
		// The opener is read before any key is pressed, because its frames vanish once the box
		// closes.
		String strCaller = caller(MessageBox.class.getName());
		// At most 20 attempts, about 20 s in all; if the box is still open after them, the method
		// returns without failing.
		for (int i = 0; i < 20 && inMessageBox(); i++) {
			// the dialog maps and takes the focus first
			Thread.sleep(1000);
			if (!inMessageBox()) {
				break;
			}
			Event key = new Event();
			key.type = SWT.KeyDown;
			key.character = SWT.CR;
			key.keyCode = SWT.CR;
			// post injects OS key events that go to the focused window, unlike notifyListeners;
			// the same Event object is then sent again as the key-up.
			display.post(key);
			key.type = SWT.KeyUp;
			display.post(key);
		}
		return strCaller;
	}

	/** Sends the widget a Selection event, as a tap does, and waits until it is handled. */
	private void click(Widget widget) {
		AtomicBoolean done = new AtomicBoolean();
		display.asyncExec(() -> {
			// notifyListeners runs the listeners directly and returns when they return, and a
			// listener that opens a modal message box does not return until that box is closed.
			widget.notifyListeners(SWT.Selection, new Event());
			done.set(true);
		});
		// So the wait also ends when a message box opens, with done still false and the listener
		// still running.
		waitUntil(() -> done.get() || inMessageBox());
	}

	private List<Control> controls() {
		// Gathered on the UI thread across all shells, since About Us opens a second shell.
		return onUi(() -> {
			List<Control> found = new ArrayList<Control>();
			Shell[] shells = display.getShells();
			for (int i = 0; i < shells.length; i++) {
				collect(shells[i], found);
			}
			return found;
		});
	}

	private static void collect(Composite parent, List<Control> found) {
		// Walks depth-first, a parent before its children, and skips a hidden composite together
		// with all its children; labels() relies on this order for its first entry.
		Control[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i].isVisible()) {
				found.add(children[i]);
				if (children[i] instanceof Composite) {
					collect((Composite) children[i], found);
				}
			}
		}
	}

	private Button button(String strText) {
		for (Control control : controls()) {
			// Matches the text exactly and takes the first button in collect order; each getText
			// is its own round trip to the UI thread.
			if (control instanceof Button && onUi(() -> ((Button) control).getText()).equals(strText)) {
				return (Button) control;
			}
		}
		// fail throws, so the return below is never reached.
		fail("no button " + strText);
		return null;
	}

	/** The button under this point of the screen, as a tap finds it. */
	private Button buttonAt(int x, int y) {
		for (Control control : controls()) {
			// Bounds are relative to the parent, and map with a null target turns them into
			// display coordinates, so x and y are points on the screen. Controls that are not
			// buttons are mapped too, but only a Button can match.
			Rectangle bounds = onUi(() -> display.map(control.getParent(), null, control.getBounds()));
			if (control instanceof Button && bounds.contains(x, y)) {
				return (Button) control;
			}
		}
		// Gives null when no button is at the point, unlike button(), which fails; the race tests
		// assert on this for empty rows.
		return null;
	}

	private List<String> labels() {
		List<String> texts = new ArrayList<String>();
		for (Control control : controls()) {
			// Only Labels with text count; other controls and empty labels are dropped.
			String strText = control instanceof Label ? onUi(() -> ((Label) control).getText()) : "";
			if (strText.length() > 0) {
				texts.add(strText);
			}
		}
		return texts;
	}

	private int rows() {
		int iRows = 0;
		for (Control control : controls()) {
			// A table row is recognised as a bordered Label exactly 30 pixels high; the standings
			// show 5 such rows for the drivers and 4 for the teams.
			if (control instanceof Label && onUi(() -> control.getSize().y == 30 && (control.getStyle() & SWT.BORDER) != 0)) {
				iRows++;
			}
		}
		return iRows;
	}

	private void openRace(String strCountry, int iSession) {
		click(button(strCountry));
		waitForScreen(Application.SCHEDULE_SCREEN);
		// The schedule must be open before a session row can be found by its point.
		openSession(iSession);
	}

	private void openSession(int iSession) {
		// Session i is tapped at x 100, 20 pixels into its row, so session 4 is tapped at y 45 +
		// 200 + 20 = 265.
		click(buttonAt(100, ROW + ROW_STEP * iSession + 20));
	}

	/** Repaints every control of every shell and gives the paints time to run. */
	private void repaint() throws Exception {
		onUi(() -> {
			Shell[] shells = display.getShells();
			for (int i = 0; i < shells.length; i++) {
				Rectangle area = shells[i].getClientArea();
				// Passing true also redraws the children; update then paints the damaged area
				// before it returns, rather than at a later pass of the event loop.
				shells[i].redraw(area.x, area.y, area.width, area.height, true);
				shells[i].update();
			}
			return null;
		});
		Thread.sleep(500);
	}

	private int fontsAndColors() {
		return onUi(() -> {
			// Device data lists the live graphics objects only while tracking is on, so the count
			// means something only after setTracking(true).
			Object[] objects = display.getDeviceData().objects;
			int iCount = 0;
			for (int i = 0; i < objects.length; i++) {
				if (objects[i] instanceof Font || objects[i] instanceof Color) {
					iCount++;
				}
			}
			return iCount;
		});
	}

	/** Painting the screen once more leaves no new font or colour behind. */
	private void assertRepaintKeepsNoFontsOrColors() throws Exception {
		onUi(() -> {
			// Tracking starts here, so resources made earlier are never counted. The first repaint
			// lets the screen allocate whatever it keeps, and the second must leave the count
			// where it was.
			display.setTracking(true);
			return null;
		});
		repaint();
		int iKept = fontsAndColors();
		repaint();
		assertEquals(iKept, fontsAndColors());
	}

	private void assertEnded() throws Exception {
		// The UI thread must end within 10 s, and the emulator's current MIDlet must no longer be
		// the app's.
		ui.join(10000);
		assertFalse(ui.isAlive());
		assertTrue(display.isDisposed());
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void startShowsTheSplashThenTheCalendarOnAShellFillingTheScreen() throws Exception {
		long lStart = System.currentTimeMillis();
		startToCalendar();
		// The calendar appears no earlier than 3000 ms after start, so the splash stays up at
		// least that long.
		assertTrue(System.currentTimeMillis() - lStart >= 3000);
		assertEquals(onUi(() -> display.getBounds()), onUi(() -> shell().getBounds()));
		// The splash shell is reached through two private fields: the splash object on the app,
		// then its shell.
		Shell splash = (Shell) field(field(app, "splash"), "shlSplash");
		assertTrue(onUi(() -> splash.isDisposed()));
	}

	@Test
	public void calendarHasTheTimerBarAndOneButtonPerCountry() throws Exception {
		startToCalendar();
		// The four countries come from the local gateway's season, one button per round.
		for (String strCountry : Arrays.asList("Australia", "Malaysia", "China", "UAE")) {
			assertNotNull(button(strCountry));
		}
		assertEquals(4, app.f1TrackCountry.getF1TrackCountries().length);
		// The button at point 160,45 is the timer bar, and a non-null countdown text means the
		// active round's date is still ahead.
		assertNotNull(buttonAt(160, 45));
		assertNotNull(app.f1TrackCountry.getGpActiveStats()[0].getNextCountdownTextForUi());
		assertRepaintKeepsNoFontsOrColors();
	}

	@Test
	public void countdownTicksAndTheCalendarRefreshesAfterPreference() throws Exception {
		startToCalendar();
		click(button("Preference"));
		assertNotNull(button("About Us"));
		Thread.sleep(1500);
		click(button("Back"));
		waitForScreen(Application.MAIN_SCREEN);
		Button bar = buttonAt(160, 45);
		// The listener counts paints of the bar, and it is added on the UI thread, as SWT
		// requires.
		AtomicInteger paints = new AtomicInteger();
		onUi(() -> {
			bar.addPaintListener(e -> paints.incrementAndGet());
			return null;
		});
		Thread.sleep(2600);
		// At least two paints in 2.6 s show the countdown repainting the bar on its own.
		assertTrue(paints.get() >= 2);
		F1TrackCountries data = app.f1TrackCountry;
		// the refresh sends the stored version and the gateway has nothing new
		waitUntil(() -> onUi(() -> app.tcTemp == null));
		assertSame(data, app.f1TrackCountry);
	}

	@Test
	public void countryButtonOpensItsScheduleWithDateHeadingsAndSessionTimes() throws Exception {
		startToCalendar();
		click(button("Australia"));
		waitForScreen(Application.SCHEDULE_SCREEN);
		assertEquals(Arrays.asList("Fri 29 Mar 2030", "Sat 30 Mar 2030", "Sun 31 Mar 2030"), labels());
		// Session index 2, the third in the list, shows 05:05 in UTC.
		assertEquals("05:05", app.f1ScheduleDetail[2].getTimeForUi());
		// Session 2's row is at y 45 + 100 + 20 = 165.
		assertNotNull(buttonAt(100, ROW + ROW_STEP * 2 + 20));
		click(button("Formula 1"));
		waitForScreen(Application.MAIN_SCREEN);
		// a second visit leaves no more fonts or colours behind than the first
		onUi(() -> {
			display.setTracking(true);
			return null;
		});
		int iKept = 0;
		// iKept holds the count taken before the second visit, so the first visit may keep
		// resources but the second must add none.
		for (int i = 0; i < 2; i++) {
			iKept = fontsAndColors();
			click(button("Australia"));
			waitForScreen(Application.SCHEDULE_SCREEN);
			click(button("Formula 1"));
			waitForScreen(Application.MAIN_SCREEN);
		}
		assertEquals(iKept, fontsAndColors());
	}

	@Test
	public void timerBarOpensTheActiveGrandPrixSchedule() throws Exception {
		startToCalendar();
		click(buttonAt(160, 45));
		waitForScreen(Application.SCHEDULE_SCREEN);
		// The timer bar opens the active round, whose first date heading differs from Australia's.
		assertTrue(app.bRaceInProgress);
		assertEquals("Fri 12 Apr 2030", labels().get(0));
	}

	@Test
	public void raceSessionShowsTheBoardAndOneRowPerDriver() throws Exception {
		startToCalendar();
		openRace("Australia", 7);
		waitForScreen(Application.RACE_SCREEN);
		// Session 7's status and current lap as the local gateway gives them.
		assertEquals("LIVE", app.bestTiming.getStatus());
		assertEquals("34", app.bestTiming.getCurrentLap());
		// Four driver rows at y 170, 202, 234 and 266, and none at 298, where a fifth would be.
		for (int i = 0; i < 4; i++) {
			assertNotNull(buttonAt(100, RACE_ROW + RACE_ROW_STEP * i + 15));
		}
		assertNull(buttonAt(100, RACE_ROW + RACE_ROW_STEP * 4 + 15));
		assertRepaintKeepsNoFontsOrColors();
		// a refresh whose status has no board image drops the old one
		Race race = (Race) field(app, "race");
		onUi(() -> {
			app.bestTiming.setStatus("RED FLAG");
			race.redrawBestBar();
			return null;
		});
		Image board = (Image) field(race, "imgTimingBar");
		// Passes if the field is null or holds an image not yet disposed; a disposed image still
		// held in the field fails.
		assertTrue(board == null || !board.isDisposed());
		// Leaving through the country button shows that the race screen still navigates after the
		// redraw.
		click(button("Australia"));
		waitForScreen(Application.SCHEDULE_SCREEN);
	}

	@Test
	public void sessionWithoutTimingsSaysNotYetAvailableAndGoesBack() throws Exception {
		startToCalendar();
		// Session 4 has no timings, so the app opens a message box from changeScreen and goes back
		// to the schedule.
		openRace("Australia", 4);
		assertEquals("changeScreen", closeMessageBox());
		waitForScreen(Application.SCHEDULE_SCREEN);
		// The schedule shows its three date headings again.
		assertEquals(3, labels().size());
	}

	@Test
	public void raceDriverRowOpensTheDriverAndOtherSessionsIgnoreTheTap() throws Exception {
		startToCalendar();
		openRace("Australia", 7);
		waitForScreen(Application.RACE_SCREEN);
		// Row 1, at y 155 + 32 + 15 = 202, is the second driver.
		click(buttonAt(100, RACE_ROW + RACE_ROW_STEP + 15));
		waitForScreen(Application.DRIVER_SCREEN);
		assertEquals("Alex Turner", app.driverData.getDriverName());
		assertEquals("Redline Racing", app.driverData.getTeam());
		// The driver screen lists two bordered rows.
		assertEquals(2, rows());
		assertRepaintKeepsNoFontsOrColors();
		click(button("Race"));
		waitForScreen(Application.RACE_SCREEN);
		click(button("Australia"));
		waitForScreen(Application.SCHEDULE_SCREEN);
		// Session 5 also opens the race screen, but a tap on its first row at y 170 leaves both
		// the screen and the row in place.
		openSession(5);
		waitForScreen(Application.RACE_SCREEN);
		click(buttonAt(100, RACE_ROW + 15));
		assertEquals(Application.RACE_SCREEN, (int) onUi(() -> app.iCurrentScreen));
		assertNotNull(buttonAt(100, RACE_ROW + 15));
	}

	@Test
	public void commentaryShowsTheLinesInTurnAndGoesBack() throws Exception {
		startToCalendar();
		openRace("Australia", 7);
		waitForScreen(Application.RACE_SCREEN);
		click(button("Commentary"));
		waitForScreen(Application.COMMENT_SCREEN);
		List<String> lines = labels();
		assertEquals(3, lines.size());
		// Three commentary lines, the first starting with the current lap.
		assertTrue(lines.get(0).startsWith("Lap 34:"));
		List<Control> news = new ArrayList<Control>();
		for (Control control : controls()) {
			if (control instanceof Label && onUi(() -> ((Label) control).getText()).length() > 0) {
				news.add(control);
			}
		}
		// The lines alternate backgrounds, the first yellow and the second white.
		assertEquals(new RGB(255, 255, 0), onUi(() -> news.get(0).getBackground().getRGB()));
		assertEquals(new RGB(255, 255, 255), onUi(() -> news.get(1).getBackground().getRGB()));
		assertRepaintKeepsNoFontsOrColors();
		// a refresh with more news makes room to scroll to the last line
		Comment comment = (Comment) field(app, "comment");
		// Fifteen entries, filled by repeating the three received lines through i % 3.
		F1CommentaryDetail[] more = new F1CommentaryDetail[15];
		for (int i = 0; i < more.length; i++) {
			more[i] = app.news[i % app.news.length];
		}
		// Set from the test thread; the redraw that follows on the UI thread reads it.
		app.news = more;
		onUi(() -> {
			comment.redrawBestBar();
			return null;
		});
		Label[] labels = (Label[]) field(comment, "lblNews");
		Composite content = (Composite) field(comment, "composite");
		// The scrolled content must reach at least the bottom of the fifteenth label, so the last
		// line can be scrolled into view.
		assertTrue(onUi(() -> content.getSize().y >= labels[14].getBounds().y + labels[14].getBounds().height));
		click(button("Race"));
		waitForScreen(Application.RACE_SCREEN);
		click(button("Commentary"));
		waitForScreen(Application.COMMENT_SCREEN);
		click(button("Australia"));
		waitForScreen(Application.SCHEDULE_SCREEN);
	}

	@Test
	public void standingsSwitchBetweenDriversAndTeams() throws Exception {
		startToCalendar();
		click(button("Standings"));
		// Polled rather than checked once, because the five driver rows may appear after the click
		// returns.
		waitUntil(() -> rows() == 5);
		assertEquals("gb.png", app.driverStnd.getF1DriverStandings()[1].getFlagName());
		assertRepaintKeepsNoFontsOrColors();
		click(button("Team"));
		waitForScreen(Application.TEAM_STANDING_SCREEN);
		assertEquals(4, rows());
		assertRepaintKeepsNoFontsOrColors();
		click(button("Driver"));
		waitUntil(() -> rows() == 5);
		// The calendar button's text is spelled "Calender", and button() matches text exactly.
		click(button("Calender"));
		waitForScreen(Application.MAIN_SCREEN);
	}

	@Test
	public void preferenceOpensAboutUsAndProductAndGoesBack() throws Exception {
		startToCalendar();
		click(button("China"));
		waitForScreen(Application.SCHEDULE_SCREEN);
		click(button("Formula 1"));
		waitForScreen(Application.MAIN_SCREEN);
		click(button("Preference"));
		assertRepaintKeepsNoFontsOrColors();
		// About Us opens a second shell and Back closes it; this runs twice to show that it
		// reopens.
		for (int i = 0; i < 2; i++) {
			click(button("About Us"));
			waitUntil(() -> onUi(() -> display.getShells().length) == 2);
			Thread.sleep(300);
			click(button("Back"));
			waitUntil(() -> onUi(() -> display.getShells().length) == 1);
		}
		click(button("Product"));
		// only Product paints its title on the shell
		assertEquals(1, (int) onUi(() -> shell().getListeners(SWT.Paint).length));
		assertEquals(7, labels().size());
		assertEquals("F1 2009", labels().get(6));
		assertRepaintKeepsNoFontsOrColors();
		// The first Back leaves Product, and the second leaves Preference for the calendar.
		click(button("Back"));
		click(button("Back"));
		waitForScreen(Application.MAIN_SCREEN);
		// Going back must not end the app.
		assertTrue(ui.isAlive());
	}

	@Test
	public void exitCommandEndsTheApp() throws Exception {
		startToCalendar();
		click(button("Exit"));
		assertEnded();
	}

	@Test
	public void hostDestroyAppEndsTheApp() throws Exception {
		startToCalendar();
		// Ends the app the way the emulator host does, through MIDlet access rather than a button.
		MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
		assertEnded();
	}

	@Test
	public void gatewayUnreachableShowsTheErrorAndEnds() throws Exception {
		// The proxy points at a closed port before start, so the first data query fails; the box
		// comes from queryJsonData and the app then ends.
		TestGateway.useNone();
		start();
		assertEquals("queryJsonData", closeMessageBox());
		assertEnded();
	}
}
