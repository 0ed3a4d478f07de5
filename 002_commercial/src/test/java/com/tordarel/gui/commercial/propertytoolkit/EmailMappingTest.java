/*
 * Checks the e-mail reader's mapping dialog on a graph whose reader has two output ports: port 0
 * carries the message fields and port 1 the attachment fields. In the mapping text, entries are
 * separated by ';' and the two ports by '|', as the expected strings show.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.children;
import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.model.ETLGraph;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class EmailMappingTest {

	/**
	 * Each call rewrites mail.grf with the given mapping attribute, so the tests never see each
	 * other's edits.
	 */
	private static ETLGraph graph(String mapping) throws Exception {
		return EditorDriver.graph("mail.grf", "<Graph><Global>"
				+ "<Metadata id='C'><Record name='content'><Field name='Subject' type='string'/><Field name='From' type='string'/><Field name='Body' type='string'/></Record></Metadata>"
				+ "<Metadata id='A'><Record name='attachment'><Field name='Filename' type='string'/><Field name='Data' type='byte'/></Record></Metadata></Global>"
				+ "<Phase number='0'><Node id='MAIL' type='EMAIL_READER' mapping='" + mapping + "'/><Node id='C' type='LIST_FILES'/><Node id='A' type='LIST_FILES'/>"
				+ "<Edge id='E0' fromNode='MAIL:0' toNode='C:0' metadata='C'/><Edge id='E1' fromNode='MAIL:1' toNode='A:0' metadata='A'/></Phase></Graph>");
	}

	@Test
	void autoMappingMapsEqualNamesAndKeepsTheUserDefinedField() throws Exception {
		ETLGraph graph = graph("Body=X-Mailer|");
		String saved = EditorDriver.edit(graph.getComponent("MAIL"), "mapping", shell -> {
			assertEquals(Arrays.asList("X-Mailer"), children(shell, 0, "User-defined fields"));
			press(shell, "Auto mapping");
			press(shell, "OK");
		});
		// Auto mapping pairs fields with headers of equal name (Subject, From, Filename), while
		// Body keeps its user-defined X-Mailer source.
		assertEquals("Subject=Subject;From=From;Body=X-Mailer|Filename=Filename", graph.getComponent("MAIL").getPropertyValue("mapping").toString());
		assertTrue(saved.contains("mapping=\"Subject=Subject;From=From;Body=X-Mailer|Filename=Filename\""), saved);
	}

	@Test
	void unreadableMappingOpensAsAnEmptyMapping() throws Exception {
		// 'Body' has no '=' and cannot be read as an entry, so pressing OK without changes saves
		// an empty mapping.
		ETLGraph graph = graph("Body");
		EditorDriver.edit(graph.getComponent("MAIL"), "mapping", shell -> press(shell, "OK"));
		assertEquals("", graph.getComponent("MAIL").getPropertyValue("mapping").toString());
	}
}
