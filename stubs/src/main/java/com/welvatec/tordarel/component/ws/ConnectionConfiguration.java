// Stands in for the engine's web-service connection configuration: where the WSDL is read from
// (target resolved against the context URL), the authentication values and a proxy given in the URL.
package com.welvatec.tordarel.component.ws;

import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Connection parameters of a web-service client.
 */
public class ConnectionConfiguration {

	/** A proxy written into the URL after its scheme: <code>http:(proxy://host:port)//server/path</code>. */
	private static final Pattern PROXY = Pattern.compile("\\(proxy://([^:)]+)(?::(\\d+))?\\)"); //$NON-NLS-1$

	private URL contextURL;
	private String target;
	private String authUserName;
	private String authPassword;
	private String authDomain;
	private String authRealm;
	private boolean disableSSLCertValidation;
	private Proxy proxy = Proxy.NO_PROXY;

	/**
	 * Reads a proxy written into the URL and sets it on the configuration; a URL without one leaves it unchanged.
	 */
	public static void parseProxySettings(String url, ConnectionConfiguration configuration) {
		Matcher matcher = url == null ? null : PROXY.matcher(url);
		if (matcher != null && matcher.find()) {
			int port = matcher.group(2) != null ? Integer.parseInt(matcher.group(2)) : 8080;
			configuration.proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(matcher.group(1), port));
		}
	}

	/**
	 * Returns the target as a URL, relative to the context URL.
	 */
	public URL getTargetURL() throws MalformedURLException {
		return contextURL != null ? new URL(contextURL, target) : new URL(target);
	}

	/** @return the proxy to connect through */
	public Proxy getProxy() {
		return proxy;
	}

	/** @param contextURL the URL relative targets are resolved against */
	public void setContextURL(URL contextURL) {
		this.contextURL = contextURL;
	}

	/** @param target the WSDL address */
	public void setTarget(String target) {
		this.target = target;
	}

	/** @return the WSDL address */
	public String getTarget() {
		return target;
	}

	/** @param authUserName user name for the service */
	public void setAuthUserName(String authUserName) {
		this.authUserName = authUserName;
	}

	/** @return user name for the service */
	public String getAuthUserName() {
		return authUserName;
	}

	/** @param authPassword password for the service */
	public void setAuthPassword(String authPassword) {
		this.authPassword = authPassword;
	}

	/** @return password for the service */
	public String getAuthPassword() {
		return authPassword;
	}

	/** @param authDomain authentication domain */
	public void setAuthDomain(String authDomain) {
		this.authDomain = authDomain;
	}

	/** @return authentication domain */
	public String getAuthDomain() {
		return authDomain;
	}

	/** @param authRealm authentication realm */
	public void setAuthRealm(String authRealm) {
		this.authRealm = authRealm;
	}

	/** @return authentication realm */
	public String getAuthRealm() {
		return authRealm;
	}

	/** @param disable true to accept any server certificate */
	public void setDisableSSLCertValidation(boolean disable) {
		this.disableSSLCertValidation = disable;
	}

	/** @return true when any server certificate is accepted */
	public boolean isDisableSSLCertValidation() {
		return disableSSLCertValidation;
	}
}
