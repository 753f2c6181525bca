/*
 * Shows an on-top child shell painted with a resource image, or with a generated dark-green
 * placeholder when that image is absent. The shell is centred on the display and given a Back
 * command. setPage builds everything and must run before Back can fire, because destroy uses the
 * command, image and shell it creates. Selecting Back tears the pieces down and asks the
 * Application to switch to the preference screen.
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
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class AboutUs implements SelectionListener {
	private Shell shell;
	private Shell shlAbout;
	private Application app;
	private Display display;
	private Command cmdBack;
	private Image imgAbout;
	
	public AboutUs(Display display,Shell shell,Application app){
		this.app = app;
		this.shell = shell;
		this.display = display;
	}
	
	public void setPage(){
		// The lookup yields null when the resource is absent, which leaves imgAbout null and
		// triggers the placeholder below.
		InputStream imageStream = getClass().getResourceAsStream("/aboutus.png");
		if (imageStream != null) {
			imgAbout = new Image(shell.getDisplay(), imageStream);
			try {
				imageStream.close();
			} catch (IOException e1) {}
		}
		
		// The placeholder is the display width minus 50 by half the display height. For example, a
		// 240x320 display gives 190x160.
		if(imgAbout == null) {
			Rectangle screenSize = display.getBounds();
		    imgAbout = new Image(display, screenSize.width - 50,
					screenSize.height / 2);
		    GC gc = new GC(imgAbout);
			gc.setBackground(display.getSystemColor(SWT.COLOR_DARK_GREEN));
			gc.fillRectangle(imgAbout.getBounds());
			gc.drawText("Splash Screen", 0, 5);
			gc.dispose();
		}
		
		shlAbout = new Shell(shell, SWT.ON_TOP);
		// The listener reads the imgAbout field at each paint, so it draws whichever image is
		// current.
		shlAbout.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				e.gc.drawImage(imgAbout, 0, 0);
			}
		});

		Rectangle aboutRect = shlAbout.getBounds();
		Rectangle displayRect = display.getBounds();
		// This centres the shell on the display. For example, a 240-wide display and a 100-wide
		// shell give x = 70.
		int x = (displayRect.width - aboutRect.width) / 2;
		int y = (displayRect.height - aboutRect.height) / 2;
		shlAbout.setLocation(x, y);
		shlAbout.open();
		
		cmdBack = new Command(shlAbout, Command.BACK, 0);
		cmdBack.setText("Back");
		cmdBack.addSelectionListener(this);

	}
	
	/**
	 * Frees the command and the image, then closes the shell.
	 */
	private void destroy(){
		cmdBack.dispose();
		
		if(imgAbout!=null)
			imgAbout.dispose();
		imgAbout = null;
		shlAbout.close();
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		if(e.widget == cmdBack) {
			destroy();
			app.changeScreen(Application.PREFERENCE_SCREEN, false, 0, 0, 0);
		} 

	}
}
