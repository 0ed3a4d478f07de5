/*
 * Shows a resizable dialog with a label, an optional filter text and a table of elements. It
 * records the chosen elements whenever the table selection changes, so they can be read after the
 * dialog closes. The setters must be called before the dialog opens, since createDialogArea reads
 * the fields then. Subclasses call createList once per list, and every list writes the same
 * selectedElements, so the list whose selection changed last decides the result.
 */
package com.tordarel.gui.dialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Chooses one or more elements of a list, optionally narrowed by a filter text.
 */
public class SelectionListDialog extends Dialog {

	private final String title;
	private final String label;
	/**
	 * Handed to the viewer as its input; with the default content provider, either a list or an
	 * array works.
	 */
	private Object elements;
	private IStructuredSelection initialSelection = StructuredSelection.EMPTY;
	private boolean multiSelection;
	private boolean filterVisible;
	private IStructuredContentProvider contentProvider = new ArrayContentProvider();
	/**
	 * Replaced on every selection change; empty until a list is made.
	 */
	private List<?> selectedElements = new ArrayList<Object>();

	/**
	 * @param parentShell the parent
	 * @param title title of the dialog
	 * @param label text above the list
	 */
	public SelectionListDialog(Shell parentShell, String title, String label) {
		super(parentShell);
		this.title = title;
		this.label = label;
		// Adds resizing to the default shell style.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		createList(area, label, elements, new LabelProvider(), multiSelection);
		return area;
	}

	/**
	 * Adds a filter text, when visible, and a list of the elements, selected as given at the start.
	 * @return the list
	 */
	protected TableViewer createList(Composite parent, String text, Object input, ILabelProvider labelProvider, boolean multi) {
		new Label(parent, SWT.NONE).setText(text);
		// Made before the table so that the layout puts it above the table.
		final Text filter = filterVisible ? new Text(parent, SWT.BORDER | SWT.SEARCH) : null;
		final TableViewer viewer = new TableViewer(parent, SWT.BORDER | SWT.V_SCROLL | (multi ? SWT.MULTI : SWT.SINGLE));
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Starting size of the table; the grid data lets it grow with the dialog.
		data.heightHint = 250;
		data.widthHint = 300;
		viewer.getControl().setLayoutData(data);
		viewer.setContentProvider(contentProvider);
		viewer.setLabelProvider(labelProvider);
		viewer.setInput(input);
		// Called after setInput so the elements to select are already in the table.
		viewer.setSelection(initialSelection);
		if (filter != null) {
			filter.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			// Each keystroke filters the table again.
			filter.addModifyListener(e -> viewer.refresh());
			viewer.addFilter(new ViewerFilter() {
				@Override
				public boolean select(Viewer v, Object parentElement, Object element) {
					// Keeps elements whose label contains the filter text, ignoring case; an empty
					// filter keeps them all.
					return labelProvider.getText(element).toLowerCase().contains(filter.getText().toLowerCase());
				}
			});
		}
		// Copied on each change so the result outlives the table's disposal.
		viewer.addSelectionChangedListener(e -> selectedElements = viewer.getStructuredSelection().toList());
		// Takes the start selection in case the user changes nothing.
		selectedElements = viewer.getStructuredSelection().toList();
		return viewer;
	}

	/**
	 * @param elements the elements to choose from
	 */
	public void setElements(List<?> elements) {
		this.elements = elements;
	}

	/**
	 * @param selection the elements selected at the start
	 */
	public void setInitialSelection(IStructuredSelection selection) {
		this.initialSelection = selection;
	}

	/**
	 * @param multiSelection whether several elements can be chosen
	 */
	public void setMultiSelection(boolean multiSelection) {
		this.multiSelection = multiSelection;
	}

	/**
	 * @param contentProvider the content provider of the lists
	 */
	public void setContentProvider(IStructuredContentProvider contentProvider) {
		this.contentProvider = contentProvider;
	}

	/**
	 * @param filterVisible whether a filter text narrows the list
	 */
	public void setFilterVisible(boolean filterVisible) {
		this.filterVisible = filterVisible;
	}

	/**
	 * @return the elements chosen
	 */
	public List<?> getSelectedElements() {
		// Gives the list as last recorded, which stays readable after the dialog has closed.
		return selectedElements;
	}
}
