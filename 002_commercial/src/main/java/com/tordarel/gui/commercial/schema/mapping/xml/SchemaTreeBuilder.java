/*
 * Turns a generated XML schema into a mapping design tree. buildContainerTree renders a
 * SchemaObject as XSD, compiles it with XmlBeans and passes its first global element to
 * buildTreeFromElement, which creates the root and walks the root type. The walk recurses through
 * visitType, visitParticle, the particle visitors and visitElement. It shares currentNode as the
 * insertion cursor, wrapperStack for the record metadata of enclosing collections, and
 * visitedTypes to cut cycles.
 */
package com.tordarel.gui.commercial.schema.mapping.xml;

import com.welvatec.tordarel.component.tree.bean.schema.generator.SchemaGenerator;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaCollection;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import lombok.SneakyThrows;

import org.apache.ws.commons.schema.XmlSchema;
import org.apache.ws.commons.schema.constants.Constants;
import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaLocalElement;
import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaProperty;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.aldetec.component.tree.writer.model.design.Attribute;
import org.aldetec.component.tree.writer.model.design.CollectionNode;
import org.aldetec.component.tree.writer.model.design.Comment;
import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.aldetec.component.tree.writer.model.design.ObjectNode;
import org.aldetec.component.tree.writer.model.design.Value;
import org.aldetec.component.tree.writer.util.DataRecordMetadataWrapper;
import org.aldetec.metadata.DataFieldType;
import org.aldetec.metadata.DataRecordMetadata;

public class SchemaTreeBuilder {

	/**
	 * Records matched by name to repeating elements; a record's position here becomes its port
	 * index, as in $1.field.
	 */
	private List metadataList;

	/**
	 * Holds only the types on the current recursion path: a type reused in sibling branches is
	 * expanded each time, and only a type nested inside itself is skipped.
	 */
	private ArrayList visitedTypes = new ArrayList();
	/**
	 * Record binding of each enclosing repeating element; an entry is null when no record matched,
	 * so readers check the peeked value.
	 */
	private Stack wrapperStack = new Stack();
	/**
	 * Where new children attach; every visitor that descends must restore it before returning.
	 */
	private ContainerNode currentNode;

	/**
	 * Built-in XSD type names mapped to field types; a complex type whose derivation chain reaches
	 * none of them is walked as a structure.
	 */
	private static final Map TYPE_MAP = new HashMap();

	static {
		TYPE_MAP.put(Constants.XSD_BYTE           , DataFieldType.INTEGER);
		TYPE_MAP.put(Constants.XSD_INT            , DataFieldType.INTEGER);
        TYPE_MAP.put(Constants.XSD_INTEGER        , DataFieldType.INTEGER);
        TYPE_MAP.put(Constants.XSD_SHORT          , DataFieldType.INTEGER);
        
        TYPE_MAP.put(Constants.XSD_NEGATIVEINTEGER, DataFieldType.INTEGER);
        TYPE_MAP.put(Constants.XSD_NONNEGATIVEINTEGER, DataFieldType.INTEGER);
        TYPE_MAP.put(Constants.XSD_NONPOSITIVEINTEGER, DataFieldType.INTEGER);
        TYPE_MAP.put(Constants.XSD_POSITIVEINTEGER, DataFieldType.INTEGER);
        
        TYPE_MAP.put(Constants.XSD_UNSIGNEDBYTE   , DataFieldType.INTEGER);
        TYPE_MAP.put(Constants.XSD_UNSIGNEDINT    , DataFieldType.INTEGER);
        TYPE_MAP.put(Constants.XSD_UNSIGNEDSHORT  , DataFieldType.INTEGER);
        TYPE_MAP.put(Constants.XSD_LONG           , DataFieldType.LONG);
        TYPE_MAP.put(Constants.XSD_UNSIGNEDLONG   , DataFieldType.LONG);
        TYPE_MAP.put(Constants.XSD_FLOAT          , DataFieldType.NUMBER);
        TYPE_MAP.put(Constants.XSD_DOUBLE         , DataFieldType.NUMBER);
        TYPE_MAP.put(Constants.XSD_BOOLEAN        , DataFieldType.BOOLEAN);
        TYPE_MAP.put(Constants.XSD_STRING         , DataFieldType.STRING);
        TYPE_MAP.put(Constants.XSD_NORMALIZEDSTRING, DataFieldType.STRING);
        TYPE_MAP.put(Constants.XSD_DECIMAL        , DataFieldType.DECIMAL);
        TYPE_MAP.put(Constants.XSD_DATE           , DataFieldType.DATE);
        TYPE_MAP.put(Constants.XSD_DATETIME       , DataFieldType.DATE);
        TYPE_MAP.put(Constants.XSD_HEXBIN         , DataFieldType.BYTE);
        TYPE_MAP.put(Constants.XSD_BASE64         , DataFieldType.BYTE);
	}
	
	private SchemaTreeBuilder(List metadataList, ContainerNode rootNode) {
		this.metadataList = metadataList;
		currentNode = rootNode;
	}
	
	/**
	 * Adds a complex type's attributes, then its content; mixed content also gets text comments
	 * around the particles, while simple or empty content adds nothing more.
	 */
	private void visitType(SchemaType type) {
		if (visitedTypes.contains(type)) {
			// already being visited on the current path, avoid endless recursion
			return;
		}
		
		visitedTypes.add(type);
		try {
			// Returning here still runs finally, which removes the entry just added.
			if (type.isSimpleType() || type.isURType()) {
				// throw out simple types and anyTypes
				return;
			}
	        
			addAttributes(type);
	        
			switch (type.getContentType()) {
	        case SchemaType.SIMPLE_CONTENT:
	            break;
	        case SchemaType.ELEMENT_CONTENT:
	            if (type.getContentModel() != null) {
	            	visitParticle(type.getContentModel() , false);
	            }
	            break;
	        case SchemaType.MIXED_CONTENT:
	        	new Comment(currentNode).setProperty(MappingProperty.VALUE, "You can insert any text here");
	            if (type.getContentModel() != null) {
	            	visitParticle(type.getContentModel() , true);
	            }
	        	new Comment(currentNode).setProperty(MappingProperty.VALUE, "You can insert any text here");
	            break;
	        case SchemaType.EMPTY_CONTENT:
	            break;
			}
		}
		finally {
			// Removes this call's own entry, since every nested call has already removed its own.
			visitedTypes.remove(visitedTypes.size() - 1);
		}
	}

	/**
	 * Each attribute is bound to the innermost collection's record when that record has a field
	 * with the attribute's local name, e.g. port 1 and attribute id give $1.id; otherwise it takes
	 * the schema default text.
	 */
	private void addAttributes(SchemaType type) {
		SchemaProperty attributes[] = type.getAttributeProperties();

		DataRecordMetadataWrapper metadataWrapper = null;
		
		if (!wrapperStack.isEmpty()) {
			metadataWrapper = (DataRecordMetadataWrapper) wrapperStack.peek();
		}
		
		for (int i = 0 ; i < attributes.length ; i++) {
			SchemaProperty attribute = attributes[i];
			Attribute newNode = new Attribute(currentNode);
			currentNode.addAttribute(currentNode.getAttributes().size(), newNode);
			
			if (metadataWrapper != null && 
					metadataWrapper.getRecordMetadata() != null &&
					metadataWrapper.getRecordMetadata().getField(attribute.getName().getLocalPart()) != null) {
				newNode.setProperty(MappingProperty.VALUE, 
						"$" + metadataWrapper.getPortIndex() + "." + attribute.getName().getLocalPart());
			}
			else {			
				newNode.setProperty(MappingProperty.VALUE, attribute.getDefaultText());
			}
		}
		
	}

	/**
	 * Passes the mixed flag on so sequences and all groups can add text comments.
	 */
	private void visitParticle(SchemaParticle particle, boolean mixed) {
		switch (particle.getParticleType()) {
        case SchemaParticle.ALL:
        	visitAll(particle, mixed);
            break;
        case SchemaParticle.CHOICE:
            visitChoice(particle, mixed);
            break;
        case SchemaParticle.ELEMENT:
            visitElement(particle, mixed);
            break;
        case SchemaParticle.SEQUENCE:
            visitSequence(particle, mixed);
            break;
        case SchemaParticle.WILDCARD:
            visitAny(particle, mixed);
            break;
		}
	}

	/**
	 * Repeating elements without a field type become collections; all others, repeating simple
	 * ones included, become one object node. Either way the cursor ends where it started.
	 */
	private void visitElement(SchemaParticle particle, boolean mixed) {
		SchemaLocalElement element = (SchemaLocalElement) particle;
		DataFieldType fieldType = findFieldType(element.getType());

		// Example: an element order of a structured type with maxOccurs unbounded gives a
		// collection order holding an object item that receives the children; an element named
		// entry stays a bare collection and receives them directly.
		if (fieldType == null && isRepeating(particle)) {
			// create a collection node (its name is node's name taken from the element)
			currentNode = new CollectionNode(currentNode);
			currentNode.setProperty(MappingProperty.NAME, element.getName().getLocalPart());

			// map entries are items themselves, other collections get an extra item node
			boolean createsItem = !element.getName().getLocalPart().equals("entry");
			if (createsItem) {
				currentNode = new ObjectNode(currentNode);
				currentNode.setProperty(MappingProperty.NAME, "item");
			}
			
			// Sets the port to the index of the first record named like the element, ignoring
			// case, or clears it when none matches.
			DataRecordMetadataWrapper metadataWrapper = findMetadataWrapper(element);
			if (metadataWrapper != null) {
				currentNode.setProperty(MappingProperty.INPUT_PORT, Integer.toString(metadataWrapper.getPortIndex()));
			}
			else {
				currentNode.setProperty(MappingProperty.INPUT_PORT, null);
			}
			
			currentNode.setProperty(MappingProperty.KEY, null);
			currentNode.setProperty(MappingProperty.PARENT_KEY, null);
			
			// Pushed even when null, so nested elements see this binding or its absence rather
			// than an outer one; the pop restores the outer entry.
			wrapperStack.push(metadataWrapper);
			
			// this finds and adds all elements
			visitType(element.getType());
			
			wrapperStack.pop();
			
			// Back to the collection, so the move up below returns to the starting node.
			if (createsItem) {
				// got back from the item
				currentNode = currentNode.getParent();
			}
		}
		else {
			currentNode = new ObjectNode(currentNode);
			currentNode.setProperty(MappingProperty.NAME, element.getName().getLocalPart());
			
			// Only complex types with no field type are structures; simple types, and complex ones
			// mapping to a field type, are treated as values below.
			if (!element.getType().isSimpleType() && fieldType == null) {
				// we have a structure
				visitType(element.getType());
			}
			else if (!wrapperStack.isEmpty()) {
				// find metadata for the element
				DataRecordMetadataWrapper metadataWrapper = (DataRecordMetadataWrapper) wrapperStack.peek();

				// Binds a Value child to $port.name when the top record has that field; with an
				// empty wrapper stack the object gets no child.
				if (metadataWrapper != null && 
						metadataWrapper.getRecordMetadata().getField(element.getName().getLocalPart()) != null) {
					// create value field that will be mapped to the element
					new Value(currentNode).setProperty(MappingProperty.VALUE, 
							"$" + metadataWrapper.getPortIndex() + "." + element.getName().getLocalPart());
				}
				else {
					// Adds nothing for a simple type, and only the attributes for simple content.
					visitType(element.getType());
				}
			}
		}
		
		// move "up"
		currentNode = currentNode.getParent();
	}

	/**
	 * The counter tracks list position, so the first case-insensitive match wins, e.g. a third
	 * record named Order for element order gives port 2.
	 */
	private DataRecordMetadataWrapper findMetadataWrapper(SchemaLocalElement element) {
		int counter = 0;
		for (Iterator it = metadataList.iterator(); it.hasNext(); counter++) {
			DataRecordMetadata metadata = (DataRecordMetadata) it.next();
			
			if (metadata.getName().equalsIgnoreCase(element.getName().getLocalPart())) {
				return new DataRecordMetadataWrapper(counter, metadata);
			}
		}
		
		return null;
	}
	
	/**
	 * In mixed content a text comment goes only between children, so three children get two.
	 */
	private void visitSequence(SchemaParticle particle, boolean mixed) {
        SchemaParticle[] children = particle.getParticleChildren();
        
        for (int i = 0 ; i < children.length ; i++) {
        	visitParticle(children[i], mixed);
        	
            if (mixed && i < children.length - 1) {
            	new Comment(currentNode).setProperty(MappingProperty.VALUE, "You can insert any text here");
            }
        }
    }	

	/**
	 * Emits every alternative after a comment giving their count, with no text comments between
	 * them.
	 */
	private void visitChoice(SchemaParticle particle, boolean mixed) {
		SchemaParticle[] children = particle.getParticleChildren();
		new Comment(currentNode).setProperty(MappingProperty.VALUE, "You have a CHOICE of the next " + children.length + " items at this level");
	
		for (int i = 0 ; i < children.length ; i++) {
			visitParticle(children[i], mixed);
		}		
	}

	/**
	 * Works like a sequence, but is headed by a comment giving the count and stating that order is
	 * free.
	 */
	private void visitAll(SchemaParticle particle, boolean mixed) {
		SchemaParticle[] children = particle.getParticleChildren();
		new Comment(currentNode).setProperty(MappingProperty.VALUE, "You may enter the following " + children.length + " items in any order");
		
		for (int i = 0; i < children.length ; i++) {
			visitParticle(children[i] , mixed);
			
			if (mixed && i < children.length - 1) {
				new Comment(currentNode).setProperty(MappingProperty.VALUE, "You can insert any text here");
			}
		}
	}

	private void visitAny(SchemaParticle particle, boolean mixed) {
		new Comment(currentNode).setProperty(MappingProperty.VALUE, "You may enter ANY elements at this point");
	}

	/**
	 * Examples: maxOccurs 1 gives false; 2 or unbounded gives true.
	 */
	private boolean isRepeating(SchemaParticle particle) {
		// unbounded maxOccurence is translated as Integer.MAX_VALUE
		return particle.getIntMaxOccurs() > 1;
	}

	/**
	 * Drops to the nearest simple type, then climbs base types until a name is in TYPE_MAP, e.g. a
	 * restriction of xsd:int yields INTEGER; an anonymous type's null name misses, and running out
	 * of bases returns null.
	 */
	private DataFieldType findFieldType(SchemaType schemaType) {
		// find most sub-type of this simple type
		SchemaType baseType = findSimpleBaseType(schemaType);
		
		// we reached the most inner base type
		// but we can't just call baseType.getName() at it may be an anonymous restriction type or something like that
		
		while (true) {
			DataFieldType dataType = (DataFieldType) TYPE_MAP.get(baseType.getName());
	
			if (dataType != null) {
				return dataType;			
			}

			// go up the derivation chain
			baseType = baseType.getBaseType();

			if (baseType == null) {
				return null;
			}
		}
	}
	
	/**
	 * Stops at the first simple type or at a type with no base, so a simple input comes back
	 * unchanged.
	 */
	private static SchemaType findSimpleBaseType(SchemaType type) {
		SchemaType result = type;		

		// climb the base types until a simple type is reached
		while (result.getBaseType() != null && !result.isSimpleType()) {
			result = result.getBaseType();
		}
		
		return result;
	}

	/**
	 * Build mapping tree that represents a tree of given XML schema object.
	 * @param rootType schema object to build the tree for
	 * @param classLoader class loader to use for building 
	 * @param metadataList
	 * @param list is array to be generated (applies only when rootType is SchemaCollection)
	 * @return {@link ContainerNode} that is root for the tree 
	 */
	@SneakyThrows(value=Exception.class)
	public static ContainerNode buildContainerTree(SchemaObject rootType, ClassLoader classLoader, List metadataList, boolean list) throws XmlException {
		XmlSchema xmlSchema = SchemaGenerator.generateSchema(rootType, classLoader);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		xmlSchema.write(out);
		
		XmlObject dom = XmlObject.Factory.parse(new ByteArrayInputStream(out.toByteArray()));
		SchemaTypeSystem schemaTypeSystem = XmlBeans.compileXsd(new XmlObject[] { dom }, XmlBeans.getBuiltinTypeSystem(), new XmlOptions());

		return buildTreeFromElement(schemaTypeSystem.globalElements()[0], metadataList, list && (rootType instanceof SchemaCollection));
	}
	
	/**
	 * Returns the top node, not the start node: with list, a collection named list whose item
	 * object is where the walk begins; otherwise an object named after the element.
	 */
	public static ContainerNode buildTreeFromElement(SchemaGlobalElement rootElement, List metadataList, boolean list) {
		ContainerNode rootContainerNode;
		ContainerNode node;
		
		if (list) {
			// create a collection node, its item node is node where we start building
			rootContainerNode = new CollectionNode(null);
			rootContainerNode.setProperty(MappingProperty.NAME, "list");
			
			node = new ObjectNode(rootContainerNode);
			node.setProperty(MappingProperty.NAME, "item");
		}
		else {
			rootContainerNode = new ObjectNode(null);
			rootContainerNode.setProperty(MappingProperty.NAME, rootElement.getName().getLocalPart());
			
			node = rootContainerNode;
		}
		
		// this finds and adds all elements
		SchemaTreeBuilder schemaTreeBuilder = new SchemaTreeBuilder(metadataList, node);
		schemaTreeBuilder.visitType(rootElement.getType());

		return rootContainerNode;
	}
}
