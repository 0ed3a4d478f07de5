/*
 * Tests StateMachineModel through models built by a shared fixture. The tests cover reordering
 * states and renumbering their transitions, turning a model into a script and parsing it back,
 * reporting sources that cannot be read as states, ordering selector rules and switching
 * selectors. Each test builds its own model.
 */
package com.tordarel.gui.commercial.jface.viewers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.commercial.ui.ValidationMessage;
import com.tordarel.gui.model.GraphMetadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class StateMachineModelTest {

	private final StateMachineFixture fixture = new StateMachineFixture();

	/**
	 * Encodes each state as one character, the first letter of its metadata id or '-' when it has
	 * no metadata. On the way it checks that every state's position equals its index in the list.
	 */
	private static String order(StateMachineModel model) {
		StringBuilder result = new StringBuilder();
		for (MetadataEntry state : model.getStates()) {
			assertEquals(result.length(), state.position, "position");
			result.append(state.getGraphMetadata() == null ? "-" : state.getGraphMetadata().getId().substring(0, 1));
		}
		return result.toString();
	}

	@Test
	void statesAreAddedInsertedRemovedAndMovedAtTheirIndex() {
		StateMachineModel model = fixture.model("");
		// Gives state 1 a transition to state 0 whose text names the state's own port and counter,
		// so later steps can show that text being renumbered.
		model.getTransitionsOf(1).add(0, new NamedIndex("$1.amount > counter1", 0));
		model.addInputMetadata(fixture.metadata.get(2));
		assertEquals("hbt", order(model));
		// Inserting at 1 shifts the former state 1 to index 2, and its transition text follows: $1
		// and counter1 become $2 and counter2.
		model.insertInputMetadata(fixture.metadata.get(2), 1);
		assertEquals("htbt", order(model));
		assertEquals("$2.amount > counter2", model.getTransition(2, 0).name);
		model.moveStateUp(2);
		assertEquals("hbtt", order(model));
		assertEquals("$1.amount > counter1", model.getTransition(1, 0).name);
		model.removeState(2);
		assertEquals("hbt", order(model));
		// Moving the last state to the front shifts the others down. The transition of the state
		// now at 2 still points at the state it pointed at before, which has moved from index 0 to
		// index 1.
		model.moveState(model.getStates().get(2), model.getStates().get(0));
		assertEquals("thb", order(model));
		assertEquals("$2.amount > counter2", model.getTransition(2, 0).name);
		assertEquals(1, model.getTransition(2, 0).index);
	}

	@Test
	void generatedScriptIsRecognisedByItsChecksumAndParsesBackIntoTheSameStates() {
		StateMachineModel model = fixture.model(null);
		model.getTransitionsOf(0).add(0, new NamedIndex("$0.name == \"H\"", 1));
		model.getTransition(1, 0).index = StateMachineModel.NO_STATE_ID;
		model.setResetFlags(1, "counter-reset", new boolean[] { true, false });
		model.setResetFlags(1, "record-reset", new boolean[] { false, true });
		model.setPortMappingValue(1, 0, Integer.MAX_VALUE, "$0.*");
		model.setPortMappingValue(1, 0, 1, "$1.amount + counter1");
		model.selectInitialState(0);
		String script = model.buildScript().toString();

		// The model parsed from the generated script must build the same text again, with the
		// first state as its initial state.
		StateMachineModel back = fixture.model(script);
		assertTrue(back.isEmptyModel(), back.getValidationResult() + "\n" + script);
		assertEquals(script, back.buildScript().toString());
		assertSame(back.getStates().get(0), back.getInitialState());
	}

	@Test
	void sourceThatDoesNotDescribeStatesIsKeptAndReported() {
		String script = fixture.model(null).buildScript().toString();
		// Two edits break the generated pattern: the initial state returns 7 instead of ALL, and
		// the default transition gains an if block.
		StateMachineModel edited = fixture.model(script.replace("return ALL;\n}\nfunction integer finalState", "return 7;\n}\nfunction integer finalState")
				.replace("counter1++;\n\treturn ALL;", "counter1++;\n\tif (true) {\n\t\treturn 0;\n\t}"));
		assertFalse(edited.isEmptyModel());
		StringBuilder messages = new StringBuilder();
		for (ValidationMessage message : (List<ValidationMessage>) edited.getValidationResult().getMessages()) {
			// ';' marks a message with a source range and '?' one without, so the expected string
			// also checks that both messages point into the script.
			messages.append(message.message).append(message.hasRange() ? ";" : "?");
		}
		assertEquals("Invalid initial state: 7;Failed to load default transition;", messages.toString());

		// A script that does not parse gives no validation result at all and is written back
		// unchanged.
		StateMachineModel broken = fixture.model("//#CTL2\nfunction integer initialState() {\n\treturn ;\n");
		assertFalse(broken.isEmptyModel());
		assertNull(broken.getValidationResult());
		assertEquals("//#CTL2\nfunction integer initialState() {\n\treturn ;\n", broken.buildScript().toString());
	}

	@Test
	void selectorRulesAreReadInTheOrderOfTheirKeys() {
		// Properties keeps no order, so finding the rule with key 0 as the first mapping shows
		// that the model sorts the rules by their keys.
		Properties rules = new Properties();
		rules.setProperty("rule::0:REGULAR_EXPRESSION:[0-9]+;apple", "0");
		rules.setProperty("rule::1:REGULAR_EXPRESSION:[0-9]+;", "1");
		StateMachineModel model = new StateMachineModel(fixture.reader, null, null, null, null, rules,
				new ArrayList<GraphMetadata>(fixture.metadata.subList(0, 2)), new ArrayList<String>(Arrays.asList("head", null)));
		assertEquals("0", ((PropertyEntry) model.getMappings().get(0)).value);
	}

	@Test
	void choosingThePrefixSelectorClassClearsTheSelectorCode() {
		StateMachineModel model = fixture.model("");
		model.setOrderSelector("return 0;");
		model.setMetadataSelector(StateMachineModel.PREFIX_SELECTOR_CLASS);
		assertEquals("", model.getOrderSelector());
		assertEquals(StateMachineModel.PREFIX_SELECTOR_CLASS, model.getMetadataSelector());
	}

	@Test
	void stateUsedOnlyByAPrefixRuleIsStillInUse() {
		Properties rules = new Properties();
		rules.setProperty("rule:::REGULAR_EXPRESSION:[0-9]+;apple", "1");
		StateMachineModel model = new StateMachineModel(fixture.reader, "", null, null, null, rules,
				new ArrayList<GraphMetadata>(fixture.metadata.subList(0, 2)), new ArrayList<String>(Arrays.asList("head", null)));
		// Here the key has nothing where the other test has 0 or 1. The message reports the rule
		// as leading from any state to state 1, so state 1 counts as used.
		assertEquals("{Selector=[[0-9]+;apple: from any state to 1]}", model.collectMessages(1, new HashSet<Integer>()).toString());
	}
}
