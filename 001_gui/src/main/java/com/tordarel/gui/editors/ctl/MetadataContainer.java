/*
 * Holds the records for one side of a transformation as a list indexed by port number, where a
 * null entry marks an empty index. Records go in by appending or by index. They come out either as
 * entries, which wrap each engine record and build a designer-model view of it on request, or as a
 * plain list of engine records.
 */
package com.tordarel.gui.editors.ctl;

import com.tordarel.gui.model.GraphMetadata;

import java.util.ArrayList;
import java.util.List;

import org.aldetec.metadata.DataRecordMetadata;

/**
 * Records of the ports of one side of a transformation, by port index; an index may be empty.
 */
public class MetadataContainer {

	/**
	 * Never holds a MappingEntry with a null record, because a null record is stored as a null
	 * entry.
	 */
	private final List<MappingEntry> entries = new ArrayList<MappingEntry>();

	/**
	 * One port's record.
	 */
	public static class MappingEntry {
		private final DataRecordMetadata engineMetadata;

		MappingEntry(DataRecordMetadata engineMetadata) {
			this.engineMetadata = engineMetadata;
		}

		/**
		 * The record as the engine sees it.
		 */
		public DataRecordMetadata getEngineMetadata() {
			return engineMetadata;
		}

		/**
		 * The record as the designer model sees it, built anew from the engine record.
		 */
		public GraphMetadata getMetadata() {
			// A new GraphMetadata each call, so two calls give different objects for the same
			// record.
			return new GraphMetadata(null, engineMetadata);
		}

		/**
		 * The record as the designer model sees it, as the fields of a port ask for it.
		 */
		public GraphMetadata getParentMetadata() {
			return getMetadata();
		}
	}

	/**
	 * Wraps the given records, in order.
	 */
	public static MetadataContainer wrap(List<DataRecordMetadata> records) {
		MetadataContainer container = new MetadataContainer();
		for (DataRecordMetadata record : records) {
			container.addMetadata(record);
		}
		return container;
	}

	/**
	 * Appends a record at the next index.
	 */
	public void addMetadata(DataRecordMetadata metadata) {
		// A null record still takes an index, which keeps later records at their port numbers.
		entries.add(metadata == null ? null : new MappingEntry(metadata));
	}

	/**
	 * Puts a record at the given index, growing the container as needed.
	 */
	public void putMetadata(int index, DataRecordMetadata metadata) {
		// Grows with empty indexes up to the given one, e.g. putting at 2 into an empty container
		// gives [null, null, entry]; an existing index is overwritten.
		while (entries.size() <= index) {
			entries.add(null);
		}
		entries.set(index, metadata == null ? null : new MappingEntry(metadata));
	}

	/**
	 * Entries by index; a null entry is an empty index.
	 */
	public List<MappingEntry> getEntries() {
		// The live list, not a copy, so changes through it change the container.
		return entries;
	}

	/**
	 * The engine records by index, null for an empty index.
	 */
	public List<DataRecordMetadata> toEngineMetadataList() {
		// Same length and order as the entries, so the list position stays the port index.
		List<DataRecordMetadata> result = new ArrayList<DataRecordMetadata>();
		for (MappingEntry entry : entries) {
			result.add(entry == null ? null : entry.getEngineMetadata());
		}
		return result;
	}
}
