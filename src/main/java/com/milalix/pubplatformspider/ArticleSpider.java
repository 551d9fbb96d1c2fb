/*
 * Collects article metadata for one journal issue from one of six publication platforms, chosen by
 * a source key, and returns it as a list of ArticleVo. Each platform method first fetches the
 * issue's table of contents as JSON or HTML, sometimes over several pages, and turns it into
 * records, article URLs or article ids. Five of the six then submit one HttpCallable per detail
 * request to a fixed pool of threadQty threads, shut the pool down, wait for it to terminate, and
 * read each Future in turn into the matching parser. Some of them then copy issue, volume or year
 * from the arguments into the results. An exception caught inside a platform method is printed and
 * that method returns null.
 */
package com.milalix.pubplatformspider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milalix.pubplatformspider.parser.ChaoxingParser;
import com.milalix.pubplatformspider.parser.CnkiParser;
import com.milalix.pubplatformspider.parser.CqvipParser;
import com.milalix.pubplatformspider.parser.SciencedirectParser;
import com.milalix.pubplatformspider.parser.SpringerParser;
import com.milalix.pubplatformspider.parser.WanfangParser;
import com.milalix.pubplatformspider.utils.HttpUtils;
import com.milalix.pubplatformspider.utils.SpiderUtils;
import com.milalix.pubplatformspider.utils.StringUtils;
import com.milalix.pubplatformspider.vo.ArticleVo;
import com.milalix.pubplatformspider.vo.AuthorVo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.openqa.selenium.Cookie;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriverService;

/**
 * Lazily created singleton whose only field is the instance itself; each call builds its own
 * pools, cookie stores and browser, so nothing is carried between calls.
 */
public class ArticleSpider {

    /**
     * Assigned once by getInstance while the class lock is held.
     */
    private static ArticleSpider instance;
    /**
     * Private so the only instance comes from getInstance.
     */
    private ArticleSpider(){}

    /**
     * Synchronized so two threads calling at once cannot both see null and each create an
     * instance.
     */
    public static synchronized ArticleSpider getInstance() {
        if (instance == null) {
            instance = new ArticleSpider();
        }

        return instance;
    }

    /**
     * Defaults: no chromedriver path, no proxy, five threads.
     */
    public List<ArticleVo> pubArticleSpider(String pubSource, String sourceJournalId, String year, String volume, String issue) {
        return pubArticleSpider(pubSource, sourceJournalId, year, volume, issue, "", false, 5);
    }

    /**
     * Same defaults except for the proxy flag.
     */
    public List<ArticleVo> pubArticleSpider(String pubSource, String sourceJournalId, String year, String volume, String issue, boolean proxyIp) {
        return pubArticleSpider(pubSource, sourceJournalId, year, volume, issue, "", proxyIp, 5);
    }

    /**
     * Same defaults except for the thread count.
     */
    public List<ArticleVo> pubArticleSpider(String pubSource, String sourceJournalId, String year, String volume, String issue, Integer threadQty) {
        return pubArticleSpider(pubSource, sourceJournalId, year, volume, issue, "", false, threadQty);
    }

    /**
     * The chromedriver path is only passed on to the cpvip source; other sources ignore it.
     */
    public List<ArticleVo> pubArticleSpider(String pubSource, String sourceJournalId, String year, String volume, String issue, String chromedriverPath) {
        return pubArticleSpider(pubSource, sourceJournalId, year, volume, issue, chromedriverPath, false, 5);
    }

    public List<ArticleVo> pubArticleSpider(String pubSource, String sourceJournalId, String year, String volume, String issue, boolean proxyIp, Integer threadQty) {
        return pubArticleSpider(pubSource, sourceJournalId, year, volume, issue, "", proxyIp, threadQty);
    }

    /**
     * Dispatches on the exact, case-sensitive pubSource key. An unknown key matches no case and
     * returns the empty list created below, while a platform failure returns null, so callers must
     * handle both results. A null pubSource makes the string switch throw NullPointerException.
     */
    public List<ArticleVo> pubArticleSpider(String pubSource, String sourceJournalId, String year, String volume, String issue, String chromedriverPath, boolean proxyIp, Integer threadQty) {
        List<ArticleVo> articleVos = new ArrayList<>();
        switch (pubSource) {
            case "chaoxing":
                articleVos = chaoxingSpider(sourceJournalId, year, volume, issue, proxyIp, threadQty);
                break;
            case "wanfang":
                articleVos = wanfangSpider(sourceJournalId, year, volume, issue, proxyIp, threadQty);
                break;
            case "cpvip":
                articleVos = cpvipSpider(sourceJournalId, year, volume, issue, chromedriverPath, proxyIp, threadQty);
                break;
            case "cnki":
                articleVos = cnkiSpider(sourceJournalId, year, volume, issue, proxyIp, threadQty);
                break;
            case "springer":
                articleVos = springerSpider(sourceJournalId, year, volume, issue, proxyIp, threadQty);
                break;
            case "sciencedirect":
                articleVos = sciencedirectSpider(sourceJournalId, year, volume, issue, proxyIp, threadQty);
                break;
        }

        return articleVos;
    }

    /**
     * Fetches the issue in a single request with page=1 and pageSize=100, so one call covers at
     * most 100 articles, and parses each record directly without visiting detail pages.
     */
    private List<ArticleVo> wanfangSpider(String sourceJournalId, String year, String volume, String issue, boolean proxyIp, Integer threadQty) {
        try {
            StringBuilder wfIssueUrl = new StringBuilder();
            wfIssueUrl.append("http://www.wanfangdata.com.cn/sns/third-web/per/perio/articleList")
                    .append("?perioId=").append(sourceJournalId)
                    .append("&title=")
                    .append("&publishYear=").append(year)
                    .append("&issueNum=").append(issue)
                    .append("&page=1")
                    .append("&pageSize=100");
            // The query sits in the URL and the form map is empty; the response is read as JSON
            // carrying a pageRow array.
            String jsonStr = HttpUtils.httpPost(wfIssueUrl.toString(), new HashMap<>(), proxyIp);

            JSONObject jsonObj = JSONObject.parseObject(jsonStr);
            // A missing pageRow key gives null here, so the size call below throws and the catch
            // returns null.
            JSONArray recordArr = jsonObj.getJSONArray("pageRow");
            List<ArticleVo> articleVos = new ArrayList<>();
            System.out.println("万方上" + year + "年" + issue + "期共获取了 " + recordArr.size() + " 篇文章");
            for (int i = 0; i < recordArr.size(); i++) {
                ArticleVo articleVo = WanfangParser.parseWanfangJson(recordArr.getJSONObject(i));
                articleVos.add(articleVo);
            }

            // An issue with zero records returns null rather than an empty list.
            return CollectionUtils.isNotEmpty(articleVos)? articleVos : null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Searches the issue through the search endpoint with at most 100 results, then fetches every
     * article's detail page in parallel and parses it.
     */
    private List<ArticleVo> chaoxingSpider(String sourceJournalId, String year, String volume, String issue, boolean proxyIp, Integer threadQty) {
        try {
            // The issue number sits between two fixed parts of the issue label, e.g. issue 3
            // produces issue=第3期 in the URL.
            String cxIssueUrl = "http://qikan.chaoxing.com/gas/search" +
                    "?mags=" + sourceJournalId +
                    "&limit=100" +
                    "&fields=datainfo.fields(basic_creator%2Cbasic_title%2Cbasic_date%2Cbasic_source_no%2Cbasic_title_url%2Cbasic_dxid%2Creadcount%2Cquote%2Cbasic_img%2Clink)%2Cothers.fields(dxidenc%2Cdxids)&" +
                    "sectyear=" + year +
                    "&issue=第" + issue +
                    "期&authtype=2&showcom=1&isort=authpagenum";
            String issuePage = HttpUtils.httpGet(cxIssueUrl, proxyIp);
            JSONObject issueJson = JSONObject.parseObject(issuePage);
            // The articles are at data[0].datainfo.data; any missing level throws and the method
            // returns null.
            JSONArray issueJsonArr = issueJson.getJSONArray("data").getJSONObject(0).getJSONObject("datainfo").getJSONArray("data");
            System.out.println("超星上" + year + "年" + issue + "期共获取了 " + issueJsonArr.size() + " 篇文章");

            List<ArticleVo> articleVos = new ArrayList<>();

            // Executors.newFixedThreadPool throws IllegalArgumentException for a size below 1, and
            // a null threadQty fails on unboxing; both end in the catch and the method returns
            // null.
            ExecutorService threadPool = Executors.newFixedThreadPool(threadQty);
            ArrayList<Future<String>> futures = new ArrayList<>();
            for (int i = 0; i < issueJsonArr.size(); i++) {
                // basic_title_url is joined directly to the host, so it is treated as a path on
                // that host.
                String detailUrl = "http://qikan.chaoxing.com" + issueJsonArr.getJSONObject(i).getString("basic_title_url");
                HttpCallable httpCallable = new HttpCallable(detailUrl, proxyIp);
                Future<String> future = threadPool.submit(httpCallable);
                futures.add(future);
            }

            // wait until every detail page request has finished
            threadPool.shutdown();
            // The empty loop re-checks every 10 seconds with no overall limit, so the method waits
            // as long as any request is still running.
            while (!threadPool.awaitTermination(10, TimeUnit.SECONDS)) {
            }

            // Futures are read in submission order, so results follow the search order. After
            // termination every future is done; a task that threw makes get throw
            // ExecutionException, which aborts the whole method into the catch.
            for (Future<String> futureCallable : futures) {
                if (futureCallable.isDone()) {
                    String detailContent = futureCallable.get();
                    ArticleVo articleVo = ChaoxingParser.parseArticleMeta(detailContent);
                    if (articleVo != null) {
                        // A volume found on the page is kept; the argument only fills a gap.
                        if (StringUtils.isEmpty(articleVo.getVolume())) {
                            articleVo.setVolume(volume);
                        }
                    }
                    articleVos.add(articleVo);
                }
            }

            // Unlike the wanfang path, an issue with no results returns an empty list here.
            return articleVos;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Loads the site's home page in Chrome to collect cookies and copies them into an HttpClient
     * cookie store. It then posts the issue query with that store and fetches every article page
     * in parallel using the same store. The browser and driver service are released in finally,
     * whether the method returns or fails.
     */
    private static List<ArticleVo> cpvipSpider(String sourceJournalId, String year, String volume, String issue, String chromedriverPath,  boolean proxyIp, Integer threadQty) {
        // The driver binary is given both through the system property and to the service builder;
        // the service listens on any free local port.
        System.setProperty("webdriver.chrome.driver", chromedriverPath);
        ChromeDriverService service = new ChromeDriverService.Builder()
                .usingDriverExecutable(new File(chromedriverPath))
                .usingAnyFreePort().build();

        // getChorme is used as named; the driver it returns is quit in finally.
        WebDriver webDriver = SpiderUtils.getInstance().getChorme(service);
        try {
            String issueUrl = "http://qikan.cqvip.com/Journal/RightArticle";
            Map<String, String> paramMap = new HashMap<>();
            // The query is a JSON string built by concatenation, e.g. year 2020 and issue 3 give
            // "year":"2020","num":"3". The values are not escaped, so they must not contain double
            // quotes.
            paramMap.put("journalArticalInfoModel", "{\"gch\":\"" + sourceJournalId + "\",\"year\":\"" + year + "\",\"num\":\"" + issue + "\"}");
            // open the home page in the browser to obtain session cookies for the HTTP client
            webDriver.get("http://qikan.cqvip.com/");
            CookieStore cookieStore = new BasicCookieStore();
            Set<Cookie> cookies = webDriver.manage().getCookies();
            for (Cookie cookie : cookies) {
                // Only name, value and domain are copied; path, expiry and the secure flag of the
                // browser cookie are not carried over.
                BasicClientCookie clientCookie = new BasicClientCookie(cookie.getName(), cookie.getValue());
                clientCookie.setDomain(cookie.getDomain());
                cookieStore.addCookie(clientCookie);
            }

            String issuePage = HttpUtils.httpPost(issueUrl, paramMap, cookieStore, proxyIp);
            List<ArticleVo> articleVos = new ArrayList<>();
            // The issue page is parsed into the list of article URLs to fetch.
            List<String> articleUrls = CqvipParser.parseIssuePage(issuePage);

            ExecutorService threadPool = Executors.newFixedThreadPool(threadQty);
            ArrayList<Future<String>> futures = new ArrayList<>();
            for (String articleUrl : articleUrls) {
                // Every article request carries the cookie store built from the browser session.
                HttpCallable httpCallable = new HttpCallable(articleUrl, cookieStore, proxyIp);
                Future<String> future = threadPool.submit(httpCallable);
                futures.add(future);
            }

            threadPool.shutdown();
            while (!threadPool.awaitTermination(10, TimeUnit.SECONDS)) {
            }

            for (Future<String> futureCallable : futures) {
                if (futureCallable.isDone()) {
                    String detailContent = futureCallable.get();
                    ArticleVo articleVo = CqvipParser.parseArticleMeta(detailContent);
                    if (articleVo != null) {
                        // Issue always comes from the argument and overrides any parsed value;
                        // volume only fills a gap.
                        articleVo.setIssue(issue);
                        if (StringUtils.isEmpty(articleVo.getVolume())) {
                            articleVo.setVolume(volume);
                        }
                    }
                    articleVos.add(articleVo);
                }
            }

            return articleVos;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // quit closes the browser before the driver service is stopped; both run even when the
            // try block threw.
            if (webDriver != null) {
                webDriver.quit();
            }

            if (service != null) {
                service.stop();
            }
        }

        return null;
    }

    /**
     * Reads the journal's year list to map each year-plus-issue key to the site's link value, and
     * builds the issue page URL from that value. For each article id on that page it fetches a
     * Chinese detail page and an overseas detail page in parallel, then merges both into one
     * ArticleVo.
     */
    private static List<ArticleVo> cnkiSpider(String sourceJournalId, String year, String volume, String issue, boolean proxyIp, Integer threadQty) {
        try {
            String yearListUrl = "https://navi.cnki.net/knavi/journals/" + sourceJournalId + "/yearList?pIdx=0";
            String yearPage = HttpUtils.httpGet(yearListUrl, proxyIp);
            Map<String, String> issueUrlMap = new HashMap<>();
            Document pageDoc = Jsoup.parse(yearPage);
            Element yearissueEle = pageDoc.selectFirst("div.yearissuepage");
            // Issue links for the year sit under the element with id year_Year_Issue, e.g.
            // #2020_Year_Issue. If that year is absent, selectFirst returns null and the select
            // call throws, so the method returns null.
            Elements issueUrlEles = yearissueEle.selectFirst("#" + year + "_Year_Issue").select("dd>a");
            for (Element issueUrlEle : issueUrlEles) {
                // The anchor id minus its yq prefix becomes the map key, e.g. yq202003 becomes
                // 202003; the value attribute is what the issue URL needs.
                String yearIssue = issueUrlEle.attr("id").replace("yq", "");
                String linkValue = issueUrlEle.attr("value");
                issueUrlMap.put(yearIssue, linkValue);
            }

            // issue keys on the year list are zero-padded to two digits
            if (issue.length() < 2) {
                issue =  "0" + issue;
            }

            // The lookup key is the year followed by the padded issue, e.g. 2020 and 03 give
            // 202003. Issue stays padded from here on, so setIssue below stores 03 rather than 3.
            String linkValue = issueUrlMap.get(year + issue);
            // Only the first page of the issue listing is requested, since pageIdx is fixed at 0.
            String issueUrl = "https://navi.cnki.net/knavi/journals/" + sourceJournalId + "/papers?yearIssue=" + linkValue + "&pageIdx=0&pcode=CJFD,CCJD";
            String issuePage = HttpUtils.httpGet(issueUrl, proxyIp);

            List<ArticleVo> articleVos = new ArrayList<>();
            List<String> sourceArticleIds = CnkiParser.parseIssuePage(issuePage);

            ExecutorService threadPool = Executors.newFixedThreadPool(threadQty);
            // The two maps keyed by article id keep each article's Chinese and overseas futures
            // paired. A duplicate id replaces the earlier entry, so those earlier futures still
            // run but are never read.
            Map<String, Future<String>> cnkiCnFutureMap = new HashMap<>();
            Map<String, Future<String>> cnkiEnFutureMap = new HashMap<>();
            for (String sourceArticleId : sourceArticleIds) {
                // dbname is CJFDLAST followed by the requested year, e.g. CJFDLAST2020.
                String articleCnUrl = "https://kns.cnki.net/kcms/detail/detail.aspx?dbcode=CJFD&filename=" + sourceArticleId + "&dbname=CJFDLAST" + year;
                HttpCallable httpCallableCn = new HttpCallable(articleCnUrl, proxyIp);
                Future<String> futureCn = threadPool.submit(httpCallableCn);
                cnkiCnFutureMap.put(sourceArticleId, futureCn);
                String articleEnUrl = "https://oversea.cnki.net/kcms/detail/detail.aspx?dbcode=CJFD&filename=" + sourceArticleId + "&dbname=CJFDLAST" + year;
                HttpCallable httpCallableEn = new HttpCallable(articleEnUrl, proxyIp);
                Future<String> futureEn = threadPool.submit(httpCallableEn);
                cnkiEnFutureMap.put(sourceArticleId, futureEn);
            }

            threadPool.shutdown();
            while (!threadPool.awaitTermination(10, TimeUnit.SECONDS)) {
            }

            // HashMap key order is unspecified, so the output order need not match the issue
            // listing.
            for (String cnkiId : cnkiCnFutureMap.keySet()) {
                ArticleVo articleVo = new ArticleVo();
                Future<String> futureCn = cnkiCnFutureMap.get(cnkiId);
                if (futureCn.isDone()) {
                    String articleKnsPage = futureCn.get();
                    // The same ArticleVo passes through both parsers, and each returns the object
                    // to keep; the overseas parser runs second and works on the Chinese result.
                    articleVo = CnkiParser.parseArticleKnsMeta(articleKnsPage, articleVo);
                }

                Future<String> futureEn = cnkiEnFutureMap.get(cnkiId);
                if (futureEn.isDone()) {
                    String articleOverseaPage = futureEn.get();
                    articleVo = CnkiParser.parseArticleOverseaMeta(articleOverseaPage, articleVo);
                }

                // Issue is set to the padded argument; year and volume only fill gaps left by the
                // parsers.
                if (articleVo != null) {
                    articleVo.setIssue(issue);
                    if (StringUtils.isEmpty(articleVo.getYear())) {
                        articleVo.setYear(year);
                    }

                    if (StringUtils.isEmpty(articleVo.getVolume())) {
                        articleVo.setVolume(volume);
                    }
                }

                articleVos.add(articleVo);
            }

            return articleVos;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Builds the issue URL from volume and issue and follows the pagination when there is any. It
     * collects article links from every page, then fetches and parses each article in parallel.
     */
    private static List<ArticleVo> springerSpider(String sourceJournalId, String year, String volume, String issue, boolean proxyIp, Integer threadQty) {
        try {
            // Drops one leading zero, e.g. 03 becomes 3, while 003 would become 03.
            if (issue.startsWith("0")) {
                issue = issue.substring(1);
            }

            String issueUrl = "https://link.springer.com/journal/" + sourceJournalId + "/volumes-and-issues/" + volume + "-" + issue;
            // An issue containing s or S marks a supplement: its first character is dropped and
            // /supplement is appended. For example, volume 12 with issue S1 gives
            // volumes-and-issues/12-1/supplement.
            if (issue.toLowerCase().indexOf("s") != -1) {
                issueUrl = "https://link.springer.com/journal/" + sourceJournalId + "/volumes-and-issues/" + volume + "-" + issue.substring(1) + "/supplement";
            }

            String issuePage = HttpUtils.httpGet(issueUrl, proxyIp);
            Document pageDoc = Jsoup.parse(issuePage);
            Elements pageEles = pageDoc.select("li.c-pagination__item");
            List<String> articleUrls = new ArrayList<>();
            if (pageEles.size() != 0) {
                // The page count is read from the data-page attribute of the second-to-last
                // pagination item; a non-numeric value throws and the method returns null.
                String pageNumStr = pageEles.get(pageEles.size() - 2).attr("data-page");
                int pageNum = Integer.parseInt(pageNumStr);
                // Listing pages are fetched one after another on the calling thread, starting from
                // page 1.
                for (int i = 1; i <= pageNum; i++) {
                    String pageUrl = issueUrl + "?page=" + i;
                    String pageHtml = HttpUtils.httpGet(pageUrl, proxyIp);
                    List<String> pageArticleUrls = SpringerParser.parseIssuePage(pageHtml);
                    articleUrls.addAll(pageArticleUrls);
                }
            } else {
                // With no pagination the already fetched page is the whole listing.
                articleUrls = SpringerParser.parseIssuePage(issuePage);
            }

            ExecutorService threadPool = Executors.newFixedThreadPool(threadQty);
            ArrayList<Future<String>> futures = new ArrayList<>();
            List<ArticleVo> articleVos = new ArrayList<>();
            for (String articleUrl : articleUrls) {
                HttpCallable httpCallable = new HttpCallable(articleUrl, proxyIp);
                Future<String> future = threadPool.submit(httpCallable);
                futures.add(future);
            }

            threadPool.shutdown();
            while (!threadPool.awaitTermination(10, TimeUnit.SECONDS)) {
            }

            for (Future<String> futureCallable : futures) {
                if (futureCallable.isDone()) {
                    String detailContent = futureCallable.get();
                    ArticleVo articleVo = SpringerParser.parseArticleMeta(detailContent);
                    if (articleVo != null) {
                        // Issue is set to the normalized argument; volume and year are left as
                        // parsed.
                        articleVo.setIssue(issue);
                    }
                    articleVos.add(articleVo);
                }
            }

            return articleVos;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Lists the article ids for the issue, then for each id fetches the article page and reads an
     * entitled token from it. It queues three requests that carry this token, for authors,
     * references and body. All four responses are merged into one ArticleVo per id.
     */
    private static List<ArticleVo> sciencedirectSpider(String sourceJournalId, String year, String volume, String issue, boolean proxyIp, Integer threadQty) {
        // Declared outside the try so the catch can stop it.
        ExecutorService threadPool = null;
        try {
            // Drops one leading zero, e.g. 05 becomes 5.
            if (issue.startsWith("0")) {
                issue = issue.substring(1);
            }

            String issueUrl = "https://www.sciencedirect.com/journal/" + sourceJournalId + "/vol/" + volume + "/issue/" + issue;
            // The special issue value articles-in-press switches to the journal's in-press listing
            // and ignores volume.
            if (issue.equals("articles-in-press")) {
                issueUrl = "https://www.sciencedirect.com/journal/" + sourceJournalId + "/articles-in-press";
            }

            String issuePage = HttpUtils.httpGet(issueUrl, proxyIp);
            Document pageDoc = Jsoup.parse(issuePage);
            Element pageEle = pageDoc.selectFirst("div.pagination");

            List<ArticleVo> articleVos = new ArrayList<>();
            List<String> sourceArticleIds = new ArrayList<>();

            if (pageEle != null) {
                // The label's last space-separated word is taken as the page count, e.g. text
                // ending in a space and 4 gives 4.
                String pageNumStr = pageEle.selectFirst("span.pagination-pages-label").text();
                int pageNum = Integer.parseInt(pageNumStr.substring(pageNumStr.lastIndexOf(" ") + 1));
                for (int i = 1; i <= pageNum; i++) {
                    // Paged listings are always requested from the articles-in-press path with a
                    // page number, starting at 1.
                    String pageUrl = "https://www.sciencedirect.com/journal/" + sourceJournalId + "/articles-in-press?page=" + i;
                    String pageHtml = HttpUtils.httpGet(pageUrl, proxyIp);
                    List<String> pageArticleIds = SciencedirectParser.parseIssuePage(pageHtml);
                    sourceArticleIds.addAll(pageArticleIds);
                }
            } else {
                 sourceArticleIds = SciencedirectParser.parseIssuePage(issuePage);
            }

            // Created only after the listing succeeds, so a listing failure leaves threadPool null
            // and the catch skips it.
            threadPool = Executors.newFixedThreadPool(threadQty);
            Map<String, Future<String>> articleFutureMap = new HashMap<>();
            Map<String, Future<String>> authorFutureMap = new HashMap<>();
            Map<String, Future<String>> referFutureMap = new HashMap<>();
            Map<String, Future<String>> bodyFutureMap = new HashMap<>();
            for (String sourceArticleId : sourceArticleIds) {
                // Each article gets its own cookie store, shared by its four requests.
                BasicCookieStore cookieStore = new BasicCookieStore();
                String articleUrl = "https://www.sciencedirect.com/science/article/pii/" + sourceArticleId;
                HttpCallable articleCallable = new HttpCallable(articleUrl, cookieStore, proxyIp);
                Future<String> articleFuture = threadPool.submit(articleCallable);
                articleFutureMap.put(sourceArticleId, articleFuture);

                // the article page must be loaded first to obtain the token for the follow-up requests
                String articleContent = articleFuture.get();
                // Because of the blocking get above, article pages are fetched one at a time; only
                // each article's three follow-up requests overlap with later work.
                String entitledToken = SciencedirectParser.parseEntitledToken(articleContent);
                String authorUrl = "https://www.sciencedirect.com/sdfe/arp/pii/" + sourceArticleId + "/authors?entitledToken=" + entitledToken;
                HttpCallable authorCallable = new HttpCallable(authorUrl, cookieStore, proxyIp);
                Future<String> authorFuture = threadPool.submit(authorCallable);
                authorFutureMap.put(sourceArticleId, authorFuture);

                String referUrl = "https://www.sciencedirect.com/sdfe/arp/pii/" + sourceArticleId + "/references?entitledToken=" + entitledToken;
                HttpCallable referCallable = new HttpCallable(referUrl, cookieStore, proxyIp);
                Future<String> referFuture = threadPool.submit(referCallable);
                referFutureMap.put(sourceArticleId, referFuture);

                String bodyUrl = "https://www.sciencedirect.com/sdfe/arp/pii/" + sourceArticleId + "/body?entitledToken=" + entitledToken;
                HttpCallable bodyCallable = new HttpCallable(bodyUrl, cookieStore, proxyIp);
                Future<String> bodyFuture = threadPool.submit(bodyCallable);
                bodyFutureMap.put(sourceArticleId, bodyFuture);
            }

            threadPool.shutdown();
            while (!threadPool.awaitTermination(10, TimeUnit.SECONDS)) {
            }

            // HashMap key order is unspecified, so the output order can differ from the listing
            // order.
            for (String piiId : articleFutureMap.keySet()) {
                ArticleVo articleVo = new ArticleVo();
                // The URL is set first so it is present whatever the parsers find.
                articleVo.setArticleUrl("https://www.sciencedirect.com/science/article/pii/" + piiId);

                Future<String> articleFuture = articleFutureMap.get(piiId);
                if (articleFuture.isDone()) {
                    String articleContent = articleFuture.get();
                    // The return value is not assigned, so this parser must fill the passed object
                    // in place, while parseFund below returns the object that replaces articleVo.
                    SciencedirectParser.parseArticleMeta(articleContent, articleVo);
                }

                Future<String> authorFuture = authorFutureMap.get(piiId);
                if (authorFuture.isDone()) {
                    String authorContent = authorFuture.get();
                    List<AuthorVo> authorVos = SciencedirectParser.parseAuthorVos(authorContent);
                    articleVo.setAuthorVos(authorVos);
                }

                Future<String> referFuture = referFutureMap.get(piiId);
                if (referFuture.isDone()) {
                    String referContent = referFuture.get();
                    SciencedirectParser.parseReferContent(articleVo, referContent);
                }

                Future<String> bodyFuture = bodyFutureMap.get(piiId);
                if (bodyFuture.isDone()) {
                    String bodyContent = bodyFuture.get();
                    articleVo = SciencedirectParser.parseFund(articleVo, bodyContent);
                }

                articleVos.add(articleVo);
            }

            return articleVos;
        } catch (Exception e) {
            e.printStackTrace();
            // a failed article page leaves the pool running; its threads are released here
            if (threadPool != null) {
                // shutdownNow interrupts running tasks and discards queued ones.
                threadPool.shutdownNow();
            }
        }

        return null;
    }
}
