/*
 * Holds the id of the property that receives namespace bindings, and copyTo transfers it to
 * another settings object. isEnabled always returns true, so bindings are written whenever a
 * property id is set.
 */
package com.tordarel.gui.jface.viewers;

/**
 * Settings of an editor that writes the namespaces of the chosen schema's global elements to a property.
 */
public class EditorSettings {

	private String bindingProperty;

	/**
	 * @param propertyId the property the namespace bindings are copied to
	 */
	public void setBindingProperty(String propertyId) {
		this.bindingProperty = propertyId;
	}

	/**
	 * Copies these settings to the target.
	 */
	public void copyTo(EditorSettings target) {
		target.bindingProperty = bindingProperty;
	}

	/** @return the property the namespace bindings are copied to, null for none */
	public String getBindingProperty() {
		return bindingProperty;
	}

	/** @return whether the namespace bindings are copied */
	public boolean isEnabled() {
		return true;
	}
}
