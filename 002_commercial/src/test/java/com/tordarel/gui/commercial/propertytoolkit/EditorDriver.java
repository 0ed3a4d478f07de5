package com.tordarel.gui.commercial.propertytoolkit;

import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.GraphModelProvider;
import com.tordarel.gui.propertytoolkit.ElementPropertySource;
import com.tordarel.gui.propertytoolkit.ToolkitPropertyDescriptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Edits a component's property as the Properties view does: the cell editor of the component
 * definition's toolkit, its dialog driven through its widgets, the value set on the property source.
 */
final class EditorDriver {

	/** the cell editor of the last {@link #edit(ETLComponent, String, Consumer)} */
	static CellEditor editor;

	private EditorDriver() {
	}

	/**
	 * Writes a graph file into the test project and loads it as the designer does.
	 */
	static ETLGraph graph(String file, String xml) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("editors8");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFile graphFile = project.getFile(file);
		ByteArrayInputStream content = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
		if (graphFile.exists()) {
			graphFile.setContents(content, true, false, null);
		} else {
			graphFile.create(content, true, null);
		}
		return GraphModelProvider.loadModel(graphFile.getContents(), project);
	}

	/**
	 * Opens the property's dialog, lets the driver work on its shell, sets the dialog's value on the
	 * property and returns the graph file as then saved.
	 */
	static String edit(ETLComponent component, String property, Consumer<Shell> driver) throws Exception {
		ElementPropertySource source = new ElementPropertySource(component, () -> {
		});
		Shell parent = new Shell(Display.getCurrent());
		try {
			editor = null;
			for (IPropertyDescriptor descriptor : source.getPropertyDescriptors()) {
				if (descriptor.getId().equals(property)) {
					editor = ((ToolkitPropertyDescriptor) descriptor).createPropertyEditor(parent);
				}
			}
			editor.setValue(source.getPropertyValue(property));
			Throwable[] failure = new Throwable[1];
			drive(parent, driver, failure);
			Method open = DialogCellEditor.class.getDeclaredMethod("openDialogBox", Control.class);
			open.setAccessible(true);
			Object value = open.invoke(editor, editor.getControl());
			if (failure[0] != null) {
				throw new AssertionError(failure[0]);
			}
			if (value != null) {
				source.setPropertyValue(property, value);
			}
			ByteArrayOutputStream saved = new ByteArrayOutputStream();
			component.getGraph().write(saved);
			return saved.toString(StandardCharsets.UTF_8);
		} finally {
			parent.dispose();
		}
	}

	/**
	 * Runs the driver on the dialog opened over the parent once it is open; the dialog is closed
	 * when the driver fails.
	 */
	private static void drive(Shell parent, Consumer<Shell> driver, Throwable[] failure) {
		Display.getCurrent().timerExec(50, () -> {
			for (Shell shell : parent.getShells()) {
				try {
					driver.accept(shell);
				} catch (Throwable t) {
					failure[0] = t;
					shell.close();
				}
				return;
			}
			drive(parent, driver, failure);
		});
	}

	/**
	 * Selects the item of the given path in the index-th tree of the shell.
	 */
	static void select(Shell shell, int tree, String... path) {
		TreeItem item = item(trees(shell).get(tree).getItems(), path, 0);
		item.getParent().setSelection(item);
	}

	/**
	 * The element shown by the item of the given path in the index-th tree of the shell.
	 */
	static Object element(Shell shell, int tree, String... path) {
		return item(trees(shell).get(tree).getItems(), path, 0).getData();
	}

	/**
	 * Answers the next dialog opened over the shell with the text, pressing its OK.
	 */
	static void answer(Shell shell, String text) {
		drive(shell, dialog -> {
			for (Control control : all(dialog, new ArrayList<Control>())) {
				if (control instanceof org.eclipse.swt.widgets.Text) {
					((org.eclipse.swt.widgets.Text) control).setText(text);
				}
			}
			press(dialog, "OK");
		}, new Throwable[1]);
	}

	/**
	 * Labels of the children of the item of the given path in the index-th tree of the shell.
	 */
	static List<String> children(Shell shell, int tree, String... path) {
		List<String> labels = new ArrayList<String>();
		TreeItem item = item(trees(shell).get(tree).getItems(), path, 0);
		expand(item);
		for (TreeItem child : item.getItems()) {
			labels.add(child.getText());
		}
		return labels;
	}

	private static TreeItem item(TreeItem[] items, String[] path, int depth) {
		for (TreeItem item : items) {
			if (item.getText().startsWith(path[depth])) {
				if (depth == path.length - 1) {
					return item;
				}
				expand(item);
				return item(item.getItems(), path, depth + 1);
			}
		}
		throw new AssertionError("no item " + path[depth]);
	}

	private static void expand(TreeItem item) {
		Event event = new Event();
		event.item = item;
		item.getParent().notifyListeners(SWT.Expand, event);
		item.setExpanded(true);
	}

	/**
	 * Presses the shell's buttons of the given text.
	 */
	static void press(Shell shell, String text) {
		boolean found = false;
		for (Control control : all(shell, new ArrayList<Control>())) {
			if (!control.isDisposed() && control instanceof Button && text.equals(((Button) control).getText())) {
				control.notifyListeners(SWT.Selection, new Event());
				found = true;
			}
		}
		if (!found) {
			throw new AssertionError("no button " + text);
		}
	}

	private static List<Tree> trees(Shell shell) {
		List<Tree> trees = new ArrayList<Tree>();
		for (Control control : all(shell, new ArrayList<Control>())) {
			if (control instanceof Tree) {
				trees.add((Tree) control);
			}
		}
		return trees;
	}

	private static List<Control> all(Composite composite, List<Control> result) {
		for (Control child : composite.getChildren()) {
			result.add(child);
			if (child instanceof Composite) {
				all((Composite) child, result);
			}
		}
		return result;
	}
}
