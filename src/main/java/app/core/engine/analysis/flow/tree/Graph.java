package app.core.engine.analysis.flow.tree;

/**
 * Combines decisions into new ones. UNKNOWN is nothing: it drops out of a choice and empties
 * every other combination; SATISFIED drops out of a series.
 */
public class Graph {
    /** Either decision. */
    public Decision merge(Decision a, Decision b) {
        if (a == Decision.UNKNOWN || a == b) {
            return b;
        }
        if (b == Decision.UNKNOWN) {
            return a;
        }
        return new ValidationState(a, b);
    }

    /** Both decisions, in either order. */
    public Decision extend(Decision a, Decision b) {
        if (a == Decision.UNKNOWN || b == Decision.UNKNOWN) {
            return Decision.UNKNOWN;
        }
        if (a == Decision.SATISFIED) {
            return b;
        }
        if (b == Decision.SATISFIED) {
            return a;
        }
        return new Sequence(a, b);
    }

    /** The first decision, then the second. */
    public Decision append(Decision a, Decision b) {
        if (a == Decision.UNKNOWN || b == Decision.UNKNOWN) {
            return Decision.UNKNOWN;
        }
        if (a == Decision.SATISFIED) {
            return b;
        }
        if (b == Decision.SATISFIED) {
            return a;
        }
        return new Variable(a, b);
    }

    /** Both decisions at once. */
    public Decision join(Decision a, Decision b) {
        if (a == Decision.UNKNOWN || b == Decision.UNKNOWN) {
            return Decision.UNKNOWN;
        }
        if (a == b) {
            return a;
        }
        return new Branch(a, b);
    }

    /** The decision with free content around it. */
    public Decision closure(Decision d) {
        return d == Decision.UNKNOWN ? d : new Node(d);
    }

    /** The decision any number of times, none included. */
    public Decision wrap(Decision d) {
        return d == Decision.UNKNOWN ? Decision.SATISFIED : merge(new Label(d), Decision.SATISFIED);
    }
}
