/*
 * Builds a driver details screen inside a vertically scrolling composite. It has a top bar with a
 * button back to the race screen, a driver bar with photo, flag, name and team lines, a grid
 * header, and one bordered label per driver detail row. setPage must run first: it creates the
 * fonts and colours, then calls the add methods, each of which loads any image and registers a
 * paint listener that reads shared fields when it paints. Choosing Exit or the top-bar button runs
 * destroy, which disposes the images, fonts, colours and widgets setPage made, before control
 * passes to the application.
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

public class Driver implements SelectionListener {

	private Shell shell = null;
	private Application application = null;
	private Command cmdExit;
	private Image imgTopBar, imgDriverBar, imgPhoto, imgFlag;
	private Button btnMainScn;
	private Label lblGridHeader;
	private Label[] lblDetail;
	/**
	 * The spaces in this string place each heading near the row columns drawn at x 5, 50, 100, 200
	 * and 230, so changing the spacing misaligns them.
	 */
	private String strGridTitle = "Lap      Pos            Time          Pit         Status";
	private ScrolledComposite scroll;
	private Composite composite;
	/**
	 * The driver bar, photo, flag, name and team lines are all drawn at offsets from this height,
	 * so changing it moves them together.
	 */
	private int iTopBarHeight = 45;
	/**
	 * The grid header sits at this value plus 90 and the first row at plus 110, which is y 135 and
	 * 155 with the default 45.
	 */
	private int iTimingBarY = iTopBarHeight;
	/**
	 * Kept from setPage so widgetSelected can pass the same country and schedule back to the race
	 * screen.
	 */
	private int iWhichCountry = 0;
	private int iWhichSchedule = 0;
	/**
	 * Bottom y of the last grid row, written by addGridContent and read by setPage to size the
	 * composite.
	 */
	private int iScrollCompSizeY;
	private boolean bActive = false;
	// Made once a visit in setPage for the paint listeners, and disposed in destroy.
	private Font fTitle, fName, fTeam, fGridTitle;
	/**
	 * Created in setPage and disposed in destroy.
	 */
	private Color clrTeam, clrGridTitle;
	
	/**
	 * Only stores references, and no widget exists until setPage runs.
	 */
	public Driver(Application app, Shell shell) {
		this.application = app;
		this.shell = shell;
	}

	private void addCommand() {
		// This object listens on the command, so Exit arrives in widgetSelected.
		cmdExit = new Command(shell, Command.EXIT, 0);
		cmdExit.setText("Exit");
		cmdExit.addSelectionListener(this);
	}

	private void addDriverBar() {
		
		InputStream imageStream = getClass().getResourceAsStream("/F1-UI/darkred-gradient.png");
		// A missing resource gives a null stream, which leaves the image null so the listener
		// skips drawing it. A failed close is ignored because the image is already decoded.
		if (imageStream != null) {
			imgDriverBar = new Image(shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException e) {
			}
		}
		
		composite.addPaintListener(new PaintListener() {	
			public void paintControl(PaintEvent e) {
			
				try {
					
					if (imgDriverBar != null)
						e.gc.drawImage( imgDriverBar, 0, iTopBarHeight);

					e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
					e.gc.setFont(fName);
					
				} catch (Exception err) {
					err.printStackTrace();
				}

			}
		});
	}

	private void addDriverName() {
		
		composite.addPaintListener(new PaintListener() {	
			public void paintControl(PaintEvent e) {
				
				try {

					// Encoding to ASCII turns each non-ASCII character into '?', so "José" becomes
					// "Jos?" and the UTF-8 round trip is shown instead. A name with a real '?'
					// also takes that branch and shows the same text.
					String encodedStr = new String(application.driverData.getDriverName().getBytes("ASCII"));
					String unicodeStr = new String(application.driverData.getDriverName().getBytes("UTF8"), "UTF8");
					String displayStr = "";
					
					// Characters outside ASCII turn into '?', so decode the UTF-8 bytes instead
					if(encodedStr.indexOf("?")>=0)
					{
						displayStr = unicodeStr;
					}
					else
					{
						displayStr = application.driverData.getDriverName();
					}
					
					// The name starts at x 120, right of the flag at x 90, 5 pixels below the top
					// bar.
					e.gc.drawText(displayStr, 120, iTopBarHeight + 5, SWT.DRAW_TRANSPARENT);

				} catch (Exception err) {
					err.printStackTrace();
				}
				
			}
		});
	}

	private void addFlag() {
		
		// With a flag name of "x.png", the path is "/F1-Counter-Country-Flag/x.png".
		String strFlag = new StringBuffer("/F1-Counter-Country-Flag/").append(application.driverData.getCountryFlagImage()).toString();
		InputStream imageStream = getClass().getResourceAsStream(strFlag);
		if (imageStream != null) {
			imgFlag = new Image(shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException e) {
			}
		}
		
		composite.addPaintListener(new PaintListener() {	
			public void paintControl(PaintEvent e) {
				
				try {
					
					if (imgFlag != null)
						e.gc.drawImage( imgFlag, 90, iTopBarHeight + 5);

				} catch (Exception err) {
					err.printStackTrace();
				}
				
			}
		});
		
	}

	private void addGridContent() {
		
		// Rows start 20 pixels below the header at plus 90, which is 20 high, so header and rows
		// touch.
		int iPosY = iTimingBarY + 110;
		
		// One label per detail entry. destroy loops over the same array length, so driverDetail
		// must keep its length until then.
		lblDetail = new Label[application.driverDetail.length];
		
		for(int i = 0 ;i < application.driverDetail.length; i++)
		{
			
			lblDetail[i] = new Label(composite, SWT.BORDER);
			
			// Copied into finals so the anonymous listener can capture them, and each row shows
			// the values as they were when setPage ran.
			final String strLap = application.driverDetail[i].getLaps();
			final String strPos = application.driverDetail[i].getPos();
			final String strTime = application.driverDetail[i].getTime();
			final String strPit = application.driverDetail[i].getPitstops();
			final String strStatus = application.driverDetail[i].getStatus();
			
			lblDetail[i].setSize(320, 30);
			lblDetail[i].setLocation(0, iPosY);
			
			// Draw the content on label
			lblDetail[i].addPaintListener(new PaintListener() {	
				
				public void paintControl(PaintEvent e) {
					
					try {
						
						e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
						
						e.gc.drawText(strLap, 5, 5, SWT.DRAW_TRANSPARENT);
						e.gc.drawText(strPos, 50, 5, SWT.DRAW_TRANSPARENT);
						e.gc.drawText(strTime, 100, 5, SWT.DRAW_TRANSPARENT);
						e.gc.drawText(strPit, 200, 5, SWT.DRAW_TRANSPARENT);
						e.gc.drawText(strStatus, 230, 5, SWT.DRAW_TRANSPARENT);
						
					} catch (Exception err) {
						err.printStackTrace();
					}
					
				}
			});
			
			// Each row is 30 high. With three entries the rows sit at 155, 185 and 215, and iPosY
			// ends at 245.
			iPosY += 30;
		}	
		
		iScrollCompSizeY = iPosY;
		
	}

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

				} catch (Exception err) {
					err.printStackTrace();
				}
				
			}
		});
	}

	private void addPhoto() {

		// The photo is drawn at x 20, 20 pixels below the top bar, left of the flag and team text.
		String strPhoto = new StringBuffer("/F1-Driver/Photo/").append(application.driverData.getDriverPhoto()).toString();
		InputStream imageStream = getClass().getResourceAsStream(strPhoto);
		if (imageStream != null) {
			imgPhoto = new Image(shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException e) {
			}
		}
		
		composite.addPaintListener(new PaintListener() {	
			public void paintControl(PaintEvent e) {
				
				try {
					
					if (imgPhoto != null)
						e.gc.drawImage( imgPhoto, 20, iTopBarHeight + 20);

				} catch (Exception err) {
					err.printStackTrace();
				}
				
			}
		});
		
	}

	private void addTeamDetail() {
		
		composite.addPaintListener(new PaintListener() {	
			public void paintControl(PaintEvent e) {
				
				try {
					
					// Labels are drawn in clrTeam and values in white, 20 pixels apart. Values are
					// read from driverData on every paint, so they follow the current data.
					e.gc.setForeground(clrTeam);
					e.gc.setFont(fTeam);
					
					e.gc.drawText("Team", 90, iTopBarHeight + 25, SWT.DRAW_TRANSPARENT);
					e.gc.drawText("Engine", 90, iTopBarHeight + 45, SWT.DRAW_TRANSPARENT);
					e.gc.drawText("Carbike", 90, iTopBarHeight + 65, SWT.DRAW_TRANSPARENT);

					e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
					
					e.gc.drawText(application.driverData.getTeam(), 150, iTopBarHeight + 25, SWT.DRAW_TRANSPARENT);
					e.gc.drawText(application.driverData.getEngine(), 150, iTopBarHeight + 45, SWT.DRAW_TRANSPARENT);
					e.gc.drawText(application.driverData.getCarbike(), 150, iTopBarHeight + 65, SWT.DRAW_TRANSPARENT);

				} catch (Exception err) {
					err.printStackTrace();
				}
				
			}
		});
	}

	private void addTopBarItem() {
		
		InputStream imageStream = getClass().getResourceAsStream("/F1-UI/grey-gradient.png");
		if (imageStream != null) {
			imgTopBar = new Image(shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException e) {
			}
		}

		btnMainScn = new Button(composite, SWT.NONE);
		btnMainScn.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_BLACK));
		// The button is labelled with the schedule type of entry iWhichSchedule, and an index
		// outside f1ScheduleDetail throws here.
		btnMainScn.setText(application.f1ScheduleDetail[iWhichSchedule].getScheduleType());
		btnMainScn.setLocation(200, 2);
		btnMainScn.setSize(120,40);
		btnMainScn.setVisible(true);
		btnMainScn.addSelectionListener(this);
		
		composite.addPaintListener(new PaintListener() {	
			public void paintControl(PaintEvent e) {
				
				try {
					
					if (imgTopBar != null)
						e.gc.drawImage( imgTopBar, 0, 0, 320, 90, 0, 0, 320, iTopBarHeight);
					
					e.gc.setFont(fTitle);
					e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
					e.gc.drawText("Driver Details", 10, 10, SWT.DRAW_TRANSPARENT);
					
				} catch (Exception err) {
					err.printStackTrace();
				}
				
			}
		});
		
	}


	private void destroy() {
		
		// Sets the application's bStop flag before any disposal.
		application.bStop = true;
	
		cmdExit.dispose();
		cmdExit = null;
		
		if (imgTopBar != null) {
			imgTopBar.dispose();
			imgTopBar = null;
		}
		
		if (imgDriverBar != null) {
			imgDriverBar.dispose();
			imgDriverBar = null;
		}
			
		if (imgPhoto != null) {
			imgPhoto.dispose();
			imgPhoto = null;
		}
		
		if (imgFlag != null) {
			imgFlag.dispose();
			imgFlag = null;
		}
		
		// Fonts and colours are disposed without null checks. destroy is only reached through
		// widgets that exist after setPage has created them.
		fTitle.dispose();
		fName.dispose();
		fTeam.dispose();
		fGridTitle.dispose();
		clrTeam.dispose();
		clrGridTitle.dispose();

		if (btnMainScn != null) {
			btnMainScn.dispose();
			btnMainScn = null;
		}

		if (lblDetail != null) {
			// Loops over application.driverDetail.length, not lblDetail.length, so the two lengths
			// must match.
			for(int i = 0 ;i < application.driverDetail.length; i++){
				lblDetail[i].dispose();
				lblDetail[i] = null;
			}
		}
		
		if (lblGridHeader != null) {
			lblGridHeader.dispose();
			lblGridHeader = null;
		}

		// Children are disposed before the scroll and composite that hold them.
		if (scroll != null) {
			scroll.dispose();
			scroll = null;
		}

		if (composite != null) {
			composite.dispose();
			composite = null;
		}

	}
	
	public void setPage(boolean bActive, int iDriver, int iCountry, int iSchedule) {
		
		// If either data field is null, nothing is built and the stored indices keep their old
		// values.
		if(application.driverData != null && application.driverDetail != null){
			
			iWhichCountry = iCountry;
			iWhichSchedule = iSchedule;
			this.bActive = bActive;

			// The scroll area is 350 by 600, and the composite inside it is 320 wide.
			scroll = new ScrolledComposite(shell, SWT.V_SCROLL);
			scroll.setLocation(0, 0);
			scroll.setSize(350, 600);
			scroll.setVisible(true);
			scroll.setRedraw(true);

			composite = new Composite(scroll, SWT.NONE);
			composite.setLocation(0, 0);
			composite.setRedraw(true);

			fTitle = new Font(shell.getDisplay(), new FontData("Arial", 9, SWT.BOLD));
			fName = new Font(shell.getDisplay(), new FontData("Arial", 6, SWT.BOLD));
			fTeam = new Font(shell.getDisplay(), new FontData("Arial", 6, SWT.NONE));
			fGridTitle = new Font(shell.getDisplay(), new FontData("Arial", 5, SWT.BOLD));
			clrTeam = new Color(shell.getDisplay(), 202, 226, 42);
			clrGridTitle = new Color(shell.getDisplay(), 212, 245, 46);

			// Listeners on the composite run in the order added, so later drawing lands over
			// earlier drawing. addGridContent must come before the sizing below because it sets
			// iScrollCompSizeY.
			addCommand();
			addTopBarItem();
			addDriverBar();
			addPhoto();
			addFlag();
			addDriverName();
			addTeamDetail();
			addGridTitle();
			addGridContent();
			
			// Adds 150 pixels below the last row. With three rows that gives a height of 395.
			composite.setSize(320, iScrollCompSizeY + 150);
			scroll.setContent(composite);
			
		}
		
	}
	
	public void widgetDefaultSelected(SelectionEvent event) {
	}

	public void widgetSelected(SelectionEvent event) {
		// Exit the application or go back to the main screen
		 if (event.widget == cmdExit){
			 destroy();
			 application.exit();
		}else if(event.widget == btnMainScn){
			 destroy();
			 application.changeScreen(Application.RACE_SCREEN, bActive, iWhichCountry, iWhichSchedule, 0);
		}
	}
	

}
