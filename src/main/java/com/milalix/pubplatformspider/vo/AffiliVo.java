package com.milalix.pubplatformspider.vo;

import java.io.Serializable;

/**
 * Serializable holder for one affiliation: a label, Chinese and English address text, and a tag
 * id. Every field is a plain string that may be null, and nothing here checks or links them.
 */
public class AffiliVo implements Serializable{
    /**
     * Changing this value stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1L;
	
    private String  label;
    private String addressStrCn;
    private String addressStrEn;
    private String affiTagId;
    
	/**
	 * @return the affiTagId
	 */
	public String getAffiTagId() {
		return affiTagId;
	}
	/**
	 * @param affiTagId the affiTagId to set
	 */
	public void setAffiTagId(String affiTagId) {
		this.affiTagId = affiTagId;
	}
	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}
	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * @return the addressStrCn
	 */
	public String getAddressStrCn() {
		return addressStrCn;
	}
	/**
	 * @param addressStrCn the addressStrCn to set
	 */
	public void setAddressStrCn(String addressStrCn) {
		this.addressStrCn = addressStrCn;
	}
	/**
	 * @return the addressStrEn
	 */
	public String getAddressStrEn() {
		return addressStrEn;
	}
	/**
	 * @param addressStrEn the addressStrEn to set
	 */
	public void setAddressStrEn(String addressStrEn) {
		this.addressStrEn = addressStrEn;
	}

	
}
