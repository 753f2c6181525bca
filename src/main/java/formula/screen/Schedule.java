/*
 * Shows the sessions of one country as a list drawn straight on the shell, below a top bar that
 * holds the country name and a button back to the main screen. setPage builds it in order: the
 * exit command, then the top bar, then one slot per entry of application.f1ScheduleDetail. Each
 * slot is either a date label for a LIST_TITLE entry or a session button. Session buttons repaint
 * from the current data, so redrawScheduleItem refreshes them by querying again. Choosing a
 * session passes its array index to the race screen, and destroy sets application.bStop and
 * disposes what setPage built.
 */
package formula.screen;

import formula.application.Application;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.ercp.swt.mobile.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class Schedule implements SelectionListener {
	private Shell shell;
	private Application application;
	private Command cmdExit;
	private Image imgTopBar;
	// Drawn on the shell itself, so destroy takes it off again.
	private PaintListener plTitle;
	// Made in addTopBarItem and disposed in destroy.
	private Font fBtn, fTitle;
	private Image imgBg;
	private Image imgTableCell;
	private Image imgViewLive;
	private Button btnMainScn;
	/**
	 * Each slot gets both a button and a label; whichever one the entry doesn't use is hidden.
	 */
	private Button[] btnScheduleDetail;
	private Label[] lblScheduleDate;
	/**
	 * Top of the first slot, just under the 45-pixel top bar.
	 */
	private int initPosY = 45;
	private int iTotalSchedule = 0;
	private int iWhichCountry = 0;
	/**
	 * When true, the title shows the first entry of getGpActiveStats instead of the country at
	 * iWhichCountry.
	 */
	private boolean bActive = false;
	
	public Schedule(Application app, Shell shell) {
		this.application = app;
		this.shell = shell;
	}
	
	private void addCommand() {
	    cmdExit = new Command(shell, Command.EXIT, 0);
	    cmdExit.setText("Exit");
	    cmdExit.addSelectionListener(this);
	}
	
	/**
	 * Slot i sits at y = 45 + 50*i, so the fourth entry (i = 3) is at 195. Slots are 40 high with
	 * a 10-pixel gap, and the list does not scroll.
	 */
	private void addDescription() {
		InputStream isViewLive = this.getClass().getResourceAsStream("/F1-UI/live.png");
		if (isViewLive != null) {
			imgViewLive = new Image(shell.getDisplay(), isViewLive);
			try {
				isViewLive.close();
			} catch (IOException e) {}
		}
		
		btnScheduleDetail = new Button[iTotalSchedule];
		lblScheduleDate = new Label[iTotalSchedule];
		int iPosY = initPosY;
		for(int i = 0; i < iTotalSchedule; i++)
		{
			btnScheduleDetail[i] = new Button(shell, SWT.PUSH); 
			lblScheduleDate[i] = new Label(shell, SWT.NONE);
			
			// A title row's date text is set only here, and redrawScheduleItem does not update it.
			if(application.f1ScheduleDetail[i].getDisplayType().equalsIgnoreCase("LIST_TITLE")) {
				btnScheduleDetail[i].setVisible(false);
				lblScheduleDate[i].setLocation(0,iPosY);
				lblScheduleDate[i].setSize(320,40);
				lblScheduleDate[i].setText(this.application.f1ScheduleDetail[i].getDateForUi());
			}
			else {
				lblScheduleDate[i].setVisible(false);
				btnScheduleDetail[i].setLocation(5,iPosY);
				btnScheduleDetail[i].setSize(320,40);
				btnScheduleDetail[i].addSelectionListener(this);
				
				// The painter reads the entry by index at each paint, so a repaint after a new
				// query shows the new type and status.
				final int iBtnIdx = i;
				btnScheduleDetail[i].addPaintListener( new PaintListener() {
					public void paintControl(PaintEvent e) {
						try {
							boolean bLiveIcon = false;
							System.out.println("-----\n - schedule screen status: " + application.f1ScheduleDetail[iBtnIdx].getScheduleType() + " :: " +  application.f1ScheduleDetail[iBtnIdx].getStatus() + "\n");
							// A session whose status is "live", ignoring case, shows the icon at x
							// 250 instead of its time.
							if(application.f1ScheduleDetail[iBtnIdx].getStatus().equalsIgnoreCase("live"))
								bLiveIcon = true;
							
							if(imgViewLive != null && bLiveIcon)
								e.gc.drawImage(imgViewLive, 250, 5);
							e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
							e.gc.drawText(application.f1ScheduleDetail[iBtnIdx].getScheduleType(), 20, 8, SWT.DRAW_TRANSPARENT);
							if(!bLiveIcon)
								e.gc.drawText(application.f1ScheduleDetail[iBtnIdx].getTimeForUi(), 250, 8, SWT.DRAW_TRANSPARENT);
						}  catch(Exception error) { error.printStackTrace(); }
					}
				});
			}
			iPosY = iPosY +50;
		}
	}
	
	/**
	 * Makes the button font and the title font, loads the top bar image, and adds the button to
	 * the main screen plus the shell painter that draws the bar and the country name.
	 */
	private void addTopBarItem() {
		FontData fdBtn = new FontData("Arial", 6, SWT.BOLD);
		fBtn = new Font(shell.getDisplay(), fdBtn);
		InputStream imageStream = this.getClass().getResourceAsStream("/F1-UI/grey-gradient.png");
		if (imageStream != null) {
			imgTopBar = new Image(shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException e) {}
		}
		
		btnMainScn = new Button(shell, SWT.NONE);
		btnMainScn.setText("Formula 1");
		btnMainScn.setLocation(200, 2);
		btnMainScn.setSize(120, 40);
		btnMainScn.setVisible(true);
		btnMainScn.addSelectionListener(this);
		btnMainScn.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				try {
					e.gc.setFont(fBtn);
					e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_BLACK));
				} catch (Exception error) { error.printStackTrace(); }
			}
		});
		
		shell.setFocus();
		FontData fdTitle = new FontData("Arial", 9, SWT.BOLD);
		fTitle = new Font(shell.getDisplay(), fdTitle);
		
		shell.addPaintListener(plTitle = new PaintListener() {
			public void paintControl(PaintEvent e) {
				try {
					if(imgTopBar != null) 
						e.gc.drawImage(imgTopBar, 0, 0, 320, 90, 0, 0, 320, 45);	
					e.gc.setFont(fTitle);
					e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
					if(!bActive) {
						e.gc.drawText(application.f1TrackCountry.getF1TrackCountries()[iWhichCountry].getCountryName(), 10, 10, SWT.DRAW_TRANSPARENT);
					} else {
						e.gc.drawText(application.f1TrackCountry.getGpActiveStats()[0].getCountryName(), 10, 10, SWT.DRAW_TRANSPARENT);
					}
				}  catch(Exception error) { error.printStackTrace(); }
			}
		});
	}
	
	/**
	 * Sets application.bStop, removes the title painter and disposes the command, fonts, images,
	 * buttons and labels. The slots are disposed without null checks, so this expects
	 * addDescription to have filled both arrays.
	 */
	private void destroy() {
		application.bStop = true;
		
		cmdExit.dispose();
		cmdExit = null;
		shell.removePaintListener(plTitle);
		fBtn.dispose();
		fTitle.dispose();
		
		if(imgTopBar != null) {
			imgTopBar.dispose();
			imgTopBar = null;
		}
		if(imgBg != null) {
			imgBg.dispose();
			imgBg = null;
		}
		if(imgTableCell != null) {
			imgTableCell.dispose();
			imgTableCell = null;
		}
		
		if(imgViewLive != null) {
			imgViewLive.dispose();
			imgViewLive = null;
		}
		
		if(btnMainScn != null) {
			btnMainScn.dispose();
			btnMainScn = null;
		}
		
		if(btnScheduleDetail != null) {
			for(int i = 0; i < btnScheduleDetail.length; i++) {
				btnScheduleDetail[i].dispose();
				btnScheduleDetail[i] = null;
			}
		}
		
		if(lblScheduleDate != null) {
			for(int i = 0; i < lblScheduleDate.length; i++) {
				lblScheduleDate[i].dispose();
				lblScheduleDate[i] = null;
			}
		}
	}
	
	/**
	 * Queries the schedule again for the same country, then repaints only the session buttons; the
	 * number of slots stays as setPage built them.
	 */
	public void redrawScheduleItem() {
		application.queryJsonData(Application.SCHEDULE_SCREEN, iWhichCountry, 0, 0, bActive, false);
		if(this.application.f1ScheduleDetail == null) {
			return;
		}
		for(int i = 0; i < btnScheduleDetail.length; i++) {
			btnScheduleDetail[i].redraw();
		}
	}
	
	/**
	 * Returns before building anything when no schedule data is loaded, and then iWhichCountry,
	 * bActive and iTotalSchedule keep their old values.
	 */
	public void setPage(boolean bActive, int iCountryIndex) {
		if(this.application.f1ScheduleDetail == null) {
			return;
		}
		application.bStop = false;
		iTotalSchedule = this.application.f1ScheduleDetail.length;
		
		this.iWhichCountry = iCountryIndex;
		this.bActive = bActive;
		this.addCommand();
		this.addTopBarItem();
		this.addDescription();
	}
		
	public void widgetDefaultSelected(SelectionEvent e) {		
	}

	public void widgetSelected(SelectionEvent e) {
		if ( e.widget == cmdExit ) {
			destroy();
			application.exit();
		} else if ( e.widget == btnMainScn ) {
			destroy();
			// Going back to the main screen clears the active flag and all three indices.
			application.changeScreen(Application.MAIN_SCREEN, false, 0, 0, 0);
		} else {
			// Only session buttons carry this listener, so a match here is always a session. After
			// destroy the slots are null, so the loop finds no second match.
			for(int i = 0; i < iTotalSchedule; i++) {
				if(e.widget == btnScheduleDetail[i]) {
					destroy();
					// i indexes f1ScheduleDetail including title rows, and the race screen uses it
					// as its session index into that array.
					application.changeScreen(Application.RACE_SCREEN, bActive, iWhichCountry, i, 0);
				}
			}
		}
	}
}
