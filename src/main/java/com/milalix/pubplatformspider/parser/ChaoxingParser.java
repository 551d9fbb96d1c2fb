/*
 * Turns one article's full-text HTML page into an ArticleVo. The ArticleVo holds citation data,
 * title, language, authors, affiliations, abstracts, keywords, dates, codes, translated
 * counterparts and parsed references. parseArticleMeta works from top to bottom. It reads the
 * citation input and then the qwcontentDivId container, and passes most fragments through
 * processCommonPara, which uses processParaSpanHtml to turn styled spans into sup, sub, i, b and
 * xref markup. It hands the reference paragraphs, prepared by processReferPara, to parseRefers,
 * which calls splitRefer and processJournalRefer for each entry. The authorVos, affiliVos and
 * keywords lists built early are shared state that later sections look up by name or by index, so
 * original-language authors, affiliations and keywords must be parsed before bios, corresponding
 * authors and translations.
 */
package com.milalix.pubplatformspider.parser;

import com.milalix.pubplatformspider.utils.DateUtils;
import com.milalix.pubplatformspider.utils.EmailUtils;
import com.milalix.pubplatformspider.utils.StringUtils;
import com.milalix.pubplatformspider.vo.AffiliVo;
import com.milalix.pubplatformspider.vo.ArticleVo;
import com.milalix.pubplatformspider.vo.AuthorVo;
import com.milalix.pubplatformspider.vo.KeywordVo;
import com.milalix.pubplatformspider.vo.ReferVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Holds only static methods and the SURNAMES table, so nothing is kept between calls.
 * parseArticleMeta is the main entry point; processReferPara and parseRefers are public as well
 * and can be called on their own.
 */
public class ChaoxingParser {

	/**
	 * @title:解析出版平台中的文章元数据，对于复杂的信息需处理标签，解析准确的标签内容
	 */
	public static ArticleVo parseArticleMeta(String fulltextHtml) throws Exception {
		// The result is filled step by step, and later sections may overwrite earlier ones. The
		// DOI, article number, abstracts, dates and document code can each come from a p.meta
		// paragraph and from a dedicated paragraph class. The dedicated paragraph is read later,
		// so it wins when both exist.
		ArticleVo articleVo = new ArticleVo();
		// Without this, html() would add line breaks and indentation, and the exact tag sequences
		// that the string replacements below look for would no longer match.
		Document.OutputSettings outputSettings = new Document.OutputSettings();
		outputSettings.prettyPrint(false); // 禁用原始Html的格式化

		Document pageDoc = Jsoup.parse(fulltextHtml);
		pageDoc.outputSettings(outputSettings); // 禁用原始Html的格式化
		// The citation string is the value of the first input with class GBTInputId. After
		// StringUtils.convertSingleByte every space is removed, so refRegex never has to allow for
		// spaces.
		Element gbtInputEle = pageDoc.selectFirst("input.GBTInputId");
		String gbtInputVal = StringUtils.convertSingleByte(gbtInputEle.val()).replace(" ", "");
		// Group 1 is the authors up to the first separator, 2 the title up to "[J].", 3 the source
		// up to a comma, 4 a four-digit year and 5 the rest. Example:
		// "ZhangSan.Title[J].Journal,2020,12(3):45-50" gives year "2020" and rest "12(3):45-50".
		String refRegex = "^(.*?)[\\.|\\:](.*?)\\[J\\]\\.(.*?),(\\d{4}),(.*?)$";
		String year = "", curVolume="", issue = "", fpage = "", lpage = "";

		// When the citation does not match, none of this block runs: year, volume and issue stay
		// empty strings and no page field is set.
		if (gbtInputVal.matches(refRegex)) {
			year = gbtInputVal.replaceAll(refRegex, "$4");
			String volumeIssuePage = gbtInputVal.replaceAll(refRegex, "$5");
			// The volume is read only in the 第…卷 form: "第12卷(3):45-50" gives "12", while a plain
			// "12(3):45-50" leaves the volume empty.
			if (volumeIssuePage.indexOf("第") != -1 && volumeIssuePage.indexOf("卷") != -1) {
				curVolume = volumeIssuePage.substring(volumeIssuePage.indexOf("第") + 1, volumeIssuePage.indexOf("卷"));
			}
			// The issue is the text between the first "(" and the first ")": "12(3):45-50" gives
			// "3".
			if (volumeIssuePage.indexOf("(") != -1) {
				issue = volumeIssuePage.substring(volumeIssuePage.indexOf("(") + 1, volumeIssuePage.indexOf(")"));
			}
			//期号为空或为201时统一为Z1
			if (StringUtils.isEmpty(issue) || issue.equals("201")) { 
				issue = "Z1";
			}
			// Pages are whatever follows the last ":", with dots removed. Example: "12(3):45-50."
			// gives the page range "45-50", fpage "45" and lpage "50".
			if (volumeIssuePage.indexOf(":") != -1) {
				String pageRange = volumeIssuePage.substring(volumeIssuePage.lastIndexOf(":") + 1);
				pageRange = pageRange.replace(".", "");
				articleVo.setPageRange(pageRange);
				if (pageRange.indexOf("-") != -1) {
					String[] pagePartArr = pageRange.split("-");
					fpage = pagePartArr[0];
					// A range such as "45-" splits into one element, because split drops trailing
					// empty strings, so lpage stays empty.
					if (pagePartArr.length > 1)
						lpage = pagePartArr[1];
					articleVo.setFpage(fpage);
					articleVo.setLpage(lpage);
				} else {
					// A single page such as "45" sets only fpage; lpage is not set on this path.
					fpage = pageRange;
					articleVo.setFpage(pageRange);
				}

			} else {
				// Without a ":" the pages come from the pages_book attribute of the first meta tag
				// inside FtextCon. The stored page range is the raw attribute, while fpage and
				// lpage come from its converted form.
				Element ftextEle = pageDoc.getElementById("FtextCon");
				Element metaContentEle = ftextEle.getElementsByTag("meta").get(0);
				String pageRange = metaContentEle.attr("pages_book");
				String[] pagePartArr = StringUtils.convertSingleByte(pageRange).split("-");
				fpage = pagePartArr[0];
				if (pagePartArr.length > 1)
					lpage = pagePartArr[1];
				articleVo.setPageRange(pageRange);
				articleVo.setFpage(fpage);
				articleVo.setLpage(lpage);
			}
		}
		articleVo.setYear(year);
		articleVo.setVolume(curVolume);
		articleVo.setIssue(issue);
		// Every later section searches inside this container. If it is missing the method returns
		// null, and the citation values already set are lost with the discarded object.
		Element fulltextElement = pageDoc.getElementById("qwcontentDivId");
		if (fulltextElement == null) {
			return null;
		}

		// 标题，中文或英文
		String title = fulltextElement.select("h1.title").html();
		title = StringUtils
				.convertSingleByte(
						processCommonPara(title, null)
						).replace("<b>", "")
				.replace("</b>", "").replace("<br>", "").replace("<sup>*</sup>", "");
		// A bare trailing "*" is dropped too, e.g. "Title*" becomes "Title"; only one character is
		// removed.
		if(title.endsWith("*")) {
			title = title.substring(0, title.length()-1);
		}

		// 默认情况下认为是中文原文
		String language = "zh";
		// Language is decided only by whether the title contains Chinese characters. That single
		// value routes every later field to its Cn or En setter and makes each translated section
		// fill the opposite side.
		if (StringUtils.containsChinese(title)) {
			articleVo.setTitleCn(title);
			articleVo.setLanguage("zh");
		} else {
			articleVo.setTitleEn(title);
			language = "en";
			articleVo.setLanguage("en");
		}

		// 作者
		Element authorEle = fulltextElement.selectFirst("p.author_info");
		// Only the first p.author_info holds the names; without it the method returns null.
		if (authorEle == null) {
			return null;
		}
		
		String authorNames = authorEle.html();
		// Italic and bold tags, the ☆ and △ marks and star or triangle superscripts are stripped.
		// Other <sup> tags are kept because they carry the affiliation labels read below.
		authorNames = StringUtils.convertSingleByte(processCommonPara(authorNames, null).replace("<i>", "").replace("</i>", "").replace("<b>", "").replace("</b>", "")).replace("☆", "").replace("△", "").replace("<sup>*</sup>", "").replace("<sup>▲</sup>", "").trim();
		// The full text is kept because, when names and affiliations share one paragraph, the
		// affiliations are later cut from this copy.
		String authorAffiliTemp = authorNames;
		// "<br" matches the "<break/>" that processCommonPara writes in place of <br>, so this
		// finds the break between names and affiliations. A break at index 0 does not cut the
		// names.
		int authorBrIndex = authorNames.indexOf("<br");
		if (StringUtils.isNotEmpty(authorNames) && authorBrIndex > 0) { // 有些作者在一段文本中
			authorNames = authorNames.substring(0, authorBrIndex);
		}
		// Separators are tried in order: "</sup>,", then "</sup>", then ",". Example:
		// "张三<sup>1</sup>, 李四<sup>2</sup>" splits into "张三<sup>1" and " 李四<sup>2</sup>". The first
		// piece loses its closing tag, which is restored below.
		String[] authorNameArr = {};
		if (authorNames.indexOf("</sup>,") != -1) {
			authorNameArr = authorNames.split("</sup>,");
		} else if (authorNames.indexOf("</sup>") != -1) {
			authorNameArr = authorNames.split("</sup>");
		} else if (authorNames.indexOf(",") != -1) {
			authorNameArr = authorNames.split(",");
		} else {
			// With no separator at all, the names fall back to the first p.F_name anywhere on the
			// page, split on commas. If that is missing or empty, the array stays empty and no
			// authors are created, so bios, corresponding authors and translated names find no
			// targets later.
			Element nameEle = pageDoc.selectFirst("p.F_name");
			String nameText = "";
			if (nameEle != null) {
				nameText = StringUtils.convertSingleByte(nameEle.text());
			}
			if (StringUtils.isNotEmpty(nameText)) {
				authorNameArr = nameText.split(",");
			}
		}

		List<AuthorVo> authorVos = new ArrayList<AuthorVo>();
		for (String authorName : authorNameArr) {
			AuthorVo authorVo = new AuthorVo();

			// The labels are everything after the first "<sup>", with spaces, sup tags, ")", "*",
			// "+", "▲" and xref wrappers removed. Example: "张三<sup>1, 2</sup>" gives the label
			// "1,2".
			if (authorName.indexOf("<sup") != -1) {
				String affLabels = authorName.substring(authorName.indexOf("<sup>") + 5).replace(" ", "");
				affLabels = affLabels.replace("<sup>", "").replace("</sup>", "").replace(")", "").replace("*", "")
						.replace("+", "").replace("▲", "").replaceAll("\\[<xref(.*?)\">", "").replace("</xref>]", "");
				// Restoring the closing tag lets the "<sup>.*?</sup>" removal below strip the
				// label from the name. Otherwise "张三<sup>1" would keep its label text.
				if (!authorName.endsWith("</sup>")) {
					authorName = authorName + "</sup>";
				}
				authorVo.setAddressLabel(affLabels);
				// Each label gets an "aff" prefix: "1,2" becomes "aff1,2" and then "aff1,aff2".
				String affTagIds = "aff" + affLabels;
				affTagIds = affTagIds.replace(",", ",aff");
				authorVo.setAddressTagIds(affTagIds);
			}else if(authorName.matches(".*?(\\d+).*?")){
				String affLabels = authorName.replaceAll(".*?(\\d+)", "$1").trim();
				authorVo.setAddressLabel(affLabels);
				authorVo.setAddressTagIds("aff"+affLabels);
			} else {
				// A name with no label at all is tied to the first affiliation.
				authorVo.setAddressLabel("1");
				authorVo.setAddressTagIds("aff1");
			}

			// Digits are removed so that a label such as the "2" in "李四2" does not stay in the
			// name.
			authorName = authorName.replace(";", "").replace(",", "").replaceAll("<sup>.*?</sup>", "").replaceAll("\\d+", "").trim();
			if ("zh".equals(language)) {
				authorName = authorName.replace(" ", "");
				// The first character is the surname unless the name is longer than two characters
				// and its first two characters are in SURNAMES. Example: "欧阳修文" gives "欧阳" and
				// "修文", while the two-character "欧阳" alone splits as "欧" and "阳".
				String surNameCn = authorName.substring(0, 1);
				String givenNameCn = authorName.substring(1);
				// 复姓
				if (authorName.length() > 2) {
					String tempSurName = authorName.substring(0, 2);
					boolean isCompoundSurname = Arrays.asList(SURNAMES).contains(tempSurName);
					if (isCompoundSurname) {
						surNameCn = tempSurName;
						givenNameCn = authorName.substring(2);
					}
				}

				authorVo.setSurNameCn(surNameCn);
				authorVo.setGivenNameCn(givenNameCn);
				authorVo.setAuthorNameCn(surNameCn + givenNameCn);

			} else {
				// The text before the first space is the surname; a name without a space is all
				// surname.
				String surNameEn = StringUtils.substringBefore(authorName, " ");
				String givenNameEn = StringUtils.substringAfter(authorName, " ");
				authorVo.setSurNameEn(surNameEn);
				authorVo.setGivenNameEn(givenNameEn);
				authorVo.setAuthorNameEn(authorName);
			}

			authorVos.add(authorVo);
		}

		articleVo.setAuthorVos(authorVos);

		// 单位信息
		Elements allAuthorEles = fulltextElement.select("p.author_info");
		List<AffiliVo> affiliVos = new ArrayList<AffiliVo>();
		int labelIndex = 0;
		// The affiliation source depends on how many p.author_info paragraphs there are. With one
		// or two, it is the element after the first one; with more, it is each paragraph after the
		// first. At least one always exists here, because a missing author paragraph returned
		// earlier.
		if (allAuthorEles.size() == 2 || allAuthorEles.size() == 1) {
			// The element right after the first author paragraph is taken as the affiliation
			// block.
			String affilis = authorEle.nextElementSibling().html();

			if (authorBrIndex > 0) { // 有些作者在一段文本中
				// Adding 8 skips the "<break/>" itself, which is 8 characters long, so the
				// affiliations start just after the break in the stored author text.
				affilis = authorAffiliTemp.substring(authorBrIndex + 8);
			}
			// If the chosen text is really the abstract, the affiliations are read from
			// p.author_organization instead, without its label.
			if (affilis.contains("摘要") || affilis.contains("摘 要")) {
				affilis = fulltextElement.selectFirst("p.author_organization").text().replace("作者单位：", "");
			}
			affilis = processCommonPara(affilis, null).trim();
			/*
			 * 首先将标签内容删除 再按分号分割
			 */
			affilis = affilis.replace("（", "(").replace("）", ")").replace("；", "; ").replace("<i>", "").replace("</i>", "").replace("<b>", "")
			.replace("</b>", "").replace("<sup>", "").replace("</sup>", ".");
			// Full-width parentheses and semicolons are normalised, and each "</sup>" becomes "."
			// so that "<sup>1</sup>Dept" turns into "1.Dept", whose numbered prefix is removed
			// below. A fully bracketed block such as "(A)(B)" becomes "A;B".
			if (affilis.startsWith("(") && affilis.endsWith(")")) {
				affilis = affilis.substring(1, affilis.length() - 1).replace(")(", ";");
			}

			String[] affiliArr = affilis.split(";");
			// The ";" inside "&amp;" would otherwise split one affiliation in two. It is hidden as
			// "&&" during the split and restored below.
			if(affilis.indexOf("&amp; ")!=-1) {
				affiliArr = affilis.replace("&amp; ", "&&").split(";");
			}
			// labelIndex counts only the entries that deleteArrayNull returns, so the labels are
			// numbered over what is actually kept.
			affiliArr = StringUtils.deleteArrayNull(affiliArr);
			for (String affili : affiliArr) {
				affili = StringUtils.convertSingleByte(affili.trim());
				// Labels count up from 1 in split order, whatever number the text prints. The
				// authors' "affN" tag ids come from the printed labels, so the two line up when
				// the source numbers its affiliations 1, 2, 3 in order.
				labelIndex++;
				AffiliVo affiliVo = new AffiliVo();
				if(affili.indexOf("&&")!=-1) {
					affili = affili.replace("&&", "&amp;");
				}
				// One leading digit from 1 to 9 and its separator are removed, e.g. "1.College"
				// becomes "College". A two-digit prefix such as "10." does not match.
				if(affili.matches("^[1-9][\\.| ].*?")) { //处理没有大括号的的情况
					affili = affili.replaceFirst("[1-9][\\.| ]", "");
				}
				if ("en".equals(language)) {
					// Bare " & " is escaped to " &amp; ", while the "&amp;" restored above is kept
					// as is.
					affiliVo.setAddressStrEn(affili.replace(" & ", " &amp; ").trim());
				} else {
					affiliVo.setAddressStrCn(affili.replace(" & ", " &amp; ").trim());
				}
				affiliVo.setLabel(labelIndex + "");
				affiliVo.setAffiTagId("aff" + labelIndex);
				affiliVos.add(affiliVo);
			}

		} else if (allAuthorEles.size() > 2) {
			// The loop starts at 1 to skip the first paragraph, which holds the names. text() is
			// used here, so the affiliations come as plain text.
			for (int i = 1; i < allAuthorEles.size(); i++) {
				String affili = allAuthorEles.get(i).text().trim();
				// 首先将标签内容删除 再按分号分割
				affili = affili.replace("（", "(").replace("）", ")").replace("；", "; ").replace("<i>", "").replace("</i>", "").replace("<b>", "")
				.replace("</b>", "").replace("<sup>", "").replace("</sup>", ".");
				if (affili.startsWith("(") && affili.endsWith(")")) {
					affili = affili.substring(1, affili.length() - 1);
				}
				// 排除责任编辑信息
				if (affili.indexOf("责任编辑") != -1) {
					continue;
				}
				labelIndex++;
				AffiliVo affiliVo = new AffiliVo();
				if(affili.indexOf("&&")!=-1) {
					affili = affili.replace("&&", "&amp;");
				}
				// Here the separator after the leading digit is optional and only the digit is
				// removed, e.g. "2 Dept" becomes " Dept", which is trimmed when stored.
				if(affili.matches("^[1-9](\\.| )?.*?")) { //处理没有大括号的的情况
					affili = affili.replaceFirst("[1-9]", "");
				}
				if ("en".equals(language)) {
					affiliVo.setAddressStrEn(affili.replace(" & ", " &amp; ").trim());
				} else {
					affiliVo.setAddressStrCn(affili.replace(" & ", " &amp; ").trim());
				}
				affiliVo.setLabel(labelIndex + "");
				affiliVo.setAffiTagId("aff" + labelIndex);
				affiliVos.add(affiliVo);
			}
		}

		articleVo.setAffiliVos(affiliVos);

		// p.meta 按 data-meta-name 提取各项元数据
		Elements metaEles = fulltextElement.select("p.meta");
		List<KeywordVo> keywords = new ArrayList<KeywordVo>();
		// Each p.meta paragraph is dispatched on its data-meta-name. The keywords list filled here
		// is the same list that the p.keywords and p.keywords_translate sections later add to and
		// pair against.
		for (Element metaEle : metaEles) {
			// 摘要
			if ("摘要".equals(metaEle.attr("data-meta-name"))) {
				String absHtml = metaEle.html();
				// The label sequence removed here is matched against processCommonPara's output,
				// which keeps the source markup exactly because pretty printing is off.
				String absCn = processCommonPara(absHtml, null).replaceAll("<b class=\"key\">.*?</b>", "").replace("<b>摘</b> <b>要:</b>", "").trim();
				articleVo.setAbsCn(absCn);

				// 关键词
			} else if ("关键词".equals(metaEle.attr("data-meta-name"))) {
				String keywordsHtml = metaEle.html();
				String keywordsCnStr = StringUtils.convertSingleByte(processCommonPara(keywordsHtml, null).replace("<b>", "").replace("</b>", ""));
				String[] keywordsCnArr = {};
				// The split uses ";" when there is one, otherwise ",".
				if (keywordsCnStr.indexOf(";") != -1) {
					keywordsCnArr = keywordsCnStr.split(";");
				} else {
					keywordsCnArr = keywordsCnStr.split(",");
				}
				// Hides the ";" of "&amp;" before splitting. This split on either ";" or ","
				// replaces the choice made just above.
				if(keywordsCnStr.indexOf("&amp;")!=-1) {
					keywordsCnArr = keywordsCnStr.replace("&amp;", "&&").split(";|,");
				}
				for (String keywordsCn : keywordsCnArr) {
					if(keywordsCn.indexOf("&&")!=-1) {
						keywordsCn = keywordsCn.replace("&&", "&amp;");
					}
					KeywordVo keywordVo = new KeywordVo();
					// processCommonPara leaves a space after each ";" and ",", so each keyword is
					// trimmed.
					keywordVo.setKeywordCn(keywordsCn.trim());
					keywords.add(keywordVo);
				}
				articleVo.setKeywordVos(keywords);

				// 中图分类号
			} else if ("中图分类号".equals(metaEle.attr("data-meta-name"))) {
				String clcNoHtml = metaEle.html();
				// The CLC number keeps its text with italic, bold and sup markup stripped.
				String ccsNo = processCommonPara(clcNoHtml, null).replace("<i>", "").replace("</i>", "").replace("<b>", "").replace("</b>", "").replace("<sup>", "").replace("</sup>", "");
				articleVo.setClcNos(ccsNo);

				// DOI
			} else if ("doi".equals(metaEle.attr("data-meta-name"))) {
				String doiHtml = metaEle.html();
				// After conversion, any 码 character and italic or bold tags are dropped from the
				// DOI text.
				String doi = StringUtils.convertSingleByte(processCommonPara(doiHtml, null)).replace("<i>", "")
						.replace("</i>", "").replace("<b>", "").replace("</b>", "").replace("码", "");
				articleVo.setDoi(doi);

				// 修改日期
			} else if ((metaEle.attr("data-meta-name").contains("修稿日期") || metaEle.html().indexOf("修改稿收到日期")!=-1)
					&& !metaEle.attr("data-meta-name").contains("译文")) {
				// This branch catches revised-date paragraphs, by name or by the label in their
				// HTML, but not translated ones. Because it is tested before the received-date
				// branch, a paragraph that matches both is treated as revised.
				String revisedHtml = metaEle.html();
				String revisedDateStr = StringUtils
						.convertSingleByte(processCommonPara(revisedHtml, null)).replace("<b>", "")
						.replace("</b>", "").trim();
				// When a label is still present, the first yyyy-MM-dd date is taken, e.g.
				// "修稿日期:2020-05-01" gives "2020-05-01". Without a match the whole string goes to
				// the parser.
				if (StringUtils.containsChinese(revisedDateStr)) {
					Pattern pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
					Matcher match = pattern.matcher(revisedDateStr);
					if (match.find()) {
						revisedDateStr = match.group(0);
					}
				}
				// DateUtils.strConvert2Date parses with the yyyy-MM-dd pattern. Both the parsed
				// Date and the string are stored, so the string stays available as written.
				Date revisedDate = DateUtils.strConvert2Date("yyyy-MM-dd", revisedDateStr);
				articleVo.setRevisedDate(revisedDate);
				articleVo.setRevisedDateStr(revisedDateStr);
				// 收稿日期
			} else if(metaEle.attr("data-meta-name").contains("收稿日期") && !metaEle.attr("data-meta-name").contains("译文")) {
				String receivedDateHtml = metaEle.html();
				String[] dateArr = {};
				// One paragraph may hold both dates, split at ";" or else at 修回. Example:
				// "收稿日期:2020-01-02;修回日期:2020-03-04" gives received "2020-01-02" and revised
				// "2020-03-04".
				if (receivedDateHtml.indexOf(";") != -1) {
					dateArr = receivedDateHtml.split(";");
					receivedDateHtml = dateArr[0];
				} else if (receivedDateHtml.indexOf("修回") != -1) {
					dateArr = receivedDateHtml.split("修回");
					receivedDateHtml = dateArr[0];
				}
				String receivedDateStr = StringUtils
						.convertSingleByte(processCommonPara(receivedDateHtml, null)).replace("<b>", "").replace("</b>", "").trim();		
				if (StringUtils.containsChinese(receivedDateStr)) {
					Pattern pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
					Matcher match = pattern.matcher(receivedDateStr);
					if (match.find()) {
						receivedDateStr = match.group(0);
					}
				}
				Date receivedDate = DateUtils.strConvert2Date("yyyy-MM-dd", receivedDateStr);
				articleVo.setReceivedDate(receivedDate);
				articleVo.setReceivedDateStr(receivedDateStr);
				// 同一段中的修回日期
				if(dateArr.length>1) {
					String revisedHtml = dateArr[1];
					String revisedDateStr = StringUtils.convertSingleByte(processCommonPara(revisedHtml, null)).replace("<b>", "").replace("</b>", "").trim();
					if (StringUtils.containsChinese(revisedDateStr)) {
						Pattern pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
						Matcher match = pattern.matcher(revisedDateStr);
						if (match.find()) {
							revisedDateStr = match.group(0);
						}
					}
					Date revisedDate = DateUtils.strConvert2Date("yyyy-MM-dd", revisedDateStr);
					articleVo.setRevisedDate(revisedDate);
					articleVo.setRevisedDateStr(revisedDateStr);
				}
			}else if ("文章编号".equals(metaEle.attr("data-meta-name"))) { 
				String articleNumHtml = metaEle.html(); 
				// Spaces are removed. If "DOI" appears, the text after "DOI:" becomes the DOI and
				// the text before it the article number, e.g. "AB-12DOI:10.1/x" gives "10.1/x" and
				// "AB-12".
				String articleNumber = StringUtils.convertSingleByte(processCommonPara(articleNumHtml, null)).replace("<i>", "").replace("</i>","").replace("<b>","").replace("</b>","").replace(" ",""); 
				if(articleNumber.indexOf("DOI")!=-1) {
					String doi = articleNumber.substring(articleNumber.indexOf("DOI:")+4);
					articleVo.setDoi(doi);
					articleNumber = articleNumber.substring(0,articleNumber.indexOf("DOI"));
				}
				articleVo.setArticleNo(articleNumber);
				
				//基金项目
			} else if ("基金项目".equals(metaEle.attr("data-meta-name"))) {
				String fundHtml = metaEle.html();
				String funds = processCommonPara(fundHtml, null).replace("<i>", "").replace("</i>", "")
						.replace("<b>", "").replace("</b>", "").trim();
				// One trailing "。" or "." and one leading "*" are removed.
				if(funds.endsWith("。") || funds.endsWith(".")) {
					funds = funds.substring(0, funds.length()-1);
				}
				if(funds.startsWith("*")) {
					funds = funds.substring(1);
				}
				articleVo.setFundCn(funds);
				
				//作者简介作者投稿邮箱等
			}else if ("作者简介".equals(metaEle.attr("data-meta-name"))) {
				String authorBioHtml = metaEle.html();
				String authorBio = processCommonPara(authorBioHtml, null).replace("<i>", "").replace("</i>", "").replace("<b>", "").replace("</b>", "");
				// The whole bio goes to the first author whose name occurs in the space-free copy;
				// the loop then stops. The English name is used when an author has no Chinese one.
				String tempAuthorBio = StringUtils.convertSingleByte(authorBio).replace(" ", "");
				for(AuthorVo authorVo : authorVos) {
					String authorName = authorVo.getAuthorNameCn();
					if(StringUtils.isEmpty(authorName)) {
						authorName = authorVo.getAuthorNameEn();
					}
					if(tempAuthorBio.indexOf(authorName)!=-1) {
						// An email found in the bio is wrapped in <email> tags in the stored text;
						// an empty result leaves the text unwrapped.
						String email = EmailUtils.fetchEmail(tempAuthorBio);
						if(authorBio.endsWith("。") || authorBio.endsWith(".")) {
							authorBio = authorBio.substring(0, authorBio.length()-1);
						}
						if(!"".equals(email)) {
							authorBio = authorBio.replace(email, "<email>"+email+"</email>");
						}
						authorVo.setAuthorBioCn(authorBio);
						authorVo.setEmail(email);
						break;
					}
				}
				
			}else if ("通信作者".equals(metaEle.attr("data-meta-name"))) {
				String correspHtml = metaEle.html();
				String correspInfo = processCommonPara(correspHtml, null).replace("<i>", "").replace("</i>", "").replace("<b>", "").replace("</b>", "");
				String tempCorresp = StringUtils.convertSingleByte(correspInfo).replace(" ", "");
				for(AuthorVo authorVo : authorVos) {
					// The article language picks which name is searched for. The first author
					// found is marked "corresp" and gets the email and the description without its
					// final period.
					if("zh".equals(articleVo.getLanguage())) {
						String authorCnName = authorVo.getAuthorNameCn();						
						if(tempCorresp.indexOf(authorCnName)!=-1) {
							String email = EmailUtils.fetchEmail(tempCorresp);
							authorVo.setAuthorType("corresp");
							authorVo.setEmail(email);
							if(correspInfo.endsWith("。") || correspInfo.endsWith(".")) {
								correspInfo = correspInfo.substring(0, correspInfo.length()-1);
							}
							authorVo.setAuthorDescCn(correspInfo);
							break;
						}
						
					}else {
						String authorEnName = authorVo.getAuthorNameEn();
						if(tempCorresp.indexOf(authorEnName)!=-1) {
							String email = EmailUtils.fetchEmail(tempCorresp);
							authorVo.setAuthorType("corresp");
							authorVo.setEmail(email);
							if(correspInfo.endsWith("。") || correspInfo.endsWith(".")) {
								correspInfo = correspInfo.substring(0, correspInfo.length()-1);
							}
							authorVo.setAuthorDescEn(correspInfo);
							break;
						}
					}
				}
				
			}else if ("译文摘要".equals(metaEle.attr("data-meta-name"))) {
				String absHtml = metaEle.html();
				// The translated abstract is converted but keeps its remaining inline markup.
				String absEn = processCommonPara(absHtml, null).trim();
				absEn = StringUtils.convertSingleByte(absEn);
				articleVo.setAbsEn(absEn);
				
			}else if ("译文关键词".equals(metaEle.attr("data-meta-name"))) {
				String keywordsHtml = metaEle.html();
				String keywordsEnStr = StringUtils
						.convertSingleByte(processCommonPara(keywordsHtml, null).replace("<b>", "").replace("</b>", ""));
				String[] keywordsEnArr = {};
				if (keywordsEnStr.indexOf(";") != -1) {
					keywordsEnArr = keywordsEnStr.split(";");
				} else {
					keywordsEnArr = keywordsEnStr.split(",");
				}
				if(keywordsEnStr.indexOf("&amp;")!=-1) {
					keywordsEnArr = keywordsEnStr.replace("&amp;", "&&").split(";|,");
				}
				
				// English keywords are paired by index with entries already in keywords. When the
				// index runs past the list, placeholder entries are added. Example: with no
				// Chinese keywords and two English ones, index 0 adds two "&nbsp;" entries and
				// each then receives an English keyword.
				int keywordIndex = 0;
				for(String keywordsEn : keywordsEnArr) {
					if(keywordsEn.indexOf("&&")!=-1) {
						keywordsEn = keywordsEn.replace("&&", "&amp;");
					}
					keywordsEn = StringUtils.convertSingleByte(keywordsEn).trim();
					
					if(keywordIndex>keywords.size()-1) {
						// The mismatch is only printed to standard output, and parsing goes on.
						System.out.println("关键词中英文不对"+articleVo.getTitleCn()+" "+articleVo.getFpage());
						//中文单词数小于英文单词数
						if(keywordsEnArr.length>keywords.size()) {
							int balance = keywordsEnArr.length-keywords.size();
							for(int m=0;m<balance;m++) {
								keywords.add(new KeywordVo("&nbsp;", "&nbsp;"));
							}
							System.err.println("中文单词数量加空格已处理000******");
						}else { //中文单词数大于英文单词数
							int balance = keywords.size()-keywordsEnArr.length;
							List<String> transKeywordsList = new ArrayList<String>(Arrays.asList(keywordsEnArr));
							for(int m=0;m<balance;m++) {
								transKeywordsList.add("&nbsp;");
							}
							keywordsEnArr = transKeywordsList.toArray(new String[transKeywordsList.size()]);
							System.err.println("英文单词数量加空格已处理111******");
						}
					}
					KeywordVo keywordVo = keywords.get(keywordIndex);
					keywordVo.setKeywordEn(keywordsEn.trim());
					keywordIndex++;
				}
				
			}else if ("文献标识码".equals(metaEle.attr("data-meta-name"))) { 
				String manusHtml = metaEle.html(); 
				// After conversion, the half-width label is removed from the document code.
				String manuscript = StringUtils.convertSingleByte(processCommonPara(manusHtml, null)).replace("文献标识码:", "");
				articleVo.setManuscript(manuscript);
				
			}			
		}
		
		//摘要
		Element absEle = fulltextElement.selectFirst("p.abstract");
		// The p.abstract text goes to the original-language field and replaces any abstract set
		// from a p.meta paragraph.
		if(absEle!=null) {
			String absHtml = absEle.html();
			String abs = processCommonPara(absHtml, null).replaceAll("<b class=\"key\">.*?</b>", "").replace("<b></b>", "").replace("摘 要：", "").replace("摘　要：", "").replace("<b>摘</b> <b>要</b>：", "").trim();
			// The bracketed label form and ideographic spaces are removed only when the text
			// starts with "〔".
			if(abs.startsWith("〔")) {
				abs = abs.replace("〔摘要〕", "").replace("〔<b>摘要</b>〕", "").replace("　", "").trim();
			}
			if("en".equals(language)) {
				articleVo.setAbsEn(abs);
			}else {
				articleVo.setAbsCn(abs);
			}
		}
		//译文摘要
		Element absTransEle = fulltextElement.selectFirst("p.abstract_translate");
		// The translated abstract fills the field of the other language.
		if(absTransEle!=null) {
			String absHtml = absTransEle.html();
			String transAbs = processCommonPara(absHtml, null).replaceAll("<b class=\"key\">.*?</b>", "").replace("<b>Abstract</b>:", "").replace("<b>Abstract</b>：", "").replace("Abstract：", "").trim();
			if("en".equals(language)) {
				articleVo.setAbsCn(transAbs);
			}else {
				articleVo.setAbsEn(transAbs);
			}
		}
		
		//关键词
		Element keywordsEle = fulltextElement.selectFirst("p.keywords");
		// Entries from p.keywords are appended to the same list after any from p.meta, split only
		// on ";" and stored on the original-language side.
		if(keywordsEle!=null) {
			String keywordsHtml = keywordsEle.html();
			String keywordsStr = StringUtils.convertSingleByte(processCommonPara(keywordsHtml, null)).replace("<b>", "").replace("</b>", "").replace("关键词:","");
			// "&amp;" is kept as "&&" while splitting, so it is not cut at its semicolon.
			String[] keywordsArr = keywordsStr.replace("&amp;", "&&").split(";");
			for(String keyword : keywordsArr) {
				keyword = keyword.replace("&&", "&amp;");
				KeywordVo keywordVo = new KeywordVo();
				// Only an entry that starts with the bracketed label has it removed and is
				// trimmed.
				if(keyword.startsWith("〔关键词〕")) {
					keyword = keyword.replace("〔关键词〕", "").trim();
				}
				if("en".equals(language)) {
					keywordVo.setKeywordEn(keyword);
				}else {
					keywordVo.setKeywordCn(keyword);
				}
				keywords.add(keywordVo);	
			}
			articleVo.setKeywordVos(keywords);
		}
		//译文关键词
		Element keywordsTransEle = fulltextElement.selectFirst("p.keywords_translate");
		if(keywordsTransEle!=null) {
			String keywordsHtml = keywordsTransEle.html();
			String transKeywordsStr = StringUtils.convertSingleByte(processCommonPara(keywordsHtml, null)).replace("<b>", "").replace("</b>", "");
			// The translated keywords are split only on ";", and empty entries are then dropped by
			// deleteArrayNull.
			String[] transKeywordsArr = transKeywordsStr.split(";");
			// Same "&&" protection as for keywords, so "&amp;" is not cut at its semicolon.
			if(transKeywordsStr.indexOf("&amp;")!=-1) {
				transKeywordsArr = transKeywordsStr.replace("&amp;", "&&").split(";");
			}
			transKeywordsArr = StringUtils.deleteArrayNull(transKeywordsArr);
			// The shorter side is padded with "&nbsp;" so that pairing by index covers every
			// entry. Example: 4 entries and 3 translated keywords add one "&nbsp;" to the
			// translated array.
			if(transKeywordsArr.length!=keywords.size()) {
				System.err.println("中英文单词数量不匹配******"+articleVo.getYear()+articleVo.getIssue()+" "+articleVo.getTitleCn());
				//中文单词数小于英文单词数
				if(transKeywordsArr.length>keywords.size()) {
					int balance = transKeywordsArr.length-keywords.size();
					for(int i=0;i<balance;i++) {
						keywords.add(new KeywordVo("&nbsp;", "&nbsp;"));
					}
					System.err.println("中文单词数量加空格已处理000******");
				}else { //中文单词数大于英文单词数
					int balance = keywords.size()-transKeywordsArr.length;
					List<String> transKeywordsList = new ArrayList<String>(Arrays.asList(transKeywordsArr));
					for(int i=0;i<balance;i++) {
						transKeywordsList.add("&nbsp;");
					}
					transKeywordsArr = transKeywordsList.toArray(new String[transKeywordsList.size()]);
					System.err.println("英文单词数量加空格已处理111******");
				}
			}
			// After padding, both sides have the same length, so entry i of the translated array
			// goes to keywords.get(i) in the opposite language.
			int keywordIndex = 0;
			for(String transKeywords : transKeywordsArr) {
				if(transKeywords.indexOf("&&")!=-1) {
					transKeywords = transKeywords.replace("&&", "&amp;");
				}
				// A "Key words:" label is removed from whichever entry carries it.
				transKeywords = transKeywords.replace("Key words:", "").trim();
				
				KeywordVo keywordVo = keywords.get(keywordIndex);
				if("en".equals(language)) {
					keywordVo.setKeywordCn(transKeywords);
				}else {
					keywordVo.setKeywordEn(transKeywords);
				}
				keywordIndex++;
			}
		}
		
		//文章编号
		Element articleNumberEle = fulltextElement.selectFirst("p.article_number");
		// The p.article_number value replaces any article number taken from a p.meta paragraph.
		if(articleNumberEle!=null) {
			String articleNumHtml = articleNumberEle.html(); 
			String articleNumber = StringUtils.convertSingleByte(processCommonPara(articleNumHtml, null)).replace("<i>", "").replace("</i>","").replace("<b>","").replace("</b>","").replace(" ",""); 
			articleNumber = articleNumber.replace("文章编号:", "");
			articleVo.setArticleNo(articleNumber);
		}
		
		//日期
		Elements dateEles = fulltextElement.select("p.received_date");
		// Each p.received_date paragraph is checked by the label in its HTML, and later paragraphs
		// overwrite earlier values.
		if(dateEles!=null && dateEles.size()>0) {
			for(Element dateEle : dateEles) {
				// Three revised labels are tested before the received label, so a paragraph
				// mentioning 修回日期 is treated as revised.
				if(dateEle.html().indexOf("修稿日期")!=-1 || dateEle.html().indexOf("修改稿收到日期")!=-1 || dateEle.html().indexOf("修回日期")!=-1) {
					String revisedHtml = dateEle.html();
					String revisedDateStr = StringUtils
							.convertSingleByte(processCommonPara(revisedHtml, null)).replace("<i>", "").replace("</i>", "").replace("<b>","").replace("</b>","").replace(" ", "");
					// Spaces are removed and the label is stripped with a half-width colon,
					// matching the text after conversion.
					revisedDateStr = revisedDateStr.replaceAll("(修稿日期|修改稿收到日期|修回日期):", "");
					
					Date revisedDate = DateUtils.strConvert2Date("yyyy-MM-dd", revisedDateStr);
					articleVo.setRevisedDate(revisedDate);
					articleVo.setRevisedDateStr(revisedDateStr);
					
				}else if(dateEle.html().indexOf("收稿日期")!=-1){
					String receivedDateHtml = dateEle.html();
					String receivedDateStr = StringUtils.convertSingleByte(processCommonPara(receivedDateHtml, null)).replace("<i>", "").replace("</i>", "").replace("<b>","").replace("</b>","").replace(" ", "");
					// A subscripted dash is turned back into "-" so that the string fits the
					// yyyy-MM-dd pattern.
					receivedDateStr=receivedDateStr.replace("收稿日期:","").replace("<sub>-</sub>", "-");
					
					Date receivedDate = DateUtils.strConvert2Date("yyyy-MM-dd", receivedDateStr);
					articleVo.setReceivedDate(receivedDate);
					articleVo.setReceivedDateStr(receivedDateStr);
				}
			}
		}
		
		//基金项目
		Element fundPrjEle = fulltextElement.selectFirst("p.fund_project");
		// The funding text loses its label and one trailing period and is stored on the
		// original-language side.
		if(fundPrjEle!=null) {
			String fundHtml = fundPrjEle.html();
			String funds = processCommonPara(fundHtml, null).replace("<i>", "").replace("</i>", "").replace("<b>", "").replace("</b>", "").replace("基金项目：","").trim();
			if(funds.endsWith("。") || funds.endsWith(".")) {
				funds = funds.substring(0, funds.length()-1);
			}
			// The bracketed label forms are removed only when the text starts with one of them.
			if(funds.startsWith("〔项目基金〕") || funds.startsWith("〔基金项目〕")) {
				funds = funds.replace("〔项目基金〕", "").replace("〔基金项目〕", "").trim();
			}
			if("en".equals(language)) {
				articleVo.setFundEn(funds);
			}else {
				articleVo.setFundCn(funds);
			}
		}
		
		//作者简介
		Element introductionEle = fulltextElement.selectFirst("p.author_introduction");
		// The bios are split into parts on ";". For each author, the first part containing the
		// Chinese or English name is trimmed, gets its email wrapped, and is stored in the
		// original-language bio field.
		if(introductionEle!=null) {
			String authorBioHtml = introductionEle.html();
			// "&amp;" is decoded to "&" so that splitting on ";" keeps each bio whole. The "&" is
			// escaped again when the bio is stored.
			String authorBio = processCommonPara(authorBioHtml, null).replace("<i>", "").replace("</i>", "").replace("<b>", "").replace("</b>", "").replace("；;", ";").replace("作者简介：", "").replace("&amp;", "&");
			
			String[] authorBioArr = authorBio.split(";");
			for(AuthorVo authorVo : authorVos) {				
				for(int i=0; i<authorBioArr.length;i++) {
					String tempAuthorBio = StringUtils.convertSingleByte(authorBioArr[i]).trim();
					String authorCnName = authorVo.getAuthorNameCn();
					String authorEnName = authorVo.getAuthorNameEn();
					// A part can match several authors, since each author searches the whole
					// array. An author whose name appears in no part keeps any bio and email set
					// earlier.
					if((StringUtils.isNotEmpty(authorCnName) && tempAuthorBio.indexOf(authorCnName)!=-1) || (StringUtils.isNotEmpty(authorEnName) && tempAuthorBio.indexOf(authorEnName)!=-1)) {
						String email = EmailUtils.fetchEmail(tempAuthorBio);
						if(tempAuthorBio.endsWith("。") || tempAuthorBio.endsWith(".")) {
							tempAuthorBio = tempAuthorBio.substring(0, tempAuthorBio.length()-1);
						}
						if(!"".equals(email)) {
							tempAuthorBio = tempAuthorBio.replace(email, "<email>"+email+"</email>");
						}
						if(tempAuthorBio.startsWith("〔作者简介〕")) {
							tempAuthorBio = tempAuthorBio.replace("〔作者简介〕", "").trim();
						}
						if("en".equals(language)) {
							authorVo.setAuthorBioEn(tempAuthorBio.replace("&", "&amp;"));
						}else {
							authorVo.setAuthorBioCn(tempAuthorBio.replace("&", "&amp;"));
						}
						authorVo.setEmail(email);
						break;
					}
				}
			}
		}
		
		
		//通信作者
		Element correspAuthorEle = fulltextElement.selectFirst("p.corresponding_author");
		// The first author whose Chinese or English name occurs in the text is marked "corresp".
		// That author gets the email and the whole paragraph as a description in the original
		// language.
		if(correspAuthorEle!=null) {
			String correspHtml = correspAuthorEle.html();
			String correspInfo = processCommonPara(correspHtml, null).replace("<i>", "").replace("</i>", "").replace("<b>", "").replace("</b>", "");
			String tempCorresp = StringUtils.convertSingleByte(correspInfo).trim();
			for(AuthorVo authorVo : authorVos) {
				String authorCnName = authorVo.getAuthorNameCn();
				String authorEnName = authorVo.getAuthorNameEn();
				if((StringUtils.isNotEmpty(authorCnName) && tempCorresp.indexOf(authorCnName)!=-1) || (StringUtils.isNotEmpty(authorEnName) && tempCorresp.indexOf(authorEnName)!=-1)) {
					String email = EmailUtils.fetchEmail(tempCorresp);
					authorVo.setAuthorType("corresp");
					authorVo.setEmail(email);
					if(correspInfo.endsWith("。") || correspInfo.endsWith(".")) {
						correspInfo = correspInfo.substring(0, correspInfo.length()-1);
					}
					// An email found in the text is wrapped in <email> tags before storing; an
					// empty result leaves the text unwrapped.
					if(!"".equals(email)) {
						correspInfo = correspInfo.replace(email, "<email>"+email+"</email>");
					}
					if("en".equals(language)) {
						authorVo.setAuthorDescEn(correspInfo);
					}else {
						authorVo.setAuthorDescCn(correspInfo);	
					}		
					break;
				}
			}
		}
		
		//中图分类号
		Element classificationCodeEle = fulltextElement.selectFirst("p.classification_code");
		// The label is removed. Anything from 国标学科代码 onward is cut off, and a bracketed label at
		// the start is stripped.
		if(classificationCodeEle!=null) {
			String clcNoHtml = classificationCodeEle.html();
			String clcNo = processCommonPara(clcNoHtml, null).replace("<i>", "").replace("</i>", "").replace("<b>", "").replace("</b>", "").replace("中图分类号：","");
			if(clcNo.contains("国标学科代码")) {
				clcNo = clcNo.substring(0, clcNo.indexOf("国标学科代码")).trim();
			}
			if(clcNo.startsWith("〔中图分类号〕")) {
				clcNo = clcNo.replace("〔中图分类号〕", "").trim();
			}
			articleVo.setClcNos(clcNo);
		}
		
		//文献标识码
		Element documentCodeEle = fulltextElement.selectFirst("p.document_code");
		if(documentCodeEle!=null) {
			String docNoHtml = documentCodeEle.html();
			String docNo = StringUtils.convertSingleByte(processCommonPara(docNoHtml, null)).replace("<i>", "").replace("</i>", "").replace("<b>","").replace("</b>","").replace("文献标识码:", "");
			articleVo.setManuscript(docNo);
		}
		
		//DOI
		Element doiEle = fulltextElement.selectFirst("p.digital_object_unique_identifier");
		// The p.digital_object_unique_identifier value replaces a DOI taken from the p.meta
		// paragraphs.
		if(doiEle!=null) {
			String doiHtml = doiEle.html();
			String doi = StringUtils.convertSingleByte(processCommonPara(doiHtml, null)).replace("<i>", "").replace("</i>", "").replace("<b>", "").replace("</b>", "");
			articleVo.setDoi(doi);
		}
		
		//中文or英文标题
		Element transTitleEle = fulltextElement.selectFirst(".title_translate");
		// The translated title gets the same cleanup as the main title and is stored in the other
		// language.
		if(transTitleEle!=null) {			
			String transTitle = transTitleEle.html();
			transTitle = StringUtils.convertSingleByte(processCommonPara(transTitle, null).replace("<b>", "").replace("</b>", "").replace("<br>", "")).replace("<sup>*</sup>", "");
			if(transTitle.endsWith("*")) {
				transTitle = transTitle.substring(0, transTitle.length()-1);
			}
			if("en".equals(language)) {
				articleVo.setTitleCn(transTitle);
			}else {
				articleVo.setTitleEn(transTitle);
			}
		}
		
		//中文or英文作者
		Elements transAuthorEles = fulltextElement.select("p.author_info_translate");
		// All translated author paragraphs are joined with "<br>". Their own breaks have already
		// become "<break/>", so the joined text can hold both kinds of separator.
		String transAuthorNames = "";
		for(Element transAuthorEle : transAuthorEles) {
			String tempAuthorInfo = StringUtils.convertSingleByte(processCommonPara(transAuthorEle.html(), null));
			transAuthorNames += tempAuthorInfo+"<br>";
		}
		// The trailing "<br>" joiner is removed, and a leading "<break/>" is skipped by its 8
		// characters.
		if(transAuthorNames.endsWith("<br>")) {
			transAuthorNames = transAuthorNames.substring(0,transAuthorNames.lastIndexOf("<br>"));
		}
		if(transAuthorNames.startsWith("<break/>")) {
			transAuthorNames = transAuthorNames.substring(transAuthorNames.indexOf("<break/>")+8);
		}
		// brIndex marks where the names end: at the first joiner "<br>", or else at the first
		// "<break/>"; it is -1 when there is neither.
		int brIndex = transAuthorNames.indexOf("<br>");
		if(brIndex==-1) {
			brIndex = transAuthorNames.indexOf("<break/>");
		}
		String transAffilis = "";
		// Adding 9, the length of the marker "\"译文作者信息\">", starts the affiliations right after
		// it.
		if(transAuthorNames.indexOf("\"译文作者信息\">")!=-1) {
			transAffilis = transAuthorNames.substring(transAuthorNames.indexOf("\"译文作者信息\">",brIndex)+9).trim();
		}else if(transAuthorNames.indexOf(">")!=-1) {
			// The affiliations start after the first ">" at or after brIndex; a negative brIndex
			// makes indexOf search from the start.
			transAffilis = transAuthorNames.substring(transAuthorNames.indexOf(">",brIndex)+1).trim();
		}else if(transAuthorNames.indexOf("(")!=-1) {
			// Without tags, the affiliations start at the first "(", or else at the first ".";
			// otherwise none are found.
			transAffilis = transAuthorNames.substring(transAuthorNames.indexOf("(")).trim();
		}else if(transAuthorNames.indexOf(".")!=-1) {
			transAffilis = transAuthorNames.substring(transAuthorNames.indexOf(".")).trim();
		}
		if(StringUtils.isNotEmpty(transAuthorNames)) {
			// When there is a break, the names are the text before it, with emphasis tags and star
			// or triangle superscripts removed.
			if(brIndex>0) { //一段作者信息中的
				transAuthorNames = transAuthorNames.substring(0, brIndex).replace("<i>", "").replace("</i>", "").replace("<b>", "").replace("</b>", "").replace("<sup>*</sup>", "").replace("<sup>▲</sup>", "").trim();
			}
			// The names are then cut at the first "(" or else the first ".", which drops
			// affiliation text that sits on the same line.
			if(transAuthorNames.indexOf("(")!=-1) {
				transAuthorNames = transAuthorNames.substring(0,transAuthorNames.indexOf("("));
			}else if(transAuthorNames.indexOf(".")!=-1){
				transAuthorNames = transAuthorNames.substring(0,transAuthorNames.indexOf("."));
			}
			
			String[] transAuthorNameArr = {};
			// Superscript labels, each with an optional following comma, serve as separators, e.g.
			// "Zhang San<sup>1</sup>, Li Si<sup>2</sup>" gives "Zhang San" and " Li Si".
			if(transAuthorNames.indexOf("</sup>")!=-1) {
				transAuthorNameArr = transAuthorNames.split("<sup>.*?</sup>,?");
	        }else if(transAuthorNames.indexOf(",")==-1) { //没有逗号的情况
	        	// Without commas, each pair of space-separated tokens is one name. For example,
	        	// "Zhang San Li Si" gives "Zhang San" and "Li Si". With an odd token count the last
	        	// token stands alone.
	        	String[] transAuthorNameTempArr = transAuthorNames.split(" ");
				List<String> transAuthorNameList = new ArrayList<String>();
				for(int i=0;i<transAuthorNameTempArr.length;i=i+2) {
					transAuthorNameList.add(i+1<transAuthorNameTempArr.length ? transAuthorNameTempArr[i]+" "+transAuthorNameTempArr[i+1] : transAuthorNameTempArr[i]);
					transAuthorNameArr = transAuthorNameList.toArray(new String[transAuthorNameList.size()]);
				}
	        }else{
				// Otherwise the names are split on commas.
				transAuthorNameArr = transAuthorNames.split(",");
	        }
			
			// Empty entries are dropped and emphasis tags are removed from each name before the
			// count is compared.
			transAuthorNameArr = StringUtils.deleteArrayNull(transAuthorNameArr);
			for(int i=0;i<transAuthorNameArr.length;i++) {
				transAuthorNameArr[i] = transAuthorNameArr[i].replace("<i>", "").replace("</i>", "").replace("<b>", "").replace("</b>", "").trim();
			}
			int authorIndex = 0;
			// Names are assigned only when their count equals the number of authors; otherwise
			// nothing is set and only a message is printed.
			if(transAuthorNameArr.length!=authorVos.size()) {
				System.out.println("*********中英文作者不匹配****"+articleVo.getYear()+articleVo.getIssue()+" "+articleVo.getTitleCn());
			}else {
				for(String transAuthorName : transAuthorNameArr) {
					AuthorVo authorVo = authorVos.get(authorIndex);
					transAuthorName = StringUtils.convertSingleByte(transAuthorName).replace(";", "").replace(",", "").replaceAll("<sup>.*?</sup>", "").trim();
					// For an English article the translated names are Chinese and get the same
					// surname split as above, with SURNAMES checked for names longer than two
					// characters.
					if("en".equals(language)) {
						transAuthorName = transAuthorName.replace(" ", "");
						String surNameCn = transAuthorName.substring(0,1);
						String givenNameCn = transAuthorName.substring(1);
						if (transAuthorName.length() > 2) {
							String tempSurName = transAuthorName.substring(0, 2);
							boolean isCompoundSurname = Arrays.asList(SURNAMES).contains(tempSurName);
							if(isCompoundSurname) {
								surNameCn = tempSurName;
								givenNameCn = transAuthorName.substring(2);
							}
						}
						authorVo.setSurNameCn(surNameCn);
						authorVo.setGivenNameCn(givenNameCn);
						authorVo.setAuthorNameCn(surNameCn+givenNameCn);
					}else{
						// For a Chinese article the first space-separated token is the English
						// surname and the rest, without any "*", is the given name.
						String surNameEn = StringUtils.substringBefore(transAuthorName, " ");
						String givenNameEn = StringUtils.substringAfter(transAuthorName, " ").replace("*","");
						authorVo.setSurNameEn(surNameEn);
						authorVo.setGivenNameEn(givenNameEn);
						authorVo.setAuthorNameEn(transAuthorName);
					}
					authorIndex++;
				}
			}
			

		}
		//中文or英文单位
		if(StringUtils.isNotEmpty(transAffilis)) {
			// Entities are turned into " & " here. The loop below writes each " & " back as "
			// &amp; ", so escaping ends up the same as in the original-language affiliations.
			transAffilis = transAffilis.replace("<i>", "").replace("</i>", "").replace("<b>", "").replace("</b>", "").replace("（", "(").replace("）", ")").replace("；", "; ").replace("&amp;", " & ").replace("<sup>", "").replace("</sup>", ".");
			// A fully bracketed block such as "(A)(B)" becomes "A;B".
			if(transAffilis.startsWith("(") && transAffilis.endsWith(")")) {
				transAffilis = transAffilis.substring(1, transAffilis.length()-1).replace(")(", ";");
			}
			String[] transAffiliArr = {};
			// Separators are tried in order: "; <br>", ";", "<br>", "<break/>", and finally a
			// space followed by a digit and a dot.
			if(transAffilis.indexOf("; <br>")!=-1) {
				transAffiliArr = transAffilis.split("; <br>");
			}else if(transAffilis.indexOf(";")!=-1) {
				transAffiliArr = transAffilis.split(";");
			}else if(transAffilis.indexOf("<br>") != -1) {
				transAffiliArr = transAffilis.split("<br>");
			}else if(transAffilis.indexOf("<break/>") != -1) {
				transAffiliArr = transAffilis.split("<break/>");
			}else {
				// Example: "1.Dept A 2.Dept B" splits into "1.Dept A" and "Dept B"; the first
				// entry's "1." is removed in the loop below.
				transAffiliArr = transAffilis.split(" [1-9]\\.");
			}
			
			// With a single original affiliation, the whole translated text is used as one entry,
			// whatever the split produced.
			if(affiliVos.size()==1) {
				transAffiliArr = new String[] {transAffilis};
			}else {
				transAffiliArr = StringUtils.deleteArrayNull(transAffiliArr);
			}
			// A count mismatch is only reported. Entries are still paired by index, and originals
			// beyond the translated count keep no translation.
			if(transAffiliArr.length!=affiliVos.size()) {
				System.out.println("*****中英文单位不匹配*****"+articleVo.getYear()+articleVo.getIssue()+" "+articleVo.getTitleCn());
			}
			int affIndex = 0;
			for(String transAffili : transAffiliArr) {
				// Translated parts beyond the original affiliations have no entry to fill.
				if(affIndex>=affiliVos.size()) {
					break;
				}
				AffiliVo affiliVo = affiliVos.get(affIndex);
				transAffili = StringUtils.convertSingleByte(transAffili).trim();
				// One leading "(", "." or "*" is removed, or else one trailing ")". A further
				// leading "." and then a single-digit numbered prefix are removed after that.
				if(transAffili.startsWith("(") || transAffili.startsWith(".") || transAffili.startsWith("*")) {
					transAffili = transAffili.substring(1,transAffili.length());
				}else if(transAffili.endsWith(")")) {
					transAffili = transAffili.substring(0,transAffili.length()-1);
				}
				if(transAffili.startsWith(".")) {
					transAffili = transAffili.substring(1,transAffili.length());
				}
				if(transAffili.matches("^[1-9][\\.| ].*?")) { //有的英文单位清不掉编号
					transAffili = transAffili.replaceFirst("[1-9][\\.| ]", "");
				}
				if("en".equals(language)) {
					affiliVo.setAddressStrCn(transAffili.replace(" & ", " &amp; ").trim());
				}else {
					affiliVo.setAddressStrEn(transAffili.replace(" & ", " &amp; ").trim());
				}
				affIndex++;			
			}
		}

		// parse other page content 解析正文来源有多个P，取出其中的reference，并分解出每一个reference

		Elements pEles = fulltextElement.select("p.content,p.reference,p.content_left");
		Elements displayEles = new Elements();
		for (Element pEle : pEles) {
			// Spaces are removed from the style so that "display: none" is also recognised as
			// hidden.
			String styleVal = pEle.attr("style").replace(" ", "");

			if (styleVal.indexOf("display:none") != -1) {
				continue;
			}
			displayEles.add(pEle);
		}

		List<Element> refEles = new ArrayList<Element>();

		for (Element pEle : displayEles) {
			String pNameAttr = pEle.attr("name");
			// A paragraph is a reference if it is tagged as a reference entry or heading, or if
			// its name attribute starts with "ref". The heading paragraph itself is collected too.
			if ("参考文献.条目".equals(pEle.attr("data-meta-name")) || "参考文献.标题".equals(pEle.attr("data-meta-name"))
					|| (StringUtils.isNotEmpty(pNameAttr) && pNameAttr.startsWith("ref"))) {
				// Collection stops at the first reference paragraph containing 引用本文, so it and
				// everything after it are ignored.
				if (pEle.text().indexOf("引用本文") != -1) {
					break;
				}
				pEle = processReferPara(pEle,null);
				refEles.add(pEle);
			}
		}
		// When nothing is tagged, the references are every visible paragraph after the last one
		// whose whole text equals a known heading. The loop does not break, so the last heading
		// wins. A cutIndex of 0 means no heading was found, since a match sets at least 1.
		if (refEles.size() == 0) {
			int cutIndex = 0;
			for (int i=0; i<displayEles.size(); i++) {
				String displayContent = StringUtils.convertSingleByte(displayEles.get(i).text()).replace("〔", "(").replace("〕", ")");
				if (displayContent.equals("References") || displayContent.equals("REFERENCES CITED")
						|| displayContent.equals("REFERENCESCITED") || displayContent.equals("REFERENCES:CITED")
						|| displayContent.equals("参考文献:") || displayContent.equals("(参考文献)")) {
					cutIndex = i + 1;
				}
			}
			if (cutIndex != 0) {
				List<Element> allRefEles = displayEles.subList(cutIndex, displayEles.size());
				for (Element pEle : allRefEles) {
					pEle = processReferPara(pEle,null);
					refEles.add(pEle);
				}
			} else {
				System.out.println("************找不到参考文献 " + articleVo.getTitleCn());
			}
		}

		// parseRefers returns the same ArticleVo with its reference list set.
		articleVo = parseRefers(articleVo, refEles);

		// The document code defaults to "A" when no paragraph supplied one.
		if(StringUtils.isEmpty(articleVo.getManuscript())) {
			articleVo.setManuscript("A");
		}

		return articleVo;
	}

	// 对于段落文本进行标签、特殊字符的处理
	public static Element processReferPara(Element pEle,String xmlFileId) {
		// The paragraph is cleaned by processCommonPara and loses its inline graphics. A "<br>" is
		// then put after the first "." that follows the reference-type tag, splitting a reference
		// in two languages. The element passed in is changed in place and returned.
		String paraHtml = pEle.html();
		String newParaHtml = processCommonPara(paraHtml,xmlFileId);
		newParaHtml = newParaHtml.replaceAll("<inline-graphic .*?>", "");

		//对于部分中英文参考文献的分隔
		int refTypeTagIndex = 0;
		// Only the first tag type found in the order J, M, D, C, R, S, N is used, even if another
		// type occurs earlier in the text.
		if (newParaHtml.indexOf("[J].") != -1) {
			refTypeTagIndex = newParaHtml.indexOf("[J].") + 4;
		} else if (newParaHtml.indexOf("[M].") != -1) {
			refTypeTagIndex = newParaHtml.indexOf("[M].") + 4;
		} else if (newParaHtml.indexOf("[D].") != -1) {
			refTypeTagIndex = newParaHtml.indexOf("[D].") + 4;
		} else if (newParaHtml.indexOf("[C].") != -1) {
			refTypeTagIndex = newParaHtml.indexOf("[C].") + 4;
		} else if (newParaHtml.indexOf("[R].") != -1) {
			refTypeTagIndex = newParaHtml.indexOf("[R].") + 4;
		} else if (newParaHtml.indexOf("[S].") != -1) {
			refTypeTagIndex = newParaHtml.indexOf("[S].") + 4;
		} else if (newParaHtml.indexOf("[N].") != -1) {
			refTypeTagIndex = newParaHtml.indexOf("[N].") + 4;
		}

		// Example: "A[J].B.C" becomes "A[J].B.<br>C". If nothing follows that dot, or no dot
		// follows the tag, the cleaned text is set unchanged.
		if (refTypeTagIndex > 0 && newParaHtml.indexOf(".", refTypeTagIndex) != -1) {
			int firstEndIndex = newParaHtml.indexOf(".", refTypeTagIndex) + 1;
			String enPartHtml = newParaHtml.substring(firstEndIndex).trim();
			String newReferStr = "";
			if ("".equals(enPartHtml)) {
				newReferStr = newParaHtml.substring(0, firstEndIndex);
			} else {
				newReferStr = newParaHtml.substring(0, firstEndIndex) + "<br>" + enPartHtml;
			}
			pEle.html(newReferStr);
		} else {
			pEle.html(newParaHtml);
		}
		return pEle;
	}

	/**
	 * Builds one ReferVo per reference element, merging a following element that does not start
	 * with a number into it. It passes the text through splitRefer and, for journal entries,
	 * processJournalRefer. It stores Chinese and English versions, and assigns sequential ids.
	 */
	public static ArticleVo parseRefers(ArticleVo articleVo, List<Element> refEles) {

		// The HTML is converted and stripped of bold, span and anchor tags and of all breaks,
		// including "<break/>" and the "<br>" added by processReferPara. Each "~" becomes "-" and
		// "【】" become "[]".
		List<ReferVo> refers = new ArrayList<ReferVo>();
		int refId = 1;
		for (int i = 0; i < refEles.size(); i++) {
			Element refEle = refEles.get(i);
			String refHtml = StringUtils.convertSingleByte(refEle.html()).replace("<b>", "").replace("</b>", "").replaceAll("<span.*?>", "")
					.replace("</span>", "").replaceAll("<a .*?>", "").replace("</a>", "").replace(";(", "(")
					.replace("; (", "(").replace(" ~", "-").replace("~", "-")
					.replaceAll("<br.*?>", "").replace("【", "[").replace("】", "]").trim();
			String newRefHtml = refHtml;
			Element nextRefEle = null;
			if (i < refEles.size() - 1) {
				nextRefEle = refEles.get(i + 1);
			}
			// A following element that does not start with a bracketed number such as "[12]", "( 3
			// )" or "[] 12" is taken as a continuation. It is appended after a "<br>" and skipped
			// by i++. Only one continuation is merged per entry.
			if (nextRefEle != null) {
				String nextRefHtml = StringUtils.convertSingleByte(nextRefEle.html()).replace("<b>", "")
						.replace("</b>", "").replaceAll("<span.*?>", "").replace("</span>", "").replaceAll("<a .*?>", "")
						.replace("</a>", "").replace(";(", "(").replace("; (", "(").replace(" ~", "-").replace("~", "-").replace("【", "[").replace("】", "]").replaceAll("<br.*?>", "").trim();
				if (!nextRefHtml.matches("^[\\(|\\[][ ]*\\d{1,3}[ ]*[\\)|\\]].*?") && !nextRefHtml.matches("^[\\(|\\[][ ]*[\\)|\\]][ ]*\\d{1,3}.*?")) {
					newRefHtml += "<br>" + nextRefHtml;
					i++;
				}
			}

			ReferVo referVo = new ReferVo();
			// The stored raw HTML keeps the leading number, with breaks turned into spaces.
			String refHtmlTemp = newRefHtml.replaceAll("<br.*?>", " ");
			referVo.setRefHtml(refHtmlTemp);

			// 删除段首序号
			if (newRefHtml.matches("^[\\(|\\[][ ]*\\d{1,3}[ ]*[\\)|\\]].*?") || newRefHtml.matches("^[\\(|\\[][ ]*[\\)|\\]][ ]*\\d{1,3}.*?")) {
				// The leading number is removed in either form, e.g. "[12] Zhang S" becomes "Zhang
				// S".
				newRefHtml = newRefHtml.replaceFirst("[\\(|\\[][ ]*\\d{1,3}[ ]*[\\)|\\]](.*?)", "$1").replaceFirst("[\\(|\\[][ ]*[\\)|\\]][ ]*\\d{1,3}(.*?)", "$1").trim();
			}
			// Spaces around punctuation are removed and one space is put back after each ".", ","
			// and ":". Example: "Zhang S . Title" becomes "Zhang S.Title" and then "Zhang S.
			// Title".
			newRefHtml = newRefHtml.replaceAll("[ ]*(,|:|\\[|\\]|\\(|\\)|-|\\.)[ ]*", "$1");
			newRefHtml = newRefHtml.replace(".", ". ").replace(",", ", ").replace(":", ": ").trim();
			// A bare "&" is escaped only when the string has no "&amp;" at all. Text that mixes
			// both forms is left as it is.
			if (newRefHtml.indexOf("&amp;") == -1) {
				newRefHtml = newRefHtml.replace("&", "&amp;");
			}
			// splitRefer may add a "<br>" between two references that share one paragraph; each
			// part is processed separately below.
			newRefHtml = splitRefer(newRefHtml.replaceAll("<br .*?>", ""));

			// Only text containing "[J]" is parsed into fields. The type becomes "journal" when
			// that parse yields a source in either language.
			if (newRefHtml.indexOf("[J]") != -1) {
				referVo = processJournalRefer(referVo, newRefHtml);
			}

			if (StringUtils.isNotEmpty(referVo.getSourceCn()) || StringUtils.isNotEmpty(referVo.getSourceEn())) {
				referVo.setType("journal");
			}
			// Each part is stored as the Chinese text if it contains Chinese, otherwise as the
			// English text. A later part of the same language overwrites an earlier one.
			String[] refPartArr = newRefHtml.split("<br>");

			for (String refPartStr : refPartArr) {
				String curReferTempStr = StringUtils.convertSingleByte(refPartStr).replace("http: ", "http:").replace("https: ", "https:").trim();
				String doiPartStr = "";

				// A URL tail takes precedence over a DOI tail. The tail is cut off, the head is
				// normalised, and the tail is appended again with its spaces removed. Example: "J,
				// 2020, 1: 2-3, doi: 10.1/x" ends as "J, 2020, 1: 2-3, doi:10.1/x.".
				if (curReferTempStr.toLowerCase().indexOf("http://") == -1
						&& curReferTempStr.toLowerCase().indexOf("https://") == -1) {
					if (curReferTempStr.toLowerCase().indexOf("doi:") != -1) {
						int doiTagStartIndex = curReferTempStr.toLowerCase().indexOf("doi");
						doiPartStr = curReferTempStr.substring(doiTagStartIndex);
						curReferTempStr = curReferTempStr.substring(0, doiTagStartIndex);
					}else if(curReferTempStr.toLowerCase().indexOf("doi ")!=-1) {
						int doiTagStartIndex = curReferTempStr.toLowerCase().indexOf("doi ");
						doiPartStr = curReferTempStr.substring(doiTagStartIndex);
						curReferTempStr = curReferTempStr.substring(0, doiTagStartIndex);
					}
				} else {
					int doiTagStartIndex = curReferTempStr.toLowerCase().indexOf("http");
					doiPartStr = curReferTempStr.substring(doiTagStartIndex);
					curReferTempStr = curReferTempStr.substring(0, doiTagStartIndex);
				}

				curReferTempStr = curReferTempStr.replace(" ,", ",").replace(" :", ":").replace(" .", ".")
						.replace(", ", ",").replace(",", ", ").replace(": ", ":").replace(":", ": ").replace(". ", ".")
						.replace(".", ". ").replace(" [J]", "[J]").replace(" [M]", "[M]").replace(" [D]", "[D]")
						.replace(" [C]", "[C]").replace(" [R]", "[R]").replace(" [S]", "[S]").replace(" [N]", "[N]")
						.replace("<italic> </italic>", " ").replace("<italic>,</italic>", ",")
						.replace("<italic>.</italic>", ".").replace("  ", " ").replace("( ", "(").replace(" )", ")")
						.replace(". ,", ".,").trim();
				// This rejoins numbers that the ". " spacing split apart, e.g. "1. 5" becomes
				// "1.5".
				curReferTempStr = curReferTempStr.replaceAll("(\\d+[\\.])[ ](\\d+)", "$1$2") + doiPartStr.replace(" ", "");
				curReferTempStr = curReferTempStr.replace(".doi:", ". doi:").replace(",doi:", ", doi:").replace(".http:", ". http:").replace(",http:", ", http:");
				// Every stored reference text ends with a period.
				if (!curReferTempStr.endsWith(".")) {
					curReferTempStr += ".";
				}

				if (StringUtils.containsChinese(curReferTempStr)) {
					referVo.setReferCn(curReferTempStr);
				} else {
					referVo.setReferEn(curReferTempStr);
				}
			}
			// The entry becomes "other" when an English field still holds the "XXX XX,"
			// placeholder written by processJournalRefer, or when the full text equals a parsed
			// author, title or source field.
			if ((StringUtils.isNotEmpty(referVo.getAuthorsEn()) && referVo.getAuthorsEn().indexOf("XXX XX,") != -1)
					|| (StringUtils.isNotEmpty(referVo.getTitleEn())
							&& referVo.getTitleEn().indexOf("XXX XX,") != -1)
					|| (StringUtils.isNotEmpty(referVo.getSourceEn())
							&& referVo.getSourceEn().indexOf("XXX XX,") != -1) 
					|| (StringUtils.isNotEmpty(referVo.getReferCn())
							&& (referVo.getReferCn().equals(referVo.getAuthorsCn())
									|| referVo.getReferCn().equals(referVo.getTitleCn())
									|| referVo.getReferCn().equals(referVo.getSourceCn()) ))
					|| (StringUtils.isNotEmpty(referVo.getReferEn())
							&& (referVo.getReferEn().equals(referVo.getAuthorsEn())
									|| referVo.getReferEn().equals(referVo.getTitleEn())
									|| referVo.getReferEn().equals(referVo.getSourceEn())))) {
				referVo.setType("other");
			}
			// Ids run from 1 per emitted entry, so merged continuation elements take no id.
			referVo.setRefId(refId + "");
			refId++;
			refers.add(referVo);
		}
		articleVo.setReferVos(refers);
		return articleVo;

	}

	/**
	 * Parses each "<br>" part of a journal reference into authors, title, source, year, volume,
	 * issue, pages and DOI. It writes them to the Cn or En fields by whether the part contains
	 * Chinese; later parts overwrite shared fields such as year and pages.
	 */
	private static ReferVo processJournalRefer(ReferVo referVo, String referSource) {

		// The DOI is cut from a part only when both "doi" and "10." occur. The DOI is taken from
		// "10." on, without a trailing period or spaces.
		String[] tempReferArr = referSource.split("<br>");
		for (String referHtml : tempReferArr) {
			if (referHtml.toLowerCase().indexOf("doi") != -1 && referHtml.indexOf("10.") != -1) {
				int doiTagStartIndex = referHtml.toLowerCase().indexOf("doi");
				String doiPartStr = referHtml.substring(doiTagStartIndex);
				referHtml = referHtml.substring(0, doiTagStartIndex).trim();
				if(referHtml.endsWith(",")) {
					referHtml = referHtml.substring(0, referHtml.length()-1);
				}
				// A tail of four characters or fewer, such as a bare "doi:", sets no DOI.
				if(doiPartStr.length()>4) {
					String doi = doiPartStr.substring(doiPartStr.indexOf("10.")).trim();
					if(doi.endsWith(".")) {
						doi = doi.substring(0, doi.length()-1).trim();
					}
					doi = doi.replace(" ", "");
					referVo.setDoi(doi);
				}
			}
			// The spacing is normalised the same way as in parseRefers, and " et al," becomes " et
			// al.". This lets the et al. handling below find its marker.
			referHtml = referHtml.replace(" ,", ",").replace(" :", ":").replace(" ;", ";").replace(", ", ",")
					.replace(",", ", ").replace(": ", ":").replace(":", ": ").replace(";", "; ").replace(" .", ".")
					.replace(". ", ".").replace(".", ". ").replace(" [J]", "[J]").replace(" [M]", "[M]")
					.replace(" [D]", "[D]").replace(" [C]", "[C]").replace(" [R]", "[R]").replace(" [S]", "[S]")
					.replace(" [N]", "[N]").replace("  ", " ").replace("( ", "(").replace(" )", ")")
					.replace(". ,", ".,").trim();
			referHtml = referHtml.replace(" et al,", " et al.");
			// Decimals split by the spacing are rejoined, and a doubled period after "et al" is
			// collapsed to one.
			referHtml = referHtml.replaceAll("(\\d+[\\.])[ ](\\d+)", "$1$2").replaceAll("et al[\\.][ ]*[\\.] ", "et al. ");

			boolean isChinese = true;
			if (!StringUtils.containsChinese(referHtml)) {
				isChinese = false;
			}
			int j = 1;
			String partFields = "authors,title,source,year,volumeIssuePage";
			// Example: "Zhang S. Title[J]. Journal, 2020, 12(3): 45-50." gives authors "Zhang S",
			// title "Title", source "Journal", year "2020" and rest ", 12(3): 45-50.". If the
			// pattern does not match, each field receives the whole text.
			String partRegex = "^(.*?)[\\.][ ]{0,1}(.*?)\\[J\\][ ]{0,1}\\.[ ]{0,1}(.*?),[ ]{0,1}(\\d{4})(.*?)$";
			for (String partField : partFields.split(",")) {
				String curTempAuthors = "";
				// Example: "A B, C D, et al. T[J]. J, 2020, 1: 2." keeps "A B, C D, et al" aside
				// and rewrites the text to start with "XXX XX, et al.". The group pattern then no
				// longer stops at a period inside the author list.
				if (referHtml.indexOf("et al.") != -1) {
					curTempAuthors = referHtml.substring(0, referHtml.indexOf("et al.") + 5);
					referHtml = "XXX XX, et al." + referHtml.substring(referHtml.indexOf("et al.") + 6);
				}
				// The field order matches the pattern's groups, so j turns into "$1" for the
				// authors up to "$5" for the rest.
				String fieldVal = referHtml.replaceAll(partRegex, "$" + j).trim();
				j++;

				if ("authors".equals(partField)) {
					if (isChinese) {
						referVo.setAuthorsCn(fieldVal);
					} else {
						referVo.setAuthorsEn(fieldVal);
						// For English parts the real author list replaces the placeholder; Chinese
						// parts keep "XXX XX, et al" as their authors.
						if (!"".equals(curTempAuthors)) {
							referVo.setAuthorsEn(curTempAuthors);
						}
					}
				} else if ("title".equals(partField)) {
					if (fieldVal.endsWith("[J]")) {
						fieldVal = fieldVal.substring(0, fieldVal.indexOf("[J]")).trim();
					}
					if (isChinese) {
						referVo.setTitleCn(fieldVal);
					} else {
						referVo.setTitleEn(fieldVal);
					}
				} else if ("source".equals(partField)) {
					fieldVal = fieldVal.replace("<italic>", "").replace("</italic>", "").replace("<bold>", "")
							.replace("</bold>", "").trim();
					if (isChinese) {
						referVo.setSourceCn(fieldVal);
					} else {
						referVo.setSourceEn(fieldVal);
					}
				} else if ("year".equals(partField)) {
					referVo.setYear(fieldVal);
				} else if ("volumeIssuePage".equals(partField)) {
					// Spaced dashes are normalised and a leading comma is removed from the volume,
					// issue and pages text.
					fieldVal = fieldVal.replace(" - ", "-").replace(" − ", "-");
					if (fieldVal.startsWith(",")) {
						fieldVal = fieldVal.substring(1).trim();
					}
					// A DOI found in this tail is stored without a trailing period, and the tail
					// is cut before "10.".
					if (fieldVal.toLowerCase().indexOf("doi") != -1 && fieldVal.indexOf("10.") != -1) {
						String doi = fieldVal.substring(fieldVal.indexOf("10.")).trim();
						if(doi.endsWith(".")) {
							doi = doi.substring(0,doi.length()-1).trim();
						}
						referVo.setDoi(doi);
						fieldVal = fieldVal.substring(0, fieldVal.indexOf("10."));
					}
					// "doi" labels and an "(in Chinese)" note are removed in any letter case.
					fieldVal = fieldVal.replaceAll("(?i)(doi)[ :]","").replaceAll("(?i)\\([ ]*in[ ]+chinese[ ]*\\)","").trim();
					// With a colon, the volume and issue come before it and the pages after the
					// last colon. Example: "12(3): 45-50." gives volume "12", issue "3", fpage
					// "45" and lpage "50".
					if (fieldVal.indexOf(":") != -1) {
						String volumeIssue = fieldVal.substring(0, fieldVal.indexOf(":"));
						if (volumeIssue.indexOf("(") != -1 && volumeIssue.indexOf(")") != -1) {
							String volume = volumeIssue.substring(0, volumeIssue.indexOf("("));
							String issue = volumeIssue.substring(volumeIssue.indexOf("(") + 1,
									volumeIssue.indexOf(")"));
							referVo.setVolume(volume);
							referVo.setIssue(issue);
						} else {
							referVo.setVolume(volumeIssue);
						}

						// 截取页码
						String pageRange = fieldVal.substring(fieldVal.lastIndexOf(":") + 1).replace("–", "-").trim();

						if (StringUtils.isNotEmpty(pageRange) && ((pageRange.endsWith(".") || pageRange.endsWith(",")))) {
							pageRange = pageRange.substring(0, pageRange.length() - 1).trim();
						}
						if (pageRange.indexOf("-") != -1) {
							String fpage = pageRange.substring(0, pageRange.indexOf("-"));
							String lpage = pageRange.substring(pageRange.indexOf("-") + 1);
							referVo.setFpage(fpage);
							if (StringUtils.isNotEmpty(lpage) && lpage.endsWith(".")) {
								lpage = lpage.substring(0, lpage.length() - 1);
							}
							referVo.setLpage(lpage);
						} else {
							referVo.setFpage(pageRange);
						}
					} else {
						// Without a colon there are three forms. "12(3)45-50" gives volume "12",
						// issue "3" and the pages after ")". "12, 45-50" gives volume "12", fpage
						// "45" and lpage "50". "12, 45" gives volume "12" and fpage "45".
						String pageRange = fieldVal.replace("–", "-").trim();
						if (fieldVal.indexOf("(") != -1 && fieldVal.indexOf(")") != -1) {
							String volume = fieldVal.substring(0, fieldVal.indexOf("("));
							String issue = fieldVal.substring(fieldVal.indexOf("(") + 1, fieldVal.indexOf(")"));
							referVo.setVolume(volume);
							referVo.setIssue(issue);
							pageRange = fieldVal.substring(fieldVal.indexOf(")") + 1).trim();
						}

						// 截取页码
						if (StringUtils.isNotEmpty(pageRange) && pageRange.endsWith(".")) {
							pageRange = pageRange.substring(0, pageRange.length() - 1).trim();
						}
						if (pageRange.indexOf("-") != -1) {
							String fpage = pageRange.substring(0, pageRange.indexOf("-"));
							String lpage = pageRange.substring(pageRange.indexOf("-") + 1);
							// A comma in the first page means the volume is in front of it, so the
							// volume is taken from the range start up to that comma.
							if (fpage.indexOf(",") != -1) {
								String volume = pageRange.substring(0, fpage.indexOf(",")).trim();
								if (!"".equals(volume)) {
									referVo.setVolume(volume);
								}
								fpage = fpage.substring(fpage.indexOf(",") + 1).trim();
							}
							referVo.setFpage(fpage);
							if (StringUtils.isNotEmpty(lpage) && lpage.endsWith(".")) {
								lpage = lpage.substring(0, lpage.length() - 1);
							}
							referVo.setLpage(lpage);
						} else if (pageRange.indexOf(",") != -1) {
							String volume = pageRange.substring(0, pageRange.indexOf(",")).trim();
							String fpage = pageRange.substring(pageRange.indexOf(",") + 1).trim();
							if (!"".equals(volume)) {
								referVo.setVolume(volume);
							}
							referVo.setFpage(fpage);
						} else {
							referVo.setFpage(pageRange);
						}
					}
				}
			}
		}
		return referVo;
	}

	// 对于存在多个参考文献情况的分割，以doi或[J]、[M]、[D]等文献类型标识进行切割
	private static String splitRefer(String sourceStr) {
		// Inserts "<br>" where a second reference seems to begin after the first one. With a DOI,
		// it searches after the "doi" label plus one character for a number and dot followed by
		// capitals, and splits only when the rest contains "[J]". Otherwise it splits after the
		// first number and dot that follows an [M], [D] or [J] tag.
		StringBuilder sBuilder = new StringBuilder();
		if (sourceStr.toLowerCase().indexOf("doi") != -1) {
			int tagStartIndex = sourceStr.toLowerCase().indexOf("doi") + 4;
			String frontpartStr = sourceStr.substring(0, tagStartIndex);
			String backpartStr = sourceStr.substring(tagStartIndex);
			// The split point is one character before the match end, i.e. on the last capital of
			// the run, which is the first letter of the next entry when only one capital follows.
			Pattern upperPattern = Pattern.compile("\\d+\\.\\s*[A-Z]+"); // 匹配序号后紧跟英文大写的位置
			Matcher matcher = upperPattern.matcher(backpartStr);
			sBuilder.append(frontpartStr);
			boolean flag = true;
			while (matcher.find()) {
				int tagEnd = matcher.end();
				String beforeContent = backpartStr.substring(0, tagEnd - 1);
				String afterContent = backpartStr.substring(tagEnd - 1);
				// A match whose remainder holds no "[J]" is skipped and the search goes on; with
				// no usable match the text is kept whole.
				if (afterContent.indexOf("[J]") == -1) {
					continue;
				}

				sBuilder.append(beforeContent);
				sBuilder.append("<br>");
				sBuilder.append(afterContent);
				flag = false;
				break;
			}
			if (flag) {
				sBuilder.append(backpartStr);
			}
		} else {
			// Tags are tried in the order M, D, J; text with none of them is returned unchanged.
			int tagStartIndex = 0;
			if (sourceStr.indexOf("[M]") != -1) {
				tagStartIndex = sourceStr.indexOf("[M]") + 3;
			} else if (sourceStr.indexOf("[D]") != -1) {
				tagStartIndex = sourceStr.indexOf("[D]") + 3;
			} else if (sourceStr.indexOf("[J]") != -1) {
				tagStartIndex = sourceStr.indexOf("[J]") + 3;
			} else {
				return sourceStr;
			}
			String frontpartStr = sourceStr.substring(0, tagStartIndex);
			String backpartStr = sourceStr.substring(tagStartIndex);
			// Example: after "[J]" in "A[J]. B, 2020, 1: 2-3. Next", the first match is "3.",
			// giving "A[J]. B, 2020, 1: 2-3.<br> Next". A reference that merely ends in "3." gets
			// a trailing "<br>", which the later split on "<br>" drops.
			Pattern numberPattern = Pattern.compile("\\d{1,5}[\\.]"); 
			Matcher matcher = numberPattern.matcher(backpartStr);

			sBuilder.append(frontpartStr);
			boolean flag = true;
			// 判断是否有匹配
			while (matcher.find()) {
				// 获取匹配的索引的尾部
				int tagEnd = matcher.end();
				// 根据索引，分割字符串
				String beforeContent = backpartStr.substring(0, tagEnd);

				String afterContent = backpartStr.substring(tagEnd);
				sBuilder.append(beforeContent);
				sBuilder.append("<br>");
				sBuilder.append(afterContent);
				flag = false;
				break;

			}
			if (flag) {
				sBuilder.append(backpartStr);
			}
		}
		return sBuilder.toString();
	}

	// 对于段落文本进行标签、特殊字符的处理
	private static String processCommonPara(String paraHtml, String xmlFileId) {
		// Parses the fragment as its own document, converts its spans and returns the body's inner
		// HTML with punctuation normalised. The xmlFileId argument is not read.
		Document.OutputSettings outputSettings = new Document.OutputSettings();
		outputSettings.prettyPrint(false); // 禁用原始Html的格式化
		Document paraDoc = Jsoup.parse(paraHtml);
		paraDoc.outputSettings(outputSettings); // 禁用原始Html的格式化
		processParaSpanHtml(paraDoc);

		String newParaHtml = paraDoc.body().html();
		// Full-width angle brackets become entities, and commas and semicolons end up with one
		// space after them: "a,b" and "a, b" both become "a, b". Key-label bold elements are
		// removed, <br> becomes <break/>, and ideographic spaces become plain spaces.
		newParaHtml = newParaHtml.replace("＞", "&gt;").replace("＜", "&lt;").replace(", ", ",").replace("; ", ";").replace(",", ", ").replace(";","; ").replaceAll("<b[^<]*? class=\"key\">.*?</b>", "").replace("<br>", "<break/>").replace("　", " ").trim();

		return newParaHtml;
	}

	// 将span标签转换为上下标、斜体、粗体及参考文献引用标签
	private static void processParaSpanHtml(Document paraDoc) {
		// Replaces each span with markup chosen by its class. The span is swapped for its new
		// HTML, and spans with no known class are unwrapped to their content.
		Elements spanEles = paraDoc.select("span");
		for (Element curSpanEle : spanEles) {
			// Spans carrying data-meta-name are removed together with their content.
			if (curSpanEle.hasAttr("data-meta-name")) {
				curSpanEle.remove();
				continue;
			}
			String newTagXml = curSpanEle.html();
			if (curSpanEle.hasClass("superscript")) {
				if (curSpanEle.hasAttr("tag")) {
					String refLabel = curSpanEle.attr("tag");
					// Listed or ranged labels become one bracketed group of links. Example: tag
					// "1,2" gives links to b1 and b2 inside "<sup>[...]</sup>". A range "3-5"
					// links only its two ends, joined by "-".
					if(refLabel.indexOf(",")!=-1 || refLabel.indexOf("-")!=-1) {
						String[] refLabelArr = refLabel.split(",|-");
						String separatorChar = ",";
						if(refLabel.indexOf("-")!=-1) {
							separatorChar = "-";
						}
						newTagXml = "<sup>[";
						for(String tempLabel : refLabelArr) {
							newTagXml += "<xref ref-type=\"bibr\" rid=\"b"+tempLabel.trim()+"\">"+tempLabel+"</xref>"+separatorChar;
						}
						// The separator appended after the last link is cut off before the closing
						// bracket.
						newTagXml = newTagXml.substring(0,newTagXml.length()-1);
						newTagXml = newTagXml+"]</sup>";
					}else {
						newTagXml = "<sup>[<xref ref-type=\"bibr\" rid=\"b" + refLabel + "\">" + refLabel
								+ "</xref>]</sup>";
					}
				} else {
					newTagXml = "<sup>" + curSpanEle.html() + "</sup>";
				}
			} else if (curSpanEle.hasClass("subscript")) {
				newTagXml = "<sub>" + curSpanEle.html() + "</sub>";
			} else if (curSpanEle.hasClass("emphasis_italic")) {
				newTagXml = "<i>" + curSpanEle.html() + "</i>";
			} else if (curSpanEle.hasClass("emphasis_bold")) {
				newTagXml = "<b>" + curSpanEle.html() + "</b>";

			}

			// The new HTML is inserted after the span before the span is removed, so it takes the
			// span's place in the text.
			curSpanEle.after(newTagXml);
			curSpanEle.remove();
		}

		// Spans nested in a replaced span are reinserted as new nodes that are not in this
		// selection, so they survive the pass. The method repeats until no "<span" text remains.
		if (paraDoc.html().indexOf("<span") != -1) {
			processParaSpanHtml(paraDoc);
		}
	}

	/**
	 * Two-character surnames checked against the first two characters of a Chinese name longer
	 * than two characters, for both original and translated names.
	 */
	public static final String[] SURNAMES = { "欧阳", "太史", "端木", "上官", "司马", "东方", "独孤", "南宫", "万俟", "闻人", "夏侯", "诸葛", "尉迟",
			"公羊", "赫连", "澹台", "皇甫", "宗政", "濮阳", "公冶", "太叔", "申屠", "公孙", "慕容", "仲孙", "钟离", "长孙", "宇文", "城池", "司徒", "鲜于",
			"司空", "汝嫣", "闾丘", "子车", "亓官", "司寇", "巫马", "公西", "颛孙", "壤驷", "公良", "漆雕", "乐正", "宰父", "谷梁", "拓跋", "夹谷", "轩辕", "令狐",
			"段干", "百里", "呼延", "东郭", "南门", "羊舌", "微生", "公户", "公玉", "公仪", "梁丘", "公仲", "公上", "公门", "公山", "公坚", "左丘", "公伯", "西门",
			"公祖", "第五", "公乘", "贯丘", "公皙", "南荣", "东里", "东宫", "仲长", "子书", "子桑", "即墨", "达奚", "褚师" };

}
