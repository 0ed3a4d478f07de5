/*
 * Reads a graph with one HADOOP connection and one JDBC connection, then finds the connection
 * property of its HADOOP_READER node. It checks that the property's cell editor accepts only the
 * HADOOP connection id or an empty value, and that the property's label shows the connection's
 * name with its id.
 */
package com.tordarel.gui.hadoop.propertytoolkit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.propertytoolkit.ElementPropertySource;
import com.tordarel.gui.propertytoolkit.ToolkitPropertyDescriptor;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.junit.jupiter.api.Test;

class UIHadoopConnectionPropertyToolkitTest {

	private static final String GRAPH = "<Graph><Global>" //$NON-NLS-1$
			+ "<Connection id=\"HDFS1\" type=\"HADOOP\" name=\"cluster\" host=\"namenode\"/>" //$NON-NLS-1$
			+ "<Connection id=\"JDBC0\" type=\"JDBC\" name=\"db\" dbURL=\"jdbc:h2:mem:x\"/>" //$NON-NLS-1$
			+ "</Global><Phase number=\"0\"><Node id=\"READ\" type=\"HADOOP_READER\" connection=\"HDFS1\"/></Phase></Graph>"; //$NON-NLS-1$

	@Test
	void connectionPropertyTakesTheGraphsHadoopConnectionsOnly() throws Exception {
		ETLGraph graph = new ETLGraph(null);
		graph.read(new ByteArrayInputStream(GRAPH.getBytes(StandardCharsets.UTF_8)));
		ElementPropertySource source = new ElementPropertySource(graph.getComponent("READ"), () -> { }); //$NON-NLS-1$
		// Stays null if the node has no property with id connection, and the test then fails on
		// createPropertyEditor.
		ToolkitPropertyDescriptor connection = null;
		for (IPropertyDescriptor descriptor : source.getPropertyDescriptors()) {
			if ("connection".equals(descriptor.getId())) { //$NON-NLS-1$
				connection = (ToolkitPropertyDescriptor) descriptor;
			}
		}
		// The cell editor needs a parent; the shell is disposed in finally so it never outlives
		// the test.
		Shell shell = new Shell();
		try {
			CellEditor editor = connection.createPropertyEditor(shell);
			// The validator returns null for an accepted value and a message for a rejected one.
			// JDBC0 is rejected although it exists in the graph, because it is not a HADOOP
			// connection.
			assertNull(editor.getValidator().isValid(new ExString("HDFS1"))); //$NON-NLS-1$
			assertNull(editor.getValidator().isValid("")); //$NON-NLS-1$
			assertEquals("Invalid value", editor.getValidator().isValid(new ExString("JDBC0"))); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			shell.dispose();
		}
		// The label is the connection's name followed by its id: name cluster and id HDFS1 give
		// cluster (id:HDFS1).
		assertEquals("cluster (id:HDFS1)", connection.getLabelProvider().getText(source.getPropertyValue("connection"))); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
