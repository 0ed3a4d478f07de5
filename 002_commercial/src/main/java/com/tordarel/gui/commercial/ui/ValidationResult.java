package com.tordarel.gui.commercial.ui;

import java.util.ArrayList;
import java.util.List;

import org.aldetec.ctl.ASTnode.Node;
import org.aldetec.ctl.ErrorMessage;

/**
 * A class that holds a list of {@link ValidationMessage ValidationMessages}.
 *
 */
public class ValidationResult {

	/**
	 * This is a raw list of ValidationMessage. getMessages hands out this same list, so changes
	 * made by callers show here.
	 */
	private List messages = new ArrayList();
	
	/**
	 * The message is returned so callers can chain setPosition or setCause.
	 */
	private ValidationMessage addMessage(ValidationMessage message) {
		messages.add(message);
		return message;
	}
	
	/**
	 * Adds a message of level SYNC.
	 * @param message The message.
	 * @return The added message.
	 */
	public ValidationMessage addSync(String message) {
		return addMessage(ValidationMessage.sync(message));
	}
	
	/**
	 * Adds a message of level SYNC.
	 * The message will be bound to the parser position specified by {@code node}. 
	 * @param message The message.
	 * @param node The position.
	 * @return The added message.
	 */
	public ValidationMessage addSync(String message, Node node) {
		// A null node, or one that is not a SimpleNode, leaves the message without a position.
		return addSync(message).setPosition(node);
	}
	
	/**
	 * Adds a message of level DEBUG. 
	 * @param message The message.
	 * @return The added message.
	 */
	public ValidationMessage addDebug(String message) {
		return addMessage(ValidationMessage.debug(message));
	}
	
	/**
	 * Adds a message of level DEBUG. 
	 * The message will be bound to the parser position specified by {@code node}.
	 * @param message The message.
	 * @param node The position.
	 * @return The added message.
	 */
	public ValidationMessage addDebug(String message, Node node) {
		return addDebug(message).setPosition(node);
	}
	
	/**
	 * Creates a new validation message from given {@link ErrorMessage ErrorMessage}s.
	 * @param error The error message.
	 * @return The message created from {@code error}.
	 */
	public ValidationMessage addFromErrorMessage(ErrorMessage error) {
		LogLevel logLevel = null;
		// Only ERROR and WARN are mapped. Any other level throws IllegalArgumentException, and
		// nothing is added.
		switch (error.getErrorLevel()) {
		case ERROR:
			logLevel = LogLevel.ERROR;
			break;
		case WARN:
			logLevel = LogLevel.WARNING;
			break;
		default:
			throw new IllegalArgumentException("Unknown error level");
		}
		// The full range is copied from the error location, so hasRange() is true for these
		// messages.
		return addMessage(new ValidationMessage(logLevel, error.getErrorMessage(),
				error.getLocation().getBeginLine(),
				error.getLocation().getBeginColumn(),
				error.getLocation().getEndLine(),
				error.getLocation().getEndColumn()));
	}
	
	/**
	 * Checks whether there are messages of level ERROR in the result. 
	 * @return true if there are messages of level ERROR.
	 */
	public boolean hasErrors() {
		// Only severity ERROR counts. FATAL messages created by ValidationMessage.fatal do not.
		for (ValidationMessage m : (List<ValidationMessage>) messages) {
			if (m.isError()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Checks whether there are messages of level SYNC in the result. 
	 * @return true if there are messages of level SYNC.
	 */
	public boolean hasSync() {
		for (ValidationMessage m : (List<ValidationMessage>) messages) {
			if (m.isSync()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Checks whether there are messages of level <b>ERROR</b> or <b>SYNC</b> in the result.
	 * @return True if there are messages of level <b>ERROR</b> or <b>SYNC</b>.
	 */
	public boolean hasProblems() {
		// Same result as hasErrors() || hasSync(), but done in one pass.
		for (ValidationMessage m : (List<ValidationMessage>) messages) {
			if (m.isError() || m.isSync()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the List of all messages in this validation result.
	 * @return the messages
	 */
	public List getMessages() {
		return messages;
	}
	
	/**
	 * A list of all messages in this validation result.
	 */
	@Override
	public String toString() {
		return messages.toString();
	}
	
}
