package com.tordarel.gui.hadoop;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Class disposing the hint font of the owning painter.
 */
class HadoopConnectionDisposeListener implements DisposeListener {
	
	final HintTextPainter owner;
	
	HadoopConnectionDisposeListener(HintTextPainter owner) {
		this.owner = owner;
	}

	/**
	 * SWT fonts are not freed with their widget. The owner's hintFont must not be used once this
	 * has run.
	 */
	@Override
	public void widgetDisposed(DisposeEvent e) {
		owner.hintFont.dispose();
	}
}
