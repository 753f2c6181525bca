/*
 * Builds a vertically scrolling screen with three parts: a top bar holding a country button and
 * the schedule type, a timing board drawn from app.bestTiming, and a stack of news labels from
 * app.news. setPage creates the scroller, composite and fonts, then builds the pieces in a fixed
 * order and sizes the composite to fit them. redrawBestBar re-queries the Application, reloads the
 * board image and rebuilds the news labels in place. Each command or button press runs destroy
 * first and then hands control back to the Application for exit, race or schedule. app.bStop is
 * cleared on entry and set in destroy.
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
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class Comment implements SelectionListener{
	private Shell shell;
	private Application app;
	private Command cmdExit;
	private Command cmdRace;
	private Image imgTopBar;
	private Image imgTimingBar;
	private Button btnMainScn;
	private Label[] lblNews;
	private Label lblBestTime;
	private ScrolledComposite scroll;
	private Composite composite;
	private int iTopBarHeight = 45;
	private int iWhichCountry = 0;
	/**
	 * The timing board starts right under the 45-pixel top bar.
	 */
	private int iTimingBarY = iTopBarHeight;
	private int iWhichSchedule;
	/**
	 * The y just past the last news label, set by addContent and used to size the scrolled
	 * composite.
	 */
	private int iScrollSizeY;
	/**
	 * When false, the button shows the country at iWhichCountry; when true, it shows the first
	 * active GP entry.
	 */
	private boolean bActive = false;
	// Made once a visit in setPage for the paint listeners, and disposed in destroy.
	private Font fTitle, fBoard, fBoardText;
	
	public Comment(Application app,Shell shell){
		this.app = app;
		this.shell = shell;
	}
	
	/**
	 * The 320x90 label repaints from app.bestTiming at every paint, so a redraw after new data
	 * shows the new values.
	 */
	private void addBestTimingBar(){
		lblBestTime = new Label(composite,SWT.NONE);
		lblBestTime.setSize(320, 90);
		lblBestTime.setLocation(0,iTimingBarY);
		lblBestTime.addPaintListener(new PaintListener(){
			public void paintControl(PaintEvent e) {
				try{
					if(imgTimingBar!=null)
						e.gc.drawImage(imgTimingBar, 0, 0);
					//bestlap
					e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
					
					e.gc.setFont(fBoard);
					e.gc.drawText("Lap", 0,30, SWT.DRAW_TRANSPARENT);
					// An empty current lap is shown as "--/--" instead of "/total".
					if(app.bestTiming.getCurrentLap().equalsIgnoreCase("")){
						e.gc.drawText("--/--", 0,55, SWT.DRAW_TRANSPARENT);
					}else{
						e.gc.drawText(app.bestTiming.getCurrentLap() + "/" + app.bestTiming.getTotalLap(), 0,55, SWT.DRAW_TRANSPARENT);
					}

					e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_CYAN));
					e.gc.drawText("Best Lap",80, 30, SWT.DRAW_TRANSPARENT); 
					
					e.gc.drawText("Time",250,  30, SWT.DRAW_TRANSPARENT);
					
					e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
					e.gc.setFont(fBoardText);
					e.gc.drawText(app.bestTiming.getBestDriverName(),80, 55, SWT.DRAW_TRANSPARENT); 
					e.gc.drawText(app.bestTiming.getTeamName(),80, 70, SWT.DRAW_TRANSPARENT); 
					
					e.gc.drawText(app.bestTiming.getBestRaceTime(),250,  55, SWT.DRAW_TRANSPARENT);
					e.gc.drawText("On Lap " + app.bestTiming.getBestLap(),  250,  70, SWT.DRAW_TRANSPARENT);
				}catch(Exception error){
					error.printStackTrace();
				}
			}
		});	
	}
	
	private void addCommand(){
		// Both commands belong to the main shell, not to the composite, so destroy must dispose
		// them separately.
		cmdExit = new Command(shell, Command.EXIT, 0);
		cmdExit.setText("Exit");
		cmdExit.addSelectionListener(this);
		
		cmdRace = new Command(shell, Command.GENERAL, 0);
		cmdRace.setText("Race");
		cmdRace.addSelectionListener(this);	
	}
	
	private void addContent(){
		// News begins below the 90-pixel timing board. With the defaults, that is 45 + 90 = 135.
		int iPosY=iTimingBarY+90;
		int iNumOfLine;
		int iFullLines;
		int iHeight;
		boolean bWhiteBg=false;
		
		lblNews = new Label[app.news.length];
		
		for(int i=0;i<app.news.length;i++){
			//one line 34 words, calculate how many line
			iFullLines = app.news[i].getContent().length()/34;

			// This rounds up to whole lines. For example, 70 characters give 2 full lines plus 2
			// left over, so 3 lines and a 90-pixel label. Empty content gives 0 lines and a
			// zero-height label.
			if(app.news[i].getContent().length()-iFullLines*34>0){
				//have extra word out side of line
				iNumOfLine = iFullLines+1;
			}else{
				iNumOfLine = iFullLines;
			}
			iHeight =iNumOfLine*30;
			lblNews[i] = new Label(composite,SWT.WRAP);
			lblNews[i].setLocation(0,iPosY);
			lblNews[i].setSize(320,iHeight);
			lblNews[i].setText(app.news[i].getContent());
			lblNews[i].setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_BLACK));
			if(bWhiteBg){
				lblNews[i].setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
			}else{
				lblNews[i].setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_YELLOW));
			}
			// Backgrounds alternate between yellow and white from label to label.
			bWhiteBg=!bWhiteBg;
			
			iPosY=iPosY+iHeight;
		}
		iScrollSizeY=iPosY;
	}
	
	private void addTopBarItem(){
		InputStream imageStream = getClass().getResourceAsStream("/F1-UI/grey-gradient.png");
		if (imageStream != null) {
			imgTopBar = new Image(shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException e1) {}
		}
		btnMainScn = new Button(composite,SWT.NONE);
		btnMainScn.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_BLACK));

		if(bActive==false){
			// The index comes from setPage, and the country name is read fresh on each build.
			btnMainScn.setText(app.f1TrackCountry.getF1TrackCountries()[iWhichCountry].getCountryName());
		}else{
			btnMainScn.setText(app.f1TrackCountry.getGpActiveStats()[0].getCountryName());
		}
		btnMainScn.setLocation(200,2);
		btnMainScn.setSize(120,40);
		btnMainScn.setVisible(true);
		btnMainScn.addSelectionListener(this);
		
		composite.addPaintListener(new PaintListener(){
			public void paintControl(PaintEvent e) {
				try{
					if(imgTopBar!=null)
						e.gc.drawImage(imgTopBar, 0,0,320,90,0,0,320,iTopBarHeight);
				
					//GP Info
					e.gc.setFont(fTitle);
					e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
					// The title is the schedule type at iWhichSchedule in app.f1ScheduleDetail.
					e.gc.drawText(app.f1ScheduleDetail[iWhichSchedule].getScheduleType(), 10,10, SWT.DRAW_TRANSPARENT);
				}catch(Exception error){
					error.printStackTrace();
				}
			}
		});
		
	}

	/**
	 * Chooses the board image by status, ignoring case. A status that matches none of the six
	 * leaves no image loaded, so the board shows its text on no background.
	 */
	private void initBestBar(){
		InputStream imageStream = null;
		if(app.bestTiming.getStatus().equalsIgnoreCase("FINISHED")){
			imageStream = getClass().getResourceAsStream("/F1-UI/timingboard_finished.png");
		}else if(app.bestTiming.getStatus().equalsIgnoreCase("LIVE")){
			imageStream = getClass().getResourceAsStream("/F1-UI/timingboard_live.png");
		}else if(app.bestTiming.getStatus().equalsIgnoreCase("Race Under SafetyCar")){
			imageStream = getClass().getResourceAsStream("/F1-UI/timingboard_safety_car.png");
		}else if(app.bestTiming.getStatus().equalsIgnoreCase("SESSION STOPPED")){
			imageStream = getClass().getResourceAsStream("/F1-UI/timingboard_session_stopped.png");
		}else if(app.bestTiming.getStatus().equalsIgnoreCase("SafetyCar Standby")){
			imageStream = getClass().getResourceAsStream("/F1-UI/timingboard_safety_car_standby.png");
		}else if(app.bestTiming.getStatus().equalsIgnoreCase("NOTSTARTED")){
			imageStream = getClass().getResourceAsStream("/F1-UI/timingboard_not_started.png");
		}
		
		if (imageStream != null) {
			imgTimingBar = new Image(shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException e1) {}
		}
	}
	
	/**
	 * Disposes the commands, labels, button, images and fonts, then the scroller and the
	 * composite. Only some of these are null-checked, so this is meant to run after setPage has
	 * built the page.
	 */
	private void destroy(){
		app.bStop= true;
		
		cmdExit.dispose();
		cmdExit = null;
		
		cmdRace.dispose();
		cmdRace = null;
		
		if(lblNews!=null){
			for(int i=0;i<lblNews.length;i++){
				lblNews[i].dispose();
				lblNews[i]=null;
			}	
		}
		if(lblBestTime!=null){
			lblBestTime.dispose();
			lblBestTime = null;
		}
		if(btnMainScn!=null){
			btnMainScn.dispose();
			btnMainScn = null;
		}
		
		if(imgTopBar!=null){
			imgTopBar.dispose();
			imgTopBar = null;
		}
		
		if(imgTimingBar!=null){
			imgTimingBar.dispose();
			imgTimingBar = null;			
		}
		
		fTitle.dispose();
		fBoard.dispose();
		fBoardText.dispose();
		
		scroll.dispose();
		scroll = null;
		
		composite.dispose();
		composite = null;
	}
	
	public void redrawBestBar(){
		// The query refreshes the Application's data for this screen, schedule and active flag.
		app.queryJsonData(Application.COMMENT_SCREEN,0,iWhichSchedule,0,bActive,false);
		
		// If the refresh left no news, the old board and labels stay as they are.
		if(app.news == null)
			return;

		// The old image is freed before initBestBar replaces the field.
		if(imgTimingBar!=null){
			imgTimingBar.dispose();
			imgTimingBar = null;			
		}		
		initBestBar();
		// The redraw makes the paint listener read the refreshed bestTiming.
		lblBestTime.redraw();

    	// The old labels are freed because addContent allocates a new array and new labels.
    	if(lblNews!=null){
    		for(int i=0;i<lblNews.length;i++){
    			lblNews[i].dispose();
    			lblNews[i]=null;
    		}	
    	}
           	
    	addContent();
    	// The new labels may reach further down, so the scrolled size follows them.
    	composite.setSize(320,iScrollSizeY+180);
    	
    	for(int i=0;i<lblNews.length;i++){
    		lblNews[i].redraw();
    	}
	}
	
	
	public void setPage(boolean bActive,int iCountry,int iSchedule){
		
		// With no news, nothing is built and app.bStop is left unchanged.
		if(app.news == null)
			return;
		
		app.bStop=false;
		iWhichCountry = iCountry;
		iWhichSchedule = iSchedule;
		this.bActive = bActive;
		// The scroller is sized 350x600, wider than the 320-pixel content.
		scroll = new ScrolledComposite(shell,SWT.V_SCROLL);
		scroll.setLocation(0, 0);
		scroll.setSize(350,600);	
		scroll.setVisible(true);
		scroll.setRedraw(true);
		
		composite  = new Composite(scroll,SWT.NONE);
		composite.setLocation(0, 0);
		composite.setRedraw(true);
		
		fTitle = new Font(shell.getDisplay(),new FontData("Arial",9,SWT.BOLD));
		fBoard = new Font(shell.getDisplay(),new FontData("Arial",6,SWT.BOLD));
		fBoardText = new Font(shell.getDisplay(),new FontData("Arial",4,SWT.BOLD));
		
		// The board image must be loaded before the board label first paints.
		initBestBar();		
		addCommand();		
    	addTopBarItem();
		addBestTimingBar();
		addContent();
		
		// The height is the content bottom plus 180 pixels of slack.
		composite.setSize(320,iScrollSizeY+180);
		
		scroll.setContent(composite);
	}

	public void widgetDefaultSelected(SelectionEvent e) {

	}

	/**
	 * Each branch runs destroy before changing screens, so no widget from this page outlives it.
	 * The country button returns to the schedule screen with schedule index 0.
	 */
	public void widgetSelected(SelectionEvent e) {
		if(e.widget == cmdExit){
			destroy();
			app.exit();
		}else if(e.widget == cmdRace){
			destroy();
			app.changeScreen(Application.RACE_SCREEN,bActive,iWhichCountry,iWhichSchedule,0);
		}else if(e.widget == btnMainScn){
			destroy();				
			app.changeScreen(Application.SCHEDULE_SCREEN,bActive,iWhichCountry,0,0);
		}
	}
}
