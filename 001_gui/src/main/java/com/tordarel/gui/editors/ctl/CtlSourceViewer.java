/*
 * Source viewer for editing a whole CTL source: it sets up the text widget and offers helpers to
 * load a document, listen to edits and place the caret. The metadata provider is kept in a field
 * that setMetadataProvider replaces.
 */
package com.tordarel.gui.editors.ctl;

import com.tordarel.gui.model.ETLGraph;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Composite;

/**
 * Viewer of a whole CTL source in a monospaced font.
 */
public class CtlSourceViewer extends SourceViewer {

	private IMetadataProvider metadataProvider;

	/**
	 * Creates the viewer.
	 * 
	 * @param parent the parent control
	 * @param style SWT style of the text
	 * @param metadataProvider the records the source reads and writes
	 * @param graph the graph the source belongs to
	 * @param charset the charset of the source
	 */
	public CtlSourceViewer(Composite parent, int style, IMetadataProvider metadataProvider, ETLGraph graph, String charset) {
		// No vertical ruler is passed, and the given style is extended with a border, multi-line
		// text and both scroll bars.
		super(parent, null, style | SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		this.metadataProvider = metadataProvider;
		configure(new SourceViewerConfiguration());
		// The text font is JFace's shared font resource, so it is not disposed here.
		Font font = JFaceResources.getTextFont();
		getTextWidget().setFont(font);
	}

	/**
	 * Shows the given source in a new document and returns it.
	 */
	public Document loadDocument(String source) {
		Document document = new Document(source);
		// Each load gets a fresh annotation model along with the new document, replacing both from
		// any earlier load.
		setDocument(document, new AnnotationModel());
		return document;
	}

	/**
	 * Adds a listener of the text's changes.
	 */
	public void addModifyListener(ModifyListener listener) {
		getTextWidget().addModifyListener(listener);
	}

	/**
	 * Moves the caret to the given offset and shows it.
	 */
	public void setCaretOffset(int offset) {
		getTextWidget().setCaretOffset(offset);
		// A zero-length range at the offset scrolls the view until the caret is visible.
		revealRange(offset, 0);
	}

	/**
	 * Replaces the records the source reads and writes.
	 */
	public void setMetadataProvider(IMetadataProvider metadataProvider) {
		this.metadataProvider = metadataProvider;
	}
}
