package com.j6.j2me.ui;

import org.eclipse.swt.widgets.Composite;

/**
 * A composite with a vertical scroll bar that shows its content control and scrolls it. Desktop
 * SWT's own scrolled composite does the work.
 */
public class ScrolledComposite extends org.eclipse.swt.custom.ScrolledComposite {

	public ScrolledComposite(Composite parent, int style) {
		super(parent, style);
	}
}
