/*
 * Lists the component's input ports that have an edge with metadata, each paired with its port
 * number and record metadata, for mapping editors to offer.
 */
package com.tordarel.gui;

import com.tordarel.gui.model.Connector;
import com.tordarel.gui.model.ETLComponent;
import com.tordarel.gui.model.Port;

import java.util.ArrayList;
import java.util.List;

import org.aldetec.metadata.DataRecordMetadata;

/**
 * The input ports of a component with the metadata of their edges, as a mapping editor offers
 * them: ports, and their fields below them.
 */
public class InputMetadataModel {

	/**
	 * An input port with metadata.
	 */
	public static class InputPort {
		private final int index;
		private final DataRecordMetadata metadata;

		InputPort(int index, DataRecordMetadata metadata) {
			this.index = index;
			this.metadata = metadata;
		}

		/**
		 * @return the port number
		 */
		public int getIndex() {
			return index;
		}

		/**
		 * @return the port number
		 */
		public int getPortNumber() {
			return index;
		}

		/**
		 * @return the metadata of the port's records
		 */
		public DataRecordMetadata getMetadata() {
			return metadata;
		}

		@Override
		public String toString() {
			// Port 0 with records named orders reads "$0 (orders)".
			return "$" + index + " (" + metadata.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/**
	 * @return the component's input ports with metadata, by port number
	 */
	public static List<InputPort> getInputPorts(ETLComponent component) {
		List<InputPort> ports = new ArrayList<InputPort>();
		// Keeps the component's port order; ports are not sorted here.
		for (Port port : component.getInputPorts()) {
			Connector connector = port.getConnector();
			try {
				// A port without an edge, or an edge without metadata, is skipped silently.
				if (connector != null && connector.getMetadata() != null) {
					// The port's name is taken as its number; a name that is not an integer
					// throws, and the catch logs it and skips the port, so one bad port never
					// stops the rest.
					ports.add(new InputPort(Integer.parseInt(port.getName()), connector.getMetadata().getMetadata()));
				}
			} catch (Exception e) {
				GuiPlugin.logErrorMessage("Metadata of input port " + port.getName(), e); //$NON-NLS-1$
			}
		}
		return ports;
	}
}
