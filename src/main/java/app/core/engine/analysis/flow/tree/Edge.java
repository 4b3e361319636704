package app.core.engine.analysis.flow.tree;

/**
 * A step into the content {@code first}, taken only where its guard accepts the span.
 */
public class Edge extends Decision {
    public final Decision first;
    private final Guard guard;

    public Edge(Guard guard, Decision first) {
        this.guard = guard;
        this.first = first;
    }

    public Guard guard() {
        return guard;
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitEdge(this);
    }

    public interface Guard {
        boolean accepts(int start, int end);
    }
}
