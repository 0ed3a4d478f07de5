/*
 * Renders the nodes of the transform editor's port trees. Text comes from field or visual names.
 * Fields that the FieldsSelectable reports as used get the bold default font. Tooltips show a
 * field's CTL reference with its engine data type, or a port's record name.
 */
package com.tordarel.gui.editors.transform;

import com.tordarel.gui.editors.transform.model.FieldTE;
import com.tordarel.gui.editors.transform.model.PortTE;
import com.tordarel.gui.editors.transform.model.VisualNode;
import com.tordarel.gui.jface.ColumnToolTipProvider;

import org.aldetec.metadata.DataFieldMetadata;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Font;

/**
 * Labels of a port tree: ports, groups and fields, the fields the transformation uses in bold,
 * the field type as tooltip.
 */
public class PortLabelProvider extends ColumnLabelProvider implements ColumnToolTipProvider {

	/**
	 * May be null, and getFont then never makes anything bold.
	 */
	private final FieldsSelectable fieldsSelectable;

	public PortLabelProvider(TreeViewer treeViewer, FieldsSelectable fieldsSelectable) {
		this.fieldsSelectable = fieldsSelectable;
	}

	@Override
	public String getText(Object element) {
		if (element instanceof FieldTE) {
			return ((FieldTE) element).getVisualName();
		}
		// Ports and groups are VisualNodes through VisualElement. Any other element falls back to
		// String.valueOf.
		return element instanceof VisualNode ? ((VisualNode) element).getVisualName() : String.valueOf(element);
	}

	@Override
	public Font getFont(Object element) {
		if (element instanceof FieldTE && fieldsSelectable != null && fieldsSelectable.isFieldSelected((FieldTE) element)) {
			return JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);
		}
		return null;
	}

	@Override
	public String getToolTipText(Object element) {
		// The single-column tooltip is the column-0 result of the column variant, which ignores
		// the index anyway.
		return getColumnToolTipText(element, 0);
	}

	public String getColumnToolTipText(Object element, int columnIndex) {
		if (element instanceof FieldTE) {
			FieldTE field = (FieldTE) element;
			// Looks the field up by name in the port's engine record. If the record has no field
			// of that name, the lookup gives null and the tooltip shows only the reference,
			// without " : type".
			DataFieldMetadata engineField = field.getParentPort().getEngineMetadata().getField(field.getName());
			return field.getReference() + (engineField == null ? "" : " : " + engineField.getDataType().toString(engineField.getContainerType())); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (element instanceof PortTE) {
			return ((PortTE) element).getEngineMetadata().getName();
		}
		return null;
	}
}
