package app.xml.node;

/**
 * The target an {@link XmlSerializer} writes to.
 */
public interface XmlWriter {
}
