/*
 * Hosts an AutomatonEditor built over a StateMachineModel in a resizable modal dialog and decides
 * on OK which side is kept: the editor's state view or its transform source. okPressed first syncs
 * the source. When the model is not empty it asks the user to pick states or source, then checks
 * the chosen side for validity and lets invalid data be saved only on request. Closing through the
 * window frame goes through a Save / Don't Save / Cancel prompt. The dialog's size is remembered
 * in the plugin's dialog settings.
 */
package com.tordarel.gui.commercial.jface.dialogs;

import com.tordarel.gui.commercial.CommercialGUIPlugin;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;
import com.tordarel.gui.commercial.ui.AutomatonEditor;
import com.tordarel.gui.utils.IconRegistry;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ComplexDataReaderDialog extends TitleAreaDialog {

	private StateMachineModel model;
	
	private String title;
	private String text;
	private boolean showSelector;
	
	AutomatonEditor editor;
	
	public ComplexDataReaderDialog(Shell parentShell, String title, StateMachineModel model, boolean showSelector) {
		super(parentShell);
		this.title = title;
		this.model = model;
		// Shell style must be set before the shell is created; MIN, MAX and RESIZE let the editor
		// area grow.
		setShellStyle(SWT.PRIMARY_MODAL | SWT.MAX | SWT.MIN | SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
		setTitleImage(IconRegistry.getImage("icons/readers/ComplexDataReader-64x64.png"));
		editor = new AutomatonEditor(model);
		this.showSelector = showSelector;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite dialogArea = (Composite) super.createDialogArea(parent);
		dialogArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		setTitle(title);

		editor.createControl(dialogArea);
		if (showSelector) {
			editor.showSelector();
		}
		
        applyDialogFont(dialogArea);
		dialogArea.layout();
		return dialogArea;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("ComplexDataReader Configuration");
	}

	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		IDialogSettings settings= CommercialGUIPlugin.getSharedInstance().getDialogSettings();
		// One section per dialog class, created on first use, so JFace can restore this dialog's
		// last size and position.
		IDialogSettings section= settings.getSection(this.getClass().getCanonicalName());
		if (section == null)
			section= settings.addNewSection(this.getClass().getCanonicalName());
		return section;
	}

	public String getText() {
		return text;
	}
	
	@Override
	protected void okPressed() {
		
		if (!editor.isSourceSelected()) {
			editor.refreshSource();
		}
		editor.syncSource();
		
		boolean sourceValid;
		// Starts at 1 ("Use source"), so an empty model skips the question and is validated from
		// the source only.
		int choice = 1;
		
		if (!model.isEmptyModel()) {
			MessageDialog duplicateDialog = new MessageDialog(getShell(),
					"Not synchronized", null, "Transform source not synchronized with states. Choose states or source.",
					MessageDialog.QUESTION, new String[] {"Use states", "Use source", "Cancel"}, 2);
			choice = duplicateDialog.open();
		}
		
		switch (choice) {
		case 0:
			sourceValid = model.isValid();
			break;
		case 1:
			sourceValid = editor.evaluateSource().isEmpty();
			break;
		// Cancel, or closing the question without pressing a button, returns here and leaves the
		// dialog open.
		default:
			return;
		}
		
		if (!sourceValid) {
			String message = "The configuration contains errors. Save anyway?";
			MessageDialog invalidConfigurationDialog = new MessageDialog(getShell(),
					"Error", null, message, MessageDialog.ERROR, new String[] {"Yes", "No"}, 1); 
			if (invalidConfigurationDialog.open() != 0) {
				return;
			}			
		}
		
		switch (choice) {
		// Only the "Use states" choice calls markEmpty on the model before the dialog closes.
		case 0:
			model.markEmpty();
			break;
		case 1:
		default:
			break;
		}
		
		super.okPressed();
	}
	
	@Override
	protected void handleShellCloseEvent() {
		String message = "There are unsaved changes in the transformation. Do you want to save them?";
		MessageDialog duplicateDialog = new MessageDialog(getShell(), "Unsaved Changes", null,
				message, MessageDialog.QUESTION,
				new String[] {"Save", "Don't Save", "Cancel"}, 2);
		int open = duplicateDialog.open();
		// Don't Save (1) closes without saving. Save (0) runs the OK path, which can still keep
		// the dialog open. Cancel or any other result does nothing.
		if (open == 1) {
			super.handleShellCloseEvent();
		} else if (open == 0) {
			okPressed();
		}
	}
}
