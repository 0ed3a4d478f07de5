/*
 * Tests the transition editor of state 0 of the fixture model. It covers adding transitions,
 * editing their condition and target through the editing supports, and reordering them with
 * Alt+Up. It also checks field types in the inputs tree, entry-action flags saved from the dialog,
 * and the compile error shown for a bad condition. The editor is built per test on a fresh shell,
 * with the test as its index listener, whose callbacks do nothing.
 */
package com.tordarel.gui.commercial.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.commercial.jface.viewers.NamedIndex;
import com.tordarel.gui.commercial.jface.viewers.StateMachineFixture;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;

import java.util.Arrays;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TransitionEditorTest implements IndexListener {

	private final Shell shell = new Shell(Display.getCurrent());
	private final StateMachineModel model = new StateMachineFixture().model("");
	private final TransitionEditor editor = new TransitionEditor(shell, model, 0, this);

	@Override
	public void onSelected(int index) {
	}

	@Override
	public void onChanged(int index) {
	}

	@AfterEach
	void dispose() {
		shell.dispose();
	}

	@Test
	void transitionConditionAndTargetAreSavedAndMovedByKeys() {
		Widgets.press(editor, "Add");
		// Two transitions are needed so that the second can later be moved above the first.
		Widgets.press(editor, "Add");
		NamedIndex first = model.getTransition(0, 0);
		NamedIndex second = model.getTransition(0, 1);
		// The editing supports are called directly, as the cell editors would call them on commit,
		// without any user interaction.
		new CellTextEditingSupport(editor, editor.transitionViewer).setValue(second, "$0.amount > 10");
		new StateEditingSupport2(editor, editor.transitionViewer).setValue(second, 4);
		assertEquals("$0.amount > 10", second.name);
		assertEquals(1, second.index);
		// The saved condition appears in the generated script as an if statement that returns the
		// target state.
		assertTrue(model.buildFullScript().toString().contains("\tif ($0.amount > 10) {\n\t\treturn 1;\n\t}\n"));

		editor.transitionViewer.setSelection(new StructuredSelection(second));
		Event up = new Event();
		up.stateMask = SWT.ALT;
		up.keyCode = SWT.ARROW_UP;
		// The move is bound to a key release with Alt held, so a KeyUp event with that state mask
		// is sent to the viewer's control. The selected second transition then moves above the
		// first.
		editor.transitionViewer.getControl().notifyListeners(SWT.KeyUp, up);
		assertEquals(Arrays.asList(second, first), model.getTransitionsOf(0).subList(0, 2));
	}

	@Test
	void inputFieldsShowTheirTypes() {
		editor.inputsViewer.expandAll();
		// The type text, leading spaces included, must match exactly.
		assertEquals("  integer", editor.inputsViewer.getTree().getItem(0).getItem(1).getText(2));
	}

	@Test
	void entryActionsAreSavedOnOk() {
		StateEntryActionsDialog dialog = new StateEntryActionsDialog(editor, shell);
		// create builds the dialog's widgets without opening it, so okPressed can be called
		// without an event loop.
		dialog.create();
		dialog.counterReset[1] = true;
		dialog.recordReset[0] = true;
		// okPressed stores both flag arrays in the model; each has two entries here, and only the
		// flags set above are true.
		dialog.okPressed();
		assertEquals("[false, true]", Arrays.toString(model.getResetFlags(0, "counter-reset", false)));
		assertEquals("[true, false]", Arrays.toString(model.getResetFlags(0, "record-reset", false)));
	}

	@Test
	void expressionPanelShowsTheCompileErrorOfTheSelectedCondition() {
		Widgets.press(editor, "Add");
		// The condition is left incomplete so that it fails to compile.
		model.getTransition(0, 0).name = "$0.amount >";
		// Selecting the transition makes the info panel show its compile state.
		editor.transitionViewer.setSelection(new StructuredSelection(model.getTransition(0, 0)));
		CLabel error = errorLabel(editor.infoPanel);
		assertTrue(error != null && error.getVisible());
	}

	/**
	 * Depth-first search for the first CLabel whose text starts with "Error:"; returns null if
	 * there is none.
	 */
	private static CLabel errorLabel(Control control) {
		// String.valueOf turns a null label text into "null", so labels without text are passed
		// over instead of throwing.
		if (control instanceof CLabel && String.valueOf(((CLabel) control).getText()).startsWith("Error:")) {
			return (CLabel) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				CLabel label = errorLabel(child);
				if (label != null) {
					return label;
				}
			}
		}
		return null;
	}
}
