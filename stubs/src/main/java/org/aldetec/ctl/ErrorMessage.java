// Stands in for the engine's CTL compiler class org.aldetec.ctl.ErrorMessage.
package org.aldetec.ctl;

/**
 * A message of the CTL compiler with its level and source range.
 */
public class ErrorMessage {

	/**
	 * Severity of a compiler message.
	 */
	public enum ErrorLevel {
		ERROR, WARN
	}

	private final String importFileUrl;
	private final ErrorLevel errorLevel;
	private final ErrorLocation location;
	private final String errorMessage;
	private final String hint;
	private String detail;

	/**
	 * Creates a message; importFileUrl names the imported file it comes from (null for the source itself).
	 */
	public ErrorMessage(String importFileUrl, ErrorLevel errorLevel, ErrorLocation location, Throwable cause, String errorMessage, String hint) {
		this.importFileUrl = importFileUrl;
		this.errorLevel = errorLevel;
		this.location = location;
		this.errorMessage = errorMessage;
		this.hint = hint;
		this.detail = cause == null ? null : cause.toString();
	}

	/** @return the imported file the message comes from, or null */
	public String getImportFileUrl() {
		return importFileUrl;
	}

	/** @return the level */
	public ErrorLevel getErrorLevel() {
		return errorLevel;
	}

	/** @return the source range */
	public ErrorLocation getLocation() {
		return location;
	}

	/** @return the text */
	public String getErrorMessage() {
		return errorMessage;
	}

	/** @return a hint how to mend it, or null */
	public String getHint() {
		return hint;
	}

	/** @return further detail, or null */
	public String getDetail() {
		return detail;
	}

	/** Sets further detail. */
	public void setDetail(String detail) {
		this.detail = detail;
	}

	@Override
	public String toString() {
		return errorLevel + " " + location.getBeginLine() + ":" + location.getBeginColumn() + " " + errorMessage; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
