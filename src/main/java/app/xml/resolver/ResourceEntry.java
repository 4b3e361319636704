package app.xml.resolver;

/**
 * A schema resource held in memory: its system id and its text.
 */
public class ResourceEntry {
    private final String systemId;
    private final String content;

    public ResourceEntry(String systemId, String content) {
        this.systemId = systemId;
        this.content = content;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getContent() {
        return content;
    }
}
