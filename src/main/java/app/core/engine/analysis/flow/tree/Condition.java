package app.core.engine.analysis.flow.tree;

/**
 * A leaf: a type test on the content.
 */
public class Condition extends Decision {
    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitCondition(this);
    }
}
