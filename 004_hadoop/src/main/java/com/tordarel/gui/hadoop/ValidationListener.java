/*
 * Recomputes a properties page's error message whenever a watched text changes or a widget is
 * selected; all three callbacks do the same thing. It reads the page's form, dirty flag and
 * message text directly through package-visible fields.
 */
package com.tordarel.gui.hadoop;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.aldetec.util.string.StringUtils;

class ValidationListener implements ModifyListener, SelectionListener {

	final HadoopConnectionPropertiesPage owner;

	ValidationListener(final HadoopConnectionPropertiesPage owner) {
		this.owner = owner;
	}

	/**
	 * A form error takes precedence. Otherwise, a dirty page whose message text widget is null or
	 * empty reports "View is empty"; otherwise the error is cleared with null.
	 */
	private void updateErrorMessage() {
		String error = owner.form.validate();
		if (!StringUtils.isEmpty(error)) {
			owner.setErrorMessage(error);
		} else if (owner.dirty && (owner.messageText == null || StringUtils.isEmpty(owner.messageText.getText()))) {
			owner.setErrorMessage("View is empty");
		} else {
			owner.setErrorMessage(null);
		}
	}

	/**
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	@Override
	public void modifyText(ModifyEvent e) {
		updateErrorMessage();
	}

	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		updateErrorMessage();
	}

	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		updateErrorMessage();
	}

}
