// Stands in for the commons library's properties with annotations (com.tordarel.commons.properties.AnnotatedProperties).
package com.tordarel.commons.properties;

import java.util.Properties;

/**
 * Properties, as handed out for the parameters of a graph.
 */
public class AnnotatedProperties extends Properties {

	private static final long serialVersionUID = 1L;
}
