/*
 * Tests the Chaoxing flow in two ways. The first two tests call ArticleSpider with a live journal
 * id, year, volume and issue. The rest feed hand-written HTML to ChaoxingParser.parseRefers and
 * parseArticleMeta. Together they pin down how references are split into fields and paired across
 * languages, how uneven Chinese and English author, affiliation and keyword lists are matched by
 * position, and which dates and pages end up on an ArticleVo.
 */
package com.milalix.pubplatformspider.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.milalix.pubplatformspider.ArticleSpider;
import com.milalix.pubplatformspider.vo.ArticleVo;
import com.milalix.pubplatformspider.vo.AuthorVo;
import com.milalix.pubplatformspider.vo.KeywordVo;
import com.milalix.pubplatformspider.vo.ReferVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;
import org.junit.Test;

public class ChaoxingParserTest {

    @Test
    public void scrapesAnIssue() {
        // The sixth argument is empty here. The Cqvip test is where a chromedriver path goes in
        // that position.
        List<ArticleVo> articles = ArticleSpider.getInstance().pubArticleSpider("chaoxing", "6b5c39b3dd84352b4933ae4e3fbadf7b", "2021", "32", "1", "", true, 2);
        assertEquals(2, articles.size());
        ArticleVo article = articles.get(0);
        assertEquals("基于深度学习的代码缺陷预测方法", article.getTitleCn());
        assertEquals("Code Defect Prediction Method Based on Deep Learning", article.getTitleEn());
        assertEquals("32", article.getVolume());
        assertEquals("1", article.getFpage());
        assertEquals("12", article.getLpage());
        assertEquals("2020-03-02", article.getReceivedDateStr());
        // 1583107200000 ms is 2020-03-02 00:00 UTC, so the received date must parse to midnight of
        // the day written on the page.
        assertEquals(1583107200000L, article.getReceivedDate().getTime());
        assertEquals("10.13328/j.cnki.jos.006101", article.getDoi());
        AuthorVo author = article.getAuthorVos().get(0);
        assertEquals("张伟", author.getAuthorNameCn());
        assertEquals("ZHANG Wei", author.getAuthorNameEn());
        // Affiliation ids are kept as one comma-joined string in page order.
        assertEquals("aff1,aff2", author.getAddressTagIds());
        // The list is serialised before getAddressTags is checked. From ids "aff1,aff2" the tags
        // expected are just the numbers "1" and "2".
        JSON.toJSONString(articles);
        assertEquals(Arrays.asList("1", "2"), author.getAddressTags());
        AuthorVo corresponding = article.getAuthorVos().get(1);
        assertEquals("corresp", corresponding.getAuthorType());
        assertEquals("liming@iscas.ac.cn", corresponding.getEmail());
        // Index 1 is the second affiliation, the one tagged by "aff2" on the first author.
        assertEquals("Institute of Software, Chinese Academy of Sciences, Beijing 100190, China", article.getAffiliVos().get(1).getAddressStrEn());
        KeywordVo keyword = article.getKeywordVos().get(1);
        assertEquals("深度学习", keyword.getKeywordCn());
        assertEquals("deep learning", keyword.getKeywordEn());
        ReferVo refer = article.getReferVos().get(1);
        assertEquals("刘洋, 王强", refer.getAuthorsCn());
        assertEquals("软件学报", refer.getSourceCn());
        assertEquals("29", refer.getVolume());
        assertEquals("11", refer.getIssue());
        assertEquals("118", refer.getLpage());
        // A two-character surname is kept whole rather than cut after its first character.
        assertEquals("欧阳", articles.get(1).getAuthorVos().get(0).getSurNameCn());
    }

    @Test
    public void anIssueThePlatformLacksGivesNoArticles() {
        // An issue that the journal's page does not list yields an empty list, not null.
        assertTrue(ArticleSpider.getInstance().pubArticleSpider("chaoxing", "6b5c39b3dd84352b4933ae4e3fbadf7b", "2021", "32", "9", "", true, 2).isEmpty());
    }

    @Test
    public void splitsReferencesIntoTheirFields() {
        String html = "<p>[1] Li A. B., Wang C., et al. Fault trees in practice[J]. Journal of Tests, 2019, 5(2): 1-9. doi: 10.1000/jt.2019.5</p>"
                + "<p>[2] 王强. 软件测试[M]. 北京: 科学出版社, 2015.</p>"
                + "<p>[3] 赵磊. 程序分析[J]. 计算机学报, 2020, 43(1): 1-10.</p>"
                + "<p>ZHAO Lei. Program analysis[J]. Chinese Journal of Computers, 2020, 43(1): 1-10.</p>";
        // The paragraphs are passed as a mutable list. parseRefers fills the given ArticleVo and
        // returns it.
        List<ReferVo> refers = ChaoxingParser.parseRefers(new ArticleVo(), new ArrayList<>(Jsoup.parse(html).select("p"))).getReferVos();
        assertEquals(3, refers.size());

        ReferVo etAl = refers.get(0);
        // The author run stops before the ". " that ends "et al", so the dot is dropped.
        assertEquals("Li A. B., Wang C., et al", etAl.getAuthorsEn());
        assertEquals("Fault trees in practice", etAl.getTitleEn());
        assertEquals("Journal of Tests", etAl.getSourceEn());
        assertEquals("2019", etAl.getYear());
        assertEquals("5", etAl.getVolume());
        assertEquals("2", etAl.getIssue());
        assertEquals("9", etAl.getLpage());
        // The "doi: " label is stripped and only the identifier is kept.
        assertEquals("10.1000/jt.2019.5", etAl.getDoi());
        assertEquals("journal", etAl.getType());

        // a book is kept whole
        assertNull(refers.get(1).getType());
        // Only the "[2] " number is removed. The "[M]" text is left unsplit.
        assertEquals("王强. 软件测试[M]. 北京: 科学出版社, 2015.", refers.get(1).getReferCn());

        // an unnumbered paragraph is the translation of the reference before it
        ReferVo bilingual = refers.get(2);
        // The English paragraph has no number of its own, so it joins reference 3, and the two
        // sources fill the Cn and En sides of one entry.
        assertEquals("3", bilingual.getRefId());
        assertEquals("计算机学报", bilingual.getSourceCn());
        assertEquals("Chinese Journal of Computers", bilingual.getSourceEn());
        assertEquals("ZHAO Lei. Program analysis[J]. Chinese Journal of Computers, 2020, 43(1): 1-10.", bilingual.getReferEn());
    }

    /**
     * Every parseArticleMeta page in this class starts with this citation input. Its
     * "第32卷(1):1-12" part carries volume, issue and pages.
     */
    private static final String CITATION = "<input class=\"GBTInputId\" value=\"张伟.标题[J].软件学报,2021,第32卷(1):1-12.\">";

    @Test
    public void toleratesUnevenTranslationsAndAMissingTitle() throws Exception {
        // There are two Chinese authors but the translated line "ZHANG Wei LI" has a name and a
        // half. There are two Chinese affiliations but three English ones. The date is labelled
        // 修回日期, the revised date.
        ArticleVo article = ChaoxingParser.parseArticleMeta(CITATION + "<div id=\"qwcontentDivId\"><h1 class=\"title\">标题</h1>"
                + "<p class=\"author_info\">张伟<sup>1</sup>, 李明<sup>2</sup></p><p>(1.南京大学;2.北京大学)</p>"
                + "<p class=\"received_date\">修回日期：2020-05-10</p>"
                + "<p class=\"author_info_translate\">ZHANG Wei LI<br>(1. Nanjing University; 2. Peking University; 3. Tsinghua University)</p></div>");
        // The second author gets surname "LI" with no given name rather than failing.
        assertEquals("LI", article.getAuthorVos().get(1).getSurNameEn());
        // English affiliations pair with Chinese ones by position, so the third, unmatched one is
        // not used here.
        assertEquals("Peking University", article.getAffiliVos().get(1).getAddressStrEn());
        assertEquals("2020-05-10", article.getRevisedDateStr());

        // With no h1 title and an English name in the author line, the name is still split, giving
        // surname "ZHANG".
        ArticleVo untitled = ChaoxingParser.parseArticleMeta(CITATION + "<div id=\"qwcontentDivId\"><p class=\"author_info\">ZHANG Wei<sup>1</sup></p><p>Nanjing University</p></div>");
        assertEquals("ZHANG", untitled.getAuthorVos().get(0).getSurNameEn());
    }

    @Test
    public void padsTheShorterKeywordList() throws Exception {
        // The Chinese list is split on the full-width "；" and the English list on "; " after its
        // "Key words:" label.
        String page = CITATION + "<div id=\"qwcontentDivId\"><h1 class=\"title\">标题</h1><p class=\"author_info\">张伟<sup>1</sup></p><p>南京大学</p>"
                + "<p class=\"keywords\"><b class=\"key\">关键词：</b>%s</p>"
                + "<p class=\"keywords_translate\"><b class=\"key\">Key words:</b> %s</p></div>";

        List<KeywordVo> moreEnglish = ChaoxingParser.parseArticleMeta(String.format(page, "缺陷；预测", "defect; prediction; software")).getKeywordVos();
        assertEquals(3, moreEnglish.size());
        assertEquals("prediction", moreEnglish.get(1).getKeywordEn());
        // The shorter Chinese side is padded with "&nbsp;" so every English keyword keeps a row.
        assertEquals("&nbsp;", moreEnglish.get(2).getKeywordCn());
        assertEquals("software", moreEnglish.get(2).getKeywordEn());

        List<KeywordVo> moreChinese = ChaoxingParser.parseArticleMeta(String.format(page, "缺陷；预测；软件", "defect; prediction")).getKeywordVos();
        assertEquals(3, moreChinese.size());
        assertEquals("软件", moreChinese.get(2).getKeywordCn());
        // The same padding applies the other way when Chinese keywords outnumber English ones.
        assertEquals("&nbsp;", moreChinese.get(2).getKeywordEn());
    }
}
