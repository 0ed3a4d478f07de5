/*
 * Copies the selected tree rows to the system clipboard as tab-separated text, after a header line
 * of column titles, taking each cell's text from the view's label provider.
 */
package com.tordarel.gui.jmx.view;

import com.tordarel.gui.jmx.model.LogColumn;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;

class CopyToClipboardAction extends Action {

	private static final String copyLabel = "Copy to Clipboard";
	private static final String copyTooltip = "Copy selected rows to the clipboard";
	
	private final String lineSeparator = System.getProperty("line.separator");
	
	final JmxView view;

	public CopyToClipboardAction(JmxView view) {
		super();
		this.view = view;
		setText(copyLabel);
		setToolTipText(copyTooltip);
		setImageDescriptor(JmxView.copyIcon);
		// Starts disabled; TreeSelectionListener enables it only while the tree selection is
		// non-empty.
		setEnabled(false);
	}

	@Override
	public void run() {
		// JmxView.buildTree sets the label provider, so this check guards a run before any tree
		// exists.
		if (view.labelProvider != null) {
			IStructuredSelection selection = (IStructuredSelection) view.viewer.getSelection();
			if (!selection.isEmpty()) {
				Clipboard clipboard = new Clipboard(view.display);

				StringBuilder builder = new StringBuilder();
				for (LogColumn column : view.model.getColumns()) {
					builder.append(column.title).append('\t'); //$NON-NLS-1$
				}
				builder.append(lineSeparator);

				for (Object obj : selection) {
					for (int i = 0; i < view.model.getColumnCount(); i++) {
						
						String text = view.labelProvider.getColumnText(obj, i);
						
						// A null cell, such as a phase's columns after the first, becomes an empty
						// field, but its tab is still written so columns line up. For two columns
						// and one row, the text is title1, tab, title2, tab, newline, cell1, tab,
						// cell2, tab, newline.
						if (text != null) {
							builder.append(text);
						}
						
						builder.append('\t'); //$NON-NLS-1$
					}
					builder.append(lineSeparator);
				}

				TextTransfer textTransfer = TextTransfer.getInstance();
				clipboard.setContents(new Object[] { builder.toString() }, new Transfer[] { textTransfer });
			}
		}
	}

}
