// Stands in for the engine's class org.aldetec.component.TransformLanguageDetector.
package org.aldetec.component;

/**
 * Tells the language of a transformation's source by its first marker.
 */
public class TransformLanguageDetector {

	/**
	 * Languages of a transformation's source.
	 */
	public enum TransformLanguage {
		JAVA, CTL1, CTL2
	}

	/**
	 * Returns CTL2 or CTL1 for a source starting with its marker comment ("//#CTL2", "//#CTL1"),
	 * JAVA for a source declaring a class, null otherwise.
	 */
	public static TransformLanguage guessLanguage(String source) {
		String text = source.trim();
		if (text.startsWith("//#CTL2")) { //$NON-NLS-1$
			return TransformLanguage.CTL2;
		} else if (text.startsWith("//#CTL1") || text.startsWith("//#TL")) { //$NON-NLS-1$ //$NON-NLS-2$
			return TransformLanguage.CTL1;
		} else if (text.matches("(?s).*\\bclass\\s+\\w+.*")) { //$NON-NLS-1$
			return TransformLanguage.JAVA;
		}
		return null;
	}
}
