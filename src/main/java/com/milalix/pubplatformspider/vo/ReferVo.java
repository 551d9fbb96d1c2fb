/*
 * Holds one parsed reference as plain strings: its number, its markup, its kind, its whole text in
 * each language, and, when it is a journal reference, the authors, title, source, year, volume,
 * issue, pages and DOI. The tests show Chaoxing and Springer parsers splitting text into these
 * fields.
 */
package com.milalix.pubplatformspider.vo;

import java.io.Serializable;

/**
 * Serializable holder for one reference: its id and formatted text in each language and, for a
 * journal reference, the fields the parsers split out of it.
 */
public class ReferVo implements Serializable {

	/**
	 * Fixed so a serialized reference reads back after the class gains fields with no effect on
	 * the stream.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The reference's number without brackets, e.g. "3" for a paragraph starting "[3]" or for a
	 * Springer id "ref-CR7".
	 */
	private String refId;
	/**
	 * Keeps the leading number, as in "[2] 3GPP, Study on downlink multiuser superposition
	 * transmission, Technical report, 2015.".
	 */
	private String refHtml;
	/**
	 * "journal" when the text was split into fields; a book ("[M]") stays null and is kept whole.
	 */
	private String type;
	/**
	 * The full Chinese text with its "[n] " number removed.
	 */
	private String referCn;
	/**
	 * Filled from the reference's own text, or from the unnumbered English paragraph that follows
	 * a Chinese reference.
	 */
	private String referEn;
	private String authorsCn;
	private String authorsEn;
	private String titleCn;
	private String titleEn;
	private String sourceCn;
	private String sourceEn;
	/**
	 * Kept as text, e.g. "2019".
	 */
	private String year;
	private String volume;
	private String issue;
	/**
	 * Pages stay strings, e.g. "1" and "9" for "1-9".
	 */
	private String fpage;
	private String lpage;
	/**
	 * Bare DOI with no "doi:" prefix or trailing dot, e.g. "10.1000/jt.2019.5".
	 */
	private String doi;

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public String getRefHtml() {
		return refHtml;
	}

	public void setRefHtml(String refHtml) {
		this.refHtml = refHtml;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getReferCn() {
		return referCn;
	}

	public void setReferCn(String referCn) {
		this.referCn = referCn;
	}

	public String getReferEn() {
		return referEn;
	}

	public void setReferEn(String referEn) {
		this.referEn = referEn;
	}

	public String getAuthorsCn() {
		return authorsCn;
	}

	public void setAuthorsCn(String authorsCn) {
		this.authorsCn = authorsCn;
	}

	public String getAuthorsEn() {
		return authorsEn;
	}

	public void setAuthorsEn(String authorsEn) {
		this.authorsEn = authorsEn;
	}

	public String getTitleCn() {
		return titleCn;
	}

	public void setTitleCn(String titleCn) {
		this.titleCn = titleCn;
	}

	public String getTitleEn() {
		return titleEn;
	}

	public void setTitleEn(String titleEn) {
		this.titleEn = titleEn;
	}

	public String getSourceCn() {
		return sourceCn;
	}

	public void setSourceCn(String sourceCn) {
		this.sourceCn = sourceCn;
	}

	public String getSourceEn() {
		return sourceEn;
	}

	public void setSourceEn(String sourceEn) {
		this.sourceEn = sourceEn;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public String getFpage() {
		return fpage;
	}

	public void setFpage(String fpage) {
		this.fpage = fpage;
	}

	public String getLpage() {
		return lpage;
	}

	public void setLpage(String lpage) {
		this.lpage = lpage;
	}

	public String getDoi() {
		return doi;
	}

	public void setDoi(String doi) {
		this.doi = doi;
	}
}
