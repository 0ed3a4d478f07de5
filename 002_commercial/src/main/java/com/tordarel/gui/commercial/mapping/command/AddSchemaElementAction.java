/*
 * Adds a new element under the selected container of the output tree, built from the schema model.
 * run finds the schema object whose hierarchical name matches the selected node and builds a
 * container tree from it with SchemaTreeBuilder. It then adjusts that tree for collections and
 * maps and adds it to the selected node through the command stack, so the change can be undone.
 * Any failure along the way is shown in an error dialog and written to the plugin log.
 */
package com.tordarel.gui.commercial.mapping.command;

import com.tordarel.gui.AddNodeCommand;
import com.tordarel.gui.EditDomain;
import com.tordarel.gui.GuiPlugin;
import com.tordarel.gui.TreeSelectionAction;
import com.tordarel.gui.commercial.schema.mapping.xml.SchemaTreeBuilder;
import com.welvatec.tordarel.component.tree.bean.schema.generator.SchemaGenerator;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaCollection;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaMap;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject;

import java.util.Collections;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Display;
import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;

/**
 * Action to add an element to the output structure.
 *
 */
public class AddSchemaElementAction extends TreeSelectionAction {
	
	/**
	 * Root of the schema model that is searched by the selected node's hierarchical name.
	 */
	private SchemaObject schemaObject;
	/**
	 * Handed unchanged to SchemaTreeBuilder when the new subtree is built.
	 */
	private ClassLoader classLoader;
	
	public AddSchemaElementAction(EditDomain editDomain, ISelectionProvider treeViewer,
			CommandStack commandStack, SchemaObject schemaObject, ClassLoader classLoader) {
		super(editDomain, treeViewer, commandStack);
		this.schemaObject = schemaObject;
		this.classLoader = classLoader;
	}
	
	@Override
	public void run() {
		try {
			// The selection must be a ContainerNode; anything else throws ClassCastException,
			// which is reported by the catch block below.
			ContainerNode parent = (ContainerNode) getSelectedItem();
			SchemaObject parentSchema = SchemaGenerator.findSchemaObject(parent.getHierarchicalName(), schemaObject);
			ContainerNode currentNodeToAdd = parent;
			// The subtree is built from the selected node's own schema object, so its structure
			// mirrors the schema at that position.
			ContainerNode tmpNode = SchemaTreeBuilder.buildContainerTree(parentSchema, classLoader, Collections.EMPTY_LIST, false);
			// A collection's entry is renamed "item". For a map only the first child of the built
			// node is added, so a map node with no children throws here and ends in the error
			// dialog.
			if (parentSchema instanceof SchemaCollection) {
				tmpNode.setProperty(MappingProperty.NAME, "item");
			} else if (parentSchema instanceof SchemaMap) {
				tmpNode = (ContainerNode) tmpNode.getChildren().get(0);
			}
			AddNodeCommand command = new AddNodeCommand(currentNodeToAdd, tmpNode, null, true);
			// Running through the GEF command stack puts the addition on the undo history.
			commandStack.execute(command);
			editDomain.refreshView();
		} catch (Exception ex) {
			MessageDialog.openError(Display.getCurrent().getActiveShell(), "Operation Failed", "Could not add element: " +ex.getMessage());
			GuiPlugin.logErrorMessage("Could not add element: " +ex.getMessage(), ex);
		}
	}
}
