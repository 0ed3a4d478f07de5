// Stands in for the engine's class loader helpers (org.aldetec.util.compile.ClassLoaderUtils).
package org.aldetec.util.compile;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.aldetec.util.file.FileUtils;

/**
 * Class loaders of class paths.
 */
public class ClassLoaderUtils {

	/**
	 * A library lies in a remote sandbox and cannot be loaded here.
	 */
	public static class SandboxURLException extends RuntimeException {

		private static final long serialVersionUID = 1L;
	}

	/**
	 * @param contextURL the context of relative entries
	 * @param classpath jars and class folders separated by <code>;</code> or the path separator, may be null
	 * @return a loader of the classes of the entries
	 */
	public static ClassLoader createURLClassLoader(URL contextURL, String classpath) {
		List<URL> urls = new ArrayList<URL>();
		if (classpath != null) {
			for (String entry : classpath.split("[;" + java.io.File.pathSeparator + "]")) { //$NON-NLS-1$ //$NON-NLS-2$
				if (entry.trim().length() > 0) {
					try {
						String path = entry.trim();
						URL url = FileUtils.getFileURL(contextURL, path.endsWith(".jar") || path.endsWith("/") ? path : path + "/"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						urls.add(url);
					} catch (MalformedURLException e) {
						throw new IllegalArgumentException(entry, e);
					}
				}
			}
		}
		return new URLClassLoader(urls.toArray(new URL[urls.size()]), ClassLoaderUtils.class.getClassLoader());
	}
}
