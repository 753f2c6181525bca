/*
 * Shows a fixed list of product names: setPage adds a Back command, one label per name stacked
 * down the shell, and a shell paint listener that draws the top bar image and the title. Back runs
 * destroy, which disposes the labels, command, font and image and removes the listener, then
 * returns to the preference screen.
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class Product implements SelectionListener
{
	private Shell shell;
	private Application app;
	
	private Command cmdBack;
	
	private Label[] lblProduct;
	
	private Image imgTopBar;
	// Drawn on the shell itself, so destroy takes it off again.
	private PaintListener plTitle;
	private Font fTitle;
	
	/**
	 * Sets both the label count and the loops in setPage and destroy; it matches the seven switch
	 * cases, and any index past them would get an empty label.
	 */
	private int MAX_PRODUCT = 7;
	
	public Product(Application app, Shell s)
	{
		this.app = app;
		shell = s;
	}
	
	private void addTopBarItem()
	{
		InputStream imageStream = getClass().getResourceAsStream("/F1-UI/grey-gradient.png");
		if (imageStream != null)
		{
			imgTopBar = new Image(shell.getDisplay(), imageStream);
			try
			{
				imageStream.close();
			}
			catch (IOException e1)
			{
				// do nothing
			}
		}
		
		fTitle = new Font(shell.getDisplay(), new FontData("Arial", 9, SWT.BOLD));
		shell.addPaintListener(plTitle = new PaintListener(){
			
			public void paintControl(PaintEvent e) 
			{
				if (imgTopBar != null)
					e.gc.drawImage(imgTopBar, 0, 0, 320, 90, 0, 0, 320, 45);

				e.gc.setFont(fTitle);
				
				e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
				e.gc.drawText("Product", 50, 10, SWT.DRAW_TRANSPARENT);
			}
			
		});
	}
	
	public void setPage()
	{
		cmdBack = new Command(shell, Command.BACK, 0);
		cmdBack.setText("Back");
		cmdBack.addSelectionListener(this);
		
		// Labels are 50 px high and placed at y = 50, 100, … 350 for the seven products.
		lblProduct = new Label[MAX_PRODUCT];
		
		String strProduct = null;
		int iPosY = 50;
		for (int i=0;i<MAX_PRODUCT;i++)
		{
			switch (i)
			{
				case 0:strProduct = "English Premier League Live!";break;
				case 1:strProduct = "French Ligue 1 Live!";break;
				case 2:strProduct = "German Bundesliga Live!";break;
				case 3:strProduct = "Italian Serie A Live!";break;
				case 4:strProduct = "Spanish Primera Liga Live!";break;
				case 5:strProduct = "Spot It! Pro Edition";break;
				case 6:strProduct = "F1 2009";break;
				default: strProduct = "";
			}
			
			lblProduct[i] = new Label(shell, SWT.NONE);
			lblProduct[i].setText(strProduct);
			lblProduct[i].setSize(300, 50);
			lblProduct[i].setLocation(10, iPosY);
			
			iPosY += 50;
		}
		
		// The title painter is added last, after the labels exist.
		addTopBarItem();
	}
	/**
	 * The paint listener is removed before fTitle is disposed, so no later shell paint uses the
	 * freed font.
	 */
	private void destroy()
	{
		cmdBack.dispose();
		shell.removePaintListener(plTitle);
		fTitle.dispose();
		if (imgTopBar != null)
		{
			imgTopBar.dispose();
			imgTopBar = null;
		}
		// Runs over MAX_PRODUCT entries, every one of which setPage filled.
		for (int i=0;i<MAX_PRODUCT;i++)
		{
			lblProduct[i].dispose();
		}
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {}

	/**
	 * Back returns to the Preference screen.
	 */
	public void widgetSelected(SelectionEvent e) 
	{
		if (e.widget == cmdBack)
		{
			destroy();
			app.changeScreen(Application.PREFERENCE_SCREEN, false, 0, 0, 0);
		}
	}

}
