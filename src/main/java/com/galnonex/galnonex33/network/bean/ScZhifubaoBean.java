package com.galnonex.galnonex33.network.bean;

/**
 * Alipay order of the SVIP coin payment (/rest/v1/coin/pay, payType "2"). It carries the same signed
 * order string as the other Alipay orders, so it is that bean.
 */
public class ScZhifubaoBean extends SocoInsuranceAlipayBean {
}
