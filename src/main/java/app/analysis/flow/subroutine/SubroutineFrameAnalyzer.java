/*
 * Walks a decision tree as a visitor to find which edges a root decision reaches within a span,
 * producing two decisions for each node, a current value and a result value, built through the
 * Graph combiner. Each visit method leaves its outcome in the currentValue and resultValue fields,
 * which composite visits save, overwrite by visiting the next child, and then merge, join or
 * extend. Reached edges are recorded once each on a growable stack. A frame starts through
 * beginFrameMerge or lookupCachedResult, which reset or prefill that stack before newFrame visits
 * the root. Frames that reached exactly one edge are cached on the root decision for each span.
 */
package app.analysis.flow.subroutine;

import app.core.engine.analysis.flow.config.runtime.Options;
import app.core.engine.analysis.flow.tree.Branch;
import app.core.engine.analysis.flow.tree.Condition;
import app.core.engine.analysis.flow.tree.Decision;
import app.core.engine.analysis.flow.tree.Edge;
import app.core.engine.analysis.flow.tree.Graph;
import app.core.engine.analysis.flow.tree.Label;
import app.core.engine.analysis.flow.tree.Literal;
import app.core.engine.analysis.flow.tree.Marker;
import app.core.engine.analysis.flow.tree.Node;
import app.core.engine.analysis.flow.tree.NodeVisitor;
import app.core.engine.analysis.flow.tree.Sequence;
import app.core.engine.analysis.flow.tree.Unwrap;
import app.core.engine.analysis.flow.tree.Wrapper;
import app.core.engine.analysis.flow.tree.ValidationState;
import app.core.engine.analysis.flow.tree.Variable;
import app.core.engine.analysis.flow.tree.Terminal;
import app.core.engine.analysis.flow.util.CacheKey;
import app.core.engine.analysis.flow.util.Span;

public class SubroutineFrameAnalyzer implements NodeVisitor {
    /**
     * Supplies the operations that combine decisions and that edges evaluate against.
     */
    protected final Graph combiner;
    /**
     * Edges reached in the current frame; only the first stackSize slots are live, and the array
     * starts with room for four and doubles when full.
     */
    private Edge[] entries = new Edge[4];
    private int stackSize;
    /**
     * Outcome of the most recent visit; a composite visit must copy it before visiting another
     * child, because that visit overwrites it.
     */
    private Decision currentValue;
    private Decision resultValue;
    /**
     * Set when a branch is visited during the frame; newFrame clears it.
     */
    private boolean finished;
    private Span currentSpan;
    /**
     * When true, an edge whose guard rejects the span's start and end yields UNKNOWN and is not
     * pushed.
     */
    private boolean needsCheck;

    protected SubroutineFrameAnalyzer(Graph combiner) {
        this.combiner = combiner;
    }

    @Override
    public void reset() {
        currentValue = resultValue = Decision.UNKNOWN;
    }

    @Override
    public void visitSequence(Sequence sequence) {
        sequence.first.accept(this);
        Decision firstCurrent = currentValue;
        // An UNKNOWN first part hands the outcome to the second part, with the first part folded
        // into its result through extend.
        if (firstCurrent == Decision.UNKNOWN) {
            sequence.second.accept(this);
            resultValue = combiner.extend(resultValue, sequence.first);
            return;
        }
        Decision firstResult = resultValue;
        sequence.second.accept(this);
        Decision secondCurrent = currentValue;
        // When only the first part is known, its current value stands and the second part extends
        // its result; when both are known, their currents are merged, second before first.
        if (secondCurrent == Decision.UNKNOWN) {
            currentValue = firstCurrent;
            resultValue = combiner.extend(firstResult, sequence.second);
            return;
        }
        currentValue = combiner.merge(secondCurrent, firstCurrent);
        resultValue = combiner.extend(firstResult, sequence.second);
    }

    @Override
    public void visitCondition(Condition condition) {
        currentValue = resultValue = Decision.UNKNOWN;
    }

    @Override
    public void visitVariable(Variable variable) {
        variable.first.accept(this);
        // The second part is appended whether or not the first is optional; only an optional first
        // part also lets the second be visited as an alternative.
        resultValue = combiner.append(resultValue, variable.second);
        if (!variable.first.isOptional()) {
            return;
        }
        Decision firstCurrent = currentValue;
        Decision firstResult = resultValue;
        variable.second.accept(this);
        Decision secondCurrent = currentValue;
        // An UNKNOWN second part restores the first part's outcome, while an UNKNOWN first part
        // leaves the second part's outcome as it is.
        if (secondCurrent == Decision.UNKNOWN) {
            currentValue = firstCurrent;
            resultValue = firstResult;
            return;
        }
        if (firstCurrent == Decision.UNKNOWN) {
            return;
        }
        currentValue = combiner.merge(secondCurrent, firstCurrent);
        resultValue = combiner.merge(firstResult, resultValue);
    }

    @Override
    public void visitWrapper(Wrapper wrapper) {
        wrapper.first.accept(this);
    }

    @Override
    public void visitLiteral(Literal literal) {
        currentValue = resultValue = Decision.UNKNOWN;
    }

    @Override
    public void visitEdge(Edge edge) {
        if (needsCheck) {
            // A rejected edge is neither evaluated nor recorded.
            if (!edge.guard().accepts(currentSpan.start, currentSpan.end)) {
                currentValue = resultValue = Decision.UNKNOWN;
                return;
            }
        }

        // an edge already on the stack is not pushed again
        for (int idx = 0; idx < stackSize; idx++) {
            if (entries[idx] == edge) {
                // A repeated edge yields the same outcome as a new one; only the push is skipped,
                // so stackSize counts distinct edges.
                currentValue = edge.first.evaluate(combiner);
                resultValue = Decision.SATISFIED;
                return;
            }
        }
        // For example, a fifth edge copies the four live entries into a new array of eight.
        if (stackSize == entries.length) {
            var newStack = new Edge[entries.length * 2];
            System.arraycopy(entries, 0, newStack, 0, entries.length);
            entries = newStack;
        }
        entries[stackSize++] = edge;
        currentValue = edge.first.evaluate(combiner);
        resultValue = Decision.SATISFIED;
    }

    @Override
    public void visitMarker(Marker marker) {
        currentValue = resultValue = Decision.UNKNOWN;
    }

    @Override
    public void visitBranch(Branch branch) {
        finished = true;
        branch.first.accept(this);

        Decision firstCurrent = currentValue;
        Decision firstResult = resultValue;
        branch.second.accept(this);

        // Both alternatives are visited, and their current and result values are joined pairwise.
        currentValue = combiner.join(currentValue, firstCurrent);
        resultValue = combiner.join(resultValue, firstResult);
    }

    @Override
    public void visitUnwrap(Unwrap unwrap) {
        unwrap.first.accept(this);
    }

    @Override
    public void visitNode(Node node) {
        node.first.accept(this);
        resultValue = combiner.closure(resultValue);
    }

    @Override
    public void visitUnknown() {
        currentValue = resultValue = Decision.UNKNOWN;
    }

    @Override
    public void visitState(ValidationState state) {
        state.first.accept(this);
        var firstCurrent = currentValue;
        var firstResult = resultValue;
        state.second.accept(this);
        currentValue = combiner.merge(currentValue, firstCurrent);
        resultValue = combiner.merge(resultValue, firstResult);
    }

    @Override
    public void visitSatisfied() {
        currentValue = resultValue = Decision.UNKNOWN;
    }

    public final Edge[] getEntries() {
        return entries;
    }

    public final int getStackSize() {
        return stackSize;
    }

    public final boolean isFinished() {
        return finished;
    }

    @Override
    public void visitTerminal(Terminal terminal) {
        currentValue = resultValue = Decision.UNKNOWN;
    }

    @Override
    public void visitLabel(Label label) {
        label.first.accept(this);
        resultValue = combiner.append(resultValue, combiner.wrap(label.first));
    }

    public Result beginFrameMerge(Decision root, Span span, boolean checkGuards) {
        // Clearing every slot, not only the live ones, drops references to edges from earlier
        // frames; resetting stackSize alone already makes them dead.
        if (Options.clearEntries) {
            for (int i = 0; i < entries.length; i++)
                entries[i] = null;
        }
        stackSize = 0;
        return newFrame(root, span, checkGuards);
    }

    public Result lookupCachedResult(Decision root, Span span) {
        CacheKey key = null;
        // The cache is stored on the root decision's attachment and keyed by the span's start and
        // end.
        ResultCache rc = (ResultCache) root.attachment;
        if (rc != null) {
            key = new CacheKey(span.start, span.end);
            var e = rc.results.get(key);
            if (e != null) {
                // A hit restores the one-edge stack that was cached, re-evaluates the current
                // value from that edge and takes the result value from the cache.
                stackSize = 1;
                entries[0] = e.edge;
                return new Result(e.edge.first.evaluate(combiner), e.value);
            }
        }
        // A miss runs a full frame with guard checks on.
        var res = beginFrameMerge(root, span, true);
        // only a frame that reached exactly one edge is cached on the decision
        if (stackSize == 1) {
            rc = (ResultCache) root.attachment;
            if (rc == null) {
                rc = new ResultCache();
                root.attachment = rc;
            }
            // The key is built here only when no cache existed during the lookup.
            if (key == null) {
                key = new CacheKey(span.start, span.end);
            }
            rc.results.put(key, new ResultCache.CacheEntry(entries[0], res.resultValue));
        }
        return res;
    }

    public final Result newFrame(Decision root, Span span, boolean checkGuards) {
        finished = false;
        currentSpan = span;
        needsCheck = checkGuards;
        root.accept(this);
        // With zero or several distinct edges reached, the result value becomes null, which also
        // keeps such frames out of the cache.
        if (stackSize != 1) {
            resultValue = null;
        }
        return new Result(currentValue, resultValue);
    }

    /**
     * Pair of decisions a frame returns; a null resultValue means the frame did not reach exactly
     * one edge.
     */
    public static class Result {
        public final Decision currentValue;
        public final Decision resultValue;

        public Result(Decision currentValue, Decision resultValue) {
            this.currentValue = currentValue;
            this.resultValue = resultValue;
        }
    }
}
