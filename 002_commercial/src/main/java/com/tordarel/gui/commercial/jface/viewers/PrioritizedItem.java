/*
 * Orders named items by descending priority. Both equality and comparison look only at the
 * priority field.
 */
package com.tordarel.gui.commercial.jface.viewers;

public class PrioritizedItem implements Comparable {
	
	public String name;
	public String description;
	public int priority;
	
	
	@Override
    public boolean equals(Object o) {
        if(null == o || !(o instanceof PrioritizedItem)) return false;
        
        // Name and description are ignored, so two items with equal priority are equal, matching
        // compareTo returning 0.
        return ((PrioritizedItem)o).priority == this.priority;
    }
	
	public PrioritizedItem(String name, String description, int priority) {
		this.name = name;
		this.description = description;
		this.priority = priority;
	}
	
	public int compareByPriority(PrioritizedItem item) {
		// Reversed subtraction puts higher priority first: with this.priority 2 and item.priority
		// 5 the result is 3, so this item sorts after the other.
		return item.priority - this.priority; // biggest priority first
	}

	@Override
	public int compareTo(Object o) {
		// Comparing with any object that is not a PrioritizedItem throws ClassCastException.
		PrioritizedItem converted = (PrioritizedItem)o;
		
		return compareByPriority(converted);
	}
	
}
