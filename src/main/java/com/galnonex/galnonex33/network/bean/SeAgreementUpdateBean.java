package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * Current version of one user agreement (privacy policy, service terms). The app asks for consent
 * again when a version has not been agreed to yet.
 */
public class SeAgreementUpdateBean implements Serializable {
    private String type;
    private String version;

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }
}
