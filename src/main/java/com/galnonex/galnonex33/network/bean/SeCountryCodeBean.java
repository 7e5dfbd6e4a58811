/*
 * Describes one dialling-code entry that is both shown in the picker and saved to prefs with Gson.
 * By default Gson uses the field names as the JSON keys of the saved copy, so renaming a field
 * makes entries saved earlier read back with that field null.
 */
package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * One country of the dialling-code picker (rest/v1/countryList). Also stored with Gson in prefs
 * under "preference_countryCode_new".
 */
public class SeCountryCodeBean implements Serializable {
    private String chineseName;
    private String englishName;
    /** dialling code without "+", e.g. "86" */
    private String phoneCode;
    private String firstLetter;
    private String countryCode;
    /**
     * delFlag has a setter but no getter in this class, so it goes into the Gson copy but is never
     * read back through this bean.
     */
    private int delFlag;

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }
}
