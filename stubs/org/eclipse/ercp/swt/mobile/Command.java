/*
 * Stand-in for eSWT's mobile command (a softkey), which no package registry serves. Each command
 * shows as a push button in a row along the bottom of its parent's shell, under the screens, and
 * a click reaches the selection listeners with the command itself as the event's widget.
 */
package org.eclipse.ercp.swt.mobile;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class Command extends Item {

	public static final int GENERAL = 1;

	public static final int BACK = 6;

	public static final int EXIT = 7;

	/** Height of the softkey row at the bottom of the shell. */
	private static final int BAR_HEIGHT = 40;

	private Shell shell;

	private Button btnKey;

	public Command(Control parent, int type, int priority) {
		super(parent.getShell(), SWT.NONE);
		shell = parent.getShell();
		btnKey = new Button(shell, SWT.PUSH);
		btnKey.setData(Command.class.getName(), this);
		btnKey.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				notifyListeners(SWT.Selection, new Event());
			}
		});
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				btnKey.dispose();
				layoutBar();
			}
		});
		layoutBar();
	}

	public void setText(String strText) {
		super.setText(strText);
		btnKey.setText(strText);
	}

	public void addSelectionListener(SelectionListener listener) {
		addTypedListener(listener, SWT.Selection);
	}

	/**
	 * Shares the bottom row of the shell out among its commands, in the order they were made.
	 */
	private void layoutBar() {
		if (shell.isDisposed()) {
			return;
		}
		Control[] children = shell.getChildren();
		int iCount = 0;
		for (int i = 0; i < children.length; i++) {
			if (children[i].getData(Command.class.getName()) != null) {
				iCount++;
			}
		}
		Rectangle area = shell.getClientArea();
		int iKey = 0;
		for (int i = 0; i < children.length; i++) {
			if (children[i].getData(Command.class.getName()) != null) {
				children[i].setBounds(area.width * iKey / iCount, area.height - BAR_HEIGHT,
						area.width / iCount, BAR_HEIGHT);
				iKey++;
			}
		}
	}
}
