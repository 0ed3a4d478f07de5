/*
 * Stands in for org.eclipse.jface.util.Assert, which GEF/Draw2D 3.2 call and today's JFace no longer
 * has. Built into its own fragment of org.eclipse.jface (src/jface/MANIFEST.MF), so GEF finds it in
 * the package it names; the checks hand on to org.eclipse.core.runtime.Assert.
 */
package org.eclipse.jface.util;

/**
 * Argument checks of GEF 3.2.
 */
public final class Assert {

	private Assert() {
	}

	/**
	 * Fails when the object is null.
	 */
	public static void isNotNull(Object object) {
		// A failed check throws the core runtime's AssertionFailedException, which is unchecked,
		// so callers need no throws clause.
		org.eclipse.core.runtime.Assert.isNotNull(object);
	}

	/**
	 * Fails with the message when the object is null.
	 */
	public static void isNotNull(Object object, String message) {
		// The message becomes the text of the thrown exception.
		org.eclipse.core.runtime.Assert.isNotNull(object, message);
	}

	/**
	 * Fails when the expression is false.
	 */
	public static boolean isTrue(boolean expression) {
		// Returns true when the check passes; a false expression throws instead of returning
		// false.
		return org.eclipse.core.runtime.Assert.isTrue(expression);
	}

	/**
	 * Fails with the message when the expression is false.
	 */
	public static boolean isTrue(boolean expression, String message) {
		return org.eclipse.core.runtime.Assert.isTrue(expression, message);
	}
}
