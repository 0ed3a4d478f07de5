/*
 * Wizard page that lists, in a multi-selection table, the files under a container that pass an
 * extension filter, each shown by its full workspace path. The list is gathered once when the
 * control is created. The page stays incomplete until at least one row is selected.
 * getSelectedFiles reads the table's current selection, so it works only after createControl has
 * run.
 */
package com.tordarel.gui.wizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * A wizard page choosing files of a project (or of the workspace) by their extensions.
 */
public class FileSelectionPage extends WizardPage {

	private final IContainer container;
	private final String[] extensions;
	private TableViewer viewer;

	/**
	 * @param container the project or workspace root whose files are listed
	 * @param extensions the extensions of the files listed, without the dot
	 */
	public FileSelectionPage(String pageName, String title, IContainer container, String[] extensions) {
		super(pageName, title, null);
		this.container = container;
		this.extensions = extensions;
		setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent) {
		viewer = new TableViewer(parent, SWT.MULTI | SWT.BORDER);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((IFile) element).getFullPath().toString();
			}
		});
		List<IFile> files = new ArrayList<IFile>();
		try {
			// The visitor returns true for every resource, so every folder is entered and files at
			// any depth are collected.
			container.accept(resource -> {
				if (resource instanceof IFile) {
					files.add((IFile) resource);
				}
				return true;
			});
		} catch (CoreException e) {
			// Files visited before the failure are still listed, below the error message.
			setErrorMessage(e.getMessage());
		}
		viewer.setInput(FileExtensionFilter.filterByExtensions(files, extensions));
		viewer.addSelectionChangedListener(event -> setPageComplete(!event.getSelection().isEmpty()));
		setControl(viewer.getControl());
	}

	/**
	 * @return the files chosen
	 */
	@SuppressWarnings("unchecked")
	public List<IFile> getSelectedFiles() {
		return ((IStructuredSelection) viewer.getSelection()).toList();
	}
}
