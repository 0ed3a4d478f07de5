/*
 * Wraps the JDT new-class page so that a caller can preset the project and the superclass of the
 * class to create. The setters must run before addPages, which reads them once to seed the page.
 * Finishing creates the type inside a workspace operation, and getCreatedElement then returns it.
 */
package com.tordarel.gui.wizard.transform;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.ui.wizards.NewClassWizardPage;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyDelegatingOperation;

/**
 * Creates a Java class of a selector: a subclass of the given class in a source folder of the
 * given project.
 */
public class SelectorClassWizard extends Wizard implements INewWizard {

	private final NewClassWizardPage page = new NewClassWizardPage();
	private String sourceFolder;
	private String superClass;

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle("New Selector Class"); //$NON-NLS-1$
		setNeedsProgressMonitor(true);
	}

	/**
	 * @param projectName the project whose source folder gets the class
	 */
	public void setSourceFolder(String projectName) {
		this.sourceFolder = projectName;
	}

	/**
	 * @param superClass the fully qualified name of the superclass
	 */
	public void setSuperClass(String superClass) {
		this.superClass = superClass;
	}

	@Override
	public void addPages() {
		// sourceFolder is looked up as a project name; an unset or non-existent project gives the
		// page an empty selection to start from.
		IProject project = sourceFolder == null ? null : ResourcesPlugin.getWorkspace().getRoot().getProject(sourceFolder);
		page.init(project != null && project.exists() ? new StructuredSelection(project) : StructuredSelection.EMPTY);
		if (superClass != null) {
			// The true flag leaves the superclass field editable.
			page.setSuperClass(superClass, true);
		}
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		try {
			// Runs in the UI thread, without forking, and can be cancelled; the CoreException is
			// wrapped because the runnable may throw only InvocationTargetException or
			// InterruptedException.
			getContainer().run(false, true, new WorkspaceModifyDelegatingOperation(monitor -> {
				try {
					page.createType(monitor);
				} catch (CoreException e) {
					throw new InvocationTargetException(e);
				}
			}));
		} catch (InvocationTargetException | InterruptedException e) {
			// Shows the cause's message when there is one; returning false keeps the wizard open
			// with the error.
			page.setErrorMessage(e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * @return the created class, null before it is created
	 */
	public IJavaElement getCreatedElement() {
		return page.getCreatedType();
	}
}
