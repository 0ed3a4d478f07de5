/*
 * Lets the user edit an ExString cell by opening a bean introspection dialog for the class path
 * given at construction. Properties are resolved through getters and setters. The dialog is seeded
 * with the current cell text and the project URL of the component's graph. OK yields the dialog's
 * value as a new ExString; any other close keeps the existing value.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.gui.commercial.jface.dialogs.BeanIntrospectorDialog;
import com.tordarel.gui.jface.ShellUtils;
import com.tordarel.gui.jface.viewers.AbstractDialogCellEditor;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.primitive.ExString;
import com.welvatec.tordarel.component.tree.bean.schema.generator.PropertyResolutionStrategy;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor that opens a BeanIntrospectorDialog for classPath, given the graph's project URL.
 * Properties are resolved through getters and setters.
 */
public class ObjectIntrospectorCellEditor extends AbstractDialogCellEditor {
	private static final String TITLE = "Object Introspector";

	private ETLComponent component;
	private String classPath;
	
	public ObjectIntrospectorCellEditor(Composite parent, String classPath, ETLComponent component) {
		super(parent);
		this.classPath = classPath;
		this.component = component;
	}

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		
		// A null cell value is shown as an empty string; a non-null value must be an ExString.
		String currentText = getValue() == null ? "" : ((ExString)getValue()).toString();
		
		// The component must belong to a graph, because its project URL is read here when the
		// dialog opens, not at construction.
		BeanIntrospectorDialog dialog = new BeanIntrospectorDialog(getControl().getShell(), TITLE, currentText, 
				classPath, component.getGraph().getProjectURL(), true, PropertyResolutionStrategy.GETTERS_AND_SETTERS);
		dialog.create();
		 
		// Centers the shell using the dialog's own initial size constants, after create() has
		// built it.
		ShellUtils.center(dialog.getShell(), BeanIntrospectorDialog.INITIAL_WIDTH, BeanIntrospectorDialog.INITIAL_HEIGHT);
		if (dialog.open() != Dialog.OK)
			return getValue();
		else
			return new ExString(dialog.getValue());
	}

}
