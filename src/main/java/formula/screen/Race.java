/*
 * Builds and runs the timing screen for one session of one country: a scrolled composite holding a
 * top bar, a timing board, a column header and one push button per driver row. setPage must run
 * first. It makes the fonts and colours, loads the board image picked by the current status, and
 * lays the widgets out from top to bottom. The paint listeners read application.bestTiming,
 * f1TimingDetail and f1ScheduleDetail each time they paint, so redrawBestBar can refresh what is
 * shown by querying again and repainting. Each branch of widgetSelected that leaves the screen
 * calls destroy, which sets application.bStop and disposes what setPage made.
 */
package formula.screen;

import com.j6.j2me.ui.ScrolledComposite;

import formula.application.Application;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.ercp.swt.mobile.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class Race implements SelectionListener {
	private Shell shell;
	private Application application;
	private Command cmdExit;
	private Command cmdComment;
	private Image imgTopBar;
	private Image imgTimingBar;
	private Button btnMainScn;
	/**
	 * One button per entry of application.f1TimingDetail, at the same index, so widgetSelected can
	 * map a clicked button back to the driver it shows.
	 */
	private Button[] btnRaceDetail;
	private Label lblGridHeader;
	private Label lblBestTime;
	/**
	 * The header is one string, while each row draws its columns at their own x (5, 30, 130, 160,
	 * 253), so moving a column means changing the spaces here as well.
	 */
	private String strGridTitle = "Pos    Driver            Lap       Time            Status";
	private ScrolledComposite scroll;
	private Composite composite;
	/**
	 * setPage derives the other y positions from this height: the board at 45, the header at 135
	 * and the first row at 155.
	 */
	private int iTopBarHeight = 45;
	private int iWhichCountry = 0;
	/**
	 * Index into application.f1ScheduleDetail that picks the session type shown in the title and
	 * tested for "race".
	 */
	private int iWhichSchedule = 0;
	private int iTimingBarY;
	private int iInitPosY;
	/**
	 * Bottom y of the last row, set by addGridContent and used to size the composite.
	 */
	private int iScrollSizeY;
	/**
	 * When true, the country name comes from the first entry of getGpActiveStats instead of the
	 * country list at iWhichCountry; the flag is also passed on to every query and screen change.
	 */
	private boolean bActive = false;
	// Made once a visit in setPage for the paint listeners, and disposed in destroy.
	private Font fTitle, fBoard, fBoardText, fRow, fGridTitle;
	private Color clrInPit, clrOutPit, clrGridTitle;
	
	public Race(Application app, Shell shell) {
		this.application = app;
		this.shell = shell;
	}
	
	/**
	 * Adds the 320x90 timing board at iTimingBarY. Its painter draws the status image behind the
	 * lap count, the best-lap driver and team, and the best time.
	 */
	private void addBestTimingBar() {
		lblBestTime = new Label(composite, SWT.NONE);
		lblBestTime.setSize(320, 90);
		lblBestTime.setLocation(0, iTimingBarY);		
		lblBestTime.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				try {
					String strLap = "Lap";
					String strBestLap = "Best Lap";
					String strTime = "Time";
					String name = "";
					
					// initBestBar loads no image for a status it doesn't list, and then only the
					// text is drawn.
					if(imgTimingBar != null)
						e.gc.drawImage(imgTimingBar, 0, 0);
					
					e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
					e.gc.setFont(fBoard);					
					e.gc.drawText(strLap, 0, 30, SWT.DRAW_TRANSPARENT);
					
					// Lap progress is shown only when the session type is "race", ignoring case;
					// any other type shows --/--.
					if(application.f1ScheduleDetail[iWhichSchedule].getScheduleType().equalsIgnoreCase("race"))					
						e.gc.drawText(application.bestTiming.getCurrentLap() + "/" + application.bestTiming.getTotalLap(), 0, 55, SWT.DRAW_TRANSPARENT);						
					else
						e.gc.drawText("--/--", 0, 55, SWT.DRAW_TRANSPARENT);	
					
					e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_CYAN));
					e.gc.drawText(strBestLap, 80, 30, SWT.DRAW_TRANSPARENT);
					e.gc.drawText(strTime, 250, 30, SWT.DRAW_TRANSPARENT);
					e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
					e.gc.setFont(fBoardText);
					
					// names with characters outside ASCII are decoded again from their UTF-8 bytes
					String strASCII = new String(application.bestTiming.getBestDriverName().getBytes("ASCII"));
					String strUTF8 = new String(application.bestTiming.getBestDriverName().getBytes("UTF8"), "UTF8");
					// ASCII encoding turns each character it can't map into '?', so a '?' here
					// marks a non-ASCII name. A name holding a real '?' also takes this branch,
					// and the UTF-8 round trip gives back the same text.
					if (strASCII.indexOf("?") >= 0) {
						name = strUTF8;
					} else {
						name = application.bestTiming.getBestDriverName();
					}
					e.gc.drawText(name, 80, 55, SWT.DRAW_TRANSPARENT);
					e.gc.drawText(application.bestTiming.getTeamName(), 80, 70, SWT.DRAW_TRANSPARENT);
					e.gc.drawText(application.bestTiming.getBestRaceTime(), 250, 55, SWT.DRAW_TRANSPARENT);
					e.gc.drawText("On Lap " + application.bestTiming.getBestLap(), 250, 70, SWT.DRAW_TRANSPARENT);
				} catch (Exception error) { error.printStackTrace(); }
			}
		});
	}
	
	private void addCommand() {
		cmdExit = new Command(shell, Command.EXIT, 0);
	    cmdExit.setText("Exit");
	    cmdExit.addSelectionListener(this);
	    
	    cmdComment = new Command(shell, Command.GENERAL, 0);
	    cmdComment.setText("Commentary");
	    cmdComment.addSelectionListener(this);
	}
	
	/**
	 * Lays out one 320x30 row button per timing entry, starting at iInitPosY and stepping 32
	 * pixels, which leaves a 2-pixel gap. With 20 entries the rows start at 155 and iScrollSizeY
	 * ends at 155 + 20*32 = 795.
	 */
	private void addGridContent() {
		btnRaceDetail = new Button[application.f1TimingDetail.length];
		int iPosY = iInitPosY;
		for (int i = 0; i < application.f1TimingDetail.length; i++) {
			btnRaceDetail[i] = new Button(composite, SWT.PUSH); 
			// The painter captures only this index and reads the entry at each paint, so repaints
			// after a new query show the fresh values.
			int iIndex = i;
			btnRaceDetail[i].setSize(320, 30);
			btnRaceDetail[i].setLocation(0, iPosY);	
			btnRaceDetail[i].setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
			
			btnRaceDetail[i].addPaintListener(new PaintListener() {
				public void paintControl(PaintEvent e) {
					String strPos = application.f1TimingDetail[iIndex].getPos();
					String strDriName = application.f1TimingDetail[iIndex].getDriverName();
					String strLap = application.f1TimingDetail[iIndex].getLaps();
					String strTime = application.f1TimingDetail[iIndex].getRaceTime();
					String strSts = application.f1TimingDetail[iIndex].getStatus();
					
					try {						
						// Pit states set the text colour, matched ignoring case; any other status
						// is drawn in white.
						if(strSts.equalsIgnoreCase("In Pit")) {
							e.gc.setForeground(clrInPit);
						} else if(strSts.equalsIgnoreCase("Out Pit")) {
							e.gc.setForeground(clrOutPit);
						} else {
							e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
						}
						
						e.gc.setFont(fRow);
						e.gc.drawText(strPos, 5, 5, SWT.DRAW_TRANSPARENT);
						e.gc.drawText(strDriName, 30, 5, SWT.DRAW_TRANSPARENT);
						e.gc.drawText(strLap, 130, 5, SWT.DRAW_TRANSPARENT);
						e.gc.drawText(strTime, 160, 5, SWT.DRAW_TRANSPARENT);
						
						// A bare dash is drawn further right (280) than any other status (253).
						if(strSts.equalsIgnoreCase("-"))
							e.gc.drawText(strSts, 280, 5, SWT.DRAW_TRANSPARENT);
						else
							e.gc.drawText(strSts, 253, 5, SWT.DRAW_TRANSPARENT);
					} catch (Exception error) { error.printStackTrace(); }
				}
			});
			
			btnRaceDetail[i].addSelectionListener(this);
			iPosY = iPosY + 32;
		}
		iScrollSizeY = iPosY;
	}
	
	/**
	 * Placed at iTimingBarY + 90, directly under the 90-pixel board and directly above the first
	 * row.
	 */
	private void addGridTitle() { 
		lblGridHeader = new Label(composite, SWT.NONE);
		lblGridHeader.setSize(320, 20);
		lblGridHeader.setLocation(0, iTimingBarY + 90);
		lblGridHeader.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_BLACK));
		lblGridHeader.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				
				try {					
					e.gc.setForeground(clrGridTitle);
					e.gc.setFont(fGridTitle);
					e.gc.drawText(strGridTitle, 0, 0, SWT.DRAW_TRANSPARENT);
				} catch (Exception error) { error.printStackTrace(); }
			}
		});
	}
	
	/**
	 * Loads the top bar image, adds the button that leads back to the schedule and shows the
	 * country name, and hooks the composite painter that draws the bar with the session type as
	 * its title.
	 */
	private void addTopBarItem() {
		InputStream imageStream = getClass().getResourceAsStream("/F1-UI/grey-gradient.png");
		if (imageStream != null) {
			imgTopBar = new Image(shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException e) {}
		}
		
		btnMainScn = new Button(composite, SWT.NONE);
		btnMainScn.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_BLACK));
		
		if(!bActive) {
			
			btnMainScn.setText(
					application.f1TrackCountry.getF1TrackCountries()[iWhichCountry].getCountryName());
		} else {
			btnMainScn.setText(
					application.f1TrackCountry.getGpActiveStats()[0].getCountryName());
		}
		
		btnMainScn.setLocation(200, 1);
		btnMainScn.setSize(120, 40);
		btnMainScn.setVisible(true);
		btnMainScn.addSelectionListener(this);
		// This painter only sets the font and colour on the gc and draws nothing itself.
		btnMainScn.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				try {
					e.gc.setFont(fBoard);
					e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_BLACK));
				} catch (Exception error) { error.printStackTrace(); }
			}
		});
		
		composite.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				try {
					if(imgTopBar != null)
						e.gc.drawImage(imgTopBar, 0, 0, 320, 90, 0, 0, 320, iTopBarHeight);
					e.gc.setFont(fTitle);
					e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
					e.gc.drawText(application.f1ScheduleDetail[iWhichSchedule].getScheduleType(), 10, 10, SWT.DRAW_TRANSPARENT);
				} catch (Exception error) { error.printStackTrace(); }
			}
		});
	}
	
	/**
	 * Picks the board image from bestTiming's status, compared ignoring case. Any of the six
	 * listed statuses loads its image. Any other status leaves imgTimingBar untouched.
	 */
	private void initBestBar() {
		InputStream imageStream = null;
		System.out.println("-----\n - race screen besttiming status: " + application.bestTiming.getStatus() + "\n");
		if(application.bestTiming.getStatus().equalsIgnoreCase("FINISHED")) {
			imageStream = this.getClass().getResourceAsStream("/F1-UI/timingboard_finished.png");
		} else if(application.bestTiming.getStatus().equalsIgnoreCase("LIVE")) {
			imageStream = this.getClass().getResourceAsStream("/F1-UI/timingboard_live.png");
		} else if(application.bestTiming.getStatus().equalsIgnoreCase("Race Under SafetyCar")) {
			imageStream = this.getClass().getResourceAsStream("/F1-UI/timingboard_safety_car.png");
		} else if(application.bestTiming.getStatus().equalsIgnoreCase("SESSION STOPPED")) {
			imageStream = this.getClass().getResourceAsStream("/F1-UI/timingboard_session_stopped.png");
		} else if(application.bestTiming.getStatus().equalsIgnoreCase("SafetyCar Standby")) {
			imageStream = this.getClass().getResourceAsStream("/F1-UI/timingboard_safety_car_standby.png");
		} else if(application.bestTiming.getStatus().equalsIgnoreCase("NOTSTARTED")) {
			imageStream = this.getClass().getResourceAsStream("/F1-UI/timingboard_not_started.png");
		}
		if (imageStream != null) {
			imgTimingBar = new Image(shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException e) {}
		}
	}
	
	/**
	 * Sets application.bStop and disposes everything setPage built. The commands, fonts, colours,
	 * scroll and composite are disposed without null checks, so this relies on setPage having got
	 * past its early return.
	 */
	private void destroy() {
		application.bStop = true;
		
		cmdExit.dispose();
		cmdExit = null;
		
		cmdComment.dispose();
		cmdComment = null;
		
		if(lblGridHeader != null) {
			lblGridHeader.dispose();
			lblGridHeader = null;
		}
		
		if(lblBestTime != null) {
			lblBestTime.dispose();
			lblBestTime = null;
		}
		
		if(btnMainScn != null) {
			btnMainScn.dispose();
			btnMainScn = null;
		}
		
		if(btnRaceDetail != null) {
			for (int i = 0; i < btnRaceDetail.length; i++) {
				if(btnRaceDetail[i] != null) {
					btnRaceDetail[i].dispose();
					btnRaceDetail[i] = null;
				}
			}
		}
		
		if(imgTopBar != null) {
			imgTopBar.dispose();
			imgTopBar = null;
		}
		
		if(imgTimingBar != null) {
			imgTimingBar.dispose();
			imgTimingBar = null;
		}
		
		fTitle.dispose();
		fBoard.dispose();
		fBoardText.dispose();
		fRow.dispose();
		fGridTitle.dispose();
		clrInPit.dispose();
		clrOutPit.dispose();
		clrGridTitle.dispose();
		
		scroll.dispose();
		composite.dispose();
	}
	
	/**
	 * Queries race data again for the same country and session, then reloads the board image and
	 * repaints the board and every row. The rows stay as setPage built them; only the values they
	 * paint change.
	 */
	public void redrawBestBar() {
		application.queryJsonData(Application.RACE_SCREEN, iWhichCountry, iWhichSchedule, 0, bActive, false);
		
		if(this.application.bestTiming == null) {
			return;
		}
		
		// The image is reloaded for the new status. A status with no image leaves none.
		if(this.imgTimingBar != null) {
			this.imgTimingBar.dispose();
			this.imgTimingBar = null;
		}
		this.initBestBar();
		
		lblBestTime.redraw();
		for(int i = 0; i < btnRaceDetail.length; i++) {
			btnRaceDetail[i].redraw();
		}
	}
	
	/**
	 * Stores the country, session and active flag, then builds the screen. If bestTiming or
	 * f1TimingDetail is still null, it stops after storing them and builds nothing.
	 */
	public void setPage(boolean bActive, int iCountry, int iSchedule) {		
		application.bStop = false;
		iTimingBarY = iTopBarHeight;
		// Rows start 110 pixels below the board's top: 90 for the board plus 20 for the header.
		iInitPosY = iTimingBarY + 110;
		iWhichCountry = iCountry;
		iWhichSchedule = iSchedule;
		this.bActive = bActive;
		if(this.application.bestTiming == null || this.application.f1TimingDetail == null) {
			return;
		}
		
		// The composite below is the scroll's content, so all other widgets are placed in
		// composite coordinates and move with the scroll.
		scroll = new ScrolledComposite(shell, SWT.V_SCROLL);
		scroll.setLocation(0, 0);
        scroll.setSize(350, 600);
        scroll.setVisible(true);
        scroll.setRedraw(true);
        
        composite = new Composite(scroll, SWT.NONE);
        composite.setLocation(0, 0);
        composite.setRedraw(true);
        
		// These fonts and colours are read by the paint listeners added below, so they must exist
		// before the widgets first paint.
		fTitle = new Font(shell.getDisplay(), new FontData("Arial", 9, SWT.BOLD));
		fBoard = new Font(shell.getDisplay(), new FontData("Arial", 6, SWT.BOLD));
		fBoardText = new Font(shell.getDisplay(), new FontData("Arial", 4, SWT.BOLD));
		fRow = new Font(shell.getDisplay(), new FontData("Arial", 6, SWT.NORMAL));
		fGridTitle = new Font(shell.getDisplay(), new FontData("Arial", 5, SWT.BOLD));
		clrInPit = new Color(shell.getDisplay(), 225, 191, 191);
		clrOutPit = new Color(shell.getDisplay(), 85, 255, 85);
		clrGridTitle = new Color(shell.getDisplay(), 212, 245, 46);
		
		this.initBestBar();
		this.addCommand();
		this.addTopBarItem();
		this.addBestTimingBar();
		this.addGridTitle();
		this.addGridContent();
		
		// Leaves 150 pixels past the last row in the scrollable height; with 20 rows the composite
		// is 945 tall.
		composite.setSize(320, iScrollSizeY + 150);
		scroll.setContent(composite);				
	}

	public void widgetDefaultSelected(SelectionEvent e) {}

	public void widgetSelected(SelectionEvent e) {		
		if ( e.widget == cmdExit ) {
			destroy();  
			application.exit();  
        } else if ( e.widget == btnMainScn ) {
			// The schedule screen gets the country only; the session and driver indices go back to
			// 0.
			destroy();  
			application.changeScreen(Application.SCHEDULE_SCREEN, bActive, iWhichCountry, 0, 0);  
        } else if ( e.widget == cmdComment ) {
			destroy();  
			application.changeScreen(Application.COMMENT_SCREEN, bActive, iWhichCountry, iWhichSchedule, 0);  
        } else {
        	// Any other source is a row button, and its index in the array is the driver index
        	// passed to the driver screen.
        	for (int i = 0; i < application.f1TimingDetail.length; i++) {
	    		if (e.widget == btnRaceDetail[i] ) {
	    			// Rows open driver details only in a session of type "race". For any other
	    			// type the click returns here without destroy, and the screen stays up.
	    			if(!application.f1ScheduleDetail[iWhichSchedule].getScheduleType().equalsIgnoreCase("race"))
	    				return;
	    			// For rows, the next screen is requested before destroy runs, unlike in the
	    			// other branches.
	    			application.changeScreen(Application.DRIVER_SCREEN, bActive, iWhichCountry, iWhichSchedule, i);
	    			break;
	    		}
	    	}
        	destroy();
        }
	}
}
