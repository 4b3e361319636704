/*
 * Holds one XML element's name, text value, nesting level and parent link, and lets a node be
 * refilled in place through reset instead of building a new one.
 */
package app.xml.node;

final class XmlNode {

  protected String prefix;
  protected String tagName;
  protected String uri;
  protected String value;
  protected int level;
  protected int state;

  protected XmlNode parent;

  public XmlNode (XmlNode parent, int level, String tagName, String value) {
    this.parent = parent;
    this.level = level;
    this.tagName = tagName;
    this.value = value;
  }

  public void setParent (XmlNode parent) {
    this.parent = parent;
  }

  // Reuses this node for new content; prefix and uri are left untouched.
  public void reset (XmlNode parent, int level, String tagName, String value) {
    this.parent = parent;
    this.level = level;
    this.tagName = tagName;
    this.value = value;
    // Sets state back to 0, the value a newly constructed node starts with by default.
    this.state = 0;
  }

}
