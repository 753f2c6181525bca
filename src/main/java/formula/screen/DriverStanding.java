/*
 * Builds a vertically scrolling screen that lists the driver standings held in app.driverStnd,
 * with a top bar holding a title and a "Team" button, a header line, and one 30-pixel row per
 * driver. setPage loads the flag images, then creates the scroll area, the fonts and the colour,
 * and then the commands, top bar, header and rows, in that order. No row text is stored in
 * widgets: paint listeners redraw each row from captured strings and look up flag images through
 * getFlag every time they paint. Each command or button press calls destroy before asking the
 * application for another screen or to exit.
 */
package formula.screen;

import com.j6.j2me.ui.ScrolledComposite;

import formula.application.Application;

import java.io.IOException;
import java.io.InputStream;

import json.F1DriverStandings;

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
 * One widgetSelected handles the two commands and the Team button, and tells them apart by object
 * identity.
 */
public class DriverStanding implements SelectionListener
{
	private Shell shell;

	private Application app;

	private Command cmdExit;
	private Command cmdCalender;

	private Image imgTopBar;

	/**
	 * These are filled by initFlag, looked up by file name in getFlag and released by destroyFlag.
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

	private Button btnSwitch;

	private Label lblGridHeader; 
	/**
	 * Holds one label per standing entry, in the same order as the standings array.
	 */
	private Label [] lblDriver;

	/**
	 * The column order matches what each row paints: position, flag, driver, team and points.
	 */
	private String strGridTitle
		= "Pos  Nat      Driver             Team             Pts";

	/**
	 * Holds the y position of the next row. setPage resets it to 65, which is the 45-pixel top bar
	 * plus the 20-pixel header, and each row adds 30.
	 */
	private int iDetailPosY;

	/**
	 * Holds the y position just past the last row. For example, 20 drivers give 65 + 20 × 30 =
	 * 665, so the composite becomes 815 high.
	 */
	private int iScrollSizeY;

	private ScrolledComposite scroll;
	private Composite composite;

	// Made once a visit in setPage for the paint listeners, and disposed in destroy.
	private Font fTitle, fRow;
	private Color clrGridTitle;

	public DriverStanding(Application app, Shell shell)
	{
		this.app = app;
		this.shell = shell;
	}

	private void addCommand()
	{
		// Both commands are attached to the composite, and their selections arrive in
		// widgetSelected.
		cmdExit = new Command(composite, Command.EXIT, 0);
		cmdExit.setText("Exit");
		cmdExit.addSelectionListener(this);

		cmdCalender = new Command(composite, Command.GENERAL, 0);
		cmdCalender.setText("Calender");
		cmdCalender.addSelectionListener(this);
	}

	/**
	 * Matches a flag file name to a preloaded image, ignoring case, so "GB.PNG" gives imgFlagGb.
	 * An unknown name, or a name whose image failed to load, gives null. A null str throws
	 * NullPointerException.
	 */
	private Image getFlag(String str)
	{
		if ( str.equalsIgnoreCase("au.png") )
			return imgFlagAu;
		else if ( str.equalsIgnoreCase("br.png") )
			return imgFlagBr;
		else if ( str.equalsIgnoreCase("ch.png") )
			return imgFlagCh;
		else if ( str.equalsIgnoreCase("de.png") )
			return imgFlagDe;
		else if ( str.equalsIgnoreCase("es.png") )
			return imgFlagEs;
		else if ( str.equalsIgnoreCase("fi.png") )
			return imgFlagFi;
		else if ( str.equalsIgnoreCase("fr.png") )
			return imgFlagFr;
		else if ( str.equalsIgnoreCase("gb.png") )
			return imgFlagGb;
		else if ( str.equalsIgnoreCase("it.png") )
			return imgFlagIt;
		else if ( str.equalsIgnoreCase("jp.png") )
			return imgFlagJp;
		else if ( str.equalsIgnoreCase("pl.png") )
			return imgFlagPl;
		else
			return null;
	}

	private void addGridContent(F1DriverStandings stnd)
	{
		// The array length follows the standings count and sets the number of rows built.
		lblDriver = new Label[stnd.getF1DriverStandings().length];

		for (int i = 0; i < stnd.getF1DriverStandings().length; i++)
		{
			// These values are copied into final locals so the anonymous paint listener below can
			// capture them.
			final String strFlag = stnd.getF1DriverStandings()[i].getFlagName();

			lblDriver[i] = new Label(composite, SWT.BORDER);
			String strDriverTemp;
			// Names longer than 10 characters are cut to their first 10, so a 14-character name
			// keeps 10. This keeps the text inside the space between x = 70 and the team column at
			// x = 170.
			if ( stnd.getF1DriverStandings()[i].getDriverName().length() > 10 )
				strDriverTemp = stnd.getF1DriverStandings()[i].getDriverName().substring(0, 10);
			else
				strDriverTemp = stnd.getF1DriverStandings()[i].getDriverName();

			final String strDriver = strDriverTemp;

			final String strPos = stnd.getF1DriverStandings()[i].getPos();

			String strTeamTemp;
			if ( stnd.getF1DriverStandings()[i].getTeam().length() > 10 )
				strTeamTemp = stnd.getF1DriverStandings()[i].getTeam().substring(0, 10);
			else
				strTeamTemp = stnd.getF1DriverStandings()[i].getTeam();

			final String strTeam = strTeamTemp;
			final String strPts = stnd.getF1DriverStandings()[i].getPoints();

			lblDriver[i].setSize(320, 30);
			lblDriver[i].setLocation(0, iDetailPosY);
			// The row is repainted from the captured strings on every paint, with text at y = 5
			// and the flag at (40, 10).
			lblDriver[i].addPaintListener(new PaintListener() {
				public void paintControl(PaintEvent e) {
					e.gc.setFont(fRow);
					e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
					e.gc.drawText(strPos, 5, 5, SWT.DRAW_TRANSPARENT);

					// Because the flag is fetched on each paint, the flag images must stay
					// undisposed while the row labels exist.
					if ( getFlag(strFlag) != null )
						e.gc.drawImage(getFlag(strFlag), 40, 10);

					e.gc.drawText(strDriver, 70, 5, SWT.DRAW_TRANSPARENT);

					e.gc.drawText(strTeam, 170, 5, SWT.DRAW_TRANSPARENT);

					e.gc.drawText(strPts, 285, 5, SWT.DRAW_TRANSPARENT);
				}
			});

			iDetailPosY += 30;
		}

		// The rows have finished advancing iDetailPosY, so its value is now the content height
		// that setPage uses.
		iScrollSizeY = iDetailPosY;
	}

	private void addGridTitle()
	{
		lblGridHeader = new Label(composite, SWT.NONE);
		lblGridHeader.setSize(320, 20);
		// y = 45 puts the header directly under the 45-pixel strip that the composite paints.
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

	private void addTopBarItem()
	{
		// If the gradient resource is missing, imgTopBar stays null and the paint listener skips
		// the background.
		InputStream imageStream =
			getClass().getResourceAsStream("/F1-UI/grey-gradient.png");
		if ( imageStream != null ) {
			imgTopBar = new Image(shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException e) {
			}
		}

		btnSwitch = new Button(composite, SWT.PUSH);
		btnSwitch.setText("Team");
		btnSwitch.setLocation(220, 2);
		btnSwitch.setSize(100, 40);
		btnSwitch.setVisible(true);
		btnSwitch.addSelectionListener(this);

		composite.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				if ( imgTopBar != null )
					e.gc.drawImage(imgTopBar, 0, 0, 320, 90, 0, 0, 320, 45);

				e.gc.setFont(fTitle);
				e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
				e.gc.drawText("Driver Standings",
						10, 10, SWT.DRAW_TRANSPARENT);
			}
		});
	}

	/**
	 * If a resource is missing, its field stays null. getFlag then returns null and only that
	 * flag is left out.
	 */
	private void initFlag()
	{
		InputStream imageStream =
			getClass().getResourceAsStream("/F1-Driver-Country-Flag/au.png");
		if ( imageStream != null ) {
			imgFlagAu = new Image(shell.getDisplay(), imageStream);
			try { imageStream.close(); } catch (IOException e) {}
		}

		imageStream =
			getClass().getResourceAsStream("/F1-Driver-Country-Flag/br.png");
		if ( imageStream != null ) {
			imgFlagBr = new Image(shell.getDisplay(), imageStream);
			try { imageStream.close(); } catch (IOException e) {}
		}

		imageStream =
			getClass().getResourceAsStream("/F1-Driver-Country-Flag/ch.png");
		if ( imageStream != null ) {
			imgFlagCh = new Image(shell.getDisplay(), imageStream);
			try { imageStream.close(); } catch (IOException e) {}
		}

		imageStream =
			getClass().getResourceAsStream("/F1-Driver-Country-Flag/de.png");
		if ( imageStream != null ) {
			imgFlagDe = new Image(shell.getDisplay(), imageStream);
			try { imageStream.close(); } catch (IOException e) {}
		}

		imageStream =
			getClass().getResourceAsStream("/F1-Driver-Country-Flag/es.png");
		if ( imageStream != null ) {
			imgFlagEs = new Image(shell.getDisplay(), imageStream);
			try { imageStream.close(); } catch (IOException e) {}
		}

		imageStream =
			getClass().getResourceAsStream("/F1-Driver-Country-Flag/fi.png");
		if ( imageStream != null ) {
			imgFlagFi = new Image(shell.getDisplay(), imageStream);
			try { imageStream.close(); } catch (IOException e) {}
		}

		imageStream =
			getClass().getResourceAsStream("/F1-Driver-Country-Flag/fr.png");
		if ( imageStream != null ) {
			imgFlagFr = new Image(shell.getDisplay(), imageStream);
			try { imageStream.close(); } catch (IOException e) {}
		}

		imageStream =
			getClass().getResourceAsStream("/F1-Driver-Country-Flag/gb.png");
		if ( imageStream != null ) {
			imgFlagGb = new Image(shell.getDisplay(), imageStream);
			try { imageStream.close(); } catch (IOException e) {}
		}

		imageStream =
			getClass().getResourceAsStream("/F1-Driver-Country-Flag/it.png");
		if ( imageStream != null ) {
			imgFlagIt = new Image(shell.getDisplay(), imageStream);
			try { imageStream.close(); } catch (IOException e) {}
		}

		imageStream =
			getClass().getResourceAsStream("/F1-Driver-Country-Flag/jp.png");
		if ( imageStream != null ) {
			imgFlagJp = new Image(shell.getDisplay(), imageStream);
			try { imageStream.close(); } catch (IOException e) {}
		}

		imageStream =
			getClass().getResourceAsStream("/F1-Driver-Country-Flag/pl.png");
		if ( imageStream != null ) {
			imgFlagPl = new Image(shell.getDisplay(), imageStream);
			try { imageStream.close(); } catch (IOException e) {}
		}
	}


	/**
	 * Every command calls this before leaving the screen. All widgets, images, fonts and colours
	 * are released here, and bStop is set back to true. setPage clears it again.
	 */
	private void destroy()
	{
		// This hands bStop back to true before any screen change. setPage sets it to false again.
		app.bStop = true;

		cmdExit.dispose();
		cmdExit = null;

		if ( cmdCalender != null )
			cmdCalender.dispose();

		if ( lblGridHeader != null ) {
			lblGridHeader.dispose();
			lblGridHeader = null;
		}

		if ( btnSwitch != null ) {
			btnSwitch.dispose();
			btnSwitch = null;
		}

		// The labels go before the flag images, so no row paint can reach an image after it has
		// been disposed.
		destroyLbl(); 
		destroyFlag();

		if ( imgTopBar != null ) {
			imgTopBar.dispose();
			imgTopBar = null;
		}

		fTitle.dispose();
		fRow.dispose();
		clrGridTitle.dispose();

		scroll.dispose();
		composite.dispose();
	}

	private void destroyLbl()
	{
		if ( lblDriver != null ) {
			// The loop bound comes from app.driverStnd, not from lblDriver, so it relies on the
			// standings being unchanged since addGridContent built the labels.
			for (int i = 0; i < app.driverStnd.getF1DriverStandings().length; i++) {
				lblDriver[i].dispose();
				lblDriver[i] = null;
			}
		}
	}

	private void destroyFlag()
	{
		if ( imgFlagAu != null ) {
			imgFlagAu.dispose();
			imgFlagAu = null;
		}
		if ( imgFlagBr != null ) {
			imgFlagBr.dispose();
			imgFlagBr = null;
		}
		if ( imgFlagCh != null ) {
			imgFlagCh.dispose();
			imgFlagCh = null;
		}
		if ( imgFlagDe != null ) {
			imgFlagDe.dispose();
			imgFlagDe = null;
		}
		if ( imgFlagEs != null ) {
			imgFlagEs.dispose();
			imgFlagEs = null;
		}
		if ( imgFlagFi != null ) {
			imgFlagFi.dispose();
			imgFlagFi = null;
		}
		if ( imgFlagFr != null ) {
			imgFlagFr.dispose();
			imgFlagFr = null;
		}
		if ( imgFlagGb != null ) {
			imgFlagGb.dispose();
			imgFlagGb = null;
		}
		if ( imgFlagIt != null ) {
			imgFlagIt.dispose();
			imgFlagIt = null;
		}
		if ( imgFlagJp != null ) {
			imgFlagJp.dispose();
			imgFlagJp = null;
		}
		if ( imgFlagPl != null ) {
			imgFlagPl.dispose();
			imgFlagPl = null;
		}
	}

	public void setPage()
	{
		// Without standings data nothing is built, and the commands, widgets and fonts stay unset.
		if ( app.driverStnd == null )
			return;

		app.bStop = false;

		// The first row starts below the top bar and the header.
		iDetailPosY = 65;

		initFlag();

		// The scroll area is 350×600, wider than the 320-pixel content, which leaves room for the
		// vertical scroll bar.
		scroll = new ScrolledComposite(shell, SWT.V_SCROLL);
		scroll.setLocation(0, 0);
		scroll.setSize(350, 600);
		scroll.setVisible(true);
		scroll.setRedraw(true);

		composite = new Composite(scroll, SWT.NONE);
		composite.setLocation(0, 0);
		composite.setRedraw(true);

		// The fonts and the colour must exist before any listener paints, because every paint
		// listener reads these fields.
		fTitle = new Font(shell.getDisplay(), new FontData("Arial", 9, SWT.BOLD));
		fRow = new Font(shell.getDisplay(), new FontData("Arial", 6, SWT.BOLD));
		clrGridTitle = new Color(shell.getDisplay(), 212, 245, 46);

		addCommand();
		addTopBarItem();
		addGridTitle();
		// Order matters: initFlag must already have run, because the row paint listeners fetch
		// flag images through getFlag each time they paint.
		addGridContent(app.driverStnd);

		// The content height is the end of the last row plus a 150-pixel margin.
		composite.setSize(320, iScrollSizeY + 150);


		// The content is attached only after its final size is set, so the scroll range covers
		// every row.
		scroll.setContent(composite);
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Each branch calls destroy before leaving, which releases this screen's resources first.
	 * Events from any other widget are ignored.
	 */
	public void widgetSelected(SelectionEvent e) {
		if ( e.widget == cmdExit ) {
			destroy();
			app.exit();
		} else if ( e.widget == cmdCalender ) {
			destroy();
			app.changeScreen(Application.MAIN_SCREEN, false, 0, 0, 0);
		} else if ( e.widget == btnSwitch ) {
			destroy();
			app.changeScreen(Application.TEAM_STANDING_SCREEN, false, 0, 0, 0);
		}
	}

}
