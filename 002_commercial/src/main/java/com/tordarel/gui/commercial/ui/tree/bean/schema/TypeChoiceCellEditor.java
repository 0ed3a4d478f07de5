/*
 * Extends the shared combo cell editor for one element of the given editing support. After the
 * base class has built the control, a ComboSelectionListener that gets both this editor and the
 * combo is attached, so each choice reaches it.
 */
package com.tordarel.gui.commercial.ui.tree.bean.schema;

import com.tordarel.gui.ComboCellEditorBase;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Combo of the kinds of a node of the structure editor; a choice applies at once.
 */
class TypeChoiceCellEditor extends ComboCellEditorBase {

	final TypeEditingSupport editingSupport;
	final Object element;

	TypeChoiceCellEditor(TypeEditingSupport editingSupport, Object element) {
		this.editingSupport = editingSupport;
		this.element = element;
	}

	@Override
	protected Control createControl(Composite parent) {
		Control control = super.createControl(parent);
		combo.addSelectionListener(new ComboSelectionListener(this, combo));
		return control;
	}
}
