package com.tordarel.gui.editors.ctl;

import com.tordarel.gui.model.GraphMetadata;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.aldetec.metadata.DataRecordMetadata;

/**
 * The metadata of a component's ports, by port number.
 */
public class MetadataContainer {

	/**
	 * The metadata of one port.
	 */
	public static class MappingEntry {

		private final int port;
		private final DataRecordMetadata record;
		private GraphMetadata metadata;

		MappingEntry(int port, DataRecordMetadata record) {
			this.port = port;
			this.record = record;
		}

		/**
		 * @return the port number
		 */
		public int getPort() {
			return port;
		}

		/**
		 * @return the engine record of the port
		 */
		public DataRecordMetadata getRecord() {
			return record;
		}

		/**
		 * @return the metadata of the port, as graph metadata
		 */
		public GraphMetadata getMetadata() {
			if (metadata == null) {
				metadata = new GraphMetadata(null, record);
			}
			return metadata;
		}
	}

	private final TreeMap<Integer, MappingEntry> entries = new TreeMap<Integer, MappingEntry>();

	/**
	 * @param records the metadata of ports 0, 1, …
	 * @return a container of the metadata
	 */
	public static MetadataContainer wrap(List<DataRecordMetadata> records) {
		MetadataContainer container = new MetadataContainer();
		for (int i = 0; i < records.size(); i++) {
			container.putMetadata(i, records.get(i));
		}
		return container;
	}

	/**
	 * @param port a port number
	 * @param record the metadata of the port, replacing what it had
	 */
	public void putMetadata(int port, DataRecordMetadata record) {
		entries.put(Integer.valueOf(port), new MappingEntry(port, record));
	}

	/**
	 * @param record the metadata of the port after the last one that has metadata
	 */
	public void addMetadata(DataRecordMetadata record) {
		putMetadata(entries.isEmpty() ? 0 : entries.lastKey().intValue() + 1, record);
	}

	/**
	 * @return the ports' metadata, by port number
	 */
	public List<MappingEntry> getEntries() {
		return new ArrayList<MappingEntry>(entries.values());
	}

	/**
	 * @return the engine records, by port number
	 */
	public List<DataRecordMetadata> toEngineMetadataList() {
		List<DataRecordMetadata> records = new ArrayList<DataRecordMetadata>();
		for (MappingEntry entry : entries.values()) {
			records.add(entry.getRecord());
		}
		return records;
	}
}
