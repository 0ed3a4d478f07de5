/*
 * Places a control created by an AutomatonChecker host under a toolbar, in a one-column grid. The
 * constructor stores the host and model and then builds the layout. The toolbar gets the host's
 * items, followed by an Undock button whose handler receives this composite. The host's control
 * fills the rest of the space, and undock hands the request to host.detach.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.utils.IconRegistry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * This composite wraps another composite adding top toolbar allowing to undock it into a shell.
 */
public class UndockableToolComposite extends Composite {

	private AutomatonChecker host;
	Closeable model;
	
	/**
	 * @param host the wrapped object
	 */
	public UndockableToolComposite(Composite parent, AutomatonChecker host, Closeable model) {
		super(parent, SWT.NONE);
		this.model = model;
		// host must be set before initLayout, because both the toolbar and the content setup call
		// into it.
		this.host  = host;				
		initLayout();
	}
	
	private Composite initLayout(){
		GridLayout l = new GridLayout(1, false);
        setLayout(l);
        createToolBar();
        setupLayout();
		return this;
	}
	

	private void createToolBar(){
        ToolBar toolbar = new ToolBar(this, SWT.HORIZONTAL | SWT.RIGHT | SWT.FLAT);        
        // The host adds its items first, so Undock is placed after them.
        host.fillToolBar(toolbar);
        
        ToolItem item = new ToolItem(toolbar, SWT.PUSH);
        item.setText("Undock");
        item.setImage(IconRegistry.getImage("icons/exportapp_wiz-16.gif"));
        item.setToolTipText("Open the preview in a new window");
        
        item.addSelectionListener(new PanelSelectionAdapter(this));        		
	}
	
	
	private void setupLayout(){
		// The host's control goes in the row below the toolbar and takes the extra space in both
		// directions.
		host.createControl(this)
			.setLayoutData(new GridData(SWT.FILL, SWT.FILL,true, true));			
	}
	
	public void undock(){		
		host.detach();
	}
	
}
