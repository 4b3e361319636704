package app.core.engine.analysis.flow.tree;

/**
 * Both parts, met in either order (built by {@link Graph#extend}).
 */
public class Sequence extends Decision {
    public final Decision first;
    public final Decision second;

    public Sequence(Decision first, Decision second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitSequence(this);
    }

    @Override
    public boolean isOptional() {
        return first.isOptional() && second.isOptional();
    }
}
