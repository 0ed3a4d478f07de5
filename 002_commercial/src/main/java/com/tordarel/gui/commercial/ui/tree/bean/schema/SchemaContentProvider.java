/*
 * Supplies tree structure for the schema viewer. The input SchemaRef yields its root as the single
 * top element, and children, parent and hasChildren are delegated to SchemaObject nodes. Any other
 * object gives null or false. No state is kept, so dispose and inputChanged are empty.
 */
package com.tordarel.gui.commercial.ui.tree.bean.schema;

import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class SchemaContentProvider implements ITreeContentProvider {
	
	public void dispose() {
	}
	
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
	
	public Object[] getChildren(Object obj) {
		if (obj instanceof SchemaObject) {
			return ((SchemaObject)obj).getChildren();
		}
		return null;
	}
	
	public Object[] getElements(Object obj){
		if (obj instanceof SchemaRef) {
			return new SchemaObject[] { ((SchemaRef)obj).getSchema() };
		}
		return null;
	}
	
	public Object getParent(Object parentObject) {
		if (parentObject instanceof SchemaObject) {
			return ((SchemaObject)parentObject).getParent();
		}
		return null;
	}
	
	public boolean hasChildren(Object parent) {
		if (parent instanceof SchemaObject) {
			return ((SchemaObject)parent).hasChildren();
		}
		return false;
	}

}
