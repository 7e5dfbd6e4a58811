package com.galnonex.galnonex33.activity;

import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.MessageFormat;

/**
 * Shows the countdown on a ScPaySuccessActivity and opens the next page when the sequence
 * completes.
 */
public class CountDownObserver implements Observer<Object> {
    public final ScPaySuccessActivity activity;

    public CountDownObserver(ScPaySuccessActivity scPaySuccessActivity) {
        this.activity = scPaySuccessActivity;
    }

    @Override
    public void onComplete() {
        this.activity.openNextPage();
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onNext(Object obj) {
        TextView textView = this.activity.countDownView;
        // Each value must be an Integer. For example, 5 is shown as "(5s)".
        textView.setText(MessageFormat.format("({0}s)", new Object[]{(Integer) obj}));
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }
}
