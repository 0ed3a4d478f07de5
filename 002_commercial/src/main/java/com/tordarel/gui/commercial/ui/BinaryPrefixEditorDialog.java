package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.CommercialGUIPlugin;
import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Wraps the PrefixEditor into a dialog. When OK is pressed, the result of
 * PrefixEditor.getPrefixText() is stored and returned by <b>getValue</b>.
 */
class BinaryPrefixEditorDialog extends Dialog {

	/** Editor shown in the dialog area. */ 
	private PrefixEditor editor;
	/** Viewer passed to the editor. */
	private StructuredViewer viewer;
	/** The final, edited value. */
	private Object result = null;

	/**
	 * Key under which the last selected format name is kept in the "initialValues" section.
	 */
	private static final String FORMAT_KEY = "format"; //$NON-NLS-1$

	final PrefixSelectorPanel owner;
	
	/**
	 * Create the dialog.
	 *  
	 * @param owner
	 * @param parentShell
	 * @param viewer  the viewer passed to the editor
	 */
	public BinaryPrefixEditorDialog(PrefixSelectorPanel owner, Shell parentShell, StructuredViewer viewer) { 
		super(parentShell); 
		this.owner = owner;
		this.viewer = viewer;
	} 

	/** Shell can be resized. */
	@Override
	protected void setShellStyle(int newShellStyle) {
		// SWT.RESIZE is OR-ed into the requested bits, so the caller's other style bits are kept.
		super.setShellStyle(newShellStyle | SWT.RESIZE);
	}

	/** Window title. */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Binary Prefix Editor");
	}

	/**
	 * Returns the section named after this class's canonical name, creating it on first use, so
	 * this dialog's settings stay apart from others in the plugin's shared settings.
	 */
	private IDialogSettings getSettingsSection() { 
		IDialogSettings settings = CommercialGUIPlugin.getSharedInstance().getDialogSettings(); 
		IDialogSettings section = settings.getSection(getClass().getCanonicalName());
		if (section == null) {
			section = settings.addNewSection(getClass().getCanonicalName());
		}
		return section; 
	}
	
	/**
	 * Returns the named child of settings, adding an empty one when absent, so callers never get
	 * null.
	 */
	private IDialogSettings getOrCreateSection(IDialogSettings settings, String name) {
		IDialogSettings result = settings.getSection(name); 
		if (result == null) {
			result = settings.addNewSection(name);
		}
		return result;
	}

	/**
	 * JFace persists the shell's size and location in this section and restores them on the next
	 * opening.
	 */
	@Override
	protected IDialogSettings getDialogBoundsSettings() { 
		return getOrCreateSection(getSettingsSection(), "dialogBounds"); //$NON-NLS-1$
	} 

	private IDialogSettings getValuesSettings() {
		return getOrCreateSection(getSettingsSection(), "initialValues");
	}

	/** Hosts the prefix editor and restores the last selected format. */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite result = (Composite) super.createDialogArea(parent);
		GridLayout resultLayout = new GridLayout(1, false);
		result.setLayout(resultLayout);
		
		editor = new PrefixEditor(result, viewer);
		editor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		IDialogSettings initialValues = getValuesSettings();
		// On first use the key is absent and get returns null, which the editor receives as the
		// name.
		editor.selectByName(initialValues.get(FORMAT_KEY)); 
		return result;
	}

	/**
	 * Passes the entry to the editor.
	 * 
	 * @param entry  the entry to show
	 */
	public void setValue(PropertyEntry entry) {
		// Valid only after createDialogArea has run, because editor is null until then.
		editor.showItem(entry);
	}

	@Override
	protected void okPressed() {
		// Read before super.okPressed(), which closes the dialog and disposes the editor's
		// widgets.
		this.result = editor.getPrefixText();
		super.okPressed();
	}

	/** Value stored when OK was pressed. */
	public Object getValue() {
		return this.result;
	}

	/** Stores the selected format before closing. */
	@Override
	public boolean close() {
		// Runs on OK, Cancel and window close alike, so the format is remembered even after a
		// cancel. It must come before super.close() disposes the editor.
		getValuesSettings().put(FORMAT_KEY, editor.getSelectedName()); 
		return super.close();
	}

}
