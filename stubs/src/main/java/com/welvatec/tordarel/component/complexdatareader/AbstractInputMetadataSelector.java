// Stands in for the engine's class com.welvatec.tordarel.component.complexdatareader.AbstractInputMetadataSelector:
// the base a selector class of the complex data reader extends.
package com.welvatec.tordarel.component.complexdatareader;

/**
 * Base of the classes that choose the metadata of the next record the complex data reader reads.
 */
public abstract class AbstractInputMetadataSelector {
}
