/*
 * Base of what a kind of tree writer plugs into the mapping dialog: subclasses make the tree's
 * labels, content, property sources, validator and drop handling, and the flags below switch
 * dialog features on. Each instance owns one command stack; initialize must run before key
 * handling, since it makes the undo and redo actions, and the dialog must set a refresher, without
 * which refresh and refreshView do nothing. Undo and redo both refresh afterwards so the tree
 * matches the model.
 */
package com.tordarel.gui;

import java.util.List;
import java.util.Map;

import org.aldetec.component.tree.writer.model.design.TreeWriterMapping;
import org.aldetec.component.tree.writer.util.AbstractMappingValidator;
import org.aldetec.component.tree.writer.util.MappingTagger;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * What a kind of tree writer brings to the tree-mapping dialog: the labels, content, property
 * sheet, check and drops of its mapping tree, and its actions. Every change goes through
 * {@link #commandStack}; the dialog shows the mapping anew on {@link #refresh()}.
 */
public abstract class MappingEditorContribution implements EditDomain {

	/**
	 * One stack per contribution, so its undo history covers only this contribution's changes.
	 */
	protected final CommandStack commandStack = new CommandStack();
	/**
	 * Null until initialize runs.
	 */
	protected IAction undoAction;
	protected IAction redoAction;
	/**
	 * Supplied by the dialog through setRefresher; null until then.
	 */
	private Runnable refresher;

	/**
	 * @return the labels of the mapping tree
	 */
	public abstract ColumnLabelProvider createLabelProvider(AbstractMappingValidator validator, MappingTagger tagger);

	/**
	 * @return the content of the mapping tree, whose input is the mapping
	 */
	public abstract IContentProvider createContentProvider();

	/**
	 * @return the property sources of the nodes
	 */
	public abstract MappingEditPartFactory createEditPartFactory(AbstractMappingValidator validator, MappingTagger tagger, List inputPorts, TreeWriterMapping mapping);

	/**
	 * @param ports the metadata of the input ports, by port
	 * @param onlyMappedFields whether only the fields mapped are checked
	 * @return the check of the mapping
	 */
	public abstract AbstractMappingValidator createMappingValidator(Map ports, boolean onlyMappedFields);

	/**
	 * @return the drops on the mapping tree
	 */
	public abstract ViewerDropAdapter createDropAdapter(Viewer viewer, MappingTagger tagger, List inputPorts);

	/**
	 * @return the drops on a text of the dialog, or null
	 */
	public abstract DropTargetAdapter createTextDropAdapter(TextViewer text, List inputPorts);

	/**
	 * Fills the context menu of the mapping tree.
	 */
	public abstract void buildContextMenu(IMenuManager menu, ISelection selection);

	/**
	 * Fills the tool bar of the mapping tree.
	 */
	public abstract void buildToolBar(IToolBarManager toolBar);

	/**
	 * Enables the actions that fit the selection.
	 */
	public abstract void updateActionStates(ISelection selection, IToolBarManager toolBar);

	/**
	 * @return whether nodes are edited in place
	 */
	public boolean supportsChildEditing() {
		// The supports flags all default to false, so a contribution gets no in-place editing,
		// reordering, deleting or drops unless it overrides them.
		return false;
	}

	/**
	 * @return whether nodes are moved by dragging
	 */
	public boolean supportsReorder() {
		return false;
	}

	/**
	 * @return whether nodes are removed
	 */
	public boolean supportsDelete() {
		return false;
	}

	/**
	 * @return whether ports and fields are dropped on the tree
	 */
	public boolean supportsDrop() {
		return false;
	}

	/**
	 * @return whether the mapping is edited as text too
	 */
	public boolean isEditorEnabled() {
		// Text editing, selection and multi-selection default on.
		return true;
	}

	/**
	 * @return whether node names are edited in the tree
	 */
	public boolean isDirectEditEnabled() {
		return false;
	}

	/**
	 * @return whether nodes can be selected
	 */
	public boolean isSelectionEnabled() {
		return true;
	}

	/**
	 * @return whether several nodes can be selected
	 */
	public boolean isMultiSelectAllowed() {
		return true;
	}

	/**
	 * Makes the actions; undo and redo step through {@link #commandStack}.
	 */
	public void initialize(MappingTagger tagger, ISelectionProvider selectionProvider) {
		// Each call to initialize makes new actions, replacing earlier ones.
		undoAction = new Action("Undo") { //$NON-NLS-1$
			@Override
			public void run() {
				// The stack's own undo reverts the last command; the refresh then shows the
				// reverted model.
				commandStack.undo();
				refresh();
			}
		};
		undoAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_UNDO));
		redoAction = new Action("Redo") { //$NON-NLS-1$
			@Override
			public void run() {
				commandStack.redo();
				refresh();
			}
		};
		redoAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_REDO));
	}

	/**
	 * Undoes on Ctrl+Z, redoes on Ctrl+Y.
	 */
	public void handleKeyPressed(KeyEvent event, ISelection selection) {
		// MOD1 is the platform's command modifier, Ctrl on most systems, and SWT reports letter
		// keys by their lowercase code; canUndo and canRedo keep the keys from acting on an empty
		// history, while the actions themselves need initialize to have run.
		if ((event.stateMask & SWT.MOD1) != 0 && event.keyCode == 'z' && commandStack.canUndo()) {
			undoAction.run();
		} else if ((event.stateMask & SWT.MOD1) != 0 && event.keyCode == 'y' && commandStack.canRedo()) {
			redoAction.run();
		}
	}

	/**
	 * @param refresher shows the mapping anew
	 */
	public void setRefresher(Runnable refresher) {
		this.refresher = refresher;
	}

	@Override
	public void refresh() {
		// Without a refresher the call is silently ignored.
		if (refresher != null) {
			refresher.run();
		}
	}

	@Override
	public void refreshView() {
		// refreshView only forwards, so overriding refresh changes both.
		refresh();
	}
}
