// Stands in for the engine's choice of bean properties (com.welvatec.tordarel.component.tree.bean.schema.generator.PropertyResolutionStrategy).
package com.welvatec.tordarel.component.tree.bean.schema.generator;

/**
 * Which accessors make a bean property.
 */
public enum PropertyResolutionStrategy {
	/** a property has a getter */
	GETTERS,
	/** a property has a getter and a setter */
	GETTERS_AND_SETTERS
}
