package app.core.engine.analysis.flow.tree;

/**
 * Both parts at once (built by {@link Graph#join}).
 */
public class Branch extends Decision {
    public final Decision first;
    public final Decision second;

    public Branch(Decision first, Decision second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitBranch(this);
    }

    @Override
    public boolean isOptional() {
        return first.isOptional() && second.isOptional();
    }
}
