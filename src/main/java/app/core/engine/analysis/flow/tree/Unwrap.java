package app.core.engine.analysis.flow.tree;

/**
 * Stands for the decision it wraps.
 */
public class Unwrap extends Decision {
    public final Decision first;

    public Unwrap(Decision first) {
        this.first = first;
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitUnwrap(this);
    }

    @Override
    public boolean isOptional() {
        return first.isOptional();
    }

    @Override
    public Decision evaluate(Graph graph) {
        return first.evaluate(graph);
    }
}
