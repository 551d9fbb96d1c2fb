/*
 * Turns HTML from a periodical site into data: parseIssuePage collects article links from an issue
 * listing, and parseArticleMeta fills an ArticleVo from one article page. The article parse goes
 * section by section (titles, abstracts, affiliations, authors, funding, classification numbers,
 * keywords, pages), and each section runs only if its container element is found. Affiliations are
 * read before authors because the English author line can fill English affiliation names that the
 * organisation block left empty. Any exception during the article parse is printed and turned into
 * a null return.
 */
package com.milalix.pubplatformspider.parser;

import com.milalix.pubplatformspider.utils.StringUtils;
import com.milalix.pubplatformspider.vo.AffiliVo;
import com.milalix.pubplatformspider.vo.ArticleVo;
import com.milalix.pubplatformspider.vo.AuthorVo;
import com.milalix.pubplatformspider.vo.KeywordVo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CqvipParser {
	
	/**
	 * 解析期次主页面，获取论文链接
	 * @param issuePage 期次页面HTML
	 * @return 论文url list
	 */
	public static List<String> parseIssuePage(String issuePage) {
		Document pageDoc = Jsoup.parse(issuePage);
		Elements liEles = pageDoc.select("li");
		System.out.println("维普上共"+liEles.size()+"篇文章");
		List<String> articleUrls = new ArrayList<String> ();
		// Every li in the whole page counts as one article, and its first a supplies an href that
		// is appended to the site host.
		for(Element liEle : liEles) {
			Element titleEle = liEle.selectFirst("a");
			String articleUrl = "http://qikan.cqvip.com"+titleEle.attr("href");
			articleUrls.add(articleUrl);
		}
		return articleUrls;
	}
	
	/**
	 * 解析论文页，获取各项数据
	 * @param articlePage 论文页面HTML
	 * @return ArticleVo，解析出错时返回null
	 */
	public static ArticleVo parseArticleMeta(String articlePage) throws Exception {
		try {
			ArticleVo articleVo = new ArticleVo();
			Document pageDoc = Jsoup.parse(articlePage);
			Element titleCnEle = pageDoc.selectFirst("div.article-title>h1");
			
			if(titleCnEle!=null) {
				//替换多余的title
				String titleCn = titleCnEle.html().replaceAll("<span class=.*?>.*?</span>", "").trim();
				// The h1 text may be English, so it goes to titleCn only when it contains Chinese.
				// The em checked next is sorted the same way and overwrites whichever title field
				// it matches.
				if(StringUtils.containsChinese(titleCn))
					articleVo.setTitleCn(titleCn);
				else
					articleVo.setTitleEn(titleCn);
			}
			
			Element titleEnEle = pageDoc.selectFirst("div.article-title>em");
			if(titleEnEle!=null) {
				if(StringUtils.containsChinese(titleEnEle.html()))
					articleVo.setTitleCn(titleEnEle.html());
				else
					articleVo.setTitleEn(titleEnEle.html());
			}
			
			Element absCnEle = pageDoc.selectFirst("span.abstract");
			if(absCnEle!=null) {
				// The abstract is taken as inner HTML, so markup inside it is kept, and absCn is
				// set only when that HTML is not empty.
				String absCn = absCnEle.selectFirst("span>span").html();
				if(StringUtils.isNotEmpty(absCn))
					articleVo.setAbsCn(absCn);
			}
			
			Element absEnEle= pageDoc.selectFirst("div.abstract>em");
			if(absEnEle!=null) {
				String absEn = absEnEle.selectFirst("span").html();
				articleVo.setAbsEn(absEn);
			}
			
			Element orgEle = pageDoc.selectFirst("div.organ");
			List<AffiliVo> affiliVos = new ArrayList<AffiliVo> ();
			if(orgEle!=null) {
				Elements affiliEles = orgEle.select("span");
				if(CollectionUtils.isNotEmpty(affiliEles)) {
					//只取第二个及之后的span即可
					Elements spanEles = affiliEles.get(1).select("span>span>a");
					// Each nested anchor in the second span becomes one affiliation, numbered from
					// its position: the third anchor gets label "3" and tag id "aff3".
					for(int i=0;i<spanEles.size();i++) {
						AffiliVo affiliVo = new AffiliVo();
						//标号从1开始
						affiliVo.setLabel(i+1+"");
						affiliVo.setAffiTagId("aff"+(i+1));
						affiliVo.setAddressStrCn(spanEles.get(i).selectFirst("a>span").text());
						affiliVos.add(affiliVo);
					}
					Element affiliEnEle = orgEle.selectFirst("em");
					if(affiliEnEle!=null) {
						Elements emSpanEles = affiliEnEle.select("span");
						if(CollectionUtils.isNotEmpty(emSpanEles)) {
							// Pairs by position with the Chinese affiliations above. English spans
							// beyond the Chinese ones are left out.
							for(int i=0;i<emSpanEles.size() && i<affiliVos.size();i++) {
								String affiliEn = emSpanEles.get(i).text();
								if(StringUtils.isNotEmpty(affiliEn))
									affiliVos.get(i).setAddressStrEn(affiliEn);
							}
						}
					}
				}
			}
			articleVo.setAffiliVos(affiliVos);
			
			Element authorEle = pageDoc.selectFirst("div.author");
			List<AuthorVo> authorVos = new ArrayList<AuthorVo> ();
			if(authorEle!=null) {
				Elements authorEles = authorEle.select("span");
				if(CollectionUtils.isNotEmpty(authorEles)) {
					//只取第二个及之后的span即可
					Elements spanEles = authorEles.get(1).select("span>span>a");
					// Chinese authors are kept in page order, and that order is the index used to
					// pair English names below.
					for(int i=0;i<spanEles.size();i++) {
						AuthorVo authorVo = new AuthorVo();
						authorVo.setAuthorNameCn(spanEles.get(i).text());
						authorVos.add(authorVo);
					}
					Element authorEnEle = authorEle.selectFirst("em");
					if(authorEnEle!=null) {
						Element emSpanEle = authorEnEle.selectFirst("span");
						if(emSpanEle!=null) {
							String authorAffiliEnStr = emSpanEle.text();
							// The English line is read as names before the first "(" and
							// affiliations between that "(" and the last ")", both split on ";".
							// For example, "Li A;Wang B(Univ X;Inst Y)" gives names "Li A" and
							// "Wang B" and affiliations "Univ X" and "Inst Y".
							if(authorAffiliEnStr.indexOf("(")!=-1 && authorAffiliEnStr.endsWith(")")){
								String authorNamesEnStr = authorAffiliEnStr.substring(0, authorAffiliEnStr.indexOf("("));
								String[] authorNameEnArr = authorNamesEnStr.split(";");
								// Names are paired with Chinese authors by position. Extra English
								// names, and extra English affiliations below, are left out.
								for(int i=0;i<authorNameEnArr.length && i<authorVos.size();i++) 
									authorVos.get(i).setAuthorNameEn(authorNameEnArr[i]);
								
								String affiliEnStr = authorAffiliEnStr.substring(authorAffiliEnStr.indexOf("(")+1, authorAffiliEnStr.lastIndexOf(")"));
								String[] affiliEnArr = affiliEnStr.split(";");
								// Affiliations from the author line only fill slots still empty
								// after the organisation block's em, so that block takes
								// precedence.
								for(int i=0;i<affiliEnArr.length && i<affiliVos.size();i++) 
									if(StringUtils.isEmpty(affiliVos.get(i).getAddressStrEn()))
										affiliVos.get(i).setAddressStrEn(affiliEnArr[i]);
							}
							
						}
					}
				}
			}
			articleVo.setAuthorVos(authorVos);
			
			Element fundEle = pageDoc.selectFirst("div.fund");
			if(fundEle!=null) {
				Elements spanEles = fundEle.select("span");
				String fundStr = "";
				// Starts at index 1, so the first span is skipped. Each later span is converted,
				// stripped of a trailing "。" and joined with ";". For example, spans [first,
				// "基金A。", "基金B"] become "基金A;基金B".
				for(int i=1;i<spanEles.size();i++) {
					String fundTempStr = StringUtils.convertSingleByte(spanEles.get(i).html());
					if(fundTempStr.endsWith("。"))
						fundTempStr = fundTempStr.substring(0, fundTempStr.length()-1);
					fundStr += fundTempStr+";";
				}
				if(StringUtils.isNotEmpty(fundStr)) {
					// Drops the final ";" separator. The joined text then goes to fundCn or fundEn
					// depending on whether it contains Chinese.
					fundStr = fundStr.substring(0, fundStr.length()-1);
					if(StringUtils.containsChinese(fundStr))
						articleVo.setFundCn(fundStr);
					else
						articleVo.setFundEn(fundStr);
				}
			}
			
			//分类号
			Element clcNosEle = pageDoc.selectFirst("div.article-detail>div.class");
			if(clcNosEle!=null) {
				// The classification number is the title attribute of the first link in the second
				// span.
				String clcNos = clcNosEle.select("span").get(1).selectFirst("a").attr("title");
				articleVo.setClcNos(clcNos);
			}
			
			Element keywordEle = pageDoc.selectFirst("div.subject");
			if(keywordEle!=null) {
				Elements spanEles = keywordEle.select("span>a");
				List<KeywordVo> keywordVos = new ArrayList<KeywordVo> ();
				for(int i=0;i<spanEles.size();i++) {
					KeywordVo keywordVo = new KeywordVo();
					String keywordCn = spanEles.get(i).text();
					keywordVo.setKeywordCn(keywordCn);
					keywordVos.add(keywordVo);
				}
				Element keywordEnEle = keywordEle.selectFirst("em");
				if(keywordEnEle!=null) {
					Elements spanEnEles = keywordEnEle.select("span");
					// English keywords pair with Chinese ones by position, and extras are dropped.
					// The keyword list is set only when div.subject exists, while authors and
					// affiliations are always set, as empty lists if nothing is found.
					for(int i=0;i<spanEnEles.size() && i<keywordVos.size();i++) {
						String keywordEn = spanEnEles.get(i).text();
						keywordVos.get(i).setKeywordEn(keywordEn);
					}
				}
				articleVo.setKeywordVos(keywordVos);
			}
			Element volEle = pageDoc.selectFirst("span.vol");
			if(volEle!=null) {
				String volInfo = volEle.text();
				// First format: the page range lies between the first "+" and the first ",", and
				// only the first page is kept. For "+12-15," that gives fpage "12", set only if
				// fpage is still empty.
				if(volInfo.indexOf("+")!=-1 && volInfo.indexOf(",")!=-1) {
					String pageRange = volInfo.substring(volInfo.indexOf("+")+1, volInfo.indexOf(","));
					if(pageRange.indexOf("-")!=-1) {
						String fpage = pageRange.substring(0, pageRange.indexOf("-"));
						if(StringUtils.isEmpty(articleVo.getFpage()))
							articleVo.setFpage(fpage);
					}
				} else if(volInfo.indexOf("期")!=-1 && volInfo.indexOf(",")!=-1) {
					// Second format: the range lies between the first "期" and the first ",". For
					// "第4期12-18," that gives pageRange "12-18", fpage "12" and lpage "18". Without
					// a "-", fpage is the whole range and lpage is "".
					String pageRange = volInfo.substring(volInfo.indexOf("期")+1, volInfo.indexOf(","));
					articleVo.setPageRange(pageRange);

					String fpage = pageRange;
					String lpage = "";
					if(pageRange.indexOf("-")!=-1) {
						fpage = pageRange.substring(0, pageRange.indexOf("-"));
						lpage = pageRange.substring(pageRange.indexOf("-")+1);
					} else {
						articleVo.setFpage(pageRange);
					}
					articleVo.setFpage(fpage);
					articleVo.setLpage(lpage);
				}
			}
			
			return articleVo;
		} catch (Exception e) {
			// Callers must expect null, since any parsing exception ends here instead of
			// propagating.
			e.printStackTrace();
			return null;
		}
	}
}
