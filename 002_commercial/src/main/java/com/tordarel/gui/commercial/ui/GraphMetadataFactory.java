/*
 * Static helpers that turn a job graph into record metadata for the jobflow mapping editors,
 * either from its dictionary entries or from its parameters, and that load the graph a job URL
 * points to. Each one returns null when there is no graph or no URL and otherwise delegates to
 * GraphInputMetadataProvider.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.graphmetadata.GraphInputMetadataProvider;
import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.primitive.ExString;

import org.aldetec.metadata.DataRecordMetadata;

/**
 * Records of a job for the jobflow mapping editors: its dictionary and its parameters.
 */
public class GraphMetadataFactory {

	/**
	 * The input (or output) dictionary entries of the graph as a record; null without a graph.
	 */
	public static DataRecordMetadata createGraphMetadata(ETLGraph graph, boolean input) {
		return graph == null ? null : GraphInputMetadataProvider.createDictionaryMetadata(graph, input);
	}

	/**
	 * The parameters of the graph as a record; null without a graph.
	 */
	public static DataRecordMetadata createGraphSchemaMetadata(ETLGraph graph) {
		return graph == null ? null : GraphInputMetadataProvider.createJobParametersMetadata(graph);
	}

	/**
	 * The graph the job URL names, relative to the given graph; null when there is no URL or it
	 * can't be loaded (the error is shown).
	 */
	public static ETLGraph applyJobUrl(ETLGraph graph, Object jobUrl) {
		// The job URL arrives as an Object and is cast to ExString, so any other non-null type
		// fails with ClassCastException.
		return jobUrl == null ? null : GraphInputMetadataProvider.loadTriggeredGraphSafely(graph, (ExString) jobUrl);
	}
}
