/*
 * Mutable holder for the root schema node, used as viewer input so the root can be replaced in
 * place.
 */
package com.tordarel.gui.commercial.ui.tree.bean.schema;

import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject;

class SchemaRef {

	private SchemaObject schema;

	public SchemaObject getSchema() {
		return schema;
	}

	public void setSchema(SchemaObject schema) {
		this.schema = schema;
	}
	
}
