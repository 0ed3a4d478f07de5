/*
 * Supplies the property sheet entries of a container node in the mapping design tree, and their
 * values. getPropertyDescriptors builds the entries from the node's kind and its HIDE property,
 * attaching the validator's errors for the node. The Java type entry has the id
 * MappingPropertyKind.TYPE, so getPropertyValue falls through to getJavaTypeName, which looks the
 * node's path up in the schema.
 */
package com.tordarel.gui.commercial.schema.mapping.property;

import com.tordarel.gui.ContainerPropertySourceBase;
import com.tordarel.gui.StringPropertyDescriptor;
import com.tordarel.gui.ValuePropertyHandler;
import com.tordarel.gui.EditDomain;
import com.tordarel.gui.MappingPropertyDescriptor;
import com.tordarel.gui.ErrorAwareDescriptor;
import com.tordarel.gui.MappingContext;
import com.welvatec.tordarel.component.tree.bean.schema.generator.SchemaGenerator;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaCollection;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaMap;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject;
import com.welvatec.tordarel.component.tree.bean.schema.model.TypedObjectRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.aldetec.component.tree.writer.model.design.ObjectNode;

public class ObjectNodePropertySource extends ContainerPropertySourceBase {

	protected SchemaObject schema;
	
	public ObjectNodePropertySource(ContainerNode node, CommandStack commandStack, EditDomain editDomain, MappingContext context, SchemaObject schema) {
		super(node, commandStack, editDomain, context);
		this.schema = schema;
	}
	
	/**
	 * Builds a fresh array on each call: Path first, then either a template name alone, or the
	 * object name with optional Value, Java type and Hide entries.
	 */
	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();
		
		descriptors.add(new ErrorAwareDescriptor(new MappingPropertyDescriptor(MappingProperty.PATH, "Path"), null, false));
		
		Map errorsMap = (Map) context.getValidator().getErrorsMap().get(node);
		
		if (isTemplateNode((ContainerNode) node)) {
			descriptors.add(new ErrorAwareDescriptor(new MappingPropertyDescriptor(MappingProperty.NAME, "Template name"), errorsMap));
		}
		else {
			// Null or any other text parses as false, so the Java type entry shows unless HIDE is
			// true, ignoring case.
			boolean hide = Boolean.parseBoolean(node.getProperty(MappingProperty.HIDE));
			
			descriptors.add(new ErrorAwareDescriptor(new MappingPropertyDescriptor(MappingProperty.NAME, "Object name"), errorsMap, false));
			
			if (((ContainerNode) node).isSimple()) {
				Map childErrorsMap = null;
				
				// The Value entry shows only the first child's errors, and none when there are no
				// children.
				if (!((ContainerNode) node).getChildren().isEmpty()) {
					childErrorsMap = (Map) context.getValidator().getErrorsMap().get(((ContainerNode)node).getChildren().get(0));
				}
				
				ValuePropertyHandler handler = new ValuePropertyHandler(MappingProperty.VALUE, this, context);
				descriptors.add(new ErrorAwareDescriptor(new StringPropertyDescriptor(MappingProperty.VALUE, "Value"), childErrorsMap, handler));
			}
			
			// Both checks read HIDE, so the Java type and Hide entries never appear together.
			if (!hide) {
				descriptors.add(new TypePropertyDescriptor(new KindPropertyDescriptor(MappingPropertyKind.TYPE, "Java type")));
			}
			
			// type 3 is an object node
			if (node.getType() == 3 && Boolean.parseBoolean(node.getProperty(MappingProperty.HIDE))) {
				descriptors.add(new ErrorAwareDescriptor(new MappingPropertyDescriptor(MappingProperty.HIDE, "Hide"), errorsMap, false));
			}
		}
		
		return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
	}
	
	/**
	 * Only type 3 is cast to ObjectNode, so other containers never count as templates.
	 */
	private boolean isTemplateNode(ContainerNode node) {
		if (node.getType() == 3) {
			return ((ObjectNode)node).isTemplate();
		}
		else {
			return false;
		}
	}
	
	@Override
	protected List createDescriptors() {
		return Collections.emptyList();
	}
	
	/**
	 * Values from the base class win; only a null there lets a MappingPropertyKind id through, and
	 * other ids yield null.
	 */
	@Override
	public Object getPropertyValue(Object id) {
		Object result = super.getPropertyValue(id);
		
		if (result != null) {
			return result;
		}
		
		if (id instanceof MappingPropertyKind) {
			switch ((MappingPropertyKind)id) {
				case TYPE:
					return getJavaTypeName();
			}
		}
		return null;
	}
	
	/**
	 * Collections and maps give their own type string, a TypedObjectRef gives its referenced
	 * object's, and any other schema object gives an empty string.
	 */
	private String getJavaTypeName() {
		String path = node.getHierarchicalName();
		SchemaObject type = SchemaGenerator.findSchemaObject(path, schema);
		
		if (type instanceof SchemaCollection) {
			return type.toJavaTypeString();
		}
		else if (type instanceof SchemaMap) {
			// A map entry node gets a hand-built type: with no key type and a value rendering as
			// X, the result is java.util.Map$Entry<?, X>.
			if (path.endsWith("/entry")) {
				SchemaMap entry = (SchemaMap) type;
				StringBuilder entryType = new StringBuilder();
				
				entryType.append(Map.Entry.class.getName());
				entryType.append("<");
				if (entry.getKey() != null) {
					entryType.append(entry.getKey().toJavaTypeString());
				}
				else {
					entryType.append("?");
				}
				entryType.append(", ");
				if (entry.getValue() != null) {
					entryType.append(entry.getValue().toJavaTypeString());
				}
				else {
					entryType.append("?");
				}
				entryType.append(">");
				
				return entryType.toString();
			}
			else {
				return type.toJavaTypeString();
			}
		}
		else if (type instanceof TypedObjectRef) {
			return ((TypedObjectRef) type).getTypedObject().toJavaTypeString();
		}
		
		return "";
	}
}
