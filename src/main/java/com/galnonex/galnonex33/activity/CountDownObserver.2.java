package com.galnonex.galnonex33.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.MessageFormat;

/**
 * Shows remaining seconds as "(5s)". Errors are ignored, so there is no automatic advance after
 * one.
 */
public class CountDownObserver implements Observer<Integer> {

    public final ScSignUpResultActivity activity;

    public CountDownObserver(ScSignUpResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Integer countDown) {
        activity.countDownText.setText(MessageFormat.format("({0}s)", countDown));
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
        // Skipped when the screen is already finishing, e.g. after the button press, so login is
        // not started twice.
        if (!activity.isFinishing()) {
            activity.goToLogin();
            activity.finish();
        }
    }
}
