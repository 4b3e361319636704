package app.core.engine.analysis.flow.tree;

/**
 * A leaf: plain content.
 */
public class Terminal extends Decision {
    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitTerminal(this);
    }
}
