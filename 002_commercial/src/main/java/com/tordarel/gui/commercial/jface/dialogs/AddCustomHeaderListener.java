/*
 * Lets the user add a user-defined field to an email mapping. A button press opens a text prompt.
 * On OK the entered name is added to the shared mapping model, and the model is handed back to the
 * mapping editor as its source. Cancelling the prompt changes nothing.
 */
package com.tordarel.gui.commercial.jface.dialogs;

import com.tordarel.gui.editors.mapping.modular.MappingEditor;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Display;

/**
 * Listener for addition of a field.
 */
class AddCustomHeaderListener implements SelectionListener {
	private MappingEditor editor;
	private MappingCategoryRoot mappingModel;
	final EmailMappingDialog owner;
	
	public AddCustomHeaderListener(EmailMappingDialog owner, MappingEditor editor, MappingCategoryRoot mappingModel) {
		this.owner = owner;
		this.editor = editor;
		this.mappingModel = mappingModel;
	}
	
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		InputDialog input = new InputDialog(
				Display.getCurrent().getActiveShell(), "", 
				JFaceDialogsMessages.EmailMappingDialog_add_custom_header_dialog_label, "", null);
		
		// Only an OK return adds the field. The text is passed on exactly as typed, with no check
		// here.
		if (input.open() == Window.OK) {
			mappingModel.addUserField(input.getValue());
			// The same model object goes back to the editor after the change, so the editor works
			// from the updated field list.
			editor.setSourceModel(mappingModel);
		}
	}

}
