package com.tordarel.gui.commercial.ui;

import org.aldetec.ctl.ASTnode.Node;
import org.aldetec.ctl.ASTnode.SimpleNode;
import org.aldetec.ctl.SyntacticPosition;

/**
 * A validation message with a severity level, an optional text, an optional 
 * position range in the source text and an optional cause.
 * <p>
 * Static methods {@code fatal}, {@code sync} and {@code debug} can be used to 
 * create messages of the corresponding levels.</p>
 * <p>
 * To indicate that a message refers to a chunk of source text, assign non-null values 
 * to the fields beginLine, beginColumn, endLine and endColumn.</p>
 * 
 *
 */
public class ValidationMessage {
	
	/**
	 * This message's severity level. 
	 */
	LogLevel severity;
	
	/**
	 *  Optional error message. 
	 */
	public String message;
	
	/**
	 * Starting line of the referenced source text.
	 */
	public Integer beginLine;
	
	/**
	 * Starting column of the referenced source text. 
	 */
	public Integer beginColumn;
	
	/**
	 * Ending line of the referenced source text.
	 */
	public Integer endLine;
	
	/**
	 * Ending column of the referenced source text.
	 */
	public Integer endColumn;
	
	/**
	 * Optional exception reference.
	 */
	Throwable cause;
	
	private ValidationMessage(LogLevel severity) {
		// Severity is mandatory; null throws NullPointerException naming the field.
		if (severity == null)
			throw new NullPointerException("severity");
		this.severity = severity;
	}
	
	private ValidationMessage(LogLevel severity, String message) {
		this(severity);
		this.message = message;
	}
	
	/**
	 * Creates a message of the given level at the given position.
	 * @param severity The level.
	 * @param message The message.
	 * @param beginLine The begin line.
	 * @param beginColumn The begin column.
	 */
	private ValidationMessage(LogLevel severity, String message, int beginLine, int beginColumn) {
		this(severity, message);
		// Positions are Integer because null means "not set"; toString and hasRange test for null.
		this.beginLine = beginLine;
		this.beginColumn = beginColumn;
	}
	
	/**
	 * This full-range constructor is package-private and is used by
	 * ValidationResult.addFromErrorMessage.
	 */
	ValidationMessage(LogLevel severity, String message, int beginLine, int beginColumn,
			int endLine, int endColumn) {
		this(severity, message, beginLine, beginColumn);
		this.endLine = endLine;
		this.endColumn = endColumn;
	}
	
	/**
	 * Creates a message of level FATAL.
	 * @param message The message.
	 * @return The newly created message.
	 */
	public static ValidationMessage fatal(String message) {
		return new ValidationMessage(LogLevel.FATAL, message);
	}
	
	/**
	 * Creates a message of level FATAL.
	 * @param message The message.
	 * @param cause Optional exception reference.
	 * @return The newly created message.
	 */
	public static ValidationMessage fatal(String message, Throwable cause) {
		// cause may be null, which means no cause.
		ValidationMessage c = fatal(message);
		c.cause = cause;
		return c;
	}
	
	/**
	 * Creates a message of level SYNC.
	 * @param message The message.
	 * @return The newly created message.
	 */
	public static ValidationMessage sync(String message) {
		return new ValidationMessage(LogLevel.SYNC, message);
	}
	
	/**
	 * Creates a message of level DEBUG.
	 * @param message The message.
	 * @return The newly created message.
	 */
	public static ValidationMessage debug(String message) {
		return new ValidationMessage(LogLevel.DEBUG, message);
	}

	/**
	 * @return Is this a message of level ERROR?
	 */
	public boolean isError() {
		return severity == LogLevel.ERROR;
	}

	/**
	 * @return Is this a message of level SYNC?
	 */
	public boolean isSync() {
		return severity == LogLevel.SYNC;
	}

	/**
	 * Sets the begin and end position of the message in the source code according to {@code node}.
	 * @param node The node.
	 * @return Self.
	 */
	public ValidationMessage setPosition(Node node) {
		// Anything other than a SimpleNode, null included, is ignored. Begin and end are set
		// independently, so a node with only a begin leaves hasRange() false.
		if (node instanceof SimpleNode) {
			SyntacticPosition begin = ((SimpleNode)node).getBegin();
			if (begin != null) {
				this.beginLine = begin.getLine();
				this.beginColumn = begin.getColumn();
			}

			SyntacticPosition end = ((SimpleNode)node).getEnd();
			if (end != null) {
				this.endLine = end.getLine();
				this.endColumn = end.getColumn();
			}
		}
		
		return this;
	}
	
	/**
	 * Sets the cause of the message.
	 * @param cause The cause.
	 * @return Self.
	 */
	public ValidationMessage setCause(Throwable cause) {
		this.cause = cause;
		return this;
	}
	
	/**
	 * A textual representation of this message.
	 */
	@Override
	public String toString() {
		// Example: a range 3:5 to 3:9 with text "x" gives "<severity> [3:5 - 3:9] : x". Without a
		// position it gives "<severity> : x". The " : " is added even when there is no message.
		StringBuilder sb = new StringBuilder();
		sb.append(severity);
		
		// print position
		if (beginLine != null) {
			sb.append(" [").append(beginLine).append(':').append(beginColumn);
			if (endLine != null) {
				sb.append(" - ").append(endLine).append(':').append(endColumn);
			}
			sb.append(']');
		}
		sb.append(" : ");
		
		// print error message
		if (message != null) {
			sb.append(message);
		}
		
		return sb.toString();
	}

	/**
	 * @return Does the message have a valid range?
	 */
	public boolean hasRange() {
		// All four fields must be set, because setPosition can fill in only the begin or only the
		// end.
		return beginLine != null && beginColumn != null && endLine != null && endColumn != null;
	}
	
}
