package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.gui.commercial.jface.dialogs.EmailMappingDialog;
import com.tordarel.gui.jface.viewers.CommonDialogCellEditor;
import com.tordarel.gui.model.primitive.ExString;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.aldetec.metadata.DataRecordMetadata;

/**
 * A CellEditor that opens the <code>EmailMappingDialog</code>.
 * <p>
 * The value of this <code>CellEditor</code> is a String holding mapping definition produced by 
 * <code>EmailMappingDialog</code>.
 * </p>
 */
public class MappingCellEditor extends CommonDialogCellEditor {

	String expression;
	DataRecordMetadata inMetadata, outMetadata;

	/**
	 * Creates a new cell editor.
	 * 
	 * @param parent The parent Composite
	 * @param inMetadata The input metadata
	 * @param outMetadata The output metadata
	 * @param expression	Expression
	 * @param valueLabelProvider ILabelProvider used for label of dialog cell editor
	 */
	public MappingCellEditor(Composite parent, ILabelProvider valueLabelProvider,
			   DataRecordMetadata inMetadata, DataRecordMetadata outMetadata, String expression) {
		// The edited value is an ExString.
		super(parent, ExString.class, valueLabelProvider);
		this.outMetadata = outMetadata;
		this.inMetadata = inMetadata;
		this.expression = expression;
	}

	/**
	 * Opens the Dialog Box. Returns a new value for the cell, based
	 * on the user's actions in the Dialog Box.
	 */
	protected Object openDialogBox(Control cellEditorWindow) {
		// The dialog starts from the expression given at construction, not from the current cell
		// value.
		EmailMappingDialog dlg = new EmailMappingDialog(cellEditorWindow.getShell(), inMetadata, outMetadata, expression);
		dlg.open();
		// Cancel returns null instead of the current value.
		if (dlg.getReturnCode() == Window.OK) {
			return new ExString(dlg.getMappingString());
		} else {
			return null;
		}
	}
}
