package com.milalix.pubplatformspider.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milalix.pubplatformspider.ArticleSpider;
import com.milalix.pubplatformspider.vo.AffiliVo;
import com.milalix.pubplatformspider.vo.ArticleVo;
import com.milalix.pubplatformspider.vo.AuthorVo;

import java.util.Comparator;
import java.util.List;

import org.junit.Test;

/**
 * Tests the CNKI flow. Two tests are live ArticleSpider calls. Two call CnkiParser helpers
 * directly: the name splitter, and the English-page reader that writes into authors and
 * affiliations already on an ArticleVo. They fix the Chinese and English fields merged per
 * article, how names become surname and given name, and the different results for a missing year
 * and a missing issue.
 */
public class CnkiParserTest {

    @Test
    public void scrapesAnIssueInBothLanguages() {
        // The volume is passed empty. The article still ends up with volume "32".
        List<ArticleVo> articles = ArticleSpider.getInstance().pubArticleSpider("cnki", "RJXB", "2021", "", "1", "", true, 2);
        assertEquals(2, articles.size());
        // Sorting by DOI makes the checks below independent of the order the articles come back
        // in.
        articles.sort(Comparator.comparing(ArticleVo::getDoi));
        ArticleVo article = articles.get(0);
        assertEquals("10.13328/j.cnki.jos.006101", article.getDoi());
        assertEquals("基于深度学习的代码缺陷预测方法", article.getTitleCn());
        assertEquals("Code Defect Prediction Method Based on Deep Learning", article.getTitleEn());
        assertEquals("2021", article.getYear());
        assertEquals("32", article.getVolume());
        // The issue keeps its zero padding, "01", as given in the request.
        assertEquals("01", article.getIssue());
        assertEquals("12", article.getLpage());
        assertEquals("National Natural Science Foundation of China (62072001)", article.getFundEn());
        assertEquals("software quality", article.getKeywordVos().get(2).getKeywordEn());
        AuthorVo author = article.getAuthorVos().get(0);
        assertEquals("ZHANG Wei", author.getAuthorNameEn());
        assertEquals("aff1,aff2", author.getAddressTagIds());
        assertEquals("corresp", article.getAuthorVos().get(1).getAuthorType());
        AffiliVo affiliation = article.getAffiliVos().get(1);
        assertEquals("中国科学院软件研究所", affiliation.getAddressStrCn());
        assertEquals("Institute of Software, Chinese Academy of Sciences, Beijing 100190, China", affiliation.getAddressStrEn());

        ArticleVo single = articles.get(1);
        AuthorVo compound = single.getAuthorVos().get(0);
        assertEquals("欧阳", compound.getSurNameCn());
        assertEquals("OUYANG Ming", compound.getAuthorNameEn());
        assertEquals("Software Institute, Nanjing University, Nanjing 210093, China", single.getAffiliVos().get(0).getAddressStrEn());
    }

    @Test
    public void aYearOrIssueTheJournalLacks() {
        // A year the journal lacks gives null, while a missing issue in an existing year gives an
        // empty list. Callers must handle both.
        assertNull(ArticleSpider.getInstance().pubArticleSpider("cnki", "RJXB", "2019", "", "1", "", true, 2));
        assertTrue(ArticleSpider.getInstance().pubArticleSpider("cnki", "RJXB", "2021", "", "4", "", true, 2).isEmpty());
    }

    @Test
    public void splitsNamesIntoSurnameAndGivenName() {
        AuthorVo dotted = new AuthorVo();
        // With a middle dot, the part after it becomes the surname. The English form puts it in
        // capitals first and hyphenates the given name's syllables.
        CnkiParser.splitAuthorName(dotted, "艾力·买买提");
        assertEquals("买买提", dotted.getSurNameCn());
        assertEquals("MAIMAITI Ai-li", dotted.getAuthorNameEn());

        AuthorVo compound = new AuthorVo();
        CnkiParser.splitAuthorName(compound, "司马光");
        // 司马 is taken as a two-character surname, giving "SIMA" rather than "SI".
        assertEquals("SIMA Guang", compound.getAuthorNameEn());

        AuthorVo lettered = new AuthorVo();
        CnkiParser.splitAuthorName(lettered, "王A");
        // A Latin letter in the given name is kept as is.
        assertEquals("WANG A", lettered.getAuthorNameEn());

        AuthorVo english = new AuthorVo();
        // A name already in Latin letters is split on the space, with the last word taken as the
        // surname.
        CnkiParser.splitAuthorName(english, "Zhang San");
        assertEquals("San", english.getSurNameEn());
        assertEquals("Zhang", english.getGivenNameEn());
    }

    @Test
    public void takesEnglishAffiliationsFromTheAuthorLine() throws Exception {
        ArticleVo article = new ArticleVo();
        // Two empty authors and two empty affiliations are added first so the English line has
        // entries to write into.
        article.getAuthorVos().add(new AuthorVo());
        article.getAuthorVos().add(new AuthorVo());
        article.getAffiliVos().add(new AffiliVo());
        article.getAffiliVos().add(new AffiliVo());
        // The h3 span is one ";"-separated list: author names first, then "1."-numbered
        // affiliations.
        CnkiParser.parseArticleOverseaMeta("<div class=\"brief\"><div class=\"wx-tit\"><h1>T</h1>"
                + "<h3><span>ZHANG Wei;LI Ming;1. Nanjing University;2. R&amp;D Center, ISCAS</span></h3></div></div>", article);
        assertEquals("Nanjing University", article.getAffiliVos().get(0).getAddressStrEn());
        // The "&amp;" entity is kept in the stored text, not decoded to "&".
        assertEquals("R&amp;D Center, ISCAS", article.getAffiliVos().get(1).getAddressStrEn());
    }
}
