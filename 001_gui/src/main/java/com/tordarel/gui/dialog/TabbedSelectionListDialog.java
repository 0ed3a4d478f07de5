/*
 * Builds one list per TabDefinition, each on its own tab, through the inherited createList, so all
 * tabs share one selectedElements. Switching tabs applies the shown tab's own selection again to
 * fire its listener, so the chosen elements are those of the tab shown last. getSelectedTabIndex
 * reports that same tab.
 */
package com.tordarel.gui.dialog;

import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Chooses elements of one of several lists, each on a tab; the chosen elements are those of the
 * tab shown at OK.
 */
public class TabbedSelectionListDialog extends SelectionListDialog {

	/**
	 * One tab: its elements and how they are shown and chosen.
	 */
	public static class TabDefinition {
		/**
		 * A list or an array, handed to the dialog's content provider.
		 */
		final Object elements;
		final String label;
		final String title;
		final ILabelProvider labelProvider;
		final boolean multiSelection;
		final boolean disabled;

		/**
		 * @param elements a list or an array of elements
		 * @param label text above the list
		 * @param title title of the tab
		 * @param labelProvider labels of the elements
		 * @param multiSelection whether several elements can be chosen
		 * @param disabled whether the list is shown only
		 */
		public TabDefinition(Object elements, String label, String title, ILabelProvider labelProvider, boolean multiSelection, boolean disabled) {
			this.elements = elements;
			this.label = label;
			this.title = title;
			this.labelProvider = labelProvider;
			this.multiSelection = multiSelection;
			this.disabled = disabled;
		}
	}

	private final List<TabDefinition> tabs;
	private int selectedTabIndex;
	private TabFolder folder;

	/**
	 * @param parentShell the parent
	 * @param title title of the dialog
	 * @param tabs the tabs
	 * @param selectedTabIndex the tab shown at the start
	 * @param initialSelection the elements selected at the start
	 */
	public TabbedSelectionListDialog(Shell parentShell, String title, List<TabDefinition> tabs, int selectedTabIndex, IStructuredSelection initialSelection) {
		// The base label goes unused, since the base list is never built.
		super(parentShell, title, ""); //$NON-NLS-1$
		this.tabs = tabs;
		this.selectedTabIndex = selectedTabIndex;
		// The same start selection is applied to every tab's list.
		setInitialSelection(initialSelection);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Builds its own area instead of calling super.createDialogArea, which would also build
		// the base list.
		Composite area = (Composite) createBaseArea(parent);
		folder = new TabFolder(area, SWT.NONE);
		folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Kept for the tab listener, which selects again in the shown tab's viewer.
		final TableViewer[] viewers = new TableViewer[tabs.size()];
		for (int i = 0; i < tabs.size(); i++) {
			TabDefinition tab = tabs.get(i);
			Composite page = new Composite(folder, SWT.NONE);
			page.setLayout(new GridLayout());
			// Each call overwrites selectedElements with this tab's start selection.
			viewers[i] = createList(page, tab.label, tab.elements, tab.labelProvider, tab.multiSelection);
			// A disabled tab can only be viewed, yet its start selection still counts when it is
			// the tab shown.
			viewers[i].getControl().setEnabled(!tab.disabled);
			TabItem item = new TabItem(folder, SWT.NONE);
			item.setText(tab.title);
			item.setControl(page);
		}
		// selectedTabIndex must lie within the tabs, because the viewers array is indexed with it
		// below.
		folder.setSelection(selectedTabIndex);
		folder.addListener(SWT.Selection, e -> {
			selectedTabIndex = folder.getSelectionIndex();
			// Setting a viewer's own selection fires its selection-changed listener, so
			// selectedElements follows the tab just shown.
			viewers[selectedTabIndex].setSelection(viewers[selectedTabIndex].getSelection());
		});
		// Without this the result would be the last tab's, left over from the loop.
		viewers[selectedTabIndex].setSelection(viewers[selectedTabIndex].getSelection());
		return area;
	}

	private Control createBaseArea(Composite parent) {
		Composite area = new Composite(parent, SWT.NONE);
		area.setLayout(new GridLayout());
		area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Gives the area the dialog font.
		applyDialogFont(area);
		return area;
	}

	/**
	 * @return the index of the tab shown at OK
	 */
	public int getSelectedTabIndex() {
		return selectedTabIndex;
	}
}
