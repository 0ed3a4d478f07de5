/*
 * Loads a WSDL from the test resources into a WSDL analyzer and shows it in the operation name
 * viewer with an initial operation. It then checks the preselected name and the tree: each service
 * row holds ports, and each port holds its operations. Every operation row shows either a
 * description or a not-supported mark.
 */
package com.tordarel.gui.commercial.wsdl.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welvatec.tordarel.component.ws.WSDLAnalyzer;
import com.welvatec.tordarel.component.ws.proxy.WSOperationName;

import javax.xml.namespace.QName;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

/**
 * The operation tree of a WSDL with two services, a document and an rpc operation.
 */
public class WSOperationNameViewerTest {

	/**
	 * Finds the top-level row of the named service in namespace urn:test:orders and returns the
	 * first operation of its first port. An unknown service fails with an AssertionError naming
	 * it.
	 */
	static TreeItem operation(WSOperationNameViewer viewer, String service) {
		for (TreeItem item : viewer.treeViewer.getTree().getItems()) {
			if (item.getText(0).equals("Service: {urn:test:orders}" + service)) {
				return item.getItem(0).getItem(0);
			}
		}
		throw new AssertionError(service);
	}

	@Test
	void servicesPortsAndOperationsAreListedAndTheRpcOneMarked() throws Exception {
		WSDLAnalyzer analyzer = new WSDLAnalyzer(getClass().getResource("/com/tordarel/gui/commercial/jface/wsdlgen/orders.wsdl"));
		Shell shell = new Shell();
		try {
			WSOperationName initial = new WSOperationName(new QName("urn:test:orders", "OrderService"), "OrderSoap", "getOrder");
			WSOperationNameViewer viewer = new WSOperationNameViewer(shell, SWT.NONE, analyzer, initial);
			// The viewer reports the initial operation as selected, in its toString form.
			assertEquals(initial.toString(), viewer.getSelectedOperationName());

			TreeItem order = operation(viewer, "OrderService");
			assertEquals("getOrder", order.getText(0));
			assertEquals("Reads one order.", order.getText(1));
			TreeItem ping = operation(viewer, "PingService");
			assertEquals("ping", ping.getText(0));
			// The rpc operation gets a mark in the description column instead of a description.
			assertEquals("[not supported]", ping.getText(1));
		} finally {
			while (shell.getDisplay().readAndDispatch()) {
				// the viewer shows its selection once the events are dispatched
			}
			shell.dispose();
		}
	}
}
