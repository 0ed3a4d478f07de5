/*
 * Builds a one-column grid with a flat toolbar above an OverviewComposite that fills the remaining
 * space. The overview adds its own toolbar items first, then an Undock push button is appended and
 * handled by UndockSelectionListener. refresh only delegates to the overview.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;
import com.tordarel.gui.utils.IconRegistry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Shows the state machine overview together with a toolbar that offers undocking it into a new window.
 */
public class UndockToolbarComposite extends Composite {
	private StateMachineModel model;
	private OverviewComposite viewer;
	private ToolItem undockItem;
	Applicable host;

	public UndockToolbarComposite(Composite parent, StateMachineModel model, Applicable pHost) {
		super(parent, SWT.NONE);
		this.model = model;
		host = pHost;
		createLayout();
		// Must come after createLayout, because the overview it refreshes is created there.
		refresh();
	}
	
	private Composite createLayout(){
		setLayout(new GridLayout(1, false));
		// Created before the overview, so the toolbar sits above it in the grid.
		final ToolBar tlb = new ToolBar(this, SWT.FLAT | SWT.RIGHT | SWT.HORIZONTAL);
		viewer = new OverviewComposite(this, model);
		viewer.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		createUndockItem(tlb);
		return this;
	}
	
	private ToolBar createUndockItem(ToolBar tlb){
		// The overview must already exist here. Its items are added first, so Undock ends up last
		// on the toolbar.
		viewer.createToolBar(tlb);
        undockItem = new ToolItem(tlb, SWT.PUSH);
        undockItem.setText("Undock");
        undockItem.setImage(IconRegistry.getImage("icons/exportapp_wiz-16.gif"));
        undockItem.setToolTipText("Open the overview in a new window");
        undockItem.addSelectionListener(new UndockSelectionListener(this));
        return tlb;
	}
	
    public void refresh(){
    	viewer.refresh();
    }

}
