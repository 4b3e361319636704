/*
 * Checks that SchemaValidationException takes the system id, line and column from a SAX Locator,
 * and keeps both the message and the ValidationState given as context, returning that same state
 * object.
 */
package app.dependency.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.xml.sax.helpers.LocatorImpl;

public class SchemaValidationExceptionTest {
    @Test
    public void carriesPositionAndContext() {
        LocatorImpl at = new LocatorImpl();
        at.setSystemId("a.xsd");
        at.setLineNumber(3);
        at.setColumnNumber(7);
        ValidationState state = new ValidationState();
        SchemaValidationException e = new SchemaValidationException(at, "bad value", state);
        assertEquals("bad value", e.getMessage());
        assertEquals("a.xsd", e.getSystemId());
        assertEquals(3, e.getLineNumber());
        assertEquals(7, e.getColumnNumber());
        assertSame(state, e.getContext());
    }
}
