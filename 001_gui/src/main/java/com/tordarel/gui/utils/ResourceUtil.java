package com.tordarel.gui.utils;

import com.tordarel.gui.dialog.url.URLDialog;
import com.tordarel.gui.dialog.url.URLDialogConfiguration;
import com.tordarel.gui.dialog.url.URLStringUtils;
import com.tordarel.gui.dialog.url.resource.browser.SelectionModeEnum;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.EclipseIResource;
import com.tordarel.gui.model.ICommonResource;
import com.tordarel.gui.model.LocalFileResource;
import com.tordarel.gui.model.ResourceLoader;
import com.tordarel.gui.model.ResourceURLProvider;
import com.tordarel.gui.model.URLResource;
import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.propertytoolkit.ResourceURLProviders;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Shell;
import org.aldetec.util.file.FileUtils;

/**
 * Utility class that helps to create {@link ICommonResource} instances from various sources.
 */
@SuppressWarnings("restriction")
public class ResourceUtil {
	
	/**
	 * Cached workspace directory URL, built on first lookup. If building it fails, it stays null
	 * and the next lookup tries again.
	 */
	private static URL workspaceURL = null;

	/**
	 * Return {@link ICommonResource} representation of specified url.
	 * @param contextURL
	 * @param fileURL
	 * @return
	 */
	public static ICommonResource getResource(URL contextURL, String fileURL) {
		// With no graph, the loader comes from the project whose location equals contextURL, or is
		// the default loader.
		ResourceLoader resourceLoader = createResourceLoader(null, contextURL);
		return findResource(contextURL, fileURL, resourceLoader);
	}

	/**
	 * Return {@link ICommonResource} representation of specified url. Passed file url can be parametrized.
	 * @param graph
	 * @param fileURL
	 * @return
	 */
	public static ICommonResource getResource(ETLGraph graph, String fileURL) {
		// References are resolved first, so every lookup below sees the resolved string.
		fileURL = URLStringUtils.resolveRef(graph, fileURL);
		ResourceLoader resourceLoader = createResourceLoader(graph, null);
		URL projectContext = null;
		try {
			// The project location may be null. Then projectContext stays null and findResource
			// falls back to the workspace URL.
			IPath path = resourceLoader.getProjectContainer().getLocation();
			if (path != null) {
				projectContext = FileUtils.getFileURL((URL)null, ensureTrailingSeparator(path.toPortableString()));
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return findResource(projectContext, fileURL, resourceLoader);
	}
	
	public static EclipseIResource getResource(IFile iFile) {
		return new EclipseIResource(iFile);
	}
	
	/**
	 * Without the trailing separator, relative URLs resolved against this path would replace its
	 * last segment instead of going below it.
	 */
	private static String ensureTrailingSeparator(String projectPath) {
		if (!projectPath.endsWith("/") && !projectPath.endsWith("\\")) {
			projectPath = projectPath + "/";
		}
		return projectPath;
	}

	/**
	 * find resource
	 */
	private static ICommonResource findResource(URL realContext, String fileURL, ResourceLoader resourceLoader) {
		// prepare workspaceURL that serves as context while we are searching in TordaRel workspace
		if (workspaceURL == null) {
			try {
				workspaceURL = FileUtils.getFileURL(ensureTrailingSeparator(ResourceLoader.getWorkspaceContainer().getLocation().toPortableString()));
			} catch (MalformedURLException e1) {
				//PANIC!
				e1.printStackTrace();
			}
		}
		
		// try to find resource using internal plug-ins
		ICommonResource pluginResource = findPluginResource(workspaceURL, fileURL, resourceLoader);
		// The order of the lookups matters: plugins, then workspace resources, then local files,
		// then a plain URL. The first hit wins.
		if (pluginResource != null) {
			return pluginResource;
		}

		// try to find resource using workspaceURL
		EclipseIResource eclipseIResource = resourceLoader.getEclipseResource(workspaceURL, fileURL);
		if (eclipseIResource != null) {
			return eclipseIResource;
		}
		
		try {
			// try to find resource based on project
			if (realContext == null) {
				// This replacement also becomes the context of the URLResource returned at the
				// end.
				realContext = workspaceURL;
			}
			// Resolve it to an absolute URL if possible. (the following code assumes that file url is an absolute one)
			URL url = FileUtils.getFileURL(realContext, fileURL);
			// Any file URL becomes a LocalFileResource, even one outside the project. Other
			// protocols, or a malformed URL, fall through to URLResource.
			if (url.getProtocol().equals("file")) {
				// project encapsulation failed, url in context of the project does not point to an existing file
				// (probably a file outside of the project)
				return new LocalFileResource(FileUtils.convertUrlToFile(url));
			}
		} catch (MalformedURLException e) {
		}
		// resource does not map to any file on the local filesystem - return URL data source
		return new URLResource(realContext, fileURL);
	}

	/**
	 * Create resource loader based on graph (preferably) or url or default project.
	 * @param graph
	 * @param contextURL
	 * @return
	 */
	private static ResourceLoader createResourceLoader(ETLGraph graph, URL contextURL) {
		if (graph != null) {
			return graph.getResourceLoader();
		}

		if (contextURL != null) {
			String contextPath = normalizeDirectoryPath(contextURL.getPath());
			for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
				// Only an exact location match counts. A context inside a project's subdirectory
				// falls back to the default loader.
				if (contextPath.equals(normalizeDirectoryPath(project.getLocationURI().getRawPath()))) {
					return new ResourceLoader(project);
				}
			}
		}

		// cannot find project context, return default resource loader
		return new ResourceLoader(null);
	}

	/**
	 * Adds a leading and trailing slash so both sides compare alike, e.g. "a/b" becomes "/a/b/".
	 */
	private static String normalizeDirectoryPath(String sPath) {
		sPath = URLStringUtils.normalizeFilePath(sPath);
		if (!sPath.startsWith("/")) {
			sPath = "/" + sPath;
		}
		if (!sPath.endsWith("/")) {
			sPath = sPath + "/";
		}
		return sPath;
	}
	
	/**
	 * Convert passed {@link ICommonResource} to string path based on project root (or absolute path if resource is not under project root).
	 * @param resource
	 */
	public static String toProjectPath(ICommonResource resource) {
		// get project path from plugin implementation
		String relativePath = resource.toProjectPath();
		// A path from the resource itself is preferred. Otherwise the absolute URL is used. If
		// toURL fails, url stays null and is passed on.
		if (relativePath != null) {
			// plugin returned valid non-null project path
			return relativePath;
		}
		
		// get absolute path
		URL url = null;
		try {
			url = resource.toURL();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return FileUtils.convertUrlToString(url);
	}
	
	public static ExString toProjectPath(ETLGraph graph, ICommonResource resource) {
		URL url = null;
		try {
			url = resource.toURL();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		String sAbsPath = FileUtils.convertUrlToString(url);

		ExString absPath = new ExString(sAbsPath, graph);
		ExString infPath = absPath.inferAllParameters(true);
		// A path whose parameters were inferred wins over the project-relative path.
		if (!absPath.equals(infPath)) {
			// absolute path inferred some of the parameter values form customized plugins (for example imported project refs
			// for imported .cwm models: absPath)
			return infPath;
		}
		
		// get project path from plugin implementation
		String relativePath = resource.toProjectPath();
		if (relativePath != null) {
			return new ExString(relativePath, graph).inferAllParameters(true);
		}
		return absPath;
	}
	
	
	/**
	 * Handle custom URL to resource mapping.
	 * @param contextURL
	 * @param sURL
	 * @param resourceLoader
	 * @return
	 */
	private static ICommonResource findPluginResource(URL contextURL, String sURL, ResourceLoader resourceLoader) {
		// Providers are asked in the order getProviders returns them. The first non-null result
		// wins.
		for (ResourceURLProvider resourceURLProvider : ResourceURLProviders.getProviders()) {
			ICommonResource resource = resourceURLProvider.resolveResource(contextURL, sURL, resourceLoader);
			if (resource != null) {
				return resource;
			}
		}
		return null;
	}

	/**
	 * Convert resource back to URL. Workspace resources are first offered to the registered URL providers; otherwise
	 * the URL is created from the absolute path of the resource.
	 * 
	 * @param resource
	 * @return
	 * @throws MalformedURLException
	 */
	@Deprecated
	public static URL toURL(ICommonResource resource) throws MalformedURLException {
		if (resource instanceof EclipseIResource) {
			IResource iResource = ((EclipseIResource)resource).getIResource();
			// handle custom URL to resource mapping.
			for (ResourceURLProvider resourceURLProvider : ResourceURLProviders.getProviders()) {
				URL url = resourceURLProvider.toURL(iResource);
				if (url != null) {
					return url;
				}
			}
		}
		// Directories get a trailing separator so the URL denotes a directory.
		String sURL = resource.isDirectory() ? ensureTrailingSeparator(resource.toAbsolutePath()) : resource.toAbsolutePath();
		return FileUtils.getFileURL(sURL);
	}

	public static String getStringFromURLDialog(Shell shell, URLDialogConfiguration configuration) {
		ETLGraph graph = configuration.getGraph();
		// The dialog opens at the graph's project location, or with no input path if there is no
		// graph or no location.
		IPath path = graph != null ? graph.getResourceLoader().getProjectContainer().getLocation() : null;
		return getStringFromURLDialog(shell, path != null ? path.toString() : null, null, configuration);
	}
	
	public static String getStringFromURLDialog(Shell shell, String inputPath, URLDialogConfiguration configuration) {
		return getStringFromURLDialog(shell, inputPath, null, configuration);
	}

	public static String getStringFromURLDialog(Shell shell, String inputPath, ETLGraph graph, URLDialogConfiguration configuration) {
		URLDialog dialog = new URLDialog(shell);
		// Default: a single, possibly non-existing file, with no dictionary or field choices.
		if (configuration == null) {
			configuration = new URLDialogConfiguration(graph);
			configuration.setSingleURL(true);
			configuration.setDictionaryEnum(null);
			configuration.setFieldEnum(null);
			configuration.setMandatoryExistingFile(false);
			configuration.setSelectionModeEnum(SelectionModeEnum.FILE_ONLY);
		}
		dialog.setConfiguration(configuration);
		dialog.setInputPath(inputPath);
		// Cancelling returns null, not an empty string.
		if (dialog.open() == URLDialog.CANCEL) {
			return null;
		}
		return dialog.getResult();
	}
}
