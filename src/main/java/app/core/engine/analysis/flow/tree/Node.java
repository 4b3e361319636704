package app.core.engine.analysis.flow.tree;

/**
 * The part with free content around it (built by {@link Graph#closure}).
 */
public class Node extends Decision {
    public final Decision first;

    public Node(Decision first) {
        this.first = first;
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitNode(this);
    }

    @Override
    public boolean isOptional() {
        return first.isOptional();
    }
}
