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
import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Edits a component's property as the Properties view does: the toolkit's cell editor opens its
 * dialog, a driver works on the dialog of the given title, the result is set on the property.
 */
final class DialogEditing {

	private DialogEditing() {
	}

	static IProject project() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("editors9");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		return project;
	}

	static ETLGraph graph(String xml) throws Exception {
		return GraphModelProvider.loadModel(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), project());
	}

	/**
	 * @return the graph file as saved after the edit
	 */
	static String edit(ETLComponent component, String property, String title, Consumer<Shell> driver) throws Exception {
		return edit(component, property, null, title, driver);
	}

	/**
	 * @param editor the cell editor, or null for the one of the property's toolkit
	 */
	static String edit(ETLComponent component, String property, CellEditor editor, String title, Consumer<Shell> driver) throws Exception {
		ElementPropertySource source = new ElementPropertySource(component, () -> {
		});
		Shell parent = new Shell(Display.getCurrent());
		try {
			for (IPropertyDescriptor descriptor : source.getPropertyDescriptors()) {
				if (editor == null && descriptor.getId().equals(property)) {
					editor = ((ToolkitPropertyDescriptor) descriptor).createPropertyEditor(parent);
				}
			}
			editor.setValue(source.getPropertyValue(property));
			Throwable[] failure = new Throwable[1];
			drive(title, driver, failure);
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

	private static void drive(String title, Consumer<Shell> driver, Throwable[] failure) {
		Display.getCurrent().timerExec(100, () -> {
			for (Shell shell : Display.getCurrent().getShells()) {
				if (title.equals(shell.getText()) && shell.isVisible()) {
					try {
						driver.accept(shell);
					} catch (Throwable t) {
						failure[0] = t;
						shell.close();
					}
					return;
				}
			}
			drive(title, driver, failure);
		});
	}

	static void press(Shell shell, String text) {
		for (Control control : all(shell, Control.class)) {
			if (control instanceof Button && text.equals(((Button) control).getText())) {
				control.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	static boolean enabled(Shell shell, String text) {
		for (Button button : all(shell, Button.class)) {
			if (text.equals(button.getText())) {
				return button.isEnabled();
			}
		}
		throw new AssertionError("no button " + text);
	}

	static <T extends Control> List<T> all(Composite composite, Class<T> type) {
		List<T> result = new ArrayList<T>();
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
