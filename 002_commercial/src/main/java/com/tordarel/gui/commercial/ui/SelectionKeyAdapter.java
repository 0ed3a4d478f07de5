package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Listens key events in viewer and implements some operations on states.
 */
class SelectionKeyAdapter extends KeyAdapter {
	@Override
	public void keyReleased(KeyEvent e) {
		// The mask must equal ALT exactly, so ALT together with another modifier moves nothing.
		if (e.stateMask == SWT.ALT) {
			switch (e.keyCode) {
			case SWT.ARROW_UP:
				editor.moveStatesUp((IStructuredSelection) editor.stateViewer.getSelection());
				break;
			case SWT.ARROW_DOWN:
				editor.moveStatesDown((IStructuredSelection) editor.stateViewer.getSelection());
				break;
			}
		}
		// This check ignores modifiers, so ALT+DEL also deletes the selected states.
		switch (e.keyCode) {
		case SWT.DEL:
			editor.deleteStates((IStructuredSelection) editor.stateViewer.getSelection());
			break;
		}
	}

	SelectionKeyAdapter(StateEditor editor) {
		this.editor = editor;
	}

	final StateEditor editor;
	
}
