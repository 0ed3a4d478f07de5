/*
 * Modal dialog for editing an object structure (schema) for a class and then generating a schema
 * from it. A stored schema string, if there is one, is parsed into the starting structure of a
 * SchemaEditor. The editor's validity sets the dialog's error message and, unless the dialog is
 * read-only, the starting enabled state of OK. Pressing OK runs schema generation through a
 * progress loader and keeps the resulting pair. getValue then returns the generated string, or the
 * stored one if nothing was generated. Closing the shell with unsaved changes asks whether to
 * save, discard or cancel.
 */
package com.tordarel.gui.commercial.jface.dialogs;

import com.tordarel.commons.utils.Pair;
import com.tordarel.commons.utils.StringUtils;
import com.tordarel.gui.GuiPlugin;
import com.tordarel.gui.commercial.ui.tree.bean.schema.SchemaEditor;
import com.tordarel.gui.editors.tree.reader.SchemaGeneratorDialog;
import com.tordarel.gui.utils.IconRegistry;
import com.welvatec.tordarel.component.tree.bean.schema.generator.PropertyResolutionStrategy;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject;
import com.welvatec.tordarel.component.tree.bean.schema.util.SchemaObjectReader;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class BeanIntrospectorDialog extends SchemaGeneratorDialog {
	
	public static final String EDITOR_TITLE = "Object Introspector";
	
	public static final int INITIAL_HEIGHT = 250;
	public static final int INITIAL_WIDTH  = 350;

	private String title;
	/**
	 * Set only when generation in okPressed succeeds. It stays null when generation failed or
	 * never ran, and then getValue returns the stored string.
	 */
	private Pair generatedSchema; // If not null, there was no cancelling
	private String schemaString;
	private String classPath; // Class path
	private URL classUrl;
	
	/**
	 * When true, createContents leaves the OK button's enabled state untouched.
	 */
	boolean readOnly;
	
	SchemaEditor structureEditor;
	/**
	 * Read by handleShellCloseEvent to decide whether closing must ask for confirmation first.
	 */
	boolean hasUnsavedChanges = false;
	
	PropertyResolutionStrategy resolutionStrategy;
	
	public BeanIntrospectorDialog(Shell shell, String title, String schemaString, String classPath, URL classUrl, boolean readOnly, PropertyResolutionStrategy resolutionStrategy) {
		super(shell);
		
		// SHELL_TRIM gives a resizable shell with a title and close box. PRIMARY_MODAL blocks
		// input to the parent shell while this dialog is open.
		setShellStyle(SWT.SHELL_TRIM | SWT.PRIMARY_MODAL);
		setTitleImage(IconRegistry.getImage("icons/tordarel32.gif"));
		
		this.title = title;
		this.resolutionStrategy = resolutionStrategy;
		this.schemaString = schemaString;
		this.classPath = classPath;
		this.classUrl = classUrl;
		this.readOnly = readOnly;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite)super.createDialogArea(parent);
		area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	    
		setTitle(title);
		SchemaObject structure = null;
		// A null or empty stored string leaves structure null, so the editor starts with no
		// structure.
		if (!StringUtils.isEmpty(schemaString)) {
			try {
				structure = SchemaObjectReader.readFromString(schemaString);
			} catch (Exception e) {
				MessageDialog.openError(getShell(), "Unexpected Exception", "Failed to read stored object structure.\n\n" + e);
				GuiPlugin.logErrorMessage("Failed to read stored object structure", e);
			}
		}
		structureEditor = new SchemaEditor(structure, classPath, classUrl);
		structureEditor.buildControl(area);
		// The listener is added only after the control is built, so edits reach the dialog from
		// then on.
		structureEditor.addModifyListener(new DialogTextListener(this));
		area.layout();
		
		// Set the initial message based on the editor state
		updateMessage();
				
		return area;
	}

	/**
	 * Updates the message of this dialog according to the validity of the editor.
	 */
	final void updateMessage() {
		if (structureEditor.isValid()) {
			// A null message clears any error shown earlier.
			setMessage(null);
		} else {
			setMessage(structureEditor.getErrorMessage(), IMessageProvider.ERROR);
		}
	}

	/**
	 * Returns the generated value, or the stored one if nothing was generated.
	 */
	public String getValue() {
		// Nothing was generated, either because OK was never pressed or because generation failed,
		// so the value passed to the constructor is returned.
		if (generatedSchema == null) {
			return schemaString;
		}
		// The first element of the pair holds the schema text; the cast expects generateSchema to
		// have put a String there.
		return (String)generatedSchema.getFirst();
	}

	/**
	 * Returns the generated schema.
	 */
	public Pair getGeneratedSchema() {
		return generatedSchema;
	}
	
	@Override
	protected Control createContents(Composite parent) {
		// Buttons exist only after super.createContents returns, so the OK state can only be set
		// afterwards.
		Control contents = super.createContents(parent);
		
		if (!readOnly) {
			getButton(IDialogConstants.OK_ID).setEnabled(structureEditor.isValid());
		}
		
		return contents;
	}
	
	/**
	 * Overriding in this package makes getButton callable by other classes of the same package.
	 */
	@Override
	protected Button getButton(int id) {
		return super.getButton(id);
	}

	@Override
	protected void okPressed() {
		try {
			// On success the new pair replaces any earlier one. On failure generatedSchema keeps
			// its previous value.
			generatedSchema = generateSchema(new ProgressPairLoader(this));
		} catch (InvocationTargetException e) {
			try {
				// Rethrowing the wrapped cause lets the error box show the real failure rather
				// than the wrapper; the log still gets the wrapper.
				throw e.getTargetException();
			} catch (Throwable e1) {
				MessageDialog.openError(getShell(), "Unexpected Exception", "Failed to write object structure. Original value will be preserved.\n\n" + e1);
				GuiPlugin.logErrorMessage("Failed to create object structure", e);
			}
		} catch (InterruptedException e) {
			MessageDialog.openError(getShell(), "Unexpected Exception", "Failed to write object structure. Original value will be preserved.\n\n" + e);
			GuiPlugin.logErrorMessage("Failed to create object structure", e);
		}

		// This runs after a failure too, so the dialog closes as OK. On a first failed try
		// generatedSchema is still null, and getValue returns the stored string.
		super.okPressed();
	}

	@Override
	protected void handleShellCloseEvent() {
		if (!hasUnsavedChanges) {
			super.handleShellCloseEvent(); // Ok, close
			return;
		}

		// Index 2, Cancel, is the default button. Closing this box by other means returns neither
		// 0 nor 1, so the dialog stays open.
		MessageDialog messageDialog = new MessageDialog(getShell(), "Unsaved Changes", null, "There are unsaved changes. Do you want to save them?", MessageDialog.QUESTION, new String[] { "Save", "Don't Save", "Cancel" }, 2);
		int result = messageDialog.open();
		// 1 is Don't Save, which closes without generating. 0 is Save, where okPressed generates
		// and then closes. Any other result leaves the dialog open.
		if (result == 1) {
			super.handleShellCloseEvent();
		} else if (result == 0) {
			okPressed();
		}
	}
}
