/*
 * Turns a Wanfang search-result JSON into ArticleVo objects. parseWanfangJsonArray reads the
 * "pageRow" array and hands each record to parseWanfangJson, which fills one ArticleVo field group
 * at a time: ids and date, links, class codes, titles, column, abstracts, pages, affiliations,
 * authors, keywords and funds. The title block picks a local language ("zh" unless the Chinese
 * title is empty), and later blocks use it to choose Cn or En setters. Affiliations must be built
 * before authors, because author matching reads the labelled affiliation list; containsAff removes
 * duplicate affiliation strings. Every method is static and keeps no state between calls.
 */
package com.milalix.pubplatformspider.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milalix.pubplatformspider.utils.DateUtils;
import com.milalix.pubplatformspider.utils.StringUtils;
import com.milalix.pubplatformspider.vo.AffiliVo;
import com.milalix.pubplatformspider.vo.ArticleVo;
import com.milalix.pubplatformspider.vo.AuthorVo;
import com.milalix.pubplatformspider.vo.KeywordVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * 万方解析类
 **/
public class WanfangParser {
    /**
     * Parses the whole response text and returns one ArticleVo per element of "pageRow", in array
     * order. If "pageRow" is absent, fastjson's getJSONArray yields null and the size call throws
     * a NullPointerException. Any exception from parseWanfangJson stops the loop and propagates,
     * so one bad record loses the whole batch.
     */
    public static List<ArticleVo> parseWanfangJsonArray(String articles,String language) throws Exception{
        JSONObject resultJsonObj = JSONObject.parseObject(articles);

        JSONArray recordArr = resultJsonObj.getJSONArray("pageRow");
        List<ArticleVo> articleVos = new ArrayList<ArticleVo>();
        System.out.println("万方上共获取了 " + recordArr.size() + " 篇文章");
        for (int i = 0; i < recordArr.size(); i++) {
            ArticleVo articleVo = parseWanfangJson(recordArr.getJSONObject(i));
            articleVos.add(articleVo);
        }
        return articleVos;
    }

    /**
     * Builds one ArticleVo from a single record object. Missing string keys come back from
     * fastjson as null and are stored as null, except "PublishDate", which must be present and
     * numeric.
     */
    public static ArticleVo parseWanfangJson(JSONObject curRecordJsonObj) throws Exception{
        ArticleVo articleVo = new ArticleVo();

        String sourceArticleId= curRecordJsonObj.getString("Id");
        String doi = curRecordJsonObj.getString("DOI");
        String year =  curRecordJsonObj.getString("PublishYear");
        String volume = curRecordJsonObj.getString("Volum");
        String issue = curRecordJsonObj.getString("Issue");
        String issn = curRecordJsonObj.getString("ISSN");

        articleVo.setSourceArticleId(sourceArticleId);
        articleVo.setDoi(doi);
        articleVo.setYear(year);
        articleVo.setVolume(volume);
        articleVo.setIssue(issue);
        articleVo.setIssn(issn);

        //pubDate
        String publishDateStr = curRecordJsonObj.getString("PublishDate");
        // Long.valueOf throws NumberFormatException for a null or non-numeric value, so a record
        // without "PublishDate" makes the whole parse fail.
        Date pubDate = DateUtils.timestampConvert2Date(Long.valueOf(publishDateStr));
        articleVo.setPubDate(pubDate);

        //PDF下载地址
        articleVo.setPdfDownUrl("http://oss.wanfangdata.com.cn/file/download/perio_"+sourceArticleId+".aspx");
        // Both links are built only by appending the source id, so a null "Id" puts the text
        // "null" into the URLs.
        articleVo.setArticleUrl("https://d.wanfangdata.com.cn/periodical/"+sourceArticleId);

        //ccsno
        JSONArray ccsNoArray = curRecordJsonObj.getJSONArray("OriginalClassCode");
        // Codes are joined with one space each and the trailing space is trimmed: ["R73","R74"]
        // gives "R73 R74". An absent or empty array leaves clcNos unset.
        if (CollectionUtils.isNotEmpty(ccsNoArray)) {
            String ccsNo = "";
            for (int j = 0; j < ccsNoArray.size(); j++) {
                ccsNo += ccsNoArray.get(j) + " ";
            }
            articleVo.setClcNos(ccsNo.trim());
        }

        //title
        String language = "zh";
        JSONArray titleArray = curRecordJsonObj.getJSONArray("Title");
        if(CollectionUtils.isNotEmpty(titleArray)) {
            String titleCn = null, titleEn = null;


            // A two-element array is read as Chinese then English; any other size takes only the
            // first element as the Chinese title. The regex swaps each newline and the whitespace
            // after it for one space, so "A\n   B" becomes "A B".
            if (2 == titleArray.size()) {
                titleCn = StringUtils.convertSingleByte(titleArray.get(0).toString().replaceAll("\\n\\s*"," ").trim());
                titleEn = StringUtils.convertSingleByte(titleArray.get(1).toString().replaceAll("\\n\\s*"," ").trim());
            } else {
                titleCn = StringUtils.convertSingleByte(titleArray.get(0).toString().replaceAll("\\n\\s*"," ").trim());
            }

            if (StringUtils.isNotEmpty(titleCn)) {
                articleVo.setTitleCn(titleCn);
                articleVo.setLanguage("zh");
            } else {
                language = "en";
                articleVo.setLanguage("en");
            }
            if (StringUtils.isNotEmpty(titleEn)) {
                articleVo.setTitleEn(titleEn);
            }
        }
        // The column name goes to only one side, chosen by the language decided from the title.
        String columnName = curRecordJsonObj.getString("Column");

        if (StringUtils.isNotEmpty(columnName)) {
            if (language.equals("zh")) {
                articleVo.setColumnCn(columnName);
            } else {
                articleVo.setColumnEn(columnName);
            }
        }

        //abstract
        JSONArray absArray = curRecordJsonObj.getJSONArray("Abstract");

        // Both abstracts have every literal "目的 " removed from the Chinese text (String.replace
        // replaces all matches). A single abstract goes to the side matching the language; arrays
        // with three or more entries set neither.
        if(CollectionUtils.isNotEmpty(absArray)) {
            String absCn = null, absEn = null;
            if (2 == absArray.size()) {
                //中英文摘要
                absCn = StringUtils.convertSingleByte(absArray.get(0).toString().trim().replace("目的 ", ""));
                absEn = StringUtils.convertSingleByte(absArray.get(1).toString().trim());
            } else if (1 == absArray.size()) {
                if (language.equals("zh")) {
                    absCn = StringUtils.convertSingleByte(absArray.get(0).toString().trim().replace("目的 ", ""));
                } else {
                    absEn = StringUtils.convertSingleByte(absArray.get(0).toString().trim());
                }
            }
            // A "zh" article keeps both abstracts; otherwise only the English one is kept.
            if (language.equals("zh")) {
                articleVo.setAbsCn(absCn);
                articleVo.setAbsEn(absEn);
            } else {
                articleVo.setAbsEn(absEn);
            }
        }

        //pageRange fpage lpage
        String pageRange = curRecordJsonObj.getString("Page");
        articleVo.setPageRange(pageRange);
        // Splits at the first hyphen: "12-18" gives fpage "12" and lpage "18", while "e5" with no
        // hyphen puts the whole value in fpage and leaves lpage unset.
        if (StringUtils.isNotEmpty(pageRange) && pageRange.indexOf("-") != -1) {
            String fpage = pageRange.substring(0, pageRange.indexOf("-"));
            String lpage = pageRange.substring(pageRange.indexOf("-") + 1 );

            articleVo.setFpage(fpage);
            articleVo.setLpage(lpage);
        } else {
            articleVo.setFpage(pageRange);
        }

        //affilis, authors
        List<AffiliVo> affList = new ArrayList<AffiliVo>();
        List<AuthorVo> authors = new ArrayList<AuthorVo>();
        JSONArray affArr= curRecordJsonObj.getJSONArray("OriginalOrganization");
        // Insertion order is kept so labels follow the order in which distinct affiliations first
        // appear; affLabelMap records the label given to each string.
        Set<String> affSet = new LinkedHashSet<String>();
        Map<String,String> affLabelMap = new HashMap<String, String>();

        if(CollectionUtils.isNotEmpty(affArr)) {
            for (int j = 0; j < affArr.size(); j++) {
                String affAddress = StringUtils.convertSingleByte(affArr.getString(j));
                if (StringUtils.isNotEmpty(affAddress)) {
                    // Each organization entry may hold several addresses separated by ";", and
                    // each piece is treated as its own candidate.
                    String[] affAddressArr = affAddress.split(";");
                    for (String affTemp : affAddressArr) {
                        //跳过空串
                        if (StringUtils.isNotEmpty(affTemp) && ! containsAff(affTemp, affSet)) {
                                affSet.add(affTemp);
                                // The label is the set size right after the add. containsAff never
                                // changes the size when it swaps an entry, so labels run 1, 2,
                                // 3...; for "A;B;A" the third piece is skipped and the labels are
                                // "1" and "2".
                                String label = affSet.size() + "";
                                affLabelMap.put(affTemp, label);

                                AffiliVo affiliVo = new AffiliVo();
                                affiliVo.setLabel(label);
                                affiliVo.setAffiTagId("aff" + label);
                                if (language.equals("zh")) {
                                    affiliVo.setAddressStrCn(affTemp);
                                } else {
                                    affiliVo.setAddressStrEn(affTemp);
                                }
                                affList.add(affiliVo);

                        }
                    }
                }
            }

            articleVo.setAffiliVos(affList);
        }

        //作者 中文有可能没有
        JSONArray authorCnNamesArr = curRecordJsonObj.getJSONArray("Creator");
        JSONArray authorEnNamesArr = curRecordJsonObj.getJSONArray("ForeignCreator");
        JSONArray authorOrgArr = curRecordJsonObj.getJSONArray("AuthorOrg");
        if (CollectionUtils.isNotEmpty(authorCnNamesArr)) {
            for (int j = 0; j < authorCnNamesArr.size(); j++) {
                // Address labels are matched only when both "AuthorOrg" and at least one
                // affiliation exist; otherwise the else branch gives each author their 1-based
                // position as the label.
                if (authorOrgArr != null && affList.size() > 0) {
                    AuthorVo author = new AuthorVo();

                    String authorCnName = StringUtils.convertSingleByte(authorCnNamesArr.getString(j));

                    author.setAuthorNameCn(authorCnName);

                    //设置英文名
                    if (authorEnNamesArr != null && j < authorEnNamesArr.size()) {
                        author.setAuthorNameEn(authorEnNamesArr.getString(j));
                    }

                    String addressLabel = "";
                    String addressTagIds = "";
                    for (int k = 0; k < authorOrgArr.size(); k++) {
                        String authorOrg = StringUtils.convertSingleByte(authorOrgArr.getString(k));
                        // Each entry is read as "name:org1;org2" plus one trailing character that
                        // is dropped: "Li:Dept A;Dept B." gives the name "Li" and orgs ["Dept
                        // A","Dept B"]. An entry without ":" makes substring throw, which aborts
                        // the record.
                        String authorOrgAuthor = authorOrg.substring(0, authorOrg.indexOf(":"));
                        String[] authorOrgNameArr = authorOrg.substring(authorOrg.indexOf(":") + 1, authorOrg.length() - 1).split(";");
                        // Only the entries whose name part equals this author's converted Chinese
                        // name add labels.
                        if (authorOrgAuthor.equals(authorCnName)) {
                            for (AffiliVo affiliVo : affList) {
                                for (String authorOrgName : authorOrgNameArr) {
                                    //如果作者机构 包含了affi机构
                                    if (StringUtils.defaultString(affiliVo.getAddressStrCn(), affiliVo.getAddressStrEn()).indexOf(authorOrgName) != -1) {
                                        // The labels and tag ids are added once for each matching
                                        // affiliation and org-name pair, each followed by a comma;
                                        // the checks below drop the last comma, so "1,3," becomes
                                        // "1,3".
                                        addressLabel += affiliVo.getLabel() + ",";
                                        addressTagIds += "aff" + affiliVo.getLabel() + ",";
                                    }
                                }
                            }
                        }
                    }
                    if (StringUtils.isNotEmpty(addressLabel)) {
                        addressLabel = addressLabel.substring(0, addressLabel.length() - 1);
                    }
                    if (StringUtils.isNotEmpty(addressTagIds)) {
                        addressTagIds = addressTagIds.substring(0, addressTagIds.length() - 1);
                    }
                    author.setAddressLabel(addressLabel);
                    author.setAddressTagIds(addressTagIds);
                    authors.add(author);
                } else {
                    AuthorVo author = new AuthorVo();
                    // With no affiliations to match, the label is the author's position: the third
                    // author gets "3".
                    author.setAddressLabel((j + 1) + "");
                    author.setAuthorNameCn(authorCnNamesArr.getString(j));

                    //设置英文名
                    if (authorEnNamesArr != null && j < authorEnNamesArr.size()) {
                        author.setAuthorNameEn(authorEnNamesArr.getString(j));
                    }
                    authors.add(author);
                }
            }
        } else if(CollectionUtils.isNotEmpty(authorEnNamesArr)) {
            for (int j = 0; j < authorEnNamesArr.size(); j++) {
                if (authorOrgArr != null && affList.size() > 0) {
                    AuthorVo author = new AuthorVo();

                    String authorEnName = StringUtils.convertSingleByte(authorEnNamesArr.getString(j));

                    author.setAuthorNameEn(authorEnName);

                    String addressLabel = "";
                    String addressTagIds = "";
                    for (int k = 0; k < authorOrgArr.size(); k++) {
                        String authorOrg = StringUtils.convertSingleByte(authorOrgArr.getString(k));
                        String authorOrgAuthor = authorOrg.substring(0, authorOrg.indexOf(":"));
                        String[] authorOrgNameArr = authorOrg.substring(authorOrg.indexOf(":") + 1, authorOrg.length() - 1).split(";");
                        if (authorOrgAuthor.equals(authorEnName)) {
                            for (AffiliVo affiliVo : affList) {
                                for (String authorOrgName : authorOrgNameArr) {
                                    //如果作者机构 包含了affi机构
                                    if (StringUtils.defaultString(affiliVo.getAddressStrEn(), affiliVo.getAddressStrCn()).indexOf(authorOrgName) != -1) {
                                        addressLabel += affiliVo.getLabel() + ",";
                                        addressTagIds += "aff" + affiliVo.getLabel() + ",";

                                        //设置中文名
                                        if (CollectionUtils.isNotEmpty(authorCnNamesArr)) {
                                            author.setAuthorNameEn(authorCnNamesArr.getString(j));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (StringUtils.isNotEmpty(addressLabel)) {
                        addressLabel = addressLabel.substring(0, addressLabel.length() - 1);
                    }
                    if (StringUtils.isNotEmpty(addressTagIds)) {
                        addressTagIds = addressTagIds.substring(0, addressTagIds.length() - 1);
                    }
                    author.setAddressLabel(addressLabel);
                    author.setAddressTagIds(addressTagIds);
                    authors.add(author);
                } else {
                    AuthorVo author = new AuthorVo();
                    author.setAddressLabel((j + 1) + "");
                    author.setAuthorNameEn(authorEnNamesArr.getString(j));

                    //设置中文名
                    if (CollectionUtils.isNotEmpty(authorCnNamesArr)) {
                        // Chinese names are read by the same index without a length check, so this
                        // branch is only taken when the Chinese array is null or empty and the
                        // call is skipped.
                        author.setAuthorNameCn(authorCnNamesArr.getString(j));
                    }
                    authors.add(author);
                }
            }
        }
        articleVo.setAuthorVos(authors);
        // Set again here so the article gets an empty list, not an unset field, when
        // "OriginalOrganization" is missing.
        articleVo.setAffiliVos(affList);
        //keyword
        JSONArray keywordsCnArr = curRecordJsonObj.getJSONArray("Keywords");
        JSONArray keywordsEnArr = curRecordJsonObj.getJSONArray("ForeignKeywords");
        List<KeywordVo> keywords = new ArrayList<KeywordVo>();
        // Chinese keywords come first, one KeywordVo each; English keywords are then paired with
        // them by index.
        if(CollectionUtils.isNotEmpty(keywordsCnArr)) {
            for (int j = 0; j < keywordsCnArr.size(); j++) {
                KeywordVo keyword = new KeywordVo();
                String keywordStr = keywordsCnArr.getString(j);

                keyword.setKeywordCn(keywordStr);

                keywords.add(keyword);
            }
        }
        if (CollectionUtils.isNotEmpty(keywordsEnArr)) {
            if (keywords.size() > 0) {
                // Blank KeywordVo entries are added until the list is as long as the English
                // array. With 2 Chinese and 3 English keywords, one blank entry is added and the
                // third keyword holds only English text. If there are fewer English than Chinese
                // keywords, the remaining Chinese entries keep no English text.
                if (keywordsEnArr.size() > keywords.size()) {
                    int balanceSize = keywordsEnArr.size() - keywords.size();
                    for (int i = 0; i < balanceSize; i++) {
                        KeywordVo keyword = new KeywordVo();
                        keywords.add(keyword);
                    }
                }
                for (int j = 0; j < keywordsEnArr.size(); j++) {
                    KeywordVo keyword = keywords.get(j);
                    String keywordStr = keywordsEnArr.getString(j);
                    keyword.setKeywordEn(keywordStr);
                }
            } else {
                for (int j = 0; j < keywordsEnArr.size(); j++) {
                    KeywordVo keyword = new KeywordVo();
                    String keywordStr = keywordsEnArr.getString(j);
                    keyword.setKeywordEn(keywordStr);
                    keywords.add(keyword);
                }
            }
        }
        articleVo.setKeywordVos(keywords);

        //funds
        JSONArray fundsArr = curRecordJsonObj.getJSONArray("Fund");
        if (CollectionUtils.isNotEmpty(fundsArr)) {
            // Every fund entry is passed to StringUtils.join with ";" and stored on the side that
            // matches the language.
            String funds = StringUtils.join(fundsArr, ";");
            if (language.equals("zh")) {
                articleVo.setFundCn(funds);
            } else {
                articleVo.setFundEn(funds);
            }
        }
        // Set once more at the end so a record without any Title still gets the default "zh".
        articleVo.setLanguage(language);
        return articleVo;
    }

    /**
     * Returns true when the candidate equals a stored affiliation, or when one contains the other
     * as a substring, so the caller does not create a new entry. When the candidate is the longer
     * string, it replaces the shorter stored one, and the LinkedHashSet moves it to the end. The
     * method returns right after that change, so the for-each loop never goes on over the changed
     * set.
     */
    private static boolean containsAff(String curAffCn,Set<String> affCns) {
        for (String affCn : affCns) {
            if (curAffCn.equals(affCn)) {
                return true;
            } else if (curAffCn.indexOf(affCn) != -1) {
                affCns.remove(affCn);
                affCns.add(curAffCn);
                return true;
            } else if (affCn.indexOf(curAffCn) != -1) {
                return true;
            }
        }
        return false;
    }
}
