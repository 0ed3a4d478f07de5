/*
 * Provides the mapping editor's tree viewer parts (label and content providers, property sources,
 * validator, drop adapters) and the eleven actions that add, remove and bind nodes. initialize
 * must run before buildContextMenu, buildToolBar, updateActionStates or handleKeyPressed, because
 * it creates every action those methods use and stores the mapping tagger they read.
 * updateActionStates first disables every action, then enables some of them again from the
 * selected node's type code and from whether the node sits directly under the mapping's root
 * element. Sub-classes pass in the label used by the array-creating actions.
 */
package com.tordarel.gui.commercial.mapping.viewer;

import com.tordarel.gui.AddBindingAction;
import com.tordarel.gui.TreeSelectionAction.BindingKind;
import com.tordarel.gui.MappingContext;
import com.tordarel.gui.MappingEditPartFactory;
import com.tordarel.gui.MappingEditorContribution;
import com.tordarel.gui.RemoveAction;
import com.tordarel.gui.TextDropAdapter;
import com.tordarel.gui.WildcardAction;
import com.tordarel.gui.commercial.mapping.action.CreateArrayAction;
import com.tordarel.gui.commercial.mapping.action.CreateElementAction;
import com.tordarel.gui.commercial.tree.mapping.property.PropertySourceFactory;
import com.tordarel.gui.utils.IconRegistry;
import com.welvatec.tordarel.component.tree.writer.json.JsonMappingValidator;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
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
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.CollectionNode;
import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.TreeWriterMapping;
import org.aldetec.component.tree.writer.util.AbstractMappingValidator;
import org.aldetec.component.tree.writer.util.MappingTagger;

public abstract class TreeElementActions extends MappingEditorContribution {
	

	/**
	 * Each action field stays null until initialize creates it; the before and after sibling
	 * variants differ from the child variant only in the BindingKind passed to their constructor.
	 */
	private IAction removeAction;
	private IAction addChildAction;
	private IAction addSiblingAfterAction;
	private IAction addSiblingBeforeAction;
	private IAction addChildArrayAction;
	private IAction addSiblingArrayAfterAction;
	private IAction addSiblingArrayBeforeAction;
	private IAction addChildWildcardAction;
	private IAction addSiblingWildcardAfterAction;
	private IAction addSiblingWildcardBeforeAction;
	private IAction addBindingAction;
	/**
	 * Kept from initialize so updateActionStates and isTopLevelNode can reach the current
	 * mapping's root element.
	 */
	private MappingTagger mappingTagger;
	
	private static final String ELEMENT_LABEL = "Element";
	private static final String ADD_BINDING_LABEL = "Add Binding";
	private static final String WILDCARD_LABEL = "Wildcard";
	/**
	 * Used as the text of all three array-creating actions and in the child array tooltip; the
	 * sibling array tooltips keep the fixed word "Array".
	 */
	private final String nodeLabel; // set by sub-classes

	public TreeElementActions(String nodeLabel) {
		this.nodeLabel = nodeLabel;
	}

	@Override
	public ColumnLabelProvider createLabelProvider(AbstractMappingValidator mappingValidator, MappingTagger mappingTagger) {
		return new MappingLabelProvider(mappingValidator, mappingTagger);
	}

	@Override
	public IContentProvider createContentProvider() {
		return new MappingContentProvider();
	}

	@Override
	public MappingEditPartFactory createEditPartFactory(AbstractMappingValidator mappingValidator, MappingTagger mappingTagger,
			List inputFields, TreeWriterMapping mapping) {
		// Bundles the mapping, tagger, validator and input fields into one MappingContext, so
		// every property source the factory builds shares them along with this contribution's
		// command stack.
		return new PropertySourceFactory(new MappingContext(mapping, mappingTagger, mappingValidator, inputFields), commandStack, this);
	}

	@Override
	public AbstractMappingValidator createMappingValidator(Map ports, boolean onlyMappedFields) {
		// Only the ports are passed on; this implementation does not use the onlyMappedFields
		// flag.
		return new JsonMappingValidator(ports);
	}

	@Override
	public ViewerDropAdapter createDropAdapter(Viewer viewer, MappingTagger mappingTagger, List inputFields) {
		// The drop handler gets this contribution and its command stack, so dropped fields become
		// commands on the same stack the menu actions use.
		return new MappingDropHandler(viewer, commandStack, this, inputFields, mappingTagger);
	}

	@Override
	public DropTargetAdapter createTextDropAdapter(TextViewer textControl, List inputFields) {
		return new TextDropAdapter(textControl, inputFields);
	}

	@Override
	public boolean supportsChildEditing() {
		return true;
	}

	@Override
	public boolean supportsReorder() {
		return true;
	}

	@Override
	public boolean supportsDelete() {
		return true;
	}

	@Override
	public void buildContextMenu(IMenuManager menuManager, ISelection sel) {
		// Undo and redo get their own group and are added even for an empty selection; an empty
		// selection returns before any edit entries are built.
		menuManager.add(new GroupMarker("group.undo"));
		menuManager.appendToGroup("group.undo", undoAction);
		menuManager.appendToGroup("group.undo", redoAction);
		if (sel.isEmpty()) {
			return;
		}
		// Add Binding is added right after the edit separator; the three submenus, a second
		// separator and Remove are then appended to "group.edit" in that order.
		menuManager.add(new Separator("group.edit"));
		menuManager.add(addBindingAction);
		// Each submenu holds the element, array and wildcard variant for one position;
		// updateActionStates decides which of them are enabled, not this method.
		IMenuManager child = new MenuManager("Add Child");
		menuManager.appendToGroup("group.edit", child);
		child.add(addChildAction);
		child.add(addChildArrayAction);
		child.add(addChildWildcardAction);
		IMenuManager beforeSibling = new MenuManager("Add Sibling Before");
		menuManager.appendToGroup("group.edit", beforeSibling);
		beforeSibling.add(addSiblingBeforeAction);
		beforeSibling.add(addSiblingArrayBeforeAction);
		beforeSibling.add(addSiblingWildcardBeforeAction);
		IMenuManager afterSibling = new MenuManager("Add Sibling After");
		menuManager.appendToGroup("group.edit", afterSibling);
		afterSibling.add(addSiblingAfterAction);
		afterSibling.add(addSiblingArrayAfterAction);
		afterSibling.add(addSiblingWildcardAfterAction);
		menuManager.appendToGroup("group.edit", new Separator());
		menuManager.appendToGroup("group.edit", removeAction);
	}

	@Override
	public void buildToolBar(IToolBarManager toolbarManager) {
		// The toolbar shows only the child-creating actions and Remove; sibling actions and Add
		// Binding appear only in the context menu.
		toolbarManager.add(undoAction);
		toolbarManager.add(redoAction);
		toolbarManager.add(new Separator());
		toolbarManager.add(addChildAction);
		toolbarManager.add(addChildArrayAction);
		toolbarManager.add(addChildWildcardAction);
		toolbarManager.add(removeAction);
	}

	@Override
	public boolean supportsDrop() {
		return true;
	}

	@Override
	public void updateActionStates(ISelection sel, IToolBarManager toolbarManager) {
		// Every action starts disabled so each branch below only has to enable what applies;
		// without this reset, states from the previous selection would remain.
		removeAction.setEnabled(false);
		addChildArrayAction.setEnabled(false);
		addChildAction.setEnabled(false);
		addSiblingArrayAfterAction.setEnabled(false);
		addSiblingArrayBeforeAction.setEnabled(false);
		addSiblingAfterAction.setEnabled(false);
		addSiblingBeforeAction.setEnabled(false);
		addChildWildcardAction.setEnabled(false);
		addSiblingWildcardAfterAction.setEnabled(false);
		addSiblingWildcardBeforeAction.setEnabled(false);
		addBindingAction.setEnabled(false);
		// With nothing selected, an element or an array can be added only while the root has no
		// children, that is, as the first top-level node.
		if (sel.isEmpty()) {
			if (mappingTagger.getMapping().getRootElement().getChildren().isEmpty()) {
				addChildArrayAction.setEnabled(true);
				addChildAction.setEnabled(true);
			}
			toolbarManager.update(true);
			return;
		}
		// A multi-selection allows only Remove; the cast assumes the viewer delivers structured
		// selections.
		IStructuredSelection selection = (IStructuredSelection) sel;
		if (selection.size() > 1) {
			removeAction.setEnabled(true);
			toolbarManager.update(true);
			return;
		}
		// Example: an object directly under the root gets Remove and the child actions but no
		// sibling actions; nested under another object it also gets element, array and wildcard
		// siblings; under a collection it gets only element siblings.
		AbstractNode node = (AbstractNode) selection.getFirstElement();
		switch (node.getType()) {
		case 0: // wildcard
			removeAction.setEnabled(true);
			// Wildcards never get child actions; apart from that, their sibling rules match the
			// object case.
			if (isTopLevelNode(node)) {
				break;
			}
			if (!(node.getParent() instanceof CollectionNode)) {
				addSiblingArrayAfterAction.setEnabled(true);
				addSiblingArrayBeforeAction.setEnabled(true);
				addSiblingWildcardAfterAction.setEnabled(true);
				addSiblingWildcardBeforeAction.setEnabled(true);
			}
			addSiblingAfterAction.setEnabled(true);
			addSiblingBeforeAction.setEnabled(true);
			break;
		case 3: // object
			removeAction.setEnabled(true);
			addChildArrayAction.setEnabled(true);
			addChildAction.setEnabled(true);
			addChildWildcardAction.setEnabled(true);
			if (isTopLevelNode(node)) {
				break;
			}
			if (!(node.getParent() instanceof CollectionNode)) {
				addSiblingArrayAfterAction.setEnabled(true);
				addSiblingArrayBeforeAction.setEnabled(true);
				addSiblingWildcardAfterAction.setEnabled(true);
				addSiblingWildcardBeforeAction.setEnabled(true);
			}
			addSiblingAfterAction.setEnabled(true);
			addSiblingBeforeAction.setEnabled(true);
			break;
		// Types 4 and 6 can only be removed.
		case 4:
		case 6:
			removeAction.setEnabled(true);
			break;
		// A relation node can only be removed.
		case 8: // relation
			removeAction.setEnabled(true);
			break;
		// A collection accepts only element children; unlike objects and wildcards, its sibling
		// actions do not depend on the kind of its parent.
		case 10: // collection
			removeAction.setEnabled(true);
			addChildAction.setEnabled(true);
			if (isTopLevelNode(node)) {
				break;
			}
			addSiblingArrayAfterAction.setEnabled(true);
			addSiblingArrayBeforeAction.setEnabled(true);
			addSiblingAfterAction.setEnabled(true);
			addSiblingBeforeAction.setEnabled(true);
			addSiblingWildcardAfterAction.setEnabled(true);
			addSiblingWildcardBeforeAction.setEnabled(true);
			break;
		default:
			break;
		}
		// This runs after the switch, so any container node without a relation gets Add Binding
		// whatever its type code; once a relation is set the action stays disabled.
		if (node instanceof ContainerNode && ((ContainerNode)node).getRelation() == null) {
			addBindingAction.setEnabled(true);
		}
		// update(true) forces the toolbar to redraw items whose enablement changed.
		toolbarManager.update(true);
	}
	
	@Override
	public void handleKeyPressed(KeyEvent event, ISelection sel) {
		// Delete runs Remove only if the last updateActionStates call enabled it, then calls
		// refresh so the viewer shows the change.
		super.handleKeyPressed(event, sel);
		if (event.keyCode == SWT.DEL && removeAction.isEnabled()) {
			removeAction.run();
			refresh();
		}
	}

	@Override
	public void initialize(MappingTagger mappingTagger, ISelectionProvider viewer) {
		super.initialize(mappingTagger, viewer);
		// The tagger is stored for updateActionStates and isTopLevelNode; the creation actions
		// receive it directly as a constructor argument.
		this.mappingTagger = mappingTagger;

		// Every action is created disabled so updateActionStates alone decides when it becomes
		// usable; Remove also carries the Delete accelerator, the same key handleKeyPressed reacts
		// to.
		removeAction = new RemoveAction(this, viewer, commandStack);
		removeAction.setText("Remove " + ELEMENT_LABEL);
		removeAction.setImageDescriptor(IconRegistry.getDescriptor("icons/remove-16.png"));
		removeAction.setAccelerator(SWT.DEL);
		removeAction.setEnabled(false);

		addChildAction = new CreateElementAction(this, viewer, mappingTagger, commandStack, BindingKind.CHILD);
		addChildAction.setText(ELEMENT_LABEL);
		addChildAction.setImageDescriptor(IconRegistry.getDescriptor("icons/xml_add_child_element.png"));
		addChildAction.setToolTipText("Add Child Element");
		addChildAction.setEnabled(false);

		// Sibling actions reuse the child action's class and text and differ only in BindingKind;
		// among the sibling actions, only the after-element one gets an icon.
		addSiblingBeforeAction = new CreateElementAction(this, viewer, mappingTagger, commandStack, BindingKind.BEFORE);
		addSiblingBeforeAction.setText(ELEMENT_LABEL);
		addSiblingBeforeAction.setToolTipText("Add Sibling Element Before");
		addSiblingBeforeAction.setEnabled(false);

		addSiblingAfterAction = new CreateElementAction(this, viewer, mappingTagger, commandStack, BindingKind.AFTER);
		addSiblingAfterAction.setText(ELEMENT_LABEL);
		addSiblingAfterAction.setImageDescriptor(IconRegistry.getDescriptor("icons/xml_add_sibling_element.png"));
		addSiblingAfterAction.setToolTipText("Add Sibling Element After");
		addSiblingAfterAction.setEnabled(false);

		// Array actions take their text from nodeLabel, so under ArrayElementActions they read
		// "Array".
		addChildArrayAction = new CreateArrayAction(this, viewer, mappingTagger, commandStack, BindingKind.CHILD);
		addChildArrayAction.setText(nodeLabel);
		addChildArrayAction.setToolTipText("Add Child " + nodeLabel);
		addChildArrayAction.setImageDescriptor(IconRegistry.getDescriptor("icons/add_group.gif"));
		addChildArrayAction.setEnabled(false);

		addSiblingArrayBeforeAction = new CreateArrayAction(this, viewer, mappingTagger, commandStack, BindingKind.BEFORE);
		addSiblingArrayBeforeAction.setText(nodeLabel);
		addSiblingArrayBeforeAction.setToolTipText("Add Sibling Array Before");
		addSiblingArrayBeforeAction.setEnabled(false);

		addSiblingArrayAfterAction = new CreateArrayAction(this, viewer, mappingTagger, commandStack, BindingKind.AFTER);
		addSiblingArrayAfterAction.setText(nodeLabel);
		addSiblingArrayAfterAction.setToolTipText("Add Sibling Array After");
		addSiblingArrayAfterAction.setEnabled(false);
		
		addChildWildcardAction = new WildcardAction(this, viewer, mappingTagger, commandStack, BindingKind.CHILD);
		addChildWildcardAction.setText(WILDCARD_LABEL);
		addChildWildcardAction.setToolTipText("Add Wildcard");
		addChildWildcardAction.setImageDescriptor(IconRegistry.getDescriptor("icons/xml_add_child_wildcard_element.png"));
		addChildWildcardAction.setEnabled(false);
		
		addSiblingWildcardAfterAction = new WildcardAction(this, viewer, mappingTagger, commandStack, BindingKind.AFTER);
		addSiblingWildcardAfterAction.setText(WILDCARD_LABEL);
		addSiblingWildcardAfterAction.setToolTipText("Add Sibling Wildcard After");
		addSiblingWildcardAfterAction.setEnabled(false);
		
		addSiblingWildcardBeforeAction = new WildcardAction(this, viewer, mappingTagger, commandStack, BindingKind.BEFORE);
		addSiblingWildcardBeforeAction.setText(WILDCARD_LABEL);
		addSiblingWildcardBeforeAction.setToolTipText("Add Sibling Wildcard Before");
		addSiblingWildcardBeforeAction.setEnabled(false);

		// Add Binding is always created with BindingKind.CHILD and uses a workbench shared image
		// instead of an icon from IconRegistry.
		addBindingAction = new AddBindingAction(this, viewer, commandStack, BindingKind.CHILD);
		addBindingAction.setText(ADD_BINDING_LABEL);
		addBindingAction.setToolTipText(ADD_BINDING_LABEL);
		addBindingAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_ELCL_SYNCED));
		addBindingAction.setEnabled(false);
	}

	/**
	 * A node is top level when its parent is the current mapping's root element, compared by
	 * identity; updateActionStates gives such nodes no sibling actions.
	 */
	private boolean isTopLevelNode(AbstractNode node) {
		return node.getParent() == mappingTagger.getMapping().getRootElement();
	}
}
