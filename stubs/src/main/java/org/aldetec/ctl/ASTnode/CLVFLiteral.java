// Stands in for the engine's CTL syntax tree class org.aldetec.ctl.ASTnode.CLVFLiteral.
package org.aldetec.ctl.ASTnode;

/**
 * A literal value with its source image.
 */
public class CLVFLiteral extends SimpleNode {

	private final Object value;
	private final String valueImage;

	/**
	 * Creates a literal of the given value and image.
	 */
	public CLVFLiteral(Object value, String valueImage) {
		super(valueImage);
		this.value = value;
		this.valueImage = valueImage;
	}

	/** @return the value (Integer, Long, Double, BigDecimal, String, Boolean) or null */
	public Object getValue() {
		return value;
	}

	/** @return the source text of the literal */
	public String getValueImage() {
		return valueImage;
	}
}
