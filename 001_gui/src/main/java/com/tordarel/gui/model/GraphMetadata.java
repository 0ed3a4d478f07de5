/*
 * Holds one record, a FieldMetadata whose child fields are the data fields, and moves it between
 * three forms: engine DataRecordMetadata, graph XML and an external XML file. The constructor from
 * DataRecordMetadata and getMetadata convert in each direction. write and read store the element's
 * own attributes plus a nested Record element with Field children. loadExternalMetadata replaces
 * the record from the file named by fileURL. The element's own values (id, fileURL) and the
 * record's values are kept apart, and getPropertiesAsProperties reports only the record's.
 */
package com.tordarel.gui.model;

import com.tordarel.gui.model.primitive.ExString;
import com.tordarel.gui.utils.ResourceUtil;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.aldetec.metadata.DataFieldContainerType;
import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataFieldType;
import org.aldetec.metadata.DataRecordMetadata;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Metadata of a graph: a record with its fields, written in the graph or read from an external
 * file (property fileURL).
 */
public class GraphMetadata extends ElementBase {

	/** Name of the property holding the file of external metadata. */
	public static final String FILE_URL_PROPERTY = "fileURL"; //$NON-NLS-1$

	static final String RECORD_ELEMENT = "Record"; //$NON-NLS-1$
	static final String FIELD_ELEMENT = "Field"; //$NON-NLS-1$

	/**
	 * readRecord replaces this object rather than updating it, so holders of an earlier instance
	 * keep the old fields.
	 */
	private FieldMetadata record;

	/**
	 * Empty metadata.
	 * @param graph the graph of the metadata, may be null
	 */
	public GraphMetadata(ETLGraph graph) {
		super(null);
		setGraph(graph);
		record = new FieldMetadata(graph);
	}

	/**
	 * Metadata of an engine record.
	 * @param graph the graph of the metadata, may be null
	 * @param metadata the record
	 */
	public GraphMetadata(ETLGraph graph, DataRecordMetadata metadata) {
		this(graph);
		// Record properties are copied as text after the name, so a record property called name
		// would replace the name set here.
		record.setPropertyValue(FieldMetadata.NAME_PROPERTY, new ExString(metadata.getName(), graph));
		for (Map.Entry<Object, Object> entry : metadata.getRecordProperties().entrySet()) {
			record.setPropertyValue(entry.getKey().toString(), new ExString(entry.getValue().toString(), graph));
		}
		for (DataFieldMetadata field : metadata.getFields()) {
			FieldMetadata fieldMetadata = new FieldMetadata(graph);
			fieldMetadata.setPropertyValue(FieldMetadata.NAME_PROPERTY, new ExString(field.getName(), graph));
			fieldMetadata.setPropertyValue(FieldMetadata.TYPE_PROPERTY, new ExString(field.getDataType().getName(), graph));
			// Single-valued fields leave the container type unset, which FieldMetadata reports as
			// an ExString with null text.
			if (field.getContainerType() != DataFieldContainerType.SINGLE) {
				fieldMetadata.setPropertyValue(FieldMetadata.CONTAINER_TYPE_PROPERTY, new ExString(field.getContainerType().getDisplayName(), graph));
			}
			if (field.getLabel() != null) {
				fieldMetadata.setPropertyValue(FieldMetadata.LABEL_PROPERTY, new ExString(field.getLabel(), graph));
			}
			if (field.getDelimiter() != null) {
				fieldMetadata.setPropertyValue(FieldMetadata.DELIMITER_PROPERTY, new ExString(field.getDelimiter(), graph));
			}
			record.addChildField(fieldMetadata);
		}
	}

	/**
	 * @return a list holding the record; its child fields are the fields
	 */
	public List<FieldMetadata> getFields() {
		// The list is immutable and has a single entry, the record itself.
		return Collections.singletonList(record);
	}

	/**
	 * @return the record properties: name, kind and the free properties
	 */
	@Override
	public Properties getPropertiesAsProperties() {
		// Only the record's values are returned; the element's own id and fileURL are left out.
		return record.getPropertiesAsProperties();
	}

	/**
	 * @return the key the metadata are sorted and shown by: the record name
	 */
	public String getOrderKey() {
		return record.getName().toString();
	}

	/**
	 * @return whether the record is read from an external file
	 */
	public boolean isExternal() {
		return isPropertySet(FILE_URL_PROPERTY);
	}

	/**
	 * Reads the record of external metadata from its file.
	 * @throws MetadataException when the file cannot be read
	 */
	public void loadExternalMetadata() throws MetadataException {
		// Call only when isExternal() is true. The file URL is read outside the try, so if it is
		// absent that is not reported as a MetadataException.
		String fileURL = getPropertyValue(FILE_URL_PROPERTY).toString();
		try (InputStream in = ResourceUtil.getResource(graph, fileURL).getInputStream()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External entities and external DTDs are turned off, so parsing reads only the named
			// file.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			Document document = factory.newDocumentBuilder().parse(in);
			// The file's root element is read as the Record element itself, with Field elements
			// below it.
			readRecord(document.getDocumentElement());
		} catch (Exception e) {
			throw new MetadataException("Cannot read metadata " + fileURL, e); //$NON-NLS-1$
		}
	}

	/**
	 * @return the engine record of the metadata
	 * @throws MetadataException when a field has an unknown type
	 */
	public DataRecordMetadata getMetadata() throws MetadataException {
		DataRecordMetadata metadata = new DataRecordMetadata(record.getName().getValue());
		Properties properties = record.getPropertiesAsProperties();
		// The name becomes the record name, not a record property.
		properties.remove(FieldMetadata.NAME_PROPERTY);
		metadata.getRecordProperties().putAll(properties);
		for (FieldMetadata field : record.getChildFields()) {
			Object delimiter = field.getPropertyValue(FieldMetadata.DELIMITER_PROPERTY);
			try {
				DataFieldMetadata fieldMetadata = new DataFieldMetadata(field.getName().getValue(),
						DataFieldType.fromName(field.getType().getValue()), delimiter == null ? null : delimiter.toString(),
						DataFieldContainerType.fromName(field.getContainerType().getValue()));
				if (field.isPropertySet(FieldMetadata.LABEL_PROPERTY)) {
					fieldMetadata.setLabel(field.getPropertyValue(FieldMetadata.LABEL_PROPERTY).toString());
				}
				metadata.addField(fieldMetadata);
			} catch (IllegalArgumentException e) {
				throw new MetadataException("Field " + field.getName() + " of metadata " + getId() + ": " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		return metadata;
	}

	/**
	 * Writes the id and the record with its fields; external metadata write their file only.
	 */
	@Override
	public void write(Element element) {
		// Writes the element's own attributes, such as id and fileURL; the record's values go on
		// the Record element.
		super.write(element);
		// External metadata keep only the reference, so after a read their record stays empty
		// until loadExternalMetadata is called.
		if (!isExternal()) {
			Element recordElement = element.getOwnerDocument().createElement(RECORD_ELEMENT);
			record.write(recordElement);
			for (FieldMetadata field : record.getChildFields()) {
				Element fieldElement = element.getOwnerDocument().createElement(FIELD_ELEMENT);
				field.write(fieldElement);
				recordElement.appendChild(fieldElement);
			}
			element.appendChild(recordElement);
		}
	}

	@Override
	public void read(Element element) {
		super.read(element);
		// getElementsByTagName searches all descendants; only the first Record found is read.
		NodeList records = element.getElementsByTagName(RECORD_ELEMENT);
		if (records.getLength() > 0) {
			readRecord((Element) records.item(0));
		}
	}

	private void readRecord(Element recordElement) {
		record = new FieldMetadata(graph);
		record.read(recordElement);
		// Every Field at any depth under the record becomes a direct child field, in document
		// order.
		NodeList fields = recordElement.getElementsByTagName(FIELD_ELEMENT);
		for (int i = 0; i < fields.getLength(); i++) {
			FieldMetadata field = new FieldMetadata(graph);
			field.read((Element) fields.item(i));
			record.addChildField(field);
		}
	}

	@Override
	public String toString() {
		return getOrderKey() + " (" + getId() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
