/*
 * Checks that numeric address tags become letters by alphabet position (1 to a, 10 to j, 12 to l)
 * when the labels are lettered, and stay numeric otherwise.
 */
package com.milalix.pubplatformspider.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void lettersTheAddressTagsOfLetteredAuthors() {
        assertEquals("a,j,l", StringUtils.replaceAddressTag("a,b", "1,10,12"));
        assertEquals("1,10", StringUtils.replaceAddressTag("1,2", "1,10"));
    }
}
