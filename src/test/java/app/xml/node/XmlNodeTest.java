/*
 * Checks that reset() reuses an XmlNode for another element. It replaces parent, level, tag name
 * and value and returns state to 0, while the namespace prefix and URI from the earlier use stay
 * as they were.
 */
package app.xml.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class XmlNodeTest {
    @Test
    public void resetReusesNodeKeepingPrefixAndUri() {
        XmlNode root = new XmlNode(null, 0, "root", null);
        XmlNode node = new XmlNode(null, 3, "a", "x");
        node.prefix = "p";
        node.uri = "urn:p";
        node.state = 2;
        node.reset(root, 1, "b", "y");
        assertSame(root, node.parent);
        assertEquals(1, node.level);
        assertEquals("b", node.tagName);
        assertEquals("y", node.value);
        assertEquals(0, node.state);
        assertEquals("p", node.prefix);
        assertEquals("urn:p", node.uri);
    }
}
