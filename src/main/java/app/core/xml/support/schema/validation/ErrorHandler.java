package app.core.xml.support.schema.validation;

import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;

/**
 * Receives the warnings and errors of a schema validation and resolves the resources it needs.
 */
public interface ErrorHandler {
    void onWarning(Locator[] locators, String message);

    void onError(Locator[] locators, String message, Exception exception);

    LSResourceResolver getResourceResolver();

    InputSource resolveEntity(String publicId, String systemId);
}
