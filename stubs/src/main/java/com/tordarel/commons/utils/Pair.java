// Stands in for the commons library's pair of values (com.tordarel.commons.utils.Pair).
package com.tordarel.commons.utils;

/**
 * Two values.
 */
public class Pair<F, S> {

	private final F first;
	private final S second;

	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * @return the first value
	 */
	public F getFirst() {
		return first;
	}

	/**
	 * @return the second value
	 */
	public S getSecond() {
		return second;
	}
}
