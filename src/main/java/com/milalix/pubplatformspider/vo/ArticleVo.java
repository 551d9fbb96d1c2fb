package com.milalix.pubplatformspider.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serializable holder for one article's metadata. Scalar fields start null. The five list fields
 * start as empty ArrayLists, so their getters return a non-null list unless a setter has stored
 * null. Serializing an instance also serializes every element of those lists, so AuthorVo,
 * AffiliVo, KeywordVo and ReferVo elements must be serializable or writing fails.
 */
public class ArticleVo implements Serializable{
   
	/**
	 * Explicit id. Altering it makes instances serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = -1822704698426895089L;
	
	private String  doi;
    private String titleCn;
    private String titleEn;
    private String absCn;
    private String absEn;
    private String  columnCn; //section
    private String  columnEn;
    private String  fundCn;
    private String  fundEn;
    /**
     * Year, month, volume and issue are kept as text. Leading zeros or non-numeric values pass
     * through unchanged, and nothing here parses them.
     */
    private String  year;
    private String  month;
    private String  volume;
    private String  issue;
    /**
     * First page, last page and pageRange are independent. Setting the bounds does not update
     * pageRange, and setting pageRange does not split it into bounds.
     */
    private String fpage;
    private String lpage;
    private String pageRange;
    
    /**
     * Each date is held twice, as raw text and as a parsed Date. No setter derives one from the
     * other, so a caller who sets only one leaves the pair out of step.
     */
    private String receivedDateStr;
    private Date receivedDate;
    
    private String acceptedDateStr;
    private Date  acceptedDate;
    
    private String revisedDateStr;
    private Date  revisedDate;
    
    private String pubDateStr;
    private Date  pubDate;
    

    /**
     * Like the other dates, this pair is not filled from received, accepted, revised or published
     * dates here. Whoever builds the object chooses its value.
     */
    private String preferredDateStr;
    private Date  preferredDate;
    
    private String  clcNos;  //分类号
    
    private String issn;
    
    private String articleNo;
    
    private String xmlfileId;
    
    /**
     * Holds the whole XML text, so this field can dominate the size of a serialized instance.
     */
    private String manuscript;//xml文档内容
    
    private String articleUrl;
    
    //pdf文档下载链接
    private String pdfDownUrl;
    
    private String  sourceArticleId;
    
    /**
     * Plain string with no checks. Serializing the object writes it out along with every other
     * field.
     */
    private String  token;
    
    private String language;
    
    /**
     * All list fields are shared references. Getters return the stored list, and setters keep the
     * caller's list without copying. A change made through either reference shows up in this
     * object.
     */
    private List<AuthorVo> authorVos =new ArrayList<>();
    
    private List<AffiliVo> affiliVos = new ArrayList<>();
    
    private List<KeywordVo> keywordVos= new ArrayList<>();
    
    private List<ReferVo> referVos = new ArrayList<>();
    
    /**
     * Highlights are kept as bare strings in insertion order, with no language split as the title
     * and abstract have.
     */
    private List<String> highlights = new ArrayList<String>();
    
    
    /**
	 * @return the pageRange
	 */
	public String getPageRange() {
		return pageRange;
	}

	/**
	 * @param pageRange the pageRange to set
	 */
	public void setPageRange(String pageRange) {
		this.pageRange = pageRange;
	}

	/**
	 * @return the doi
	 */
	public String getDoi() {
		return doi;
	}

	/**
	 * @param doi the doi to set
	 */
	public void setDoi(String doi) {
		this.doi = doi;
	}

	/**
	 * @return the titleCn
	 */
	public String getTitleCn() {
		return titleCn;
	}

	/**
	 * @param titleCn the titleCn to set
	 */
	public void setTitleCn(String titleCn) {
		this.titleCn = titleCn;
	}

	/**
	 * @return the titleEn
	 */
	public String getTitleEn() {
		return titleEn;
	}

	/**
	 * @param titleEn the titleEn to set
	 */
	public void setTitleEn(String titleEn) {
		this.titleEn = titleEn;
	}

	/**
	 * @return the absCn
	 */
	public String getAbsCn() {
		return absCn;
	}

	/**
	 * @param absCn the absCn to set
	 */
	public void setAbsCn(String absCn) {
		this.absCn = absCn;
	}

	/**
	 * @return the absEn
	 */
	public String getAbsEn() {
		return absEn;
	}

	/**
	 * @param absEn the absEn to set
	 */
	public void setAbsEn(String absEn) {
		this.absEn = absEn;
	}

	/**
	 * @return the year
	 */
	public String getYear() {
		return year;
	}

	/**
	 * @param year the year to set
	 */
	public void setYear(String year) {
		this.year = year;
	}

	/**
	 * @return the month
	 */
	public String getMonth() {
		return month;
	}

	/**
	 * @param month the month to set
	 */
	public void setMonth(String month) {
		this.month = month;
	}

	/**
	 * @return the volume
	 */
	public String getVolume() {
		return volume;
	}

	/**
	 * @param volume the volume to set
	 */
	public void setVolume(String volume) {
		this.volume = volume;
	}

	/**
	 * @return the issue
	 */
	public String getIssue() {
		return issue;
	}

	/**
	 * @param issue the issue to set
	 */
	public void setIssue(String issue) {
		this.issue = issue;
	}

	/**
	 * @return the fpage
	 */
	public String getFpage() {
		return fpage;
	}

	/**
	 * @param fpage the fpage to set
	 */
	public void setFpage(String fpage) {
		this.fpage = fpage;
	}

	/**
	 * @return the lpage
	 */
	public String getLpage() {
		return lpage;
	}

	/**
	 * @param lpage the lpage to set
	 */
	public void setLpage(String lpage) {
		this.lpage = lpage;
	}

	/**
	 * @return the receivedDateStr
	 */
	public String getReceivedDateStr() {
		return receivedDateStr;
	}

	/**
	 * @param receivedDateStr the receivedDateStr to set
	 */
	public void setReceivedDateStr(String receivedDateStr) {
		this.receivedDateStr = receivedDateStr;
	}

	/**
	 * @return the receivedDate
	 */
	public Date getReceivedDate() {
		return receivedDate;
	}

	/**
	 * @param receivedDate the receivedDate to set
	 */
	public void setReceivedDate(Date receivedDate) {
		this.receivedDate = receivedDate;
	}


	/**
	 * @return the acceptedDateStr
	 */
	public String getAcceptedDateStr() {
		return acceptedDateStr;
	}

	/**
	 * @param acceptedDateStr the acceptedDateStr to set
	 */
	public void setAcceptedDateStr(String acceptedDateStr) {
		this.acceptedDateStr = acceptedDateStr;
	}

	/**
	 * @return the acceptedDate
	 */
	public Date getAcceptedDate() {
		return acceptedDate;
	}

	/**
	 * @param acceptedDate the acceptedDate to set
	 */
	public void setAcceptedDate(Date acceptedDate) {
		this.acceptedDate = acceptedDate;
	}

	/**
	 * @return the revisedDateStr
	 */
	public String getRevisedDateStr() {
		return revisedDateStr;
	}

	/**
	 * @param revisedDateStr the revisedDateStr to set
	 */
	public void setRevisedDateStr(String revisedDateStr) {
		this.revisedDateStr = revisedDateStr;
	}

	/**
	 * @return the revisedDate
	 */
	public Date getRevisedDate() {
		return revisedDate;
	}

	/**
	 * @param revisedDate the revisedDate to set
	 */
	public void setRevisedDate(Date revisedDate) {
		this.revisedDate = revisedDate;
	}

	/**
	 * @return the pubDateStr
	 */
	public String getPubDateStr() {
		return pubDateStr;
	}

	/**
	 * @param pubDateStr the pubDateStr to set
	 */
	public void setPubDateStr(String pubDateStr) {
		this.pubDateStr = pubDateStr;
	}

	/**
	 * @return the pubDate
	 */
	public Date getPubDate() {
		return pubDate;
	}

	/**
	 * @param pubDate the pubDate to set
	 */
	public void setPubDate(Date pubDate) {
		this.pubDate = pubDate;
	}

	/**
	 * @return the preferredDateStr
	 */
	public String getPreferredDateStr() {
		return preferredDateStr;
	}

	/**
	 * @param preferredDateStr the preferredDateStr to set
	 */
	public void setPreferredDateStr(String preferredDateStr) {
		this.preferredDateStr = preferredDateStr;
	}

	/**
	 * @return the preferredDate
	 */
	public Date getPreferredDate() {
		return preferredDate;
	}

	/**
	 * @param preferredDate the preferredDate to set
	 */
	public void setPreferredDate(Date preferredDate) {
		this.preferredDate = preferredDate;
	}

	/**
	 * @return the clcNos
	 */
	public String getClcNos() {
		return clcNos;
	}

	/**
	 * @param clcNos the clcNos to set
	 */
	public void setClcNos(String clcNos) {
		this.clcNos = clcNos;
	}

	/**
	 * @return the columnCn
	 */
	public String getColumnCn() {
		return columnCn;
	}

	/**
	 * @param columnCn the columnCn to set
	 */
	public void setColumnCn(String columnCn) {
		this.columnCn = columnCn;
	}

	/**
	 * @return the columnEn
	 */
	public String getColumnEn() {
		return columnEn;
	}

	/**
	 * @param columnEn the columnEn to set
	 */
	public void setColumnEn(String columnEn) {
		this.columnEn = columnEn;
	}

	/**
	 * @return the fundCn
	 */
	public String getFundCn() {
		return fundCn;
	}

	/**
	 * @param fundCn the fundCn to set
	 */
	public void setFundCn(String fundCn) {
		this.fundCn = fundCn;
	}

	/**
	 * @return the fundEn
	 */
	public String getFundEn() {
		return fundEn;
	}

	/**
	 * @param fundEn the fundEn to set
	 */
	public void setFundEn(String fundEn) {
		this.fundEn = fundEn;
	}



	/**
	 * @return the articleNo
	 */
	public String getArticleNo() {
		return articleNo;
	}

	/**
	 * @param articleNo the articleNo to set
	 */
	public void setArticleNo(String articleNo) {
		this.articleNo = articleNo;
	}

	/**
	 * @return the xmlfileId
	 */
	public String getXmlfileId() {
		return xmlfileId;
	}

	/**
	 * @param xmlfileId the xmlfileId to set
	 */
	public void setXmlfileId(String xmlfileId) {
		this.xmlfileId = xmlfileId;
	}

	/**
	 * @return the manuscript
	 */
	public String getManuscript() {
		return manuscript;
	}

	/**
	 * @param manuscript the manuscript to set
	 */
	public void setManuscript(String manuscript) {
		this.manuscript = manuscript;
	}

	/**
	 * @return the issn
	 */
	public String getIssn() {
		return issn;
	}

	/**
	 * @param issn the issn to set
	 */
	public void setIssn(String issn) {
		this.issn = issn;
	}
    
    
	/**
	 * @return the articleUrl
	 */
	public String getArticleUrl() {
		return articleUrl;
	}

	/**
	 * @param articleUrl the articleUrl to set
	 */
	public void setArticleUrl(String articleUrl) {
		this.articleUrl = articleUrl;
	}

	/**
	 * @return the sourceArticleId
	 */
	public String getSourceArticleId() {
		return sourceArticleId;
	}

	/**
	 * @param sourceArticleId the sourceArticleId to set
	 */
	public void setSourceArticleId(String sourceArticleId) {
		this.sourceArticleId = sourceArticleId;
	}

	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @param token the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}
	
	

	/**
	 * @return the pdfDownUrl
	 */
	public String getPdfDownUrl() {
		return pdfDownUrl;
	}

	/**
	 * @param pdfDownUrl the pdfDownUrl to set
	 */
	public void setPdfDownUrl(String pdfDownUrl) {
		this.pdfDownUrl = pdfDownUrl;
	}

	/**
	 * @return the language
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * @param language the language to set
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * 作者信息
	 */
	
	public List<AuthorVo> getAuthorVos() {
		return authorVos;
	}

	/**
	 * 作者信息
	 */
	public void setAuthorVos(List<AuthorVo> authorVos) {
		this.authorVos = authorVos;
	}

	 /**
	  * 机构信息
	  */
	public List<AffiliVo> getAffiliVos() {
		return affiliVos;
	}

	/**
	 * 机构信息
	 */
	public void setAffiliVos(List<AffiliVo> affiliVos) {
		this.affiliVos = affiliVos;
	}

	/**
	 *关键词信息
	 */
	public List<KeywordVo> getKeywordVos() {
		return keywordVos;
	}

	/**
	 * 关键词信息
	 */
	public void setKeywordVos(List<KeywordVo> keywordVos) {
		this.keywordVos = keywordVos;
	}

	/**
	 * 参考文献
	 */
	public List<ReferVo> getReferVos() {
		return referVos;
	}

   /**
    * 参考文献
    */
	public void setReferVos(List<ReferVo> referVos) {
		this.referVos = referVos;
	}

	/**
	 * @return the highlights
	 */
	public List<String> getHighlights() {
		return highlights;
	}

	/**
	 * @param highlights the highlights to set
	 */
	public void setHighlights(List<String> highlights) {
		this.highlights = highlights;
	}


	

    
}
