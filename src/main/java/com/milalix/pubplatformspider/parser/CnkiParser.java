/*
 * Turns issue-listing and article-detail HTML into the spider's value objects with Jsoup.
 * parseIssuePage collects article file names from an issue page. parseArticleKnsMeta builds title,
 * abstract, fund, keywords, DOI, class numbers, pages, year, volume, issue, affiliations and
 * authors on an ArticleVo from the Chinese page. parseArticleOverseaMeta then adds English title,
 * abstract, fund, keywords and affiliations, matching keywords and affiliations to existing
 * entries by position; it reads the lists parseArticleKnsMeta stored, so it runs afterwards on the
 * same ArticleVo. splitAuthorName, applied to each author, derives surname, given name and their
 * English forms.
 */
package com.milalix.pubplatformspider.parser;

import com.milalix.pubplatformspider.utils.StringUtils;
import com.milalix.pubplatformspider.vo.AffiliVo;
import com.milalix.pubplatformspider.vo.ArticleVo;
import com.milalix.pubplatformspider.vo.AuthorVo;
import com.milalix.pubplatformspider.vo.KeywordVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CnkiParser {


    /**
     * 解析知网每期列表
     */
    public static List<String> parseIssuePage(String issuePage) throws Exception {
        // Returns one id per dd.row entry in page order, or an empty list when the page has no
        // rows.
        List<String> sourceArticleIds = new ArrayList<String>();
        Document pageDoc = Jsoup.parse(issuePage);
        Elements rowEles = pageDoc.select("dd.row");
        System.out.println("知网上抓取的文章数量:" + rowEles.size());
        if (rowEles == null || rowEles.size() <= 0) {
            return sourceArticleIds;
        }
        Element viewEle;
        for (Element rowEle : rowEles) {
            // Each row must carry the ul.opts>li.btn-view button with a link; otherwise
            // selectFirst returns null and the next line throws.
            viewEle = rowEle.selectFirst("ul.opts>li.btn-view");
            String linkUrl = viewEle.selectFirst("a").attr("href");
            // Cuts the text between "filename=" (9 characters, hence +9) and "&tablename"; e.g. an
            // href "...&filename=ABCD202101001&tablename=XYZ" yields "ABCD202101001". A link
            // without "&tablename" gives an end index of -1, and substring throws.
            String cnkiId = linkUrl.substring(linkUrl.indexOf("filename=") + 9, linkUrl.indexOf("&tablename"));
            sourceArticleIds.add(cnkiId);
        }
        return sourceArticleIds;
    }


    /**
     * Fills the passed ArticleVo from the Chinese detail page and returns that same object.
     * Sections are matched by their exact label text, so rows with other labels are ignored.
     * div.wx-tit>h1, div.brief and #authorpart must exist, and every div.row needs a span.rowtit,
     * or a NullPointerException follows.
     */
    public static ArticleVo parseArticleKnsMeta(String articlePage, ArticleVo articleVo) throws IOException {
        Document pageDoc = Jsoup.parse(articlePage);
        //解析标题
        Element titleEle = pageDoc.selectFirst("div.wx-tit>h1");
        // Any Chinese character sends the title to titleCn, otherwise to titleEn; html() keeps
        // inline markup inside the heading.
        if (StringUtils.containsChinese(titleEle.html())) {
            articleVo.setTitleCn(titleEle.html());
        } else {
            articleVo.setTitleEn(titleEle.html());
        }
        //解析摘要、基金、关键词
        Elements rowEles = pageDoc.select("div.row");
        for (Element rowEle : rowEles) {
            String rowtit = rowEle.selectFirst("span.rowtit").text();
            if (rowtit.equals("摘要：")) {
                // The abstract is always stored as absCn, and also as absEn when it has no Chinese
                // characters.
                String absCn = rowEle.selectFirst("#ChDivSummary").html().trim();
                articleVo.setAbsCn(absCn);
                if (!StringUtils.containsChinese(absCn)) {
                    articleVo.setAbsEn(absCn);
                }
            } else if (rowtit.equals("基金资助：")) {
                // Trims one trailing ";", then one "]", then one leading "["; e.g. "[Fund
                // A(123)];" becomes "Fund A(123)". The semicolon sits outside the bracket, so it
                // has to come off first.
                String funds = StringUtils.convertSingleByte(rowEle.selectFirst("p.funds").text().trim());
                if (funds.endsWith(";")) {
                    funds = funds.substring(0, funds.length() - 1);
                }
                if (funds.endsWith("]")) {
                    funds = funds.substring(0, funds.length() - 1);
                }
                if (funds.startsWith("[")) {
                    funds = funds.substring(1, funds.length());
                }
                // text() decodes entities, so a literal "&" is escaped back to "&amp;" here,
                // matching how html() renders it in the abstract.
                funds = funds.replace("&", "&amp;");
                articleVo.setFundCn(funds);
                if (!StringUtils.containsChinese(funds)) {
                    articleVo.setFundEn(funds);
                }
            } else if (rowtit.equals("关键词：")) {
                Elements keywordEles = rowEle.select("p.keywords>a");
                List<KeywordVo> keywordVos = new ArrayList<KeywordVo>();
                for (Element keywordEle : keywordEles) {
                    KeywordVo keywordVo = new KeywordVo();
                    // Every keyword goes to keywordCn, even a Latin-script one, minus a trailing
                    // ";"; parseArticleOverseaMeta later adds keywordEn to these same entries by
                    // index.
                    String keywordStr = StringUtils.convertSingleByte(keywordEle.html());
                    if (keywordStr.endsWith(";")) {
                        keywordStr = keywordStr.substring(0, keywordStr.length() - 1);
                    }
                    keywordVo.setKeywordCn(keywordStr);
                    keywordVos.add(keywordVo);
                }
                articleVo.setKeywordVos(keywordVos);
            }
        }
        //解析doi、分类号
        Elements liEles = pageDoc.select("li.top-space");
        for (Element liEle : liEles) {
            // The label span decides the field: a label containing "DOI" fills doi and one
            // containing "分类号" fills clcNos, each from the paragraph text.
            String rowtit = liEle.selectFirst("span").text();
            String pContent = liEle.selectFirst("p").text();
            if (rowtit.indexOf("DOI") != -1) {
                articleVo.setDoi(pContent);
            } else if (rowtit.indexOf("分类号") != -1) {
                articleVo.setClcNos(pContent);
            }
        }
        //解析页码
        Elements spanEles = pageDoc.select("p.total-inform").select("span");
        for (Element spanEle : spanEles) {
            String spanStr = spanEle.text();
            if (spanStr.indexOf("页码") != -1) {
                // Example: "页码：25-38" gives pageRange "25-38", fpage "25" and lpage "38"; a lone
                // "25" gives fpage "25" and lpage "". Only the first "-" splits, so "S1-25-30"
                // gives fpage "S1" and lpage "25-30".
                String pageRange = spanStr.replace("页码：", "").trim();
                articleVo.setPageRange(pageRange);
                String fpage = pageRange;
                String lpage = "";
                if (pageRange.indexOf("-") != -1) {
                    fpage = pageRange.substring(0, pageRange.indexOf("-"));
                    lpage = pageRange.substring(pageRange.indexOf("-") + 1);
                } else {

                    articleVo.setFpage(pageRange);
                }
                articleVo.setFpage(fpage);
                articleVo.setLpage(lpage);
            }
        }
        //年卷期
        Elements topTipEles = pageDoc.select("div.top-tip>span>a");
        String year = "";
        String volume = "";
        String issue = "";
        // The second link of div.top-tip is read as "year,volume(issue)"; e.g. "2021,32(01)" gives
        // year "2021", volume "32" and issue "01". Without a comma all three stay ""; without "("
        // only the year is set. The three setters always run, so earlier values are replaced.
        if (topTipEles.size() > 1) {
            String yearVolIssue = topTipEles.get(1).text();
            if (yearVolIssue.indexOf(",") != -1) {
                year = yearVolIssue.substring(0, yearVolIssue.indexOf(","));
                if (yearVolIssue.indexOf("(") != -1) {
                    volume = yearVolIssue.substring(yearVolIssue.indexOf(",") + 1, yearVolIssue.indexOf("("));
                    issue = yearVolIssue.substring(yearVolIssue.indexOf("(") + 1, yearVolIssue.indexOf(")"));
                }
            }
        }
        articleVo.setYear(year);
        articleVo.setVolume(volume);
        articleVo.setIssue(issue);

        //解析作者、机构
        Element pageEle = pageDoc.selectFirst("div.brief");
        List<AffiliVo> affiliVos = new ArrayList<AffiliVo>();
        // Affiliations are numbered from 1, so labels "1", "2"… and tag ids "aff1", "aff2"… line
        // up with the superscript numbers the authors carry.
        int curIndex = 1;
        //机构
        List<Element> h3Eles = pageEle.select("div.wx-tit>h3");
        if (h3Eles.size() > 1) {
            // The second h3 lists the affiliations, as links when there are any and otherwise as
            // spans.
            if (h3Eles.get(1).selectFirst("a") != null || h3Eles.get(1).selectFirst("span") != null) {
                List<Element> affEles = h3Eles.get(1).select("a");
                if (affEles.size() == 0) {
                    affEles = h3Eles.get(1).select("span");
                }
                for (Element affEle : affEles) {
                    AffiliVo affiliVo = new AffiliVo();
                    String affStr = affEle.text().trim();
                    // Strips one leading digit 1-9 plus a ".", "|" or space (the "|" inside the
                    // brackets is a literal character); e.g. "1. Peking University" becomes
                    // "Peking University", while "10.Dept" keeps its prefix because "0" is not in
                    // the class.
                    if (affStr.matches("^[1-9][\\.| ].*?")) {
                        affStr = affStr.replaceFirst("[1-9][\\.| ]", "").trim();
                    }
                    // Each affiliation fills only one language field, chosen by whether it
                    // contains Chinese.
                    if (StringUtils.containsChinese(affStr)) {
                        affiliVo.setAddressStrCn(affStr);
                    } else {
                        affiliVo.setAddressStrEn(affStr);
                    }
                    affiliVo.setLabel(curIndex + "");
                    affiliVo.setAffiTagId("aff" + curIndex);
                    affiliVos.add(affiliVo);
                    curIndex++;
                }
            }
        }
        //作者
        List<AuthorVo> authorVos = new ArrayList<AuthorVo>();
        // Each span inside #authorpart becomes one AuthorVo; when the span holds a link, the
        // link's HTML is used instead of the span's own.
        List<Element> authorEles = pageEle.selectFirst("#authorpart").select("span");
        for (Element authorEle : authorEles) {
            AuthorVo authorVo = new AuthorVo();
            Element aEle = authorEle.selectFirst("a");
            String authorHtml = "";
            if (aEle != null) {
                authorHtml = StringUtils.convertSingleByte(aEle.html());
            } else {
                authorHtml = StringUtils.convertSingleByte(authorEle.html());
            }
            //如果是通信作者设置
            if (authorHtml.indexOf("icon-email") != -1) {
                authorVo.setAuthorType("corresp");
            }
            //设置作者姓名
            String authorNameCn = authorHtml.replaceAll("<i .*?></i>", "")
                    .replaceAll("<sup>.*?</sup>", "")
                    .replace("\ue76f", "");
            // A name ending in ")" keeps only the text before the first "("; e.g. "Zhang
            // San(Tsinghua University)" becomes "Zhang San". The parenthesised part is used below
            // as affiliations when none were found.
            if (authorNameCn.endsWith(")")) {
                authorNameCn = authorNameCn.substring(0, authorNameCn.indexOf("("));
            }
            authorVo.setAuthorNameCn(authorNameCn);

            //如果文献没有通过知网抓取机构，则在这里添加
            if (affiliVos.size() == 0 && authorHtml.indexOf("(") != -1) {
                // Runs at most once per page: the split always yields at least one entry, so after
                // the first author with a "(" the list is no longer empty. Example: "Zhang(Univ
                // A;Univ B)" gives the text between the first "(" and the last character, "Univ
                // A;Univ B", and becomes affiliations 1 and 2. Only addressStrCn is filled, even
                // for Latin text.
                String affilis = authorHtml.substring(authorHtml.indexOf("(") + 1, authorHtml.length() - 1);
                String[] affArr = affilis.split(";");
                curIndex = 1;
                for (String affili : affArr) {
                    AffiliVo affiliVo = new AffiliVo();
                    String affCn = affili.replace("(", "").replace(")", "").trim();
                    if (affCn.matches("^[1-9][\\.| ].*?")) {
                        affCn = affCn.replaceFirst("[1-9][\\.| ]", "").trim();
                    }
                    affiliVo.setAddressStrCn(affCn);
                    affiliVo.setLabel(curIndex + "");
                    affiliVo.setAffiTagId("aff" + curIndex);
                    affiliVos.add(affiliVo);
                    curIndex++;
                }
            }
            // Superscript "1,2" becomes addressLabel "1,2" and addressTagIds "aff1,aff2", with the
            // trailing comma dropped; "3" becomes "aff3". Authors without a superscript default to
            // label "1" and "aff1", the first affiliation.
            if (authorHtml.indexOf("<sup>") != -1) {
                String ids = authorEle.selectFirst("sup").text();
                authorVo.setAddressLabel(ids);

                String addressLabelIds = "";
                if (ids.indexOf(",") != -1) {
                    String[] idArr = ids.split(",");
                    for (int i = 0; i < idArr.length; i++) {
                        addressLabelIds += "aff" + idArr[i] + ",";
                    }
                    addressLabelIds = addressLabelIds.substring(0, addressLabelIds.length() - 1);
                    authorVo.setAddressTagIds(addressLabelIds);
                } else {
                    addressLabelIds = "aff" + ids;
                    authorVo.setAddressTagIds(addressLabelIds);
                }

            } else {
                authorVo.setAddressLabel("1");
                authorVo.setAddressTagIds("aff1");
            }
            authorVo.setAddressTags(new ArrayList<String>());
            // splitAuthorName runs last because it may rewrite authorNameCn with spaces removed,
            // and it fills the surname and English name fields.
            splitAuthorName(authorVo, authorNameCn);
            authorVos.add(authorVo);
        }

        articleVo.setAffiliVos(affiliVos);
        articleVo.setAuthorVos(authorVos);

        return articleVo;
    }

    /**
     * Merges the English detail page into an ArticleVo already filled by parseArticleKnsMeta and
     * returns it. Keywords and affiliations are matched to existing entries by position.
     * getKeywordVos, getAffiliVos and getAuthorVos must return lists, or a NullPointerException
     * follows.
     */
    public static ArticleVo parseArticleOverseaMeta(String articlePage, ArticleVo articleVo) throws IOException {
        Document pageDoc = Jsoup.parse(articlePage);
        //解析标题
        Element titleEle = pageDoc.selectFirst("div.wx-tit>h1");
        // Drops any <a class=…>…</a> anchors embedded in the title HTML before storing titleEn.
        String titleEn = titleEle.html().replaceAll("<a class=.*?>.*?</a>", "").trim();
        articleVo.setTitleEn(titleEn);
        //解析摘要、基金、关键词
        Elements rowEles = pageDoc.select("div.row");
        for (Element rowEle : rowEles) {
            String rowtit = rowEle.selectFirst("span.rowtit").text();
            if (rowtit.equals("Abstract：")) {
                String absEn = rowEle.selectFirst("#ChDivSummary").html().trim();
                if (absEn.endsWith("&nbsp;")) {
                    // Cuts only the trailing "&nbsp;" run; one inside the text stays.
                    absEn = absEn.replaceAll("(&nbsp;)+$", "");
                }
                // Only Latin text is kept; an abstract containing Chinese leaves absEn as it was.
                if (!StringUtils.containsChinese(absEn)) {
                    articleVo.setAbsEn(absEn);
                }
            } else if (rowtit.equals("Fund：")) {
                // Same trimming and "&" escaping as the Chinese fund row, but only fundEn is
                // written.
                String funds = StringUtils.convertSingleByte(rowEle.selectFirst("p.funds").text().trim());
                if (funds.endsWith(";")) {
                    funds = funds.substring(0, funds.length() - 1);
                }
                if (funds.endsWith("]")) {
                    funds = funds.substring(0, funds.length() - 1);
                }
                if (funds.startsWith("[")) {
                    funds = funds.substring(1, funds.length());
                }
                funds = funds.replace("&", "&amp;");
                if (!StringUtils.containsChinese(funds)) {
                    articleVo.setFundEn(funds);
                }
            } else if (rowtit.equals("Keywords：")) {
                Elements keywordEles = rowEle.select("p.keywords>a");
                // With existing keywords, the i-th English keyword becomes keywordEn of the i-th
                // entry; e.g. 3 Chinese and 4 English keywords leave the 4th unmatched, reported
                // on stderr and dropped. With no existing keywords, new English-only entries are
                // appended to the returned list, which is then set back.
                List<KeywordVo> keywordVos = articleVo.getKeywordVos();
                if (keywordVos.size() > 0) {
                    for (int i = 0; i < keywordEles.size(); i++) {
                        String keywordStr = keywordEles.get(i).html();
                        if (keywordStr.endsWith(";")) {
                            keywordStr = keywordStr.substring(0, keywordStr.length() - 1);
                        }
                        if (i < keywordVos.size()) {
                            keywordVos.get(i).setKeywordEn(keywordStr);
                        } else {
                            System.err.println("oversea合并关键词数量不对");
                        }
                    }
                } else {
                    for (int i = 0; i < keywordEles.size(); i++) {
                        String keywordStr = keywordEles.get(i).html();
                        if (keywordStr.endsWith(";")) {
                            keywordStr = keywordStr.substring(0, keywordStr.length() - 1);
                        }
                        KeywordVo keywordVo = new KeywordVo();
                        keywordVo.setKeywordEn(keywordStr);
                        keywordVos.add(keywordVo);
                    }
                    articleVo.setKeywordVos(keywordVos);
                }
            }
        }

        Element pageEle = pageDoc.selectFirst("div.brief");
        // These are the AffiliVo objects built by parseArticleKnsMeta, so the setters below change
        // that article's affiliations in place.
        List<AffiliVo> affiliVos = articleVo.getAffiliVos();
        //机构
        List<Element> h3Eles = pageEle.select("div.wx-tit>h3");
        if (h3Eles.size() > 1) {
            // English affiliations are written by position, and only when the existing affiliation
            // count equals the number of English ones.
            if (StringUtils.isNotEmpty(h3Eles.get(1).select("a").text()) && affiliVos.size() == h3Eles.get(1).select("a").size()) {
                List<Element> affEles = h3Eles.get(1).select("a");
                for (int i = 0; i < affEles.size(); i++) {
                    String affEn = affEles.get(i).text().trim();
                    if (affEn.matches("^[1-9][\\.| ].*?")) {
                        affEn = affEn.replaceFirst("[1-9][\\.| ]", "").trim();
                    }
                    if (!StringUtils.containsChinese(affEn)) {
                        affiliVos.get(i).setAddressStrEn(affEn);
                    }
                }
            }
        } else {
            // With a single h3, the affiliations are read from its first span, the author line,
            // which must exist or this throws.
            Element authorEle = h3Eles.get(0).selectFirst("span");
            String authorHtml = StringUtils.convertSingleByte(authorEle.html());
            if (authorHtml.indexOf("(") == -1) {
                // Masks "&amp;" as "&&" so the split on ";" cannot cut inside the entity; the loop
                // below restores it.
                authorHtml = authorHtml.replace("&amp;", "&&");
                String[] authorInfoArr = authorHtml.split(";");
                // The first j parts are taken as the j author names and skipped; part i lands on
                // affiliation i-j. Example: 2 authors and "Zhang;Li;Univ A;Univ B" put Univ A and
                // Univ B on affiliations 0 and 1. affiliVos must hold at least length-j entries,
                // or get throws.
                int j = articleVo.getAuthorVos().size();
                for (int i = j; i < authorInfoArr.length; i++) {
                    String affEn = authorInfoArr[i].trim();
                    if (affEn.matches("^[1-9][\\.| ].*?")) {
                        affEn = affEn.replaceFirst("[1-9][\\.| ]", "").trim();
                    }
                    if (!StringUtils.containsChinese(affEn)) {
                        affiliVos.get(i - j).setAddressStrEn(affEn.replace("&&", "&amp;"));
                    }
                }
            } else {
                // Takes the text between the first "(" and the last character and splits it on ";"
                // or ")("; e.g. "Zhang(Univ A)(Univ B)" gives "Univ A" and "Univ B". These are
                // applied by position only when their count equals the affiliation count.
                String affilis = authorHtml.substring(authorHtml.indexOf("(") + 1, authorHtml.length() - 1);
                String[] affArr = affilis.split(";|\\)\\(");
                if (affiliVos.size() == affArr.length) {
                    for (int i = 0; i < affArr.length; i++) {
                        String affEn = affArr[i].trim();
                        if (affEn.matches("^[1-9][\\.| ].*?")) {
                            affEn = affEn.replaceFirst("[1-9][\\.| ]", "").trim();
                        }
                        if (!StringUtils.containsChinese(affEn)) {
                            affiliVos.get(i).setAddressStrEn(affEn);
                        }
                    }
                }
            }
        }
        return articleVo;
    }

    /**
     * 根据作者姓名拆分姓和名
     */
    public static void splitAuthorName(AuthorVo authorVo, String authorNameCn) {
        // Trims the name. When it contains Chinese, all spaces are removed, the result is stored
        // back as authorNameCn, and the surname, the given name and their English forms are
        // derived; e.g. "张三" gives surname "张" and given name "三". Otherwise only the English
        // fields are filled.
        authorNameCn = authorNameCn.trim();
        if (StringUtils.containsChinese(authorNameCn)) {
            authorNameCn = authorNameCn.replace(" ", "").trim();
            authorVo.setAuthorNameCn(authorNameCn);
            String surNameCn = authorNameCn.substring(0, 1);
            String givenNameCn = authorNameCn.substring(1);
            // A "·" marks a transliterated name: the part before it becomes the given name and the
            // part after it the surname.
            if (authorNameCn.indexOf("·") != -1) {
                givenNameCn = authorNameCn.substring(0, authorNameCn.indexOf("·"));
                surNameCn = authorNameCn.substring(authorNameCn.indexOf("·") + 1, authorNameCn.length());
            }
            // A compound surname from SURNAMES overrides both rules above, but only for names
            // longer than two characters: "司马光" gives "司马" and "光", while "司马" alone keeps the
            // single-character split.
            if (authorNameCn.length() > 2) {
                String tempSurName = authorNameCn.substring(0, 2);
                boolean isCompoundSurname = Arrays.asList(SURNAMES).contains(tempSurName);
                if (isCompoundSurname) {
                    surNameCn = tempSurName;
                    givenNameCn = authorNameCn.substring(2);
                }
            }
            authorVo.setSurNameCn(surNameCn);
            authorVo.setGivenNameCn(givenNameCn);

            String surNameEn = "";
            String givenNameEn = "";
            if (StringUtils.isNotEmpty(surNameCn)) {
                // The surname's pinyin, converted with "" as the second argument, is upper-cased.
                // The given name's pinyin uses "-" and gets its first letter capitalised.
                // authorNameEn joins the two with a space.
                surNameEn = StringUtils.convertPinyin(surNameCn, "").toUpperCase();
            }
            if (StringUtils.isNotEmpty(givenNameCn)) {
                givenNameEn = StringUtils.convertPinyin(givenNameCn, "-");
                givenNameEn = (givenNameEn.substring(0, 1).toUpperCase()) + givenNameEn.substring(1);
            }
            authorVo.setSurNameEn(surNameEn);
            authorVo.setGivenNameEn(givenNameEn);
            authorVo.setAuthorNameEn(surNameEn + " " + givenNameEn);
        } else {
            System.out.println(authorNameCn);
            if (StringUtils.isNotEmpty(authorNameCn)) {
                // A Latin name splits on single spaces, taking the first word as the given name
                // and the second as the surname: "John Smith" gives given name "John" and surname
                // "Smith". A third word is ignored, and a double space leaves the surname "". A
                // one-word name only sets authorNameEn, and an empty one leaves every field
                // untouched.
                if (authorNameCn.indexOf(" ") != -1) {
                    String[] nameArr = authorNameCn.split(" ");
                    authorVo.setSurNameEn(nameArr[1]);
                    authorVo.setGivenNameEn(nameArr[0]);
                }
                authorVo.setAuthorNameEn(authorNameCn);
            }
        }
    }

    // 复姓集合
    public static final String[] SURNAMES = {"欧阳", "太史", "端木", "上官", "司马", "东方", "独孤", "南宫", "万俟", "闻人", "夏侯",
            "诸葛", "尉迟", "公羊", "赫连", "澹台", "皇甫", "宗政", "濮阳", "公冶", "太叔", "申屠", "公孙", "慕容", "仲孙", "钟离", "长孙",
            "宇文", "城池", "司徒", "鲜于", "司空", "汝嫣", "闾丘", "子车", "亓官", "司寇", "巫马", "公西", "颛孙", "壤驷", "公良", "漆雕",
            "乐正", "宰父", "谷梁", "拓跋", "夹谷", "轩辕", "令狐", "段干", "百里", "呼延", "东郭", "南门", "羊舌", "微生", "公户", "公玉",
            "公仪", "梁丘", "公仲", "公上", "公门", "公山", "公坚", "左丘", "公伯", "西门", "公祖", "第五", "公乘", "贯丘", "公皙", "南荣",
            "东里", "东宫", "仲长", "子书", "子桑", "即墨", "达奚", "褚师"};
}
