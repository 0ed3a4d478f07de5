package com.tordarel.gui.commercial.ui;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.text.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import com.tordarel.gui.commercial.jface.viewers.MappingMetadataProvider;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;
import com.tordarel.gui.editors.ctl.CtlSourceViewer;

/**
 * Composite panel containing editor and button panel for state machine source code editing
 */
public class SourceEditor extends Composite {

	/**
	 * Constructor for this panel
	 */
	public SourceEditor(Composite parent, StateMachineModel model, Resettable listener) {
		super(parent, SWT.NONE);
		this.model = model;
		this.listener = listener;
		createEditorPanel().setLayoutData(
				new GridData(SWT.FILL, SWT.FILL, true, true));
		// The model's generated script is loaded and its stamp recorded, so at first the document
		// counts as in sync with the model.
		setSourceText(model.buildScript().toString());
	}

	/**
	 * Creates the source editor panel inside the composit.
	 */
	private Composite createEditorPanel() {
		setLayout(new GridLayout(1, false));
		Composite editorPanel = new Composite(this, SWT.NONE);
		editorPanel.setLayout(new GridLayout(1, false));
		{
			sourceEditor = new CtlSourceViewer(
					editorPanel,
					SWT.NONE,
					new MappingMetadataProvider(model),
					model.getComponent().getGraph(),
					model.getCharset());
			sourceEditor.getControl().setLayoutData(
					new GridData(GridData.FILL, SWT.FILL, true, true));
			createToolBar(editorPanel).setLayoutData(
					new GridData(SWT.CENTER, SWT.END, false, false));
			sourceEditor.addModifyListener(new TextModifyListener(this));
		}
		return editorPanel;
	}

	/**
	 * Creates tool bar.
	 */
	private Composite createToolBar(Composite parent) {
		ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.HORIZONTAL);
		{
			refreshSourceItem = new ToolItem(toolBar, SWT.PUSH);
			refreshSourceItem.setText("Refresh source");
			refreshSourceItem.setToolTipText("Refresh source code from states configuration");
			refreshSourceItem.addSelectionListener(new CompareSelectionAdapter(this, toolBar));

			refreshStatesItem = new ToolItem(toolBar, SWT.PUSH);
			refreshStatesItem.setText("Refresh states");
			refreshStatesItem.setToolTipText("Refresh states configuration from source code");
			refreshStatesItem.addSelectionListener(new ResetSelectionAdapter(this));
		}
		return toolBar;
	}
	
	/**
	 * Updates buttons after a modification to the editor or the model
	 */
	final void updateButtons() {
		// document stays null until setSourceText first assigns it.
		if (document == null)
			return;
		// Refreshing the source is allowed when the model has content or the document has unsynced
		// edits.
		refreshSourceItem.setEnabled(!model.isEmptyModel() || document.getModificationStamp() != lastModificationStamp);
		// refreshing states from source requires the two are different
		refreshStatesItem.setEnabled(document.getModificationStamp() != lastModificationStamp);
	}
	
	/**
	 * Moves the caret of the source editor to the given offset, 0-based
	 * 
	 * @param offset
	 */
	public void moveCaret(int offset) {
		sourceEditor.setCaretOffset(offset);
	}

	/**
	 * Selects the specified range of text in the source editor.
	 * 
	 * @param offset
	 *            start of the selection, 0-based
	 * @param length
	 *            length of the selection
	 */
	public void selectRange(int offset, int length) {
		sourceEditor.setSelectedRange(offset, length);
	}

	/**
	 * Moves the caret of the source editor to the default output
	 * function.
	 * 
	 * @param port
	 *            output port in question
	 */
	public void gotoNextOutput(int port) {
		// The port number is inserted as text, e.g. port 2 matches "nextOutput_2_default"; if
		// nothing matches, the caret goes to offset 0.
		Pattern pattern = Pattern.compile("function\\s*integer\\s*" +
				"nextOutput_" + port + "_default");
		Matcher matcher = pattern.matcher(document.get());
		int caretOffset;
		caretOffset = matcher.find() ? matcher.start() : 0;
		moveCaret(caretOffset);
	}

	/**
	 * Moves the caret of the source editor to the initialState
	 * function.
	 */
	public void gotoInitialState() {
		Pattern pattern = Pattern.compile("function\\s*integer\\s*"
				+ "initialState");
		Matcher matcher = pattern.matcher(document.get());
		int caretOffset = matcher.find() ? matcher.start() : 0;
		moveCaret(caretOffset);
	}

	/**
	 * Moves the caret of the source editor to the finalState
	 * function.
	 */
	public void gotoFinalState() {
		Pattern pattern = Pattern.compile("function\\s*integer\\s*"
				+ "finalState");
		Matcher matcher = pattern.matcher(document.get());
		int caretOffset = matcher.find() ? matcher.start() : 0;
		moveCaret(caretOffset);
	}

	/**
	 * Refresh the source text to match the state model.
	 */
	public void refreshFromStates() {
		if (model.isEmptyModel()) {
			String newSource = model.buildScript().toString();
			if (!newSource.equals(document.get()))
				setSourceText(newSource);
		}
	}

	/**
	 * Sets a new metadata provider for the source editor
	 */
	public void reloadModel() {
		sourceEditor.setMetadataProvider(new MappingMetadataProvider(model));
	}

	void setSourceText(String source) {
		// Loading replaces the document, so the stamp and the metadata provider are renewed with
		// it.
		document = sourceEditor.loadDocument(source);
		lastModificationStamp = document.getModificationStamp();
		sourceEditor.setMetadataProvider(new MappingMetadataProvider(model));
		updateButtons();
	}

	/**
	 * Copies the source edited to the model, and saves the document stamp
	 */
	public void pullSourceChanges() {
		// This operation is only valid if there have been changes
		if (document.getModificationStamp() != lastModificationStamp) {
			// The stamp is recorded after copying, so the document and model count as in sync
			// until the next edit; the buttons are not updated here.
			model.setSource(document.get());
			lastModificationStamp = document.getModificationStamp();
		}
	}

	/**
	 * @return current TordaRel source being edited
	 */
	public String getSourceText() {
		return document.get();
	}

	final void notifyChanged() {
		if (listener != null)
			listener.reset();
	}

	StateMachineModel model;

	private Resettable listener;
	CtlSourceViewer sourceEditor;
	private ToolItem refreshSourceItem;
	private ToolItem refreshStatesItem;
	Document document;
	/**
	 * Document stamp at the last sync with the model; a different current stamp means unsynced
	 * edits.
	 */
	long lastModificationStamp;
}
