// Stands in for the engine's tagging of a tree-writer mapping (org.aldetec.component.tree.writer.util.MappingTagger).
package org.aldetec.component.tree.writer.util;

import org.aldetec.component.tree.writer.model.design.ContainerNode;
import org.aldetec.component.tree.writer.model.design.MappingProperty;
import org.aldetec.component.tree.writer.model.design.Relation;
import org.aldetec.component.tree.writer.model.design.TreeWriterMapping;

/**
 * The input ports whose records the containers of a mapping are written with: a container's own
 * binding or the nearest one above it.
 */
public class MappingTagger {

	/**
	 * The port a container is written with.
	 */
	public static class Tag {
		private final Integer portIndex;

		Tag(Integer portIndex) {
			this.portIndex = portIndex;
		}

		/**
		 * @return the port, null when the binding names none
		 */
		public Integer getPortIndex() {
			return portIndex;
		}
	}

	private final TreeWriterMapping mapping;

	public MappingTagger(TreeWriterMapping mapping) {
		this.mapping = mapping;
	}

	/**
	 * @return the mapping tagged
	 */
	public TreeWriterMapping getMapping() {
		return mapping;
	}

	/**
	 * @return the tag of the nearest binding at or above the container, null when none binds it
	 */
	public Tag getTag(ContainerNode node) {
		for (ContainerNode container = node; container != null; container = container.getParent()) {
			Relation relation = container.getRelation();
			if (relation != null) {
				String port = relation.getProperty(MappingProperty.INPUT_PORT);
				return new Tag(port == null || port.trim().length() == 0 ? null : Integer.valueOf(port.trim()));
			}
		}
		return null;
	}

	/**
	 * @return whether the records of the port are current at the container: a binding at or above it names the port
	 */
	public boolean isPortAvailable(ContainerNode node, int port) {
		for (ContainerNode container = node; container != null; container = container.getParent()) {
			Relation relation = container.getRelation();
			if (relation != null && Integer.toString(port).equals(relation.getProperty(MappingProperty.INPUT_PORT))) {
				return true;
			}
		}
		return false;
	}
}
