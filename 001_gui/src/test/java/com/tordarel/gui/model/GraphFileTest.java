/*
 * Round-trips a small graph through ETLGraph: it parses an XML string, writes the result to a byte
 * stream, parses that output again and checks that parameters, metadata, the connection, the
 * lookup table, the sequence, components, phases and the edge all survive. A second test checks
 * that an edge naming a component the graph does not have makes reading fail with SAXException.
 * Both tests build their graphs through the shared read helper.
 */
package com.tordarel.gui.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import com.tordarel.gui.model.primitive.ExInteger;
import com.tordarel.gui.model.primitive.ExString;

import org.aldetec.metadata.DataRecordMetadata;
import org.aldetec.util.property.RefResFlag;
import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

/**
 * A graph file read and written back keeps its elements.
 */
public class GraphFileTest {

	/**
	 * Phase 1 is listed before phase 0, and the edge runs from a node in phase 0 to one in phase
	 * 1, so the round trip must keep each node's own phase and the edge crossing between them. The
	 * &#13;&#10; and &#10; references put CR LF and LF into attribute values, and those must
	 * survive writing.
	 */
	static final String GRAPH = "<Graph><Global>"
			+ "<GraphParameter name='DATA' value='./data'/>"
			+ "<Metadata id='M1'><Record name='person' type='delimited'>"
			+ "<Field name='name' type='string' delimiter=';'/><Field name='tags' type='string' containerType='list'/>"
			+ "<Field name='age' type='integer' delimiter='&#13;&#10;'/></Record></Metadata>"
			+ "<Connection id='C1' type='JDBC' dbConfig='./conn/db.cfg'/>"
			+ "<LookupTable id='L1' type='dbLookup' name='people' metadata='M1' sqlQuery='select *&#10;from p'/><Sequence id='S1' name='ids' start='5'/>"
			+ "</Global>"
			+ "<Phase number='1'><Node id='W' type='WRITER' guiX='300' guiY='40'/></Phase>"
			+ "<Phase number='0'><Node id='R' type='READER' guiX='20' guiY='40' fileURL='${DATA}/in.txt'/>"
			+ "<Edge id='E1' fromNode='R:0' toNode='W:0' metadata='M1'/></Phase>"
			+ "</Graph>";

	@Test
	public void writtenGraphReadsBackTheSame() throws Exception {
		ETLGraph graph = read(GRAPH);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The output is decoded as UTF-8 on the next line before it is parsed again.
		graph.write(out);
		ETLGraph copy = read(out.toString(StandardCharsets.UTF_8.name()));

		assertEquals("./data", copy.getGraphParameter("DATA").getValue());
		DataRecordMetadata record = copy.getMetadata("M1").getMetadata();
		// age is the third field declared, so its number is 2 (name is 0, tags is 1).
		assertEquals(2, record.getField("age").getNumber());
		assertEquals("list[string]", record.getField("tags").getDataType().toString(record.getField("tags").getContainerType()));
		// Field lookup is case-sensitive: "Age" finds nothing although "age" exists.
		assertNull(record.getField("Age"));
		assertTrue(record.containsCarriageReturnInDelimiters());
		assertEquals("./conn/db.cfg", ((DBConnection) copy.getConnection("C1")).getDBConfig().getValue());
		// The &#10; reference must come back as a real newline in the query.
		assertEquals("select *\nfrom p", copy.getLookupTable("L1").getPropertyValue("sqlQuery").toString());
		assertEquals("dbLookup", copy.getLookupTable("L1").getType());
		assertEquals(Integer.valueOf(5), ((ExInteger) copy.getSequences().get(0).getPropertyValue("start")).getValue());

		ETLComponent reader = copy.getComponent("R");
		ETLComponent writer = copy.getComponent("W");
		assertEquals(Integer.valueOf(0), reader.getPhase().getValue());
		assertEquals(Integer.valueOf(1), writer.getPhase().getValue());
		assertEquals(300, writer.getLocation().x);
		// Read with special characters off, the ${DATA} reference resolves through the graph
		// parameter to ./data/in.txt.
		assertEquals("./data/in.txt", ((ExString) reader.getPropertyValue("fileURL")).getValue(RefResFlag.SPEC_CHARACTERS_OFF));
		Connector edge = reader.getOutputPort("0").getConnector();
		assertSame(writer, edge.getTarget());
		assertSame(copy.getMetadata("M1"), edge.getMetadata());
		// R sits in phase 0 and W in phase 1, so the edge between them is a phase edge.
		assertTrue(edge.isPhaseEdge());
	}

	@Test
	public void edgeToAnUnknownComponentIsRefused() {
		assertThrows(SAXException.class, () -> read("<Graph><Phase number='0'><Node id='R' type='READER'/>"
				+ "<Edge id='E1' fromNode='R:0' toNode='X:0'/></Phase></Graph>"));
	}

	/**
	 * The graph gets a null project, and everything it holds comes from the given text encoded as
	 * UTF-8.
	 */
	static ETLGraph read(String text) throws Exception {
		ETLGraph graph = new ETLGraph(null);
		graph.read(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
		return graph;
	}
}
