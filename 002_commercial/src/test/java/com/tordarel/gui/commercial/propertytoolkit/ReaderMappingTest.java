/*
 * Tests the mapping editors of the JavaBean and JSON readers, driven through their dialog titles,
 * and the JSON toolkit's XPath validator on its own. The graph is loaded from a string, so no file
 * is written.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.all;
import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.enabled;
import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.press;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.model.ETLGraph;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.custom.StyledText;
import org.junit.jupiter.api.Test;

class ReaderMappingTest {

	static final String READERS = "<Graph><Phase number='0'><Node id='BEANS' type='JAVA_BEAN_READER'/><Node id='JSON' type='JSON_READER'/></Phase></Graph>";

	@Test
	void javaBeanReaderMappingIsEditedAndSaved() throws Exception {
		ETLGraph graph = EditorDriver.graph(READERS);
		String saved = EditorDriver.edit(graph.getComponent("BEANS"), "mapping", "JavaBean reader", shell -> {
			all(shell, StyledText.class).get(0).setText("<Context xpath='/orders'><Mapping cloverField='id' xpath='id'/></Context>");
			press(shell, "OK");
		});
		// Either form is accepted, since the single quotes may be saved as entities or literally.
		assertTrue(saved.contains("Mapping cloverField=&apos;id&apos;") || saved.contains("Mapping cloverField='id'"), saved);
	}

	@Test
	void jsonReaderMappingIsAcceptedOnlyWithValidXPaths() throws Exception {
		ETLGraph graph = EditorDriver.graph(READERS);
		String saved = EditorDriver.edit(graph.getComponent("JSON"), "mapping", "JSON reader", shell -> {
			StyledText text = all(shell, StyledText.class).get(0);
			text.setText("<Context xpath='/root/first name'/>");
			// A space in an XPath step makes the mapping invalid and disables OK, while the _x0020
			// escape form is accepted.
			assertFalse(enabled(shell, "OK"));
			text.setText("<Context xpath='/root/first_x0020name'/>");
			assertTrue(enabled(shell, "OK"));
			press(shell, "OK");
		});
		assertTrue(saved.contains("first_x0020name"), saved);
	}

	@Test
	void xpathValidatorRefusesForbiddenCharactersAndMalformedXml() {
		ICellEditorValidator validator = new UIJsonMappingPropertyToolkit().getValidator();
		// A null result means valid: escape sequences in XPaths pass, and an underscore in
		// cloverField is not refused.
		assertNull(validator.isValid("<Context xpath='a_x0026b'><Mapping xpath='c' cloverField='d_e'/></Context>"));
		assertTrue(validator.isValid("<Context xpath='a&amp;b'/>").contains("Character \"&\" is not allowed in XPath, use an escape sequence \"_x0026\""));
		// A bare underscore in an XPath must itself be written as an escape.
		assertTrue(validator.isValid("<Context xpath='a_b'/>").contains("\"_x005f\""));
		// An unclosed Context element is reported as XML that does not match the format.
		assertTrue(validator.isValid("<Context xpath='a'>").startsWith("Mapping does not match XML format"));
	}
}
