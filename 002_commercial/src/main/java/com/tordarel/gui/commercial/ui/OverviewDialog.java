package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.CommercialGUIPlugin;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Dialog hosting an overview panel of the editor's model. Closing it always calls apply on the
 * editor.
 */
public class OverviewDialog extends DockablePreviewDialog {

	static final int TIMER_INTERVAL = 1000;
	
	private AutomatonEditor editor;
	OverviewComposite overview;
	
	public 
	OverviewDialog(Shell parent, AutomatonEditor editor) {
		super(parent, "Overview");
		
		this.editor = editor;
	}	

	@Override
	protected IDialogSettings getDialogSettings2() {
		return CommercialGUIPlugin.getSharedInstance().getDialogSettings();
	}

	@Override
	public void onClose() {
		editor.apply();
	}

	@Override
	protected Control
	createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		
		composite.setLayout(new GridLayout(1, true));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		final ToolBar toolbar = new ToolBar(composite, SWT.FLAT | SWT.RIGHT | SWT.HORIZONTAL);

		// With no editor only an empty toolbar is built: no panel, no close item and no refresh
		// timer.
		if (editor != null) {
			overview = new OverviewComposite(composite, editor.model);

			overview.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			
			// Must follow creation of overview, because the addCloseItem override calls into
			// it.
			this.addCloseItem(toolbar);

			final Display display = Display.getCurrent();
			// The first refresh runs TIMER_INTERVAL (1000 ms) after the contents are built.
			display.timerExec(TIMER_INTERVAL, new RefreshTimerTask(this, display));
		}

		return composite;
	}
	
	@Override
	protected ToolBar
	addCloseItem(ToolBar toolbar) {
		// Panel tools go in first, so the inherited close item ends up after them.
		overview.createToolBar(toolbar);

		super.addCloseItem(toolbar);

		return toolbar;
	}

}
