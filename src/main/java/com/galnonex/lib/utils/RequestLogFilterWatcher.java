package com.galnonex.lib.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonex.lib.bean.SocoRequestLogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows only the logs whose url, body, response or error contains the typed text; empty text
 * shows them all again.
 */
public final class RequestLogFilterWatcher implements TextWatcher {
    public final BaseQuickAdapter adapter;
    public final List<SocoRequestLogBean> logs;

    public RequestLogFilterWatcher(BaseQuickAdapter adapter, List<SocoRequestLogBean> logs) {
        this.adapter = adapter;
        this.logs = logs;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        if (text.isEmpty()) {
            adapter.setNewData(logs);
            return;
        }
        List<SocoRequestLogBean> matches = new ArrayList<>();
        synchronized (logs) {
            for (SocoRequestLogBean log : logs) {
                if (contains(log.getUrl(), text) || contains(log.getBody(), text)
                        || contains(log.getResponse(), text) || contains(log.getError(), text)) {
                    matches.add(log);
                }
            }
        }
        adapter.setNewData(matches);
    }

    private static boolean contains(String value, String text) {
        return !TextUtils.isEmpty(value) && value.contains(text);
    }
}
