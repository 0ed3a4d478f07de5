package com.tordarel.gui.commercial.jface.viewers;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * StringBuilder that allows appending intervals of strings that are automatically marked
 * and may be later referenced by marker objects.
 * <p>
 * Markers for the same sequence must be always distinct.
 */
public class MarkedStringBuilder implements CharSequence {

	final StateMachineModel owner;
	
	/** marker -> interval */
	private Map markers;
	
	/** the actual string */
	private StringBuilder buffer;
	
	
    public MarkedStringBuilder(StateMachineModel owner, CharSequence seq) {
        this.owner = owner;
    	buffer = new StringBuilder(seq);
        markers = new HashMap();
    }

	public MarkedStringBuilder(StateMachineModel owner) {
		this(owner, "");
	}

	public void clear() {
		buffer = new StringBuilder();
		markers.clear();
	}
	
	public MarkedStringBuilder append(CharSequence seq) {
		buffer.append(seq);
		return this;
	}
    
	/**
	 * Appends <code>contentToAppend</code> to the end of this buffer and adds
	 * all intervals that are present there and mark them by the marker, with
	 * offsets properly adjusted.
	 * 
	 * @param contentToAppend
	 */
	public MarkedStringBuilder appendAll(MarkedStringBuilder contentToAppend) {
		int offset = buffer.length();
		// The interval arrays are shifted in place and then shared, so contentToAppend's own
		// offsets change too. Example: this holds "ab" and the other maps m to {0,1}; afterwards
		// both map m to {2,3}.
		for (int[] value: (Collection<int[]>)contentToAppend.markers.values()) {
			value[0] += offset;
			value[1] += offset;
		}
		buffer.append(contentToAppend);
		// A marker present in both builders ends up with contentToAppend's interval.
		markers.putAll(contentToAppend.markers);
		return this;
	}
	
	/**
	 * The interval is half-open. After "ab", appendMarked("cd", m) stores m to {2,4}. Reusing a
	 * marker replaces its earlier interval.
	 */
	public MarkedStringBuilder appendMarked(CharSequence seq, Object marker) {
        int start = buffer.length();
        append(seq);
        int end = buffer.length();
        markers.put(marker, new int[] {start, end});
        return this;
	}

	public char charAt(int index) {
		return buffer.charAt(index);
	}

	public int length() {
		return buffer.length();
	}

	public CharSequence subSequence(int start, int end) {
		return buffer.subSequence(start, end);
	}
	
	@Override
	public String toString() {
		// Copies the characters through this object's CharSequence methods.
		return new StringBuilder(this).toString();
	}
}
