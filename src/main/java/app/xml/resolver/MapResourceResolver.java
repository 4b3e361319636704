/*
 * Resolves schema resources from an in-memory map keyed by namespace URI, and passes validation
 * warnings and errors on to an optional delegate. The object is both error handler and resource
 * resolver, because getResourceResolver returns itself.
 */
package app.xml.resolver;

import java.util.Map;

import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;

import app.core.xml.support.schema.validation.ErrorHandler;

public class MapResourceResolver implements ErrorHandler, LSResourceResolver {
	private ErrorHandler delegate;
	private String baseUri;
	private Map<String, ResourceEntry> resources;

	public MapResourceResolver(ErrorHandler delegate, String baseUri, Map<String, ResourceEntry> resources) {
		this.delegate = delegate;
		this.baseUri = baseUri;
		this.resources = resources;
	}

	@Override
	public void onWarning(Locator[] locators, String message) {
		// With a null delegate, warnings are dropped without notice.
		if (delegate != null) {
			delegate.onWarning(locators, message);
		}
	}

	@Override
	public LSResourceResolver getResourceResolver() {
		return this;
	}


	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return null;
	}

	// Looks up the resource by its namespace URI in the supplied map.
	@Override
	public LSInput resolveResource(String type, String namespaceURI, String publicId, String systemId, String baseURI) {
		// Only the namespace URI is the lookup key, so two schemas that share a namespace cannot
		// both be mapped.
		ResourceEntry entry = resources.get(namespaceURI);
		if (entry != null)
			return new ResourceInput(baseUri, entry.getSystemId(), entry.getContent());
		return null;
	}


	@Override
	public void onError(Locator[] locators, String message, Exception exception) {
		// With a null delegate, errors are dropped too.
		if (delegate != null) {
			delegate.onError(locators, message, exception);
		}
	}
}
