/*
 * Registers the "List" tree element actions and builds the factory that gives property sources for
 * list mapping nodes.
 */
package com.tordarel.gui.commercial.mapping.property;

import com.tordarel.gui.MappingContext;
import com.tordarel.gui.MappingEditPartFactory;
import com.tordarel.gui.commercial.mapping.viewer.TreeElementActions;

import java.util.List;

import org.aldetec.component.tree.writer.model.design.TreeWriterMapping;
import org.aldetec.component.tree.writer.util.AbstractMappingValidator;
import org.aldetec.component.tree.writer.util.MappingTagger;

public class ListEditPartFactory extends TreeElementActions {

	private static final String NAME = "List";
	
	public ListEditPartFactory() {
		super(NAME);
	}

	@Override
	public MappingEditPartFactory createEditPartFactory(AbstractMappingValidator validator, MappingTagger tagger, List inputPorts, TreeWriterMapping mapping) {
		// Bundles the mapping, tagger, validator and input ports into one MappingContext. It also
		// passes this object as the edit domain, which lets property edits reach the inherited
		// command stack.
		return new NodePropertySourceProvider(new MappingContext(mapping, tagger, validator, inputPorts), commandStack, this);
	}
	
}
