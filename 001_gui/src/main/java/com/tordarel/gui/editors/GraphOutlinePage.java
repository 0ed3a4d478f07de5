/*
 * Shows a graph as a tree of four fixed headings whose children come straight from the graph's
 * lists, with a context menu that is rebuilt each time it opens. Creating and editing go through
 * wizards and connection-type plug-ins. Every change goes through changed, which refreshes the
 * tree and marks the editor dirty so the change is saved with the graph. Externalize and
 * Internalize do not edit a connection in place; they swap it for another instance through
 * replaceConnection.
 */
package com.tordarel.gui.editors;

import com.tordarel.commons.res.TextResource;
import com.tordarel.gui.ConnectionTreeLabels;
import com.tordarel.gui.model.Connection;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.LookupTable;
import com.tordarel.gui.plugin.connection.ConnectionType;
import com.tordarel.gui.plugin.lookup.LookupTablePlugin;
import com.tordarel.gui.wizard.lookupTable.LookupTableWizard;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.SaveAsDialog;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;

/**
 * Outline of a graph: its metadata, connections, lookup tables and parameters. Its context menu
 * creates lookup tables and connections of the types plug-ins register, edits the selected one and
 * moves a connection's properties to a file of the project and back.
 */
public class GraphOutlinePage extends ContentOutlinePage {

	/**
	 * The headings are shared constants. The content provider recognizes them by identity, and the
	 * label provider shows them through toString.
	 */
	static final TextResource METADATA = GraphEditor.getResources().createText("GraphOutlinePage.Metadata", "Metadata"); //$NON-NLS-1$ //$NON-NLS-2$
	static final TextResource CONNECTIONS = GraphEditor.getResources().createText("GraphOutlinePage.Connections", "Connections"); //$NON-NLS-1$ //$NON-NLS-2$
	static final TextResource LOOKUP_TABLES = GraphEditor.getResources().createText("GraphOutlinePage.LookupTables", "Lookup tables"); //$NON-NLS-1$ //$NON-NLS-2$
	static final TextResource PARAMETERS = GraphEditor.getResources().createText("GraphOutlinePage.Parameters", "Parameters"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final TextResource NEW_LOOKUP = GraphEditor.getResources().createText("GraphOutlinePage.NewLookupTable", "New lookup table..."); //$NON-NLS-1$ //$NON-NLS-2$
	private static final TextResource NEW_CONNECTION = GraphEditor.getResources().createText("GraphOutlinePage.NewConnection", "New {0} connection..."); //$NON-NLS-1$ //$NON-NLS-2$
	private static final TextResource EDIT = GraphEditor.getResources().createText("GraphOutlinePage.Edit", "Edit..."); //$NON-NLS-1$ //$NON-NLS-2$
	private static final TextResource EXTERNALIZE = GraphEditor.getResources().createText("GraphOutlinePage.Externalize", "Externalize connection..."); //$NON-NLS-1$ //$NON-NLS-2$
	private static final TextResource INTERNALIZE = GraphEditor.getResources().createText("GraphOutlinePage.Internalize", "Internalize connection"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Gives access to the graph, its file and project, and the dirty flag.
	 */
	private final GraphEditor editor;

	public GraphOutlinePage(GraphEditor editor) {
		this.editor = editor;
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		TreeViewer viewer = getTreeViewer();
		viewer.setContentProvider(new OutlineContentProvider());
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				ConnectionTreeLabels labels = labels(element);
				// Headings, and elements without a registered connection type, fall back to
				// toString.
				return labels != null ? labels.getLabel() : element.toString();
			}

			@Override
			public Image getImage(Object element) {
				ConnectionTreeLabels labels = labels(element);
				return labels != null ? labels.getImage() : null;
			}
		});
		viewer.setInput(editor.getGraph());
		MenuManager menu = new MenuManager();
		// The menu is emptied before each showing, so fillMenu rebuilds it against the current
		// selection.
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(this::fillMenu);
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
		// A double-click does what Edit does, and ignores elements that cannot be edited.
		viewer.addDoubleClickListener(event -> editSelection());
	}

	/**
	 * @return the labels of a connection of a registered type, null for another element
	 */
	private static ConnectionTreeLabels labels(Object element) {
		// Null for elements that are not connections and for connection types that no plug-in
		// registers.
		ConnectionType type = element instanceof Connection ? ConnectionType.getType(((Connection) element).getType()) : null;
		return type != null ? type.getPlugin().getLabels((Connection) element) : null;
	}

	/**
	 * Adds the New and Edit actions: one New action for lookup tables and one for each registered
	 * connection type; for a selected connection, Externalize or Internalize where it can be.
	 */
	void fillMenu(IMenuManager menu) {
		// The actions are built anew here each time, so they reflect the registered types and the
		// current selection.
		for (IAction action : getActions()) {
			menu.add(action);
		}
		final Object element = getSelectedElement();
		// A connection may offer both actions, one or neither, as its own flags decide.
		if (element instanceof Connection && ((Connection) element).isExternalizable()) {
			menu.add(new Action(EXTERNALIZE.toString()) {
				@Override
				public void run() {
					externalize((Connection) element);
				}
			});
		}
		if (element instanceof Connection && ((Connection) element).isInternalizable()) {
			menu.add(new Action(INTERNALIZE.toString()) {
				@Override
				public void run() {
					replace((Connection) element, ((Connection) element).getInternalInstance());
				}
			});
		}
	}

	/**
	 * Asks for a file of the graph's project, created empty when it does not exist, and replaces
	 * the connection by its external instance, whose properties the file then holds.
	 */
	private void externalize(Connection connection) {
		SaveAsDialog dialog = new SaveAsDialog(getSite().getShell());
		// Proposes <connection id>.cfg at the project root; the user may pick another path.
		dialog.setOriginalFile(editor.getFile().getProject().getFile(connection.getId() + ".cfg")); //$NON-NLS-1$
		if (dialog.open() != Window.OK) {
			return;
		}
		// The dialog returns a workspace-relative path, which is resolved to a file handle here.
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(dialog.getResult());
		try {
			if (!file.exists()) {
				// A missing file is created empty. If creation fails, the method returns before
				// the graph is touched.
				file.create(new ByteArrayInputStream(new byte[0]), true, null);
			}
		} catch (CoreException e) {
			ErrorDialog.openError(getSite().getShell(), null, e.getMessage(), e.getStatus());
			return;
		}
		// The connection is swapped only after the file exists.
		replace(connection, connection.getExternalInstance(file));
	}

	private void replace(Connection connection, Connection replacement) {
		// Swaps the connection, then refreshes the tree and marks the graph dirty through changed.
		editor.getGraph().replaceConnection(connection, replacement);
		changed();
	}

	/**
	 * @return the New and Edit actions
	 */
	public IAction[] getActions() {
		List<ConnectionType> types = ConnectionType.getTypes();
		// The array holds New lookup table first, then one New action per type, then Edit last.
		// With two types it has four slots, and Edit sits at index 3.
		IAction[] actions = new IAction[types.size() + 2];
		actions[0] = new Action(NEW_LOOKUP.toString()) {
			@Override
			public void run() {
				openWizard(null);
			}
		};
		for (int i = 0; i < types.size(); i++) {
			final ConnectionType type = types.get(i);
			// The type name fills {0}; a type named X gives "New X connection...".
			actions[i + 1] = new Action(java.text.MessageFormat.format(NEW_CONNECTION.toString(), type.getName())) {
				@Override
				public void run() {
					// The plug-in asks the user for the connection. A null connection leaves the
					// graph unchanged.
					Connection connection = type.getPlugin().createConnectionSource(editor.getGraph(), getSite().getShell()).getConnection();
					if (connection != null) {
						editor.getGraph().addConnection(connection);
						changed();
					}
				}
			};
		}
		actions[actions.length - 1] = new Action(EDIT.toString()) {
			@Override
			public void run() {
				editSelection();
			}
		};
		// Edit is enabled according to the selection at the moment the actions are built.
		actions[actions.length - 1].setEnabled(canEdit(getSelectedElement()));
		return actions;
	}

	private Object getSelectedElement() {
		// Only the first element of a multiple selection counts; the result is null when nothing
		// is selected.
		return ((IStructuredSelection) getTreeViewer().getSelection()).getFirstElement();
	}

	/**
	 * @return whether the element is a lookup table or connection of a registered type
	 */
	private static boolean canEdit(Object element) {
		// && binds tighter than ||, so this means either a lookup table whose type has a plug-in
		// or a connection of a registered type. instanceof is false for null.
		return element instanceof LookupTable && LookupTablePlugin.getPlugin(((LookupTable) element).getType()) != null
				|| element instanceof Connection && ConnectionType.getType(((Connection) element).getType()) != null;
	}

	void editSelection() {
		Object element = getSelectedElement();
		if (!canEdit(element)) {
			return;
		}
		// canEdit has passed, so any element that is not a lookup table is a connection of a
		// registered type, and the lookup below cannot return null.
		if (element instanceof LookupTable) {
			openWizard((LookupTable) element);
		} else if (ConnectionType.getType(((Connection) element).getType()).getPlugin().editConnection((Connection) element, getSite().getShell())) {
			changed();
		}
	}

	private void openWizard(LookupTable table) {
		// A null table opens the wizard for a new lookup table. Only OK marks the graph changed.
		if (new WizardDialog(getSite().getShell(), new LookupTableWizard(editor.getGraph(), table)).open() == WizardDialog.OK) {
			changed();
		}
	}

	/**
	 * Shows the graph's elements anew and marks the graph changed.
	 */
	public void changed() {
		getTreeViewer().refresh();
		editor.setDirty(true);
	}

	/**
	 * The graph's element lists under their headings.
	 */
	static class OutlineContentProvider implements ITreeContentProvider {

		/**
		 * Set whenever the viewer gets a new input; getChildren reads it.
		 */
		private ETLGraph graph;

		@Override
		public void inputChanged(org.eclipse.jface.viewers.Viewer viewer, Object oldInput, Object newInput) {
			graph = (ETLGraph) newInput;
		}

		@Override
		public Object[] getElements(Object input) {
			// The input is ignored; the four headings are always the roots.
			return new Object[] { METADATA, CONNECTIONS, LOOKUP_TABLES, PARAMETERS };
		}

		@Override
		public Object[] getChildren(Object parent) {
			if (parent == METADATA) {
				return graph.getMetadata().toArray();
			} else if (parent == CONNECTIONS) {
				return graph.getConnections().toArray();
			} else if (parent == LOOKUP_TABLES) {
				return graph.getLookupTables().toArray();
			} else if (parent == PARAMETERS) {
				return graph.getGraphParameters().toArray();
			}
			return new Object[0];
		}

		@Override
		public Object getParent(Object element) {
			// Always null: elements do not point back to their heading.
			return null;
		}

		@Override
		public boolean hasChildren(Object element) {
			// A heading whose list is empty shows no expand arrow.
			return getChildren(element).length > 0;
		}
	}
}
