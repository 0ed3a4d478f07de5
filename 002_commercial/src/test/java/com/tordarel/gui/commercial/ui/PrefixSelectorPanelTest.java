/*
 * Exercises the selector rule panel over the fixture model. Building the panel sorts the rules
 * held in the model's mappings, and a toolbar action reorders them. The consume-prefix button and
 * the maximum-length spinner save general properties into the same list. The details editor turns
 * a value typed in a chosen encoding into a hex prefix, stores it in the rule key and shows it
 * back on reselection. After the rule tag, a key gives the from-state, the order, the type and the
 * prefix; the entry value is the target state.
 */
package com.tordarel.gui.commercial.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.commercial.jface.viewers.PropertyEntry;
import com.tordarel.gui.commercial.jface.viewers.StateMachineFixture;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;

import java.util.Arrays;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PrefixSelectorPanelTest {

	private final Shell shell = new Shell(Display.getCurrent());
	/**
	 * A fresh model per test, since JUnit creates a new instance for each test method.
	 */
	private final StateMachineModel model = new StateMachineFixture().model("");

	@AfterEach
	void dispose() {
		shell.dispose();
	}

	@Test
	void rulesAreSortedByOrderAndFromStateAndTheGeneralPropertiesSaved() {
		PropertyEntry any = new PropertyEntry("rule:::TEXT:C", "1");
		PropertyEntry from1 = new PropertyEntry("rule:1::TEXT:C", "0");
		PropertyEntry from0To1 = new PropertyEntry("rule:0::TEXT:C", "1");
		PropertyEntry from0To0 = new PropertyEntry("rule:0::TEXT:C", "0");
		PropertyEntry second = new PropertyEntry("rule::1:TEXT:A", "1");
		PropertyEntry first = new PropertyEntry("rule::0:TEXT:B", "0");
		model.getMappings().addAll(Arrays.asList(any, from1, from0To1, from0To0, second, first));
		PrefixSelectorPanel panel = new PrefixSelectorPanel(shell, model);
		// The panel sorts the model's own list on construction. Rules with an order come first, by
		// that order. Next come rules with a from-state, sorted by from-state and then by value.
		// Rules with no from-state come last.
		assertEquals(Arrays.asList(first, second, from0To0, from0To1, from1, any), model.getMappings());

		panel.prefixViewer.setSelection(new StructuredSelection(any));
		// The move action works on the viewer's selection, so the rule is selected first.
		Widgets.press(panel, "Move selected properties to the top");
		assertSame(any, model.getMappings().get(0));

		panel.consumePrefixButton.setSelection(true);
		// Setting a widget's selection from code sends no Selection event, so the listener that
		// saves the property is fired by hand.
		panel.consumePrefixButton.notifyListeners(SWT.Selection, null);
		panel.maxLengthSpinner.setSelection(12);
		panel.maxLengthSpinner.notifyListeners(SWT.Selection, null);
		// The general properties are kept as entries of the mapping list, so they show up in its
		// text.
		assertTrue(model.getMappings().toString().contains("consumePrefix=true"));
		assertTrue(model.getMappings().toString().contains("maxLength=12"));
	}

	@Test
	void binaryPrefixEnteredInHexIsStoredAndShownBack() {
		PropertyEntry rule = new PropertyEntry("rule:::BINARY:", "0");
		model.getMappings().add(rule);
		PrefixSelectorPanel panel = new PrefixSelectorPanel(shell, model);
		shell.open();
		panel.prefixViewer.setSelection(new StructuredSelection(rule));
		panel.ruleDetails.selectByName("int BE");
		panel.ruleDetails.valueText.setText("258");
		Widgets.press(panel.ruleDetails, "Insert value");
		// 258 is 0x102. Written in four bytes, high byte first, it becomes the hex prefix
		// 00000102.
		assertEquals("rule:::BINARY:00000102", rule.key);

		// Clearing and reselecting the rule makes the details editor load it again from the stored
		// key rather than from what was typed.
		panel.prefixViewer.setSelection(StructuredSelection.EMPTY);
		panel.prefixViewer.setSelection(new StructuredSelection(rule));
		panel.ruleDetails.binaryText.setCaretOffset(0);
		assertEquals("00000102", panel.ruleDetails.binaryText.getText());
		// The value field shows the stored bytes decoded back to 258.
		assertEquals("258", panel.ruleDetails.valueText.getText());
		// Each codec must encode the value 1 without throwing; the list holds plain objects, hence
		// the cast.
		for (Object codec : PrefixEditor.encodings) {
			((ValueCodec) codec).encode("1");
		}
	}
}
