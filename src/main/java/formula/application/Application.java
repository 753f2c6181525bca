/*
 * Drives the SWT user interface. run creates the display and a full-screen shell on the calling
 * thread, shows the splash, arms a one-second timer and pumps events until exit clears bRunning or
 * the shell is disposed. changeScreen builds most screens on first use, has queryJsonData fetch
 * that screen's data into the public fields, then lets the screen render from them. The fetches
 * depend on earlier ones: the schedule needs the track countries, race and commentary need the
 * schedule details, and the driver screen also needs the race timings. A failed fetch shows a
 * message, sets bStop and makes changeScreen exit.
 */
package formula.application;

import formula.screen.AboutUs;
import formula.screen.Comment;
import formula.screen.Driver;
import formula.screen.DriverStanding;
import formula.screen.Main;
import formula.screen.Preference;
import formula.screen.Product;
import formula.screen.Race;
import formula.screen.Schedule;
import formula.screen.Splash;
import formula.screen.TeamStanding;

import javax.microedition.midlet.MIDlet;

import json.F1Commentary;
import json.F1CommentaryDetail;
import json.F1DriverStandings;
import json.F1GPSchedule;
import json.F1GPScheduleDetail;
import json.F1RaceDriverData;
import json.F1RaceDriverDetail;
import json.F1RaceTimingDetail;
import json.F1RaceTimings;
import json.F1TeamStandings;
import json.F1TrackCountries;
import json.JsonUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class Application implements Runnable {

	/** The running flag. Volatile, as exit clears it from the MIDlet's thread. */
	private volatile boolean bRunning;
	
	private Shell shell;
	
	private Display display;
	
	private MIDlet midlet;
	
	public static final int MAIN_SCREEN = 1;
	public final static int SCHEDULE_SCREEN = 2;
	public final static int RACE_SCREEN = 3;
	public final static int DRIVER_SCREEN = 4;
	public final static int DRIVER_STANDING_SCREEN = 5;
	public final static int COMMENT_SCREEN = 6;
	public final static int SPLASH_SCREEN = 7;
	public final static int TEAM_STANDING_SCREEN = 8;
	public final static int PREFERENCE_SCREEN = 9;
	public final static int ABOUT_US_SCREEN = 10;
	public final static int PRODUCT_SCREEN = 11;
	
	private Splash splash;
	private Main main;
	private Schedule schedule;
	private Race race;
	private Driver driver;
	private DriverStanding drvstnd;
	private TeamStanding teamstnd;
	private Comment comment;
	private Preference pref;
	private AboutUs aboutus;
	private Product prod;
	
	/**
	 * Screen last made current. redrawScreen and the timer dispatch on it, and the race case reads
	 * it to go back. Zero means none yet.
	 */
	public int iCurrentScreen = 0;
	public boolean bStop = false;
	
	/**
	 * Copied from bActive each time the schedule screen opens.
	 */
	public boolean bRaceInProgress = false;
	
	// Main screen variables
	public F1TrackCountries f1TrackCountry,tcTemp;
	// Schedule screen variables
	public F1GPScheduleDetail[] f1ScheduleDetail,sdTemp;
	// Race screen variables
	public F1RaceTimingDetail[] f1TimingDetail,tdTemp;
	/**
	 * bestTiming is replaced only by a non-null fetch, and its status decides whether the race
	 * screen may open.
	 */
	public F1RaceTimings bestTiming,rtTemp;
	// Driver screen variables
	public F1RaceDriverData driverData;
	public F1RaceDriverDetail[] driverDetail;
	// Comments screen variables
	public F1CommentaryDetail[] news,cdTemp;
	// Driver standings screen variable
	public F1DriverStandings driverStnd;	
	// Team standings screen variable
	public F1TeamStandings teamStnd;
	
	public Application(MIDlet midlet)
	{
		this.midlet = midlet;
	}
	
	/**
	 * iCountry indexes the track-country list, iSchedule the schedule details and iDriver the race
	 * timings, and each is read only by the cases that need it. bActive selects the active Grand
	 * Prix instead of iCountry and is passed on to the screen. On a failed fetch the application
	 * exits instead of redrawing.
	 */
	public void changeScreen (int iScreenId, boolean bActive, int iCountry, int iSchedule, int iDriver) {

		boolean bSuccess = true;
		
		switch (iScreenId) {
		
			case MAIN_SCREEN: {
				if (main == null)
				{
					main =new Main(this, shell);
				}
				// queryJsonData returns true on error, so the page is set only after a successful
				// fetch.
				if (!queryJsonData (MAIN_SCREEN,0,0,0,bActive,true))	{
					main.setPage();
				} else {
					bSuccess = false;
				}
				iCurrentScreen = Application.MAIN_SCREEN;			
			}
				break;
				
			case SCHEDULE_SCREEN: {
				if (schedule == null)
				{
					schedule =new Schedule(this, shell);
				}
				
				if (bActive) {
					bRaceInProgress = true;
				} else {
					bRaceInProgress = false;
				}
				
				if (!queryJsonData (SCHEDULE_SCREEN,iCountry,0,0,bActive,true))	{
					schedule.setPage(bActive,iCountry);
				} else {
					bSuccess = false;
				}
				iCurrentScreen = Application.SCHEDULE_SCREEN;	
			}
				break;
			case RACE_SCREEN: {
				if (race == null)
				{
					race =new Race (this, shell);
				}
				
				if (!queryJsonData (RACE_SCREEN,iCountry,iSchedule,0,bActive,true) ) {
					// iCurrentScreen still holds the previous screen at this point, which lets an
					// empty timing status reopen the schedule or commentary screen. The return
					// then skips marking RACE_SCREEN current and skips the redraw.
					if (bestTiming.getStatus().equalsIgnoreCase("")) {
						switch (iCurrentScreen) {
						case Application.SCHEDULE_SCREEN:
							changeScreen (Application.SCHEDULE_SCREEN,bActive,iCountry,0,0);
							break;
						case Application.COMMENT_SCREEN:
							changeScreen (Application.COMMENT_SCREEN,bActive,iCountry,iSchedule,0);
							break;
						default:
							break;
						}
						MessageBox box = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
						box.setText("Error");
						box.setMessage("Data not yet available.");
						box.open();
						return;		
					}
					race.setPage(bActive,iCountry,iSchedule);
				} else {
					bSuccess = false;
				}
				
				iCurrentScreen = Application.RACE_SCREEN;			
			}
				break;
			case DRIVER_SCREEN: {
				if (driver == null) {
					driver = new Driver (this, shell);
				}
				// Needs f1TimingDetail from an earlier race fetch, indexed by iDriver.
				if (!queryJsonData (DRIVER_SCREEN,iCountry,iSchedule,iDriver,bActive,true))
					driver.setPage(bActive,iDriver,iCountry,iSchedule);
				else {
					bSuccess = false;
				}
				iCurrentScreen = Application.DRIVER_SCREEN;			
				break;
			}
			case DRIVER_STANDING_SCREEN: {
				if (driverStnd == null) {
					drvstnd = new DriverStanding(this, shell);
				}
				if (!queryJsonData (DRIVER_STANDING_SCREEN,0,0,0,bActive,true))
					drvstnd.setPage();
				else {
					bSuccess = false;
				}
				iCurrentScreen = Application.DRIVER_STANDING_SCREEN;			
				break;
			}
			case COMMENT_SCREEN: {
				if (comment == null) {
					comment = new Comment(this, shell);
				}
				if (!queryJsonData (COMMENT_SCREEN,iCountry,iSchedule,0,bActive,true)) {
					comment.setPage(bActive,iCountry,iSchedule);
				}
				else {	
					bSuccess = false;
				}
				iCurrentScreen = Application.COMMENT_SCREEN;		
				break;
			}
			case SPLASH_SCREEN: {
				// The splash is built anew on every call rather than reused.
				splash = new Splash (display,shell,this);
				iCurrentScreen = Application.SPLASH_SCREEN;
				break;
			}
			case TEAM_STANDING_SCREEN:
			{
				if (teamstnd == null) {
					teamstnd = new TeamStanding(this, shell);
				}
				if (!queryJsonData(TEAM_STANDING_SCREEN,0,0,0,bActive,true))
					teamstnd.setPage();
				else {
					bSuccess = false;
				}
				iCurrentScreen = Application.TEAM_STANDING_SCREEN;			
				break;
			}
			case PREFERENCE_SCREEN: {
				if (pref == null)
				{
					pref =new Preference(this, shell);
				}				
				
				pref.setPage();
				
				iCurrentScreen = Application.PREFERENCE_SCREEN;
				break;
			}
			// This case leaves iCurrentScreen unchanged, so the timer keeps refreshing for the
			// screen shown before.
			case ABOUT_US_SCREEN: {
				if (aboutus == null)
				{
					aboutus =new AboutUs(display, shell, this);		
				}
				aboutus.setPage();
				break;
			}
			case PRODUCT_SCREEN: {
				if (prod == null)
				{
					prod =new Product(this, shell);
				}				
					
				prod.setPage();
					
				iCurrentScreen = Application.PRODUCT_SCREEN;
				break;
			}
			default:
				break;
		}
		
		// exit only clears the flag. The loop in run ends on its next pass and disposes the
		// display.
		if (!bSuccess) { exit(); return; }
		shell.redraw();
	}
	
	/**
	 * May be called from the MIDlet's thread. wake makes a pending display.sleep return, so the
	 * event loop sees bRunning cleared.
	 */
	public void exit () {
		bRunning = false;
		display.wake();
	}
	
	/**
	 * Returns true on failure. For most screens a null result counts as an error only when bUpdate
	 * is set. In the paired fields the fetch lands in the temporary first and replaces the live
	 * field only when non-null, so a failed refresh keeps the last good data.
	 */
	public boolean queryJsonData (int iScreen, int iCountry, int iSchedule, int iDriver, boolean bActive, boolean bUpdate) {
		
		boolean bError = false;
		
		switch (iScreen) {
		case MAIN_SCREEN: {
			tcTemp = JsonUtil.getF1TrackCountries(bUpdate);
			if (tcTemp != null)
				f1TrackCountry = tcTemp; // Main Screen.	
			if (f1TrackCountry == null && bUpdate) {
				bError = true;
			}
		}
			break;
		case SCHEDULE_SCREEN: {
			F1GPSchedule sTemp = null;
			// With bActive the first active Grand Prix entry is used. Otherwise iCountry must be a
			// valid index into the track countries, which must already be loaded.
			if (!bActive)
				sTemp = JsonUtil.getF1GPSchedule(f1TrackCountry.getF1TrackCountries()[iCountry],bUpdate);
			else
				sTemp = JsonUtil.getF1GPSchedule(f1TrackCountry.getGpActiveStats()[0],bUpdate);
			if (sTemp != null) {
			sdTemp = sTemp.getScheduleDetails();
			if (sdTemp != null) {
				f1ScheduleDetail = sdTemp; // Schedule Screen.
			} else {
				if (bUpdate) {
					bError = true;
				}
			}
			} else {
				if (bUpdate) {
					bError = true;
				}
			}
		}
			break;
		case RACE_SCREEN: {
			// iSchedule indexes the schedule details from an earlier schedule fetch.
			rtTemp = JsonUtil.getF1RaceTimings(f1ScheduleDetail[iSchedule],bUpdate);
			if (rtTemp != null) {
			bestTiming = rtTemp; // Race Screen.
			tdTemp = bestTiming.getRaceTimingDetails();
		    if (tdTemp != null) {
		    	f1TimingDetail = tdTemp; // Race Screen.
		    } else {
		    	if (bUpdate) {
		    		bError = true;
		    	}
		    }
			} else {
				if (bUpdate) {
					bError = true;
				}
			}
		}
			break;
		case DRIVER_SCREEN: {
			driverData = JsonUtil.getF1RaceDriverData(f1ScheduleDetail[iSchedule],f1TimingDetail[iDriver],bUpdate);
			if (driverData == null || !bUpdate) 
			{
				bError = true;
			} else {
				driverDetail = driverData.getRaceDriverDetails(); // Throw an alert if can't receive. Driver Screen
				if (driverDetail == null && bUpdate) {
					bError = true;
				}
			}
		}
			break;
		case COMMENT_SCREEN: {
			// Reads the same schedule details as the race case, so the schedule must have been
			// fetched first.
			F1Commentary cTemp = JsonUtil.getF1Commentary(f1ScheduleDetail[iSchedule],bUpdate);
			if (cTemp != null) {
				cdTemp = cTemp.getCommentaryDetails();
				if (cdTemp != null) {
					news = cdTemp;
				} else {
					if (bUpdate) {
						bError = true;
					}
				}
			} else {
				if (bUpdate) {
					bError = true;
				}
			}
		}
			break;
		case DRIVER_STANDING_SCREEN: {
			driverStnd = JsonUtil.getF1DriverStandings(bUpdate); // Driver Standing Page
			if (driverStnd == null && bUpdate) {
				bError = true;
			}
		}
			break;
		case TEAM_STANDING_SCREEN: {
			teamStnd = JsonUtil.getF1TeamStandings(bUpdate); // Team Standing Page
			if (teamStnd == null && bUpdate) {
				bError = true;
			}
		}			
			break;
		default:
			break;
		}
		
		if (bError) {
			// Pauses the one-second refresh timer until a screen clears it.
			bStop = true;
			MessageBox box = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
			box.setText("Error");
			box.setMessage("Failed to connect to server.");
			box.open();
		}
		
		return bError;
	}
	
	/**
	 * Relies on main existing, which holds because the timer calls this only while MAIN_SCREEN is
	 * current.
	 */
	private void redrawTimer()
	{
		main.redrawTimer();
	}
	
	/**
	 * Called every fifteen ticks. Only these four screens are refreshed, and the rest stay as
	 * drawn.
	 */
	private void redrawScreen()
	{
		switch (iCurrentScreen) {
		case MAIN_SCREEN:
			main.redrawScreen();
			break;
		case SCHEDULE_SCREEN:
			schedule.redrawScheduleItem();
			break;
		case RACE_SCREEN:
			race.redrawBestBar();
			break;
		case COMMENT_SCREEN:
			comment.redrawBestBar();
			break;
		default:
		}
	}
	
	/**
	 * Runs on the thread the MIDlet starts, so that thread owns the Display, and SWT calls on
	 * these widgets must happen on it.
	 */
	public void run() {

		bRunning = true;
		
		display = new Display ();
		shell = new Shell (display,SWT.NONE);
		// The shell fills the screen, as the phone's top-level shell does.
		shell.setBounds(display.getBounds());
		shell.open();
		
		changeScreen (SPLASH_SCREEN,false,0,0,0);
		splash.launch();
		
		// One-second tick. The Runnable counts ticks in i and re-arms itself at the end of each
		// run.
		shell.getDisplay().timerExec(1000, new Runnable() {
		    int i = 0;
			public void run() {
		        // The timer ends with the event loop, as the display's release may still run it.
		        if (!bRunning)
		            return;
		        // While bStop is set the work is skipped, but the timer stays armed, so the screen
		        // that clears bStop is refreshed again.
		        if (!bStop) {
		        	// i first reaches 15 on the 16th tick, and then every 15 ticks, because the
		        	// reset to 0 is followed by the increment to 1.
		        	if (i == 15){
		        		redrawScreen();
		        		i = 0;
		        	}
		        	if (iCurrentScreen == MAIN_SCREEN)
		        		redrawTimer();
		        	i++;
		        }
		        // Loop every 1 second
		        shell.getDisplay().timerExec(1000, this);
		    }

		});	  
		

		// readAndDispatch returns false when no event is waiting, and sleep then blocks until an
		// event arrives or wake is called.
		while (bRunning && !shell.isDisposed()) {
			if (!display.readAndDispatch())
			   display.sleep();
		}
		// Disposed on this thread after the loop ends, and then the MIDlet is told it is
		// destroyed.
		display.dispose();
		midlet.notifyDestroyed();	
	}
}
