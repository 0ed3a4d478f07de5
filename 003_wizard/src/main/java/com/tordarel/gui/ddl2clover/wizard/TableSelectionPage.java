/*
 * The second wizard page lists the tables of the DDL files chosen on the file page in a check box
 * tree, with select-all and deselect-all buttons. Each time the page is shown, setVisible rebuilds
 * the tree from the file page's current choice. The page counts as complete only while at least
 * one table is checked, and DDLImportWizard reads the result through getSelectedTables.
 */
package com.tordarel.gui.ddl2clover.wizard;

import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.model.GraphMetadata;
import com.tordarel.gui.wizard.FileSelectionPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Second page of the DDL import: the tables of the chosen DDL files in a file/table tree; the
 * checked tables become metadata of the graph.
 */
class TableSelectionPage extends WizardPage {

	private final FileSelectionPage filePage;
	/**
	 * Set in createControl; setVisible, setAllSelections and getSelectedTables all rely on it.
	 */
	CheckboxTreeViewer viewer;

	TableSelectionPage(FileSelectionPage filePage) {
		super("tables", GraphEditor.getResources().createText("TableSelectionPage.Title", "Tables").toString(), null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		this.filePage = filePage;
		// Nothing is checked yet, so the wizard cannot finish before the user picks a table.
		setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		viewer = new CheckboxTreeViewer(composite, SWT.BORDER);
		// The tree spans both grid columns, leaving the next row for the two buttons side by side.
		GridDataFactory.fillDefaults().grab(true, true).span(2, 1).applyTo(viewer.getControl());
		viewer.setContentProvider(new FileTreeContentProvider(this));
		viewer.setLabelProvider(new WorkbenchLabelProvider());
		viewer.addCheckStateListener(event -> {
			// Checking a file checks all its tables: the whole subtree follows the clicked
			// element.
			viewer.setSubtreeChecked(event.getElement(), event.getChecked());
			// Completeness is recomputed on every change, so unchecking the last table disables
			// finishing again.
			setPageComplete(!getSelectedTables().isEmpty());
		});
		Button selectAll = new Button(composite, SWT.PUSH);
		selectAll.setText(GraphEditor.getResources().createText("TableSelectionPage.SelectAll", "Select all").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		selectAll.addSelectionListener(new SelectAllListener(this));
		Button deselectAll = new Button(composite, SWT.PUSH);
		deselectAll.setText(GraphEditor.getResources().createText("TableSelectionPage.DeselectAll", "Deselect all").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		deselectAll.addSelectionListener(new DeselectAllListener(this));
		setControl(composite);
	}

	/**
	 * Shows the tables of the files chosen on the file page.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			List<File> files = new ArrayList<File>();
			for (IFile file : filePage.getSelectedFiles()) {
				// Workspace files are turned into their file-system paths for the tree's File
				// nodes.
				files.add(file.getLocation().toFile());
			}
			// A new root each time drops the earlier checks and cached tables, so changes made on
			// the file page show up after going back and forth.
			viewer.setInput(new FileTreeElement(files));
			// Expanding everything shows each file's tables at once.
			viewer.expandAll();
			// The new tree has nothing checked.
			setPageComplete(false);
		}
		super.setVisible(visible);
	}

	/**
	 * Checks (or unchecks) every file and table.
	 */
	void setAllSelections(boolean selected) {
		// Only the top-level elements of the input, the files, are walked; setSubtreeChecked
		// reaches their tables.
		for (Object file : ((FileTreeContentProvider) viewer.getContentProvider()).getElements(viewer.getInput())) {
			viewer.setSubtreeChecked(file, selected);
		}
		setPageComplete(!getSelectedTables().isEmpty());
	}

	/**
	 * Unchecks every file and table.
	 */
	void deselectAll() {
		setAllSelections(false);
	}

	/**
	 * @return the metadata of the checked tables
	 */
	List<GraphMetadata> getSelectedTables() {
		List<GraphMetadata> tables = new ArrayList<GraphMetadata>();
		for (Object element : viewer.getCheckedElements()) {
			// Checked file nodes carry no table and are skipped, so only tables become metadata.
			if (((FileTreeElement) element).getTable() != null) {
				tables.add(((FileTreeElement) element).getTable());
			}
		}
		return tables;
	}
}
