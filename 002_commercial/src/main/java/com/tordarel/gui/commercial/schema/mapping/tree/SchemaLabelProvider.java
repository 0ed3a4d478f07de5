/*
 * Supplies text, icons and colours for mapping tree rows. Container icons are chosen by what the
 * node's hierarchical name resolves to in the schema. Row text is the node's display name, and
 * tooltips and backgrounds come from the base class. The node's type code picks the branch, and
 * types 3 and 10 are cast to ContainerNode, so those codes must only ever be carried by
 * containers.
 */
package com.tordarel.gui.commercial.schema.mapping.tree;

import com.tordarel.gui.BaseMappingLabelProvider;
import com.tordarel.gui.utils.IconRegistry;
import com.welvatec.tordarel.component.tree.bean.schema.generator.SchemaGenerator;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaCollection;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaMap;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject;
import com.welvatec.tordarel.component.tree.bean.schema.model.TypedObjectRef;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.aldetec.component.tree.writer.model.design.AbstractNode;
import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.aldetec.component.tree.writer.util.AbstractMappingValidator;
import org.aldetec.component.tree.writer.util.MappingTagger;

public class SchemaLabelProvider extends BaseMappingLabelProvider {

	/**
	 * The schema that container names are looked up in, set once by the constructor.
	 */
	protected SchemaObject schema;
	
	public SchemaLabelProvider(AbstractMappingValidator validator,
			MappingTagger tagger, SchemaObject schema) {
		super(validator, tagger);
		this.schema = schema;
	}

	@Override
	public String getText(Object element) {
		if (element instanceof AbstractNode) {
			return ((AbstractNode)element).getDisplayName();
		}
		return null;
	}
	
	@Override
	public Image getImage(Object element) {
		if (element instanceof AbstractNode) {
			AbstractNode node = (AbstractNode)element;
			// Types without a case here fall through to a null image.
			switch(node.getType()) {
			case 3:
			case 10:
				return getContainerImage((ContainerNode)element);
			case 8:
				return PlatformUI.getWorkbench().getSharedImages().getImage("IMG_ELCL_SYNCED");
			case 4:
				return IconRegistry.getImage("icons/xml_template.png");
			case 6:
				return IconRegistry.getImage("icons/xml_template_ref.png");
			}
		}
		return null;
	}
	
	private Image getContainerImage(ContainerNode element) {
		String name = element.getHierarchicalName();
		// Resolves the node's path in the schema. A null result or an unrecognised kind falls
		// through to the unknown-element icon at the end.
		SchemaObject so = SchemaGenerator.findSchemaObject(name, schema);
		if (so instanceof SchemaMap) {
			// Both a map and its entries resolve to SchemaMap, so the path suffix tells them
			// apart: a path ending in "/entry" gets the entry icon, any other path the map icon.
			if (!name.endsWith("/entry")) {
				return IconRegistry.getImage("icons/java_map_16.png");
			} else {
				return IconRegistry.getImage("icons/java_map_entry_16.gif");
			}
		}
		if(so instanceof SchemaCollection) {
			return IconRegistry.getImage("icons/java_list_16.gif");
		}
		if (so instanceof TypedObjectRef) {
			// A referenced type that has children is shown as a bean, and one without children as
			// a plain property.
			if (((TypedObjectRef)so).getTypedObject().hasChildren()) {
				return IconRegistry.getImage("icons/java_bean_16.gif");
			} else {
				return IconRegistry.getImage("icons/java_property_16.png");
			}
		}
		
		return IconRegistry.getImage("icons/unknown_element_16.png");
	}

	@Override
	public String getToolTipText(Object element) {
		return getToolTip(element);
	}

	@Override
	public Color getBackground(Object element) {
		return getDefaultBackground(element);
	}

	@Override
	public Color getForeground(Object element) {
		if(element instanceof AbstractNode) {
			AbstractNode node = (AbstractNode)element;
			switch(node.getType()) {
			case 3:
				// A type-3 node uses the disabled colour only when its HIDE property parses as
				// true. Otherwise the break leads to the null return below.
				if (Boolean.parseBoolean(node.getProperty(MappingProperty.HIDE))) {
					return disabledColor;
				}
				break;
			// Types 7 and 9 are drawn in the disabled colour whatever their properties.
			case 7:
			case 9:
				return disabledColor;
			default:
				return getDefaultForeground(element);
			}
		}
		return null;
	}



}
