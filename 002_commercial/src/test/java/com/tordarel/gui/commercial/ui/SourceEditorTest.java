/*
 * Edits the generated source of the fixture model in the source editor and checks that the Refresh
 * states action parses it back into states and transitions. The test itself is the Resettable
 * handed to the editor, and it counts how often it is reset.
 */
package com.tordarel.gui.commercial.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.tordarel.gui.commercial.jface.viewers.StateMachineFixture;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SourceEditorTest implements Resettable {

	private final Shell shell = new Shell(Display.getCurrent());
	private int resets;

	@Override
	public void reset() {
		resets++;
	}

	@AfterEach
	void dispose() {
		shell.dispose();
	}

	@Test
	void refreshStatesRebuildsTheStatesFromTheEditedSource() {
		StateMachineModel model = new StateMachineFixture().model(null);
		SourceEditor editor = new SourceEditor(shell, model, this);
		// State 1's final return is replaced by a conditional return to state 0 followed by a
		// return to STOP. If the fixture text lacks the searched snippet, replace leaves the text
		// unchanged and the assertions below fail.
		editor.document.set(editor.getSourceText().replace("counter1++;\n\treturn ALL;", "counter1++;\n\tif ($1.amount > 5) {\n\t\treturn 0;\n\t}\n\treturn STOP;"));
		Widgets.press(editor, "Refresh states");
		assertFalse(model.isEmptyModel());
		// The if statement becomes state 1's first transition, with its condition as the name and
		// its returned state as the target. The closing return becomes the second transition,
		// going to the stop state.
		assertEquals("$1.amount > 5", model.getTransition(1, 0).name);
		assertEquals(0, model.getTransition(1, 0).index);
		assertEquals(StateMachineModel.STOP_STATE_ID, model.getTransition(1, 1).index);
		// One refresh resets the listener exactly once.
		assertEquals(1, resets);
	}
}
