package com.milalix.pubplatformspider.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milalix.pubplatformspider.ArticleSpider;
import com.milalix.pubplatformspider.utils.HttpUtils;
import com.milalix.pubplatformspider.vo.ArticleVo;
import com.milalix.pubplatformspider.vo.AuthorVo;
import com.milalix.pubplatformspider.vo.ReferVo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

/**
 * Tests the ScienceDirect flow. Live ArticleSpider calls fetch an issue, the articles-in-press
 * listing and a case that returns null. Direct calls cover SciencedirectParser on page JSON, on an
 * author-group JSON string, and on a redirect served by a local HTTP server. They fix which
 * article fields, dates, authors and references come out, and that worker threads end even when
 * the result is null.
 */
public class SciencedirectParserTest {

    @Test
    public void scrapesAnIssue() {
        // The journal is named by its slug, not by a numeric id.
        List<ArticleVo> articles = ArticleSpider.getInstance().pubArticleSpider("sciencedirect", "digital-communications-and-networks", "2021", "7", "2", "", true, 2);
        assertEquals(2, articles.size());
        // Sorting by DOI makes the checks below independent of the order the articles come back
        // in.
        articles.sort(Comparator.comparing(ArticleVo::getDoi));
        ArticleVo article = articles.get(0);
        assertEquals("Energy-efficient resource allocation for NOMA networks", article.getTitleEn());
        assertEquals("Research article", article.getColumnEn());
        assertEquals("10.1016/j.dcan.2020.09.001", article.getDoi());
        assertEquals("7", article.getVolume());
        assertEquals("2", article.getIssue());
        assertEquals("2021", article.getYear());
        assertEquals("145", article.getFpage());
        assertEquals("156", article.getLpage());
        assertEquals("2020-09-12", article.getPreferredDateStr());
        // 1595203200000 ms is 2020-07-20 00:00 UTC.
        assertEquals(1595203200000L, article.getRevisedDate().getTime());
        // 1619827200000 ms is 2021-05-01 00:00 UTC, the first of the month, as a date written only
        // as month and year parses.
        assertEquals(1619827200000L, article.getPubDate().getTime());
        // Abstract paragraphs are joined with no separator between them.
        assertEquals("Non-orthogonal multiple access improves spectral efficiency."
                + "We propose an energy-efficient resource allocation scheme for NOMA networks.", article.getAbsEn());
        assertEquals("Energy efficiency", article.getKeywordVos().get(2).getKeywordEn());
        assertEquals("This work was supported by the National Natural Science Foundation of China (61901001).", article.getFundEn());
        assertEquals("affb", article.getAffiliVos().get(1).getAffiTagId());
        AuthorVo first = article.getAuthorVos().get(0);
        assertEquals("Wei Zhang", first.getAuthorNameEn());
        assertEquals("These authors contributed equally to this work.", first.getAuthorFnEn());
        AuthorVo corresponding = article.getAuthorVos().get(1);
        // The address label lists the author's affiliation labels, joined with commas.
        assertEquals("a,b", corresponding.getAddressLabel());
        assertEquals("corresp", corresponding.getAuthorType());
        assertEquals("limin@bupt.edu.cn", corresponding.getEmail());
        List<ReferVo> refers = article.getReferVos();
        assertEquals(2, refers.size());
        // The reference markup keeps its bracketed number.
        assertEquals("[2] 3GPP, Study on downlink multiuser superposition transmission, Technical report, 2015.", refers.get(1).getRefHtml());
        assertEquals("1", articles.get(1).getAffiliVos().get(0).getLabel());
    }

    @Test
    public void readsArticlesInPressOverTheirPages() {
        // "articles-in-press" is passed in place of an issue number, with the volume empty.
        List<ArticleVo> articles = ArticleSpider.getInstance().pubArticleSpider("sciencedirect", "digital-communications-and-networks", "2021", "", "articles-in-press", "", true, 2);
        assertEquals(3, articles.size());
        articles.sort(Comparator.comparing(ArticleVo::getDoi));
        assertEquals("Federated learning over wireless channels", articles.get(2).getTitleEn());
        // Articles in press carry no volume.
        assertNull(articles.get(2).getVolume());
        assertEquals("zhaolei@xidian.edu.cn", articles.get(0).getAuthorVos().get(0).getEmail());
    }

    @Test
    public void aWithdrawnArticlePageGivesNullAndReleasesThePool() throws Exception {
        // Threads whose names start with "pool-" are counted before and after the call.
        long before = poolThreads();
        assertNull(ArticleSpider.getInstance().pubArticleSpider("sciencedirect", "digital-communications-and-networks", "2021", "7", "3", "", true, 2));
        // Waits up to 50 × 100 ms = 5 s for the pool threads started by the call to end.
        for (int i = 0; i < 50 && poolThreads() > before; i++) {
            Thread.sleep(100);
        }
        assertTrue(poolThreads() <= before);
    }

    private static long poolThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("pool-")).count();
    }

    @Test
    public void skipsAbstractEntriesOfOtherKinds() throws Exception {
        // The live page is altered to put a graphical-abstract entry first in the abstracts
        // content. The parser must pass over it and still find the text abstract.
        String page = HttpUtils.httpGet("https://www.sciencedirect.com/science/article/pii/S235286421000101", true)
                .replace("\"abstracts\": {\"content\": [", "\"abstracts\": {\"content\": [{\"#name\": \"graphical-abstract\", \"$$\": []}, ");
        ArticleVo article = SciencedirectParser.parseArticleMeta(page, new ArticleVo());
        assertEquals("Non-orthogonal multiple access improves spectral efficiency."
                + "We propose an energy-efficient resource allocation scheme for NOMA networks.", article.getAbsEn());
    }

    @Test
    public void anAuthorWithoutCrossReferencesTakesItsGroupsAffiliations() {
        // Each group holds one author with no cross-references and two affiliations, whose ids are
        // filled from the format arguments.
        String group = "{\"#name\":\"author-group\",\"$$\":[{\"#name\":\"author\",\"$\":{},\"$$\":[{\"#name\":\"given-name\",\"_\":\"%s\"},"
                + "{\"#name\":\"surname\",\"_\":\"Li\"}]},{\"#name\":\"affiliation\",\"$\":{\"id\":\"aff%s\"}},{\"#name\":\"affiliation\",\"$\":{\"id\":\"aff%s\"}}]}";
        List<AuthorVo> authors = SciencedirectParser.parseAuthorVos("{\"content\":[" + String.format(group, "Min", "1", "2") + ","
                + String.format(group, "Hua", "3", "4") + "],\"footnotes\":[]}");
        assertEquals(2, authors.size());
        // Each author takes the affiliations of its own group. Labels "1,2" are derived from ids
        // "aff1,aff2", and the second author gets "aff3,aff4", not the first group's ids.
        assertEquals("1,2", authors.get(0).getAddressLabel());
        assertEquals("aff3,aff4", authors.get(1).getAddressTagIds());
        // The English name is the given name, a space, then the surname.
        assertEquals("Hua Li", authors.get(1).getAuthorNameEn());
    }

    @Test
    public void followsRedirectsToTheFinalAddress() throws Exception {
        // Port 0 lets the system pick a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/old", exchange -> {
            exchange.getResponseHeaders().add("Location", "/science/article/pii/S1");
            // Length -1 sends the 301 with no body.
            exchange.sendResponseHeaders(301, -1);
            exchange.close();
        });
        server.createContext("/science", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            // getHrefUrl returns the address reached after following the redirect, built on the
            // same base.
            assertEquals(base + "/science/article/pii/S1", SciencedirectParser.getHrefUrl(base + "/old"));
        } finally {
            server.stop(0);
        }
    }
}
