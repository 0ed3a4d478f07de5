/*
 * Builds a ConnectionConfiguration for a web-service connection from values an IPropertySource
 * holds under fixed property ids. Values are read through getStringProperty or getBooleanProperty,
 * which accept either the ExString and ExBoolean wrappers or a plain String or Boolean. Any other
 * type falls back to null or the given default. applyTarget resolves the WSDL address against the
 * graph and sets it as the target, and the same address is then passed to parseProxySettings.
 */
package com.tordarel.gui.commercial.connection;

import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.primitive.ExBoolean;
import com.tordarel.gui.model.primitive.ExString;
import com.welvatec.tordarel.component.ws.ConnectionConfiguration;

import org.eclipse.ui.views.properties.IPropertySource;
import org.aldetec.util.file.FileURLParser;
import org.aldetec.util.file.FileUtils;

public class ConnectionConfigurationFactory {

	/**
	 * Property ids looked up on the property source; a property that is absent or of an unexpected
	 * type counts as unset.
	 */
	private static final String AUTH_REALM_PROPERTY = "authRealm";
	private static final String AUTH_DOMAIN_PROPERTY = "authDomain";
	private static final String AUTH_PASSWORD_PROPERTY = "authPassword";
	private static final String AUTH_USERNAME_PROPERTY = "authUsername";
	private static final String WSDL_URL_PROPERTY = "wsdlURL";
	private static final String DISABLE_SSL_CERT_VALIDATION_PROPERTY = "disableSSLCertValidation";

	/**
	 * Convenience form that always takes the WSDL address from the wsdlURL property.
	 */
	public static ConnectionConfiguration createConfiguration(IPropertySource propertySource, ETLGraph graph) {
		return createConfiguration(null, propertySource, graph);
	}

	/**
	 * A non-null wsdlURL argument takes precedence, and the wsdlURL property is read only when the
	 * argument is null.
	 */
	public static ConnectionConfiguration createConfiguration(String wsdlURL, IPropertySource propertySource, ETLGraph graph) {
		ConnectionConfiguration configuration = new ConnectionConfiguration();

		// no wsdlURL argument provided => read wsdlURL property
		if (wsdlURL == null) {
			wsdlURL = getStringProperty(propertySource, WSDL_URL_PROPERTY);
		}

		String username = getStringProperty(propertySource, AUTH_USERNAME_PROPERTY);
		String password = getStringProperty(propertySource, AUTH_PASSWORD_PROPERTY);
		String domain = getStringProperty(propertySource, AUTH_DOMAIN_PROPERTY);
		String realm = getStringProperty(propertySource, AUTH_REALM_PROPERTY);
		boolean disableCert = getBooleanProperty(propertySource, DISABLE_SSL_CERT_VALIDATION_PROPERTY, false);
		
		configuration.setContextURL(graph != null ? graph.getProjectURL() : null);
		applyTarget(configuration, wsdlURL, graph);
		// Each setter runs only for a value that was found, so an unset property leaves the new
		// configuration's own default in place. SSL validation is switched off only when the
		// property reads true.
		if (username != null) configuration.setAuthUserName(username);
		if (password != null) configuration.setAuthPassword(password);
		if (domain != null) configuration.setAuthDomain(domain);
		if (realm != null) configuration.setAuthRealm(realm);
		if (disableCert) configuration.setDisableSSLCertValidation(true);

		// Parse wsdlURL for proxy settings
		ConnectionConfiguration.parseProxySettings(wsdlURL, configuration);
		
		return configuration;
	}

	/**
	 * Resolves the reference through the graph's resolver, then reduces it with getOuterAddress
	 * unless it is an archive, before storing it as the target. A null target leaves the target
	 * unset.
	 */
	private static void applyTarget(ConnectionConfiguration configuration, String target, ETLGraph graph) {
		if (target != null) {
			target = graph.getRefResolver().resolveRef(target);
			if (!FileUtils.isArchive(target)) {
				target = FileURLParser.getOuterAddress(target);
			}
			configuration.setTarget(target);
		}
	}

	private static boolean getBooleanProperty(IPropertySource propertySource, String propertyId, boolean defaultValue) {
		Object value = propertySource.getPropertyValue(propertyId);
		if (value == null) {
			return defaultValue;
		}
		if (value instanceof ExBoolean) {
			return ((ExBoolean) value).getValue();
		}
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		return defaultValue;
	}

	private static String getStringProperty(IPropertySource propertySource, String propertyId) {
		Object value = propertySource.getPropertyValue(propertyId);
		if (value == null) {
			return null;
		}
		if (value instanceof ExString) {
			return ((ExString) value).getValue();
		}
		if (value instanceof String) {
			return (String) value;
		}
		return null;
	}

}
