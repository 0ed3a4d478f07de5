/*
 * Edits a web-service mapping. It builds a tree reader from the subclass, gives it the edited
 * component and the property source, and then creates the subclass's cell editor class by
 * reflection with the parent, the property name and that reader.
 */
package com.tordarel.gui.propertytoolkit;

import com.tordarel.gui.editors.tree.reader.TreeReader;
import com.tordarel.gui.model.ETLComponent;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * Edits a web-service mapping property in the cell editor class a subclass names, built with the tree
 * reader the subclass makes.
 */
public abstract class WSMappingPropertyToolkit extends AbstractUIPropertyToolkit {

	/** @return the tree reader of the editor */
	protected abstract TreeReader createTreeReader();

	/** @return a cell editor class with a constructor (Composite, String propertyName, TreeReader) */
	@SuppressWarnings("rawtypes")
	protected abstract Class getElementClass();

	@SuppressWarnings("unchecked")
	@Override
	public CellEditor getEditor(Composite parent) {
		// The reader gets its component and properties before the editor is constructed, so the
		// editor's constructor can already read them.
		TreeReader reader = createTreeReader();
		reader.setComponent((ETLComponent) getEditableValue());
		reader.setSourceProperties(getPropertySource());
		try {
			// A class without the (Composite, String, TreeReader) constructor, or a constructor
			// that throws, ends up as a ReflectiveOperationException and is rethrown unchecked.
			return (CellEditor) getElementClass().getConstructor(Composite.class, String.class, TreeReader.class)
					.newInstance(parent, getPropertyDescriptor().getName(), reader);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
