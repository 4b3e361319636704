package app.core.engine.analysis.flow.tree;

/**
 * A node of a decision tree. The tree's values are decisions too: UNKNOWN is the decision that
 * nothing satisfies, SATISFIED the one that is met with nothing more to do.
 */
public abstract class Decision {
    public static final Decision UNKNOWN = new Decision() {
        @Override
        public void accept(NodeVisitor visitor) {
            visitor.visitUnknown();
        }
    };

    public static final Decision SATISFIED = new Decision() {
        @Override
        public void accept(NodeVisitor visitor) {
            visitor.visitSatisfied();
        }

        @Override
        public boolean isOptional() {
            return true;
        }
    };

    /** Free for the walkers, e.g. a cache of results for this node. */
    public Object attachment;

    public abstract void accept(NodeVisitor visitor);

    /** True when this decision is met with nothing at all. */
    public boolean isOptional() {
        return false;
    }

    /** The decision this node stands for; wrappers give the decision they wrap. */
    public Decision evaluate(Graph graph) {
        return this;
    }
}
