/*
 * Shows the preference menu: setPage puts About Us and Product buttons and a Back command on the
 * shell, and adds a shell paint listener that draws the top bar image and the title.
 * widgetSelected runs destroy, which disposes those widgets, removes the listener and frees the
 * font and image, then calls changeScreen for the chosen screen.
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
import org.eclipse.swt.widgets.Shell;

public class Preference implements SelectionListener
{
	private Button btnAboutUs;
	private Button btnProduct;
	
	private Command cmdBack;
	
	private Shell shell;
	private Application app;
	
	/**
	 * Stays null if the resource is missing, and the painter then draws only the title.
	 */
	private Image imgTopBar = null;
	// Drawn on the shell itself, so destroy takes it off again.
	private PaintListener plTitle;
	private Font fTitle;
	
	public Preference (Application app, Shell s)
	{
		shell = s;
		this.app = app;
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
		
		// Created here and disposed in destroy once the painter is removed.
		fTitle = new Font(shell.getDisplay(), new FontData("Arial", 9, SWT.BOLD));
		shell.addPaintListener(plTitle = new PaintListener(){
			
			public void paintControl(PaintEvent e) 
			{
				if (imgTopBar != null)
					e.gc.drawImage(imgTopBar, 0, 0, 320, 90, 0, 0, 320, 45);

				e.gc.setFont(fTitle);
				
				e.gc.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
				e.gc.drawText("Preference", 50, 10, SWT.DRAW_TRANSPARENT);
			}
			
		});
	}
	/**
	 * Widgets go straight on the shell, below the 45 px band the title painter draws.
	 */
	public void setPage()
	{
		btnAboutUs = new Button(shell, SWT.PUSH);
		btnAboutUs.setText("About Us");
		btnAboutUs.setSize(250, 40);
		btnAboutUs.setLocation(10, 50);
		btnAboutUs.addSelectionListener(this);
		
		btnProduct = new Button(shell, SWT.PUSH);
		btnProduct.setText("Product");
		btnProduct.setSize(250, 40);
		btnProduct.setLocation(10, 100);
		btnProduct.addSelectionListener(this);
		
		cmdBack = new Command(shell, Command.BACK, 0);
		cmdBack.setText("Back");
		cmdBack.addSelectionListener(this);
		
		addTopBarItem();
	}
	
	/**
	 * The paint listener is removed before the font is disposed, so the shell stops using fTitle
	 * before it is freed.
	 */
	private void destroy()
	{
		btnAboutUs.dispose();
		btnProduct.dispose();
		cmdBack.dispose();
		shell.removePaintListener(plTitle);
		fTitle.dispose();
		if (imgTopBar != null)
		{
			imgTopBar.dispose();
			imgTopBar = null;
		}
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {}

	/**
	 * Each branch disposes first, then hands the shell to the next screen. Back goes to the main
	 * screen.
	 */
	public void widgetSelected(SelectionEvent e) 
	{
		if (e.widget == btnAboutUs)
		{
			destroy();
			app.changeScreen(Application.ABOUT_US_SCREEN, false, 0, 0, 0);
		}
		else if (e.widget == btnProduct)
		{
			destroy();
			app.changeScreen(Application.PRODUCT_SCREEN, false, 0, 0, 0);
		}
		else if (e.widget == cmdBack)
		{
			destroy();
			app.changeScreen(Application.MAIN_SCREEN, false, 0, 0, 0);
		}
	}

}
