package app.core.engine.analysis.flow.util;

/**
 * The stretch a frame is analysed for.
 */
public class Span {
    public final int start;
    public final int end;

    public Span(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
