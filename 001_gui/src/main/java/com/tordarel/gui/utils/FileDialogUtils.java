/*
 * Deals with file paths in a graph's project. openFileDialog lets the user pick a jar or a class
 * file. A class file is turned into the class folder of its package, and the path is optionally
 * made relative to the project. getProjectClassPath joins the project's output folders and
 * libraries with ";", resolving workspace paths to file system locations. relativize strips the
 * project folder prefix and is used by both.
 */
package com.tordarel.gui.utils;

import com.tordarel.gui.model.ETLGraph;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.util.IClassFileReader;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Files of a graph's project chosen by the user, and the project's class path.
 */
public class FileDialogUtils {

	/**
	 * Lets the user choose a class path entry of the graph's project: a jar, or a class file, which
	 * stands for the class folder that holds its package.
	 * @param graph the graph
	 * @param relative whether a file of the project is given relative to it
	 * @param shell the parent
	 * @return the jar or the class folder, or null when none was chosen
	 */
	public static String openFileDialog(ETLGraph graph, boolean relative, Shell shell) {
		FileDialog dialog = new FileDialog(shell, SWT.OPEN);
		dialog.setFilterExtensions(new String[] {"*.jar;*.class", "*.*"}); //$NON-NLS-1$ //$NON-NLS-2$
		if (graph.getProjectURL() != null) {
			dialog.setFilterPath(graph.getProjectURL().getPath());
		}
		// The dialog returns null when the user cancels, and that null is passed on as the result.
		String file = dialog.open();
		// A class file is turned into its class folder so the result can go on a class path.
		if (file != null && file.endsWith(".class")) { //$NON-NLS-1$
			file = getClassFolder(file);
		}
		// Only a chosen file is made relative. A cancelled dialog returns null either way.
		return file != null && relative ? relativize(graph, file) : file;
	}

	private static String getClassFolder(String classFile) {
		IClassFileReader reader = ToolFactory.createDefaultClassFileReader(classFile, IClassFileReader.CLASSFILE_ATTRIBUTES);
		// For example, class name "com/x/A" becomes "com/x/A.class" with the platform separator. A
		// file that cannot be read yields a null path.
		String path = reader != null ? new String(reader.getClassName()).replace('/', File.separatorChar) + ".class" : null; //$NON-NLS-1$
		// "/p/bin/com/x/A.class" becomes "/p/bin/", keeping the trailing separator. When the
		// package folders do not match the file's location, the file is returned unchanged.
		return path != null && classFile.endsWith(File.separator + path) ? classFile.substring(0, classFile.length() - path.length()) : classFile;
	}

	/**
	 * @param graph the graph
	 * @param relative whether entries of the project are given relative to it
	 * @param shell the parent of messages
	 * @return the output folders and libraries of the graph's project, when it is a Java project,
	 *         separated by <code>;</code>; null otherwise
	 */
	public static String getProjectClassPath(ETLGraph graph, boolean relative, Shell shell) {
		IProject project = graph.getResourceLoader().getProjectContainer().getProject();
		IJavaProject javaProject = project != null ? JavaCore.create(project) : null;
		// A project that is not a Java project has no class path, and null is returned.
		if (javaProject == null || !javaProject.exists()) {
			return null;
		}
		StringBuilder classPath = new StringBuilder();
		try {
			// The default output folder is always listed first.
			append(classPath, graph, javaProject.getOutputLocation(), relative);
			for (IClasspathEntry entry : javaProject.getResolvedClasspath(true)) {
				// Libraries and source folders with their own output folder are added in the
				// resolved order. Other kinds of entry, such as projects or variables, are skipped
				// because resolving has already expanded them.
				if (entry.getEntryKind() == IClasspathEntry.CPE_LIBRARY) {
					append(classPath, graph, entry.getPath(), relative);
				} else if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE && entry.getOutputLocation() != null) {
					append(classPath, graph, entry.getOutputLocation(), relative);
				}
			}
		} catch (JavaModelException e) {
			// A failure while reading the Java model returns null, even if some entries were
			// already collected.
			return null;
		}
		return classPath.toString();
	}

	private static void append(StringBuilder classPath, ETLGraph graph, IPath path, boolean relative) {
		IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
		// A workspace path is resolved to its file system location. An external library, which has
		// no workspace resource, keeps its own path.
		String file = resource != null && resource.getLocation() != null ? resource.getLocation().toOSString() : path.toOSString();
		// ";" is put in front of every entry except the first.
		classPath.append(classPath.length() > 0 ? ";" : "").append(relative ? relativize(graph, file) : file); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String relativize(ETLGraph graph, String file) {
		if (graph.getProjectURL() == null) {
			return file;
		}
		// With project URL path "/ws/proj", the prefix is "/ws/proj/". So "/ws/proj/lib/a.jar"
		// becomes "lib/a.jar", and files outside the project stay absolute.
		String project = new File(graph.getProjectURL().getPath()).getAbsolutePath() + File.separator;
		return file.startsWith(project) ? file.substring(project.length()) : file;
	}
}
