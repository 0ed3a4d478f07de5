/*
 * Base title-area dialog whose subclasses call generateSchema to run a SchemaGenerator under a
 * modal progress dialog and get its Pair result back.
 */
package com.tordarel.gui.editors.tree.reader;

import com.tordarel.commons.utils.Pair;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog that generates a schema, with progress, when its edits are accepted.
 */
public class SchemaGeneratorDialog extends TitleAreaDialog {

	/**
	 * Generates the schema of the dialog's edits.
	 */
	public interface SchemaGenerator {

		/**
		 * @param monitor progress of the generation
		 * @return the schema, in the forms the dialog keeps
		 */
		Pair generate(IProgressMonitor monitor);
	}

	public SchemaGeneratorDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Runs the generator in a progress dialog.
	 * @return the generated schema
	 * @throws InvocationTargetException wrapping what the generator threw
	 * @throws InterruptedException when the run was cancelled
	 */
	protected Pair generateSchema(final SchemaGenerator generator) throws InvocationTargetException, InterruptedException {
		// A one-element array lets the lambda store its result, since captured locals must be
		// effectively final.
		final Pair[] result = new Pair[1];
		// With fork set to false the generator runs in the UI thread, and with cancelable set to
		// false no cancel option is offered.
		new ProgressMonitorDialog(getShell()).run(false, false, monitor -> {
			try {
				result[0] = generator.generate(monitor);
			} catch (RuntimeException e) {
				// Runtime failures are wrapped, so they reach the caller as the
				// InvocationTargetException that run declares.
				throw new InvocationTargetException(e);
			}
		});
		return result[0];
	}
}
