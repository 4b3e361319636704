package app.core.engine.analysis.flow.tree;

/**
 * A leaf: a marker in the content.
 */
public class Marker extends Decision {
    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitMarker(this);
    }
}
