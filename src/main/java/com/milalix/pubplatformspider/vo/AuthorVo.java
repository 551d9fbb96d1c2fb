package com.milalix.pubplatformspider.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Serializable holder for one author's names, contact, affiliation references and notes. Only
 * getAddressTags computes anything. Every other accessor just reads or writes its field.
 */
public class AuthorVo implements Serializable {
	/**
	 * Changing this id breaks reading AuthorVo instances serialized before the change.
	 */
	private static final long serialVersionUID = 3879141714209464320L;
	
	private String surNameCn;
	private String givenNameCn;
	private String surNameEn;
	private String givenNameEn;
	private String authorNameCn;
	private String authorNameEn;
	private String email;
	/**
	 * getAddressTags splits this value on commas. Whitespace around each number is trimmed, but
	 * other separators are not recognised.
	 */
	private String addressLabel;  //数字编号，如：1,2,3形式
	/**
	 * Kept separately from addressLabel. Neither field is derived from the other here.
	 */
	private String addressTagIds;
	private String authorDescCn;
	private String authorDescEn;
	private String authorBioCn;
	private String authorBioEn;
	private String authorType;
	private String fnTagLabel;    //脚注标签
	private String authorFnCn;
	private String authorFnEn;
	private String orcid;
	
	/**
	 * Starts empty. getAddressTags refills this list rather than building a new one, and
	 * setAddressTags replaces it with the caller's list as given.
	 */
	private List<String> addressTags = new ArrayList<>();
	
	/**
	 * @return the surNameCn
	 */
	public String getSurNameCn() {
		return surNameCn;
	}
	/**
	 * @param surNameCn the surNameCn to set
	 */
	public void setSurNameCn(String surNameCn) {
		this.surNameCn = surNameCn;
	}
	/**
	 * @return the givenNameCn
	 */
	public String getGivenNameCn() {
		return givenNameCn;
	}
	/**
	 * @param givenNameCn the givenNameCn to set
	 */
	public void setGivenNameCn(String givenNameCn) {
		this.givenNameCn = givenNameCn;
	}
	/**
	 * @return the surNameEn
	 */
	public String getSurNameEn() {
		return surNameEn;
	}
	/**
	 * @param surNameEn the surNameEn to set
	 */
	public void setSurNameEn(String surNameEn) {
		this.surNameEn = surNameEn;
	}
	/**
	 * @return the givenNameEn
	 */
	public String getGivenNameEn() {
		return givenNameEn;
	}
	/**
	 * @param givenNameEn the givenNameEn to set
	 */
	public void setGivenNameEn(String givenNameEn) {
		this.givenNameEn = givenNameEn;
	}
	/**
	 * @return the authorNameCn
	 */
	public String getAuthorNameCn() {
		return authorNameCn;
	}
	/**
	 * @param authorNameCn the authorNameCn to set
	 */
	public void setAuthorNameCn(String authorNameCn) {
		this.authorNameCn = authorNameCn;
	}
	/**
	 * @return the authorNameEn
	 */
	public String getAuthorNameEn() {
		return authorNameEn;
	}
	/**
	 * @param authorNameEn the authorNameEn to set
	 */
	public void setAuthorNameEn(String authorNameEn) {
		this.authorNameEn = authorNameEn;
	}
	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * @return the addressLabel
	 */
	public String getAddressLabel() {
		return addressLabel;
	}
	/**
	 * @param addressLabel the addressLabel to set
	 */
	public void setAddressLabel(String addressLabel) {
		this.addressLabel = addressLabel;
	}
	/**
	 * @return the authorDescCn
	 */
	public String getAuthorDescCn() {
		return authorDescCn;
	}
	/**
	 * @param authorDescCn the authorDescCn to set
	 */
	public void setAuthorDescCn(String authorDescCn) {
		this.authorDescCn = authorDescCn;
	}
	/**
	 * @return the authorDescEn
	 */
	public String getAuthorDescEn() {
		return authorDescEn;
	}
	/**
	 * @param authorDescEn the authorDescEn to set
	 */
	public void setAuthorDescEn(String authorDescEn) {
		this.authorDescEn = authorDescEn;
	}
	/**
	 * @return the authorBioCn
	 */
	public String getAuthorBioCn() {
		return authorBioCn;
	}
	/**
	 * @param authorBioCn the authorBioCn to set
	 */
	public void setAuthorBioCn(String authorBioCn) {
		this.authorBioCn = authorBioCn;
	}
	/**
	 * @return the authorBioEn
	 */
	public String getAuthorBioEn() {
		return authorBioEn;
	}
	/**
	 * @param authorBioEn the authorBioEn to set
	 */
	public void setAuthorBioEn(String authorBioEn) {
		this.authorBioEn = authorBioEn;
	}
	/**
	 * @return the authorType
	 */
	public String getAuthorType() {
		return authorType;
	}
	/**
	 * @param authorType the authorType to set
	 */
	public void setAuthorType(String authorType) {
		this.authorType = authorType;
	}
	/**
	 * @return the fnTagLabel
	 */
	public String getFnTagLabel() {
		return fnTagLabel;
	}
	/**
	 * @param fnTagLabel the fnTagLabel to set
	 */
	public void setFnTagLabel(String fnTagLabel) {
		this.fnTagLabel = fnTagLabel;
	}
	/**
	 * @return the authorFnCn
	 */
	public String getAuthorFnCn() {
		return authorFnCn;
	}
	/**
	 * @param authorFnCn the authorFnCn to set
	 */
	public void setAuthorFnCn(String authorFnCn) {
		this.authorFnCn = authorFnCn;
	}
	/**
	 * @return the authorFnEn
	 */
	public String getAuthorFnEn() {
		return authorFnEn;
	}
	/**
	 * @param authorFnEn the authorFnEn to set
	 */
	public void setAuthorFnEn(String authorFnEn) {
		this.authorFnEn = authorFnEn;
	}
	/**
	 * @return the addressTagIds
	 */
	public String getAddressTagIds() {
		return addressTagIds;
	}
	/**
	 * @param addressTagIds the addressTagIds to set
	 */
	public void setAddressTagIds(String addressTagIds) {
		this.addressTagIds = addressTagIds;
	}

	/**
	 * Refills the list with the trimmed, comma-separated entries of addressLabel and returns it.
	 */
	public List<String> getAddressTags() {
		// A null or empty label adds nothing and returns the list as it stands. A label made only
		// of spaces is not empty, so it adds one blank entry after trimming.
		if(StringUtils.isNotEmpty(addressLabel)) {
			addressTags.clear();
			// Example: "1, 2,3" gives "1", "2", "3". Java's split drops trailing empty pieces, so
			// "1,2," gives two entries. A leading or doubled comma still yields an empty entry, so
			// ",1" gives "" and "1".
			String labels [] = addressLabel.split(",");
			 for(String label:labels) {
				 addressTags.add(label.trim());
			 }
		}
		// Returns the stored list itself, so a caller that modifies it changes this author's tags.
		return addressTags;
	}
	/**
	 * @param addressTags the addressTags to set
	 */
	public void setAddressTags(List<String> addressTags) {
		this.addressTags = addressTags;
	}

	/**
	 * @return the orcid
	 */
	public String getOrcid() {
		return orcid;
	}

	/**
	 * @param orcid the orcid to set
	 */
	public void setOrcid(String orcid) {
		this.orcid = orcid;
	}
	
	
	
	

}
