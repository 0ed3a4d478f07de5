/*
 * Offers one radio button per type page, in list order, and getSelectedPage maps the checked
 * button back to the page at the same index. The page list and the button array must keep the same
 * length and order.
 */
package com.tordarel.gui.wizard.lookupTable;

import com.tordarel.gui.editors.GraphEditor;

import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * First page of the New lookup table wizard: a button for each lookup table type.
 */
class LookupTypeSelectionPage extends WizardPage {

	private final List<EditLookupTablePage> pages;
	private final Button[] buttons;

	LookupTypeSelectionPage(List<EditLookupTablePage> pages) {
		super("lookupType", GraphEditor.getResources().createText("LookupTypeSelectionPage.Title", "Lookup table type").toString(), null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		this.pages = pages;
		this.buttons = new Button[pages.size()];
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new Button(composite, SWT.RADIO);
			buttons[i].setText(pages.get(i).getSelectButtonText().toString());
			// The first type is preselected, so the page is complete whenever there is at least
			// one type.
			buttons[i].setSelection(i == 0);
		}
		setPageComplete(buttons.length > 0);
		setControl(composite);
	}

	/**
	 * @return the page of the type chosen
	 */
	EditLookupTablePage getSelectedPage() {
		// Works only after createControl has filled the buttons; if no button is checked it
		// returns null, which the wizard treats as having no next page.
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].getSelection()) {
				return pages.get(i);
			}
		}
		return null;
	}
}
