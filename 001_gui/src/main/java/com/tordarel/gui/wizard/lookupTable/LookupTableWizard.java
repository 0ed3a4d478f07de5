/*
 * Runs the lookup-table dialog in one of two modes, depending on whether a table is passed.
 * Editing shows only the page of the table's type, filled with the table's properties. Creating
 * shows a type-choice page and then one page per registered type, sorted by priority. Finishing
 * copies the current page's properties into the existing table, or has the chosen type build a new
 * table under a free id and adds it to the graph.
 */
package com.tordarel.gui.wizard.lookupTable;

import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.LookupTable;
import com.tordarel.gui.plugin.lookup.LookupTablePlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;

/**
 * Creates a lookup table of a registered type, or edits one, through the type's
 * {@link EditLookupTablePage}.
 */
public class LookupTableWizard extends Wizard {

	private final ETLGraph graph;
	private final LookupTable table;
	private final List<EditLookupTablePage> pages = new ArrayList<EditLookupTablePage>();
	private LookupTypeSelectionPage selectionPage;

	/**
	 * @param table the table to edit, null for a new one
	 */
	public LookupTableWizard(ETLGraph graph, LookupTable table) {
		this.graph = graph;
		this.table = table;
		setWindowTitle(GraphEditor.getResources().createText("LookupTableWizard.Title", "Lookup table").toString()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void addPages() {
		if (table != null) {
			EditLookupTablePage page = LookupTablePlugin.getPlugin(table.getType()).createEditLookupTablePage(graph);
			page.setProperties(table.getPropertiesAsProperties());
			pages.add(page);
		} else {
			for (LookupTablePlugin plugin : LookupTablePlugin.getPlugins()) {
				EditLookupTablePage page = plugin.createEditLookupTablePage(graph);
				page.setProperties(new java.util.Properties());
				pages.add(page);
			}
			// Sorted before the selection page is built, so its button order matches the page list
			// it indexes into.
			pages.sort(Comparator.comparingInt(EditLookupTablePage::getPriority));
			selectionPage = new LookupTypeSelectionPage(pages);
			addPage(selectionPage);
		}
		for (EditLookupTablePage page : pages) {
			addPage(page);
		}
	}

	/**
	 * Makes no page yet: the dialog makes each page when it is shown and grows to fit it.
	 */
	@Override
	public void createPageControls(Composite pageContainer) {
	}

	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		// Type pages have no next page, so the flow is at most two steps.
		return page == selectionPage ? selectionPage.getSelectedPage() : null;
	}

	@Override
	public boolean canFinish() {
		// Finish stays disabled on the type-choice page and on any type page that is not complete.
		return getContainer().getCurrentPage() instanceof EditLookupTablePage && getContainer().getCurrentPage().isPageComplete();
	}

	private String createLookupTableId() {
		int i = 0;
		// Counts up from 0 to the first free id; e.g. with LookupTable0 and LookupTable1 taken it
		// returns LookupTable2.
		while (graph.getLookupTable("LookupTable" + i) != null) { //$NON-NLS-1$
			i++;
		}
		return "LookupTable" + i; //$NON-NLS-1$
	}

	@Override
	public boolean performFinish() {
		EditLookupTablePage page = (EditLookupTablePage) getContainer().getCurrentPage();
		if (table != null) {
			// Keys the table has but the page no longer holds are set to null before the page's
			// properties are applied, so keys removed on the page are cleared on the table too.
			for (String name : table.getPropertiesAsProperties().stringPropertyNames()) {
				if (!page.getProperties().containsKey(name)) {
					table.setPropertyValue(name, null);
				}
			}
			table.setPropertiesFromProperties(page.getProperties());
		} else {
			graph.addLookupTable(page.getPlugin().createLookupTable(createLookupTableId(), page.getProperties()));
		}
		return true;
	}
}
