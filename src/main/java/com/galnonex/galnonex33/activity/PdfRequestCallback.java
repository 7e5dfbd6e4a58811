/*
 * Stateless shared callback whose call method only casts its argument to a fetch2 Request; any
 * other type throws ClassCastException.
 */
package com.galnonex.galnonex33.activity;

import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.l_2;

public final class PdfRequestCallback implements l_2 {

    public static final PdfRequestCallback INSTANCE = new PdfRequestCallback();

    @Override
    public void call(Object obj) {
        Request request = (Request) obj;
    }
}
