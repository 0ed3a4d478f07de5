/*
 * Declares one factory call that builds FieldTE objects from field metadata for a port and mapping
 * model.
 */
package com.tordarel.gui.editors.transform.model;

import com.tordarel.gui.model.FieldMetadata;

import java.util.List;

public interface IFieldTEFactory {
	public List<FieldTE> createFields(List<FieldMetadata> fields, PortTE port, TransformMappingModelTE mappingModel);
}
