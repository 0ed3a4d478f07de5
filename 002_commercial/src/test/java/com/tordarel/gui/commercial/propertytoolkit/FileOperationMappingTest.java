/*
 * Drives the copy-files component's input and output mapping dialogs. In the graph a list
 * component feeds it and its output feeds another, with every edge carrying one url field. Each
 * test selects a source item in tree 0 and a target item in tree 1, presses Map, and looks for the
 * generated assignment in the saved graph.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.children;
import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.press;
import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.model.ETLGraph;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class FileOperationMappingTest {

	static final String FILES = "<Graph><Global><Metadata id='M'><Record name='files'><Field name='url' type='string'/></Record></Metadata></Global>"
			+ "<Phase number='0'><Node id='LIST' type='LIST_FILES'/><Node id='COPY' type='COPY_FILES'/><Node id='OUT' type='LIST_FILES'/>"
			+ "<Edge id='E0' fromNode='LIST:0' toNode='COPY:0' metadata='M'/><Edge id='E1' fromNode='COPY:0' toNode='OUT:0' metadata='M'/></Phase></Graph>";

	@Test
	void inputMappingMapsAPortFieldToTheComponentsInputParameters() throws Exception {
		ETLGraph graph = EditorDriver.graph("files.grf", FILES);
		String saved = EditorDriver.edit(graph.getComponent("COPY"), "inputMapping", shell -> {
			// The component's own parameters appear, in this order, as the fields of $out.0 in the
			// right-hand tree.
			assertEquals(Arrays.asList("sourceURL", "targetURL", "recursive", "overwrite", "makeParentDirs"), children(shell, 1, "$out.0"));
			select(shell, 0, "$in.0", "url");
			select(shell, 1, "$out.0", "sourceURL");
			press(shell, "Map");
			press(shell, "OK");
		});
		assertTrue(saved.contains("$out.0.sourceURL = $in.0.url;"), saved);
	}

	@Test
	void outputMappingReadsTheOperationResultInSlotOne() throws Exception {
		ETLGraph graph = EditorDriver.graph("files.grf", FILES);
		String saved = EditorDriver.edit(graph.getComponent("COPY"), "outputMapping", shell -> {
			// The operation's results are offered under $in.1, not $in.0, and are mapped here onto
			// the output port's url field.
			select(shell, 0, "$in.1", "resultURL");
			select(shell, 1, "$out.0", "url");
			press(shell, "Map");
			press(shell, "OK");
		});
		assertTrue(saved.contains("$out.0.url = $in.1.resultURL;"), saved);
	}
}
