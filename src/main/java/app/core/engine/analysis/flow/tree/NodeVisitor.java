package app.core.engine.analysis.flow.tree;

/**
 * Visits the nodes of a decision tree; each node calls the method of its own kind from
 * {@link Decision#accept(NodeVisitor)}.
 */
public interface NodeVisitor {
    void reset();

    /** Called by {@link Decision#SATISFIED}. */
    void visitSatisfied();

    /** Called by {@link Decision#UNKNOWN}. */
    void visitUnknown();

    void visitSequence(Sequence sequence);

    void visitCondition(Condition condition);

    void visitVariable(Variable variable);

    void visitWrapper(Wrapper wrapper);

    void visitLiteral(Literal literal);

    void visitEdge(Edge edge);

    void visitMarker(Marker marker);

    void visitBranch(Branch branch);

    void visitUnwrap(Unwrap unwrap);

    void visitNode(Node node);

    void visitState(ValidationState state);

    void visitTerminal(Terminal terminal);

    void visitLabel(Label label);
}
