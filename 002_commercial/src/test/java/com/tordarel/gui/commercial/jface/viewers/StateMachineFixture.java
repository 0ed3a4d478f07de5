/*
 * Builds a graph with three record metadata, header, body and trailer, each holding a string name
 * and an integer amount. A reader component sends header on port 0 over Edge0 to a trash
 * component. model() returns state machine models over that reader with only header and body as
 * states, so tests can add or insert trailer themselves.
 */
package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.GraphMetadata;
import com.tordarel.gui.model.descriptors.ComponentDescriptor;
import com.tordarel.gui.model.descriptors.PropertyDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.aldetec.metadata.DataFieldMetadata;
import org.aldetec.metadata.DataFieldType;
import org.aldetec.metadata.DataRecordMetadata;

/**
 * A graph with three records and a complex data reader whose output port 0 carries the first one.
 */
public class StateMachineFixture {

	public final ETLGraph graph = new ETLGraph(null);
	public final List<GraphMetadata> metadata = new ArrayList<GraphMetadata>();
	public final ETLComponent reader;

	public StateMachineFixture() {
		for (String name : new String[] { "header", "body", "trailer" }) {
			DataRecordMetadata record = new DataRecordMetadata(name);
			record.addField(new DataFieldMetadata("name", DataFieldType.STRING, ";"));
			record.addField(new DataFieldMetadata("amount", DataFieldType.INTEGER, "\n"));
			GraphMetadata graphMetadata = new GraphMetadata(graph, record);
			graphMetadata.setId(name);
			graph.addMetadata(graphMetadata);
			metadata.add(graphMetadata);
		}
		ComponentDescriptor descriptor = new ComponentDescriptor("COMPLEX_DATA_READER");
		descriptor.setProperties(new PropertyDescriptor[] { new PropertyDescriptor("charset", "Charset", null, true, true) });
		reader = new ETLComponent("READER", descriptor);
		graph.addComponent(reader);
		ETLComponent trash = new ETLComponent("TRASH", new ComponentDescriptor("TRASH"));
		graph.addComponent(trash);
		graph.connect("Edge0", reader, "0", trash, "0").setMetadata(metadata.get(0));
	}

	/** A model of the first two records as states $0 and $1, read from the given source. */
	public StateMachineModel model(String source) {
		// One name per state: header is named head and body has no name.
		List<String> names = new ArrayList<String>();
		names.add("head");
		names.add(null);
		// The sublist is copied so that a model which adds or removes states leaves the fixture's
		// own list unchanged. The empty Properties is the argument the selector tests fill with
		// rules.
		return new StateMachineModel(reader, source, null, null, null, new Properties(), new ArrayList<GraphMetadata>(metadata.subList(0, 2)), names);
	}
}
