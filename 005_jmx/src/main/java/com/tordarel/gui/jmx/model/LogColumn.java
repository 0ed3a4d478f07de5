/*
 * Defines the tracking view's columns, each with a stored name, a header, a width and an
 * alignment. The mandatory flag splits the columns into those always shown and those the user
 * picks. For each column the enum gives the cell text and icon of a component row (NodeTracking)
 * and of a port row (PortTracking), with null where the column shows nothing.
 */
package com.tordarel.gui.jmx.model;

import com.tordarel.gui.jmx.graphdecorator.JmxGraphDecorator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.aldetec.graph.runtime.jmx.NodeTracking;
import org.aldetec.graph.runtime.jmx.PortTracking;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

/**
 * A column of the tracking view: what it shows for a component row and for a port row.
 * The "columns" preference stores the {@link #name}s of the optional columns in their order.
 */
public enum LogColumn {

	/**
	 * Only COMPONENT is mandatory, so getMandatoryColumns yields [COMPONENT] and
	 * getAvailableColumns yields STATUS, RECORDS and BYTES, in declaration order.
	 */
	COMPONENT("Component", 180, SWT.LEFT, true),
	STATUS("Status", 100, SWT.LEFT, false),
	RECORDS("Records", 90, SWT.RIGHT, false),
	BYTES("Bytes", 90, SWT.RIGHT, false);

	/** The name stored in the preferences. */
	public final String name;
	/** Column header. */
	public final String title;
	/** Default width in pixels. */
	public final int width;
	/** SWT alignment of the tree column. */
	public final int style;
	private final boolean mandatory;

	private LogColumn(String title, int width, int style, boolean mandatory) {
		// name() is the constant's identifier, so the stored name of BYTES is BYTES, and fromName
		// matches it exactly, case included.
		this.name = name();
		this.title = title;
		this.width = width;
		this.style = style;
		this.mandatory = mandatory;
	}

	/**
	 * Columns the view always shows first.
	 */
	public static Collection<LogColumn> getMandatoryColumns() {
		List<LogColumn> columns = new ArrayList<LogColumn>();
		for (LogColumn column : values()) {
			if (column.mandatory) {
				columns.add(column);
			}
		}
		return columns;
	}

	/**
	 * Columns the user can choose; by default all of them are shown.
	 */
	public static List<LogColumn> getAvailableColumns() {
		// A new list copied from values(), so a caller can change it without affecting later
		// results.
		List<LogColumn> columns = new ArrayList<LogColumn>(Arrays.asList(values()));
		columns.removeAll(getMandatoryColumns());
		return columns;
	}

	/**
	 * The default optional columns.
	 */
	public static List<LogColumn> getColumns() {
		return getAvailableColumns();
	}

	/**
	 * The column of the given stored name, or null.
	 */
	public static LogColumn fromName(String name) {
		for (LogColumn column : values()) {
			if (column.name.equals(name)) {
				return column;
			}
		}
		return null;
	}

	/**
	 * Same as {@link #fromName(String)}.
	 */
	public static LogColumn forName(String name) {
		return fromName(name);
	}

	public Image getImage(NodeTracking node) {
		// Only the status column has an icon, looked up from the node's result.
		return this == STATUS ? JmxGraphDecorator.getComponentStateIcon(node.getResult()) : null;
	}

	public Image getImage(PortTracking port) {
		return null;
	}

	public String getText(NodeTracking node) {
		switch (this) {
		case COMPONENT:
			return node.getNodeID();
		case STATUS:
			// A null result gives no text rather than failing on name().
			return node.getResult() != null ? node.getResult().name() : null;
		default:
			return null;
		}
	}

	public String getText(PortTracking port) {
		switch (this) {
		case COMPONENT:
			// Port rows are labelled by direction and index, such as Input 0 or Output 1; STATUS
			// has no text for a port row.
			return (port.getType() == PortTracking.PortType.INPUT ? "Input " : "Output ") + port.getIndex(); //$NON-NLS-1$ //$NON-NLS-2$
		case RECORDS:
			// Records use only the value pattern, with no unit.
			return ByteSizeFormatter.format(port.getTotalRecords(), "%V"); //$NON-NLS-1$
		case BYTES:
			return ByteSizeFormatter.format(port.getTotalBytes(), "%V %B", 2); //$NON-NLS-1$
		default:
			return null;
		}
	}
}
