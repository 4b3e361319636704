/*
 * Tests a frame analyzer that walks a tree of Decision nodes (edges, sequences, variables,
 * validation states) against a Span. Each walk returns a Result with a current value and a result
 * value, and leaves the edges it visited on a stack that getStackSize and getEntries expose. The
 * fixtures share two edges. Edge a has a guard that counts its calls and passes only when the
 * span's start is below its end. Edge b's guard always passes. Their targets x and y are distinct
 * literals. The guard counter lets the cache test tell a hit from a fresh walk.
 */
package app.analysis.flow.subroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.core.engine.analysis.flow.tree.Condition;
import app.core.engine.analysis.flow.tree.Decision;
import app.core.engine.analysis.flow.tree.Edge;
import app.core.engine.analysis.flow.tree.Graph;
import app.core.engine.analysis.flow.tree.Literal;
import app.core.engine.analysis.flow.tree.Marker;
import app.core.engine.analysis.flow.tree.Sequence;
import app.core.engine.analysis.flow.tree.Terminal;
import app.core.engine.analysis.flow.tree.ValidationState;
import app.core.engine.analysis.flow.tree.Variable;
import app.core.engine.analysis.flow.util.Span;
import org.junit.Test;

public class SubroutineFrameAnalyzerTest {
    private final SubroutineFrameAnalyzer analyzer = new SubroutineFrameAnalyzer(new Graph());
    /**
     * Counts how many times a's guard has run; cachedResult reads it to tell a cached answer,
     * which skips the guard, from a new walk.
     */
    private final int[] guardCalls = new int[1];
    private final Decision x = new Literal();
    private final Decision y = new Literal();
    /**
     * The increment comes first and is always above zero, so every call is counted and the outcome
     * rests only on s < e: Span(1, 2) passes, Span(2, 1) fails.
     */
    private final Edge a = new Edge((s, e) -> ++guardCalls[0] > 0 && s < e, x);
    private final Edge b = new Edge((s, e) -> true, y);

    @Test
    public void analysesFrame() {
        // Variable(a, b) inside a ValidationState: a's target x becomes the current value, b the
        // result value, and a is the single stack entry.
        Decision root = new ValidationState(new Variable(a, b), new Terminal());
        SubroutineFrameAnalyzer.Result r = analyzer.beginFrameMerge(root, new Span(1, 2), true);
        assertSame(x, r.currentValue);
        assertSame(b, r.resultValue);
        assertEquals(1, analyzer.getStackSize());
        assertSame(a, analyzer.getEntries()[0]);
    }

    @Test
    public void unknownFirstPart() {
        Marker m = new Marker();
        SubroutineFrameAnalyzer.Result r = analyzer.beginFrameMerge(new Sequence(m, a), new Span(1, 2), true);
        assertSame(x, r.currentValue);
        assertSame(m, r.resultValue);
        // SATISFIED as the first part does not stop the walk: a still sets x, and SATISFIED itself
        // is kept as the result value.
        r = analyzer.beginFrameMerge(new Variable(Decision.SATISFIED, a), new Span(1, 2), true);
        assertSame(x, r.currentValue);
        assertSame(Decision.SATISFIED, r.resultValue);
        // a first part that is not optional hides the second
        r = analyzer.beginFrameMerge(new Variable(new Condition(), a), new Span(1, 2), true);
        assertSame(Decision.UNKNOWN, r.currentValue);
        assertNull(r.resultValue);
        assertEquals(0, analyzer.getStackSize());
    }

    @Test
    public void edges() {
        // Two copies of a in a Sequence still leave a single stack entry.
        SubroutineFrameAnalyzer.Result r = analyzer.beginFrameMerge(new Sequence(a, a), new Span(1, 2), true);
        assertEquals(1, analyzer.getStackSize());
        assertSame(x, r.currentValue);
        assertSame(a, r.resultValue);
        // the guard rejects the span only when checks are on
        r = analyzer.beginFrameMerge(a, new Span(2, 1), true);
        assertSame(Decision.UNKNOWN, r.currentValue);
        assertEquals(0, analyzer.getStackSize());
        r = analyzer.beginFrameMerge(a, new Span(2, 1), false);
        assertSame(Decision.SATISFIED, r.resultValue);
        // more edges than slots: the stack grows, and the result value is void
        Decision root = b;
        for (int i = 0; i < 4; i++) {
            root = new ValidationState(new Edge((s, e) -> true, y), root);
        }
        r = analyzer.beginFrameMerge(root, new Span(1, 2), true);
        // Five edges in all: the four wrappers plus b at the bottom.
        assertEquals(5, analyzer.getStackSize());
        assertSame(y, r.currentValue);
        assertNull(r.resultValue);
    }

    @Test
    public void cachedResult() {
        Decision root = new Variable(a, b);
        assertSame(b, analyzer.lookupCachedResult(root, new Span(1, 2)).resultValue);
        assertEquals(1, guardCalls[0]);
        // Checks are off for this walk, so a's guard does not run here; the counter staying at 1
        // through the next lookup shows that lookup came from the cache.
        analyzer.beginFrameMerge(new Sequence(b, a), new Span(1, 2), false);
        SubroutineFrameAnalyzer.Result r = analyzer.lookupCachedResult(root, new Span(1, 2));
        assertEquals(1, guardCalls[0]);
        assertSame(x, r.currentValue);
        assertSame(b, r.resultValue);
        assertEquals(1, analyzer.getStackSize());
        assertSame(a, analyzer.getEntries()[0]);
        // another span is a miss; a frame of two edges is not cached
        analyzer.lookupCachedResult(root, new Span(3, 4));
        assertEquals(2, guardCalls[0]);
        Decision two = new Sequence(a, b);
        assertNull(analyzer.lookupCachedResult(two, new Span(1, 2)).resultValue);
        // A frame that is not cached leaves the node's attachment null.
        assertNull(two.attachment);
    }
}
