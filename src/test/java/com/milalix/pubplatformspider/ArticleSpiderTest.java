/*
 * Asking ArticleSpider for a platform name it does not handle gives an empty list, not an
 * exception.
 */
package com.milalix.pubplatformspider;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArticleSpiderTest {

    @Test
    public void unknownPlatformGivesEmptyList() {
        assertTrue(ArticleSpider.getInstance().pubArticleSpider("jstor", "rjxb", "2021", "32", "1", true).isEmpty());
    }
}
