/*
 * Checks how forgiving GsonUtils is: text that is not JSON gives a null bean and an empty list,
 * and the empty list can still be modified. Parsed ListDTO values compare equal by content
 * whatever the field order.
 */
package com.mg.ailths.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mg.ailths.network.bean.EmojiInfo;
import com.mg.ailths.network.bean.MessageResultBean;

import org.junit.Test;

import java.util.List;

public class GsonUtilsTest {

    @Test
    public void textThatIsNotJsonGivesNoBeanAndAnEmptyList() {
        // A stream error message is either JSON or plain text.
        assertNull(GsonUtils.jsonToBean("内容涉及敏感词", MessageResultBean.class));
        assertEquals("违规", GsonUtils.jsonToBean("{\"result\":\"违规\"}", MessageResultBean.class).getResult());

        // The list parsed from empty input is added to further down, so jsonToList must return a
        // modifiable list even when parsing fails.
        List<EmojiInfo.ListDTO> empty = GsonUtils.jsonToList("", EmojiInfo.ListDTO.class);
        assertEquals(0, GsonUtils.jsonToList("not json", EmojiInfo.ListDTO.class).size());

        // A collected emoji is found again in the stored collection, which is then changed.
        List<EmojiInfo.ListDTO> stored = GsonUtils.jsonToList("[{\"gif\":\"a.gif\",\"type\":\"1\"}]", EmojiInfo.ListDTO.class);
        // The fields are in the opposite order to the stored entry, so contains and remove only
        // succeed if ListDTO equality compares field values rather than identity.
        EmojiInfo.ListDTO shown = GsonUtils.jsonToBean("{\"type\":\"1\",\"gif\":\"a.gif\"}", EmojiInfo.ListDTO.class);
        assertTrue(stored.contains(shown));
        stored.remove(shown);
        empty.add(shown);
        assertEquals(0, stored.size());
        assertEquals(1, empty.size());
    }
}
