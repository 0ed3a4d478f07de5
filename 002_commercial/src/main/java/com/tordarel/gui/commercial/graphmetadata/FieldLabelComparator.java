/*
 * Orders field metadata by label using String natural, case-sensitive order, so "B" sorts before
 * "a". Both arguments must be non-null DataFieldMetadata with non-null labels.
 */
package com.tordarel.gui.commercial.graphmetadata;

import java.util.Comparator;

import org.aldetec.metadata.DataFieldMetadata;

final class FieldLabelComparator implements Comparator {

	public int compareLabels(DataFieldMetadata metadata1, DataFieldMetadata metadata2) {
		return metadata1.getLabel().compareTo(metadata2.getLabel());
	}

	public int compare(java.lang.Object metadata1, java.lang.Object metadata2) {
		return compareLabels((DataFieldMetadata)metadata1, (DataFieldMetadata)metadata2);
	}
}
