package com.milalix.pubplatformspider.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milalix.pubplatformspider.ArticleSpider;
import com.milalix.pubplatformspider.vo.ArticleVo;
import com.milalix.pubplatformspider.vo.AuthorVo;
import com.milalix.pubplatformspider.vo.ReferVo;

import java.util.List;

import org.junit.Test;

/**
 * Tests the Springer flow. Live ArticleSpider calls scrape an issue that spans several listing
 * pages, a supplement issue, a zero-padded issue number and a missing volume. Direct
 * parseArticleMeta calls on small HTML show how structured abstracts, TeX formulas, article
 * numbers and linked references are turned into the stored strings.
 */
public class SpringerParserTest {

    @Test
    public void scrapesAnIssueOverItsPages() {
        // Three articles are expected, gathered across the issue's listing pages.
        List<ArticleVo> articles = ArticleSpider.getInstance().pubArticleSpider("springer", "13659", "2021", "11", "1", "", true, 2);
        assertEquals(3, articles.size());
        // Italic markup in titles is kept as an <italic> element.
        assertEquals("Sesquiterpenoids from <italic>Artemisia annua</italic>", articles.get(2).getTitleEn());
        ArticleVo article = articles.get(0);
        assertEquals("Anti-inflammatory Diterpenoids from the Roots of <italic>Euphorbia fischeriana</italic>", article.getTitleEn());
        assertEquals("Original Article", article.getColumnEn());
        assertEquals("11", article.getVolume());
        assertEquals("1", article.getIssue());
        assertEquals("2021", article.getYear());
        assertEquals("1", article.getFpage());
        assertEquals("12", article.getLpage());
        assertEquals("10.1007/s13659-021-00281-1", article.getDoi());
        assertEquals("2020-10-12", article.getReceivedDateStr());
        // A month-only publication date keeps its "yyyy-MM" text.
        assertEquals("2021-02", article.getPubDateStr());
        // 1612137600000 ms is 2021-02-01 00:00 UTC, the first of the month.
        assertEquals(1612137600000L, article.getPubDate().getTime());
        assertEquals("This work was supported by the National Natural Science Foundation of China (32070390).", article.getFundEn());
        assertEquals("Diterpenoids", article.getKeywordVos().get(1).getKeywordEn());
        AuthorVo named = article.getAuthorVos().get(1);
        // A given name of two words stays whole.
        assertEquals("Mary Ann", named.getGivenNameEn());
        assertEquals("Smith", named.getSurNameEn());
        assertEquals("http://orcid.org/0000-0002-1825-0097", named.getOrcid());
        AuthorVo corresponding = article.getAuthorVos().get(2);
        assertEquals("1,2", corresponding.getAddressLabel());
        assertEquals("corresp", corresponding.getAuthorType());
        assertEquals("chenhong@mail.kib.ac.cn", corresponding.getEmail());
        // An author without an email gets null, not an empty string.
        assertNull(article.getAuthorVos().get(0).getEmail());
        assertEquals("University of Chinese Academy of Sciences, Beijing 100049, China", article.getAffiliVos().get(1).getAddressStrEn());
        ReferVo refer = article.getReferVos().get(0);
        assertEquals("10.1007/s13659-018-0155-0", refer.getDoi());
        // The reference markup keeps its "[1]" number and its DOI link at the end.
        assertEquals("[1] Jian B, Zhang H, Liu J. Structural diversity of diterpenoids. Nat Prod Bioprospect. 2018;8:1-20. "
                + "https://doi.org/10.1007/s13659-018-0155-0", refer.getRefHtml());
    }

    @Test
    public void readsSupplementAndZeroPaddedIssues() {
        // A supplement issue is passed and stored as "S1".
        List<ArticleVo> supplement = ArticleSpider.getInstance().pubArticleSpider("springer", "13659", "2021", "11", "S1", "", true, 2);
        assertEquals(1, supplement.size());
        assertEquals("S1", supplement.get(0).getIssue());
        assertEquals("Flavonoids from <italic>Scutellaria baicalensis</italic>", supplement.get(0).getTitleEn());

        // "01" gives the same three articles as "1", and the stored issue drops the zero.
        List<ArticleVo> padded = ArticleSpider.getInstance().pubArticleSpider("springer", "13659", "2021", "11", "01", "", true, 2);
        assertEquals(3, padded.size());
        assertEquals("1", padded.get(0).getIssue());
    }

    @Test
    public void aVolumeTheJournalLacksGivesNoArticles() {
        // A volume the journal lacks gives an empty list, not null.
        assertTrue(ArticleSpider.getInstance().pubArticleSpider("springer", "13659", "2021", "12", "1", "", true, 2).isEmpty());
    }

    @Test
    public void keepsStructuredAbstractsAndReferenceFormulasAsMarkup() throws Exception {
        // Each h3 opens a section, and the p elements up to the next h3 go inside it.
        ArticleVo article = SpringerParser.parseArticleMeta("<div id=\"Abs1-content\"><h3>Purpose</h3><p>A</p><h3>Methods</h3><h3>Results</h3><p>B</p></div>"
                + "<ol><li class=\"c-article-references__item\"><p class=\"c-article-references__text\" id=\"ref-CR1\">Bounds on "
                + "<span class=\"mathjax-tex\"><script type=\"math/tex\" id=\"IEq1\">x^2</script></span> growth.</p></li></ol>");
        // "Methods" has no paragraph of its own, so its section gets an empty p.
        assertEquals("<sec><title>Purpose</title><p>A</p></sec><sec><title>Methods</title><p></p></sec>"
                + "<sec><title>Results</title><p>B</p></sec>", article.getAbsEn());
        // The MathJax script becomes an inline formula wrapped in \begin{document}$ …
        // $\end{document}, and the id "IEq1" becomes "E1".
        assertEquals("Bounds on <inline-formula><tex-math id=\"E1\">\\begin{document}$ x^2 $\\end{document}</tex-math></inline-formula> growth.",
                article.getReferVos().get(0).getReferEn());
    }

    @Test
    public void readsArticleNumbersAndLinkedReferences() throws Exception {
        // "Article number: 5" stands in for a page range.
        ArticleVo article = SpringerParser.parseArticleMeta("<p class=\"c-article-info-details\">Journal volume 11, Article number: 5 (2021)</p>"
                + "<ol><li class=\"c-article-references__item\"><p class=\"c-article-references__text\" id=\"ref-CR7\">"
                + "Data set. <a href=\"http://example.org/10.5555/ds.1.\">http://example.org/10.5555/ds.1.</a></p></li></ol>");
        assertEquals("5", article.getFpage());
        // With an article number, both first and last page are set to it.
        assertEquals("5", article.getLpage());
        ReferVo refer = article.getReferVos().get(0);
        // The number comes from the "ref-CR7" id.
        assertEquals("7", refer.getRefId());
        // The DOI is cut from the link with its trailing dot removed, while the reference text
        // keeps the dot.
        assertEquals("10.5555/ds.1", refer.getDoi());
        assertEquals("Data set. http://example.org/10.5555/ds.1.", refer.getReferEn());
    }
}
