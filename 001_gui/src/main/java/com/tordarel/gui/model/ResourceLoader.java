/*
 * Maps a path or URL named by a graph to an existing workspace resource. Relative paths are
 * resolved against the project's file system location or, without a project, against a context URL
 * the caller gives. It returns null for anything outside the workspace, for non-file URLs and for
 * malformed ones.
 */
package com.tordarel.gui.model;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.aldetec.util.file.FileUtils;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Finds the workspace resources a graph names, relative to the graph's project.
 */
public class ResourceLoader {

	private final IProject project;
	/**
	 * Set only by the graph constructor; null for a loader made from a project.
	 */
	private ETLGraph graph;

	/**
	 * @param project the project of the graph, null for the workspace
	 */
	public ResourceLoader(IProject project) {
		this.project = project;
	}

	/**
	 * @param graph the graph whose resources are loaded
	 */
	ResourceLoader(ETLGraph graph) {
		// The graph must not be null; its project, which may be null, selects the container.
		this(graph.getProject());
		this.graph = graph;
	}

	/**
	 * @return the graph whose resources are loaded, null when the loader serves a project only
	 */
	public ETLGraph getGraph() {
		return graph;
	}

	/**
	 * @return the workspace root
	 */
	public static IWorkspaceRoot getWorkspaceContainer() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	/**
	 * @return the project, or the workspace root when there is no project
	 */
	public IContainer getProjectContainer() {
		return project != null ? project : getWorkspaceContainer();
	}

	/**
	 * Finds an existing workspace resource: a path starting with '/' may be a workspace path
	 * ("/project/dir/file"); other relative paths are relative to the project, else to the context.
	 * @param contextURL the context of a relative path when there is no project
	 * @param fileURL a path or file URL
	 * @return the resource, null when it is none of the workspace
	 */
	public EclipseIResource getEclipseResource(URL contextURL, String fileURL) {
		IWorkspaceRoot root = getWorkspaceContainer();
		// A leading '/' is first tried as a workspace path such as "/project/dir/file". When no
		// such member exists, the text is resolved as a file path below.
		if (fileURL.startsWith("/")) { //$NON-NLS-1$
			IResource member = root.findMember(new Path(fileURL));
			if (member != null && member.exists()) {
				return new EclipseIResource(member);
			}
		}
		try {
			IPath projectLocation = getProjectContainer().getLocation();
			URL context = project != null && projectLocation != null
					? new File(projectLocation.toOSString()).toURI().toURL() : contextURL;
			URL url = FileUtils.getFileURL(context, fileURL);
			if (!"file".equals(url.getProtocol())) { //$NON-NLS-1$
				return null;
			}
			IPath location = Path.fromOSString(FileUtils.convertUrlToFile(url).getAbsolutePath());
			IResource resource = root.getFileForLocation(location);
			if (resource == null || !resource.exists()) {
				// getFileForLocation gives a file handle even for a directory location, so a
				// missing file is retried as a folder or project.
				resource = root.getContainerForLocation(location);
			}
			return resource != null && resource.exists() ? new EclipseIResource(resource) : null;
		} catch (MalformedURLException e) {
			return null;
		}
	}
}
