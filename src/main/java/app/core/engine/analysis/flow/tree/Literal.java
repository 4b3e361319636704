package app.core.engine.analysis.flow.tree;

/**
 * A leaf: a literal value.
 */
public class Literal extends Decision {
    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitLiteral(this);
    }
}
