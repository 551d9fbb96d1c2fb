/*
 * Exercises the article spider end to end for one issue, and the JSON record parser directly.
 * Together they check how titles, authors, organisations and keywords become article, author,
 * affiliation and keyword values. The parser tests build minimal records inline, so their
 * expectations follow only from the fields shown.
 */
package com.milalix.pubplatformspider.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milalix.pubplatformspider.ArticleSpider;
import com.milalix.pubplatformspider.vo.ArticleVo;
import com.milalix.pubplatformspider.vo.AuthorVo;
import com.milalix.pubplatformspider.vo.KeywordVo;

import java.util.List;

import org.junit.Test;

public class WanfangParserTest {

    @Test
    public void scrapesAnIssue() {
        // Only the fifth argument differs from the call in the null-result test below, and here it
        // must yield exactly two articles.
        List<ArticleVo> articles = ArticleSpider.getInstance().pubArticleSpider("wanfang", "rjxb", "2021", "", "1", "", true, 1);
        assertEquals(2, articles.size());
        ArticleVo article = articles.get(0);
        assertEquals("基于深度学习的代码缺陷预测方法", article.getTitleCn());
        assertEquals("Code Defect Prediction Method Based on Deep Learning", article.getTitleEn());
        assertEquals("32", article.getVolume());
        assertEquals("1", article.getFpage());
        assertEquals("12", article.getLpage());
        // Compared as epoch milliseconds, so the parsed date must land on this exact instant,
        // including its time of day and zone offset.
        assertEquals(1610668800000L, article.getPubDate().getTime());
        assertTrue(article.getAbsEn().startsWith("Software defect prediction helps developers find defective code early."));
        assertEquals("国家自然科学基金(62072001)", article.getFundCn());
        AuthorVo author = article.getAuthorVos().get(0);
        assertEquals("张伟", author.getAuthorNameCn());
        assertEquals("ZHANG Wei", author.getAuthorNameEn());
        // The numeric label and the tag ids name the same two affiliations in the same order.
        assertEquals("1,2", author.getAddressLabel());
        assertEquals("aff1,aff2", author.getAddressTagIds());
        assertEquals("中国科学院软件研究所", article.getAffiliVos().get(1).getAddressStrCn());
        KeywordVo keyword = article.getKeywordVos().get(2);
        assertEquals("软件质量", keyword.getKeywordCn());
        assertEquals("software quality", keyword.getKeywordEn());
    }

    @Test
    public void anIssueThePlatformLacksGivesNull() {
        // A null result, not an empty list, is expected once the fifth argument is "7" instead of
        // "1".
        assertNull(ArticleSpider.getInstance().pubArticleSpider("wanfang", "rjxb", "2021", "", "7", "", true, 1));
    }

    @Test
    public void labelsAuthorsWhicheverLanguageTheRecordIsIn() throws Exception {
        // The four slots fill the title array, one original organisation, raw author fields, and
        // one author-to-organisation entry written as name, colon, organisation, full stop.
        String record = "{\"pageRow\":[{\"Id\":\"x1\",\"PublishDate\":\"0\",\"Title\":[%s],\"OriginalOrganization\":[\"%s\"],"
                + "%s,\"AuthorOrg\":[\"%s\"]}]}";

        // an English article by Chinese-named authors
        AuthorVo cnAuthor = WanfangParser.parseWanfangJsonArray(String.format(record, "\"\",\"Title\"", "Nanjing University",
                "\"Creator\":[\"张伟\"]", "张伟:Nanjing University."), "en").get(0).getAuthorVos().get(0);
        // The English record has an empty first title. The author's organisation is linked only
        // through the author-organisation entry, which must still resolve to label 1.
        assertEquals("1", cnAuthor.getAddressLabel());

        // a Chinese article by foreign-named authors
        AuthorVo enAuthor = WanfangParser.parseWanfangJsonArray(String.format(record, "\"标题\",\"Title\"", "南京大学",
                "\"ForeignCreator\":[\"Zhang Wei\"]", "Zhang Wei:南京大学."), "zh").get(0).getAuthorVos().get(0);
        assertEquals("1", enAuthor.getAddressLabel());

        // an author without a matching organisation keeps the English name, and a missing one is no error
        List<AuthorVo> authors = WanfangParser.parseWanfangJsonArray(String.format(record, "\"标题\",\"Title\"", "南京大学",
                "\"Creator\":[\"张伟\",\"李明\",\"王芳\"],\"ForeignCreator\":[\"ZHANG Wei\",\"LI Ming\"]", "张伟:南京大学."), "zh").get(0).getAuthorVos();
        // Three Chinese names, two English names and one organisation entry. The second author
        // gets an empty label but its English name by position. The third, with no English
        // counterpart, gets null rather than an error.
        assertEquals("", authors.get(1).getAddressLabel());
        assertEquals("LI Ming", authors.get(1).getAuthorNameEn());
        assertNull(authors.get(2).getAuthorNameEn());
    }

    @Test
    public void pairsKeywordsAndMergesContainedAffiliations() throws Exception {
        // The first organisation string holds two names split by a semicolon, and the second is a
        // substring of the first.
        String response = "{\"pageRow\":[{\"Id\":\"x1\",\"PublishDate\":\"0\",\"Title\":[\"标题\",\"Title\"],"
                + "\"OriginalOrganization\":[\"南京大学软件学院;南京大学\",\"中国科学院\"],"
                + "\"Creator\":[\"张伟\",\"李明\"],\"AuthorOrg\":[\"张伟:南京大学软件学院.\",\"李明:南京大学;中国科学院.\"],"
                + "\"Keywords\":[\"缺陷\",\"预测\"],\"ForeignKeywords\":[\"defect\",\"prediction\",\"software\"]}]}";
        ArticleVo article = WanfangParser.parseWanfangJsonArray(response, "zh").get(0);

        // an affiliation contained in one already seen adds no entry
        assertEquals(2, article.getAffiliVos().size());
        assertEquals("南京大学软件学院", article.getAffiliVos().get(0).getAddressStrCn());
        assertEquals("中国科学院", article.getAffiliVos().get(1).getAddressStrCn());
        assertEquals("1", article.getAuthorVos().get(0).getAddressLabel());
        // The second author's contained organisation resolves to the entry holding it, label 1,
        // and the other to label 2.
        assertEquals("1,2", article.getAuthorVos().get(1).getAddressLabel());

        // an English keyword without a Chinese one gets an entry of its own
        List<KeywordVo> keywords = article.getKeywordVos();
        // Two Chinese and three English keywords give three entries, paired by position.
        assertEquals(3, keywords.size());
        assertEquals("预测", keywords.get(1).getKeywordCn());
        assertEquals("prediction", keywords.get(1).getKeywordEn());
        assertNull(keywords.get(2).getKeywordCn());
        assertEquals("software", keywords.get(2).getKeywordEn());
    }
}
