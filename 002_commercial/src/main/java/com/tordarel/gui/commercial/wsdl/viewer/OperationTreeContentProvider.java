/*
 * Supplies the viewer's tree from a WSDLAnalyzer input: services at the top, their ports below,
 * and an OperationItem for each binding operation of a port. While building children it records
 * each port's service and each item's port in the owner's maps. getParent and the owner's
 * createOperationName rely on these maps. It also makes the item matching the owner's initial
 * operation name the selected one.
 */
package com.tordarel.gui.commercial.wsdl.viewer;

import com.welvatec.tordarel.component.ws.WSDLAnalyzer;
import com.welvatec.tordarel.component.ws.proxy.WSOperationName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.wsdl.BindingOperation;
import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.Service;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class OperationTreeContentProvider implements ITreeContentProvider { 
	
	@Override
	public Object[] getElements(Object inputElement) {
		
		WSDLAnalyzer analyzer = (WSDLAnalyzer) inputElement;
		// Top level is every service in the WSDL definition; the input must be a WSDLAnalyzer.
		return analyzer.getWsdlDefinition().getServices().values().toArray();
	}
	
	@Override
	public Object getParent(Object element) {
		// Parents are known only for elements already returned by getChildren.
		if (element instanceof Port) {
			return owner.portServices.get(element);
		} else if (element instanceof OperationItem) {
			return owner.itemPorts.get(element);
		} else {
			return null;
		}
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Object[] getChildren(Object parentElement) {
		
		if (parentElement instanceof Service) {
			Service service = (Service) parentElement;
			Collection<Port> ports = service.getPorts().values(); 
			for (Port port : ports) {
				// A port that is already mapped keeps its first service.
				if (!owner.portServices.containsKey(port)) {
					owner.portServices.put(port, service);
				}
			}
			return ports.toArray(new Port[ports.size()]);
		} else if (parentElement instanceof Port) {
			Port port = (Port) parentElement;
			Collection<BindingOperation> bindingOperations = (Collection<BindingOperation>) port.getBinding().getBindingOperations();
			List<Operation> operations = new ArrayList<Operation>();
			for (BindingOperation bindingOperation : bindingOperations) {
				operations.add(bindingOperation.getOperation());
			}
	
			List<OperationItem> result = new ArrayList<OperationItem>();
			for (Operation operation : operations) {
				// New items are built on every call, and equality by name lets them match earlier
				// ones. Building the name needs the port's service in portServices, which is put
				// there when the service is expanded.
				WSOperationName operationName = owner.createOperationName(port, operation);
				OperationItem item = new OperationItem(owner, operationName, operation);
				
				result.add(item);
				if (!owner.itemPorts.containsKey(item)) {
					owner.itemPorts.put(item, port);
				}
				
				// The first match takes the selection and clears initialOperationName, so later
				// matches do not.
				if (operationName.equals(owner.initialOperationName)) {
					owner.selectedItem = item;
					owner.initialOperationName = null; 
				}
			}
			
			return result.toArray(new OperationItem[result.size()]);
		}
		
		return null;
	}
	
	@Override
	public boolean hasChildren(Object element) {
		// True for every service and port, even one with no ports or operations.
		return element instanceof Service || element instanceof Port;
	}
	
	@Override
	public void dispose() {
	}
	
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
	
	
	final private WSOperationNameViewer owner;
	
	public OperationTreeContentProvider(WSOperationNameViewer owner) {
		super();
		this.owner = owner;
	}
	
	
}
