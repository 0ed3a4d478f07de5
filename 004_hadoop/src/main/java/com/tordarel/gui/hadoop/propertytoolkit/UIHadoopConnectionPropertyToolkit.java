/*
 * A combo-box editor for a component property that names a Hadoop connection. The items are the
 * IDs of the graph's Hadoop connections, internal and external alike, since both extend
 * HadoopConnectionModel. The labels come from ConnectionLabelProvider and the checks from
 * ConnectionItemValidator.
 */
package com.tordarel.gui.hadoop.propertytoolkit;

import com.tordarel.gui.hadoop.HadoopConnectionModel;
import com.tordarel.gui.model.Connection;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.ElementBase;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.propertytoolkit.UIEnumPropertyToolkit;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.ILabelProvider;

/**
 * Edits a component property naming a Hadoop connection of the graph: a combo box of the graph's
 * Hadoop connections, labelled by their names.
 */
public class UIHadoopConnectionPropertyToolkit extends UIEnumPropertyToolkit {

	/**
	 * @return the IDs of the graph's Hadoop connections
	 */
	public Object[] getItems() {
		List<ExString> items = new ArrayList<ExString>();
		// The edited value has to be a graph element, because its graph supplies the connections.
		ETLGraph graph = ((ElementBase) getEditableValue()).getGraph();
		for (Connection connection : graph.getConnections()) {
			// Database and other connection types are left out of the combo.
			if (connection instanceof HadoopConnectionModel) {
				items.add(new ExString(connection.getId()));
			}
		}
		return items.toArray();
	}

	@Override
	protected Object[] loadItems() {
		return getItems();
	}

	@Override
	public ILabelProvider getLabelProvider() {
		if (labelProvider == null) {
			// Built on first use and kept in the inherited field, so later calls return the same
			// provider.
			labelProvider = new ConnectionLabelProvider(this, (ElementBase) getEditableValue(), getPropertyDescriptor());
		}
		return labelProvider;
	}

	@Override
	public ICellEditorValidator getValidator() {
		return new ConnectionItemValidator(this);
	}
}
