/*
 * Checks the output mapping of the map-reduce execution component, which refers to a graph
 * connection whose jar path uses a graph parameter. The left tree offers the job result under
 * $in.1 and the counters under $in.2. The test maps one counter onto the output port's recordsAll
 * field and checks that mapped target fields are drawn in bold.
 */
package com.tordarel.gui.commercial.propertytoolkit;

import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.children;
import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.press;
import static com.tordarel.gui.commercial.propertytoolkit.EditorDriver.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.model.ETLGraph;

import java.util.Arrays;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;

class HadoopJobSenderMappingTest {

	@Test
	void outputMappingOffersTheJobResultAndTheCountersOfTheGraphsConnection() throws Exception {
		ETLGraph graph = EditorDriver.graph("mapreduce.grf", "<Graph><Global><GraphParameter name='LIB' value='lib'/>"
				+ "<Connection id='H' type='HADOOP' name='cluster' host='namenode' hadoopJar='${LIB}/hadoop.jar'/>"
				+ "<Metadata id='M'><Record name='stats'><Field name='records' type='long'/><Field name='recordsAll' type='long'/></Record></Metadata></Global>"
				+ "<Phase number='0'><Node id='JOB' type='EXECUTE_MAPREDUCE' connection='H'/><Node id='OUT' type='LIST_FILES'/>"
				+ "<Edge id='E0' fromNode='JOB:0' toNode='OUT:0' metadata='M'/></Phase></Graph>");
		String saved = EditorDriver.edit(graph.getComponent("JOB"), "outputMapping", shell -> {
			assertEquals(Arrays.asList("success", "jobId", "errMessage", "duration"), children(shell, 0, "$in.1"));
			// containsAll is used because only these three counters are required among those
			// listed.
			assertTrue(children(shell, 0, "$in.2").containsAll(Arrays.asList("MAP_INPUT_RECORDS", "TOTAL_LAUNCHED_MAPS", "HDFS_BYTES_READ")));
			select(shell, 0, "$in.2", "MAP_INPUT_RECORDS");
			select(shell, 1, "$out.0", "recordsAll");
			press(shell, "Map");
			// Tree 1 is the output side; right after Map its selection is still recordsAll.
			Tree output = EditorDriver.all(shell, Tree.class).get(1);
			// The registry's bold variant of the default font marks a mapped field.
			Font bold = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);
			assertEquals(bold, output.getSelection()[0].getFont(0));
			select(shell, 1, "$out.0", "records");
			// records has no mapping, so its row keeps a different font.
			assertNotEquals(bold, output.getSelection()[0].getFont(0));
			press(shell, "OK");
		});
		assertTrue(saved.contains("$out.0.recordsAll = $in.2.MAP_INPUT_RECORDS;"), saved);
	}
}
