// Stands in for the engine's CTL syntax tree class org.aldetec.ctl.ASTnode.CLVFFieldAccessExpression.
package org.aldetec.ctl.ASTnode;

/**
 * A field reference such as $in.0.name, $0.*, $out.1.2.
 */
public class CLVFFieldAccessExpression extends SimpleNode {

	private final Integer recordId;
	private final String fieldName;
	private final Integer fieldId;

	/**
	 * Creates the reference; recordId is null for a record given by name, fieldName "*" is the wildcard.
	 */
	public CLVFFieldAccessExpression(String image, Integer recordId, String fieldName, Integer fieldId) {
		super(image);
		this.recordId = recordId;
		this.fieldName = fieldName;
		this.fieldId = fieldId;
	}

	/** @return the record number, or null */
	public Integer getRecordId() {
		return recordId;
	}

	/** @return the field name */
	public String getFieldName() {
		return fieldName;
	}

	/** @return the field number when the field is given by number, else null */
	public Integer getFieldId() {
		return fieldId;
	}

	/** @return whether all fields of the record are meant */
	public boolean isWildcard() {
		return "*".equals(fieldName); //$NON-NLS-1$
	}
}
