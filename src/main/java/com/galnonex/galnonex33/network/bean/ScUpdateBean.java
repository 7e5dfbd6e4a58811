package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * Newest app version, from config/isUpgradeVersion. versionno is the version code to compare with
 * the installed one; versionshow is the title, versiondesc the change notes.
 */
public class ScUpdateBean implements Serializable {
    private int versionno;
    private String versionshow;
    private String versiondesc;

    public int getVersionno() {
        return versionno;
    }

    public String getVersionshow() {
        return versionshow;
    }

    public String getVersiondesc() {
        return versiondesc;
    }
}
