/*
 * Tests MapResourceResolver and ResourceSession. MapResourceResolver serves schema documents from
 * a map keyed by namespace and passes warnings and errors on to an optional ErrorHandler.
 * ResourceSession calls its ResourceLoader when prepared. The first test wires the resolver into a
 * real JDK SchemaFactory, so the import is resolved by the resolver during schema compilation.
 */
package app.xml.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.core.xml.support.schema.validation.ErrorHandler;
import app.core.xml.support.schema.validation.SessionConfig;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import org.junit.Test;
import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;

public class MapResourceResolverTest {
    private static final String XS = "xmlns:xs='http://www.w3.org/2001/XMLSchema'";

    @Test
    public void schemaImportResolvedFromMap() throws Exception {
        String b = "<xs:schema " + XS + " targetNamespace='urn:b'><xs:element name='b' type='xs:int'/></xs:schema>";
        // The map key is the imported namespace, not a file name; ResourceEntry pairs a system id
        // with the schema text.
        MapResourceResolver resolver = new MapResourceResolver(null, "mem:/",
                Map.of("urn:b", new ResourceEntry("mem:/b.xsd", b)));
        SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        factory.setResourceResolver(resolver.getResourceResolver());
        // The import names only a namespace and no schemaLocation, so the factory has nowhere to
        // load b from except the resolver.
        String a = "<xs:schema " + XS + " xmlns:b='urn:b'><xs:import namespace='urn:b'/>"
                + "<xs:element name='a'><xs:complexType><xs:sequence><xs:element ref='b:b'/>"
                + "</xs:sequence></xs:complexType></xs:element></xs:schema>";
        // validate throws on an invalid document, so getting past this line means the element b:b
        // was found and 42 was accepted as xs:int.
        factory.newSchema(new StreamSource(new StringReader(a))).newValidator()
                .validate(new StreamSource(new StringReader("<a><b:b xmlns:b='urn:b'>42</b:b></a>")));
        // a namespace missing from the map is left to the parser
        assertNull(resolver.resolveResource(XMLConstants.W3C_XML_SCHEMA_NS_URI, "urn:c", null, "c.xsd", null));
    }

    @Test
    public void forwardsWarningsAndErrors() {
        List<String> got = new ArrayList<>();
        ErrorHandler delegate = new ErrorHandler() {
            @Override
            public void onWarning(Locator[] locators, String message) {
                got.add(message);
            }

            @Override
            public void onError(Locator[] locators, String message, Exception exception) {
                got.add(message + ": " + exception.getMessage());
            }

            @Override
            public LSResourceResolver getResourceResolver() {
                return null;
            }

            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return null;
            }
        };
        // Each call forwards to the delegate; the list records them in call order, with the
        // error's exception text appended.
        new MapResourceResolver(delegate, null, Map.of()).onWarning(null, "w");
        new MapResourceResolver(delegate, null, Map.of()).onError(null, "e", new Exception("x"));
        // With no delegate, the error is dropped without throwing, and it does not appear in the
        // list.
        new MapResourceResolver(null, null, Map.of()).onError(null, "dropped", null);
        assertEquals(List.of("w", "e: x"), got);
    }

    @Test
    public void sessionPreloadsResources() {
        List<String> calls = new ArrayList<>();
        ResourceSession session = new ResourceSession(new SessionConfig());
        // ResourceLoader is given as a lambda, so it has one abstract method, and prepare must
        // call it exactly once.
        session.resources = (ResourceLoader) () -> calls.add("preload");
        session.prepare();
        assertEquals(List.of("preload"), calls);
    }
}
