/*
 * Orders prefix-selector rule entries whose key encodes a prefix, a rule type, an optional order
 * index and a previous state, and whose value encodes the next state. All parsing is done by
 * PrefixInputMetadataSelector static helpers. compareEntries first sorts malformed entries after
 * every valid one, then runs the tie-breakers in a fixed sequence and returns the first nonzero
 * result. The charset matters only when measuring text prefixes in bytes.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector.RuleType;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector.TransitionRule;

import java.nio.charset.Charset;
import java.text.Collator;
import java.util.Comparator;

import org.aldetec.data.Defaults;

/**
 * Compares two Entries with <key,value>=&lt;prefix,next_state&gt; by rule priority:
 *
 * <li> Lower "Index of transition" first, entries without one last
 * <li> Fallbacks last
 * <li> Longer rule prefixes first
 * <li> Rules with a previous state first
 * <li> Then by prefix, type and next state
 */
public class PrefixRuleComparator implements Comparator {

	/**
	 * Uses the default locale, so the order of prefixes can differ between JVM locales.
	 */
	private Collator collator = Collator.getInstance();
	/**
	 * Resolved once, when the class loads, and shared by every instance that gets no usable
	 * charset.
	 */
	private static Charset defaultCharset = Charset.forName(Defaults.DataParser.DEFAULT_CHARSET_DECODER);
	private Charset charset = null;

	public PrefixRuleComparator() {
		this(defaultCharset);
	}

	/**
	 * A null, unknown or unsupported charset name falls back to the default charset.
	 */
	public PrefixRuleComparator(String charset) {
		Charset chs = defaultCharset;
		if (charset != null)
			try {
				chs = Charset.forName(charset);
			} catch (Exception e) {
				// Will just use defaultCharset.
			}
		this.charset = chs;
	}

	public PrefixRuleComparator(Charset charset) {
		// The given charset is stored unchecked and later used to measure TEXT prefixes.
		this.charset = charset;
	}


	/**
	 * Compares the "order index" (explicit user-specified priority, when present)
	 */
	private int compareOrder(PropertyEntry e1, PropertyEntry e2) {
		Integer order1 = PrefixInputMetadataSelector.propertyKeyGetOrder(e1.key);
		Integer order2 = PrefixInputMetadataSelector.propertyKeyGetOrder(e2.key);

		if (order1 != order2) {
			// An entry without an order index sorts after any entry that has one.
			if (order1 == null) return 1;
			if (order2 == null) return -1;

			return order1.compareTo(order2);
		}

		return 0;
	}

	private int comparePrevState(PropertyEntry e1, PropertyEntry e2) {
		String state1 = PrefixInputMetadataSelector.propertyKeyGetPrevState(e1.key);
		String state2 = PrefixInputMetadataSelector.propertyKeyGetPrevState(e2.key);

		// An empty previous state sorts after any set one.
		if (state1.isEmpty() && state2.isEmpty())
			return 0;
		else if (state1.isEmpty())
			return 1;
		else if (state2.isEmpty())
			return -1;

		// Previous states compare as numbers, so "10" comes after "2"; non-numeric text throws
		// NumberFormatException.
		return Integer.valueOf(state1).compareTo(Integer.valueOf(state2));
	}

	private int compareType(PropertyEntry e1, PropertyEntry e2) {
		PrefixInputMetadataSelector.RuleType type1 = PrefixInputMetadataSelector.propertyKeyGetType(e1.key);
		PrefixInputMetadataSelector.RuleType type2 = PrefixInputMetadataSelector.propertyKeyGetType(e2.key);
		// Follows the declaration order of the RuleType constants.
		return type1.compareTo(type2);
	}

	private TransitionRule createRule(PropertyEntry e) {
		// Builds a whole rule only to ask whether it is a fallback; each comparison builds two.
		return PrefixInputMetadataSelector.create(e.key, e.value);
	}

	private int compareFallback(PropertyEntry e1, PropertyEntry e2) {
		boolean fallback1 = createRule(e1).isFallback();
		boolean fallback2 = createRule(e2).isFallback();
		if (fallback1 == fallback2) return 0;
		// A fallback sorts after a non-fallback.
		if (fallback1) return 1;
		else return -1;
	}

	/**
	 * For TEXT the prefix is encoded with this comparator's charset, so "é" counts 2 bytes in
	 * UTF-8 but 1 in ISO-8859-1. For BINARY the length of the array from hexString2byteArray is
	 * used. Regular expressions count 0, so they rank after any literal prefix that has bytes.
	 */
	private int ruleByteLength(String rule, PrefixInputMetadataSelector.RuleType type) {
		switch (type) {
		case TEXT:
			return rule.getBytes(charset).length;
		case BINARY:
			return PrefixInputMetadataSelector.hexString2byteArray(rule).length;
		case REGULAR_EXPRESSION:
			return 0;
		default:
			throw new IllegalArgumentException("Unknown rule type: " + type);
		}
	}

	private int compareByteLength(PropertyEntry e1, PropertyEntry e2) {
		String rule1 = PrefixInputMetadataSelector.propertyKeyGetPrefix(e1.key);
		String rule2 = PrefixInputMetadataSelector.propertyKeyGetPrefix(e2.key);
		RuleType type1 = PrefixInputMetadataSelector.propertyKeyGetType(e1.key);
		RuleType type2 = PrefixInputMetadataSelector.propertyKeyGetType(e2.key);
		// The result is negated, so longer prefixes sort first: bytes 4 against 2 gives 1 from
		// Integer.compare, which becomes -1.
		int bytes1 = ruleByteLength(rule1, type1);
		int bytes2 = ruleByteLength(rule2, type2);
		// Higher priority to higher byte-length
		return -Integer.compare(bytes1, bytes2);
	}

	private int comparePrefix(PropertyEntry e1, PropertyEntry e2) {
		String prefix1 = PrefixInputMetadataSelector.propertyKeyGetPrefix(e1.key);
		String prefix2 = PrefixInputMetadataSelector.propertyKeyGetPrefix(e2.key);
		// Compares prefixes through the locale collator rather than String.compareTo.
		return collator.compare(prefix1, prefix2);
	}

	private int compareNextState(PropertyEntry e1, PropertyEntry e2) {
		String nstate1 = PrefixInputMetadataSelector.propertyValueGetNextState(e1.value);
		String nstate2 = PrefixInputMetadataSelector.propertyValueGetNextState(e2.value);
		// Next states compare as numbers; non-numeric text throws NumberFormatException.
		return Integer.valueOf(nstate1).compareTo(Integer.valueOf(nstate2));
	}

	public int compareEntries(PropertyEntry e1, PropertyEntry e2) {
		// An entry is malformed if either its key or its value fails the selector's check.
		boolean bad1 = !PrefixInputMetadataSelector.propertyKeyCheck(e1.key) || !PrefixInputMetadataSelector.propertyValueCheck(e1.value);
		boolean bad2 = !PrefixInputMetadataSelector.propertyKeyCheck(e2.key) || !PrefixInputMetadataSelector.propertyValueCheck(e2.value);

		if (bad1 || bad2) {
			// A valid entry always comes before a malformed one.
			if (!bad1) return -1;
			if (!bad2) return 1;
			// The next two might look a little queer, but they will give reasonably consistent results.
			int result = e1.key.compareTo(e2.key);
			// Two malformed entries are ordered by plain string comparison of key, then value.
			if (result != 0) return result;
			return e1.value.compareTo(e2.value);
		}

		int result = 0;
		// The order of this chain sets the priority: order index, fallback, byte length, previous
		// state, prefix, type, next state. Moving a line changes how every list sorts.
		if ((result = compareOrder(e1, e2)) != 0) return result;
		if ((result = compareFallback(e1, e2)) != 0) return result;
		if ((result = compareByteLength(e1, e2)) != 0) return result;
		if ((result = comparePrevState(e1, e2)) != 0) return result;
		if ((result = comparePrefix(e1, e2)) != 0) return result;
		if ((result = compareType(e1, e2)) != 0) return result;
		// Nothing else worked? OK, let's use the next_state...
		return compareNextState(e1, e2);
	}

	@Override
	public int compare(Object e1, Object e2) {
		// Any element that is not a PropertyEntry throws ClassCastException.
		return compareEntries((PropertyEntry) e1, (PropertyEntry) e2);
	}

}
