package com.tordarel.gui.propertytoolkit;

/**
 * Toolkit of an output mapping: maps the input records the subclass completes to the output port.
 */
public class OutputMappingPropertyToolkit extends MappingMetadataToolkit {
}
