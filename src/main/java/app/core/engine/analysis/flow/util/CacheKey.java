package app.core.engine.analysis.flow.util;

/**
 * A map key for the results of one span.
 */
public final class CacheKey {
    private final int start;
    private final int end;

    public CacheKey(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CacheKey && ((CacheKey) o).start == start && ((CacheKey) o).end == end;
    }

    @Override
    public int hashCode() {
        return 31 * start + end;
    }
}
