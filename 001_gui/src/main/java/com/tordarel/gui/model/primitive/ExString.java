/*
 * Text property value tied to an optional graph. getValue(flag) resolves its ${...} references
 * through the graph's resolver, and inferAllParameters works the other way, turning parameter
 * values found in the text back into references. Equality and hash use only the text, so the same
 * text from two graphs compares equal.
 */
package com.tordarel.gui.model.primitive;

import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.GraphParameter;

import org.aldetec.util.property.PropertyRefResolver;
import org.aldetec.util.property.RefResFlag;

/**
 * A text property value that may hold ${PARAM} references to the parameters of its graph.
 */
public class ExString {

	private final String value;
	private final ETLGraph graph;

	/**
	 * @param value the text as written, may be null
	 */
	public ExString(CharSequence value) {
		// Goes through the String overload; the cast on null picks it over the ETLComponent one.
		this(value == null ? null : value.toString(), (ETLGraph) null);
	}

	/**
	 * @param value the text as written, may be null
	 * @param graph the graph whose parameters the references name, may be null
	 */
	public ExString(String value, ETLGraph graph) {
		this.value = value;
		this.graph = graph;
	}

	/**
	 * @param value the text as written, may be null
	 * @param component the component the value belongs to
	 */
	public ExString(String value, ETLComponent component) {
		this(value, component != null ? component.getGraph() : null);
	}

	/**
	 * @return the text as written
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param flag which resolutions to apply
	 * @return the text with the references resolved against the graph's parameters
	 */
	public String getValue(RefResFlag flag) {
		// Without a graph, a resolver is built from null on each call, so no graph parameters take
		// part.
		if (graph == null) {
			return new PropertyRefResolver(null).resolveRef(value, flag);
		}
		return graph.getRefResolver().resolveRef(value, flag);
	}

	/**
	 * @return the graph the references are resolved in, may be null
	 */
	public ETLGraph getGraph() {
		return graph;
	}

	/**
	 * @return whether there is no text
	 */
	public boolean isNull() {
		return value == null;
	}

	/**
	 * @return whether the text holds a ${PARAM} reference
	 */
	public boolean isParametrized() {
		return PropertyRefResolver.containsProperty(value);
	}

	/**
	 * Writes the text with parameter references where it holds a parameter's value, the longest
	 * value first; e.g. an absolute path under the data directory becomes ${DATAIN_DIR}/file.
	 * @param prefixOnly whether only a value the text starts with is replaced
	 * @return the text with references, this value when nothing is replaced
	 */
	public ExString inferAllParameters(boolean prefixOnly) {
		// There is nothing to infer without text or without a graph whose parameters can be
		// searched.
		if (value == null || graph == null) {
			return this;
		}
		String result = value;
		GraphParameter best;
		do {
			best = null;
			String bestValue = null;
			for (GraphParameter parameter : graph.getGraphParameters()) {
				// Parameter values may themselves contain references, so each is resolved before
				// it is searched for.
				String resolved = graph.getRefResolver().resolveRef(parameter.getValue(), RefResFlag.SPEC_CHARACTERS_OFF);
				// Empty values are skipped, and so is any value no longer than the best so far, so
				// the longest wins and a tie keeps the earlier parameter.
				if (resolved == null || resolved.isEmpty() || (bestValue != null && resolved.length() <= bestValue.length())) {
					continue;
				}
				// Deleting the value outside references tells whether it occurs as plain text;
				// ${...} spans already written are never matched again.
				if (prefixOnly ? result.startsWith(resolved) : !replaceOutsideReferences(result, resolved, "").equals(result)) { //$NON-NLS-1$
					best = parameter;
					bestValue = resolved;
				}
			}
			if (best != null) {
				String reference = "${" + best.getName().getValue() + "}"; //$NON-NLS-1$ //$NON-NLS-2$
				// Prefix mode replaces once and stops; otherwise the loop repeats with the next
				// longest value until none matches. E.g. with A=/data/in and B=/data,
				// "/data/in/x;/data/y" becomes "${A}/x;/data/y" and then "${A}/x;${B}/y".
				result = prefixOnly ? reference + result.substring(bestValue.length()) : replaceOutsideReferences(result, bestValue, reference);
			}
		} while (best != null && !prefixOnly);
		// Returns this when nothing changed, so callers can test identity.
		return result.equals(value) ? this : new ExString(result, graph);
	}

	/**
	 * Copies text with every target occurrence outside ${...} spans replaced. A span runs to the
	 * first closing brace, and an unclosed ${ is plain text. target must be non-empty, since an
	 * empty one never advances i.
	 */
	private static String replaceOutsideReferences(String text, String target, String reference) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			if (text.startsWith("${", i)) { //$NON-NLS-1$
				int end = text.indexOf('}', i);
				if (end >= 0) {
					sb.append(text, i, end + 1);
					i = end + 1;
					continue;
				}
			}
			if (text.startsWith(target, i)) {
				sb.append(reference);
				i += target.length();
				continue;
			}
			sb.append(text.charAt(i));
			i++;
		}
		return sb.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ExString)) {
			return false;
		}
		String other = ((ExString) obj).value;
		return value == null ? other == null : value.equals(other);
	}

	@Override
	public int hashCode() {
		return value == null ? 0 : value.hashCode();
	}

	/**
	 * @return the text as written, empty for no text
	 */
	@Override
	public String toString() {
		return value == null ? "" : value; //$NON-NLS-1$
	}
}
