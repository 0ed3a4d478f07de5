/*
 * Supplies column tooltips for a transform tree, showing the default properties of a dictionary
 * entry for fields that belong to dictionary metadata. For such a field it looks up the entry with
 * the same name in the list given at construction. Every other element falls back to the tooltip
 * inherited from PortLabelProvider.
 */
package com.tordarel.gui.commercial.graphmetadata;

import com.tordarel.gui.editors.transform.FieldsSelectable;
import com.tordarel.gui.editors.transform.PortLabelProvider;
import com.tordarel.gui.editors.transform.model.FieldTE;
import com.tordarel.gui.editors.transform.model.PortTE;
import com.tordarel.gui.jface.ColumnToolTipProvider;
import com.tordarel.gui.model.GraphDictEntry;

import java.util.List;
import java.util.Properties;

import org.eclipse.jface.viewers.TreeViewer;

public class FieldDefaultTooltipProvider extends PortLabelProvider implements ColumnToolTipProvider {

	/**
	 * Raw list expected to hold GraphDictEntry objects. findDictEntry casts each element as it
	 * iterates, so an element of any other type fails with ClassCastException.
	 */
	private List dictEntries;
	
	
	public FieldDefaultTooltipProvider(TreeViewer treeViewer, FieldsSelectable fieldsSelectable, List dictEntries) {
		super(treeViewer, fieldsSelectable);
		this.dictEntries = dictEntries;
	}

	protected boolean acceptsPort(PortTE port) {
		return false;
	}

	@Override
	public String getColumnToolTipText(Object element, int columnIndex) {
		// A dictionary field with no matching entry, or with null or empty properties, gets null
		// rather than the inherited tooltip. Example: properties {a=1} give "Default: {a=1}".
		if (element instanceof FieldTE &&
				GraphInputMetadataProvider.isDictionaryMetadata(((FieldTE)element).getParentPort().getRecordMetadata().getParentMetadata())) {
			GraphDictEntry dictEntry = findDictEntry(((FieldTE)element).getName());
			if (dictEntry != null) {
				Properties properties = dictEntry.getValue();
				if(properties != null && !properties.isEmpty())
					return "Default: " + dictEntry.getValue().toString();
			}
		} else {
			return super.getColumnToolTipText(element, columnIndex);
		}
		
		return null;
	}
	
	/**
	 * Linear scan by exact name. The first match wins when names repeat, and null means there is
	 * no entry.
	 */
	private GraphDictEntry findDictEntry(String entryName) {
		for(GraphDictEntry dictEntry : (List<GraphDictEntry>) dictEntries) {
			if (dictEntry.getName().equals(entryName))
				return dictEntry;
		}

		return null;
	}
}
