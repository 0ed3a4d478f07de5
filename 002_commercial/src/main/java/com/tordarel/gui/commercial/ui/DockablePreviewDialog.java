package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.utils.IconRegistry;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Preview dialog which calls a callback when its shell is closed.
 */
public abstract class DockablePreviewDialog extends Dialog {
	
	/**
	 * Applied in configureShell, which runs when the shell is created, after the constructor.
	 */
	private String title;

	public DockablePreviewDialog(Shell parentShell, String title) {
		super(parentShell);
		setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.RESIZE | SWT.TOOL);
		this.title = title;
	}
	
	/** Make dialog title configurable. */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title);
	}

	/**
	 * @return  the settings under which this dialog's section is kept
	 */
	protected abstract IDialogSettings getDialogSettings2();

	/**
	 * Bounds are kept under a section named after the concrete subclass, so each subclass
	 * remembers its own size and position.
	 */
	@Override
	protected IDialogSettings getDialogBoundsSettings() { 
		IDialogSettings settings = getDialogSettings2();
		IDialogSettings section = settings.getSection(getClass().getCanonicalName());
		if (section == null) {
			section = settings.addNewSection(getClass().getCanonicalName());
		}
		return section; 
	}

	/** Callback before the shell is closed. */ 
	public abstract void onClose();

	/**
	 * Runs when the window is closed from its title bar. onClose is called first, while the shell
	 * still exists.
	 */
	@Override
	protected void handleShellCloseEvent() {
		onClose();
		close();
	}


	//
	//  Dialog extensions.
	//

	protected ToolBar addCloseItem(ToolBar bar) {
		// Appends a Close push item to the bar and returns the same bar. Clicks are handled by
		// CloseSelectionAdapter.
		ToolItem closeItem = new ToolItem(bar, SWT.PUSH);
		closeItem.setText("Close"); //$NON-NLS-1$
		closeItem.setImage(IconRegistry.getImage("icons/close_view-16.gif")); //$NON-NLS-1$
		closeItem.setToolTipText("Close the window and dock the preview"); //$NON-NLS-1$
		closeItem.addSelectionListener(new CloseSelectionAdapter(this, bar));
		
		return bar;
	}

}
