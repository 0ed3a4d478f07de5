package com.tordarel.gui.commercial.ui;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Listens key events in viewer and implements some operations on states.
 */
class EditorKeyAdapter extends KeyAdapter {
	@Override
	public void keyReleased(KeyEvent e) {
		// The mask must equal ALT exactly; ALT combined with any other modifier moves nothing.
		if (e.stateMask == SWT.ALT) {
			switch (e.keyCode) {
			case SWT.ARROW_UP:
				editor.moveUp((IStructuredSelection) editor.transitionViewer.getSelection());
				break;
			case SWT.ARROW_DOWN:
				editor.moveDown((IStructuredSelection) editor.transitionViewer.getSelection());
				break;
			}
		}
		// This check ignores modifiers, so DEL deletes the selected transitions even while ALT is
		// held.
		switch (e.keyCode) {
		case SWT.DEL:
			editor.removeSelected((IStructuredSelection) editor.transitionViewer.getSelection());
			break;
		}
	}

	EditorKeyAdapter(TransitionEditor editor) {
		this.editor = editor;
	}

	final TransitionEditor editor;
	
}
