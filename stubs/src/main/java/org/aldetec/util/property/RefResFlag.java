// Stands in for the engine's switches of reference resolution (org.aldetec.util.property.RefResFlag).
package org.aldetec.util.property;

/**
 * Which resolutions {@link PropertyRefResolver} applies to a value.
 */
public class RefResFlag {

	/** Parameters and escape sequences are resolved. */
	public static final RefResFlag REGULAR = new RefResFlag(true, true);

	/** Parameters are resolved, escape sequences stay as written. */
	public static final RefResFlag SPEC_CHARACTERS_OFF = new RefResFlag(true, false);

	/** Nothing is resolved: the value stays as written. */
	public static final RefResFlag ALL_OFF = new RefResFlag(false, false);

	private final boolean parameters;
	private final boolean specCharacters;

	private RefResFlag(boolean parameters, boolean specCharacters) {
		this.parameters = parameters;
		this.specCharacters = specCharacters;
	}

	/**
	 * @return whether ${PARAM} references are resolved
	 */
	public boolean resolveParameters() {
		return parameters;
	}

	/**
	 * @return whether escape sequences are turned into characters
	 */
	public boolean resolveSpecCharacters() {
		return specCharacters;
	}
}
