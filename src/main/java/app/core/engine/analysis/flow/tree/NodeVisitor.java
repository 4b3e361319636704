package app.core.engine.analysis.flow.tree;

/**
 * Visits the nodes of a decision tree; each node calls the method of its own kind from
 * {@link Decision#accept(NodeVisitor)}.
 */
public interface NodeVisitor {
    void reset();

    /** Called by {@link Decision#SATISFIED}. */
    void resetValues();

    /** Called by {@link Decision#UNKNOWN}. */
    void visitEnd();

    void visitJumpInsn(Sequence insn);

    void visitTypeInsn(Condition insn);

    void visitVarInsn(Variable insn);

    void visitWrapper(Wrapper insn);

    void visitIincInsn(Literal insn);

    void visitEdge(Edge edge);

    void visitMarker(Marker marker);

    void visitBranch(Branch branch);

    void visitInsn(Unwrap insn);

    void visitNode(Node node);

    void visitState(ValidationState state);

    void visitTerminal(Terminal terminal);

    void visitLabel(Label label);
}
