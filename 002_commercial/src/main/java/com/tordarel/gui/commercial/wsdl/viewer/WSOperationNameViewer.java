/*
 * Builds a two-column tree of a WSDL's services, ports and operations and tracks which operation
 * the user picks. The content provider fills portServices and itemPorts as nodes expand, and
 * createOperationName reads portServices. So a port's service must be expanded before its
 * operations are built, and expandAll in createControls does this for the whole tree. During that
 * expansion the item matching initialOperationName becomes selectedItem, which the constructor
 * then selects and scrolls to. Afterwards OperationSelectionListener keeps selectedItem current
 * and relays changes, while SelectionListenerForwarder relays default selections.
 */
package com.tordarel.gui.commercial.wsdl.viewer;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.editors.GraphEditor;
import com.tordarel.gui.jface.tooltip.ToolTipSupport;
import com.welvatec.tordarel.component.ws.WSDLAnalyzer;
import com.welvatec.tordarel.component.ws.proxy.WSOperationName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.Service;

import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Composite for selecting WS operation name from WSDL.
 */
public class WSOperationNameViewer extends Composite {

	/**
	 * Column header texts, created once from the editor resources and shared by every instance.
	 */
	private static final TextResource operationNameTitle = GraphEditor.getResources().createText("WSOperationNameViewer.OperationName", "Operation");
	private static final TextResource descriptionTitle = GraphEditor.getResources().createText("WSOperationNameViewer.Description", "Description");
	
	/**
	 * Column property names passed to setColumnProperties, one per column in order.
	 */
	private static final String operationNameProperty = "operationName";
	private static final String descriptionProperty = "description";
	
	private WSDLAnalyzer analyzer;
	
	/**
	 * Receive widgetSelected when an operation row gets a default selection.
	 */
	List<SelectionListener> selectionListeners = new ArrayList<SelectionListener>();
	/**
	 * Receive every tree selection change, after selectedItem has been updated.
	 */
	List<ISelectionChangedListener> changeListeners = new ArrayList<ISelectionChangedListener>();
	
	/**
	 * Parent lookups filled by the content provider; each keeps the first parent seen for a key.
	 */
	Map<Port, Service> portServices = new HashMap<Port, Service>();
	Map<OperationItem, Port> itemPorts = new HashMap<OperationItem, Port>();

	
	/**
	 * Initial operation name. If null there is no preference for selected operation
	 */
	WSOperationName initialOperationName;
	
	/**
	 * Current selected operation.
	 * Null if user did not select any operation (or multiple operations)
	 */
	OperationItem selectedItem;
	
	/**
	 * Created in createControls; ShowSelectionTask reads it later.
	 */
	TreeViewer treeViewer;

    
    /**
     * Constructor.
     * @param parent
     */
    public WSOperationNameViewer(Composite parent, int style, WSDLAnalyzer analyzer, WSOperationName initialOperationName) {
        super(parent, style);
        // Both fields are stored before createControls because building the tree reads them and
        // may set selectedItem.
        this.analyzer = analyzer;
        this.initialOperationName = initialOperationName;
        createControls();
        
        // Set only if expansion found an operation whose name equals initialOperationName. It is
        // selected with reveal, and showSelection is queued again through GraphEditor.asyncExec.
        if (selectedItem != null) {
        	treeViewer.setSelection(new StructuredSelection(selectedItem), true);
        	GraphEditor.asyncExec(new ShowSelectionTask(this));
        }
    }
    
    /**
     * Main container layout creation method.
     */
    public void createControls() {
        // A zero-margin single-column grid lets the content pane fill the whole composite.
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        this.setLayout(gridLayout);
        
        Composite contentPane = new Composite(this, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_BOTH);
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        contentPane.setLayoutData(gridData);
        
        // TreeColumnLayout sizes the columns from the ColumnPixelData set below: 200 pixels for
        // the name and 500 for the description.
        TreeColumnLayout layout = new TreeColumnLayout();
        contentPane.setLayout(layout);
        
        // SINGLE allows one selected row, matching the single selectedItem and the getFirstElement
        // read in the selection listener.
        int treeStyle = SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION | SWT.HIDE_SELECTION | SWT.H_SCROLL |SWT.V_SCROLL;
        
        Tree tree = new Tree(contentPane, treeStyle);
        
        GridData gridData2 = new GridData(GridData.FILL_BOTH);
        gridData2.grabExcessHorizontalSpace = true;
        gridData2.grabExcessVerticalSpace = true;
        tree.setLayoutData(gridData2);
        tree.setLinesVisible(true);
        tree.setHeaderVisible(true);
        
        TreeColumn col2 = new TreeColumn(tree, SWT.LEFT);
        col2.setText(operationNameTitle.toString());
        layout.setColumnData(col2, new ColumnPixelData(200));
        TreeColumn col3 = new TreeColumn(tree, SWT.LEFT);
        col3.setText(descriptionTitle.toString());
        layout.setColumnData(col3, new ColumnPixelData(500));

        treeViewer = new TreeViewer(tree);
        ToolTipSupport.enableFor(treeViewer);
        
        treeViewer.setColumnProperties(new String[] { operationNameProperty, descriptionProperty });

		// Providers are set before setInput. expandAll then builds every node, which fills
		// portServices and itemPorts and resolves the initial selection.
		treeViewer.setContentProvider(new OperationTreeContentProvider(this));
		treeViewer.setLabelProvider(new OperationLabelProvider(this));
		treeViewer.setInput(analyzer);
        
		treeViewer.expandAll();
		// Column 0 is packed to its content only after expansion, so the widths of all operation
		// names count.
		tree.getColumn(0).pack();
		
		treeViewer.addSelectionChangedListener(new OperationSelectionListener(this));
		treeViewer.getTree().addSelectionListener(new SelectionListenerForwarder(this));
    }

    /**
     * Returns null for a null operation. Otherwise it combines the service QName, found through
     * portServices, with the port name and operation name. The port's service must already have
     * been expanded.
     */
    final WSOperationName createOperationName(Port port, Operation operation) {
		
		if (operation == null) {
			return null;
		}
		
		Operation op = operation;
		Port portObject = port;
		
		Service service = portServices.get(portObject);
		WSOperationName operationName = new WSOperationName(service.getQName(), portObject.getName(), op.getName());
		
		return operationName;
	}
    
    /**
     * Returns the string form of the selected operation's name, or null when a service, a port or
     * nothing is selected.
     */
    public String getSelectedOperationName() {
    	
    	if (selectedItem != null) {
        	return selectedItem.getOperationName().toString();
		}
		
		return null;
	}

    /**
     * Listeners are kept in the order added, duplicates included; this class has no way to remove
     * them.
     */
    public void addSelectionListener(SelectionListener listener) {
		selectionListeners.add(listener);
	}
    
    public void addSelectionChangedListener(ISelectionChangedListener listener) {
    	changeListeners.add(listener);
    }
}
