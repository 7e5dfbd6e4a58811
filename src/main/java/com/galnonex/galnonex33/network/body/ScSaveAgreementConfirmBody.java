/*
 * Agreement-confirmation body: inherited session fields plus a versions string, which can only be
 * supplied through the constructor since the class has no setter or getter for it.
 */
package com.galnonex.galnonex33.network.body;

/**
 * 用户协议确认
 */

public class ScSaveAgreementConfirmBody extends ScBaseRequestBody {

    public ScSaveAgreementConfirmBody(String versions) {
        this.versions = versions;
    }

    private String versions;
}
