/*
 * Counts emitted results until the expected number has arrived, then builds the shared multipart
 * body and posts the next step to the activity's UI thread. Every onNext before that is only
 * counted. Errors and completion do nothing, so if fewer items than expected arrive, the body is
 * never built.
 */
package app.repair.callback;

import com.galnonex.galnonex33.activity.repair.SocoRepairCallActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.MultipartBody;

/**
 * 图片上传完成观察者
 *
 */
public class UploadCompletionObserver implements Observer<Object> {
    public final SocoRepairCallActivity activity;
    public final int expectedCount;
    public final MultipartBody.Builder builder;
    public int receivedCount;

    public UploadCompletionObserver(SocoRepairCallActivity activity, int expectedCount, MultipartBody.Builder builder) {
        this.activity = activity;
        this.expectedCount = expectedCount;
        this.builder = builder;
        this.receivedCount = 0;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object t) {
        // With expectedCount set to 3, the first and second calls return early and the third
        // builds the body.
        receivedCount++;
        if (receivedCount < expectedCount) {
            return;
        }
        
        // 所有结果收到后执行下一步
        MultipartBody multipartBody = builder.build();
        activity.runOnUiThread(new androidx.constraintlayout.motion.widget.a_2(this, multipartBody));
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
