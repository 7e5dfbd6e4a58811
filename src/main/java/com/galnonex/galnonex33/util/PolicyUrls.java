/*
 * Full addresses of the privacy and service policy pages, computed once from
 * Hosts.INSTANCE.apiBaseUrl when the class first loads.
 */
package com.galnonex.galnonex33.util;

import app.network.Hosts;

public class PolicyUrls {

    public static String privacyPolicyUrl = Hosts.INSTANCE.apiBaseUrl + "html/instructions/paramountPolicyAgreement2";
    public static String servicePolicyUrl = Hosts.INSTANCE.apiBaseUrl + "html/instructions/paramountAgreement2";

}
