/*
 * Keeps an editable model of a state machine, one state per input metadata entry, and generates,
 * parses and checks the CTL script behind it. The constructor reads the component's charset and
 * output ports and sorts the default properties into selector mappings. It builds one
 * MetadataEntry per input metadata, then stores the source and reloads it through
 * StateMachineParser, which calls back into the builder methods at the end of the class. When the
 * parsed script is valid and its trailing md5sum matches, the empty flag is set and buildScript
 * regenerates the whole script from the entries; otherwise the stored source is returned
 * unchanged. A lazily created TLCompiler, given the input and output metadata, validates whole
 * scripts and single expressions.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.gui.commercial.ui.CounterDeclaration;
import com.tordarel.gui.commercial.ui.ExpressionSource;
import com.tordarel.gui.commercial.ui.PrefixRuleComparator;
import com.tordarel.gui.commercial.ui.StateMachineBuilder;
import com.tordarel.gui.commercial.ui.StateMachineParser;
import com.tordarel.gui.commercial.ui.ValidationResult;
import com.tordarel.gui.editors.ctl.EditorSnippet;
import com.tordarel.gui.model.Connector;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.GraphMetadata;
import com.tordarel.gui.model.MetadataException;
import com.tordarel.gui.model.descriptors.PropertyDescriptor;
import com.tordarel.gui.model.primitive.ExString;
import com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.logging.LogFactory;
import org.aldetec.ctl.TLCompiler;
import org.aldetec.graph.TransformationGraph;
import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataRecordMetadata;
import org.aldetec.util.property.RefResFlag;
import org.aldetec.util.string.StringUtils;

public class StateMachineModel implements StateMachineBuilder {
	public final static java.lang.String PREFIX_SELECTOR_CLASS = "com.welvatec.tordarel.component.complexdatareader.PrefixInputMetadataSelector";
	
	/**
	 * Sentinel positions for the special states; stateLiteral writes ALL_STATE_ID as ALL and
	 * STOP_STATE_ID as STOP in generated code, and any other position as its decimal number.
	 */
	public final static int ALL_STATE_ID = Integer.MAX_VALUE;
	public final static int STOP_STATE_ID = -2;
	public final static int NO_STATE_ID = -1;
	public final static int CUSTOM_STATE_ID = -79854;
	
	/**
	 * The special entries carry no metadata; selectInitialState and selectFinalState find them by
	 * comparing their position with the requested index.
	 */
	public final MetadataEntry allState = new MetadataEntry(this, ALL_STATE_ID, null, "special value");
	public final MetadataEntry stopState = new MetadataEntry(this, STOP_STATE_ID, null, "special value");
	public final MetadataEntry noState = new MetadataEntry(this, NO_STATE_ID, null, "special value");
	public final MetadataEntry customState = new MetadataEntry(this, CUSTOM_STATE_ID, null, "special value");
	
	public final MetadataEntry[] specialStates = { allState, stopState, noState, customState };
	
	/**
	 * Values used by stopOrValue, which turns only STOP_VALUE into STOP, so a port number such as
	 * 3 is written as 3.
	 */
	public static final int ALL_VALUE = Integer.MAX_VALUE;
	public static final int STOP_VALUE = -2;
	
	/**
	 * Must stay in ascending order because it is searched with Arrays.binarySearch; the found
	 * index (0 for counter-reset, 1 for record-reset) is the slot used in each per-target flag
	 * array.
	 */
	public final static java.lang.String[] RESET_TYPES = {
		"counter-reset",
		"record-reset"
	};

	public final static java.lang.String INITIAL_STATE_KEY = "initialState";
	public final static java.lang.String NEXT_STATE_KEY = "nextState";
	public final static java.lang.String NEXT_OUTPUT_KEY = "nextOutput";
	public final static java.lang.String FINAL_STATE_KEY = "finalState";

	private final static java.lang.String CHARSET_KEY = "charset";
	
	private ETLComponent component;
	private java.lang.String source;
	// when set, the script is generated from the model instead of the stored source
	private boolean empty;
	private DataRecordMetadata[] outputMetadata;
	/**
	 * MetadataEntry objects whose position matches their index at construction; the generated
	 * function names and counter variables use that position.
	 */
	ArrayList states;
	private ArrayList declarations;
	private ArrayList counterDeclarations;
	
	private java.lang.String metadataSelector;
	private java.lang.String metadataIdSelector;
	private java.lang.String metadataOrderSelector;
	/**
	 * PropertyEntry selector rules taken from the default properties, kept in display order.
	 */
	private ArrayList mappings;
	private java.lang.String comment;
	private MessageDigest digest;
	
	/**
	 * Either an entry of states or one of the special entries; buildInitialStateFunction writes a
	 * return of its position unless it is customState with code set.
	 */
	MetadataEntry initialState;
	
	MetadataEntry finalState;

	java.lang.String initialStateCode;
	java.lang.String finalStateCode;
	
	private java.lang.String charset;
	
	private TLCompiler compiler;

	private TransformationGraph graph;

	private StateMachineParser parser;
	
	/**
	 * Result of the last parse, or null when the source was empty or no parse has run yet.
	 */
	private ValidationResult validationResult = null;

	/**
	 * Order matters: the charset must be known before the comparator and compiler use it, and
	 * states, the declaration lists and the digest must exist before setSource and reload parse
	 * the script.
	 */
	public StateMachineModel(ETLComponent component, java.lang.String source, java.lang.String metadataSel, java.lang.String metadataIdSel, java.lang.String metadataOrderSel, Properties defaultProperties, List metadataList, List metadataNames) {
		this.component = component;
		this.metadataSelector = metadataSel;
		this.metadataIdSelector = metadataIdSel;
		this.metadataOrderSelector = metadataOrderSel;
		charset = null;
		
		// Only a component whose descriptor declares a charset property gets a charset; a declared
		// but unset value falls back to the default decoder, and an undeclared one triggers the
		// exception below.
		for (PropertyDescriptor descriptor : component.getDescriptor().getProperties()) {
			if (descriptor.getName().equals(CHARSET_KEY)) {
				ExString value = (ExString) component.getPropertyValue(CHARSET_KEY);
				if (value == null || value.isNull()) {
					charset = org.aldetec.data.Defaults.DataParser.DEFAULT_CHARSET_DECODER;
				} else {
					charset = value.getValue();
				}
			}
		}
		
		if (getCharset() == null)
			throw new RuntimeException(component.getId() + " does not have property \"" + CHARSET_KEY + "\".");
		
		loadOutputMetadata();
		
		mappings = new ArrayList(defaultProperties.size());
		// Each property key/value pair becomes one mapping row.
		for (Map.Entry mappingEntry : defaultProperties.entrySet()) {
			mappings.add(new PropertyEntry(mappingEntry));
		}
		// the properties come unordered: the rules take the order of their keys back
		Collections.sort(mappings, new PrefixRuleComparator(getCharset()));
		
		parser = new StateMachineParser(this, this);
		
		states = new ArrayList();
		for (int i = 0; i < metadataList.size(); i++) {
			states.add(new MetadataEntry(this, i, (GraphMetadata) metadataList.get(i), (java.lang.String) metadataNames.get(i)));
		}
		
		declarations = new ArrayList();
		counterDeclarations = new ArrayList();
		
		initialState = allState;
		finalState = stopState;
		
		// MD5 backs both computeMd5Line and the checksum test in isMd5Valid.
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			digest = null;
		}
		
		// setSource clears the empty flag, so reload always parses here; an empty source is then
		// marked empty afterwards so the script is built from the model.
		setSource(source);
		reload();
		
		if (StringUtils.isEmpty(source)) {
			empty = true;
		}
	}
	
	/**
	 * Returns both ends to their defaults and lets each state clear its own data before a new
	 * parse fills them.
	 */
	private void resetStates() {
		initialState = allState;
		finalState = stopState;
		for (MetadataEntry state : (ArrayList<MetadataEntry>) states) {
			state.reset();
		}
	}

	/**
	 * Does nothing once the model is marked empty, so a later reload only reparses after setSource
	 * has cleared the flag. The parse result decides the flag: true means the script was valid and
	 * carried a matching checksum.
	 */
	public void reload() {
		if (empty)
			return;
		resetStates();
		empty = revalidate();
		pushInputMetadata();
	}

	/**
	 * One slot per output connector; a connector without metadata, or whose metadata throws
	 * MetadataException, leaves a null slot that later code skips or reports as missing.
	 */
	private void loadOutputMetadata() {
		List outputConnectors = component.getOutputConnectors();
		outputMetadata = new DataRecordMetadata[outputConnectors.size()];
		for (int i = 0; i < outputConnectors.size(); i++) {
			if (((Connector) outputConnectors.get(i)).getMetadata() == null) {
				((Connector) outputConnectors.get(i)).getTarget().getName();
			} else {
				try {
					outputMetadata[i] = ((Connector) outputConnectors.get(i)).getMetadata().getMetadata();
				} catch (MetadataException e) {
					outputMetadata[i] = null;
				}
			}
		}
	}

	/**
	 * Builds one list per output port: first a wildcard item "$out.i.*" with priority
	 * Integer.MAX_VALUE, then one item per field with the field's position as priority. Ports
	 * without metadata get an empty list. For a port 1 with fields a and b the list is $out.1.*,
	 * $out.1.a, $out.1.b, which is the layout getPortMapping indexes into.
	 */
	final List buildPortMappings() {
		List result = new ArrayList();
		if (component == null) {
			return result;
		}

		for (int i = 0; i < outputMetadata.length; i++) {
			List portList = new ArrayList();
			result.add(portList);
			if (outputMetadata[i] == null) {
				continue;
			}
			
			PrioritizedItem newItem;
			
			newItem = new PrioritizedItem("$out." + i + ".*", null, Integer.MAX_VALUE);
			if (!portList.contains(newItem)) {
				portList.add(newItem);
			}

			DataFieldMetadata[] fields = outputMetadata[i].getFields();
			for (int j = 0; j < fields.length; j++) {
				newItem = new PrioritizedItem("$out." + i + "." + fields[j].getName(), null, j);
				if (!portList.contains(newItem)) {
					portList.add(newItem);
				}
			}
		}
		return result;
	}

	/**
	 * Appends a nameless catch-all transition to ALL when the list is empty or its last entry has
	 * a condition, so every transition list ends in one unconditional entry that the editing
	 * methods below keep in place.
	 */
	List ensureTerminator(List result) {
		if (component == null) {
			return result;
		}
		if (result.size() < 1 || ((NamedIndex) result.get(result.size() - 1)).name != null) {
			result.add(new NamedIndex(null, ALL_STATE_ID));
		}
		return result;
	}

	public boolean isEmptyModel() {
		return empty;
	}

	public List<MetadataEntry> getStates() {
		return states;
	}

	/**
	 * The command objects act on this model when constructed; their effect on states is not
	 * visible here.
	 */
	public void addInputMetadata(GraphMetadata newMetadata) {
		new AddItemCommand(this, newMetadata);
	}

	public void insertInputMetadata(GraphMetadata newMetadata, int index) {
		new InsertItemCommand(this, index, newMetadata);
	}

	public void removeState(int index) {
		new RemoveItemCommand(this, index);
	}

	public void moveStateUp(int index) {
		if (index > 0)  {
			new MoveUpCommand(this, index);
		}
	}

	/**
	 * Passing the same entry twice does nothing.
	 */
	public void moveState(MetadataEntry state, MetadataEntry before) {
		if (state == before)
			return;
		// Passing the same entry twice does nothing. Note that the command receives the target
		// before the state it moves.
		new ReplaceItemCommand(this, before, state);
	}
	
	public MetadataEntry getInitialState() {
		return initialState;
	}

	/**
	 * Custom code wins only when customState is selected and code has been set; otherwise the code
	 * is a return of the state literal, for example "return ALL;" for allState or "return 2;" for
	 * the third state.
	 */
	public java.lang.String getInitialStateCode() {
		if (initialState == customState && initialStateCode != null) {
			return initialStateCode;
		} else {
			return "return " + stateLiteral(initialState.position) + ";";
		}
	}

	/**
	 * Special states are matched first by position, so -1 selects noState and -79854 selects
	 * customState; any other index outside the state list falls back to allState, e.g. 5 with
	 * three states.
	 */
	public void selectInitialState(int stateIndex) {
		for (MetadataEntry state : specialStates) {
			if (state.position == stateIndex) {
				initialState = state;
				return;
			}
		}
		initialState = (stateIndex < 0 || stateIndex >= states.size() ? allState : (MetadataEntry) states.get(stateIndex));
	}

	public void setInitialStateCode(java.lang.String initialExpression) {
		initialState = customState;
		initialStateCode = initialExpression;
	}
	
	public MetadataEntry getFinalState() {
		return finalState;
	}

	public java.lang.String getFinalStateCode() {
		if (finalState == customState && finalStateCode != null) {
			return finalStateCode;
		} else {
			return "return " + stateLiteral(finalState.position) + ";";
		}
	}

	public void selectFinalState(int stateIndex) {
		for (MetadataEntry state : specialStates) {
			if (state.position == stateIndex) {
				finalState = state;
				return;
			}
		}
		// Same lookup as selectInitialState, but an unknown index falls back to stopState.
		finalState = (stateIndex < 0 || stateIndex >= states.size() ? stopState : (MetadataEntry) states.get(stateIndex));
	}

	public void setFinalStateCode(java.lang.String finalExpression) {
		finalState = customState;
		finalStateCode = finalExpression;
	}

	public List getPortMappingLists(int metadataIndex) {
		return ((MetadataEntry) states.get(metadataIndex)).portMappings;
	}

	public List getPortMappingList(int metadataIndex, int portIndex) {
		return (List) ((MetadataEntry) states.get(metadataIndex)).portMappings.get(portIndex);
	}

	/**
	 * Converts a field index into a list index in the layout of buildPortMappings:
	 * Integer.MAX_VALUE means the wildcard at slot 0, and field j sits at slot j + 1, so field 2
	 * reads slot 3. Ports with no metadata have empty lists, hence the null return.
	 */
	public PrioritizedItem getPortMapping(int metadataIndex, int portIndex, int mappingIndex) {
		if (outputMetadata[portIndex] == null) {
			return null;
		}
		return (PrioritizedItem) getPortMappingList(metadataIndex, portIndex).get((mappingIndex == Integer.MAX_VALUE ? 0 : mappingIndex + 1));
	}
	
	public void setPortMappingValue(int metadataIndex, int portIndex, int mappingIndex, java.lang.String value) {
		// An empty string is stored as null, so the script builders treat it as an unmapped field.
		getPortMapping(metadataIndex, portIndex, mappingIndex).description = (value == null || value.equals("") ? null : value);
	}

	public List getTransitionsOf(int metadataIndex) {
		return ((MetadataEntry) states.get(metadataIndex)).transitions;
	}

	/**
	 * The field part after the last dot picks the result: no dot gives Integer.MIN_VALUE, "*"
	 * gives Integer.MAX_VALUE, a number is parsed directly, and a name is looked up in the
	 * metadata of portIndex. For "$out.0.amount" the result is the number of field amount, or
	 * Integer.MIN_VALUE if that port has no such field.
	 */
	public int parsePortIndex(java.lang.String portName, int portIndex) {
		int fieldSeparatorIndex = portName.lastIndexOf('.');
		if (fieldSeparatorIndex == -1) {
			return Integer.MIN_VALUE;
		}
		java.lang.String fieldName = portName.substring(fieldSeparatorIndex + 1);
		if (fieldName.equals("*"))
			return Integer.MAX_VALUE;
		int fieldIndex = Integer.MIN_VALUE;
		try {
			fieldIndex = Integer.valueOf(fieldName);
		} catch (NumberFormatException e) {
			DataFieldMetadata field = outputMetadata[portIndex].getField(fieldName);
			if (field != null)
				fieldIndex = field.getNumber();
		}
		return fieldIndex;
	}

	public NamedIndex getTransition(int metadataIndex, int transitionIndex) {
		return (NamedIndex) ((MetadataEntry) states.get(metadataIndex)).transitions.get(transitionIndex);
	}

	/**
	 * The new condition "true" goes just before the last entry so the nameless terminator stays at
	 * the end.
	 */
	public void addDefaultTransition(int metadataIndex) {
		List list = ((MetadataEntry) states.get(metadataIndex)).transitions;
		list.add(list.size() - 1, new NamedIndex("true", ALL_STATE_ID));
	}

	public void removeTransition(int metadataIndex, NamedIndex transitionGate) {
		List list = ((MetadataEntry) states.get(metadataIndex)).transitions;
		// The terminator is compared by identity and never removed.
		if (transitionGate == list.get(list.size() - 1))
			return;
		list.remove(transitionGate);
	}

	public void swapTransitions(int metadataIndex, int transitionIndex) {
		List list = getTransitionsOf(metadataIndex);
		// Swaps the entry with the one above it; index 0 has nothing above and the last index is
		// the terminator, so both are ignored. Index 2 in [A, B, C, T] gives [A, C, B, T].
		if (transitionIndex > 0 && transitionIndex < list.size() - 1) {
			NamedIndex first = (NamedIndex) list.get(transitionIndex);
			NamedIndex second = (NamedIndex) list.get(transitionIndex - 1);
			list.set(transitionIndex - 1, first);
			list.set(transitionIndex, second);
		}
	}

	public void moveTransition(int metadataIndex, NamedIndex source, NamedIndex replacement) {
		if (source == replacement)
			return;
		// A null placeholder marks the target position so that removing source cannot shift it.
		// Moving A before C in [A, B, C, T]: insert at 2 gives [A, B, null, C, T], removing A
		// gives [B, null, C, T], and filling the placeholder gives [B, A, C, T]. A null
		// replacement appends source at the end.
		List children = getTransitionsOf(metadataIndex);
		int index = (replacement == null ? children.size() : children.indexOf(replacement));
		children.add(index, null);
		children.remove(source);
		children.set(children.indexOf(null), source);
	}

	/**
	 * Splits a script into its body and the trailing md5sum value, which is null when absent.
	 */
	public java.lang.String[] splitMd5Suffix(java.lang.String source) {
		// DOTALL with the greedy first group finds the last line that starts with "//md5sum:" and
		// holds nothing after the sum but whitespace. "body\n//md5sum: ABC\n" splits into "body\n"
		// and "ABC".
		Matcher matcher = Pattern.compile("(.*)^//md5sum:\\s(\\S*)\\s*\\Z", Pattern.MULTILINE | Pattern.DOTALL).matcher(source);
		if (!matcher.matches()) {
			return new java.lang.String[] { source, null };
		} else {
			return new java.lang.String[] { matcher.group(1), matcher.group(2) };
		}
	}

	/**
	 * The stored sum must equal the MD5 of everything before its line, compared case-insensitively
	 * because computeMd5Line writes upper-case hex; a script without a sum line never passes.
	 */
	private boolean isMd5Valid() {
		java.lang.String[] partition = splitMd5Suffix(source);
		java.lang.String script = partition[0];
		java.lang.String checkSum = partition[1];
		if (checkSum == null) {
			return false;
		}
		if (!checkSum.equalsIgnoreCase(Hex.encodeHexString(digest.digest(script.getBytes())))) {
			return false;
		}
		return true;
	}
	
	/**
	 * Builds a fresh array on each call; a state whose metadata is missing or unreadable gets an
	 * empty placeholder record named record_i_no_metadata, so the compiler still sees one input
	 * per state.
	 */
	public DataRecordMetadata[] getInputMetadata() {
		DataRecordMetadata[] graphMetadata = new DataRecordMetadata[states.size()];
		for (int i = 0; i < states.size(); i++) {
			try {
				graphMetadata[i] = ((MetadataEntry) states.get(i)).getGraphMetadata().getMetadata();
			} catch (MetadataException e) {
				graphMetadata[i] = new DataRecordMetadata("record_" + i + "_no_metadata");
			} catch (NullPointerException e) {
				graphMetadata[i] = new DataRecordMetadata("record_" + i + "_no_metadata");
			}
		}
		return graphMetadata;
	}
	
	public DataRecordMetadata[] getOutputMetadata() {
		return outputMetadata;
	}
	
	/**
	 * Created once on first use and reused by the compiler.
	 */
	public TransformationGraph getGraph() {
		if (graph == null) {
			graph = component.getGraph().createTransformationGraphForCompiler();
		}
		return graph;
	}

	/**
	 * Returns true only when the parse produced a result without problems and the md5sum line
	 * matches, which reload stores as the empty flag. The declaration lists are cleared first
	 * because the parser adds to them through addImportSource and addCounter.
	 */
	private boolean revalidate() {
		validationResult = null;
		if (StringUtils.isEmpty(source)) {
			return false;
		}
		declarations.clear();
		counterDeclarations.clear();
		// Both states start as custom, so they stay custom when the parsed script gives only
		// expressions. Recognised ids passed to setInitialState or setFinalState replace them.
		initialState = customState;
		finalState = customState;
		// The parser sees the source with references resolved by ExString and special characters
		// left as they are.
		java.lang.String script = new ExString(source, getComponent()).getValue(RefResFlag.SPEC_CHARACTERS_OFF);
		
		ValidationResult result = parser.parseStateMachine(script);
		validationResult = result;
		
		return result != null && isMd5Valid() && !result.hasProblems();
	}
	
	public ValidationResult getValidationResult() {
		return validationResult;
	}

	public ETLComponent getComponent() {
		return component;
	}

	/**
	 * Indexes at or past the end give null; the text comes from describeGraphMetadata.
	 */
	public java.lang.String getStateName(int index) {
		if (index >= states.size())
			return null;
		return describeGraphMetadata(((MetadataEntry) states.get(index)).getGraphMetadata());
	}

	public static java.lang.String describeGraphMetadata(GraphMetadata metadata) {
		if (metadata == null)
			return "no metadata";
		// For example "customer (id:m1)" when the order key is customer and the id is m1.
		return metadata.getOrderKey() + " (id:" + metadata.getId() + ")";
	}
	
	public static java.lang.String describeMetadata(DataRecordMetadata metadata) {
		if (metadata == null)
			return "no metadata";
		return metadata.getName();
	}
	
	/**
	 * Gives "State $2 - orders" for position 2 named orders, or "State $2" when the name is empty.
	 */
	public static java.lang.String describeState(MetadataEntry state) {
		if (state == null)
			return "";
		java.lang.String description = (StringUtils.isEmpty(state.name) ? "" : " - " + state.name);
		return "State $" + state.position + description; 
	}

	public java.lang.String describeStateAt(int position) {
		if (position < 0 || position >= getStates().size())
			return "$" + position + " (missing)";
		return describeState((MetadataEntry) getStates().get(position));
	}

	/**
	 * Out-of-range positions use the default text, e.g. "State $5 - unused" for position 5 with
	 * default "unused".
	 */
	public java.lang.String describeStateOrDefault(int position, java.lang.String defaultValue) {
		if (position < 0 || position >= states.size())
			return "State $" + position + " - " + defaultValue;
		return describeStateAt(position);
	}

	public List getMappings() {
		return mappings;
	}

	public void addMapping(boolean back) {
		mappings.add(new PropertyEntry(back));
	}

	public void removeMapping(PropertyEntry propertyEntry) {
		mappings.remove(propertyEntry);
	}

	/**
	 * Removes each source and reinserts it at the next front slot, so the sources keep their given
	 * order at the start of the list.
	 */
	public void moveMappingsToFront(List sources) {
		int index = 0;
		for (PropertyEntry source : (List<PropertyEntry>) sources) {
			mappings.remove(source);
			mappings.add(index++, source);
		}
	}

	/**
	 * Each source is reinserted just before target, so sources keep their given order ahead of it;
	 * a null target appends them at the end.
	 */
	public void insertMappings(List sources, PropertyEntry target) {
		for (PropertyEntry source : (List<PropertyEntry>) sources) {
			mappings.remove(source);
			if (target != null) {
				int index = mappings.indexOf(target);
				mappings.add(index, source);
			} else {
				mappings.add(source);
			}
		}
	}

	/**
	 * Sources are removed first so the anchor index is taken after removal. If the anchor is not
	 * found, indexOf returns -1 and index becomes 0, so the sources are appended at the end
	 * instead of placed after it.
	 */
	public void moveMappingsAfter(List sources, PropertyEntry selectedElement) {
		for (PropertyEntry source : (List<PropertyEntry>) sources) {
			mappings.remove(source);
		}
		int index = mappings.indexOf(selectedElement) + 1;
		for (PropertyEntry source : (List<PropertyEntry>) sources) {
			if (index > 0) {
				mappings.add(index++, source);
			} else {
				mappings.add(source);
			}
		}
	}

	/**
	 * Removes and appends each source in turn, so they end up last in their given order.
	 */
	public void moveMappingsToEnd(List sources) {
		for (PropertyEntry source : (List<PropertyEntry>) sources) {
			mappings.remove(source);
			mappings.add(source);
		}
	}

	/**
	 * True when no selector of any of the three kinds is set, which means the prefix selector is
	 * in effect and the property mappings apply.
	 */
	public boolean hasNoSelector() {
		return StringUtils.isEmpty(metadataSelector) && StringUtils.isEmpty(metadataIdSelector) && StringUtils.isEmpty(metadataOrderSelector);
	}
	
	public void setMetadataSelector(java.lang.String newValue) {
		// The prefix selector class name is stored as null, since the getter reports it whenever
		// no selector is set. A non-empty value, the prefix selector class included, clears the
		// other two selectors, and an empty one leaves them unchanged.
		metadataSelector = newValue;
		if (!StringUtils.isEmpty(newValue)) {
			metadataIdSelector = null;
			metadataOrderSelector = null;
		}
		if (PREFIX_SELECTOR_CLASS.equals(newValue)) {
			metadataSelector = null;
		}
	}

	/**
	 * Returns the metadata selector class, or the
	 * <tt>PrefixInputMetadataSelector</tt> class name when no selector is set.
	 */
	public java.lang.String getMetadataSelector() {
		if (hasNoSelector()) {
			return PREFIX_SELECTOR_CLASS;
		} else {
			return metadataSelector == null ? "" : metadataSelector;
		}
	}

	/**
	 * Same rule as setMetadataSelector: a non-empty value clears the other two selectors.
	 */
	public void setPrefixSelector(java.lang.String newValue) {
		metadataIdSelector = newValue;
		if (!StringUtils.isEmpty(newValue)) {
			metadataSelector = null;
			metadataOrderSelector = null;
		}
	}

	/**
	 * Returns the <b>explicitly set</b> metadata prefix selector,
	 * or an empty string when none is set.
	 */
	public java.lang.String getPrefixSelector() {
		return metadataIdSelector == null ? "" : metadataIdSelector;
	}

	public void setOrderSelector(java.lang.String newValue) {
		metadataOrderSelector = newValue;
		if (!StringUtils.isEmpty(newValue)) {
			metadataSelector = null;
			metadataIdSelector = null;
		}
	}

	/**
	 * Returns the <b>explicitly set</b> metadata order selector,
	 * or an empty string when none is set.
	 */
	public java.lang.String getOrderSelector() {
		return metadataOrderSelector == null ? "" : metadataOrderSelector;
	}

	/**
	 * Returns one flag per state telling whether leaving the state at metadataIndex resets that
	 * target; a target without stored flags reports the value of next. Unknown event names give
	 * null.
	 */
	public boolean[] getResetFlags(int metadataIndex, java.lang.String eventName, boolean next) {
		int typeIndex = Arrays.binarySearch(RESET_TYPES, eventName);
		if (typeIndex < 0)
			return null;
		return getResetFlagsFor(metadataIndex, typeIndex, next);
	}

	public void setResetFlags(int metadataIndex, java.lang.String eventName, boolean[] map) {
		int typeIndex = Arrays.binarySearch(RESET_TYPES, eventName);
		if (typeIndex < 0)
			return;
		setResetFlagsFor(metadataIndex, typeIndex, map);
	}
	
	/**
	 * Creates the flag array for a target on first use, then sets only the slot of this event
	 * type, keeping the other type's value.
	 */
	private void applyResetFlag(int sourceIndex, java.lang.String eventName, int targetIndex, boolean value) {
		int typeIndex = Arrays.binarySearch(RESET_TYPES, eventName);
		if (typeIndex < 0)
			return;
		MetadataEntry entry = (MetadataEntry) states.get(sourceIndex);
		boolean[] flags = (boolean[]) entry.resetFlags.get(states.get(targetIndex));
		if (flags == null) {
			flags = new boolean[RESET_TYPES.length];
		}
		flags[typeIndex] = value;
		entry.resetFlags.put(states.get(targetIndex), flags);
	}

	private boolean[] getResetFlagsFor(int metadataIndex, int typeIndex, boolean next) {
		MetadataEntry entry = (MetadataEntry) states.get(metadataIndex);
		boolean[] result = new boolean[states.size()];
		for (int i = 0; i < states.size(); i++) {
			boolean[] flags = (boolean[]) entry.resetFlags.get(states.get(i));
			result[i] = (flags == null ? next : flags[typeIndex]);
		}
		return result;
	}

	/**
	 * Writes the flag for this event type for each target index; map must not be longer than the
	 * state list, since each index looks up a state.
	 */
	private void setResetFlagsFor(int metadataIndex, int typeIndex, boolean[] map) {
		MetadataEntry entry = (MetadataEntry) states.get(metadataIndex);
		for (int i = 0; i < map.length; i++) {
			boolean[] flags = (boolean[]) entry.resetFlags.get(states.get(i));
			if (flags == null) {
				flags = new boolean[RESET_TYPES.length];
			}
			flags[typeIndex] = map[i];
			entry.resetFlags.put(states.get(i), flags);
		}
	}

	public void markEmpty() {
		empty = true;
	}

	/**
	 * The empty flag chooses between the generated script and the stored source wrapped unchanged.
	 */
	public MarkedStringBuilder buildScript() {
		if (empty) {
			return buildFullScript();
		} else {
			return new MarkedStringBuilder(this, source);
		}
	}
	
	/**
	 * Line endings are normalised to "\n" so the checksum matches no matter which line endings the
	 * source used.
	 */
	public void setSource(java.lang.String value) {
		source = (value == null ? "" : value.replaceAll("\r\n", "\n"));
		empty = false;
	}

	/**
	 * The order of sections is the layout the parser reads back: header, counters, initial and
	 * final functions, each state's transition and output functions, then the two dispatchers, and
	 * finally the md5sum of all text above it.
	 */
	public MarkedStringBuilder buildFullScript() {
		MarkedStringBuilder result = new MarkedStringBuilder(this);
		result.append(buildHeader());
		result.append("\n");
		result.append(buildCounterDeclarations());
		result.append("\n");
		// initial state
		result.append(buildInitialStateFunction());
		// final state
		result.append(buildFinalStateFunction());
		result.append("\n");
		for (MetadataEntry state : (ArrayList<MetadataEntry>) states) {
			result.appendAll(buildStateFunction(state));
			result.append(buildOutputAssignments(state));
			result.append("\n");
		}
		result.append(buildNextStateSelector(states.size()));
		result.append(buildOutputDispatch(states.size()));
		result.append("\n");
		result.append(computeMd5Line(result.toString()));
		return result;
	}

	public java.lang.String buildInitialStateFunction() {
		StringBuilder result = new StringBuilder();
		result.append("function integer " + initialStateName() + "()");
		result.append(" {\n\t");
		if (initialState == customState && initialStateCode != null) {
			result.append(initialStateCode);
		} else {
			result.append("return ").append(stateLiteral(initialState.position)).append(";");
		}
		result.append("\n}\n");
		return result.toString();
	}

	public java.lang.String buildFinalStateFunction() {
		StringBuilder result = new StringBuilder();
		result.append("function integer " + finalStateName() + "(integer lastState)");
		result.append(" {\n\t");
		if (finalState == customState && finalStateCode != null) {
			result.append(finalStateCode);
		} else {
			result.append("return ").append(stateLiteral(finalState.position)).append(";");
		}
		result.append("\n}\n");
		return result.toString();
	}

	/**
	 * Writes nextState_N, which counts the record, applies the counter and record resets chosen
	 * for state N, then returns the first transition whose condition holds. With a transition "x >
	 * 0" to 2 and the terminator, its body is counterN++; if (x > 0) { return 2; } return ALL;.
	 */
	public MarkedStringBuilder buildStateFunction(MetadataEntry state) {
		MarkedStringBuilder result = new MarkedStringBuilder(this);
		result.append("function integer " + nextStateName(state.position) + "() {\n");
		result.append("\t").append("counter" + state.position + "++;").append("\n");
		boolean[] resetFlags = getResetFlags(state.position, "counter-reset", false); 
		for (int i = 0; i < resetFlags.length; i++) {
			if (resetFlags[i]) {
				result.append("\t").append("counter" + i + " = 0;").append("\n");
			}
		}
		resetFlags = getResetFlags(state.position, "record-reset", false); 
		for (int i = 0; i < resetFlags.length; i++) {
			if (resetFlags[i]) {
				result.append("\t").append("resetRecord($" + i + ".*);").append("\n");
			}
		}
		// A state parsed or built without transitions gets the catch-all here, so the generated
		// function always returns a value.
		if (state.transitions.isEmpty()) {
			state.transitions.add(new NamedIndex(null, ALL_STATE_ID));
		}
		for (NamedIndex index : (List<NamedIndex>) state.transitions) {
			MarkedStringBuilder stateCode = new MarkedStringBuilder(this, "return ").appendMarked(stateLiteral(index.index), index.index).append(";");
			if (index.name != null && !index.name.isEmpty()) {
				result.append("\t").append("if (" + index.name + ") {\n");
				result.append("\t\t").appendAll(stateCode).append("\n");
				result.append("\t}\n");
			} else {
				result.append("\t").appendAll(stateCode).append("\n");
			}
		}
		result.append("}\n");
		return result;
	}

	/**
	 * Only ports with at least one non-empty mapping get a function, numbered by sequence rather
	 * than port. With mappings on ports 1 and 3, nextOutput_N_0 returns 1, nextOutput_N_1 returns
	 * 3, and the dispatcher sends any other sequence number to nextOutput_N_default.
	 */
	public java.lang.String buildOutputAssignments(MetadataEntry state) {
		StringBuilder result = new StringBuilder();
		List outputIndices = new ArrayList();
		for (int index = 0; index < state.portMappings.size(); index++) {
			for (PrioritizedItem src : (List<PrioritizedItem>) state.portMappings.get(index)) {
				if (src.description != null && !src.description.isEmpty()) {
					outputIndices.add(index);
					break;
				}
			}
		}
		for (int outputIndex = 0; outputIndex < outputIndices.size(); outputIndex++) {
			result.append(buildOutputFunction(state, outputIndex, (Integer) outputIndices.get(outputIndex)));
		}
		result.append(buildDefaultFunction(state));
		result.append(buildNextStateDispatch(state, outputIndices.size()));
		return result.toString();
	}
	
	/**
	 * The parameter stateIndex is the port index, and the function returns it as the port to
	 * write. The wildcard item, found by equality with a priority Integer.MAX_VALUE item, is
	 * written first so per-field assignments after it override the copy-all.
	 */
	private java.lang.String buildOutputFunction(MetadataEntry state, int outputIndex, int stateIndex) {
		StringBuilder result = new StringBuilder();
		List mappings = (List) state.portMappings.get(stateIndex);
		int defaultIndex = mappings.indexOf(new PrioritizedItem(null, null, Integer.MAX_VALUE));
		result.append("function integer " + nextOutputNameFor(state.position, outputIndex) + "() {\n");
		if (defaultIndex != -1) {
			PrioritizedItem prioritizedItem = (PrioritizedItem) mappings.get(defaultIndex);
			if (prioritizedItem.description != null && !prioritizedItem.description.isEmpty()) {
				result.append("\t").append(prioritizedItem.name + " = " + prioritizedItem.description).append(";\n");
			}
		}
		for (int i = 0; i < mappings.size(); i++) {
			if (i != defaultIndex) {
				PrioritizedItem src = (PrioritizedItem) mappings.get(i);
				if (src.description != null && !src.description.isEmpty()) {
					result.append("\t").append(src.name + " = " + src.description).append(";\n");
				}
			}
		}
		result.append("\t").append("return " + stopOrValue(stateIndex)).append(";\n");
		result.append("}\n");
		return result.toString();
	}
	
	/**
	 * Without a stored body, the default function stops output for this state by returning STOP.
	 */
	private java.lang.String buildDefaultFunction(MetadataEntry state) {
		StringBuilder result = new StringBuilder();
		result.append("function integer " + defaultNextOutputName(state.position) + "(integer seq)");
		result.append(" {\n\t");
		if (state.defaultOutputBody != null && !state.defaultOutputBody.isEmpty()) {
			result.append(state.defaultOutputBody);
		} else {
			result.append("return " + stopOrValue(STOP_VALUE) + ";");
		}
		result.append("\n}\n");
		return result.toString();
	}
	
	/**
	 * stateCount here is the number of mapped ports, one case per sequence number.
	 */
	private java.lang.String buildNextStateDispatch(MetadataEntry state, int stateCount) {
		StringBuilder result = new StringBuilder();
		result.append("function integer " + nextOutputName(state.position) + "(integer seq) {\n");
		result.append("\tswitch (seq) {\n");
		for (int i = 0; i < stateCount; i++) {
			result.append("\t\tcase " + i + ": return " + nextOutputNameFor(state.position, i) + "();\n");
		}
		result.append("\t\tdefault: return " + defaultNextOutputName(state.position) + "(seq);\n");
		result.append("\t}\n");
		result.append("}\n");
		return result.toString();
	}
	
	/**
	 * Routes a state number and sequence number to that state's nextOutput_N; unknown states
	 * return STOP.
	 */
	private java.lang.String buildOutputDispatch(int stateCount) {
		StringBuilder result = new StringBuilder();
		result.append("function integer " + nextOutputBase() + "(integer state, integer seq) {\n");
		result.append("\tswitch (state) {\n");
		for (int i = 0; i < stateCount; i++) {
			result.append("\t\tcase " + i + ": return " + nextOutputName(i) + "(seq);\n");
		}
		result.append("\t\tdefault: return " + stopOrValue(STOP_VALUE) + ";\n");
		result.append("\t}\n");
		result.append("}\n");
		return result.toString();
	}
	
	/**
	 * Routes a state number to its nextState_N function; unknown states fall through to ALL.
	 */
	private java.lang.String buildNextStateSelector(int stateCount) {
		StringBuilder result = new StringBuilder();
		result.append("function integer " + nextStateBase() + "(integer state) {\n");
		result.append("\tswitch (state) {\n");
		for (int i = 0; i < stateCount; i++) {
			result.append("\t\tcase " + i + ": return " + nextStateName(i) + "();\n");
		}
		result.append("\t\tdefault: return " + stateLiteral(ALL_STATE_ID) + ";\n");
		result.append("\t}\n");
		result.append("}\n");
		return result.toString();
	}

	/**
	 * The compile directive comes first, followed by each parsed declaration closed with a
	 * semicolon.
	 */
	public java.lang.String buildHeader() {
		StringBuilder result = new StringBuilder();
		result.append("//#CTL2:COMPILE\n");
		for (java.lang.String declaration : (ArrayList<java.lang.String>) declarations) {
			result.append(declaration).append(";\n");
		}
		return result.toString();
	}

	/**
	 * One long counter per state, which the state functions increment and reset, followed by the
	 * parsed counter declarations written as their string form.
	 */
	public java.lang.String buildCounterDeclarations() {
		StringBuilder result = new StringBuilder();
		for (int j = 0; j < states.size(); j++) {
			result.append("long counter" + j + " = 0;\n");
		}
		for (CounterDeclaration counter : (ArrayList<CounterDeclaration>) counterDeclarations) {
			result.append(counter);
		}
		return result.toString();
	}

	/**
	 * Carriage returns are dropped before hashing and the hex is upper-cased, giving a line that
	 * splitMd5Suffix and isMd5Valid accept when the script is read back.
	 */
	public java.lang.String computeMd5Line(java.lang.String script) {
		java.lang.String retyped = script.replaceAll("\r", "");
		byte[] checkSum = digest.digest(retyped.getBytes());
		return "//md5sum: " + Hex.encodeHexString(checkSum).toUpperCase() + "\n";
	}

	private java.lang.String initialStateName() {
		return INITIAL_STATE_KEY;
	}

	private java.lang.String finalStateName() {
		return FINAL_STATE_KEY;
	}

	private java.lang.String nextStateName(int index) {
		return nextStateBase() + "_" + index;
	}

	private java.lang.String nextStateBase() {
		return NEXT_STATE_KEY;
	}

	private java.lang.String nextOutputName(int index) {
		return nextOutputBase() + "_" + index;
	}

	private java.lang.String nextOutputBase() {
		return NEXT_OUTPUT_KEY;
	}

	private java.lang.String nextOutputNameFor(int state, int outputIndex) {
		return nextOutputName(state) + "_" + outputIndex;
	}

	private java.lang.String defaultNextOutputName(int state) {
		return nextOutputName(state) + "_" + "default";
	}

	/**
	 * Used for state numbers, where both special ids have names; stopOrValue below names only
	 * STOP.
	 */
	private java.lang.String stateLiteral(int value) {
		switch (value) {
		case STOP_STATE_ID: return "STOP";
		case ALL_STATE_ID: return "ALL";
		default: return java.lang.String.valueOf(value);
		}
	}

	private java.lang.String stopOrValue(int value) {
		switch (value) {
		case STOP_VALUE: return "STOP";
		default: return java.lang.String.valueOf(value);
		}
	}

	/**
	 * Replaces the compiler's input metadata after the states change; the output metadata stays as
	 * it was when the compiler was created.
	 */
	final void pushInputMetadata() {
		getCompiler().setInMetadata(getInputMetadata().clone());
	}

	/**
	 * Built once with copies of the current input and output metadata and the component charset;
	 * later changes reach it only through pushInputMetadata.
	 */
	private TLCompiler getCompiler() {
		if (compiler == null) {
			DataRecordMetadata[] out;
			if (getOutputMetadata() != null)
				out = getOutputMetadata().clone();
			else
				out = new DataRecordMetadata[0];
			DataRecordMetadata[] in = getInputMetadata().clone();

			compiler = new TLCompiler(getGraph(), in, out, getCharset());
			compiler.setTabSize(1);
		}
		return compiler;
	}
	
	public List validateCtl(java.lang.String script) {
		return getCompiler().validate(script);
	}

	/**
	 * The expression is placed into its editor snippet so it is checked within the full
	 * surrounding source, and the snippet then filters the messages to those it considers
	 * relevant. A null source or null expression counts as valid.
	 */
	public boolean validateExpression(ExpressionSource expressionSource) {
		if (expressionSource != null) {
			java.lang.String expression = expressionSource.getValue();
			if (expression != null) {
				EditorSnippet editorSource = expressionSource.getEditorSource();
				editorSource.setModifiableExpression(expression);
				java.lang.String source = editorSource.getFullSource();
				List messages = validateCtl(new ExString(source, getComponent()).getValue(RefResFlag.SPEC_CHARACTERS_OFF));
				if (editorSource != null) {
					messages = editorSource.filterErrorMessages(messages);
				}
				if (!messages.isEmpty()) {
					return false;
				}
			}
		}
		return true;
	}
	
	public boolean isValid() {
		// Both the generated script and the order selector must compile without messages.
		return validateCtl(buildFullScript().toString()).isEmpty() && validateCtl(getOrderSelector()).isEmpty(); 
	}
	
	public java.lang.String getComment() {
		return comment;
	}
	
	public void setComment(java.lang.String comment) {
		this.comment = comment;
	}
	
	/**
	 * Groups, by state description, every output mapping and transition that refers to state index
	 * and, when the prefix selector is in effect, every selector rule that leads to or from it.
	 * Deleted holds positions to skip. A mapping counts when its value starts with "$index.", e.g.
	 * "$3.name" for index 3.
	 */
	public Map collectMessages(int index, Set deleted) {
		Map result = new LinkedHashMap();
		for (MetadataEntry state : (ArrayList<MetadataEntry>) states) {
			if (state == null)
				continue;
			if (deleted != null && deleted.contains(state.position))
				continue;
			java.lang.String descriptor = describeState(state); 
			for (Iterator it2 = state.portMappings.iterator(); it2.hasNext();) {
				for (PrioritizedItem item : (List<PrioritizedItem>) it2.next()) {
					try {
						java.lang.String description = item.description;
						if (description == null)
							continue;
						java.lang.String[] pair = description.split("\\.");
						// A reference whose part after $ is not a number throws
						// NumberFormatException, which is logged and skips only that item.
						if (pair[0].charAt(0) != '$' || Integer.parseInt(pair[0].substring(1)) != index) {
							continue;
						}
						if (!result.containsKey(descriptor)) {
							result.put(descriptor, new ArrayList());
						}
						java.lang.String message = "output mapping: " + item.name + " = " + item.description;
						((List) result.get(descriptor)).add(message);
					} catch (NumberFormatException e) {
						LogFactory.getLog(getClass()).debug("Invalid port number in " + item.description, e);
					}
				}
			}
			for (NamedIndex item : (List<NamedIndex>) state.transitions) {
				if (item.index != index)
					continue;
				if (!result.containsKey(descriptor)) {
					result.put(descriptor, new ArrayList());
				}
				java.lang.String message = "transition [" + (StringUtils.isEmpty(item.name) ? "default" : item.name) + "] -> " + item.index;
				((List) result.get(descriptor)).add(message);
			}
		}
		// Selector rules are listed only when the prefix selector applies, which is the case
		// whenever no selector is set.
		if (hasNoSelector()) {
			java.lang.String descriptor = "Selector";
			for (PropertyEntry mapping : (List<PropertyEntry>) getMappings()) {
				if (!PrefixInputMetadataSelector.propertyKeyCheck(mapping.key)) {
					continue;
				}
				if (!PrefixInputMetadataSelector.propertyValueCheck(mapping.value)) {
					continue;
				}
				java.lang.String prefix = PrefixInputMetadataSelector.propertyKeyGetPrefix(mapping.key);
				// -1 means not given: a missing previous state is shown as "any state". A key with
				// previous state 2 and value 3 gives "prefix: from 2 to 3" when index is 2 or 3.
				int fromIndex = -1;
				int toIndex = -1;
				
				if (!StringUtils.isEmpty(mapping.key)) {
					try {
						java.lang.String fromIndexStr = PrefixInputMetadataSelector.propertyKeyGetPrevState(mapping.key);
						if (!StringUtils.isEmpty(fromIndexStr)) {
							fromIndex = Integer.parseInt(fromIndexStr);
						}
					} catch (NumberFormatException e) {
						LogFactory.getLog(getClass()).debug("Invalid prev state: " + mapping.value, e);
					}
				}
				
				if (!StringUtils.isEmpty(mapping.value)) {
					try {
						toIndex = Integer.parseInt(mapping.value);
					} catch (NumberFormatException e) {
						LogFactory.getLog(getClass()).debug("Invalid next state: " + mapping.value, e);
					}
				}
				
				if (fromIndex == index || toIndex == index) {
					if (!result.containsKey(descriptor)) {
						result.put(descriptor, new ArrayList());
					}
					java.lang.String message = prefix + ": " + "from " + (fromIndex >= 0 ? fromIndex : "any state") + " to " + toIndex;
					((List) result.get(descriptor)).add(message);
				}
			}
		}
		return result;
	}

	/**
	 * Called by the parser for each declaration it finds; buildHeader writes them back.
	 */
	public void addImportSource(java.lang.String source) {
		declarations.add(source);
	}

	public void addCounter(CounterDeclaration counter) {
		counterDeclarations.add(counter);
	}

	public void setInitialStateBody(java.lang.String expression) {
		initialStateCode = expression;		
	}

	/**
	 * Parser callback: only ALL_STATE_ID or a valid state index changes the state, so anything
	 * else leaves customState as set by revalidate.
	 */
	public void setInitialState(java.lang.Integer id) {
		if (id == ALL_STATE_ID) {
			initialState = allState;
		} else if (id >= 0 && id < states.size()) {
			initialState = (MetadataEntry) states.get(id);
		}
	}

	public void setFinalStateBody(java.lang.String expression) {
		finalStateCode = expression;		
	}

	/**
	 * Parser callback mirroring setInitialState, with STOP_STATE_ID as the only special id
	 * accepted.
	 */
	public void setFinalState(java.lang.Integer id) {
		if (id == STOP_STATE_ID) {
			finalState = stopState;
		} else if (id >= 0 && id < states.size()) {
			finalState = (MetadataEntry) states.get(id);
		}
	}

	public void addResetAction(int sourceState, java.lang.String eventName, int targetState, boolean flag) {
		applyResetFlag(sourceState, eventName, targetState, flag);
	}

	public void setTransitions(int stateIndex, List transitions) {
		((MetadataEntry) states.get(stateIndex)).transitions = transitions;
	}

	public void setDefaultOutputBody(int stateIndex, java.lang.String ctl) {
		((MetadataEntry) states.get(stateIndex)).defaultOutputBody = ctl;		
	}

	/**
	 * fieldIndex uses the getPortMapping convention, with Integer.MAX_VALUE for the wildcard.
	 */
	public void addOutputAssignment(int sourceIndex, int portIndex, int fieldIndex, java.lang.String ctl) {
		setPortMappingValue(sourceIndex, portIndex, fieldIndex, ctl);
	}
	
	public java.lang.String getCharset() {
		return charset;
	}
	
}
