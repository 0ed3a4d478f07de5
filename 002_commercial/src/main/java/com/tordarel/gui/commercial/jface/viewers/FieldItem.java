/*
 * Wraps one field's metadata so selection lists can hold fields as elements.
 */
package com.tordarel.gui.commercial.jface.viewers;

import org.aldetec.metadata.DataFieldMetadata;

class FieldItem {
    public final DataFieldMetadata metadata;
    public FieldItem(DataFieldMetadata meta) {
        this.metadata = meta;
    }
}
