package com.tordarel.gui.commercial.ui;

import com.tordarel.commons.utils.StringUtils;
import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.utils.IconRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.aldetec.ctl.ErrorLocation;
import org.aldetec.ctl.ErrorMessage;
import org.aldetec.util.property.RefResFlag;

/**
 * Tabbed editor for a state machine model. Tab order is fixed: Input (optional), States, Overview
 * (optional), one tab per state, Selector, Source.
 */
public class AutomatonEditor implements Closeable, Applicable, Resettable, AutomatonListener, IndexListener
{
	StateMachineModel model;

	private CTabFolder tabFolder;
	
	private CTabItem statesTab;
	private CTabItem inputTab;
	private CTabItem overviewTab;
	private CTabItem[] stateTabs;
	private CTabItem selectorTab;
	private CTabItem sourceTab;
	
	private UndockableToolComposite inputPanel;
	private StateEditor statesPanel;
	private UndockToolbarComposite overviewPanel;
	private TransitionEditor[] stateEditors;
	private PrefixSelectorPanel selectorPanel;
	private SourceEditor sourcePanel;
	
	// Currently selected tab
	private CTabItem currentTab;

	private AutomatonChecker automatonChecker;
	
	private List tabItems = new ArrayList();
	
	public AutomatonEditor(StateMachineModel model) 
	{
		this.model = model;
		this.automatonChecker = new AutomatonChecker(model);
	    
		stateTabs = new CTabItem[0];
		stateEditors = new TransitionEditor[0];
	}

	/** Whether the input preview is shown as a tab rather than in a dialog. */
	private boolean inputEnabled = true;

	private boolean hasInput()
	{
		return automatonChecker.isInputAvailable() && inputEnabled;
	}
	
	/** Whether the overview is shown as a tab rather than in a dialog. */
	private boolean overviewEnabled = true;

	private boolean hasOverview()
	{
		return overviewEnabled;
	}
	
	/**
	 * Must count the same tabs in the same order as refreshTabs assigns them. For example, with
	 * input available, overview shown and 3 states: 1 + 1 + 1 + 3 + 2 = 8.
	 */
	private int computeTabCount()
	{
		int count = 0;
		
		if(hasInput())
			count++;
		
		// The States tab is always present.
		count++;
		
		if(hasOverview())
			count++;
		
		count += model.getStates().size();
		
		// Selector and Source tabs.
		count += 2;
		
		return count;
	}
	
	/**
	 * Adjusts the number of existing tab items to the expected count and assigns their titles.
	 * 
	 * @return the number of tabs
	 */
	private int refreshTabs()
	{
		int expectedTabCount = computeTabCount();
		
		// Items are reused by position; only the surplus at the end is disposed.
		while(expectedTabCount < tabItems.size()) {
			((CTabItem)tabItems.get(tabItems.size() - 1)).dispose();
			tabItems.remove(tabItems.size() - 1);
		}
		
		while(expectedTabCount > tabItems.size())
			tabItems.add(new CTabItem(tabFolder, SWT.NONE));
		
		// Clears all error icons. State tabs get theirs back through onChanged below.
		for(Iterator it = tabItems.iterator(); it.hasNext(); ) 
			((CTabItem)it.next()).setImage(null);
		
		int idx = 0;
	    
		if(hasInput()) {
		    inputTab = (CTabItem)tabItems.get(idx++);
		    inputTab.setText("Input");
		    inputTab.setToolTipText("Preview of the input data");
		}
		else
			inputTab = null;

		statesTab = (CTabItem)tabItems.get(idx++);
		statesTab.setText("States");
		statesTab.setToolTipText("List of automaton's states");
	    
		if(hasOverview()) {
		    overviewTab = (CTabItem)tabItems.get(idx++);
		    overviewTab.setText("Overview");
		    overviewTab.setToolTipText("Graphical overview of the automaton");
		}
		else
			overviewTab = null;

	    int stateCount = model.getStates().size();
	    
	    // Snapshot of the state slice, replaced on every refresh. Older arrays must not be kept.
	    stateTabs = (CTabItem[])tabItems.subList(idx, idx + stateCount).toArray(new CTabItem[stateCount]);
	    idx += stateCount;

	    selectorTab = (CTabItem)tabItems.get(idx++);
	    selectorTab.setText("Selector");
	    selectorTab.setToolTipText("Data matching transition rules");
		
	    sourceTab = (CTabItem)tabItems.get(idx++);
	    sourceTab.setText("Source");
	    sourceTab.setToolTipText("Full CTL source of state automaton");
		
		for(int i = 0; i < stateCount; i++) {
			stateTabs[i].setText(stateTabTitle(i));
			stateTabs[i].setToolTipText(model.describeStateAt(i));
			// Re-validates state i and sets or clears its error icon.
			onChanged(i); // refresh error state
		}
		
		tabFolder.update();
		
		return expectedTabCount;
	}

	/**
	 * Recreated lazily whenever the panel was disposed, for example after close moved the preview
	 * to a dialog.
	 */
	private UndockableToolComposite getInputPanel() 
	{
		if(inputPanel == null || inputPanel.isDisposed())
			inputPanel = new UndockableToolComposite(tabFolder, automatonChecker, this);
		
		return inputPanel;
	}

	private PrefixSelectorPanel getSelectorPanel() 
	{
		if(selectorPanel == null || selectorPanel.isDisposed())
			selectorPanel = new PrefixSelectorPanel(tabFolder, model);
		
		return selectorPanel;
	}

	private SourceEditor getSourcePanel() 
	{
		if(sourcePanel == null || sourcePanel.isDisposed())
			sourcePanel = new SourceEditor(tabFolder, model, this);
		
		return sourcePanel;
	}
	
	/**
	 * Must run before any other method, since they all use tabFolder.
	 */
	public Control createControl(Composite parent)
	{
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayoutData(new GridData(GridData.FILL_BOTH));
		panel.setLayout(new GridLayout(1, false));
		    
	    tabFolder = new CTabFolder(panel, SWT.TOP | SWT.MULTI);
	    tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
	    tabFolder.setSimple(false);
	    
	    tabFolder.addSelectionListener(new ActionSelectionListener(this));
		
		
		// Sized to the current state count. refreshTabs replaces stateTabs with the real items.
		stateTabs = new CTabItem[model.getStates().size()];
		stateEditors = new TransitionEditor[model.getStates().size()];

		refreshTabs();
		
		// Add the Overview tab and fill it with controls
		overviewTab.setControl(getOverviewPanel());
		
		// selectTab fires the selection listener, so the States panel gets installed as a
		// selection side effect.
		selectTab(statesTab);
		
		return panel;
	}
	
	public void showSelector()
	{
		selectTab(selectorTab);
	}
	
	/** Creates the editor for the given state if needed. */
	private void ensureStateEditor(int index)
	{
		if(stateEditors[index] == null || stateEditors[index].isDisposed())
			stateEditors[index] = new TransitionEditor(tabFolder, model, index, this);
	}
	
	/**
	 * Title is "$" plus the position, plus " name" when a name is set. Position 2 named "start"
	 * gives "$2 start"; with an empty name it gives "$2".
	 */
	private String stateTabTitle(int index) 
	{
		MetadataEntry state = model.getStates().get(index);
		String name = StringUtils.isEmpty(state.name) ? "" : (" " + state.name);
	    return "$" + state.position + name;
	}
	
	
	/**
	 * Refreshes the tabs and disposes all state editors.
	 */
	private void rebuildTabs()
	{
		// Tabs are refreshed first so the editor array below is reallocated to the new state
		// count. That keeps editor indices aligned with stateTabs.
		refreshTabs();
		
		// Dispose all existing state editors
		for(int index = 0; index < stateEditors.length; index++) {
			if(stateEditors[index] != null) {
				stateEditors[index].dispose();
				stateEditors[index] = null;
			}
		}
		
		stateEditors = new TransitionEditor[model.getStates().size()];
        tabFolder.update();
	}
	
	
	/**
	 * Runs on every tab change, whether from a user click or from selectTab. Edits typed in the
	 * Source tab are pulled before leaving it. The first pass installs the control, the second
	 * refreshes its data.
	 */
	final void onTabSelected() 
	{	 
		// fetch pending edits from the source tab before leaving it
		if(currentTab == sourceTab) {
			getSourcePanel().pullSourceChanges();
		}
		
		this.currentTab = tabFolder.getSelection();
		
		// Init the controls in the new tab
		if(currentTab == inputTab) { // input tab
			inputTab.setControl(getInputPanel());
		} 
	    else if(currentTab == statesTab) { // states tab
    		statesTab.setControl(getStatesPanel());
	    }
	    else if(currentTab == overviewTab) { // overview tab
		    overviewTab.setControl(getOverviewPanel());
	    }
	    else if(currentTab == selectorTab) { // selector tab
		    selectorTab.setControl(getSelectorPanel());
	    }
	    else if(currentTab == sourceTab) { // source tab
		    sourceTab.setControl(getSourcePanel());
	    }
		else {
			// State tabs are matched by identity. An unknown tab gives -1 and nothing is
			// installed.
			int index = Arrays.asList(stateTabs).indexOf(currentTab);
			if(index >= 0) {
				ensureStateEditor(index);
				currentTab.setControl(stateEditors[index]);
			}
		}
		
		// Update data in the current tab
	    if(currentTab == sourceTab) { // source tab
	    	getSourcePanel().refreshFromStates();
	    } 
	    else if(currentTab == statesTab) {
	    	getStatesPanel().refreshSelections();
    	} 
	    else if(currentTab == selectorTab) { // selector tab
		    // Already created by getSelectorPanel in the first pass, so not null here.
		    selectorPanel.refreshViews();
	    } 
	    else if(currentTab == overviewTab) { // overview tab
		    getOverviewPanel().refresh();
	    }
	    else {
	    	for(int index = 0; index < stateTabs.length; index++) {
	    		if(currentTab == stateTabs[index]) {
	    			ensureStateEditor(index);
	    		}
	    	}
	    }
	   
	}

	
	/**
	 * index must be within the current stateTabs array.
	 */
	public void selectState(int index) 
	{
		selectTab(stateTabs[index]);
	}
	
	
	/**
	 * Keeps the States panel when it is the visible tab, so its control is not disposed while
	 * shown. Rebuilds the tabs, then reloads the source from the model.
	 */
	public void reset() 
	{
		// dispose the cached states panel unless it is currently shown
		if(currentTab != statesTab && statesPanel != null) {
			statesPanel.dispose();
			statesPanel = null;
		}
		
		// Rebuild the state tabs
		rebuildTabs();
		
		for(int i = 0; i < stateTabs.length; i++)
			onChanged(i); // refresh error state
		
		getSourcePanel().reloadModel();
	}
	
	
	public boolean isSourceSelected()
	{
		return currentTab == sourceTab;
	}
	
	public void refreshSource() 
	{
		getSourcePanel().refreshFromStates();
	}

	/**
	 * Shows the error icon when validating state index fails and clears it otherwise. index must
	 * be within stateTabs.
	 */
	public void onChanged(int index) 
	{
		stateTabs[index].setImage(model.validateExpression(new ErrorLocationItem(this, index)) ? null : IconRegistry.getImage("icons/error.gif"));
	}
	
	
	private UndockToolbarComposite getOverviewPanel()
	{
		if(overviewPanel == null || overviewPanel.isDisposed())
			overviewPanel = new UndockToolbarComposite(tabFolder, model, this);
		
		return overviewPanel;
	}
	
	
	private StateEditor getStatesPanel() {
		if(statesPanel == null || statesPanel.isDisposed())
			statesPanel = new StateEditor(tabFolder, model, this);
		
		return statesPanel;
	}
	
	
	/**
	 * Toggles the overview between a tab and a dialog. Tabs are refreshed first, so when turning
	 * it off overviewTab is already null. The panel is disposed before the dialog opens.
	 */
	public void apply() 
	{
		overviewEnabled = !overviewEnabled;
		
		refreshTabs();
		
		// Selecting fires the listener, which installs a fresh overview panel.
		if(hasOverview()) {
			selectTab(overviewTab);
		}
		else {
			onTabSelected();  // updates the current tab

			// dispose of the contents and open in a dialog
			overviewPanel.dispose();
			overviewPanel = null;
			
			OverviewDialog preview = new OverviewDialog(Display.getCurrent().getActiveShell(), this);
			preview.create();
			preview.open();
		}
	}

	
	/**
	 * Toggles the input preview between a tab and a dialog. Does nothing when no input is
	 * available.
	 */
	public void close() {
		if(automatonChecker.isInputAvailable()) {
			inputEnabled = !inputEnabled;
			
			refreshTabs();
			
			if(hasInput())
				selectTab(inputTab);
			else {
				onTabSelected();  // updates the current tab

				// dispose of the contents and open in a dialog
				inputPanel.dispose();
				inputPanel = null;
				
				InputPreviewDialog preview = new InputPreviewDialog(Display.getCurrent().getActiveShell(), this, automatonChecker);
				preview.create();
				preview.open();
			}
		}  
	}
	
	/**
	 * Sets the provided item visible and notifies selection listeners.
	 * 
	 * @param tab tab to select
	 */
	private void selectTab(CTabItem tab) {
		// Programmatic setSelection sends no SWT.Selection event. The event is fired by hand so
		// the registered listener runs as if the user clicked.
		tabFolder.setSelection(tab);
		tabFolder.notifyListeners(SWT.Selection, null);
	}
	
	/**
	 * Regenerates the source before jumping to the output of state, then shows the Source tab.
	 */
	public void onSelected(int state) 
	{
		getSourcePanel().refreshFromStates();
		getSourcePanel().gotoNextOutput(state);
		selectTab(sourceTab);
	}
	
	
	public void showError(ErrorMessage error) 
	{
		ErrorLocation location = error.getLocation();
		// The tab is selected first, since selecting it refreshes the source text. The range is
		// set afterwards so it is not lost.
		selectTab(sourceTab);
		// Lines and columns count from 1; the end column is inclusive.
		IDocument document = getSourcePanel().document;
		try {
			int offset = document.getLineOffset(location.getBeginLine() - 1) + location.getBeginColumn() - 1;
			int end = document.getLineOffset(location.getEndLine() - 1) + location.getEndColumn();
			getSourcePanel().selectRange(offset, end - offset);
		} catch (BadLocationException e) {
			// a location outside the text selects nothing
		}
	}
	
	public void syncSource() 
	{
		// Fetch pending edits from the source panel
		getSourcePanel().pullSourceChanges();
	}
	
	
	public List evaluateSource() 
	{
		// Validates the editor text as resolved by ExString for the component with
		// SPEC_CHARACTERS_OFF, and returns the validation result list.
		ExString src = new ExString(getSourcePanel().getSourceText(), model.getComponent());
		return model.validateCtl(src.getValue(RefResFlag.SPEC_CHARACTERS_OFF));
	}

}
