/*
 * Runs the web-service client's property editors and helpers on a real workspace project that
 * holds ws/orders.wsdl. The component's wsdlURL is written as ${WS_DIR}/orders.wsdl, with WS_DIR a
 * graph parameter. Each test builds a fresh project, graph and component, and the project is
 * deleted afterwards. The tests check parameter resolution, the namespace bindings written when
 * the URL changes, request sample generation, and the response and fault roots of the chosen
 * operation.
 */
package com.tordarel.gui.commercial.jface.viewers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.cache.impl.SimpleCacheAccessor;
import com.tordarel.gui.commercial.connection.ConnectionConfigurationFactory;
import com.tordarel.gui.commercial.jface.dialogs.ComponentMetadataDialog;
import com.tordarel.gui.commercial.wsdl.viewer.DefaultWsdlOptions;
import com.tordarel.gui.editors.tree.reader.TreeReader;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.GraphParameter;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.plugin.ComponentDefinition;
import com.tordarel.gui.propertytoolkit.ElementPropertySource;
import com.welvatec.tordarel.component.ws.ConnectionConfiguration;
import com.welvatec.tordarel.component.ws.WSDLAnalyzer;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The web-service client's editors on a WSDL file in the project, named through a graph parameter.
 */
public class WebServiceClientTest {

	/**
	 * Target namespace of the test WSDL, used in the expected names and bindings.
	 */
	static final String NS = "urn:test:orders";

	private IProject project;
	private ETLComponent component;
	private IPropertySource source;
	private Shell shell;

	@BeforeEach
	void createProject() throws Exception {
		// The analyzer is kept in a cache between editors, so it is removed first to make every
		// test read the WSDL again.
		SimpleCacheAccessor.removeFromCache("edit_component_dialog_cache", "WSDLAnalyzer");
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("webServiceClientTest");
		// create fails when the project already exists, which is why deleteProject removes it
		// after each test.
		project.create(null);
		project.open(null);
		project.getFolder("ws").create(true, true, null);
		// The WSDL is copied from the test resources into the project's ws folder, where the
		// parameter points.
		project.getFile("ws/orders.wsdl").create(getClass().getResourceAsStream("/com/tordarel/gui/commercial/jface/wsdlgen/orders.wsdl"), true, null);
		ETLGraph graph = new ETLGraph(project);
		graph.addGraphParameter(new GraphParameter("WS_DIR", "./ws"));
		component = new ETLComponent("WS", ComponentDefinition.get("WEB_SERVICE_CLIENT").getDescriptor());
		graph.addComponent(component);
		// The URL goes through the graph parameter, so reading it depends on resolving WS_DIR
		// against this graph's project.
		component.setPropertyValue("wsdlURL", new ExString("${WS_DIR}/orders.wsdl", graph));
		// The operation is named as {namespace} followed by service, port and operation, separated
		// by slashes.
		component.setPropertyValue("operationName", new ExString("{urn:test:orders}OrderService/OrderSoap/getOrder"));
		source = new ElementPropertySource(component, () -> { });
		shell = new Shell();
	}

	@AfterEach
	void deleteProject() throws Exception {
		shell.dispose();
		project.delete(true, true, null);
	}

	@Test
	void theConfigurationResolvesAParameterAgainstTheProject() throws Exception {
		ConnectionConfiguration configuration = ConnectionConfigurationFactory.createConfiguration(source, component.getGraph());
		// The parameter is substituted but the path stays relative; the analyzer still finds both
		// services, so the path is resolved against the project when it is read.
		assertEquals("./ws/orders.wsdl", configuration.getTarget());
		assertEquals(2, new WSDLAnalyzer(configuration).getServicesQNames().size());
	}

	@Test
	void aNewWsdlUrlWritesTheNamespaceBindings() {
		// Finds the wsdlURL descriptor and builds its cell editor on the shell.
		CellEditor editor = null;
		for (IPropertyDescriptor descriptor : source.getPropertyDescriptors()) {
			if ("wsdlURL".equals(descriptor.getId())) {
				editor = ((PropertyDescriptor) descriptor).createPropertyEditor(shell);
			}
		}
		// The stored value is first moved to none.wsdl so that typing orders.wsdl below is a real
		// change.
		component.setPropertyValue("wsdlURL", new ExString("${WS_DIR}/none.wsdl", component.getGraph()));
		editor.setValue(source.getPropertyValue("wsdlURL"));
		editor.activate();
		((Text) editor.getControl()).setText("${WS_DIR}/orders.wsdl");
		// DefaultSelection is the event Enter sends in a text, and it makes the editor apply the
		// value. Afterwards the component holds one binding, ns0, for the WSDL's namespace.
		editor.getControl().notifyListeners(SWT.DefaultSelection, new Event());
		assertEquals("ns0=" + NS, source.getPropertyValue("namespaceBindings").toString());
	}

	/**
	 * Depth-first search for the first ToolBar under a control; returns null when there is none.
	 */
	static ToolBar toolBar(Control control) {
		if (control instanceof ToolBar) {
			return (ToolBar) control;
		}
		for (Control child : control instanceof Composite ? ((Composite) control).getChildren() : new Control[0]) {
			if (toolBar(child) != null) {
				return toolBar(child);
			}
		}
		return null;
	}

	@Test
	void generateWritesASampleOfTheRequestElement() throws Exception {
		WSDLAnalyzer analyzer = new WSDLAnalyzer(ConnectionConfigurationFactory.createConfiguration(source, component.getGraph()));
		// The request dialog gets the WSDL's schemas and the GetOrder element as its root.
		ComponentMetadataDialog dialog = new ComponentMetadataDialog(shell, component, "Request", "", analyzer.getTypesXMLSchemas(), new QName(NS, "GetOrder"), source);
		dialog.create();
		// The first tool item is pressed by sending it a Selection event. The generated sample
		// lands in the dialog's text viewer and is read before the dialog closes.
		toolBar(dialog.getShell()).getItem(0).notifyListeners(SWT.Selection, new Event());
		String request = dialog.textViewer.getDocument().get();
		dialog.close();
		assertTrue(request.contains("GetOrder") && request.contains("orderId>") && request.contains("customer>"), request);
	}

	@Test
	void responseAndFaultRootsAreFound() {
		TreeReader reader = new DefaultWsdlOptions();
		reader.setComponent(component);
		reader.setSourceProperties(source);
		// analyzeOperation reads the operation set on the component and stores the response root
		// on the shared reader. The schemas it returns build the tree whose first root's first
		// child is checked.
		List<?> schemas = (List<?>) new WSResponseMappingCellEditor(shell, "responseMapping", reader).analyzeOperation(null);
		assertEquals(Arrays.asList(new QName(NS, "GetOrderResponse")), reader.getRootQNames());
		assertEquals("status", new TreeReader.NodeContentProvider().getChildren(TreeReader.readTree(schemas, reader.getRootQNames()).get(0))[0].toString());

		// The fault editor reuses the same reader and replaces its root names with the fault
		// element.
		new WSFaultMappingCellEditor(shell, "faultMapping", reader).analyzeOperation(null);
		assertEquals(Arrays.asList(new QName(NS, "OrderFault")), reader.getRootQNames());
	}
}
