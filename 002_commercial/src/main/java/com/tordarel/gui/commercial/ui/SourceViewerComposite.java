/*
 * Shows the checker's source text in a read-only, monospaced, unwrapped text viewer with a label
 * below giving the caret position or the selected range. The text is read once when the controls
 * are built and again on each updateText call. Mouse, key and selection handlers on the text
 * widget are constructed with this composite. The composite creates its own monospace font and
 * disposes it together with itself.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.utils.FontUtils;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Displays source of the generated Automaton CTL.
 * 
 *
 */
class SourceViewerComposite extends Composite {

	TextViewer textViewer = null;
	private Label positionLabel = null;
	private Font font = null;
	
	final AutomatonChecker checker;

	/**
	 * Constructor.
	 * @param checker The source.
	 * @param parent The parent composite.
	 */
	public SourceViewerComposite(AutomatonChecker checker, Composite parent) {
		super(parent, SWT.NONE);
		this.checker = checker;
		setLayout(new GridLayout(1, false));
		createControls(this);
	}
	
	/**
	 * Reloads the source text and updates the position label.
	 */
	final void updateText() {
		// The text widget may already be disposed; the document is then left alone and only the
		// status refresh runs, which checks its own label.
		if (textViewer != null && !textViewer.getTextWidget().isDisposed()) {
			textViewer.setDocument(new Document(checker.getSourceText()));
		}
		updateStatus();
	}
	
	private void createControls(Composite parent) {
		textViewer = new TextViewer(parent, SWT.MULTI
				| SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		textViewer.getControl().setLayoutData(
				new GridData(SWT.FILL, SWT.FILL, true, true));

		// The font is kept in a field because SWT widgets do not dispose fonts set on them, so
		// dispose must release it.
		textViewer.getTextWidget().setFont(font = FontUtils.createMonospaceFont());
		textViewer.setEditable(false);
		textViewer.getTextWidget().setWordWrap(false);
		textViewer.setDocument(new Document(checker.getSourceText()));

		positionLabel = new Label(parent, SWT.NONE);
		positionLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		updateStatus();

		textViewer.getTextWidget().addMouseListener(new AnyMouseHandler(this));
		textViewer.getTextWidget().addKeyListener(new KeyHandler(this));
		textViewer.getTextWidget().addSelectionListener(new SelectionHandler(this));
	}
	
	@Override
	public void dispose() {
		if (font != null) {
			font.dispose();
		}

		super.dispose();
	}

	private static String formatPosition(TextViewer viewer, int offset) {
		// Turns a character offset into a 1-based line and column: offset 12 on a line starting at
		// offset 10, the second line, gives "2 : 3".
		int line = viewer.getTextWidget().getLineAtOffset(offset);
		int column = offset - viewer.getTextWidget().getOffsetAtLine(line);
		return (line + 1) + " : " + (column + 1);
	}

	final void updateStatus() {
		if (positionLabel != null && !positionLabel.isDisposed()) {
			int selectionLength = 0;
			Point selection = textViewer.getTextWidget().getSelection();

			if (selection != null) {
				// The selection point holds start and end offsets, so y - x is the selected
				// character count; e.g. 5 to 9 gives a suffix of " [4]".
				selectionLength = selection.y - selection.x;
			}

			StringBuilder sb = new StringBuilder();
			if (selectionLength > 0) {
				sb
					.append(formatPosition(textViewer, selection.x))
					.append(" - ")
					.append(formatPosition(textViewer, selection.y));
				sb
					.append(" [")
					.append(selectionLength)
					.append("]");
			} else {
				sb.append(formatPosition(textViewer, textViewer.getTextWidget().getCaretOffset()));
			}
			positionLabel.setText(sb.toString());
		}
	}
	
}
