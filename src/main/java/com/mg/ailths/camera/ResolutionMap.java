/*
 * Groups resolutions under their reduced AspectRatio, each group in a TreeSet ordered by ascending
 * area. add finds a group by scanning the keys, and getClosestSet returns the exact group or the
 * one with the nearest float ratio.
 */
package com.mg.ailths.camera;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class ResolutionMap {

    private final androidx.collection.ArrayMap<AspectRatio, SortedSet<Resolution>> map = new androidx.collection.ArrayMap<>();

    Set<AspectRatio> getRatios() {
        return map.keySet();
    }

    public boolean add(Resolution resolution) {

        // A linear scan; matches respects orientation, so 9:16 and 16:9 form separate groups.
        // contains uses compareTo, so a size with the same area as a stored one counts as present
        // and returns false.
        for (AspectRatio ratio : map.keySet()) {
            if (ratio.matches(resolution)) {
                final SortedSet<Resolution> sizes = map.get(ratio);
                if (sizes.contains(resolution)) {
                    return false;
                } else {
                    sizes.add(resolution);
                    return true;
                }
            }
        }
        SortedSet<Resolution> resolutions = new TreeSet<>();
        resolutions.add(resolution);
        // No group matched, so the reduced ratio of this size becomes a new key.
        map.put(AspectRatio.of(resolution.getWidth(), resolution.getHeight()), resolutions);
        return true;
    }

    public void remove(AspectRatio ratio) {
        map.remove(ratio);
    }

    /**
     * An exact key wins. Otherwise the nearest ratio within a difference of 1 is chosen, and the
     * first key found wins a tie. For a 6:13 target (0.46), 9:16 (0.56) beats 3:4 (0.75). If no
     * key is that close, the lookup falls back to the target key itself.
     */
    SortedSet<Resolution> getClosestSet(AspectRatio aspectRatio) {
        AspectRatio closestAsp = aspectRatio;
        float delta = 1;
        if (map.get(aspectRatio) != null) return map.get(aspectRatio);
        for (AspectRatio asp : this.getRatios()) {
            if (Math.abs(aspectRatio.getRatio() - asp.getRatio()) < delta) {
                delta = Math.abs(aspectRatio.getRatio() - asp.getRatio());
                closestAsp = asp;
            }
        }
        return map.get(closestAsp);
    }

    boolean isEmpty() {
        return map.isEmpty();
    }

    void clear() {
        map.clear();
    }
}
