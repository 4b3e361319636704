/*
 * A SAX parse error that also carries the validation state that was in effect when it was raised.
 */
package app.dependency.graph;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

public class SchemaValidationException extends SAXParseException {

	private ValidationState context;

	public SchemaValidationException(Locator l, String message, ValidationState context) {
		// SAXParseException takes its position details from the locator.
		super(message, l);
		this.context = context;
	}
	
	public ValidationState getContext() {
		return context;
	}

}
