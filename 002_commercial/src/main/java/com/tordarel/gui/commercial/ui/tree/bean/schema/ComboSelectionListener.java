/*
 * Applies the combo's current text to the cell editor's element through its editing support as
 * soon as an entry is picked; default selection (pressing Enter) takes the same path.
 */
package com.tordarel.gui.commercial.ui.tree.bean.schema;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class ComboSelectionListener implements SelectionListener {

	final TypeChoiceCellEditor editor;
	final CCombo combo;
	
	ComboSelectionListener(TypeChoiceCellEditor editor, CCombo combo) {
		this.editor = editor;
		this.combo = combo;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		editor.editingSupport.applyEdit(editor.element, combo.getText());
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}
	
}
