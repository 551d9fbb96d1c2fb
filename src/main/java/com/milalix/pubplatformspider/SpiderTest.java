/*
 * Runs ArticleSpider.getInstance().pubArticleSpider once per platform key, each with its own
 * journal code and argument values, and prints the returned ArticleVo list as JSON through
 * fastjson. No test asserts anything, so a test fails only when the call or the serialisation
 * throws, and results must be checked by reading the printed output.
 */
package com.milalix.pubplatformspider;

import com.alibaba.fastjson.JSON;
import com.milalix.pubplatformspider.vo.ArticleVo;

import java.util.List;

import org.junit.Test;

public class SpiderTest {

    @Test
    public void wanfangTest(){
        List<ArticleVo> articleVos = ArticleSpider.getInstance().pubArticleSpider(
                PubPlatForm.WANFANG, "rjxb",
                "2021", "", "1", "", false, 1);
        System.out.println(JSON.toJSONString(articleVos));
    }

    @Test
    public void chaoxingTest(){
        List<ArticleVo> articleVos = ArticleSpider.getInstance().pubArticleSpider(
                PubPlatForm.CHAOXING, "6b5c39b3dd84352b4933ae4e3fbadf7b",
                "2021", "32", "1", "", false, 5);
        System.out.println(JSON.toJSONString(articleVos));
    }

    @Test
    public void cpvipTest(){
        // Only this test passes a non-empty path, to a chromedriver executable on a local Windows
        // drive, so it depends on that file being present.
        List<ArticleVo> articleVos = ArticleSpider.getInstance().pubArticleSpider(
                PubPlatForm.CPVIP, "96857X",
                "2021", "32", "1", "D:\\spider\\driver\\chromedriver.exe", false, 5);
        System.out.println(JSON.toJSONString(articleVos));
    }

    @Test
    public void cnkiTest(){
        List<ArticleVo> articleVos = ArticleSpider.getInstance().pubArticleSpider(
                PubPlatForm.CNKI, "RJXB",
                "2021", "", "1", "", false, 5);
        System.out.println(JSON.toJSONString(articleVos));
    }

    @Test
    public void springerTest(){
        List<ArticleVo> articleVos = ArticleSpider.getInstance().pubArticleSpider(
                PubPlatForm.SPRINGER, "13659",
                "2021", "11", "1", "", false, 5);
        System.out.println(JSON.toJSONString(articleVos));
    }

    @Test
    public void sciencecdirectTest(){
        // ScienceDirect is addressed by a hyphenated journal name rather than a code, and this
        // test passes "2" where the others pass "1".
        List<ArticleVo> articleVos = ArticleSpider.getInstance().pubArticleSpider(
                PubPlatForm.SCIENCEDIRECT, "digital-communications-and-networks",
                "2021", "7", "2", "", false, 5);
        System.out.println(JSON.toJSONString(articleVos));
    }

}
