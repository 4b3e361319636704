package app.core.engine.analysis.flow.tree;

/**
 * The part, one or more times.
 */
public class Label extends Decision {
    public final Decision first;

    public Label(Decision first) {
        this.first = first;
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitLabel(this);
    }

    @Override
    public boolean isOptional() {
        return first.isOptional();
    }
}
