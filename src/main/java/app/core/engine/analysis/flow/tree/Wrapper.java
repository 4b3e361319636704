package app.core.engine.analysis.flow.tree;

/**
 * Stands for the decision it wraps.
 */
public class Wrapper extends Decision {
    public final Decision first;

    public Wrapper(Decision first) {
        this.first = first;
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitWrapper(this);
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
