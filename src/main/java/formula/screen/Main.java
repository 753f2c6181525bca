/*
 * Builds the scrollable main screen: a timer bar at the top for the active grand prix (entry 0 of
 * getGpActiveStats) and a column of custom-painted push buttons, one per track country. setPage
 * must run first: it creates the scroll pane, composite and fonts, loads the images through the
 * init methods, then creates the commands and buttons and sizes the composite from iScrollSizeY.
 * The paint listeners read the shared image, font and bShowTimer fields each time they paint, so
 * redrawScreen and redrawTimer only swap images or repaint. Every handled selection calls destroy,
 * which sets application.bStop and disposes the widgets and resources, before Application.exit or
 * changeScreen runs.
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
import org.eclipse.swt.widgets.Shell;

/*
 * main screen with countdown slot for countries circuit
 */
public class Main implements SelectionListener
{
	/*
	 * reference from main thread
	 */
	private Application application;
	
	/*
	 * shell for the main screen
	 */
	private Shell shell;
	
	/*
	 * button go live..
	 */
	private Button btnView;
	
	/*
	 * button containing live,pre,q event for each country
	 */
	private Button []btnCountry;
	
	/*
	 * time bar containing main timer with name of the gp
	 * timer, flag, go timer
	 */
	private Button btnTimerBar;
	
	/*
	 * command button
	 */
	private Command cmdExit, cmdStanding, cmdPreference;
	
	/*
	 * country logo
	 */
	private Image imgCountryLogo;
	
	/**
	 * Badge drawn at (250,5) on the timer bar; initLiveView picks live.png when the active status
	 * is "got.race", otherwise view.png.
	 */
	private Image imgView;
	
	/*
	 * timer bar image and country button backgrounds
	 */
	private Image imgCntTimer, imgBlackBtn, imgRedBtn;
	
	/*
	 * background image
	 */
	private Image imgBg;
	
	/*
	 * scroll pane for the countries button
	 */
	private ScrolledComposite scroll;
	
	/*
	 * holder for the scroll pane 
	 */
	private Composite composite;
	
	/*
	 * fonts, made in setPage and disposed in destroy
	 */
	private FontData fdDate;
	/**
	 * Arial 6 normal: month and day on the country buttons, and the event label and countdown text
	 * on the timer bar.
	 */
	private Font fDate;
	
	/**
	 * Arial 9 bold for the country name on each country button.
	 */
	private FontData fdCntryName;
	private Font fCntryName;
	
	/**
	 * Arial 8 bold for the grand prix name and the month/day line on the timer bar.
	 */
	private Font fTimer;
	
	/*
	 * counter, used for default initial button properties
	 */
	private int iTotalCntryBtn = 12, iCntryBtnInitX = 20, iCntryBtnInitY = 100, iCntryBtnGap = 70, iScrollSizeY;
	
	/**
	 * Set by initTimerBar and read by the timer bar painter; when false only the background,
	 * badge, flag and grand prix name are drawn.
	 */
	private boolean bShowTimer = false;
	
	/**
	 * Only stores the references; no widget or resource exists until setPage runs.
	 */
	public Main(Application app, Shell s)
	{
		application = app;
		shell = s;
	}
	
	/**
	 * All three commands report to widgetSelected, which tells them apart by comparing the event
	 * widget with these fields.
	 */
	private void addCommand()
	{
		cmdExit = new Command(shell, Command.EXIT, 0);
		cmdExit.setText("Exit");
		cmdExit.addSelectionListener(this);
		
		cmdStanding = new Command(shell, Command.GENERAL, 0);
		cmdStanding.setText("Standings");
		cmdStanding.addSelectionListener(this);
		
		cmdPreference = new Command(shell, Command.GENERAL, 0);
		cmdPreference.setText("Preference");
		cmdPreference.addSelectionListener(this);
	}
	
	/**
	 * Stacks the buttons from (20,100) downward in 70 px steps; with 3 countries they sit at y =
	 * 100, 170 and 240, and iScrollSizeY ends at 310.
	 */
	private void addCountryButton()
	{
		int iCtryBtnX = iCntryBtnInitX, iCtryBtnY = iCntryBtnInitY;
		// Replaces the default of 12 with the real country count, so btnCountry matches the data
		// array that widgetSelected walks.
		iTotalCntryBtn = application.f1TrackCountry.getF1TrackCountries().length;
		
		btnCountry = new Button [iTotalCntryBtn];
		
		for (int i=0;i<iTotalCntryBtn;i++)
		{
			// These values are read once and captured by the paint listener, so later repaints
			// draw the same text and status until the screen is rebuilt.
			String strCountry = application.f1TrackCountry.getF1TrackCountries()[i].getCountryName();
			final String strCountrySts = application.f1TrackCountry.getF1TrackCountries()[i].getStatus();
			final String strDay = application.f1TrackCountry.getF1TrackCountries()[i].getDayRange();

			// Only this name is shortened; every other country name is drawn as the data gives it.
			if (strCountry.equalsIgnoreCase("United Arab Emirates"))
				strCountry = "UAE";
			final String strCountryName = strCountry;

			String strMonthTemp = application.f1TrackCountry.getF1TrackCountries()[i].getMonthSche();
			// Keeps at most the first three characters, e.g. "March" becomes "Mar"; shorter
			// strings stay as they are.
			if (strMonthTemp.length()>3)
				strMonthTemp = strMonthTemp.substring(0, 3);
			
			final String strMonth = strMonthTemp;
			
			btnCountry[i] = new Button(composite, SWT.PUSH);
			btnCountry[i].setText(strCountryName);
			btnCountry[i].setLocation(iCtryBtnX, iCtryBtnY);
			btnCountry[i].setSize(299, 57);
			btnCountry[i].setVisible(true);
			btnCountry[i].addSelectionListener(this);	
			// Paints the black bar for status "no.race" and the red bar for any other status, then
			// month at (5,7) and day at (5,25) in black, and the name at (80,10) in white.
			btnCountry[i].addPaintListener(new PaintListener(){
				
				public void paintControl(PaintEvent e) 
				{
					try
					{
						if (strCountrySts.equalsIgnoreCase("no.race"))
						{
							if (imgBlackBtn!=null)
								e.gc.drawImage(imgBlackBtn, 0, 0);
						}
						else
						{
							if (imgRedBtn!=null)
								e.gc.drawImage(imgRedBtn, 0, 0);
						}
						
						
						// Fonts are read from the fields at paint time, so they must already
						// exist; setPage creates them before the buttons.
						e.gc.setFont(fDate);
						e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_BLACK));
						e.gc.drawText(strMonth, 5, 7, SWT.DRAW_TRANSPARENT);
						e.gc.drawText(strDay, 5, 25, SWT.DRAW_TRANSPARENT);
						
						e.gc.setFont(fCntryName);
						e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
						e.gc.drawText(strCountryName, 80, 10, SWT.DRAW_TRANSPARENT);
					}
					catch (Exception error)
					{
						// Exceptions are printed and swallowed, so a failing paint leaves that
						// button partly drawn instead of breaking the event loop.
						error.printStackTrace();
					}
				}
				
			});
			
			iCtryBtnY = iCtryBtnY + iCntryBtnGap;	//increase button increment
		}
		
		// Equals 100 + 70 × country count; setPage adds 150 to it for the composite height.
		iScrollSizeY = iCtryBtnY;
	}
	
	/**
	 * Selecting this bar is handled in widgetSelected and opens the schedule screen with the flag
	 * set to true.
	 */
	private void addTimerBar()
	{
		btnTimerBar = new Button(composite, SWT.PUSH);
		btnTimerBar.setSize(320, 88);
		btnTimerBar.setLocation(0, 0);
		btnTimerBar.addSelectionListener(this);
		// Draws background, badge and flag, then the grand prix name at (30,0); the date, event
		// label and countdown follow only when bShowTimer is set.
		btnTimerBar.addPaintListener(new PaintListener(){
			
			public void paintControl(PaintEvent e) 
			{
				try
				{
					if (imgCntTimer!=null)
						e.gc.drawImage(imgCntTimer, 0, 0);
					
					if (imgView!=null)
						e.gc.drawImage(imgView, 250, 5);
					
					if (imgCountryLogo!=null)
						e.gc.drawImage(imgCountryLogo, 5, 5);
					
					e.gc.setFont(fTimer);
					e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
					// Unlike the country buttons, this reads the active stats on every paint, so
					// redrawTimer shows fresh countdown text.
					e.gc.drawText(application.f1TrackCountry.getGpActiveStats()[0].getCountryName(), 30, 0, SWT.DRAW_TRANSPARENT);
					
					String strMonth = application.f1TrackCountry.getGpActiveStats()[0].getMonthSche();
					if (strMonth.length()>3)
						strMonth = strMonth.substring(0, 3);
					
					if (bShowTimer)
					{
						e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
						e.gc.drawText(strMonth+ " " + application.f1TrackCountry.getGpActiveStats()[0].getDayRange(), 5, 55, SWT.DRAW_TRANSPARENT);
						
						// The label depends on the event type; a type other than FP1, FP2, FP3,
						// QUALI or RACE draws no label.
						e.gc.setFont(fDate);
						if (application.f1TrackCountry.getGpActiveStats()[0].getEventType().equalsIgnoreCase("FP1"))
							e.gc.drawText("PRACTICE 1 COUNTDOWN", 140, 45, SWT.DRAW_TRANSPARENT);
						else if (application.f1TrackCountry.getGpActiveStats()[0].getEventType().equalsIgnoreCase("FP2"))
							e.gc.drawText("PRACTICE 2 COUNTDOWN", 140, 45, SWT.DRAW_TRANSPARENT);
						else if (application.f1TrackCountry.getGpActiveStats()[0].getEventType().equalsIgnoreCase("FP3"))
							e.gc.drawText("PRACTICE 3 COUNTDOWN", 140, 45, SWT.DRAW_TRANSPARENT);
						else if (application.f1TrackCountry.getGpActiveStats()[0].getEventType().equalsIgnoreCase("QUALI"))
							e.gc.drawText("QUALIFYING COUNTDOWN", 140, 45, SWT.DRAW_TRANSPARENT);
						else if (application.f1TrackCountry.getGpActiveStats()[0].getEventType().equalsIgnoreCase("RACE"))
							e.gc.drawText("RACE DAY COUNTDOWN", 140, 45, SWT.DRAW_TRANSPARENT);	 
						
						if (application.f1TrackCountry.getGpActiveStats()!=null)
							e.gc.drawText(application.f1TrackCountry.getGpActiveStats()[0].getNextCountdownTextForUi(), 150, 60, SWT.DRAW_TRANSPARENT);
					}
				}
				catch (Exception error)
				{
					error.printStackTrace();
				}
			}
			
		});
	}
	
	/**
	 * A missing resource leaves its field null, and the country button painter then skips that
	 * background.
	 */
	private void initCountryButton()
	{
		InputStream imageStream = getClass().getResourceAsStream("/F1-UI/blackbarfull.png");
		if (imageStream != null)
		{
			imgBlackBtn = new Image(shell.getDisplay(), imageStream);
			try
			{
				// The stream is closed only after the Image constructor has read it.
				imageStream.close();
			}
			catch (IOException e)
			{
				// do nothing
			}
		}
		
		imageStream = getClass().getResourceAsStream("/F1-UI/darkredbarfull.png");
		if (imageStream != null)
		{
			imgRedBtn = new Image(shell.getDisplay(), imageStream);
			try
			{
				imageStream.close();
			}
			catch (IOException e)
			{
				// do nothing
			}
		}
	}
	
	private void initFlag()
	{
		// The flag file name comes from the data and is looked up under the flag resource folder.
		String strFlag = "/F1-Counter-Country-Flag/" + application.f1TrackCountry.getGpActiveStats()[0].getCountryFlag();
		InputStream isLogo = getClass().getResourceAsStream(strFlag);
		if (isLogo!=null)
		{
			imgCountryLogo = new Image(shell.getDisplay(), isLogo);
			try
			{
				isLogo.close();
			}
			catch (IOException e)
			{
				// do nothing
			}
		}	
	}
	
	private void initLiveView()
	{
		InputStream isViewLive = null;
		if (application.f1TrackCountry.getGpActiveStats()[0].getStatus().equalsIgnoreCase("got.race"))
			isViewLive = getClass().getResourceAsStream("/F1-UI/live.png");
		else
			isViewLive = getClass().getResourceAsStream("/F1-UI/view.png");
		
		if (isViewLive != null)
		{
			imgView = new Image(shell.getDisplay(), isViewLive);
			try
			{
				isViewLive.close();
			}
			catch (IOException e)
			{
				// do nothing
			}
		}
	}

	/**
	 * COUNTDOWN shows the timer bar with the countdown; the three in-progress types choose their
	 * own image and hide the countdown; any other type leaves strTimerBar null.
	 */
	private void initTimerBar()
	{
		String strTimerBar = null;
		System.out.println ("-----\n - calender screen active race: " + application.f1TrackCountry.getGpActiveStats()[0].getDisplayUIType() + "\n");
		if (application.f1TrackCountry.getGpActiveStats()[0].getDisplayUIType().equalsIgnoreCase("COUNTDOWN"))
		{
			strTimerBar = "/F1-UI/counter-timer.png";
			bShowTimer = true;
		}
		else if (application.f1TrackCountry.getGpActiveStats()[0].getDisplayUIType().equalsIgnoreCase("FP.IN.PROGRESS"))
		{
			strTimerBar = "/F1-UI/counter-practice.png";
			bShowTimer = false;
		}
		else if (application.f1TrackCountry.getGpActiveStats()[0].getDisplayUIType().equalsIgnoreCase("QUALI.IN.PROGRESS"))
		{
			strTimerBar = "/F1-UI/counter-qualifying.png";
			bShowTimer = false;
		}
		else if (application.f1TrackCountry.getGpActiveStats()[0].getDisplayUIType().equalsIgnoreCase("RACE.IN.PROGRESS"))
		{
			strTimerBar = "/F1-UI/counter-liverace.png";
			bShowTimer = false;
		}
		
		// Second pass: during COUNTDOWN with no countdown text, the image is swapped for the
		// event's variant and the countdown is hidden; e.g. FP2 with null text gives
		// counter-practicewbs.png and bShowTimer false.
		if (application.f1TrackCountry.getGpActiveStats()[0].getNextCountdownTextForUi()==null && application.f1TrackCountry.getGpActiveStats()[0].getDisplayUIType().equalsIgnoreCase("COUNTDOWN"))
		{
			if (application.f1TrackCountry.getGpActiveStats()[0].getEventType().equalsIgnoreCase("FP1"))
			{
				strTimerBar = "/F1-UI/counter-practicewbs.png";
				bShowTimer = false;
			}
			else if (application.f1TrackCountry.getGpActiveStats()[0].getEventType().equalsIgnoreCase("FP2"))
			{
				strTimerBar = "/F1-UI/counter-practicewbs.png";
				bShowTimer = false;
			}
			else if (application.f1TrackCountry.getGpActiveStats()[0].getEventType().equalsIgnoreCase("FP3"))
			{
				strTimerBar = "/F1-UI/counter-practicewbs.png";
				bShowTimer = false;
			}
			else if (application.f1TrackCountry.getGpActiveStats()[0].getEventType().equalsIgnoreCase("QUALI"))
			{
				strTimerBar = "/F1-UI/counter-qualifyingwbs.png";
				bShowTimer = false;
			}
			else if (application.f1TrackCountry.getGpActiveStats()[0].getEventType().equalsIgnoreCase("RACE"))
			{
				strTimerBar = "/F1-UI/counter-liveracewbs.png";
				bShowTimer = false;
			}
		}
		
		InputStream imageStream = getClass().getResourceAsStream(strTimerBar);
		
		if (imageStream != null)
		{
			imgCntTimer = new Image(shell.getDisplay(), imageStream);
			try
			{
				imageStream.close();
			}
			catch (IOException e)
			{
				// do nothing
			}
		}
	}
	
	/**
	 * Sets application.bStop first, then disposes commands, buttons, images and fonts, and finally
	 * the timer bar, scroll pane and composite.
	 */
	private void destroy()
	{
		application.bStop = true;
		if (cmdExit!=null)
		{
			cmdExit.dispose();
			cmdExit = null;
		}
		if (cmdStanding!=null)
		{
			cmdStanding.dispose();
		}
		if (cmdPreference!=null)
		{
			cmdPreference.dispose();
		}
		if (btnView!=null)
		{
			btnView.dispose();
		}
		if (btnCountry!=null)
		{
			// Each slot is filled by addCountryButton, so the loop runs over the whole array.
			for (int i=0;i<btnCountry.length;i++)
				btnCountry[i].dispose();
		}
		
		if (imgView!=null)
		{
			imgView.dispose();
			imgView = null;
		}
		if (imgCntTimer!=null)
		{
			imgCntTimer.dispose();
			imgCntTimer = null;
		}
		if (imgBg!=null)
		{
			imgBg.dispose();
			imgBg = null;
		}
		
		if (imgCountryLogo!=null)
		{
			imgCountryLogo.dispose();
			imgCountryLogo = null;
		}
		
		if (imgBlackBtn!=null)
		{
			imgBlackBtn.dispose();
			imgBlackBtn = null;
		}
		
		if (imgRedBtn!=null)
		{
			imgRedBtn.dispose();
			imgRedBtn = null;
		}
		
		// The fonts are disposed without null checks, so destroy expects setPage to have run
		// completely.
		fDate.dispose();
		fCntryName.dispose();
		fTimer.dispose();
		
		btnTimerBar.dispose();
		btnTimerBar = null;
		
		scroll.dispose();
		scroll = null;
		
		composite.dispose();
		composite = null;
	}
	
	/**
	 * Only repaints; each button still draws the text and status captured when it was created.
	 */
	private void redrawButton()
	{
		for (int i=0;i<btnCountry.length;i++)
		{
			btnCountry[i].redraw();
		}
	}
	/**
	 * Reloads only when a flag was loaded before; the old image is disposed before the new one is
	 * read.
	 */
	private void redrawFlag()
	{
		if (imgCountryLogo!=null)
		{
			imgCountryLogo.dispose();
			imgCountryLogo = null;
			initFlag();
		}
	}
	/**
	 * Reruns initTimerBar, so bShowTimer and the background follow the refreshed data.
	 */
	private void redrawRacePanel()
	{
		if (imgCntTimer!=null)
		{
			imgCntTimer.dispose();
			imgCntTimer = null;
			initTimerBar();
		}
	}
	private void redrawLiveView()
	{
		if (imgView!=null)
		{
			imgView.dispose();
			imgView = null;
			initLiveView();
		}
	}
	/**
	 * Refreshes the data first and stops if it is gone; the timer bar panel, badge and flag images
	 * are then reloaded and the country buttons repainted.
	 */
	public void redrawScreen()
	{
		//rebuild java data
		application.queryJsonData (Application.MAIN_SCREEN, 0, 0, 0, false, false);
		if (application.f1TrackCountry==null)
			return;
		
		//redraw button
		redrawRacePanel();
		redrawLiveView();
		redrawFlag();
		redrawButton();
	}
	/**
	 * Repaints the timer bar only, which rereads the countdown text from the active stats.
	 */
	public void redrawTimer()
	{
		btnTimerBar.redraw();
	}
	
	/**
	 * Does nothing without data. Fonts and images come before the add methods because the paint
	 * listeners use them, and the composite is sized after addCountryButton has set iScrollSizeY.
	 */
	public void setPage()
	{
		if (application.f1TrackCountry==null)
			return;
		
		// Cleared here and set again by destroy when this screen is left.
		application.bStop = false;
		
		scroll = new ScrolledComposite(shell, SWT.V_SCROLL);
		scroll.setLocation(0, 0);
		scroll.setSize(350, 600);
		scroll.setVisible(true);
		scroll.setRedraw(true);
		
		composite = new Composite(scroll, SWT.NONE);
		composite.setLocation(0, 0);
		composite.setRedraw(true);
		
		fdDate = new FontData("Arial", 6, SWT.NORMAL);
		fDate = new Font(composite.getDisplay(), fdDate);
		
		fdCntryName = new FontData("Arial", 9, SWT.BOLD);
		fCntryName = new Font(composite.getDisplay(), fdCntryName);
		
		fTimer = new Font(composite.getDisplay(), new FontData("Arial", 8, SWT.BOLD));
		
		initTimerBar();
		initLiveView();
		initFlag();
		initCountryButton();
		
		addCommand();
		addTimerBar();
		addCountryButton();
		
		// For example, 20 countries give iScrollSizeY = 100 + 1400 = 1500, so the composite is 320
		// × 1650 inside the 600 px high scroll pane.
		composite.setSize(320, iScrollSizeY + 150);
		
		scroll.setContent(composite);
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {}

	/**
	 * Every handled branch disposes this screen before handing the shell on; a country button
	 * passes its index i to the schedule screen.
	 */
	public void widgetSelected(SelectionEvent e) 
	{
		if(e.widget == cmdExit)
		{
			destroy();
			application.exit();
		}
		else if (e.widget == cmdStanding)
		{
			destroy();
			application.changeScreen(Application.DRIVER_STANDING_SCREEN, false, 0, 0, 0);
		}
		else if (e.widget == btnTimerBar)
		{
			destroy();
			application.changeScreen(Application.SCHEDULE_SCREEN, true, 0, 0, 0);
		}
		else if (e.widget == cmdPreference)
		{
			destroy();
			application.changeScreen(Application.PREFERENCE_SCREEN, false, 0, 0, 0);
		}
		else
		{
			for (int i=0;i<application.f1TrackCountry.getF1TrackCountries().length;i++)
			{
				if (e.widget == btnCountry[i])
				{
					destroy();
					application.changeScreen(Application.SCHEDULE_SCREEN, false, i, 0, 0);
					break;
				}
			}
		}
	}
}
