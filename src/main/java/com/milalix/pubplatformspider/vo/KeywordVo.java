package com.milalix.pubplatformspider.vo;

import java.io.Serializable;

/**
 * Serializable holder for one keyword in Chinese and English. Parsers pair the two languages by
 * position and pad the shorter side with "&nbsp;".
 */
public class KeywordVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String keywordCn;
	private String keywordEn;

	public KeywordVo() {
	}

	public KeywordVo(String keywordCn, String keywordEn) {
		this.keywordCn = keywordCn;
		this.keywordEn = keywordEn;
	}

	public String getKeywordCn() {
		return keywordCn;
	}

	public void setKeywordCn(String keywordCn) {
		this.keywordCn = keywordCn;
	}

	public String getKeywordEn() {
		return keywordEn;
	}

	public void setKeywordEn(String keywordEn) {
		this.keywordEn = keywordEn;
	}
}
