/*
 * Builds a scrollable team standings screen from the application's team standings data. setPage
 * creates the scrolled container and its content composite, two fonts and a color, then adds the
 * commands, a top bar with title and switch button, a header label and one painted label per team.
 * The paint listeners read the shared fonts and color at paint time, so those must live as long as
 * the labels. Selecting Exit, Calender or the switch button runs destroy, which frees widgets,
 * images, fonts and color and sets the application's stop flag, before the application exits or
 * changes screen.
 */
package formula.screen;

import com.j6.j2me.ui.ScrolledComposite;

import formula.application.Application;

import java.io.IOException;
import java.io.InputStream;

import json.F1TeamStandings;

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

/**
 * Serves as the one selection listener for both commands and the switch button, so widgetSelected
 * tells them apart by comparing the event's widget.
 */
public class TeamStanding implements SelectionListener {

	private Shell shell;
		
	// Manage each screen	
	private Application app;
	
	// The different commands (refers to widget in old mobile phones)	
	private Command cmdExit; 
	/**
	 * Its selection leads back to the main screen.
	 */
	private Command cmdCalender;
		
	// The different picture	
	private Image imgTopBar; 
	/**
	 * Loaded by initFlag on each setPage and freed by destroyFlag; any flag whose resource is
	 * missing stays null.
	 */
	private Image imgFlagAu;
	private Image imgFlagBr;
	private Image imgFlagCh;
	private Image imgFlagDe;
	private Image imgFlagEs;
	private Image imgFlagFi;
	private Image imgFlagFr;
	private Image imgFlagGb;
	private Image imgFlagIt;
	private Image imgFlagJp;
	private Image imgFlagPl;

	/**
	 * Labelled "Driver"; its selection leads to the driver standings screen.
	 */
	private Button btnSwitch;
	
	private Label lblGridHeader;
	/**
	 * One label per entry of the standings list, in the same order as getTeamStandings.
	 */
	private Label lblTeam[];
	
	/**
	 * Drawn as one string at x 0 over the header label, while the row cells are drawn at x 5, 40,
	 * 160 and 280.
	 */
	private String strGridTitle = "Pos  Team                     Engine                Pts";
	/**
	 * Y of the next row; setPage resets it to 65, which is the header's y 45 plus its height 20,
	 * and each row adds 30.
	 */
	private int iDetailPosY; 	
	/**
	 * Y just below the last row, used to size the scrollable content.
	 */
	private int iScrollSizeY;
	
	private ScrolledComposite scroll;
	private Composite composite;

	// Made once a visit in setPage for the paint listeners, and disposed in destroy.
	private Font fTitle, fRow;
	private Color clrGridTitle;

	/**
	 * Only stores references; no widget or resource exists until setPage runs.
	 */
	public TeamStanding(Application app, Shell shell) {
		this.app = app;
		this.shell = shell;
	}

	//---------------------
	//---------------------
	//--  Sub Routine   ---
	//---------------------
	//---------------------

	/**
	 * Add command (return or directive) in bottom hand part of the window.
	 */
	private void addCommand() {
		// Add exit command - a return command to exit the application
		cmdExit = new Command(composite, Command.EXIT, 0);
		cmdExit.setText("Exit");
		cmdExit.addSelectionListener(this);

		//Add the calendar command - to go to the calendar screen	
		cmdCalender = new Command(composite, Command.GENERAL, 0);
		cmdCalender.setText("Calender");
		cmdCalender.addSelectionListener(this);		
	}

	private void addGridContent(F1TeamStandings stnd) {
		
		// An empty list gives no rows, leaving iScrollSizeY at 65.
		lblTeam= new Label[stnd.getTeamStandings().length];
		
		for (int i = 0; i < stnd.getTeamStandings().length; i++) {
			
			lblTeam[i] = new Label(composite, SWT.BORDER);
			
			String strTeamTemp = stnd.getTeamStandings()[i].getTeam();
			// Names over 10 characters keep only their first 10, e.g. a 14-character name loses
			// its last 4; shorter names pass unchanged.
			if (strTeamTemp.length() > 10) {
				strTeamTemp = stnd.getTeamStandings()[i].getTeam().substring(0, 10);
			}
			// Final copies are needed because the anonymous paint listener captures them.
			final String strTeam = strTeamTemp;
			
			final String strPos = stnd.getTeamStandings()[i].getPos();

			String strEngineTemp = stnd.getTeamStandings()[i].getEngine();
			if (strEngineTemp.length() > 10) {
				strEngineTemp = stnd.getTeamStandings()[i].getEngine().substring(0, 10);
			}
			final String strEngine = strEngineTemp;

			final String strPts = stnd.getTeamStandings()[i].getPoints();

			// Rows are stacked 30 pixels apart: row 0 at y 65, row 1 at y 95, row 2 at y 125.
			lblTeam[i].setSize(320, 30);
			lblTeam[i].setLocation(0, iDetailPosY);
			lblTeam[i].addPaintListener(new PaintListener() {
				public void paintControl(PaintEvent e) {
					// fRow is read at each paint, so this relies on setPage having created it
					// before the label is shown.
					e.gc.setFont(fRow);	
					e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));						
					e.gc.drawText(strPos, 5, 5, SWT.DRAW_TRANSPARENT);
					e.gc.drawText(strTeam, 40, 5, SWT.DRAW_TRANSPARENT);
					e.gc.drawText(strEngine, 160, 5, SWT.DRAW_TRANSPARENT);
					e.gc.drawText(strPts, 280, 5, SWT.DRAW_TRANSPARENT);
				}
			});			
			
			iDetailPosY += 30;
		}
		
		iScrollSizeY = iDetailPosY;
	}


	private void addGridTitle() {
		lblGridHeader = new Label(composite, SWT.NONE);
		lblGridHeader.setSize(320, 20);
		// Sits right under the top bar, which is painted 45 pixels high.
		lblGridHeader.setLocation(0, 45);
		lblGridHeader.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_BLACK));
		
		lblGridHeader.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				e.gc.setForeground(clrGridTitle);		
				e.gc.setFont(fRow);
				e.gc.drawText(strGridTitle, 0, 0, SWT.DRAW_TRANSPARENT);
				}
		});		
	}
	
	private void addTopBarItem() {
		// Add the top bar in the application to display the title
		InputStream imageStream = getClass().getResourceAsStream("/F1-UI/grey-gradient.png");
		if (imageStream != null) {
			this.imgTopBar = new Image(this.shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException ex) {
			}
		}	
		
		// Add a button to switch the format of displayed Standings
        btnSwitch = new Button(composite, SWT.PUSH);
        btnSwitch.setText("Driver");
		
        // At x 220 with width 100 it ends at x 320, the content width.
        btnSwitch.setLocation(220, 2);
        btnSwitch.setSize(100, 40);
		btnSwitch.setVisible(true);
		btnSwitch.addSelectionListener(this);

		// Add Paint handler
		composite.addPaintListener(new PaintListener() {


			public void paintControl(PaintEvent e) {
				if (imgTopBar != null) {
					// Scales the 320 by 90 source region into 320 by 45, halving its height.
					e.gc.drawImage(imgTopBar, 0, 0, 320, 90, 0, 0, 320, 45);
				}
				
				// Set the font for the title
				// and draw the title in the White color
				e.gc.setFont(fTitle);
				e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
				e.gc.drawText("Team Standings", 10, 10, SWT.DRAW_TRANSPARENT);
			}

		});

		}

	
	/**
	 * Each flag follows the same steps: open the resource, build the image only if the stream
	 * exists, then close the stream and ignore a close failure.
	 */
	private void initFlag() {
		InputStream imageStream = getClass().getResourceAsStream("/F1-Driver-Country-Flag/au.png");
		if (imageStream != null) {
			this.imgFlagAu = new Image(this.shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException ex) {
			}
		}
		
		imageStream = getClass().getResourceAsStream("/F1-Driver-Country-Flag/br.png");
		if (imageStream != null) {
			this.imgFlagBr = new Image(this.shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException ex) {
			}
		}
		
		imageStream = getClass().getResourceAsStream("/F1-Driver-Country-Flag/ch.png");
		if (imageStream != null) {
			this.imgFlagCh = new Image(this.shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException ex) {
			}
		}
		
		imageStream = getClass().getResourceAsStream("/F1-Driver-Country-Flag/de.png");
		if (imageStream != null) {
			this.imgFlagDe = new Image(this.shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException ex) {
			}
		}
		
		imageStream = getClass().getResourceAsStream("/F1-Driver-Country-Flag/es.png");
		if (imageStream != null) {
			this.imgFlagEs = new Image(this.shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException ex) {
			}
		}
		
		imageStream = getClass().getResourceAsStream("/F1-Driver-Country-Flag/fi.png");
		if (imageStream != null) {
			this.imgFlagFi = new Image(this.shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException ex) {
			}
		}
		
		imageStream = getClass().getResourceAsStream("/F1-Driver-Country-Flag/fr.png");
		if (imageStream != null) {
			this.imgFlagFr = new Image(this.shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException ex) {
			}
		}
		
		imageStream = getClass().getResourceAsStream("/F1-Driver-Country-Flag/gb.png");
		if (imageStream != null) {
			this.imgFlagGb = new Image(this.shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException ex) {
			}
		}
		
		imageStream = getClass().getResourceAsStream("/F1-Driver-Country-Flag/it.png");
		if (imageStream != null) {
			this.imgFlagIt = new Image(this.shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException ex) {
			}
		}
		
		imageStream = getClass().getResourceAsStream("/F1-Driver-Country-Flag/jp.png");
		if (imageStream != null) {
			this.imgFlagJp = new Image(this.shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException ex) {
			}
		}
		
		imageStream = getClass().getResourceAsStream("/F1-Driver-Country-Flag/pl.png");
		if (imageStream != null) {
			this.imgFlagPl = new Image(this.shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException ex) {
			}
		}
	}
	
	private void destroy() {
		// Paired with setPage, which sets the flag back to false.
		this.app.bStop = true;
		
		// Remove the command
		this.cmdExit.dispose();
		this.cmdExit = null;
		
		// Remove the command if needed
		if (this.cmdCalender != null) {
			this.cmdCalender.dispose();
		}
		
		// Remove the standings Grid title
		if (this.lblGridHeader != null) {
			this.lblGridHeader.dispose();
			this.lblGridHeader = null;
		}
		if (this.btnSwitch != null) {
			this.btnSwitch.dispose();
			this.btnSwitch = null;
		}
		
		//destroy standings
		destroyLbl();
		
		//destroy img flag
		destroyFlag();
		
		if (this.imgTopBar != null) {
			this.imgTopBar.dispose();
			this.imgTopBar = null;
		}
		
		// Freed after the labels whose paint listeners use them, so no paint runs with a disposed
		// font.
		this.fTitle.dispose();
		this.fRow.dispose();
		this.clrGridTitle.dispose();
		
		this.scroll.dispose();
		this.composite.dispose();
		
	}

	private void destroyLbl() {
		
		// The loop count comes from app.teamStnd, not the array, so it relies on the data having
		// the same length as when the rows were built.
		if(this.lblTeam!=null){
			// Remove the team standings
			for (int i = 0; i < app.teamStnd.getTeamStandings().length; i++) {
				lblTeam[i].dispose();
				lblTeam[i] = null;
			}
		}

	}
	
	private void destroyFlag() {
		if (imgFlagAu != null) {
			imgFlagAu.dispose();
			imgFlagAu = null;
		}
		if (imgFlagBr != null) {
			imgFlagBr.dispose();
			imgFlagBr = null;
		}
		if (imgFlagCh != null) {
			imgFlagCh.dispose();
			imgFlagCh = null;
		}
		if (imgFlagDe != null) {
			imgFlagDe.dispose();
			imgFlagDe = null;
		}
		if (imgFlagEs != null) {
			imgFlagEs.dispose();
			imgFlagEs = null;
		}
		if (imgFlagFi != null) {
			imgFlagFi.dispose();
			imgFlagFi = null;
		}
		if (imgFlagFr != null) {
			imgFlagFr.dispose();
			imgFlagFr = null;
		}
		if (imgFlagGb != null) {
			imgFlagGb.dispose();
			imgFlagGb = null;
		}
		if (imgFlagIt != null) {
			imgFlagIt.dispose();
			imgFlagIt = null;
		}
		if (imgFlagJp != null) {
			imgFlagJp.dispose();
			imgFlagJp = null;
		}
		if (imgFlagPl != null) {
			imgFlagPl.dispose();
			imgFlagPl = null;
		}

	}
	
	//-----------------------
	//-----------------------
	//--  Public Routine  ---
	//-----------------------
	//-----------------------

	/**
	 * Display team standings page headers, grid and cmd
	 */


	public void setPage() {
		// With no data nothing is built, so no command exists that could reach destroy.
		if(app.teamStnd == null) return;

		this.app.bStop = false;
		// Must be reset on each visit because addGridContent adds to it.
		iDetailPosY = 65;
		
		initFlag();
		
		// ScrolledComposite
		scroll = new ScrolledComposite(this.shell, SWT.V_SCROLL);
		scroll.setLocation(0, 0);
		scroll.setSize(350, 600);
		scroll.setVisible(true);
		scroll.setRedraw(true);
		
		// Composite (Content)
		composite = new Composite(scroll, SWT.NONE);
		composite.setLocation(0, 0);
		composite.setRedraw(true);
		
		// Fresh fonts and color on each visit, all disposed in destroy.
		fTitle = new Font(this.shell.getDisplay(), new FontData("Arial", 9, SWT.BOLD));
		fRow = new Font(this.shell.getDisplay(), new FontData("Arial", 6, SWT.BOLD));
		// Plain RGB color for the header text.
		clrGridTitle = new Color(this.shell.getDisplay(), 212, 245, 46);
		
		// Add command
		this.addCommand();
		
		// Add top bar
		this.addTopBarItem();
		
		// Add standings grid title
		this.addGridTitle();
		
		// Add standings grid content
		this.addGridContent(app.teamStnd);
		// Height is the last row's bottom plus 150; for 10 teams, 65 + 300 = 365, so 515.
		composite.setSize(320, iScrollSizeY+150);
		
		// ScrolledComposite (Set)
		scroll.setContent(composite);

	}

	//-----------------------
	//-----------------------
	//--  Listener        ---
	//-----------------------
	//-----------------------
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Each branch destroys this screen before exiting or switching, so its resources are freed and
	 * bStop set before the next screen starts.
	 */
	public void widgetSelected(SelectionEvent e) {
		if (e.widget == this.cmdExit) {
			this.destroy();
			this.app.exit();
			
		} else if (e.widget == this.cmdCalender) {
			this.destroy();
			// Calender returns to the main screen, while the switch button below opens the driver
			// standings.
			this.app.changeScreen(Application.MAIN_SCREEN, false, 0, 0, 0);
			
		} else if (e.widget == this.btnSwitch) {
			this.destroy();
			this.app.changeScreen(Application.DRIVER_STANDING_SCREEN, false, 0, 0, 0);
			
		}
	}
}
