// Stands in for the engine's WSDL analyser: reads a WSDL with wsdl4j and its types with XmlSchema,
// and answers the qualified names of an operation's request, response, faults and SOAP headers.
package com.welvatec.tordarel.component.ws;

import com.welvatec.tordarel.component.ws.exception.WSDLAnalyzeException;
import com.welvatec.tordarel.component.ws.proxy.WSOperationName;

import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Import;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.extensions.soap.SOAPHeaderFault;
import javax.wsdl.extensions.soap12.SOAP12Header;
import javax.wsdl.extensions.soap12.SOAP12HeaderFault;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.ws.commons.schema.XmlSchema;
import org.apache.ws.commons.schema.XmlSchemaCollection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The services, operations and schema types of one WSDL.
 */
public class WSDLAnalyzer {

	private static final int TIMEOUT_MS = 30000;

	private final Definition definition;
	private List<XmlSchema> schemas;

	/**
	 * Reads the WSDL at the configuration's target, with its authentication and proxy.
	 * @throws WSDLAnalyzeException when it can't be read
	 */
	public WSDLAnalyzer(ConnectionConfiguration configuration) throws WSDLAnalyzeException {
		definition = read(configuration);
	}

	/**
	 * Reads the WSDL at the URL.
	 * @throws WSDLAnalyzeException when it can't be read
	 */
	public WSDLAnalyzer(URL url) throws WSDLAnalyzeException {
		ConnectionConfiguration configuration = new ConnectionConfiguration();
		configuration.setTarget(url.toString());
		definition = read(configuration);
	}

	private static Definition read(ConnectionConfiguration configuration) throws WSDLAnalyzeException {
		String address = configuration.getTarget();
		try {
			URL url = configuration.getTargetURL();
			address = url.toString();
			URLConnection connection = configuration.getProxy() == Proxy.NO_PROXY ? url.openConnection() : url.openConnection(configuration.getProxy());
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			if (configuration.getAuthUserName() != null) {
				String credentials = configuration.getAuthUserName() + ":" + (configuration.getAuthPassword() != null ? configuration.getAuthPassword() : ""); //$NON-NLS-1$ //$NON-NLS-2$
				connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8))); //$NON-NLS-1$ //$NON-NLS-2$
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document document;
			try (InputStream in = connection.getInputStream()) {
				document = factory.newDocumentBuilder().parse(in, address);
			}
			WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
			reader.setFeature("javax.wsdl.verbose", false); //$NON-NLS-1$
			return reader.readWSDL(address, document);
		} catch (Exception e) {
			throw new WSDLAnalyzeException("Failed to read WSDL from " + address + ": " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** @return the read WSDL */
	public Definition getWsdlDefinition() {
		return definition;
	}

	/** @return names of all services, imported ones included */
	@SuppressWarnings("unchecked")
	public List<QName> getServicesQNames() {
		return new ArrayList<QName>(definition.getAllServices().keySet());
	}

	/**
	 * @return the element of the operation's request
	 * @throws WSDLAnalyzeException for an unknown operation or one that is not document style
	 */
	public QName getOperationRequestQName(WSOperationName name) throws WSDLAnalyzeException {
		Input input = findOperation(name).getOperation().getInput();
		return elementOf(input != null ? input.getMessage() : null, name);
	}

	/**
	 * @return the element of the operation's response, null for an operation without one
	 * @throws WSDLAnalyzeException for an unknown operation or one that is not document style
	 */
	public QName getOperationResponseQName(WSOperationName name) throws WSDLAnalyzeException {
		Output output = findOperation(name).getOperation().getOutput();
		return elementOf(output != null ? output.getMessage() : null, name);
	}

	/**
	 * @return the elements of the operation's faults, null for an operation without faults
	 * @throws WSDLAnalyzeException for an unknown operation or one that is not document style
	 */
	public List<QName> getOperationFaultQName(WSOperationName name) throws WSDLAnalyzeException {
		Collection<?> faults = findOperation(name).getOperation().getFaults().values();
		if (faults.isEmpty()) {
			return null;
		}
		List<QName> result = new ArrayList<QName>();
		for (Object fault : faults) {
			result.add(elementOf(((Fault) fault).getMessage(), name));
		}
		return result;
	}

	/** @return the elements of the request's SOAP headers */
	public List<QName> getInputHeaderQNames(WSOperationName name) throws WSDLAnalyzeException {
		BindingOperation operation = findOperation(name);
		return headers(operation.getBindingInput() != null ? operation.getBindingInput().getExtensibilityElements() : null, false);
	}

	/** @return the elements of the response's SOAP headers */
	public List<QName> getOutputHeaderQNames(WSOperationName name) throws WSDLAnalyzeException {
		BindingOperation operation = findOperation(name);
		return headers(operation.getBindingOutput() != null ? operation.getBindingOutput().getExtensibilityElements() : null, false);
	}

	/** @return the elements of the SOAP header faults of the response */
	public List<QName> getFaultHeaderQNames(WSOperationName name) throws WSDLAnalyzeException {
		BindingOperation operation = findOperation(name);
		return headers(operation.getBindingOutput() != null ? operation.getBindingOutput().getExtensibilityElements() : null, true);
	}

	/**
	 * @return the schemas of the WSDL's types, imported WSDLs included
	 * @throws WSDLAnalyzeException when a schema can't be read
	 */
	public synchronized List<XmlSchema> getTypesXMLSchemas() throws WSDLAnalyzeException {
		if (schemas == null) {
			XmlSchemaCollection collection = new XmlSchemaCollection();
			List<XmlSchema> result = new ArrayList<XmlSchema>();
			try {
				readSchemas(definition, collection, result, new ArrayList<Definition>());
			} catch (RuntimeException e) {
				throw new WSDLAnalyzeException("Failed to read the WSDL types: " + e.getMessage(), e); //$NON-NLS-1$
			}
			schemas = result;
		}
		return schemas;
	}

	@SuppressWarnings("unchecked")
	private static void readSchemas(Definition def, XmlSchemaCollection collection, List<XmlSchema> result, List<Definition> done) {
		if (done.contains(def)) {
			return;
		}
		done.add(def);
		if (def.getTypes() != null) {
			for (Object extension : def.getTypes().getExtensibilityElements()) {
				if (extension instanceof Schema) {
					// an inline schema may use prefixes declared on the WSDL's root only
					Element element = (Element) ((Schema) extension).getElement().cloneNode(true);
					for (Map.Entry<String, String> ns : ((Map<String, String>) def.getNamespaces()).entrySet()) {
						String attribute = ns.getKey().isEmpty() ? "xmlns" : "xmlns:" + ns.getKey(); //$NON-NLS-1$ //$NON-NLS-2$
						if (!element.hasAttribute(attribute)) {
							element.setAttributeNS("http://www.w3.org/2000/xmlns/", attribute, ns.getValue()); //$NON-NLS-1$
						}
					}
					result.add(collection.read(element, def.getDocumentBaseURI()));
				}
			}
		}
		for (Object imports : def.getImports().values()) {
			for (Object imported : (List<Object>) imports) {
				if (((Import) imported).getDefinition() != null) {
					readSchemas(((Import) imported).getDefinition(), collection, result, done);
				}
			}
		}
	}

	private BindingOperation findOperation(WSOperationName name) throws WSDLAnalyzeException {
		Service service = (Service) definition.getAllServices().get(name.getService());
		Port port = service != null ? service.getPort(name.getPort()) : null;
		BindingOperation operation = port != null && port.getBinding() != null
				? port.getBinding().getBindingOperation(name.getOperation(), null, null) : null;
		if (operation == null || operation.getOperation() == null) {
			throw new WSDLAnalyzeException("Operation " + name + " not found in the WSDL", null); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return operation;
	}

	private static QName elementOf(Message message, WSOperationName name) throws WSDLAnalyzeException {
		if (message == null || message.getParts().isEmpty()) {
			return null;
		}
		Part part = (Part) message.getOrderedParts(null).get(0);
		if (part.getElementName() == null) {
			throw new WSDLAnalyzeException("Operation " + name + " does not support document style", null); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return part.getElementName();
	}

	private List<QName> headers(List<?> extensions, boolean faults) {
		List<QName> result = new ArrayList<QName>();
		for (Object extension : extensions != null ? extensions : new ArrayList<Object>()) {
			if (extension instanceof SOAPHeader && !faults) {
				addPart(result, ((SOAPHeader) extension).getMessage(), ((SOAPHeader) extension).getPart());
			} else if (extension instanceof SOAP12Header && !faults) {
				addPart(result, ((SOAP12Header) extension).getMessage(), ((SOAP12Header) extension).getPart());
			} else if (extension instanceof SOAPHeader) {
				for (Object fault : ((SOAPHeader) extension).getSOAPHeaderFaults()) {
					addPart(result, ((SOAPHeaderFault) fault).getMessage(), ((SOAPHeaderFault) fault).getPart());
				}
			} else if (extension instanceof SOAP12Header) {
				for (Object fault : ((SOAP12Header) extension).getSOAP12HeaderFaults()) {
					addPart(result, ((SOAP12HeaderFault) fault).getMessage(), ((SOAP12HeaderFault) fault).getPart());
				}
			}
		}
		return result;
	}

	private void addPart(List<QName> result, QName messageName, String partName) {
		Message message = definition.getMessage(messageName);
		Part part = message != null ? message.getPart(partName) : null;
		if (part != null && part.getElementName() != null) {
			result.add(part.getElementName());
		}
	}
}
