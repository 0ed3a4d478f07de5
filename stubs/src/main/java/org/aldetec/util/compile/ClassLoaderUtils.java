// Stands in for the engine's class-loading helper (org.aldetec.util.compile.ClassLoaderUtils):
// only its exception for libraries that lie in a remote sandbox.
package org.aldetec.util.compile;

/**
 * Class-loading helper.
 */
public class ClassLoaderUtils {

	/**
	 * A library lies in a remote sandbox and cannot be loaded here.
	 */
	public static class SandboxURLException extends RuntimeException {

		private static final long serialVersionUID = 1L;

		/**
		 * @param url the library address
		 */
		public SandboxURLException(String url) {
			super(url);
		}
	}
}
