// Stand-in for the engine's Denormalizer component: the name of its transformation attribute.
package org.aldetec.component;

/**
 * The denormalizing component.
 */
public class Denormalizer {

	/**
	 * The attribute holding the transformation source.
	 */
	public static String getTransformAttributeName() {
		return "denormalize"; //$NON-NLS-1$
	}
}
