/*
 * Maps the emoji list reply, in which each ListDTO pairs a picture address (gif) with the tab type
 * it belongs to.
 */
package com.mg.ailths.network.bean;

import java.util.List;
import java.util.Objects;

/**
 * Reply of the emoji list: one entry per picture, with the tab type it belongs to.
 */
public class EmojiInfo {
    private List<ListDTO> emoji;

    public List<ListDTO> getEmoji() {
        return emoji;
    }

    /**
     * Equal when the picture and the type are, so a copy read back from the stored collection
     * matches the entry on screen.
     */
    public static class ListDTO {
        private String gif;
        private String type;

        public String getGif() {
            return gif;
        }

        public String getType() {
            return type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ListDTO)) return false;
            ListDTO other = (ListDTO) o;
            // Objects.equals treats two null fields as equal, so entries that lack gif or type
            // still compare by the fields they do have.
            return Objects.equals(gif, other.gif) && Objects.equals(type, other.type);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, which keeps HashSet and HashMap
            // lookups consistent with equality.
            return Objects.hash(gif, type);
        }
    }
}
