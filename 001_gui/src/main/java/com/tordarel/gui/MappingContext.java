/*
 * Bundles the mapping, its tagger, its validator and the input ports into one holder passed to the
 * property sheet's sources, so they all share the same objects; its fields never change after
 * construction.
 */
package com.tordarel.gui;

import java.util.List;

import org.aldetec.component.tree.writer.model.design.TreeWriterMapping;
import org.aldetec.component.tree.writer.util.AbstractMappingValidator;
import org.aldetec.component.tree.writer.util.MappingTagger;

/**
 * What the property sheet of a tree mapping works with: the mapping, its tagger and validator,
 * and the input ports.
 */
public class MappingContext {

	private final TreeWriterMapping mapping;
	private final MappingTagger tagger;
	private final AbstractMappingValidator validator;
	/**
	 * Raw list of InputMetadataModel.InputPort; the same list object is held, not copied, so
	 * changes the caller makes to it show here.
	 */
	private final List inputPorts;

	public MappingContext(TreeWriterMapping mapping, MappingTagger tagger, AbstractMappingValidator validator, List inputPorts) {
		this.mapping = mapping;
		this.tagger = tagger;
		this.validator = validator;
		this.inputPorts = inputPorts;
	}

	/**
	 * @return the mapping
	 */
	public TreeWriterMapping getMapping() {
		return mapping;
	}

	/**
	 * @return the tagger of the mapping
	 */
	public MappingTagger getTagger() {
		return tagger;
	}

	/**
	 * @return the validator, holding the errors of the last check
	 */
	public AbstractMappingValidator getValidator() {
		return validator;
	}

	/**
	 * @return the input ports ({@link InputMetadataModel.InputPort})
	 */
	public List getInputPorts() {
		return inputPorts;
	}
}
