/*
 * Drives the states tab of the state editor through its toolbar: moving the selected state down
 * and up, adding a state and removing one, with the model's state list checked after each step.
 * The test serves as the editor's listener; it ignores state selections and counts resets.
 */
package com.tordarel.gui.commercial.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.tordarel.gui.commercial.jface.viewers.MetadataEntry;
import com.tordarel.gui.commercial.jface.viewers.StateMachineFixture;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StateEditorTest implements AutomatonListener {

	private final Shell shell = new Shell(Display.getCurrent());
	private int resets;

	@Override
	public void selectState(int state) {
	}

	@Override
	public void reset() {
		resets++;
	}

	@AfterEach
	void dispose() {
		shell.dispose();
	}

	@Test
	void statesTabAddsMovesAndRemovesTheSelectedStates() {
		StateMachineModel model = new StateMachineFixture().model("");
		MetadataEntry header = model.getStates().get(0);
		MetadataEntry body = model.getStates().get(1);
		StateEditor editor = new StateEditor(shell, model, this);

		editor.stateViewer.setSelection(new StructuredSelection(header));
		// The fixture has two states, so moving the first one down swaps them.
		Widgets.press(editor, "Move down");
		assertSame(body, model.getStates().get(0));
		assertSame(header, model.getStates().get(1));
		Widgets.press(editor, "Move up");
		assertSame(header, model.getStates().get(0));

		Widgets.press(editor, "Add state");
		assertEquals(3, model.getStates().size());
		// Removal acts on the selection, so the header is selected again after the add.
		editor.stateViewer.setSelection(new StructuredSelection(header));
		Widgets.press(editor, "Remove state");
		assertEquals(2, model.getStates().size());
		assertSame(body, model.getStates().get(0));
		// Removal renumbers the remaining states, so body, now first, gets position 0.
		assertEquals(0, body.position);
		// Four pressed actions give four resets: each structural change resets the listener once.
		assertEquals(4, resets);
	}
}
