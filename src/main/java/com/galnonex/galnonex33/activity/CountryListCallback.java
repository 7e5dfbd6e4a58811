/*
 * Handles a successful country-list response by filling fields of the owning
 * ScSelectCountryActivity in place. The countries are appended, each is tagged with the first
 * character of its English name, and the distinct initials are collected. Both lists are then
 * sorted before the list adapter, scroll listener and letter sidebar are wired.
 */
package com.galnonex.galnonex33.activity;

import com.galnonex.galnonex33.network.bean.SeCountryCodeBean;

import java.util.Collections;
import java.util.List;

import app.network.ResponseCallback;

public class CountryListCallback extends ResponseCallback<List<SeCountryCodeBean>> {
    public final ScSelectCountryActivity activity;

    public CountryListCallback(ScSelectCountryActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onSuccess(List<SeCountryCodeBean> list) {
        activity.allCountries.addAll(list);

        for (SeCountryCodeBean seCountryCodeBean : activity.allCountries) {
            // An English name starting with "C" makes "C" both this bean's group key and, once, a
            // sidebar entry; an empty name makes charAt(0) throw.
            String firstLetter = String.valueOf(seCountryCodeBean.getEnglishName().charAt(0));
            seCountryCodeBean.setFirstLetter(firstLetter);
            if (!activity.letters.contains(firstLetter)) {
                activity.letters.add(firstLetter);
            }
        }

        // 按首字母排序
        Collections.sort(activity.letters, (o1, o2) -> o1.compareTo(o2));
        // Sorting on the first letter alone keeps the list groups in the sidebar's order;
        // Collections.sort is stable, so countries keep their response order within a letter.
        Collections.sort(activity.allCountries, FirstLetterComparator.INSTANCE);

        activity.countryListAdapter = activity.new CountryListAdapter(activity, activity.allCountries);
        activity.countryList.setAdapter(activity.countryListAdapter);
        activity.countryList.setOnScrollListener(activity);

        activity.letterList.setOnTouchingLetterChangedListener(activity.new LetterSelectListener(this));
        String [] strings = new String[activity.letters.size()];
        activity.letters.toArray(strings);
        activity.letterList.setLetters(strings);

        activity.countryListAdapter.notifyDataSetChanged();
    }

}
