package app.ui2;

import com.galnonex.galnonex33.activity.insurance.InsuranceHomePageActivity;
import com.galnonex.galnonex33.network.bean.InsuranceH5UrlBean;
import com.galnonex.lib.utils.SharedPrefsUtils;

import android.content.SharedPreferences;

import java.util.List;

import app.network.ResponseCallback;

/**
 * The insurance H5 pages (terms, product info, claims, ...) of the insurance home page: each page's
 * url and title are stored under its sort number (InsuranceH5Url1..10, InsuranceH5Title1..10),
 * where the home page and the order form read them.
 */
public class InsuranceListClickHandler extends ResponseCallback<List<InsuranceH5UrlBean>> {
    private final InsuranceHomePageActivity activity;

    public InsuranceListClickHandler(InsuranceHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<InsuranceH5UrlBean> data) {
        if (data == null) {
            return;
        }
        SharedPreferences.Editor editor = SharedPrefsUtils.prefs.edit();
        for (InsuranceH5UrlBean page : data) {
            editor.putString("InsuranceH5Url" + page.getSort(), page.getUrl());
            editor.putString("InsuranceH5Title" + page.getSort(), page.getTitle());
        }
        editor.apply();
    }
}
