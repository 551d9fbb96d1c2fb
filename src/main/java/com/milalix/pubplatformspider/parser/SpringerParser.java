/*
 * Parses a publisher's article web pages with Jsoup into value objects: parseIssuePage collects
 * article links from an issue listing, and parseArticleMeta fills one ArticleVo from an article
 * page. The article fields include title, column, funding, abstract, volume, pages, year, DOI, PDF
 * link, authors, affiliations, dates, keywords and references. Most text goes through
 * processCommonPara, which escapes the HTML and restores a short whitelist of tags as XML-style
 * markup. Reference HTML first goes through processInlineformula, which rewrites embedded TeX
 * scripts as inline-formula elements. Authors are filled in three passes over one list (names,
 * then meta-tag emails, then corresponding-author descriptions), so each pass relies on fields set
 * by the ones before it.
 */
package com.milalix.pubplatformspider.parser;

import com.milalix.pubplatformspider.utils.DateUtils;
import com.milalix.pubplatformspider.utils.StringUtils;
import com.milalix.pubplatformspider.vo.AffiliVo;
import com.milalix.pubplatformspider.vo.ArticleVo;
import com.milalix.pubplatformspider.vo.AuthorVo;
import com.milalix.pubplatformspider.vo.KeywordVo;
import com.milalix.pubplatformspider.vo.ReferVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SpringerParser {

	/**
	 * Returns the href of the heading link in each list item, in page order and exactly as written
	 * in the page.
	 */
	public static List<String> parseIssuePage(String issuePage) throws Exception {

		Document pageDoc = Jsoup.parse(issuePage);

		Elements articleItemEles = pageDoc.select("ol>li");
		System.out.println("Sprigner上抓取的文章数量:" + articleItemEles.size());
		List<String> articleUrls = new ArrayList<String>();
		for (Element articleEle : articleItemEles) {

			Element aEle = articleEle.selectFirst("article>div>h3>a");
			String articleUrl = aEle.attr("href");
			articleUrls.add(articleUrl);
		}

		return articleUrls;
	}

	public static ArticleVo parseArticleMeta(String articlePage) throws Exception {

		ArticleVo articleVo = new ArticleVo();

		// Turning pretty printing off makes html() return the markup without added indentation or
		// line breaks, so extracted titles and paragraphs carry no layout whitespace.
		Document.OutputSettings outputSettings = new Document.OutputSettings();
		outputSettings.prettyPrint(false);
		
		Document pageDoc = Jsoup.parse(articlePage);
		pageDoc.outputSettings(outputSettings);
		String titleEn = "";
		String absEn = "";
		String year = "";
		String doi = "";
		String pageRange = "";
		String fpage = "";
		String lpage = "";
		String volume = "";
		String columnEn = "";
		String fundEn = "";

		Element categoryEle = pageDoc.selectFirst("li[data-test=article-category]");
		if (categoryEle != null) {
			columnEn = categoryEle.text();
			articleVo.setColumnEn(columnEn);
		}

		Element titleEle = pageDoc.selectFirst("h1.c-article-title");
		if (titleEle != null) {
			titleEn = processCommonPara(titleEle.html());
			articleVo.setTitleEn(titleEn);
		}

		// Selected up front for the funding fallback below.
		Elements secEles = pageDoc.select("section");
		Element ackContentEle = pageDoc.selectFirst("#Ack1-content");
		if (ackContentEle != null) {
			List<Element> h3Eles = ackContentEle.select("h3.c-article__sub-heading");
			for (Element h3Ele : h3Eles) {
				if (h3Ele.text().equals("Funding")) {
					fundEn = h3Ele.nextElementSibling().html();
					break;
				}
			}
		}

		// Fallback when no "Funding" heading was found: the loop does not break, so the last
		// matching section wins and its first paragraph is taken.
		if (StringUtils.isEmpty(fundEn)) {
			for (int i = 0; i < secEles.size(); i++) {
				if (secEles.get(i).attr("data-title").toLowerCase().startsWith("funding")
						|| secEles.get(i).attr("data-title").toLowerCase().startsWith("acknowledgments")
						|| secEles.get(i).attr("data-title").toLowerCase().startsWith("acknowledgements")) {
					fundEn = secEles.get(i).selectFirst("p").html();
				}
			}
		}
		articleVo.setFundEn(fundEn);

		Elements absEles = pageDoc.select("#Abs1-content");

		// Jsoup returns the selected h3 and p elements in document order, which the section
		// building below depends on.
		Elements absContentEles = absEles.select("h3,p");
		// hasHead wraps only the first paragraph after an h3 in the <p> opened with its section.
		// Later paragraphs, and all paragraphs when there is no heading, are appended bare.
		boolean hasHead = false;
		for (Element absContentEle : absContentEles) {
			// The non-breaking space entity becomes a plain space here, because processCommonPara
			// escapes only angle brackets and would leave the entity in place.
			String absContentHtml = processCommonPara(absContentEle.html().replace("&nbsp;", " "));

			// An element whose processed HTML is exactly "Graphic Abstract" is skipped, whether it
			// is a heading or a paragraph.
			if ("Graphic Abstract".equals(absContentHtml)) {
				continue;
			}

			if (absContentEle.nodeName().equals("h3")) {

				// a heading without a paragraph still closes the <p> it opened
				if (hasHead) {
					absEn += "</p>";
				}
				if (StringUtils.isNotEmpty(absEn)) {
					absEn += "</sec>";
				}

				absEn += "<sec><title>" + absContentHtml + "</title><p>";
				hasHead = true;
			}

			if (absContentEle.nodeName().equals("p")) {

				if (hasHead) {
					absEn += absContentHtml + "</p>";
					hasHead = false;
				} else {
					absEn += absContentHtml;
				}

			}

		}
		if (hasHead) {
			absEn += "</p>";
		}
		// Example: h3 "Purpose", p "A", p "B", h3 "Methods", p "C" gives
		// "<sec><title>Purpose</title><p>A</p>B</sec><sec><title>Methods</title><p>C</p></sec>";
		// an abstract with no headings gets no sec wrapper at all.
		if (absEn.indexOf("<sec>") != -1) {
			absEn += "</sec>";
		}

		articleVo.setAbsEn(absEn);

		Element detailTempEle = pageDoc.selectFirst("p.c-article-info-details");
		if (detailTempEle != null) {

			// Example: "Journal volume 12, pages 101–110 (2020)" gives volume "12" (the text after
			// the six letters of "volume" up to the next comma), page range "101–110" and year
			// "2020".
			String articleInfo = detailTempEle.text();
			int volumeIndex = articleInfo.indexOf("volume");
			if (volumeIndex != -1) {
				volume = articleInfo.substring(volumeIndex + 6, articleInfo.indexOf(",", volumeIndex)).trim();
			}

			if (articleInfo.indexOf("pages ") != -1) {
				pageRange = articleInfo.substring(articleInfo.indexOf("pages ") + 6, articleInfo.indexOf("(")).trim();
			}

			// These checks run in sequence, so when several markers are present, "number:"
			// overrides "page " and "pages ". All three cut the range off at the first "(".
			if (articleInfo.indexOf("page ") != -1) {
				pageRange = articleInfo.substring(articleInfo.indexOf("page ") + 5, articleInfo.indexOf("(")).trim();
			}

			if (articleInfo.indexOf("number:") != -1) {
				pageRange = articleInfo.substring(articleInfo.indexOf("number:") + 7, articleInfo.indexOf("(")).trim();
			}

			if (articleInfo.indexOf("(") != -1) {
				year = articleInfo.substring(articleInfo.indexOf("(") + 1, articleInfo.indexOf(")")).trim();
			}

		}

		// The split uses an en dash; a single page or article number sets first and last page to
		// the same value.
		if (pageRange.indexOf("–") != -1) {
			fpage = pageRange.substring(0, pageRange.indexOf("–"));
			lpage = pageRange.substring(pageRange.indexOf("–") + 1, pageRange.length());
		} else {
			fpage = pageRange;
			lpage = pageRange;
		}

		articleVo.setYear(year);
		articleVo.setVolume(volume);
		articleVo.setFpage(fpage);
		articleVo.setLpage(lpage);

		Element articleEle = pageDoc.selectFirst("p.c-bibliographic-information__citation");
		if (articleEle != null) {

			String pageInfo = articleEle.text();
			if (pageInfo.indexOf("doi") != -1) {
				doi = pageInfo.substring(pageInfo.indexOf("/10.") + 1).trim();
				articleVo.setDoi(processCommonPara(doi));
			}

		}

		// This uses the raw doi, and is left unset when no citation block gave one.
		if (StringUtils.isNotEmpty(doi)) {
			String pdfDownUrl = "https://link.springer.com/content/pdf/" + doi + ".pdf";
			articleVo.setPdfDownUrl(pdfDownUrl);
		}

		Elements authorEles = pageDoc.select("li.c-article-author-list__item");
		List<AuthorVo> authorVos = new ArrayList<AuthorVo>();
		for (Element authorEle : authorEles) {

			String authorNameEn = authorEle.selectFirst("a").text();
			Element labelEle = authorEle.selectFirst("sup");
			String addressLabel = "";
			if (labelEle != null) {
				addressLabel = labelEle.text();
			}

			AuthorVo authorVo = new AuthorVo();
			// Example: "John Smith" gives given name "John" and surname "Smith"; "Mary Ann Lee"
			// gives "Mary Ann" and "Lee". A single-word name sets neither field, and the later
			// passes then fall back to the full name.
			if (authorNameEn.indexOf(" ") != -1) {
				String[] nameArr = authorNameEn.split(" ");
				if (nameArr.length == 2) {
					authorVo.setSurNameEn(nameArr[1]);
					authorVo.setGivenNameEn(nameArr[0]);
				} else if (nameArr.length > 2) {
					authorVo.setSurNameEn(nameArr[nameArr.length - 1]); // 取数组的最后一个为姓
					String givenName = "";
					for (int i = 0; i < nameArr.length - 1; i++) { // 其余的到数第二个元素为名
						givenName += nameArr[i] + " ";
					}

					authorVo.setGivenNameEn(givenName.trim());
				}

			}

			Element orcidEle = authorEle.selectFirst("a.js-orcid");
			if (orcidEle != null) {
				authorVo.setOrcid(orcidEle.attr("href"));
			}

			// An svg inside an author link is what marks the author as corresponding at this
			// stage.
			Element corrAuthorEle = authorEle.selectFirst("a>svg");
			if (corrAuthorEle != null) {
				authorVo.setAuthorType("corresp");
			}

			authorVo.setAuthorNameEn(authorNameEn);
			authorVo.setAddressLabel(addressLabel);

			authorVos.add(authorVo);

		}

		// Both meta kinds are selected together, but only author entries drive the loop; each
		// email is read from the element directly after its author entry.
		Elements metaAuthorEles = pageDoc.select("meta[name=citation_author], meta[name=citation_author_email]");
		for (Element metaAuthorEle : metaAuthorEles) {
			String metaName = metaAuthorEle.attr("name");
			if (metaName.equals("citation_author_email")) {
				continue;
			}

			// "Smith, John" is turned into "john smith" and then matched by substring against
			// "given surname". Only corresponding authors are tried, and the first match takes the
			// email.
			String metaAuthorName = metaAuthorEle.attr("content").toLowerCase();
			if (metaAuthorName.indexOf(",") != -1) {
				metaAuthorName = metaAuthorName.substring(metaAuthorName.indexOf(",") + 1).trim() + " "
						+ metaAuthorName.substring(0, metaAuthorName.indexOf(",")).trim();
			}

			// An author meta not followed by an email meta gives no email. Authors marked
			// corresponding only later, from the corresponding-author list, are not considered in
			// this pass.
			Element metaAuthorEmailEle = metaAuthorEle.nextElementSibling();
			metaName = metaAuthorEmailEle.attr("name");
			if (metaName.equals("citation_author_email")) {

				String email = metaAuthorEmailEle.attr("content");
				for (AuthorVo authorVo : authorVos) {
					if (!"corresp".equals(authorVo.getAuthorType())) {
						continue;
					}

					String authorName = "";
					if (StringUtils.isNotEmpty(authorVo.getSurNameEn())) {
						authorName = authorVo.getGivenNameEn().toLowerCase() + " "
								+ authorVo.getSurNameEn().toLowerCase();
					} else {
						authorName = authorVo.getAuthorNameEn().toLowerCase();
					}

					if (StringUtils.isNotEmpty(authorName) && authorName.contains(metaAuthorName)) {
						authorVo.setEmail(email);
						break;
					}

				}

			}
		}

		articleVo.setAuthorVos(authorVos);

		Elements affiliEles = pageDoc.select("ol.c-article-author-affiliation__list>li");
		List<AffiliVo> affiliVos = new ArrayList<AffiliVo>();
		for (Element affiliEle : affiliEles) {
			AffiliVo affiliVo = new AffiliVo();

			// Example: an id "Aff1" gives label "1".
			String label = affiliEle.attr("id").toLowerCase().replace("aff", "");
			String addressStrEn = affiliEle.selectFirst("p.c-article-author-affiliation__address").html();

			affiliVo.setLabel(label);
			affiliVo.setAddressStrEn(processCommonPara(addressStrEn));

			affiliVos.add(affiliVo);

		}

		articleVo.setAffiliVos(affiliVos);

		// 设置作者描述信息(作者类型，通讯作者还需设置邮箱)
		Elements correAuthorEles = pageDoc.select("#corresponding-author-list");
		for (Element correAuthorEle : correAuthorEles) {
			String correAuthor = correAuthorEle.text();
			for (AuthorVo authorVo : authorVos) {
				if (correAuthor.contains(authorVo.getAuthorNameEn())) {
					authorVo.setAuthorType("corresp");
					String authorName = StringUtils.isNotEmpty(authorVo.getSurNameEn())
							? authorVo.getGivenNameEn() + " " + authorVo.getSurNameEn() : authorVo.getAuthorNameEn();
					if (StringUtils.isNotEmpty(authorVo.getEmail())) {
						String authorDescEn = authorName + " <email>" + authorVo.getEmail() + "</email>";
						authorVo.setAuthorDescEn(authorDescEn);
					} else {
						authorVo.setAuthorDescEn(authorName);
					}

				}
			}
		}

		Elements bibInfoEles = pageDoc.select("li.c-bibliographic-information__list-item");
		for (Element bibInfoEle : bibInfoEles) {

			// The first keyword in this chain that occurs in the item text decides which date is
			// set. Issue Date is parsed with a year-month pattern, all others with a full date.
			Element timeEle = bibInfoEle.selectFirst("span.c-bibliographic-information__value>time");
			if (timeEle != null) {
				String timeStr = timeEle.attr("datetime");
				if (bibInfoEle.text().indexOf("Received") != -1) {
					Date receivedDate = DateUtils.strConvert2Date("yyyy-MM-dd", timeStr);
					articleVo.setReceivedDate(receivedDate);
					articleVo.setReceivedDateStr(timeStr);
				} else if (bibInfoEle.text().indexOf("Revised") != -1) {
					Date revisedDate = DateUtils.strConvert2Date("yyyy-MM-dd", timeStr);
					articleVo.setRevisedDate(revisedDate);
					articleVo.setRevisedDateStr(timeStr);
				} else if (bibInfoEle.text().indexOf("Accepted") != -1) {
					Date acceptedDate = DateUtils.strConvert2Date("yyyy-MM-dd", timeStr);
					articleVo.setAcceptedDate(acceptedDate);
					articleVo.setAcceptedDateStr(timeStr);
				} else if (bibInfoEle.text().indexOf("Published") != -1) {
					Date pubDate = DateUtils.strConvert2Date("yyyy-MM-dd", timeStr);
					articleVo.setPreferredDate(pubDate);
					articleVo.setPreferredDateStr(timeStr);
				} else if (bibInfoEle.text().indexOf("Issue Date") != -1) {
					Date pubDate = DateUtils.strConvert2Date("yyyy-MM", timeStr);
					articleVo.setPubDate(pubDate);
					articleVo.setPubDateStr(timeStr);
				}
			}

		}

		Elements headingEles = pageDoc.select("h3.c-article__sub-heading");
		for (Element headingEle : headingEles) {

			// Only the first subject item is kept for CLC numbers and document code, while
			// keywords keep every item in order.
			if ("Key words".equals(headingEle.text()) || "Keywords".equals(headingEle.text())) {
				Element subjectEle = headingEle.nextElementSibling();
				Elements keywordEles = subjectEle.select("li.c-article-subject-list__subject");
				List<KeywordVo> keywordVos = new ArrayList<KeywordVo>();
				for (Element keywordEle : keywordEles) {
					String keywordEn = processCommonPara(keywordEle.selectFirst("span").html());

					KeywordVo keywordVo = new KeywordVo();
					keywordVo.setKeywordEn(keywordEn);
					keywordVos.add(keywordVo);
				}
				articleVo.setKeywordVos(keywordVos);
			} else if ("CLC numbers".equals(headingEle.text())) {
				Element subjectEle = headingEle.nextElementSibling();
				Element clcNumEle = subjectEle.select("li.c-article-subject-list__subject").get(0);
				String clcNumber = clcNumEle.text();
				articleVo.setClcNos(clcNumber);
			} else if ("Document code".equals(headingEle.text())) {
				Element subjectEle = headingEle.nextElementSibling();
				Element docCodeEle = subjectEle.select("li.c-article-subject-list__subject").get(0);
				String docCode = docCodeEle.text();
				articleVo.setManuscript(docCode);
			}

		}

		Elements referEles = pageDoc.select("li.c-article-references__item");
		List<ReferVo> referVos = new ArrayList<ReferVo>();
		for (Element referEle : referEles) {

			ReferVo referVo = new ReferVo();

			String referEnHtml = referEle.select("p.c-article-references__text").html();
			// A space-preceded opening or closing italic tag gains a space after it, so " <i>x"
			// becomes " <i> x".
			referEnHtml = referEnHtml.replace(" <i>", " <i> ").replace(" </i>", " </i> ");

			referEnHtml = processInlineformula(referEnHtml);

			String referEn = "";
			String aHref = "";
			try {
				// Anchors are removed from the reference text, and their https target is appended
				// again below.
				if (referEnHtml.indexOf("https://doi") != -1) {
					// Any DOI anchor is removed from the kept text with its contents, and only its
					// https target is added back below.
					referEn = referEnHtml.replaceAll("<a.*?>.*?</a>", "").trim();

					if (referEnHtml.indexOf(">https:") != -1) {
						// This reads from the first ">https:" up to the "</a>" after it.
						aHref = referEnHtml.substring(referEnHtml.indexOf(">https:") + 1,
								referEnHtml.indexOf("</a>", referEnHtml.indexOf(">https:"))).trim();
					}

					// Fallback used only when the whole HTML ends with "</a>", since matches
					// requires the entire string to fit the pattern; the replacement keeps the
					// captured anchor text.
					if (StringUtils.isEmpty(aHref) && referEnHtml.matches(".*?<a.*?>(.*?)</a>")) {
						aHref = referEnHtml.replaceAll(".*?<a.*?>(.*?)</a>", "$1").trim();
					}

					if (aHref.indexOf("10.") != -1) {
						String referDoi = processCommonPara(aHref.substring(aHref.indexOf("10.")));
						if (referDoi.endsWith(".")) {
							referDoi = referDoi.substring(0, referDoi.length() - 1).trim();
						}
						referVo.setDoi(referDoi);
					}
				
				} else if (referEnHtml.indexOf("https://") != -1 || referEnHtml.indexOf("http://") != -1) {
					// Plain links keep their visible text and lose only the anchor tags, and a DOI
					// is taken from the first "10." to the end of that text.
					referEn = referEnHtml.replaceAll("<a.*?>", "").replaceAll("</a>", "").trim();
					if (referEn.indexOf("10.") != -1) {
						String referDoi = processCommonPara(referEn.substring(referEn.indexOf("10.")));
						if (referDoi.endsWith(".")) {
							referDoi = referDoi.substring(0, referDoi.length() - 1).trim();
						}
						referVo.setDoi(referDoi);
					}
				} else {

					referEn = referEnHtml;

				}
			} catch (Exception e) {
				System.out.println(referEn);
				e.printStackTrace();
			}

			if (StringUtils.isNotEmpty(referVo.getType()) && referVo.getType().equals("journal")
					&& StringUtils.isNotEmpty(referVo.getVolume())
					&& !referVo.getVolume().matches("\\d+–?\\d*")) {
				referVo.setType("");
			}

			// Example: a paragraph id "ref-CR12" gives refId "12" and refHtml "[12] " followed by
			// the processed text.
			String refId = referEle.select("p.c-article-references__text").attr("id").replace("ref-CR", "");
			if (StringUtils.isNotEmpty(aHref)) {
				referEn += " " + aHref;
			}

			referVo.setRefId(refId);

			// Formula markup from processInlineformula survives this step: its tags are on the
			// whitelist, and its TeX already has angle brackets replaced.
			referEn = processCommonPara(referEn);
			referVo.setReferEn(referEn);
			referVo.setRefHtml("[" + refId + "] " + referEn);
			referVos.add(referVo);
		}
		articleVo.setReferVos(referVos);

		return articleVo;

	}

	/**
	 * Replaces each mathjax span with an inline-formula element holding its TeX, and copies the
	 * text between spans unchanged.
	 */
	private static String processInlineformula(String sourceStr) {

		// Tabs and line breaks are removed first, since "." in this method's pattern and in the
		// caller's anchor regexes does not match line terminators.
		sourceStr = sourceStr.replaceAll("[\\t\\r\\n]", "");

		StringBuilder sBuilder = new StringBuilder();
		Pattern formulaPattern = Pattern.compile("<span class=\"mathjax-tex\">(.*?)<\\/script><\\/span>");

		Matcher matcher = formulaPattern.matcher(sourceStr);

		int start = 0;
		while (matcher.find()) {
			int tagStart = matcher.start();
			int tagEnd = matcher.end();

			String beforeContent = sourceStr.substring(start, tagStart);
			sBuilder.append(beforeContent);

			String mathjaxHtml = matcher.group();
			Document mathjaxEle = Jsoup.parse(mathjaxHtml);
			String mathTex = mathjaxEle.selectFirst("script").html();
			// Ampersands and angle brackets in the TeX are rewritten as shown, so the later
			// escaping in processCommonPara finds no angle brackets to escape inside the formula.
			mathTex = mathTex.replace("&", "&amp; ").replace("<", " \\lt ").replace(">", " \\gt ");

			// The id keeps only its digits up to the last digit run, so a script id "M3" gives the
			// tex-math id "E3".
			String formulaId = mathjaxEle.selectFirst("script").attr("id").replaceAll(".*?(\\d+)", "$1");

			String formulaXml = "<inline-formula><tex-math id=\"E" + formulaId + "\">\\begin{document}$ " + mathTex
					+ " $\\end{document}</tex-math>" + "</inline-formula>";

			sBuilder.append(formulaXml);
			start = tagEnd;
		}

		// With no match, start stays 0 and the whole input is copied; an empty input returns an
		// empty string.
		if (start != sourceStr.length()) {
			String contentText = sourceStr.substring(start);
			sBuilder.append(contentText);
		}

		return sBuilder.toString();
	}

	/**
	 * Shared by every text field above; the TeX that processInlineformula puts inside tex-math
	 * passes through because processCommonPara escapes only angle brackets.
	 */
	public static String processCommonPara(String pHtml) {
		if (StringUtils.isNotEmpty(pHtml)) {

			// Everything is escaped first and only the whitelisted tags are turned back into
			// markup, with b and i renamed to bold and italic. For example "<i>x</i><br>" becomes
			// "<italic>x</italic>&lt;br&gt;". A tag that carries attributes, such as <sup
			// class="a">, stays escaped, except the tex-math built by processInlineformula. Null
			// or empty input is returned unchanged.
			pHtml = pHtml.replace("\u2009", "&thinsp;").replace("<", "&lt;").replace(">", "&gt;")
					.replace("&lt;sub&gt;", "<sub>").replace("&lt;/sub&gt;", "</sub>").replace("&lt;sup&gt;", "<sup>")
					.replace("&lt;/sup&gt;", "</sup>").replace("&lt;b&gt;", "<bold>").replace("&lt;/b&gt;", "</bold>")
					.replace("&lt;i&gt;", "<italic>").replace("&lt;/i&gt;", "</italic>").replace("&lt;p&gt;", "<p>")
					.replace("&lt;/p&gt;", "</p>").replace("&lt;inline-formula&gt;", "<inline-formula>")
					.replace("&lt;/inline-formula&gt;", "</inline-formula>").replaceAll("&lt;(/?tex-math[^&]*)&gt;", "<$1>").trim();

		}

		return pHtml;
	}

}
