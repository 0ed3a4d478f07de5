/*
 * Supplies the schema-specific parts of the mapping editor: the label, content, edit-part,
 * validator and drop providers, all built around the SchemaObject given to the constructor.
 * initialize creates five actions, and the context menu and toolbar show them. updateActionStates
 * enables each action for the current selection by looking up node paths in the schema through
 * SchemaGenerator.findSchemaObject. Pressing Delete runs the remove action only when that last
 * update left it enabled.
 */
package com.tordarel.gui.commercial.schema.mapping.tree;

import com.tordarel.gui.AddBindingAction;
import com.tordarel.gui.TreeSelectionAction.BindingKind;
import com.tordarel.gui.MappingContext;
import com.tordarel.gui.MappingEditPartFactory;
import com.tordarel.gui.MappingEditorContribution;
import com.tordarel.gui.RemoveAction;
import com.tordarel.gui.commercial.mapping.command.AddSchemaElementAction;
import com.tordarel.gui.commercial.mapping.command.DeleteContainerAction;
import com.tordarel.gui.commercial.mapping.command.WrapInItemAction;
import com.tordarel.gui.utils.IconRegistry;
import com.welvatec.tordarel.component.tree.bean.schema.generator.SchemaGenerator;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaCollection;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaMap;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject;
import com.welvatec.tordarel.component.tree.bean.schema.model.TypedObjectRef;
import com.welvatec.tordarel.component.tree.writer.bean.BeanMappingValidator;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.ui.PlatformUI;
import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.aldetec.component.tree.writer.model.design.ObjectNode;
import org.aldetec.component.tree.writer.model.design.Relation;
import org.aldetec.component.tree.writer.model.design.TreeWriterMapping;
import org.aldetec.component.tree.writer.util.AbstractMappingValidator;
import org.aldetec.component.tree.writer.util.MappingTagger;

public class SchemaMappingProvider extends MappingEditorContribution {

	/**
	 * Shared with the label provider, property source, validator and add-element action, so all of
	 * them resolve paths against the same schema.
	 */
	private SchemaObject schema;
	/**
	 * Used only to build the add-element action.
	 */
	private ClassLoader classLoader;

	// actions
	private Action addFieldAction;
	private Action removeAction;
	private Action addBindingAction;
	private Action fillFromPortAction;
	private Action fillFromParentPortAction;
	
	public SchemaMappingProvider(SchemaObject schema, ClassLoader classLoader) {
		this.schema = schema;
		this.classLoader = classLoader;
	}

	@Override
	public ColumnLabelProvider createLabelProvider(AbstractMappingValidator validator,
			MappingTagger tagger) {
		return new SchemaLabelProvider(validator, tagger, schema);
	}

	@Override
	public IContentProvider createContentProvider() {
		return new MappingTreeContentProvider();
	}

	@Override
	public MappingEditPartFactory createEditPartFactory(AbstractMappingValidator validator,
			MappingTagger tagger, List inputPorts, TreeWriterMapping mapping) {
		MappingContext context = new MappingContext(mapping, tagger, validator, inputPorts);
		// The returned factory also serves property sources; it is built over a context that
		// bundles the mapping, tagger, validator and ports.
		return new SchemaPropertySourceProvider(context, this, commandStack, schema);
	}

	@Override
	public AbstractMappingValidator createMappingValidator(Map portsMetadata, boolean onlyMappedFields) {
		// onlyMappedFields is not passed on, so validation always runs against the schema.
		return new BeanMappingValidator(portsMetadata, schema);
	}

	@Override
	public ViewerDropAdapter createDropAdapter(Viewer viewer, MappingTagger tagger, List inputPorts) {
		return new MappingDropAdapter(viewer, commandStack, this, inputPorts, tagger);
	}

	@Override
	public DropTargetAdapter createTextDropAdapter(TextViewer textViewer, List inputPorts) {
		return null;
	}

	@Override
	public boolean isEditorEnabled() {
		return false;
	}

	@Override
	public boolean isDirectEditEnabled() {
		return true;
	}

	@Override
	public void buildContextMenu(IMenuManager menu, ISelection selection) {
		menu.add(new GroupMarker("group.undo"));
		menu.appendToGroup("group.undo", undoAction);
		menu.appendToGroup("group.undo", redoAction);
		// Undo and redo are added even for an empty selection, which returns here before the edit
		// group is built.
		if (selection.isEmpty()) return;
		
		menu.add(new Separator("group.edit"));
		// These four appear only if updateActionStates last enabled them, while remove is appended
		// whatever its state.
		if (addFieldAction.isEnabled()) menu.appendToGroup("group.edit", addFieldAction);
		if (addBindingAction.isEnabled()) menu.appendToGroup("group.edit", addBindingAction);
		if (fillFromPortAction.isEnabled()) menu.appendToGroup("group.edit", fillFromPortAction);
		if (fillFromParentPortAction.isEnabled()) menu.appendToGroup("group.edit", fillFromParentPortAction);
		menu.appendToGroup("group.edit", removeAction);
	}

	@Override
	public void buildToolBar(IToolBarManager tbm) {
		tbm.add(undoAction);
		tbm.add(redoAction);
		
		tbm.add(new Separator());
		// Only add and remove follow undo and redo on the toolbar; the binding and fill actions
		// are reached only through the context menu.
		tbm.add(addFieldAction);
		tbm.add(removeAction);
	}

	@Override
	public void initialize(MappingTagger tagger, ISelectionProvider selectionProvider) {
		// Base initialization runs first, and each action below receives the commandStack field.
		super.initialize(tagger, selectionProvider);
		
		addFieldAction = new AddSchemaElementAction(this, selectionProvider, commandStack, schema, classLoader);
		addFieldAction.setImageDescriptor(IconRegistry.getDescriptor("icons/addField.gif"));
		// Each action starts disabled, and only updateActionStates turns it on.
		addFieldAction.setEnabled(false);
				
		removeAction = new RemoveAction(this, selectionProvider, commandStack);
		removeAction.setImageDescriptor(IconRegistry.getDescriptor("icons/remove-16.png"));
		removeAction.setText("Remove\tDelete");
		removeAction.setToolTipText("Remove\t(Delete)");
		removeAction.setEnabled(false);
		
		addBindingAction = new AddBindingAction(this, selectionProvider, commandStack,BindingKind.RELATION);
		addBindingAction.setText("Add binding");
		addBindingAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor("IMG_ELCL_SYNCED"));
		addBindingAction.setEnabled(false);
		
		// The field named fillFromPortAction holds a WrapInItemAction, and
		// fillFromParentPortAction holds a DeleteContainerAction. Their enabling rules are in
		// updateActionStates.
		fillFromPortAction = new WrapInItemAction(this, selectionProvider, commandStack);
		fillFromPortAction.setText("Fill from port");
		fillFromPortAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor("IMG_ELCL_SYNCED"));
		fillFromPortAction.setEnabled(false);
		
		fillFromParentPortAction = new DeleteContainerAction(this, selectionProvider, commandStack);
		fillFromParentPortAction.setText("Fill from parent port");
		fillFromParentPortAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor("IMG_ELCL_SYNCED"));
		fillFromParentPortAction.setEnabled(false);
	}

	@Override
	public void updateActionStates(ISelection selection, IToolBarManager tbm) {
		// Every action is reset first, so an action stays enabled only if a rule below turns it on
		// for this selection.
		addFieldAction.setEnabled(false);
		removeAction.setEnabled(false);
		fillFromPortAction.setEnabled(false);
		fillFromParentPortAction.setEnabled(false);
		addBindingAction.setEnabled(false);
		
		// The selection is cast to a structured selection, and a single selected element is cast
		// to AbstractNode.
		IStructuredSelection ssel = (IStructuredSelection)selection;
		if (ssel.size() == 1) {
			AbstractNode node = (AbstractNode)ssel.getFirstElement();
			String path = node.getHierarchicalName();
			SchemaObject so = SchemaGenerator.findSchemaObject(path, schema);
			// Add-field is relabelled for its target: a collection offers "Add item" and a map
			// offers "Add entry", but a map entry, whose path ends in "/entry", enables neither.
			if (so instanceof SchemaCollection) {
				addFieldAction.setEnabled(true);
				addFieldAction.setText("Add item");
				addFieldAction.setToolTipText("Add item");
			}
			
			if (so instanceof SchemaMap) {
				if (!path.endsWith("/entry")) {
					addFieldAction.setEnabled(true);
					addFieldAction.setText("Add entry");
					addFieldAction.setToolTipText("Add entry");
				}
			}
			
			if (node instanceof ObjectNode) {
				ObjectNode objectNode = (ObjectNode)node;
				boolean hasRelation = (objectNode.getRelation() != null);
				// Binding needs an object node that has no relation and whose parent itself has a
				// parent. E.g. a child of a top-level row qualifies, but a top-level row, whose
				// parent is the root, does not.
				boolean  isDeep = objectNode.getParent().getParent() != null; // is not on the first level
				addBindingAction.setEnabled(!hasRelation & isDeep);
			}
				
		}
		
		
		// Starts true for any non-empty selection, and each element can only clear it. The loop
		// stops at the first element that clears it.
		boolean removeEnabled = !selection.isEmpty();
		for (Object object : ssel.toList()) {
			// Only containers and relations can be removed, and a relation passes with no further
			// checks.
			removeEnabled &= (object instanceof ContainerNode) || (object instanceof Relation);
			if (object instanceof ContainerNode) {
				ContainerNode node = (ContainerNode) object;
				String path = node.getHierarchicalName();
				SchemaObject so = SchemaGenerator.findSchemaObject(path, schema);
				// E.g. a map entry ending in "/entry" that is not hidden stays removable. The map
				// itself, any collection, any hidden node, and a typed object outside a collection
				// are not.
				if (so != null) {
					// element is not hidden
					removeEnabled &= !Boolean.parseBoolean(node.getProperty(MappingProperty.HIDE));
					if (so instanceof SchemaMap) {
						removeEnabled &= path.endsWith("/entry"); // only entry can be removed
					} else if (so instanceof SchemaCollection) {
						removeEnabled = false; // collection can not be removed
					} else if (so instanceof TypedObjectRef) {
						// A typed object can be removed only as an item of a collection, which is
						// checked through the schema object of its parent.
						SchemaObject parent = SchemaGenerator.findSchemaObject(node.getParent().getHierarchicalName(), schema);
						removeEnabled &= (parent instanceof SchemaCollection);
					}
				} else {
					// elements unknown to the schema can not be removed
					removeEnabled = false;
				}
			}
			if (!removeEnabled) break;
		}
		removeAction.setEnabled(removeEnabled);
		
		// Enabled when every selected element is a container and all share the first container's
		// parent. E.g. two siblings pass, while nodes from different parents or a relation in the
		// selection fail. An empty selection stays disabled.
		boolean fillFromPortEnabled = !selection.isEmpty();
		ContainerNode parent = null;
		for (Object object: ssel.toList()) {
			fillFromPortEnabled &= object instanceof ContainerNode;
			if (object instanceof ContainerNode) {
				ContainerNode node = (ContainerNode) object;
				if (parent == null) {
					parent = node.getParent();
				} else {
					fillFromPortEnabled &= (parent == node.getParent());
				}
			}
		}
		fillFromPortAction.setEnabled(fillFromPortEnabled);
		// Enabled only when exactly one container is selected and its HIDE property is true.
		if (ssel.size() == 1 && ssel.getFirstElement() instanceof ContainerNode) {
			if (Boolean.parseBoolean(((ContainerNode)ssel.getFirstElement()).getProperty(MappingProperty.HIDE))) {
				fillFromParentPortAction.setEnabled(true);
			}
		}
		
		// Forces the toolbar items to pick up the new enabled states.
		tbm.update(true);
	}

	@Override
	public void handleKeyPressed(KeyEvent event, ISelection selection) {
		super.handleKeyPressed(event, selection);
		// Delete runs remove only if the last updateActionStates left it enabled, so the keyboard
		// and the menu follow the same removal rules.
		if (event.keyCode == SWT.DEL) {
			if (removeAction.isEnabled()) {
				removeAction.run();
			}
		}
	}

	@Override
	public boolean isSelectionEnabled() {
		return true;
	}

	@Override
	public boolean isMultiSelectAllowed() {
		return false;
	}

}
