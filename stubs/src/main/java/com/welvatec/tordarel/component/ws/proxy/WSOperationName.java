// Stands in for the engine's name of a web-service operation: service, port and operation,
// written as "{namespace}service/port/operation".
package com.welvatec.tordarel.component.ws.proxy;

import java.util.Objects;

import javax.xml.namespace.QName;

import org.aldetec.exception.ComponentNotReadyException;

/**
 * Full name of a web-service operation.
 */
public class WSOperationName {

	private final QName service;
	private final String port;
	private final String operation;

	/**
	 * @param service qualified name of the service
	 * @param port port of the service
	 * @param operation operation of the port
	 */
	public WSOperationName(QName service, String port, String operation) {
		this.service = service;
		this.port = port;
		this.operation = operation;
	}

	/**
	 * Parses the form written by {@link #toString()}.
	 * @throws ComponentNotReadyException for a name not of that form
	 */
	public static WSOperationName fromString(String name) throws ComponentNotReadyException {
		int start = name == null ? -1 : name.lastIndexOf('}') + 1;
		String[] parts = start < 0 ? new String[0] : name.substring(start).split("/", -1); //$NON-NLS-1$
		if (parts.length != 3 || parts[0].isEmpty() || parts[1].isEmpty() || parts[2].isEmpty()) {
			throw new ComponentNotReadyException("Invalid operation name: " + name); //$NON-NLS-1$
		}
		return new WSOperationName(QName.valueOf(name.substring(0, start) + parts[0]), parts[1], parts[2]);
	}

	/** @return qualified name of the service */
	public QName getService() {
		return service;
	}

	/** @return port name */
	public String getPort() {
		return port;
	}

	/** @return operation name */
	public String getOperation() {
		return operation;
	}

	@Override
	public String toString() {
		return service + "/" + port + "/" + operation; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof WSOperationName && obj.toString().equals(toString());
	}

	@Override
	public int hashCode() {
		return Objects.hash(service, port, operation);
	}
}
