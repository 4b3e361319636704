/*
 * Declares a name check against a value and its colon form, and a write step that emits through an
 * XmlWriter.
 */
package app.xml.node;

import javax.xml.stream.XMLStreamException;

public interface XmlSerializer {

  public abstract boolean matchesName (String value, String colonValue);

  public abstract void write (XmlWriter writer) throws XMLStreamException;
}
