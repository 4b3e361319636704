package app.analysis.flow.subroutine;

import app.core.engine.analysis.flow.tree.Decision;
import app.core.engine.analysis.flow.tree.Edge;
import app.core.engine.analysis.flow.util.CacheKey;

import java.util.HashMap;
import java.util.Map;

/**
 * The results of one root's single-edge frames, by span; kept in the root's attachment.
 */
class ResultCache {
    final Map<CacheKey, CacheEntry> results = new HashMap<>();

    static class CacheEntry {
        final Edge edge;
        final Decision value;

        CacheEntry(Edge edge, Decision value) {
            this.edge = edge;
            this.value = value;
        }
    }
}
