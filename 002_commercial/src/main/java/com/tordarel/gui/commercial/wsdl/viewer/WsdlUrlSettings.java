package com.tordarel.gui.commercial.wsdl.viewer;

public class WsdlUrlSettings extends com.tordarel.gui.jface.viewers.EditorSettings {
	
	private String url;
	/**
	 * Enabled unless set otherwise.
	 */
	private boolean enabled = true;
	
	/**
	 * Returns the wsdl value.
	 * @return the wsdl value
	 */
	public String getUrl() {
		return url;
	}
	
	/**
	 * Sets the wsdl value.
	 * @param url the wsdl value to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * Returns the enabled value.
	 * @return the enabled value
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Sets the enabled value.
	 * @param enabled the enabled value to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Copies the base settings first, then the URL and enabled flag.
	 */
	public void copyTo(WsdlUrlSettings target){
		super.copyTo(target);
		target.setUrl(url);
		target.setEnabled(enabled);
	}
}
