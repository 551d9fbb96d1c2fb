/*
 * Turns a publisher's issue pages and article JSON into ArticleVo, AuthorVo, AffiliVo, KeywordVo
 * and ReferVo objects. parseIssuePage pulls article ids from issue HTML, while parseEntitledToken
 * and parseArticleMeta read the JSON held in the first script element of type application/json on
 * an article page. parseReferContent, parseAuthorVos and parseFund each take their own JSON
 * string, and the ArticleVo ones fill and return the object they are given. The JSON is a tree in
 * which "#name" is a node's kind, "_" its text, "$" its attributes and "$$" its children, and most
 * paths through it are fixed child positions. Most text goes through processCommonPara, which
 * escapes it and wraps inline formatting in tags.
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
import com.milalix.pubplatformspider.vo.ReferVo;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Holds only static methods and no fields, so calls share no state; any order among them is set by
 * what each caller passes in.
 */
public class SciencedirectParser {

	/**
	 * Returns one id per list item, in page order with duplicates kept, taken from the link in
	 * that item's heading.
	 */
	public static List<String> parseIssuePage(String issuePage) throws Exception {
		List<String> sourceArticleIds = new ArrayList<>();
		Document pageDoc = Jsoup.parse(issuePage);
		Elements articleItemEles = pageDoc.select("li.js-article-list-item");
		System.out.println("sciencedirect上抓取的文章数量:" + articleItemEles.size());
		for (Element articleEle : articleItemEles) {
			Element aEle = articleEle.selectFirst("dt>h3>a");
			String href = aEle.attr("href");
			// The id is everything after the last slash, so ".../pii/S0001" gives "S0001"; with no
			// slash lastIndexOf gives -1, the start becomes 0 and the whole href is kept.
			String pii = href.substring(href.lastIndexOf("/") + 1);
			sourceArticleIds.add(pii);
		}
		return sourceArticleIds;
	}

	/**
	 * Returns article.entitledToken from the page's embedded JSON, or null when the script text is
	 * empty; parseArticleMeta reads the same value and stores it with setToken.
	 */
	public static String parseEntitledToken(String metaContent) throws Exception {
		Document document = Jsoup.parse(metaContent);
		// At least one element whose type attribute is application/json must exist, since get(0)
		// on an empty Elements list throws.
		Element scriptEle = document.getElementsByAttributeValue("type", "application/json").get(0);
		String scriptStr = scriptEle.data();
		String entitledToken = null;
		if (StringUtils.isNotEmpty(scriptStr)) {
			JSONObject jsonObject = JSONObject.parseObject(scriptStr);
			// The "article" member is read back as a string and parsed again to get an object with
			// typed getters.
			String articleStr = jsonObject.getString("article");
			JSONObject articleJson = JSONObject.parseObject(articleStr);
			entitledToken = articleJson.getString("entitledToken");
			return entitledToken;
		}
		return null;
	}

	/**
	 * Fills the given articleVo with abstract, highlights, keywords, title, column, volume, issue,
	 * pages, year, dates, PDF link, token and affiliations, and returns the same object; empty
	 * script text returns it unchanged.
	 */
	public static ArticleVo parseArticleMeta(String metaContent, ArticleVo articleVo) throws Exception {
		Document document = Jsoup.parse(metaContent);
		Element scriptEle = document.getElementsByAttributeValue("type", "application/json").get(0);
		String scriptStr = scriptEle.data();

		if (StringUtils.isNotEmpty(scriptStr)) {

			JSONObject jsonObject = JSONObject.parseObject(scriptStr);
			// 获取摘要内容
			String abstractStr = jsonObject.getString("abstracts");
			// The "abstracts" key must be present, because equals is called on its value; an empty
			// object "{}" means the article has no abstract block.
			if (!abstractStr.equals("{}")) {
				JSONObject abstractsJson = JSONObject.parseObject(abstractStr);
				JSONArray contentArr = abstractsJson.getJSONArray("content");
				// Each content entry is one block, and only entries named "abstract" are read; the
				// section title is either the first child's own text or the text of that child's
				// first child.
				for (int j = 0; j < contentArr.size(); j++) {
					String sectionTitle = "";
					JSONArray absJsonArr = null;
					if (contentArr.getJSONObject(j).getString("#name").equals("abstract")) {
						absJsonArr = contentArr.getJSONObject(j).getJSONArray("$$");
						JSONArray sectionTitleArr = absJsonArr.getJSONObject(0).getJSONArray("$$");
						if (sectionTitleArr == null) {
							sectionTitle = absJsonArr.getJSONObject(0).getString("_");
						} else {
							sectionTitle = sectionTitleArr.getJSONObject(0).getString("_");
						}
					}
					// An abstract without a section title takes its text from the second child of
					// the first node. Entries of other kinds have no abstract nodes and are skipped.
					if (absJsonArr != null && StringUtils.isEmpty(sectionTitle)) {
						// 不带小标题的摘要
						String absEn = absJsonArr.getJSONObject(0).getJSONArray("$$").getJSONObject(1).getString("_");
						absEn = "<p>" + processCommonPara("", absEn) + "</p>";
						articleVo.setAbsEn(absEn);
					}
					// For a titled abstract the second child holds the paragraphs, and each
					// paragraph's runs are escaped, tagged and joined with no separator, unlike
					// the untitled case above, which adds a <p> wrapper; setAbsEn runs once per
					// block, so a later abstract block replaces an earlier one.
					if ("Abstract".equals(sectionTitle)) {
						JSONArray abstractsArr = absJsonArr.getJSONObject(1).getJSONArray("$$");
						String allabsEn = "";

						for (int k = 0; k < abstractsArr.size(); k++) {
							JSONArray absPArr = abstractsArr.getJSONObject(k).getJSONArray("$$");
							String absEn = "";
							if (absPArr != null) {
								for (int i = 0; i < absPArr.size(); i++) {
									String tempStr = absPArr.getJSONObject(i).getString("_");
									if (StringUtils.isNotEmpty(tempStr)) {
										String nameStr = absPArr.getJSONObject(i).getString("#name");
										tempStr = processCommonPara(nameStr, tempStr);
										absEn += tempStr;
									}

								}
							} else {
								absEn = abstractsArr.getJSONObject(k).getString("_");
								absEn = processCommonPara("", absEn);
							}
							allabsEn = allabsEn + absEn;
						}
						articleVo.setAbsEn(allabsEn);
					} else if ("Highlights".equals(sectionTitle)) {
						// List items sit at $$[1].$$[0].$$[0].$$ of the highlights block; in each
						// item child 0 is the label and child 1 the text, so label "a" and text
						// "x" give "a x".
						JSONArray listArr = contentArr.getJSONObject(j).getJSONArray("$$").getJSONObject(1)
								.getJSONArray("$$").getJSONObject(0).getJSONArray("$$").getJSONObject(0)
								.getJSONArray("$$");
						List<String> itemList = new ArrayList<>();
						for (int k = 0; k < listArr.size(); k++) {
							JSONArray itemArr = listArr.getJSONObject(k).getJSONArray("$$").getJSONObject(1)
									.getJSONArray("$$");
							String label = listArr.getJSONObject(k).getJSONArray("$$").getJSONObject(0).getString("_");
							String itemEn = "";
							if (itemArr != null) {
								for (int i = 0; i < itemArr.size(); i++) {
									if (StringUtils.isNotEmpty(itemArr.getJSONObject(i).getString("_"))) {
										String tempStr = itemArr.getJSONObject(i).getString("_");
										if (StringUtils.isNotEmpty(tempStr)) {
											String nameStr = itemArr.getJSONObject(i).getString("#name");
											tempStr = processCommonPara(nameStr, tempStr);
											itemEn += tempStr;
										}
									}
								}
							} else {
								// An item without runs uses the text child's own "_" value,
								// escaped but not tagged.
								itemEn = listArr.getJSONObject(k).getJSONArray("$$").getJSONObject(1).getString("_");
								itemEn = processCommonPara("", itemEn);
							}
							itemEn = label + " " + itemEn;
							itemList.add(itemEn);
						}
						articleVo.setHighlights(itemList);
					}
				}

			}
			// 获取关键字
			String keywordStr = jsonObject.getString("combinedContentItems");
			// The "combinedContentItems" key must be present; only the first keyword group at
			// content[0].$$[0].$$ is read.
			if (!keywordStr.equals("{}")) {
				List<KeywordVo> keywordVos = new ArrayList<>();
				JSONObject keywordsJson = JSONObject.parseObject(keywordStr);
				JSONArray keywordsArr = keywordsJson.getJSONArray("content").getJSONObject(0).getJSONArray("$$")
						.getJSONObject(0).getJSONArray("$$");

				if (keywordsArr != null) {
					// Index 0 of the group is skipped, and keywords are taken from index 1 on.
					for (int i = 1; i < keywordsArr.size(); i++) {
						KeywordVo keywordVo = new KeywordVo();
						String keywordEn = "";
						JSONArray keywordContentArr = keywordsArr.getJSONObject(i).getJSONArray("$$").getJSONObject(0)
								.getJSONArray("$$");
						if (keywordContentArr != null) {
							for (int j = 0; j < keywordContentArr.size(); j++) {
								String tempStr = keywordContentArr.getJSONObject(j).getString("_");
								if (StringUtils.isNotEmpty(tempStr)) {
									String nameStr = keywordContentArr.getJSONObject(j).getString("#name");
									tempStr = processCommonPara(nameStr, tempStr);
									keywordEn += tempStr;
								}

							}
						} else {
							// A keyword without runs takes its raw text here, and this branch does
							// not pass it through processCommonPara.
							keywordEn = keywordsArr.getJSONObject(i).getJSONArray("$$").getJSONObject(0)
									.getString("_");
						}
						keywordVo.setKeywordEn(keywordEn);
						keywordVos.add(keywordVo);
					}
					articleVo.setKeywordVos(keywordVos);
				}
			}
			String articleStr = jsonObject.getString("article");
			JSONObject articleJson = JSONObject.parseObject(articleStr);
			String entitledToken = articleJson.getString("entitledToken");
			String titleEn = "";
			String columnEn = "";
			JSONArray titleArr = articleJson.getJSONObject("title").getJSONArray("content");

			// Scans the title content: a "dochead" entry gives the column, and a "title" entry
			// gives the title from its escaped runs, or from its raw text when it has no runs.
			for (int i = 0; i < titleArr.size(); i++) {
				String titleName = titleArr.getJSONObject(i).getString("#name");
				if (titleName.equals("dochead")) {
					columnEn = titleArr.getJSONObject(i).getJSONArray("$$").getJSONObject(0).getString("_");
				}
				if (titleName.equals("title")) {
					JSONArray titleContentArr = titleArr.getJSONObject(i).getJSONArray("$$");
					if (titleContentArr != null) {
						for (int j = 0; j < titleContentArr.size(); j++) {
							String tempStr = titleContentArr.getJSONObject(j).getString("_");
							if (StringUtils.isNotEmpty(tempStr)) {
								String nameStr = titleContentArr.getJSONObject(j).getString("#name");
								tempStr = processCommonPara(nameStr, tempStr);
								titleEn += tempStr;
							}

						}
					} else {
						titleEn = titleArr.getJSONObject(i).getString("_");
					}
				}
			}

			// 获取期刊栏目
			if (titleArr.getJSONObject(0).getString("#name").equals("dochead")) {
				columnEn = articleJson.getJSONObject("title").getJSONArray("content").getJSONObject(0).getJSONArray("$$")
						.getJSONObject(0).getString("_");
			}

			// 获取doi
			String doi = articleJson.getString("doi");
			// 获取期数
			String issue = articleJson.getString("iss-first");
			// 获取卷数
			String volume = articleJson.getString("vol-first");
			// Pages stay empty strings when "pages" is absent, and only the first page range is
			// used.
			String lpage = "", fpage = "";
			String year = "";
			if (articleJson.getJSONArray("pages") != null) {
				JSONObject pageJson = articleJson.getJSONArray("pages").getJSONObject(0);
				lpage = pageJson.getString("last-page");
				fpage = pageJson.getString("first-page");
			}
			// 获取年份
			String coverDateStart = articleJson.getString("cover-date-start");
			// The year is the first run of four digits in cover-date-start, so "2021-03-01" gives
			// "2021"; with no match it stays "".
			Pattern pattern = Pattern.compile("\\d{4}");
			Matcher match = pattern.matcher(coverDateStart);

			if (match.find()) {
				year = match.group(0);
			}
			JSONObject dateJson = articleJson.getJSONObject("dates");
			Date preferredDate = null;
			Date receivedDate = null;
			Date revisedDate = null;
			Date acceptedDate = null;
			Date publicationDate = null;
			String preferredDateStr = "";
			// Dates are parsed as yyyy-MM-dd, and a missing key leaves that date null; the online
			// date is also turned back into yyyy-MM-dd text, so the stored string is the parsed
			// form and not the raw JSON value.
			if (dateJson != null) {
				// 获取在线发布时间preferredDate
				preferredDateStr = dateJson.getString("Available online");
				preferredDate = DateUtils.specStrConvert2Date("yyyy-MM-dd", preferredDateStr);
				preferredDateStr = DateUtils.dateConvert2Str("yyyy-MM-dd", preferredDate);
				// 获取收稿时间receivedDate
				if (dateJson.containsKey("Received")) {
					String receivedDateStr = dateJson.getString("Received");
					receivedDate = DateUtils.specStrConvert2Date("yyyy-MM-dd", receivedDateStr);
				}

				// 获取修回时间revisedDate
				if (dateJson.containsKey("Revised")) {
					// "Revised" holds an array, and only its first entry is used; an empty array
					// leaves revisedDate null.
					JSONArray revisedDateArr = dateJson.getJSONArray("Revised");
					if (revisedDateArr.size() != 0) {
						revisedDate = DateUtils.specStrConvert2Date("yyyy-MM-dd", revisedDateArr.getString(0));
					}
				}

				// 获取录用时间acceptedDate
				if (dateJson.containsKey("Accepted")) {
					String acceptedDateStr = dateJson.getString("Accepted");
					acceptedDate = DateUtils.specStrConvert2Date("yyyy-MM-dd", acceptedDateStr);
				}
				// 获取发布时间作为pubDate
				String publicationDateStr = dateJson.getString("Publication date");
				publicationDate = DateUtils.specStrConvert2Date("yyyy-MM-dd", publicationDateStr);
			}
			// 获取pdf下载链接
			if (articleJson.getJSONObject("pdfDownload") != null) {
				// The PDF link is built from the pii and the md5 and pid query parameters under
				// pdfDownload.urlMetadata; it is set only when pdfDownload exists.
				JSONObject pdfDownloadJson = articleJson.getJSONObject("pdfDownload").getJSONObject("urlMetadata");
				String pdfDownUrl = "https://www.sciencedirect.com/science/article/pii/"
						+ pdfDownloadJson.getString("pii") + "/pdfft?" + "md5="
						+ pdfDownloadJson.getJSONObject("queryParams").getString("md5") + "&pid="
						+ pdfDownloadJson.getJSONObject("queryParams").getString("pid");
				articleVo.setPdfDownUrl(pdfDownUrl);
			}

			articleVo.setTitleEn(titleEn);
			articleVo.setColumnEn(columnEn);
			articleVo.setDoi(doi);
			articleVo.setIssue(issue);
			articleVo.setVolume(volume);
			articleVo.setFpage(fpage);
			articleVo.setLpage(lpage);
			articleVo.setYear(year);
			articleVo.setPubDate(publicationDate);
			articleVo.setPreferredDate(preferredDate);
			articleVo.setPreferredDateStr(preferredDateStr);
			articleVo.setReceivedDate(receivedDate);
			articleVo.setRevisedDate(revisedDate);
			articleVo.setAcceptedDate(acceptedDate);
			articleVo.setToken(entitledToken);
			String authorStr = jsonObject.getString("authors");

			List<AffiliVo> affiliVos = new ArrayList<>();

			JSONObject authorJson = JSONObject.parseObject(authorStr);

			// Each key of the affiliations object yields one AffiliVo, with "aff" stripped from
			// the key to give a first label.
			JSONObject affiliJson = authorJson.getJSONObject("affiliations");
			for (Map.Entry<String, Object> entry : affiliJson.entrySet()) {
				AffiliVo affiliVo = new AffiliVo();
				JSONArray affiliJsonArr = ((JSONObject) entry.getValue()).getJSONArray("$$");
				String affId = entry.getKey().replace("aff", "");
				// A numeric id is normalised through parseInt, so "aff01" gives label "1"; a
				// non-numeric key such as "affa" gives label "a" and keeps the full key as the tag
				// id.
				if (affId.matches("\\d+")) {
					affiliVo.setLabel(Integer.parseInt(affId) + "");
				} else {
					affiliVo.setLabel(affId);
					affiliVo.setAffiTagId(entry.getKey());
				}

				for (int j = 0; j < affiliJsonArr.size(); j++) {
					// A "label" child overrides both values with its own text, so label "2" gives
					// tag id "aff2".
					if (affiliJsonArr.getJSONObject(j).getString("#name").equals("label")) {
						String label = affiliJsonArr.getJSONObject(j).getString("_");
						String tagId = "aff" + label;
						affiliVo.setLabel(label);
						affiliVo.setAffiTagId(tagId);
					}
					// Address runs are joined untagged and the whole string is then escaped once,
					// so inline formatting names are dropped here.
					if (affiliJsonArr.getJSONObject(j).getString("#name").equals("textfn")) {
						String affiliEn = "";
						JSONArray affiliTextArr = affiliJsonArr.getJSONObject(j).getJSONArray("$$");
						if (affiliTextArr != null) {
							StringBuilder sb = new StringBuilder();
							for (int k = 0; k < affiliTextArr.size(); k++) {
								String tempStr = affiliTextArr.getJSONObject(k).getString("_");
								if (StringUtils.isNotEmpty(tempStr)) {
									sb.append(tempStr);
								}

							}
							affiliEn = sb.toString();
						} else {
							affiliEn = affiliJsonArr.getJSONObject(j).getString("_");
						}
						affiliEn = processCommonPara("", affiliEn);
						affiliVo.setAddressStrEn(affiliEn);
					}
				}
				affiliVos.add(affiliVo);
			}

			// 机构排序
			if (affiliVos.size() > 0) {
				// Whether the first label is numeric decides numeric or text order for the whole
				// list; labels "10","2","1" are first text-sorted to "1","10","2", and the numeric
				// comparator then gives "1","2","10".
				if (affiliVos.get(0).getLabel().matches("\\d+")) {
					affiliVos.sort((o1, o2) -> o1.getLabel().compareTo(o2.getLabel()));
					Collections.sort(affiliVos, new Comparator<AffiliVo>() {
						public int compare(AffiliVo a1, AffiliVo a2) {
							if (Integer.parseInt(a1.getLabel()) > Integer.parseInt(a2.getLabel()))
								return 1;
							return -1;
						}
					});
				} else {
					Collections.sort(affiliVos, Comparator.comparing(AffiliVo::getLabel));
				}
			}

			// A lone affiliation is always relabelled "1", whatever its key or label text was.
			if (affiliVos.size() == 1) {
				affiliVos.get(0).setLabel("1");
			}
			articleVo.setAffiliVos(affiliVos);
			return articleVo;
		}
		return articleVo;
	}

	/**
	 * Sends one GET with a new default client, which follows redirects, and returns the final
	 * absolute URI as ASCII text; with no redirect this is the request URI resolved against the
	 * target host.
	 */
	public static String getHrefUrl(String url) {
		CloseableHttpClient httpclient = HttpClients.createDefault();
		HttpClientContext context = HttpClientContext.create();
		HttpGet httpget = new HttpGet(url);
		CloseableHttpResponse response = null;
		String hrefUrl = null;
		try {
			response = httpclient.execute(httpget, context);
			HttpHost target = context.getTargetHost();
			List<URI> redirectLocations = context.getRedirectLocations();
			URI location = URIUtils.resolve(httpget.getURI(), target, redirectLocations);
			hrefUrl = location.toASCIIString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The client and the response are both closed in this block, whether the request
			// succeeded or failed.
			try {
				httpclient.close();
				if (response != null) {
					response.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return hrefUrl;
	}

	/**
	 * Parses reference JSON into ReferVo objects on articleVo, then numbers every ReferVo the
	 * article holds as "[n] text".
	 */
	public static ArticleVo parseReferContent(ArticleVo articleVo, String referContent) {
		if (StringUtils.isNotEmpty(referContent)) {
			JSONObject refersJson = JSONObject.parseObject(referContent);
			// An empty content array returns at once, before the numbering step further down.
			if (refersJson.getJSONArray("content").size() == 0) {
				return articleVo;
			}
			List<ReferVo> referVos = new ArrayList<>();

			// The reference list sits at content[0].$$[1].$$, and each entry's second child
			// carries the refId attribute and the citation.
			JSONArray refersArr = refersJson.getJSONArray("content").getJSONObject(0).getJSONArray("$$").getJSONObject(1)
					.getJSONArray("$$");

			for (int i = 0; i < refersArr.size(); i++) {
				ReferVo referVo = new ReferVo();
				try {
					JSONArray bibArr = refersArr.getJSONObject(i).getJSONArray("$$");
					String refId = bibArr.getJSONObject(1).getJSONObject("$").getString("refId");
					referVo.setRefId(refId);

					String referEn = "";
					// For an "other-ref" citation the text comes from its first child's runs,
					// concatenated raw and then escaped as a whole, and its trailing period is
					// kept.
					if (bibArr.getJSONObject(1).getString("#name").equals("other-ref")) {
						JSONArray otherRefArr = bibArr.getJSONObject(1).getJSONArray("$$").getJSONObject(0)
								.getJSONArray("$$");
						if (otherRefArr != null) {
							for (int k = 0; k < otherRefArr.size(); k++) {
								referEn += otherRefArr.getJSONObject(k).getString("_");
							}
						} else {
							referEn = bibArr.getJSONObject(1).getJSONArray("$$").getJSONObject(0).getString("_");
						}
						referEn = processCommonPara("", referEn);
						referVo.setReferEn(referEn);
						referVos.add(referVo);
						// The continue skips the shared add below, so the reference is added to
						// the list only once.
						continue;
					}

					// For other citations the text is the third child; ".." collapses to "." and
					// one trailing period is dropped, so "Smith J.. Title." becomes "Smith J.
					// Title".
					if (bibArr.size() > 2) {
						referEn = bibArr.getJSONObject(2).getString("_");
						referEn = processCommonPara("", referEn).replace("..", ".");
					}
					if (referEn.endsWith(".")) {
						referEn = referEn.substring(0, referEn.length() - 1);
					}
					referVo.setReferEn(referEn);
				} catch (Exception e) {
					System.out.println((i + 1) + "条参考文献解析出错");
					e.printStackTrace();
				}
				// A reference is still added after an exception, so its place in the numbering is
				// kept even though its text may be unset.
				referVos.add(referVo);
			}
			articleVo.setReferVos(referVos);
		}
		// Also runs when referContent is empty, numbering whatever list articleVo already holds
		// from 1.
		List<ReferVo> referVos = articleVo.getReferVos();
		for (int k = 0; k < referVos.size(); k++) {
			referVos.get(k).setRefHtml("[" + (k + 1) + "] " + referVos.get(k).getReferEn());
		}
		return articleVo;
	}

	/**
	 * Returns authors in document order, taken from top-level "author" nodes and from "author"
	 * nodes inside each "author-group".
	 */
	public static List<AuthorVo> parseAuthorVos(String authorStr) {
		List<AuthorVo> authorVos = new ArrayList<>();

		JSONObject authorJson = JSONObject.parseObject(authorStr);
		if (StringUtils.isEmpty(authorStr)||authorJson.getJSONArray("content").size()==0) {
			return authorVos;
		}
		// Footnote labels map to their text first, so parseAuthorVo can tell a footnote
		// cross-reference from an affiliation cross-reference.
		Map<String, String> footNoteMap = new HashMap<>();
		JSONArray footNoteArr = authorJson.getJSONArray("footnotes");
		for (int t = 0; t < footNoteArr.size(); t++) {
			String footnoteLabel = footNoteArr.getJSONObject(t).getJSONArray("$$").getJSONObject(0).getString("_");
			String footnotePara = footNoteArr.getJSONObject(t).getJSONArray("$$").getJSONObject(1).getString("_");
			footNoteMap.put(footnoteLabel, footnotePara);
		}

		JSONArray contentArr = authorJson.getJSONArray("content");
		JSONArray nameJsonArr = null;
		// When content has a single entry, the author nodes are its children; otherwise the
		// content array itself is scanned.
		if (contentArr.size() == 1) {
			nameJsonArr = contentArr.getJSONObject(0).getJSONArray("$$");
		} else {
			nameJsonArr = contentArr;
		}
		for (int i = 0; i < nameJsonArr.size(); i++) {
			if (nameJsonArr.getJSONObject(i).getString("#name").equals("author")) {
				JSONArray authorNameJsonArr = nameJsonArr.getJSONObject(i).getJSONArray("$$");
				AuthorVo authorVo = parseAuthorVo(authorNameJsonArr, footNoteMap.keySet());
				if (StringUtils.isNotEmpty(authorVo.getAuthorFnEn())) {
					// The footnote label stored by parseAuthorVo is swapped here for the
					// footnote's text.
					authorVo.setAuthorFnEn(footNoteMap.get(authorVo.getAuthorFnEn()));
				}
				String orcid = nameJsonArr.getJSONObject(i).getJSONObject("$").getString("orcid");
				if (StringUtils.isNotEmpty(orcid)) {
					// The ORCID id from the author node's attributes is stored as a full URL.
					authorVo.setOrcid("http://orcid.org/" + orcid);
				}
				authorVos.add(authorVo);
			}
			if (nameJsonArr.getJSONObject(i).getString("#name").equals("author-group")) {
				JSONArray authorgroupJsonArr = nameJsonArr.getJSONObject(i).getJSONArray("$$");
				for (int j = 0; j < authorgroupJsonArr.size(); j++) {
					if (authorgroupJsonArr.getJSONObject(j).getString("#name").equals("author")) {
						JSONArray authorNameJsonArr = authorgroupJsonArr.getJSONObject(j).getJSONArray("$$");
						AuthorVo authorVo = parseAuthorVo(authorNameJsonArr, footNoteMap.keySet());
						String orcid = authorgroupJsonArr.getJSONObject(j).getJSONObject("$").getString("orcid");
						if (StringUtils.isNotEmpty(orcid)) {
							authorVo.setOrcid("http://orcid.org/" + orcid);
						}

						// A grouped author with no affiliation cross-references of their own gets
						// every affiliation in the group, so ids "aff1","aff2" give label "1,2"
						// and tag ids "aff1,aff2"; top-level authors have no such fallback.
						if (StringUtils.isEmpty(authorVo.getAddressLabel())) {
							List<String> addressLabels = new ArrayList<>();
							for (int k = 0; k < authorgroupJsonArr.size(); k++) {
								if (authorgroupJsonArr.getJSONObject(k).getString("#name").equals("affiliation")) {
									String label = authorgroupJsonArr.getJSONObject(k).getJSONObject("$")
											.getString("id");
									addressLabels.add(label.replace("aff", ""));
								}
							}
							String[] addressTagIds = new String[addressLabels.size()];
							for (int m = 0; m < addressLabels.size(); m++) {
								addressTagIds[m] = "aff" + addressLabels.get(m);
							}
							authorVo.setAddressLabel(addressLabels.stream().collect(Collectors.joining(",")));
							authorVo.setAddressTagIds(String.join(",", addressTagIds));
						}
						if (StringUtils.isNotEmpty(authorVo.getAuthorFnEn())) {
							authorVo.setAuthorFnEn(footNoteMap.get(authorVo.getAuthorFnEn()));
						}
						authorVos.add(authorVo);
					}
				}
			}
		}

		return authorVos;
	}

	/**
	 * Reads one author's child nodes in order; footnote keys decide whether a cross-reference
	 * names a footnote or an affiliation.
	 */
	public static AuthorVo parseAuthorVo(JSONArray authorNameJsonArr, Set<String> keySet) {
		AuthorVo authorVo = new AuthorVo();
		String givenNameEn = "";
		String surNameEn = "";
		List<String> addressLabels = new ArrayList<>();

		for (int j = 0; j < authorNameJsonArr.size(); j++) {
			if (authorNameJsonArr.getJSONObject(j).getString("#name").equals("given-name")) {
				givenNameEn = authorNameJsonArr.getJSONObject(j).getString("_");
				authorVo.setGivenNameEn(givenNameEn);
			}
			if (authorNameJsonArr.getJSONObject(j).getString("#name").equals("surname")) {
				surNameEn = authorNameJsonArr.getJSONObject(j).getString("_");
				authorVo.setSurNameEn(surNameEn);
			}
			// 作者机构，作者备注或通讯作者标记
			if (authorNameJsonArr.getJSONObject(j).getString("#name").equals("cross-ref")) {
				String supStr = "";
				JSONArray crossrefArr = authorNameJsonArr.getJSONObject(j).getJSONArray("$$");
				if (crossrefArr != null) {
					supStr = crossrefArr.getJSONObject(0).getString("_");
				} else {
					supStr = authorNameJsonArr.getJSONObject(j).getString("_");
				}

				// A cross-reference holding any of the three asterisk characters marks the
				// corresponding author, and other marks become either a footnote label, where only
				// the last one is kept, or an affiliation label.
				if (supStr.indexOf("∗") == -1 && supStr.indexOf("*") == -1 && supStr.indexOf("⁎") == -1) {
					if (keySet.contains(supStr)) {
						authorVo.setAuthorFnEn(supStr);
					} else {
						addressLabels.add(supStr);
					}
				} else {
					authorVo.setAuthorType("corresp");
				}
			}

			if (authorNameJsonArr.getJSONObject(j).getString("#name").equals("e-address")) {
				String email = authorNameJsonArr.getJSONObject(j).getString("_");
				authorVo.setEmail(email);
				// The e-mail description is built only if the corresponding mark came earlier in
				// the array, since authorType is checked as the nodes are walked.
				if ("corresp".equals(authorVo.getAuthorType())) {
					String authorName = givenNameEn + " " + surNameEn;
					String authorDescEn = "E-mail address: <email>" + email + "</email> (" + authorName + ")";
					authorVo.setAuthorDescEn(authorDescEn);
				}
			}
		}
		// Affiliation labels "a","b" give tag ids "affa,affb", with the trailing comma cut off,
		// and label "a,b"; with no labels, addressTagIds is left unset.
		String addressTagIds = "";
		for (int i = 0; i < addressLabels.size(); i++) {
			addressTagIds += "aff" + addressLabels.get(i) + ",";

		}
		if (StringUtils.isNotEmpty(addressTagIds)) {
			addressTagIds = addressTagIds.substring(0, addressTagIds.length() - 1);
			authorVo.setAddressTagIds(addressTagIds);
		}

		authorVo.setAddressLabel(addressLabels.stream().collect(Collectors.joining(",")));
		authorVo.setAddressTags(new ArrayList<>());
		// A missing given name or surname stays "", so the full name can start or end with a
		// space.
		authorVo.setAuthorNameEn(givenNameEn + " " + surNameEn);

		return authorVo;
	}

	/**
	 * Collects acknowledgment text from the body JSON at content[0].$$ into articleVo's fund
	 * field.
	 */
	public static ArticleVo parseFund(ArticleVo articleVo, String bodyContent) throws IOException {
		if (StringUtils.isNotEmpty(bodyContent)) {
			JSONObject bodyJson = JSONObject.parseObject(bodyContent);
			JSONArray contentArr = bodyJson.getJSONArray("content").getJSONObject(0).getJSONArray("$$");
			String fundEn = "";
			for (int s = 0; s < contentArr.size(); s++) {
				// Every acknowledgment section and each of its "para" nodes add to one string,
				// with no separator between paragraphs.
				if (contentArr.getJSONObject(s).getString("#name").equals("acknowledgment")) {
					JSONArray acknowledgmentArr = contentArr.getJSONObject(s).getJSONArray("$$");
					for (int i = 0; i < acknowledgmentArr.size(); i++) {
						if (acknowledgmentArr.getJSONObject(i).getString("#name").equals("para")) {
							JSONArray fundContentArr = acknowledgmentArr.getJSONObject(i).getJSONArray("$$");
							if (fundContentArr != null) {
								for (int j = 0; j < fundContentArr.size(); j++) {
									JSONObject fundContentJson = fundContentArr.getJSONObject(j);
									if (StringUtils.isNotEmpty(fundContentJson.getString("_"))) {
										String tempStr = fundContentJson.getString("_");
										if (StringUtils.isNotEmpty(tempStr)) {
											String nameStr = fundContentJson.getString("#name");
											tempStr = processCommonPara(nameStr, tempStr);
											fundEn += tempStr;
										}

									}
								}
							} else {
								// A paragraph with no runs assigns its raw text instead of
								// appending it, so any text gathered before it is replaced.
								fundEn = acknowledgmentArr.getJSONObject(i).getString("_");
							}
						}
					}

				}

			}
			// fundEn is set only when text was found, so an existing value on articleVo is kept
			// otherwise.
			if (StringUtils.isNotEmpty(fundEn)) {
				articleVo.setFundEn(fundEn);
			}
			return articleVo;
		}
		return articleVo;
	}

	/**
	 * Escapes non-empty text and wraps it in the tag for pName, which must be non-null because
	 * equals is called on it; for example ("inf","2") gives "<sub>2</sub>" and ("sup","a&b") gives
	 * "<sup>a&amp;b</sup>".
	 */
	public static String processCommonPara(String pName, String tempStr) {
		if (StringUtils.isNotEmpty(tempStr)) {
			// '&' is escaped before the other replacements so the '&' they add ("&thinsp;",
			// "&lt;", "&gt;") is not escaped twice; "a<b & c" becomes "a&lt;b &amp; c". The thin
			// space U+2009 becomes a named entity.
			tempStr = tempStr.replace("&", "&amp;").replace("\u2009", "&thinsp;");
			tempStr = tempStr.replace("<", "&lt;").replace(">", "&gt;");
		}
		// Only italic, sup, inf and bold are wrapped, and inf becomes a sub tag; any other name,
		// including "", returns the escaped text alone.
		if (pName.equals("italic")) {
			tempStr = "<italic>" + tempStr + "</italic>";
		} else if (pName.equals("sup")) {
			tempStr = "<sup>" + tempStr + "</sup>";
		} else if (pName.equals("inf")) {
			tempStr = "<sub>" + tempStr + "</sub>";
		} else if (pName.equals("bold")) {
			tempStr = "<bold>" + tempStr + "</bold>";
		}
		return tempStr;
	}

}
