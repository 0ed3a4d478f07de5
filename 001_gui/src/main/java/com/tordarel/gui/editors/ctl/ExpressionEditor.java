/*
 * Source viewer for one CTL expression that checks the expression with the engine's compiler.
 * Every text change, and every document set through the two-argument setDocument, runs validate().
 * validate() places the expression into the EditorSnippet's full source and compiles that source
 * against the provider's current input and output records and the graph. The snippet then filters
 * the messages back onto the expression. Change listeners are called afterwards even when nothing
 * was compiled, so they can read getErrorMessages.
 */
package com.tordarel.gui.editors.ctl;

import com.tordarel.gui.model.ETLGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aldetec.ctl.TLCompiler;
import org.aldetec.metadata.DataRecordMetadata;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextListener;
import org.eclipse.jface.text.TextEvent;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Editor of a CTL expression. The expression is compiled inside the source of its
 * {@link EditorSnippet} on every change; the messages that concern it are kept for
 * {@link #getErrorMessages()} before the change listeners are told.
 */
public class ExpressionEditor extends SourceViewer {

	private final IMetadataProvider metadataProvider;
	private final ETLGraph graph;
	private final String charset;
	private EditorSnippet snippet;
	/**
	 * Starts empty and is reset to empty at the start of each validation, so it never holds
	 * messages about an earlier text.
	 */
	private List errorMessages = Collections.EMPTY_LIST;
	private final List<ITextListener> changeListeners = new ArrayList<ITextListener>();
	private final boolean validating;

	/**
	 * Creates the editor.
	 * 
	 * @param parent the parent control
	 * @param expression the initial text
	 * @param charsetSource source of the charset to compile with, or null to use the given one
	 * @param editable whether the text may be edited
	 * @param metadataProvider the records the expression reads and writes
	 * @param graph the graph the expression belongs to
	 * @param validate whether the expression is compiled on every change
	 * @param style SWT style of the text
	 * @param charset the charset to compile with
	 */
	public ExpressionEditor(Composite parent, String expression, ValueSource charsetSource, boolean editable, IMetadataProvider metadataProvider,
			ETLGraph graph, boolean validate, int style, String charset) {
		super(parent, null, style | SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		this.metadataProvider = metadataProvider;
		this.graph = graph;
		// The charset source is read once, here, so later changes to its value are not seen.
		this.charset = charsetSource != null ? charsetSource.getValue() : charset;
		configure(new SourceViewerConfiguration());
		setEditable(editable);
		// A null expression is shown as an empty text.
		setDocument(new Document(expression == null ? "" : expression)); //$NON-NLS-1$
		// Assigned after the first document is set, and the text listener is added after it too,
		// so the initial text is not compiled until a later change or setDocument call.
		validating = validate;
		addTextListener(new ITextListener() {
			@Override
			public void textChanged(TextEvent event) {
				validate();
			}
		});
	}

	/**
	 * Shows the given document and compiles it.
	 */
	@Override
	public void setDocument(IDocument document, IAnnotationModel annotationModel) {
		super.setDocument(document, annotationModel);
		validate();
	}

	/**
	 * Adds a listener told after each change, once the change is compiled.
	 */
	public void addChangeListener(ITextListener listener) {
		changeListeners.add(listener);
	}

	/**
	 * Sets the source the expression is compiled in; null compiles nothing.
	 */
	public void setEditorSnippet(EditorSnippet snippet) {
		this.snippet = snippet;
	}

	/**
	 * @return the compiler's messages about the expression ({@code org.aldetec.ctl.ErrorMessage}), empty when it compiles
	 */
	public List getErrorMessages() {
		return errorMessages;
	}

	private void validate() {
		errorMessages = Collections.EMPTY_LIST;
		// Compiles only when validation is on, a snippet is set and a document exists; otherwise
		// the messages stay empty.
		if (validating && snippet != null && getDocument() != null) {
			snippet.setModifiableExpression(getDocument().get());
			// Records are read again on each change, so the next compile sees the provider's
			// current metadata; empty port indexes become null array entries.
			DataRecordMetadata[] in = (DataRecordMetadata[]) metadataProvider.getInMetadata().toEngineMetadataList().toArray(new DataRecordMetadata[0]);
			DataRecordMetadata[] out = (DataRecordMetadata[]) metadataProvider.getOutMetadata().toEngineMetadataList().toArray(new DataRecordMetadata[0]);
			// Without a graph, the compiler gets null in its place.
			TLCompiler compiler = new TLCompiler(graph == null ? null : graph.createTransformationGraphForCompiler(), in, out, charset);
			compiler.setTabSize(1);
			// The snippet turns the messages about its full source into messages about the
			// expression alone.
			errorMessages = snippet.filterErrorMessages(compiler.validate(snippet.getFullSource()));
		}
		for (ITextListener listener : changeListeners) {
			// Listeners get a null event; they learn only that the text changed and that the
			// messages are current.
			listener.textChanged(null);
		}
	}
}
