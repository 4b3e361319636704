package app.core.engine.analysis.flow.tree;

/**
 * Either part (built by {@link Graph#merge}).
 */
public class ValidationState extends Decision {
    public final Decision first;
    public final Decision second;

    public ValidationState(Decision first, Decision second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitState(this);
    }

    @Override
    public boolean isOptional() {
        return first.isOptional() || second.isOptional();
    }
}
