// Stand-in for the engine's edit operations of the spell-check lookup table (its cost weights).
package com.welvatec.tordarel.lookup.aspell;

/**
 * An edit turning one word into another, with the cost it adds to the edit distance when none is set.
 */
public enum EditOperation {
	/** A letter added. */
	INSERT(95),
	/** A letter left out. */
	DELETE(95),
	/** A letter replaced by another. */
	SUBSTITUTE(100),
	/** Two neighbouring letters swapped. */
	SWAP(90);

	private final int defaultCost;

	private EditOperation(int defaultCost) {
		this.defaultCost = defaultCost;
	}

	/**
	 * @return the cost used when the lookup table sets none for this operation
	 */
	public int getDefaultCost() {
		return defaultCost;
	}
}
