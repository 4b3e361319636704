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

/**
 * Walks a decision tree depth-first and tracks a current and a result Decision. Each edge reached
 * is recorded on a stack, and each edge appears only once.
 */
public class SubroutineFrameAnalyzer implements NodeVisitor {
    protected final Graph combiner;
    private Edge[] entries = new Edge[4];
    private int stackSize;
    private Decision currentValue;
    private Decision resultValue;
    private boolean finished;
    private Span currentKey;
    private boolean needsCheck;

    protected SubroutineFrameAnalyzer(Graph combiner) {
        this.combiner = combiner;
    }

    @Override
    public void reset() {
        currentValue = resultValue = Decision.UNKNOWN;
    }

    @Override
    public void visitJumpInsn(Sequence insn) {
        insn.first.accept(this);
        Decision firstCurrent = currentValue;
        // An UNKNOWN first part adds nothing to the current value. Only the second part's walk
        // counts, extended by the first.
        if (firstCurrent == Decision.UNKNOWN) {
            insn.second.accept(this);
            resultValue = combiner.extend(resultValue, insn.first);
            return;
        }
        Decision firstResult = resultValue;
        insn.second.accept(this);
        Decision secondCurrent = currentValue;
        if (secondCurrent == Decision.UNKNOWN) {
            // The second part is UNKNOWN, so the first part's current value is kept.
            currentValue = firstCurrent;
            resultValue = combiner.extend(firstResult, insn.second);
            return;
        }
        currentValue = combiner.merge(secondCurrent, firstCurrent);
        resultValue = combiner.extend(firstResult, insn.second);
    }

    @Override
    public void visitTypeInsn(Condition insn) {
        currentValue = resultValue = Decision.UNKNOWN;
    }

    @Override
    public void visitVarInsn(Variable insn) {
        insn.first.accept(this);
        resultValue = combiner.append(resultValue, insn.second);
        // When the first part is not optional, the second part is never visited and its result is
        // appended directly.
        if (!insn.first.isOptional()) {
            return;
        }
        Decision firstCurrent = currentValue;
        Decision firstResult = resultValue;
        insn.second.accept(this);
        Decision secondCurrent = currentValue;
        if (secondCurrent == Decision.UNKNOWN) {
            currentValue = firstCurrent;
            resultValue = firstResult;
            return;
        }
        // The first part is UNKNOWN, so the second part's values stand unchanged.
        if (firstCurrent == Decision.UNKNOWN) {
            return;
        }
        currentValue = combiner.merge(secondCurrent, firstCurrent);
        resultValue = combiner.merge(firstResult, resultValue);
    }

    @Override
    public void visitWrapper(Wrapper insn) {
        insn.first.accept(this);
    }

    @Override
    public void visitIincInsn(Literal x) {
        currentValue = resultValue = Decision.UNKNOWN;
    }

    @Override
    public void visitEdge(Edge jm) {
        // With checks on, an edge whose guard rejects the current span gives UNKNOWN and is never
        // pushed.
        if (needsCheck) {
            var checker = jm.guard();
            var key = currentKey;
            if (!checker.accepts(key.start, key.end)) {
                currentValue = resultValue = Decision.UNKNOWN;
                return;
            }
        }

        // an edge already on the stack is not pushed again
        for (int idx = 0; idx < stackSize; idx++) {
            if (entries[idx] == jm) {
                currentValue = jm.first.evaluate(combiner);
                resultValue = Decision.SATISFIED;
                return;
            }
        }
        // The stack doubles when full: 4, then 8, then 16 slots.
        if (stackSize == entries.length) {
            var newStack = new Edge[entries.length * 2];
            System.arraycopy(entries, 0, newStack, 0, entries.length);
            entries = newStack;
        }
        entries[stackSize++] = jm;
        currentValue = jm.first.evaluate(combiner);
        resultValue = Decision.SATISFIED;
    }

    @Override
    public void visitMarker(Marker x) {
        currentValue = resultValue = Decision.UNKNOWN;
    }

    @Override
    public void visitBranch(Branch x) {
        // This stays true for the rest of the frame. Only newFrame clears it.
        finished = true;
        x.first.accept(this);

        // These are saved because visiting the second part overwrites both fields.
        Decision firstCurrent = currentValue;
        Decision firstResult = resultValue;
        x.second.accept(this);

        currentValue = combiner.join(currentValue, firstCurrent);
        resultValue = combiner.join(resultValue, firstResult);
    }

    @Override
    public void visitInsn(Unwrap insn) {
        insn.first.accept(this);
    }

    @Override
    public void visitNode(Node node) {
        node.first.accept(this);
        resultValue = combiner.closure(resultValue);
    }

    @Override
    public void visitEnd() {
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
    public void resetValues() {
        currentValue = resultValue = Decision.UNKNOWN;
    }

    /**
     * This is the live array, not a copy. Only the first getStackSize slots belong to the last
     * frame.
     */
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
    public void visitTerminal(Terminal x) {
        currentValue = resultValue = Decision.UNKNOWN;
    }

    @Override
    public void visitLabel(Label lbl) {
        lbl.first.accept(this);
        resultValue = combiner.append(resultValue, combiner.wrap(lbl.first));
    }

    public Result beginFrameMerge(Decision root, Span lbl, boolean needx) {
        if (Options.clearEntries) {
            for (int i = 0; i < entries.length; i++)
                entries[i] = null;
        }
        // Only stackSize is reset per frame. Without Options.clearEntries, slots past stackSize
        // keep edges from earlier frames.
        stackSize = 0;
        var result = newFrame(root, lbl, needx);
        return result;
    }

    public Result lookupCachedResult(Decision root, Span lbl) {
        CacheKey key = null;
        ResultCache rc = (ResultCache) root.attachment;
        if (rc != null) {
            key = new CacheKey(lbl.start, lbl.end);
            var e = rc.results.get(key);
            if (e != null) {
                // A cache hit restores a one-edge stack, so getEntries and getStackSize report the
                // cached edge as a real walk would. The current value is evaluated again each
                // time; only the result value is cached.
                stackSize = 1;
                entries[0] = e.edge;
                return new Result(e.edge.first.evaluate(combiner), e.value);
            }
        }
        var res = beginFrameMerge(root, lbl, true);
        // only a frame that reached exactly one edge is cached on the decision
        if (stackSize == 1) {
            rc = (ResultCache) root.attachment;
            if (rc == null) {
                rc = new ResultCache();
                root.attachment = rc;
            }
            if (key == null) {
                key = new CacheKey(lbl.start, lbl.end);
            }
            rc.results.put(key, new ResultCache.CacheEntry(entries[0], res.resultValue));
        }
        return res;
    }

    public final Result newFrame(Decision root, Span lbl, boolean needx) {
        finished = false;
        currentKey = lbl;
        needsCheck = needx;
        root.accept(this);
        // A frame that reached zero edges or more than one returns a null result value. Only the
        // current value still says something in that case.
        if (stackSize != 1) {
            resultValue = null;
        }
        return new Result(currentValue, resultValue);
    }

    public static class Result {
        public final Decision currentValue;
        public final Decision resultValue;

        public Result(Decision v1, Decision v2) {
            currentValue = v1;
            resultValue = v2;
        }
    }
}
