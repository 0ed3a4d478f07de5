/*
 * Handles the Generate tool item of a component metadata dialog. A click on the drop-down arrow
 * pops up the given menu just below the item. A click on the item itself runs a RequestGenerator
 * over the owner's source and target fields inside a cancellable progress dialog, then stores the
 * generated result as the owner's value. Failures show an error box whose text depends on the
 * generator's status.
 */
package com.tordarel.gui.commercial.jface.dialogs;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import com.tordarel.gui.commercial.jface.wsdlgen.RequestGenerator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Listener attached to 'Generate' button.
 */
class GenerateRequestListener extends SelectionAdapter {
	final Menu menu;
	final Composite composite;
	final ComponentMetadataDialog owner;
	
	GenerateRequestListener(ComponentMetadataDialog owner, Menu menu, Composite composite) {
		this.owner = owner;
		this.menu = menu;
		this.composite = composite;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {
		// SWT sets detail to ARROW only when the arrow part of a drop-down tool item is clicked.
		if (event.detail == SWT.ARROW) {
			ToolItem item = (ToolItem) event.widget;
            Rectangle rect = item.getBounds();
            // Item bounds are relative to the tool bar, so they are converted to display
            // coordinates. For example, bounds at (40, 0) with height 22, on a bar whose origin is
            // at display (100, 200), put the menu at (140, 222).
            Point point = item.getParent().toDisplay(new Point(rect.x, rect.y));
            menu.setLocation(point.x, point.y + rect.height);
            menu.setVisible(true);
		}
		else {
			final RequestGenerator generator = new RequestGenerator(owner.sourceFields, owner.targetFields);
			try {
				// The first true runs the generator in a separate thread and the second allows
				// cancelling. setValue is reached only if run returns normally.
				new ProgressMonitorDialog(composite.getShell()).run(true, true, generator);
				owner.setValue(generator.getResult());
			} catch (InvocationTargetException e) {
				// The generator's status picks the message. STATUS_ELEMENT_NOT_FOUND names the element that could
				// not be found, and any other status shows nothing.
				if (generator.getStatus() == RequestGenerator.STATUS_XML_ERROR) {
					MessageDialog.openError(composite.getShell(), JFaceDialogsMessages.WSRequestStructureEditorDialog_generate_error, JFaceDialogsMessages.WSRequestStructureEditorDialog_generation_failed + " " + e.getMessage()); //$NON-NLS-1$
				}
				else if (generator.getStatus() == RequestGenerator.STATUS_COMPILE_ERROR) {
					MessageDialog.openError(composite.getShell(), JFaceDialogsMessages.WSRequestStructureEditorDialog_generate_error, JFaceDialogsMessages.WSRequestStructureEditorDialog_generation_failed + " " + e.getMessage()); //$NON-NLS-1$
				}
				else if (generator.getStatus() == RequestGenerator.STATUS_SYSTEM_NULL) {
					// For this status only the generic failure text is shown, without the
					// exception message.
					MessageDialog.openError(composite.getShell(), JFaceDialogsMessages.WSRequestStructureEditorDialog_generate_error, JFaceDialogsMessages.WSRequestStructureEditorDialog_generation_failed); //$NON-NLS-1$
				}
				else if (generator.getStatus() == RequestGenerator.STATUS_ELEMENT_NOT_FOUND) {
					// The message pattern is filled with the element name the generator reports as
					// missing.
					MessageDialog.openError(composite.getShell(), JFaceDialogsMessages.WSRequestStructureEditorDialog_generate_error, MessageFormat.format(JFaceDialogsMessages.WSRequestStructureEditorDialog_could_not_find_element, generator.getMissingElement()));
				}
			} catch (InterruptedException e) {
				// Cancelling in the progress dialog ends here. It shows the generic failure and
				// leaves the owner's value unchanged.
				MessageDialog.openError(composite.getShell(), JFaceDialogsMessages.WSRequestStructureEditorDialog_generate_error, JFaceDialogsMessages.WSRequestStructureEditorDialog_generation_failed);
			}
		}
	}
}
