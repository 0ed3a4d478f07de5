package com.tordarel.gui.commercial.jface.viewers;

import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.LogFactory;
import org.aldetec.util.string.StringUtils;

/**
 * Remaps references to state indices (selectors as <code>$<i>index</i></code>, counters,
 * composition rules and previous/next states of the mappings) after the states were renumbered.
 * References to states without a new index are marked as deleted.
 */
abstract class AbstractIndexRemapper {

	/**
	 * Maps each state entry to its position before renumbering.
	 */
	private Map originalIndices;

	/**
	 * Maps old position to new position. Entries that were not in the states when originals were
	 * collected have no key.
	 */
	private Map remappedIndices;

	final StateMachineModel owner;

	/**
	 * Creates the mapper; each subclass constructor performs the remapping once its fields are set.
	 */
	public AbstractIndexRemapper(StateMachineModel model) {
		owner = model;
	}

	/**
	 * Stores the original index of each state.
	 */
	private final void collectOriginalIndices() {
		originalIndices = new HashMap();
		for (MetadataEntry entry : (ArrayList<MetadataEntry>) owner.states) {
			if (entry != null) {
				originalIndices.put(entry, entry.position);
			}
		}
	}

	/**
	 * Creates a map of original index to the new index of the same state.
	 */
	private final void collectRemappedIndices() {
		remappedIndices = new HashMap();
		for (MetadataEntry entry : (ArrayList<MetadataEntry>) owner.states) {
			if (entry != null && originalIndices.get(entry) != null) {
				remappedIndices.put(originalIndices.get(entry), entry.position);			
			}
		}
	}

	/**
	 * Remaps the references in conditions and composition rules to the new indices.
	 * The new indices are first marked with a temporary prefix so that they do not
	 * collide with original indices, then the prefix is removed.
	 */
	private final void remapReferences() {
		for (MetadataEntry entry : (ArrayList<MetadataEntry>) owner.states) {
			if (entry == null) {
				continue;
			}
			
			// Two passes avoid chained rewrites. When states 1 and 2 swap, pass one turns $1 into
			// $UPDATED_2 and $2 into $UPDATED_1. Pass two strips the UPDATED_ marker. Replacing
			// directly would turn $1 into $2 and then back into $1. References to removed states
			// become $DELETED_n and stay that way.
			for (Integer originalIndex : (Collection<Integer>) originalIndices.values()) {
				Integer newIndex = (Integer)remappedIndices.get(originalIndex);
				// Matches both "$5" and "$in.5". Group 1 carries the optional "in." so it is kept
				// in the replacement.
				String fromIndexMatch = "\\$(in\\.)?" + originalIndex + "(?!\\d)";
				// In the replacement, "\\$" is a literal dollar sign and "$1" reinserts the
				// captured "in." prefix.
				String fromIndexReplace = "\\$$1" + (newIndex != null ? ("UPDATED_" + newIndex) : ("DELETED_" + originalIndex));
				String counterIndexMatch = "counter" + originalIndex + "(?!\\d)";
				String counterIndexReplace = newIndex != null ? ("counter_UPDATED_" + newIndex) : ("counter_DELETED_" + originalIndex);
				// condition
				for (Iterator iterator = entry.portMappings.iterator(); iterator.hasNext();) {
					for (PrioritizedItem item : (List<PrioritizedItem>) iterator.next()) {
						String condition = item.description;
						if (condition != null) {
							item.description = condition.replaceAll(fromIndexMatch, fromIndexReplace).replaceAll(counterIndexMatch, counterIndexReplace);
						}
					}
				}
				// composition rules
				for (NamedIndex rule : (List<NamedIndex>) entry.transitions) {
					if (rule.name != null) {
						rule.name = rule.name.replaceAll(fromIndexMatch, fromIndexReplace).replaceAll(counterIndexMatch, counterIndexReplace);
					}
				}
			}
			
			for (Integer newIndex : (Collection<Integer>)remappedIndices.values()) {
				String fromIndexMatch = "\\$(in\\.)?UPDATED_" + newIndex;
				String fromIndexReplace = "\\$$1" + newIndex;
				String counterIndexMatch = "counter_UPDATED_" + newIndex;
				String counterIndexReplace = "counter" + newIndex;
				// condition
				for (Iterator iterator = entry.portMappings.iterator(); iterator.hasNext();) {
					for (PrioritizedItem item : (List<PrioritizedItem>) iterator.next()) {
						String condition = item.description;
						if (condition != null) {
							item.description = condition.replaceAll(fromIndexMatch, fromIndexReplace).replaceAll(counterIndexMatch, counterIndexReplace);
						}
					}
				}
				// composition rules
				for (NamedIndex rule : (List<NamedIndex>) entry.transitions) {
					if (rule.name != null) {
						rule.name = rule.name.replaceAll(fromIndexMatch, fromIndexReplace).replaceAll(counterIndexMatch, counterIndexReplace);
					}
				}
			}

			// Rule indices are plain ints, so they are renumbered directly. Indices with no
			// mapping are left as they are.
			for (NamedIndex rule : (List<NamedIndex>) entry.transitions) {
				if (remappedIndices.get(rule.index) != null) {
					rule.index = (Integer)remappedIndices.get(rule.index);
				}
			}
		}
	}
	
	/**
	 * Remaps the previous and next state references of the mapping items.
	 */
	private final void remapNextStates() {
		// Only applies when the model has no selector. The previous state in each key and the next
		// state in each value are renumbered. Non-numeric states are logged at debug level and
		// left unchanged.
		if (owner.hasNoSelector()) {
			for (PropertyEntry mapping : (List<PropertyEntry>) owner.getMappings()) {
				if (!StringUtils.isEmpty(mapping.key)) {
					try {
						String prevState = PrefixInputMetadataSelector.propertyKeyGetPrevState(mapping.key);
						if (!StringUtils.isEmpty(prevState)) {
							int index = Integer.parseInt(prevState);
							if (remappedIndices.get(index) != null) {
								mapping.key = PrefixInputMetadataSelector.propertyKeyModifyPrevState(mapping.key,
										(Integer) remappedIndices.get(index));
							}
						}
					} catch (NumberFormatException e) {
						LogFactory.getLog(getClass()).debug("Invalid next state: " + mapping.value, e);
					}
				}
				if (!StringUtils.isEmpty(mapping.value)) {
					try {
						int index = Integer.parseInt(mapping.value);
						if (remappedIndices.get(index) != null) {
							mapping.value = PrefixInputMetadataSelector.propertyValueModifyNextState(mapping.value, (Integer) remappedIndices.get(index));
						}
					} catch (NumberFormatException e) {
						LogFactory.getLog(getClass()).debug("Invalid next state: " + mapping.value, e);
					}
				}
			}
		}
	}
	
	/**
	 * Renumbers the states; called between collecting the original and the new indices.
	 */
	protected abstract void renumberStates();

	/**
	 * The order matters. Original positions must be captured before renumberStates
	 * renumbers, and new positions after it. References are rewritten only once both maps exist,
	 * and the input metadata is pushed last.
	 */
	public final void remap() {
		collectOriginalIndices();
		renumberStates();
		collectRemappedIndices();
		remapReferences();
		remapNextStates();
		owner.pushInputMetadata();
	}

}
