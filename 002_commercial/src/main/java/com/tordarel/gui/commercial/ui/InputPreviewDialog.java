package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.CommercialGUIPlugin;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Dialog showing the input preview below a toolbar.
 * <p>
 * Does not use the default accept/cancel buttons at the bottom of the dialog.
 */
public class InputPreviewDialog extends DockablePreviewDialog {

	/**
	 * Closed when this preview window is closed from its title bar.
	 */
	private AutomatonEditor source;
	/**
	 * Supplies both the preview control and the toolbar actions.
	 */
	private AutomatonChecker content;
	
	public InputPreviewDialog(Shell parentShell, AutomatonEditor source, AutomatonChecker content) {
		super(parentShell, "Input Preview");
		this.source = source;
		this.content = content;
	}

	@Override
	protected IDialogSettings getDialogSettings2() { 
		// The plugin's shared settings. The base class keeps a section per concrete dialog class
		// beneath them.
		return CommercialGUIPlugin.getSharedInstance().getDialogSettings(); 
	} 

	@Override
	public void onClose() {
		source.close();
	}


	//
	//  Dialog extensions.
	//

	@Override
	protected Control createContents(Composite parent) {
		// Overriding createContents rather than createDialogArea means the button bar is never
		// created, so only the toolbar and the preview appear.
		Composite result = new Composite(parent, SWT.NONE);
		result.setLayout(new GridLayout(1, true));
		result.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		addToolBar(result);
		
		// Created after the toolbar, so the one-column grid places it below the toolbar, where it
		// takes the remaining space.
		Control contentControl = content.createControl(result);
		contentControl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		return result;
	}

	/**
	 * Inserts the action bar to control the preview.
	 */
	private void addToolBar(Composite parent) {
		final ToolBar bar = new ToolBar(parent, SWT.FLAT | SWT.RIGHT | SWT.HORIZONTAL);

		// add actions
		content.fillToolBar(bar);
		// The content's actions are added first, so Close always comes last on the bar.
		super.addCloseItem(bar);
	}

}
