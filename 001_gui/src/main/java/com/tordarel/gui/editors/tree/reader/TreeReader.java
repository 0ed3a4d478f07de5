/*
 * Compiles XML schemas with XMLBeans and turns the chosen global elements into root Nodes.
 * NodeContentProvider expands these lazily through each type's element properties for a
 * TreeViewer, and getSelectedPath maps the selection back to a slash path. The static methods are
 * used in the order readTree, createViewer, getSelectedPath. The instance fields only store the
 * editor's settings for callers.
 */
package com.tordarel.gui.editors.tree.reader;

import com.tordarel.gui.SchemaCompilerUtils;
import com.tordarel.gui.model.ETLComponent;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaProperty;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Reads the element tree of XML schemas from the root elements named, for the tree editors of a component.
 */
public class TreeReader {

	private String title;
	private ETLComponent component;
	private IPropertySource sourceProperties;
	private List<?> rootQNames;
	private List<?> sourceFields;
	private List<?> targetFields;

	/**
	 * An element of the tree: its name, type and parent.
	 */
	public static class Node {
		final QName name;
		final SchemaType type;
		/**
		 * Null for a root, which is where getPath stops.
		 */
		final Node parent;

		Node(QName name, SchemaType type, Node parent) {
			this.name = name;
			this.type = type;
			this.parent = parent;
		}

		/** @return the path of the element from its root, e.g. <code>/order/item</code> */
		public String getPath() {
			// Recurses up through the parents: a root named order gives /order, and its child item
			// gives /order/item. Only local parts are used, so namespaces never appear in the
			// path.
			return (parent != null ? parent.getPath() : "") + "/" + name.getLocalPart(); //$NON-NLS-1$ //$NON-NLS-2$
		}

		@Override
		public String toString() {
			// The plain LabelProvider set in createViewer shows this text, the local name without
			// its namespace.
			return name.getLocalPart();
		}
	}

	/**
	 * Compiles the schemas and finds the root elements in them.
	 * @param schemaTypes schemas ({@link org.apache.ws.commons.schema.XmlSchema})
	 * @param roots names of the root elements
	 * @return a node per root element found
	 */
	public static List<Node> readTree(List<?> schemaTypes, List<?> roots) {
		List<Node> result = new ArrayList<Node>();
		SchemaTypeSystem system = SchemaCompilerUtils.compile(schemaTypes);
		for (SchemaGlobalElement element : system.globalElements()) {
			// A null roots list yields no nodes. contains uses QName.equals, so both the namespace
			// and the local part must match. The result follows the type system's element order,
			// not the order of roots.
			if (roots != null && roots.contains(element.getName())) {
				result.add(new Node(element.getName(), element.getType(), null));
			}
		}
		return result;
	}

	/**
	 * Content of a tree viewer whose input is a list of {@link Node}.
	 */
	public static class NodeContentProvider implements ITreeContentProvider {

		@Override
		public Object[] getElements(Object input) {
			// Assumes the viewer input is a List, as createViewer sets it.
			return ((List<?>) input).toArray();
		}

		@Override
		public Object[] getChildren(Object parent) {
			// Every call creates new Node objects, so the viewer never gets the same instances
			// twice.
			Node node = (Node) parent;
			List<Node> children = new ArrayList<Node>();
			// Walks the ancestors. If any of them has the very same SchemaType, the node gets no
			// children, which stops the endless expansion of a type that contains itself.
			for (Node n = node.parent; n != null; n = n.parent) {
				if (n.type == node.type) {
					// a recursive type is shown once
					return new Object[0];
				}
			}
			// One child per element property of the type, named and typed by that property.
			// Attributes are not element properties, so they are not shown.
			for (SchemaProperty property : node.type.getElementProperties()) {
				children.add(new Node(property.getName(), property.getType(), node));
			}
			return children.toArray();
		}

		@Override
		public Object getParent(Object element) {
			return ((Node) element).parent;
		}

		@Override
		public boolean hasChildren(Object element) {
			// Builds the whole child list just to test whether it is empty, so it costs as much as
			// getChildren.
			return getChildren(element).length > 0;
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		@Override
		public void dispose() {
		}
	}

	/**
	 * Shows the nodes in a tree.
	 * @return the viewer, all levels expanded
	 */
	public static TreeViewer createViewer(Composite parent, List<Node> roots) {
		TreeViewer viewer = new TreeViewer(parent, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new NodeContentProvider());
		viewer.setLabelProvider(new LabelProvider());
		viewer.setInput(roots);
		// Expansion stops at level 3, so deeper nodes stay collapsed until the user opens them.
		viewer.expandToLevel(3);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		return viewer;
	}

	/**
	 * @return the path of the node selected in the viewer, null if none
	 */
	public static String getSelectedPath(TreeViewer viewer) {
		// Only the first selected element counts, and the viewer is created with SWT.SINGLE in any
		// case.
		Object node = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		return node != null ? ((Node) node).getPath() : null;
	}

	/** @param title title of the editor */
	public void setTitle(String title) {
		this.title = title;
	}

	/** @return title of the editor */
	public String getTitle() {
		return title;
	}

	/** @param component the edited component */
	public void setComponent(ETLComponent component) {
		this.component = component;
	}

	/** @return the edited component */
	public ETLComponent getComponent() {
		return component;
	}

	/** @param sourceProperties the properties of the edited component */
	public void setSourceProperties(IPropertySource sourceProperties) {
		this.sourceProperties = sourceProperties;
	}

	/** @return the properties of the edited component */
	public IPropertySource getPropertySource() {
		return sourceProperties;
	}

	/** @param rootQNames names of the root elements of the tree */
	public void setRootQNames(List<?> rootQNames) {
		this.rootQNames = rootQNames;
	}

	/** @return names of the root elements of the tree */
	public List<?> getRootQNames() {
		return rootQNames;
	}

	/** @param sourceFields the schemas the tree is read from */
	public void setSourceFields(List<?> sourceFields) {
		this.sourceFields = sourceFields;
	}

	/** @return the schemas the tree is read from */
	public List<?> getSourceFields() {
		return sourceFields;
	}

	/** @param targetFields names of the elements to choose from */
	public void setTargetFields(List<?> targetFields) {
		this.targetFields = targetFields;
	}

	/** @return names of the elements to choose from */
	public List<?> getTargetFields() {
		return targetFields;
	}
}
