package com.milalix.pubplatformspider.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.milalix.pubplatformspider.ArticleSpider;
import com.milalix.pubplatformspider.vo.ArticleVo;

import java.util.List;

import org.junit.Test;

/**
 * Tests the Cqvip flow. One live ArticleSpider call drives a headless Chrome through the given
 * chromedriver path. Three tests run parseArticleMeta on a template page. The template's
 * placeholders add extra English affiliations, extra English organ entries, extra keyword
 * translations and the issue line. They fix where English affiliations come from and how page
 * ranges in "a-b", "a+b-c" and single-page form are read.
 */
public class CqvipParserTest {

    @Test
    public void scrapesAnIssueWithTheBrowserSession() {
        // The platform key is passed as "cpvip". The sixth argument is the chromedriver binary for
        // the browser session.
        List<ArticleVo> articles = ArticleSpider.getInstance().pubArticleSpider("cpvip", "96857X", "2021", "32", "1", "/usr/bin/chromedriver", true, 2);
        assertEquals(2, articles.size());
        ArticleVo article = articles.get(0);
        assertEquals("基于深度学习的代码缺陷预测方法", article.getTitleCn());
        assertEquals("Code Defect Prediction Method Based on Deep Learning", article.getTitleEn());
        assertEquals("1", article.getIssue());
        assertEquals("32", article.getVolume());
        // The page range keeps its original "1-12" text alongside the split first and last pages.
        assertEquals("1-12", article.getPageRange());
        assertEquals("12", article.getLpage());
        assertEquals("TP311", article.getClcNos());
        assertEquals("国家自然科学基金(62072001)", article.getFundCn());
        assertEquals("LI Ming", article.getAuthorVos().get(1).getAuthorNameEn());
        assertEquals("中国科学院软件研究所", article.getAffiliVos().get(1).getAddressStrCn());
        assertEquals("Institute of Software, Chinese Academy of Sciences, Beijing 100190, China", article.getAffiliVos().get(1).getAddressStrEn());
        assertEquals("deep learning", article.getKeywordVos().get(1).getKeywordEn());
        assertEquals("王芳", articles.get(1).getAuthorVos().get(1).getAuthorNameCn());
    }

    /**
     * The four %s slots, in order, are: extra entries at the end of the English author line's
     * affiliation list, extra English organ spans, extra keyword translations, and the text of the
     * vol span.
     */
    private static final String PAGE = "<div class=\"article-title\"><h1>标题</h1></div>"
            + "<div class=\"author\"><span>作者</span><span><span><a>张伟</a></span><span><a>李明</a></span></span>"
            + "<em><span>ZHANG Wei;LI Ming(Nanjing University;Institute of Software (CAS)%s)</span></em></div>"
            + "<div class=\"organ\"><span>机构</span><span><span><a><span>南京大学</span></a></span><span><a><span>中国科学院软件研究所</span></a></span></span>"
            + "<em><span>Dept. of CS, Nanjing University</span>%s</em></div>"
            + "<div class=\"subject\"><span><a>缺陷</a></span><em><span>defect</span>%s</em></div>"
            + "<span class=\"vol\">%s</span>";

    @Test
    public void theAuthorLineFillsOnlyMissingEnglishAffiliations() throws Exception {
        // With no extras, the first affiliation's English comes from the organ em. The second has
        // no organ entry, so it is taken from the parentheses of the author line, keeping the
        // inner "(CAS)".
        ArticleVo article = CqvipParser.parseArticleMeta(String.format(PAGE, "", "", "", "《软件学报》2021年第1期1-12,共12页"));
        assertEquals("ZHANG Wei", article.getAuthorVos().get(0).getAuthorNameEn());
        assertEquals("Dept. of CS, Nanjing University", article.getAffiliVos().get(0).getAddressStrEn());
        assertEquals("Institute of Software (CAS)", article.getAffiliVos().get(1).getAddressStrEn());
    }

    @Test
    public void readsPagesInBothForms() throws Exception {
        // For "3+45-50" only the part after "+" counts. The first page is 45, and both last page
        // and range stay null.
        ArticleVo plus = CqvipParser.parseArticleMeta(String.format(PAGE, "", "", "", "《软件学报》2021年第1期3+45-50,共7页"));
        assertEquals("45", plus.getFpage());
        assertNull(plus.getLpage());
        assertNull(plus.getPageRange());

        // A single page "88" gives an empty last page, not null.
        ArticleVo single = CqvipParser.parseArticleMeta(String.format(PAGE, "", "", "", "《软件学报》2021年第1期88,共1页"));
        assertEquals("88", single.getFpage());
        assertEquals("", single.getLpage());
    }

    @Test
    public void englishEntriesBeyondTheChineseOnesKeepTheArticle() throws Exception {
        // There are three English organ entries and two Chinese organs, plus one extra keyword
        // translation. The affiliation list stays at two and the article is still returned.
        ArticleVo article = CqvipParser.parseArticleMeta(String.format(PAGE, ";Peking University", "<span>Peking University</span><span>Tsinghua University</span>",
                "<span>extra</span>", ""));
        assertEquals(2, article.getAffiliVos().size());
        assertEquals("Peking University", article.getAffiliVos().get(1).getAddressStrEn());
        assertEquals("defect", article.getKeywordVos().get(0).getKeywordEn());
    }
}
