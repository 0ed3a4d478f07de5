/*
 * Makes releasing the Delete key remove the selected rules of the owning PrefixSelectorPanel;
 * every other key is ignored.
 */
package com.tordarel.gui.commercial.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class DeleteKeyListener extends KeyAdapter {
		final PrefixSelectorPanel owner;
		
		DeleteKeyListener(PrefixSelectorPanel owner) {
			this.owner = owner;
		}

		public void keyReleased(KeyEvent e) {
			switch (e.keyCode) {
			case SWT.DEL:
				owner.removeSelectedRules();
				break;
			}
		}
	}
