/*
 * Exercises the job-flow editors against graphs written into the project. These are the
 * graph-execution component's input and output mappings against a child graph on disk, the script
 * component's environment variables, the success and job-input components' mappings of the graph's
 * own dictionary, and the pivot component's transformation editor. CHILD supplies one graph
 * parameter, one input-only and one output-only dictionary entry with defaults, and two phases;
 * PARENT runs child.grf and holds the script component. Tree 0 is the source side and tree 1 the
 * target side.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.answer;
import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.children;
import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.element;
import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.press;
import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.commercial.graphmetadata.FieldDefaultTooltipProvider;
import com.tordarel.gui.commercial.jface.viewers.DenormalizeCellEditor;
import com.tordarel.gui.model.ETLGraph;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class JobflowMappingTest {

	/**
	 * The default values 5 and 0 are what the tooltip assertions later report.
	 */
	static final String CHILD = "<Graph><Global><GraphParameter name='LIMIT' value='10'/>"
			+ "<DictionaryEntry name='inCount' type='integer' input='true' output='false' value='5'/>"
			+ "<DictionaryEntry name='outTotal' type='long' input='false' output='true' value='0'/></Global>"
			+ "<Phase number='0'><Node id='A' type='LIST_FILES'/></Phase><Phase number='1'><Node id='B' type='LIST_FILES'/></Phase>"
			+ "<Phase number='0'><Edge id='E' fromNode='A:0' toNode='B:0'/></Phase></Graph>";

	static final String PARENT = "<Graph><Global><Metadata id='M'><Record name='files'><Field name='url' type='string'/></Record></Metadata></Global>"
			+ "<Phase number='0'><Node id='LIST' type='LIST_FILES'/><Node id='RUN' type='EXECUTE_GRAPH' jobURL='child.grf'/>"
			+ "<Node id='SCRIPT' type='EXECUTE_SCRIPT' environmentVariables='HOME=\"/tmp\"'/><Node id='OUT' type='LIST_FILES'/>"
			+ "<Edge id='E0' fromNode='LIST:0' toNode='RUN:0' metadata='M'/><Edge id='E1' fromNode='RUN:0' toNode='OUT:0' metadata='M'/></Phase></Graph>";

	@Test
	void executeGraphInputMappingWritesTheChildJobsParameters() throws Exception {
		// child.grf must exist before the parent is loaded, since RUN's jobURL names it by path.
		EditorDriver.graph("child.grf", CHILD);
		ETLGraph graph = EditorDriver.graph("parent.grf", PARENT);
		String saved = EditorDriver.edit(graph.getComponent("RUN"), "inputMapping", shell -> {
			// $out.1 lists the child's graph parameters, and $out.2 lists only the dictionary
			// entries marked as input, so outTotal is absent.
			assertEquals(Arrays.asList("LIMIT"), children(shell, 1, "$out.1"));
			assertEquals(Arrays.asList("inCount"), children(shell, 1, "$out.2"));
			select(shell, 0, "$in.0", "url");
			select(shell, 1, "$out.1", "LIMIT");
			press(shell, "Map");
			press(shell, "OK");
		});
		assertTrue(saved.contains("$out.1.LIMIT = $in.0.url;"), saved);
	}

	@Test
	void executeGraphOutputMappingReadsTheChildJobsDictionaryAndTracking() throws Exception {
		EditorDriver.graph("child.grf", CHILD);
		ETLGraph graph = EditorDriver.graph("parent.grf", PARENT);
		String saved = EditorDriver.edit(graph.getComponent("RUN"), "outputMapping", shell -> {
			assertEquals(Arrays.asList("outTotal"), children(shell, 0, "$in.2"));
			// The editor's input-side label provider is cast so the test can read the tooltip text
			// for a tree element.
			FieldDefaultTooltipProvider tooltips = (FieldDefaultTooltipProvider) ((ExecuteGraphOutputMappingCellEditor) EditorDriver.editor)
					.getPortTreeLabelProviderProvider().getInputPortViewerLabelProvider(null, null);
			// The tooltip quotes the default from the child's DictionaryEntry, here value 0 for
			// outTotal.
			assertEquals("Default: {value=0}", tooltips.getColumnToolTipText(element(shell, 0, "$in.2", "outTotal"), 0));
			// Entries 4 and 5 of the tracking port $in.3 are the two phases; the first four
			// entries are not checked.
			assertEquals(Arrays.asList("phase 0", "phase 1"), children(shell, 0, "$in.3").subList(4, 6));
			// Node B sits under phase 1, and its input port 0 is listed because of the edge from
			// A.
			assertTrue(children(shell, 0, "$in.3", "phase 1", "B").contains("input 0"));
			select(shell, 0, "$in.2", "outTotal");
			select(shell, 1, "$out.0", "url");
			press(shell, "Map");
			press(shell, "OK");
		});
		assertTrue(saved.contains("$out.0.url = $in.2.outTotal;"), saved);
	}

	@Test
	void executeScriptInputMappingStoresTheVariablesAdded() throws Exception {
		ETLGraph graph = EditorDriver.graph("parent.grf", PARENT);
		EditorDriver.edit(graph.getComponent("SCRIPT"), "inputMapping", shell -> {
			assertEquals(Arrays.asList("HOME"), children(shell, 1, "$out.1"));
			// A one-segment path selects the port item itself, where the new variable is added.
			select(shell, 1, "$out.1");
			// This is scheduled before Add field, since the name dialog that button opens is modal
			// and would block press until answered.
			answer(shell, "LANG");
			press(shell, "Add field");
			press(shell, "OK");
		});
		// Each variable is stored in the property with an empty quoted value, as the expected text
		// shows for HOME and LANG.
		assertEquals("HOME=\"\";LANG=\"\"", graph.getComponent("SCRIPT").getPropertyValue("environmentVariables").toString());
	}

	@Test
	void successAndGetJobInputMapTheGraphsOwnDictionary() throws Exception {
		// Adds a success component and a job-input component, joined by an edge, into phase 0 of
		// the child graph, so both map that graph's own dictionary.
		ETLGraph graph = EditorDriver.graph("job.grf", CHILD.replace("<Phase number='0'><Node id='A' type='LIST_FILES'/>",
				"<Phase number='0'><Node id='A' type='LIST_FILES'/><Node id='OK' type='SUCCESS'/><Node id='IN' type='GET_JOB_INPUT'/>"
				+ "<Edge id='E1' fromNode='IN:0' toNode='OK:0'/>"));
		String saved = EditorDriver.edit(graph.getComponent("OK"), "mapping", shell -> {
			assertEquals(Arrays.asList("message"), children(shell, 1, "$out.0"));
			// Only a selection is made before OK; the test requires just that the saved mapping
			// starts with the CTL2 marker.
			select(shell, 1, "$out.1", "outTotal");
			press(shell, "OK");
		});
		assertTrue(saved.contains("mapping=\"//#CTL2"), saved);
		saved = EditorDriver.edit(graph.getComponent("IN"), "mapping", shell -> {
			FieldDefaultTooltipProvider tooltips = (FieldDefaultTooltipProvider) ((JobInputMappingCellEditor) EditorDriver.editor)
					.getPortTreeLabelProviderProvider().getInputPortViewerLabelProvider(null, null);
			// The job-input side shows the input entry inCount with its default of 5.
			assertEquals("Default: {value=5}", tooltips.getColumnToolTipText(element(shell, 0, "$in.0", "inCount"), 0));
			press(shell, "OK");
		});
	}

	@Test
	void pivotEditorStartsFromTheCtl2TemplateInTheComponentsCharset() throws Exception {
		// Only a charset is set and no transformation, so the editor starts from its template.
		ETLGraph graph = EditorDriver.graph("pivot.grf", "<Graph><Phase number='0'><Node id='P' type='PIVOT' charset='UTF-16'/></Phase></Graph>");
		EditorDriver.edit(graph.getComponent("P"), "denormalize", shell -> {
			assertEquals("UTF-16", ((DenormalizeCellEditor) EditorDriver.editor).getCharset());
			press(shell, "OK");
		});
		// After OK the property holds the template text, beginning with the CTL2 marker line.
		assertTrue(graph.getComponent("P").getPropertyValue("denormalize").toString().startsWith("//#CTL2\n// This transformation defines"));
	}
}
