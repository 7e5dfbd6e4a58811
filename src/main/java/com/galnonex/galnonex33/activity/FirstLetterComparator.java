/*
 * Orders country beans by their stored first letter alone, by character code, so setFirstLetter
 * must have run on both beans first.
 */
package com.galnonex.galnonex33.activity;

import com.galnonex.galnonex33.network.bean.SeCountryCodeBean;

import java.util.Comparator;

public final class FirstLetterComparator implements Comparator<SeCountryCodeBean> {
    public static final FirstLetterComparator INSTANCE = new FirstLetterComparator();

    @Override
    public final int compare(SeCountryCodeBean o1, SeCountryCodeBean o2) {
        return o1.getFirstLetter().compareTo(o2.getFirstLetter());
    }
}
