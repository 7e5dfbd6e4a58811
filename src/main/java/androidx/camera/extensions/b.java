/*
 * Bundles several unrelated single-method callbacks into one class, choosing behaviour by the tag
 * in a. fromBundle and evaluate switch on the tag to delegate to library creators and predicates,
 * and attachCompleter cancels its future. subscribe runs a login-code countdown that shares its
 * counter with ScLoginByCodeActivity through a static field, and txtMsgOnclick shows a fixed
 * toast.
 */
package androidx.camera.extensions;

import android.content.Intent;
import android.os.Bundle;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import cn.udesk.callback.ITxtMessageWebonClick;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.video.VideoSize;
import com.galnonex.lib.utils.AppInfo;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.activity.ScLoginByCodeActivity;
import com.galnonex.galnonex33.fragment.ScMeFragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class b implements CallbackToFutureAdapter.Resolver, Bundleable.Creator, Id3Decoder.FramePredicate, ObservableOnSubscribe<Integer>,
        ITxtMessageWebonClick {
    /**
     * Eight shared instances, tags 0 to 7; callers pick the one whose tag matches the interface
     * they need.
     */
    public static final b b = new b(0);
    public static final b c = new b(1);
    public static final b d = new b(2);
    public static final b e = new b(3);
    public static final b f = new b(4);
    public static final b g = new b(5);
    public static final b h = new b(6);
    public static final b i = new b(7);

    // Selects which callback behaviour this instance provides.
    public final int a;

    public b(int kind) {
        this.a = kind;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // A CameraX-internal step with no public API; no app code uses it, so the future resolves
        // as cancelled instead of never.
        completer.setCancelled();
        // CallbackToFutureAdapter uses the returned object only as a debug label in the future's
        // toString.
        return "extensions.b";
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Tag 1 builds a live configuration, tag 4 an ad playback state, and any other tag a video
        // size.
        switch (this.a) {
            case 1:
                return MediaItem.LiveConfiguration.CREATOR.fromBundle(bundle);
            case 4:
                return AdPlaybackState.CREATOR.fromBundle(bundle);
            default:
                return VideoSize.CREATOR.fromBundle(bundle);
        }
    }

    @Override
    public boolean evaluate(int flags, int majorVersion, int minorVersion, int frameIdFlags,
            int idFlags) {
        switch (this.a) {
            case 2:
                // Mp3Extractor's own predicate is not public; no app code uses this kind.
                return false;
            // Other tags reject every frame through the library's no-frames predicate.
            default:
                return Id3Decoder.NO_FRAMES_PREDICATE.evaluate(flags, majorVersion, minorVersion,
                        frameIdFlags, idFlags);
        }
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) throws InterruptedException {
        // Counts down from 60 once per second, broadcasting the remaining seconds.
        int seconds = 60;
        while (true) {
            // The field is written before the stop check, so the activity reads -1 after the loop
            // ends; values 60 down to 0 are broadcast, 61 sends about a second apart, then the
            // next pass returns without sending.
            ScLoginByCodeActivity.countdownSeconds = seconds;
            if (seconds < 0) {
                return;
            }
            AppInfo.application
                    .sendBroadcast(new Intent("intent_key0").putExtra("intent_key0",
                            ScLoginByCodeActivity.countdownSeconds));
            Thread.sleep(1000L);
            // The next value comes from the static field rather than the local, so a write to
            // countdownSeconds during the sleep changes where the countdown continues.
            seconds = ScLoginByCodeActivity.countdownSeconds - 1;
        }
    }

    @Override
    public void txtMsgOnclick(String txtMsg) {
        // Reading the companion makes sure ScMeFragment is initialized.
        ScMeFragment.Companion companion = ScMeFragment.Companion;
        ViewUtils.showToastMessage("\u5bf9\u6587\u672c\u6d88\u606f\u4e2d\u7684\u94fe\u63a5\u6d88\u606f\u5904\u7406\u8bbe\u7f6e\u56de\u8c03");
    }
}
