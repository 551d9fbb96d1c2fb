/*
 * Checks that an email address is pulled out of surrounding text or a bare address, and that text
 * without one yields an empty string rather than null.
 */
package com.milalix.pubplatformspider.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EmailUtilsTest {

    @Test
    public void findsTheAddressInABio() {
        assertEquals("liming@iscas.ac.cn", EmailUtils.fetchEmail("李明, 研究员, E-mail: liming@iscas.ac.cn"));
        assertEquals("liming@iscas.ac.cn", EmailUtils.fetchEmail("liming@iscas.ac.cn"));
        assertEquals("", EmailUtils.fetchEmail("李明, 研究员"));
    }
}
