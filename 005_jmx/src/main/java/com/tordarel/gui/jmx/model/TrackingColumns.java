/*
 * Holds the ordered list of log columns shown in the tracking view and forwards each cell's text
 * or image request to the column at the given index. The list is built once from preferences, and
 * the class offers no way to change it afterwards.
 */
package com.tordarel.gui.jmx.model;

import com.tordarel.gui.jmx.Activator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Image;
import org.aldetec.graph.runtime.jmx.NodeTracking;
import org.aldetec.graph.runtime.jmx.PortTracking;

public class TrackingColumns {
	
	private List columns;
	
	/**
	 * Mandatory columns come first, followed by the names from the comma-separated "columns"
	 * preference in their stored order. Names for which LogColumn.fromName returns null are
	 * skipped, and a name listed twice, or already mandatory, is added again.
	 */
	public static TrackingColumns fromPreferences() {
		IPreferenceStore store =  Activator.getDefault().getPreferenceStore();
		String columnsString = store.getString("columns");
		List columns = new ArrayList();
		columns.addAll(LogColumn.getMandatoryColumns());
		String[] columnNames = columnsString.split(",");
		for (String columnName : columnNames) {
			LogColumn logColumn = LogColumn.fromName(columnName);
			if (logColumn != null) {
				columns.add(logColumn);
			}
		}
		return new TrackingColumns(columns);
	}
	
	
	private TrackingColumns(List columns) {
		super();
		this.columns = columns;
	}

	public LogColumn getColumn(int index) {
		return (LogColumn) columns.get(index);
	}

	public LogColumn[] getColumns() {
		return (LogColumn[]) columns.toArray(new LogColumn[columns.size()]);
	}

	public int getColumnCount() {
		return columns.size();
	}

	public String[] getColumnNames() {
		String[] columnNames = new String[columns.size()];
		int columnNum = 0;
		for (Iterator itColumn = columns.iterator(); itColumn.hasNext();) {
			LogColumn col = (LogColumn) itColumn.next();
			columnNames[columnNum++] = col.name();
		}
		return columnNames;
	}
	
	/**
	 * columnNum indexes the whole list, mandatory columns included, and a value outside it throws
	 * from List.get.
	 */
	public Image getNodeImage(NodeTracking nodeTracking, int columnNum) {
		return ((LogColumn) columns.get(columnNum)).getImage(nodeTracking);
	}
	
	public Image getPortImage(PortTracking portTracking, int columnNum) {
		return ((LogColumn) columns.get(columnNum)).getImage(portTracking);
	}
	
	public String getNodeText(NodeTracking nodeTracking, int columnNum) {
		return ((LogColumn) columns.get(columnNum)).getText(nodeTracking);
	}
	
	public String getPortText(PortTracking portTracking, int columnNum) {
		return ((LogColumn) columns.get(columnNum)).getText(portTracking);
	}
	
}
