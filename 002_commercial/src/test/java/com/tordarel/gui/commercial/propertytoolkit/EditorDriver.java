/*
 * Opens a property's dialog cell editor for a graph component the way the Properties view does,
 * lets a callback work the dialog's widgets, and returns the graph as saved afterward. Graphs are
 * loaded into one shared workspace project, and may first be written there as files. edit creates
 * the editor, schedules drive on a display timer before the dialog's modal loop starts, and writes
 * any returned value to the property source. The remaining helpers find trees, items and buttons
 * by index and label, so callbacks can act as a user would.
 */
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

	/** the cell editor of the last edit */
	static CellEditor editor;

	private EditorDriver() {
	}

	/**
	 * The test project, open.
	 */
	static IProject project() throws Exception {
		// The project is created only when missing, so files written by earlier calls stay in
		// place for later loads.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("editors8");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		return project;
	}

	/**
	 * Loads the graph as the designer does, in the test project.
	 */
	static ETLGraph graph(String xml) throws Exception {
		// No file is written: the graph is read from the string's UTF-8 bytes with the project
		// passed along, so no other graph can reach it by path.
		return GraphModelProvider.loadModel(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), project());
	}

	/**
	 * Writes a graph file into the test project and loads it as the designer does.
	 */
	static ETLGraph graph(String file, String xml) throws Exception {
		IProject project = project();
		IFile graphFile = project.getFile(file);
		ByteArrayInputStream content = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
		// An existing file of the same name is overwritten (force set, no local history), so each
		// test can rewrite shared names such as a child graph before loading a graph that refers
		// to it.
		if (graphFile.exists()) {
			graphFile.setContents(content, true, false, null);
		} else {
			graphFile.create(content, true, null);
		}
		// The model is read back from the file just written, not from the string.
		return GraphModelProvider.loadModel(graphFile.getContents(), project);
	}

	/**
	 * Opens the property's dialog, lets the driver work on its shell, sets the dialog's value on the
	 * property and returns the graph file as then saved.
	 */
	static String edit(ETLComponent component, String property, Consumer<Shell> driver) throws Exception {
		return edit(component, property, null, null, driver);
	}

	/**
	 * Edits the property through the dialog of the given title.
	 */
	static String edit(ETLComponent component, String property, String title, Consumer<Shell> driver) throws Exception {
		return edit(component, property, null, title, driver);
	}

	/**
	 * @param given the cell editor, or null for the one of the property's toolkit
	 * @param title the title of the dialog to drive, or null for the one opened over the cell editor's shell
	 */
	static String edit(ETLComponent component, String property, CellEditor given, String title, Consumer<Shell> driver) throws Exception {
		// The property source's change callback does nothing; only the graph written at the end is
		// observed.
		ElementPropertySource source = new ElementPropertySource(component, () -> {
		});
		Shell parent = new Shell(Display.getCurrent());
		try {
			editor = given;
			// Every descriptor is checked and the loop never exits early, so if two share the id
			// the last one's editor wins; a given editor skips the search entirely.
			for (IPropertyDescriptor descriptor : source.getPropertyDescriptors()) {
				if (given == null && descriptor.getId().equals(property)) {
					editor = ((ToolkitPropertyDescriptor) descriptor).createPropertyEditor(parent);
				}
			}
			// Seeds the editor with the stored value so the dialog opens showing the current
			// setting.
			editor.setValue(source.getPropertyValue(property));
			Throwable[] failure = new Throwable[1];
			// This must be scheduled before openDialogBox, because that call blocks in the
			// dialog's own event loop until the dialog closes; the timer fires inside that loop.
			drive(parent, title, driver, failure);
			// openDialogBox is protected in DialogCellEditor, so it is reached by reflection;
			// invoke accepts the editor only if it is a DialogCellEditor.
			Method open = DialogCellEditor.class.getDeclaredMethod("openDialogBox", Control.class);
			open.setAccessible(true);
			Object value = open.invoke(editor, editor.getControl());
			// A driver exception was caught on the timer and its shell closed, so it is rethrown
			// only now, after the modal loop has returned.
			if (failure[0] != null) {
				throw new AssertionError(failure[0]);
			}
			// A null result means the dialog was cancelled, which leaves the property untouched;
			// pressing Cancel therefore returns the graph unchanged.
			if (value != null) {
				source.setPropertyValue(property, value);
			}
			// The whole graph is serialized, so assertions search the saved text, with its XML
			// escaping, for the new attribute.
			ByteArrayOutputStream saved = new ByteArrayOutputStream();
			component.getGraph().write(saved);
			return saved.toString(StandardCharsets.UTF_8);
		} finally {
			// Disposing the parent also disposes the editor's control created under it, even when
			// the driver failed.
			parent.dispose();
		}
	}

	/**
	 * Runs the driver on the dialog opened over the parent, or on the visible one of the title if
	 * given, once it is open; the dialog is closed when the driver fails.
	 */
	private static void drive(Shell parent, String title, Consumer<Shell> driver, Throwable[] failure) {
		// This polls every 50 ms: the dialog may not exist yet when a timer fires, so a pass that
		// finds no matching shell schedules another one.
		Display.getCurrent().timerExec(50, () -> {
			// Without a title, only child shells of the parent count, i.e. a dialog opened over
			// the cell editor. With a title, any visible shell of the display whose text is
			// exactly that title counts.
			for (Shell shell : title == null ? parent.getShells() : Display.getCurrent().getShells()) {
				if (title != null && !(title.equals(shell.getText()) && shell.isVisible())) {
					continue;
				}
				// Only the first matching shell is driven, and polling stops after it whether or
				// not the driver succeeds.
				try {
					driver.accept(shell);
				} catch (Throwable t) {
					// The lambda cannot assign a local, so the one-slot array carries the failure
					// out; closing the shell ends the modal loop so edit can report it.
					failure[0] = t;
					shell.close();
				}
				return;
			}
			drive(parent, title, driver, failure);
		});
	}

	/**
	 * Selects the item of the given path in the index-th tree of the shell.
	 */
	static void select(Shell shell, int tree, String... path) {
		// The tree index counts trees in the depth-first order of all, so 0 is the first tree
		// under the shell and 1 the next.
		TreeItem item = item(all(shell, Tree.class).get(tree).getItems(), path, 0);
		item.getParent().setSelection(item);
	}

	/**
	 * The element shown by the item of the given path in the index-th tree of the shell.
	 */
	static Object element(Shell shell, int tree, String... path) {
		// getData returns the element the viewer put on the item, such as the model field whose
		// tooltip a test asks for.
		return item(all(shell, Tree.class).get(tree).getItems(), path, 0).getData();
	}

	/**
	 * Answers the next dialog opened over the shell with the text, pressing its OK.
	 */
	static void answer(Shell shell, String text) {
		// This must be called before the action that opens the dialog, since that action blocks
		// until the dialog closes. Every text field gets the same string before OK is pressed.
		drive(shell, null, dialog -> {
			for (org.eclipse.swt.widgets.Text field : all(dialog, org.eclipse.swt.widgets.Text.class)) {
				field.setText(text);
			}
			press(dialog, "OK");
		}, new Throwable[1]);
	}

	/**
	 * Labels of the children of the item of the given path in the index-th tree of the shell.
	 */
	static List<String> children(Shell shell, int tree, String... path) {
		List<String> labels = new ArrayList<String>();
		TreeItem item = item(all(shell, Tree.class).get(tree).getItems(), path, 0);
		// Expanding first lets a viewer that creates children on expansion fill them in before
		// they are read.
		expand(item);
		for (TreeItem child : item.getItems()) {
			labels.add(child.getText());
		}
		return labels;
	}

	private static TreeItem item(TreeItem[] items, String[] path, int depth) {
		for (TreeItem item : items) {
			// A segment matches any label that begins with it, and the first such sibling wins; a
			// one-segment path returns a top-level item.
			if (item.getText().startsWith(path[depth])) {
				if (depth == path.length - 1) {
					return item;
				}
				// Intermediate levels are expanded so that their children exist before the next
				// segment is searched.
				expand(item);
				return item(item.getItems(), path, depth + 1);
			}
		}
		throw new AssertionError("no item " + path[depth]);
	}

	private static void expand(TreeItem item) {
		Event event = new Event();
		event.item = item;
		// setExpanded alone sends no Expand event, so the event is sent first for listeners that
		// add the children, and only then is the item opened.
		item.getParent().notifyListeners(SWT.Expand, event);
		item.setExpanded(true);
	}

	/**
	 * Presses the shell's buttons of the given text.
	 */
	static void press(Shell shell, String text) {
		boolean found = false;
		for (Button button : all(shell, Button.class)) {
			// Every undisposed button with the text is pressed, not just the first. Disposed ones
			// are skipped because an earlier press, such as OK closing the dialog, can dispose
			// widgets still in the list.
			if (!button.isDisposed() && text.equals(button.getText())) {
				// The Selection listeners run directly, as a click would make them run.
				button.notifyListeners(SWT.Selection, new Event());
				found = true;
			}
		}
		if (!found) {
			throw new AssertionError("no button " + text);
		}
	}

	/**
	 * Whether the shell's button of the given text is enabled.
	 */
	static boolean enabled(Shell shell, String text) {
		for (Button button : all(shell, Button.class)) {
			// Only the first button with the text is reported.
			if (text.equals(button.getText())) {
				return button.isEnabled();
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * The controls of the type under the composite, depth first.
	 */
	static <T extends Control> List<T> all(Composite composite, Class<T> type) {
		List<T> result = new ArrayList<T>();
		// The walk is pre-order: a matching composite is added before anything inside it, which
		// fixes the indexes the other helpers use.
		for (Control child : composite.getChildren()) {
			if (type.isInstance(child)) {
				result.add(type.cast(child));
			}
			if (child instanceof Composite) {
				result.addAll(all((Composite) child, type));
			}
		}
		return result;
	}
}
