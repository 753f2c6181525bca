package formula.screen;

import formula.application.Application;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Splash screen.
 */
public class Splash 
{
	private Shell shlSplash; 
	
	private Shell shell = null;
	private Display display = null;
	private Application app;
	private Image imgSplash;
		
	/**
	 * Class constructor.
	 */
	public Splash (Display display, Shell shell, Application app)
	{
		this.shell = shell;
		this.display = display;
		this.app = app;
	}
	
	/**
	 * Open splash window
	 */
	public void launch()
	{
		InputStream imageStream = getClass().getResourceAsStream("/splash.png"); 		
		if (imageStream != null) 
		{              
			imgSplash = new Image(shell.getDisplay(), imageStream);
			try 
			{
				imageStream.close();
			} catch (IOException ex) {}
		}
		// A missing splash.png leaves imgSplash null, so a dark red placeholder is drawn instead,
		// as wide as the screen minus 50 pixels and half its height.
		if(imgSplash == null)
		{
			Rectangle screenSize = display.getBounds();
			imgSplash = new Image (display, screenSize.width - 50, screenSize.height/2);
			GC gc = new GC (imgSplash);
			gc.setBackground (display.getSystemColor (SWT.COLOR_DARK_RED));
			gc.fillRectangle (imgSplash.getBounds ());
			gc.drawText ("Splash Screen", 0, 5);
			gc.dispose ();
		}
	
		//open splash on top to avoid other windows to overlap
		shlSplash = new Shell(shell, SWT.ON_TOP);
		shlSplash.addPaintListener(new PaintListener() 
		{
			public void paintControl(PaintEvent e) 
			{
				e.gc.drawImage(imgSplash, 0,0);
			}
		});
		
		//set the splash at the center of the screen
		Rectangle splashRect = shlSplash.getBounds();
		Rectangle displayRect = display.getBounds();
		// Centering uses the shell's own default bounds, because no size is set on it before this
		// point; a 360-wide display and a 200-wide shell give x = 80.
		int x = (displayRect.width - splashRect.width)/2;
		int y = (displayRect.height - splashRect.height)/2;
		shlSplash.setLocation(x, y);
		
		shlSplash.open();
		
			
		//schedule the closing of the splash screen on the ui thread,
		//after the pending events so that the splash is drawn first
		display.asyncExec(new Runnable()
		{

			public void run() 
			{
				try 
				{
					// This sleep runs on the UI thread, so no events are handled for the three
					// seconds the splash stays up.
					Thread.sleep(3000);
				} catch (InterruptedException e) {}
				
				shlSplash.close();
				
				//when the splash has closed, we can open the starting window of the appli
				imgSplash.dispose();
				// The main shell is made visible only after the splash is closed and its image
				// released, because the paint listener draws imgSplash until then.
				shell.setVisible(true);
				app.changeScreen(Application.MAIN_SCREEN, false, 0, 0, 0);
			}
			
		});
	
	}
	
}
