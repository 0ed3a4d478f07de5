/*
 * Property ids with one constant, TYPE; fromString needs the exact constant name, or Enum.valueOf
 * throws.
 */
package com.tordarel.gui.commercial.schema.mapping.property;

public enum MappingPropertyKind {
	TYPE;
	
	public static MappingPropertyKind[] copyValues() {
		return values().clone();
	}
	
	public static MappingPropertyKind fromString(String str) {
		return Enum.valueOf(MappingPropertyKind.class, str);
	}
}
