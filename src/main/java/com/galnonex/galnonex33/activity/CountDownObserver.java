package com.galnonex.galnonex33.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.MessageFormat;

/**
 * Shows the countdown on a ScPaySuccessActivity or a ScSignUpResultActivity as "(5s)" and, when
 * the sequence completes, opens the next page (pay success) or the login (sign-up result).
 * Errors are ignored, so there is no automatic advance after one.
 */
public class CountDownObserver implements Observer<Integer> {
    public final ScPaySuccessActivity activity;
    public final ScSignUpResultActivity signUpActivity;

    public CountDownObserver(ScPaySuccessActivity scPaySuccessActivity) {
        this.activity = scPaySuccessActivity;
        this.signUpActivity = null;
    }

    public CountDownObserver(ScSignUpResultActivity activity) {
        this.activity = null;
        this.signUpActivity = activity;
    }

    @Override
    public void onComplete() {
        if (this.activity != null) {
            this.activity.openNextPage();
        } else if (!signUpActivity.isFinishing()) {
            // Skipped when the screen is already finishing, e.g. after the button press, so login
            // is not started twice.
            signUpActivity.goToLogin();
            signUpActivity.finish();
        }
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onNext(Integer countDown) {
        String text = MessageFormat.format("({0}s)", countDown);
        if (this.activity != null) {
            this.activity.countDownView.setText(text);
        } else {
            signUpActivity.countDownText.setText(text);
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }
}
