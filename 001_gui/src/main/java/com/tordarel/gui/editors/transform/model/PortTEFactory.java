/*
 * Turns the record entries of a metadata container into PortTE instances, each filled with FieldTE
 * children. createPorts walks the entries by index and asks acceptsRecord; createPortTE builds a
 * port and links its fields both ways; createFieldTE is the hook for building each field.
 * createFields exposes the same path for fields added later.
 */
package com.tordarel.gui.editors.transform.model;

import com.tordarel.gui.editors.ctl.MetadataContainer;
import com.tordarel.gui.model.FieldMetadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the ports and fields of the transform editor from the records of a metadata container.
 */
public class PortTEFactory implements IFieldTEFactory {

	/**
	 * One port per record of the container, by index; empty indexes give no port.
	 */
	public PortTE[] createPorts(MetadataContainer container, boolean input, TransformMappingModelTE model, boolean editable) {
		List<PortTE> ports = new ArrayList<PortTE>();
		List<MetadataContainer.MappingEntry> entries = container.getEntries();
		for (int i = 0; i < entries.size(); i++) {
			// Null entries are skipped, but i still advances, so port indexes keep matching
			// container positions: the entries [A, null, B] give ports 0 and 2.
			if (entries.get(i) != null && acceptsRecord(entries.get(i), editable)) {
				PortTE port = createPortTE(entries.get(i), i, input, model);
				port.setEditable(editable);
				ports.add(port);
			}
		}
		return ports.toArray(new PortTE[ports.size()]);
	}

	/**
	 * Whether the record gets a port.
	 */
	protected boolean acceptsRecord(MetadataContainer.MappingEntry entry, boolean editable) {
		return true;
	}

	/**
	 * A port holding a field per field of the record (the children of the record's node).
	 */
	protected PortTE createPortTE(MetadataContainer.MappingEntry mappingEntry, int i, boolean input, TransformMappingModelTE model) {
		PortTE port = new PortTE(mappingEntry, i, input, model);
		// The fields come from the children of the record's first top-level field, not from the
		// top level itself.
		port.addFieldTEs(createFieldTEs(mappingEntry.getMetadata().getFields().get(0).getChildFields(), port, model));
		// Each field becomes a visual child of the port and points back to it as its visual
		// parent, so the tree can be walked both up and down.
		for (FieldTE field : port.getFields()) {
			port.addVisualChild(field);
			field.setVisualParent(port);
		}
		return port;
	}

	protected FieldTE createFieldTE(FieldMetadata fieldMeta, PortTE portTE, TransformMappingModelTE model) {
		return new FieldTE(fieldMeta, portTE, model);
	}

	protected List<FieldTE> createFieldTEs(List fields, PortTE port, TransformMappingModelTE model) {
		List<FieldTE> result = new ArrayList<FieldTE>();
		for (Object field : fields) {
			result.add(createFieldTE((FieldMetadata) field, port, model));
		}
		return result;
	}

	public List<FieldTE> createFields(List<FieldMetadata> fields, PortTE port, TransformMappingModelTE mappingModel) {
		return createFieldTEs(fields, port, mappingModel);
	}
}
