/*
 * Holds a source text with the start offset of each line, so that 1-based line and column
 * positions from CTL convert to character offsets. It also keeps the graph, a metadata provider
 * and the state count taken from a StateMachineModel at construction.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.MappingMetadataProvider;
import com.tordarel.gui.commercial.jface.viewers.StateMachineModel;
import com.tordarel.gui.editors.ctl.IMetadataProvider;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aldetec.ctl.SyntacticPosition;
import org.aldetec.graph.TransformationGraph;
import org.aldetec.metadata.DataRecordMetadata;

class SourceLineIndex{

	public TransformationGraph graph;
	public int[] lineOffsets;
	public String source;
	public int stateCount;
	public IMetadataProvider metadataProvider;
	final StateMachineParser owner;

	public SourceLineIndex(StateMachineParser owner, StateMachineModel pModel, final String pSource){
		this.owner = owner;
		graph = pModel.getGraph();
		metadataProvider = new MappingMetadataProvider(pModel);
		// A snapshot taken once; it does not follow later changes to the model.
		stateCount = pModel.getStates().size();
		setSource(pSource);
	}

	public DataRecordMetadata[] getInputMetadata(){
		// Converts the provider's input metadata into engine record metadata.
		return metadataProvider.getInMetadata().toEngineMetadataList().toArray(new DataRecordMetadata[0]);
	}

	public DataRecordMetadata[] getOutputMetadata(){
		return metadataProvider.getOutMetadata().toEngineMetadataList().toArray(new DataRecordMetadata[0]);
	}

	public void setSource(final String source){
		this.source = source;
			final ArrayList<Integer> offs = new ArrayList<Integer>();
			offs.add(0);
			// In MULTILINE mode "$" matches before each line terminator and at the end of input.
			// For "ab\ncd" it matches at 2 and 5, adding 3 and 6; removing the last entry leaves
			// [0, 3].
			final Matcher m = Pattern.compile("$", Pattern.MULTILINE).matcher(source);
			while (m.find()){
				offs.add(m.end() + 1);
			}
			offs.remove(offs.size() - 1);
			lineOffsets = new int[offs.size()];
			int i = 0;
			for (final int v : offs){
				lineOffsets[i++] = v;
			}
	}

	public int offsetOf(final int line, final int column){
		return lineOffsets[line - 1] + column - 1;
	}

	public int positionOffset(final SyntacticPosition pos){
		return offsetOf(pos.getLine(), pos.getColumn());
	}

}
