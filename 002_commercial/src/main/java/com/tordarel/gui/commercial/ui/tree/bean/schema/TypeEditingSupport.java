/*
 * Lets the type column turn a schema node into a map, a collection or a typed object reference.
 * The viewer asks getCellEditor for a fresh combo per edit, and the combo's listener calls
 * applyEdit as soon as an entry is picked, so setValue does nothing. applyEdit builds the
 * replacement and relinks it into its parent or the root via replaceObject. It then has
 * SchemaEditor revalidate and redraw.
 */
package com.tordarel.gui.commercial.ui.tree.bean.schema;

import com.tordarel.gui.ComboCellEditorBase;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaCollection;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaMap;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject;
import com.welvatec.tordarel.component.tree.bean.schema.model.TypedObject;
import com.welvatec.tordarel.component.tree.bean.schema.model.TypedObjectRef;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.ui.IJavaElementSearchConstants;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;

class TypeEditingSupport extends EditingSupport {
	
	final SchemaEditor structure;
	
	public TypeEditingSupport(SchemaEditor structure, ColumnViewer viewer) {
		super(viewer);
		this.structure = structure;
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		ComboCellEditorBase cellEditor = new TypeChoiceCellEditor(this, element);
		// Item texts equal the labels typeLabel returns, so the label from getValue can match an
		// entry.
		cellEditor.setItems(new String[] {"Select", "Java object...", "Collection", "Map"});
		cellEditor.create((Composite) getViewer().getControl());
		return cellEditor;
	}

	/**
	 * Left empty because applyEdit already applied the choice on selection; applying the final
	 * value here would rebuild the node a second time.
	 */
	@Override
	protected void setValue(Object element, Object value) {
		//nothing to do
	}

	/**
	 * A node already of the chosen map or collection kind is left alone, so its subtree survives.
	 * Any other choice gets a fresh TypedObject, which drops any map or collection children.
	 */
	void applyEdit(Object element, Object value) {
		SchemaObject fa = (SchemaObject) element;
		
		String selectedType = (String) value;
		
		if ("Map".equals(selectedType)) {
			if (!(fa instanceof SchemaMap)) {
				SchemaMap map = new SchemaMap(fa.getParent());
				// Key and value start as empty refs whose parent is the new map; replaceObject
				// later uses that parent to find their slot.
				map.setKey(new TypedObjectRef(map, new TypedObject()));
				map.setValue(new TypedObjectRef(map, new TypedObject()));
				replaceObject(fa, map);
				structure.refreshView();
			}
			
		} else if ("Collection".equals(selectedType)) {
			if (!(fa instanceof SchemaCollection)) {
				SchemaCollection collection = new SchemaCollection(fa.getParent());
				collection.setItem(new TypedObjectRef(collection, new TypedObject()));
				replaceObject(fa, collection);
				structure.refreshView();
			}
			
		} else {
			TypedObject newTypeObject;
			// An existing ref keeps its place and only swaps its TypedObject, so no replacement in
			// the parent is needed.
			if (fa instanceof TypedObjectRef) {
				TypedObjectRef typedObjectRef = (TypedObjectRef) fa;
				newTypeObject = new TypedObject();
				typedObjectRef.setTypedObject(newTypeObject);
			} else {
				newTypeObject = new TypedObject();
				replaceObject(fa, new TypedObjectRef(fa.getParent(), newTypeObject));
			}
			
			String javaObjectType = selectedType;
			// Opens the workspace type dialog for classes and interfaces with single selection.
			// Cancel, an empty result or a JavaModelException leaves the type null.
			if ("Java object...".equals(javaObjectType)){
				javaObjectType = null;
				IRunnableContext runnableContext = null;
				try {
					IWorkbench wb = PlatformUI.getWorkbench();
					runnableContext = wb.getProgressService();
					SelectionDialog dialog = JavaUI.createTypeDialog(structure.viewer.getControl().getShell(), runnableContext, 
							SearchEngine.createWorkspaceScope(), IJavaElementSearchConstants.CONSIDER_CLASSES | IJavaElementSearchConstants.CONSIDER_INTERFACES, false);
				
					if (dialog.open() == Window.OK) {
						Object[] result = dialog.getResult();
						if (result != null && result.length > 0) {
							javaObjectType = ((IType) result[0]).getFullyQualifiedName();
						}
					}
				} catch (JavaModelException e) {
					MessageDialog.openError(structure.viewer.getControl().getShell(), "Unexpected Error", "Failed to open type selection dialog.\n\n" + e);
				}
			} else if ("Select".equals(selectedType) || selectedType.isEmpty()) {
				javaObjectType = null;
			}
			
			newTypeObject.setType(javaObjectType);
			
			structure.refreshView();
		}
	}

	@Override
	protected Object getValue(Object element) {
		return structure.typeLabel(element);
	}
	
	/**
	 * The new object was built with oldObject's parent, so only the parent's slot needs updating.
	 * The parent must be null, a collection or a map, and for a map the slot is chosen by identity
	 * with its current key.
	 */
	private void replaceObject(SchemaObject oldObject, SchemaObject newObject) {
		SchemaObject parent = oldObject.getParent();
		if (parent == null) {		//root
			structure.schemaRef.setSchema(newObject);
		} else if (parent instanceof SchemaCollection) {
			SchemaCollection collection = (SchemaCollection) parent;
			collection.setItem(newObject);
		} else {
			SchemaMap map = (SchemaMap) parent;
			if (map.getKey() == oldObject) {
				map.setKey(newObject);
			} else {
				map.setValue(newObject);
			}
		}
	}

}
