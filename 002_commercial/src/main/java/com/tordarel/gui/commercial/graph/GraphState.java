/*
 * Holds one graph state's number, name, description, optional note, initial and final flags and
 * preferred size, and turns them into display text. Identity rests on the number alone: equals and
 * hashCode compare nothing else, so two states with the same number but different names are equal.
 * getTitle builds a label from the flags, number and note. getDisplayName wraps the title, name
 * and description in escaped HTML, while getTooltipText joins the same parts as plain text. Width
 * and height never read below 50 by 30.
 */
package com.tordarel.gui.commercial.graph;

import java.io.Serializable;

/**
 * State of a state machine shown in a graph.
 */
public class GraphState implements Describable, Serializable{
	private static final double MIN_WIDTH = 50.0;
	private static final double MIN_HEIGHT = 30.0;
	
	private String name;
	private String description;
	private String note;
	/**
	 * This is the only field used by hashCode and equals, so it must not change while the state is
	 * a key in a hashed collection.
	 */
	public int number;
	private boolean initial;
	private boolean finalState;
	
	/**
	 * Zero means no size has been set; the getters clamp it up to the minimum.
	 */
	private double width = 0.0;
	private double height = 0.0;

	public GraphState(int number, String name, String description) {
		this.number = number;
		this.name = name;
		this.description = description;
	}

	public GraphState(int n) {
		this(n, null);
	}

	public GraphState(int number, String description) {
		this(number, null, description);
	}
	
	
	public int getNumber() {
		return number;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getName() {
		return name;
	}
	
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + number;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		GraphState other = (GraphState) obj;
		if (number != other.number) return false;
		return true;
	}
	
	/**
	 * Returns the state number, followed by the note on a new line.
	 */
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append(number);
		if (note != null) b.append("\n").append(note);
		return b.toString();
	}

	public double getWidth() {
		// For example, a stored width of 20 reads as 50, and a width of 80 reads as 80.
		return Math.max(MIN_WIDTH, width);
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return Math.max(MIN_HEIGHT, height);
	}

	public void setHeight(double height) {
		this.height = height;
	}



	/**
	 * Returns null for null input. Besides escaping markup characters, it turns a newline into a
	 * line break and a tab into four non-breaking spaces, so line layout survives in an HTML
	 * label; "a<b\n" becomes "a&lt;b<br />".
	 */
	private static String escapeHtml(String str) {
		if (str == null) return null;
		StringBuilder sb = new StringBuilder();
		int len = str.length();
		for (int i = 0; i < len; ++i) {
			char c = str.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\n': sb.append("<br />"); break;
			case '\t': sb.append("&nbsp;&nbsp;&nbsp;&nbsp;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	
	
	public String getDisplayName() {
		return
				new StringBuilder()
				.append("<html>").append(escapeHtml(getTitle())).append(":<br />")
				.append(escapeHtml(name)).append("<br /><br />")
				.append("<code>").append(escapeHtml(description)).append("</code></html>")
				.toString();
	}
	
	
	private String stateLabel() {
		// The combined case is tested first; otherwise a state that is both would only get the
		// initial label.
		if (isInitial() && isFinal()) 
			return "Initial & final state";
		else if (isInitial())
			return "Initial state";
		else if (isFinal())
			return "Final state";
		else
			return "State";
		}

	public String getTitle() {
		// For example, an initial state numbered 3 with note "x" gives "Initial state $3 x"; with
		// no note the suffix is left off.
		return stateLabel() + " $" + number + (note == null ? "" : " " + note);
	}
	
	public String getTooltipText() {
		// Unlike getDisplayName, nothing is escaped here, and a null name or description prints as
		// "null".
		return getTitle()
				+ ":\n"+ name + "\n\n" + description;
	}

	public boolean isInitial() {
		return initial;
	}

	public void setInitial(boolean initial) {
		this.initial = initial;
	}

	public boolean isFinal() {
		return finalState;
	}

	public void setFinal(boolean b) {
		this.finalState = b;
	}
}
