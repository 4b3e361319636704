package app.core.engine.analysis.flow.tree;

/**
 * The first part, then the second (built by {@link Graph#append}).
 */
public class Variable extends Decision {
    public final Decision first;
    public final Decision second;

    public Variable(Decision first, Decision second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitVariable(this);
    }

    @Override
    public boolean isOptional() {
        return first.isOptional() && second.isOptional();
    }
}
