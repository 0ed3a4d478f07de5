package com.tordarel.gui.editors.mapping.modular;

/**
 * Maps sources to targets automatically, a source to a target when {@link #doMap(Object, Object)}
 * pairs them.
 */
public abstract class PairAutoMapping {

	/**
	 * The mappings made from the sources under the given roots.
	 */
	public abstract MappingItem[] autoMap(Object[] sourceRoots, Object[] targets);

	/**
	 * Whether the source is mapped to the target.
	 */
	protected abstract boolean doMap(Object sourceElement, Object target);
}
