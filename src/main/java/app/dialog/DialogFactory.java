/*
 * Builds the app's CocoaDialog instances. Message dialogs go through DialogBuilder, with
 * TextContentBinder filling the text and DeleteConfirmListener handling the two buttons; bottom
 * sheets use OptionListBinder to build one row per option. The loading dialog decodes
 * LOADING_FRAMES into the shared loadingDrawables cache once, then LoadingShowListener starts a
 * frame stream on show that LoadingFrameObserver paints into an ImageView. Message and loading
 * dialogs created from an ScBaseActivity are added to its dialogs list; bottom sheets are not.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import listener.DeleteConfirmListener;

import com.branodex.cocoadialog.CocoaDialog;
import com.branodex.cocoadialog.CocoaDialogStyle;
import com.galnonex.lib.ui.DialogBuilder;
import com.galnonex.lib.utils.AppInfo;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScBaseActivity;
import com.galnonex.galnonex33.fragment.UrlActionListener;
import com.galnonex.galnonex33.util.AppUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.text.MessageFormat;
import java.util.Arrays;

public class DialogFactory {

    /**
     * Receives the dialog an option row belongs to and that row's string; OptionListBinder hands
     * both to a ClickActionListener per row.
     */
    public interface OptionCallback<T> {
        void onOptionSelected(CocoaDialog dialog, T option);
    }

    /**
     * Eighty frame resources in playback order; emitted frame numbers index this array, and
     * loadingDrawables holds the decoded drawable at the same index.
     */
    public static final int[] LOADING_FRAMES = new int[]{
            R.drawable.icon_loading_00,
            R.drawable.icon_loading_01,
            R.drawable.icon_loading_02,
            R.drawable.icon_loading_03,
            R.drawable.icon_loading_04,
            R.drawable.icon_loading_05,
            R.drawable.icon_loading_06,
            R.drawable.icon_loading_07,
            R.drawable.icon_loading_08,
            R.drawable.icon_loading_09,
            R.drawable.icon_loading_10,
            R.drawable.icon_loading_11,
            R.drawable.icon_loading_12,
            R.drawable.icon_loading_13,
            R.drawable.icon_loading_14,
            R.drawable.icon_loading_15,
            R.drawable.icon_loading_16,
            R.drawable.icon_loading_17,
            R.drawable.icon_loading_18,
            R.drawable.icon_loading_19,
            R.drawable.icon_loading_20,
            R.drawable.icon_loading_21,
            R.drawable.icon_loading_22,
            R.drawable.icon_loading_23,
            R.drawable.icon_loading_24,
            R.drawable.icon_loading_25,
            R.drawable.icon_loading_26,
            R.drawable.icon_loading_27,
            R.drawable.icon_loading_28,
            R.drawable.icon_loading_29,
            R.drawable.icon_loading_30,
            R.drawable.icon_loading_31,
            R.drawable.icon_loading_32,
            R.drawable.icon_loading_33,
            R.drawable.icon_loading_34,
            R.drawable.icon_loading_35,
            R.drawable.icon_loading_36,
            R.drawable.icon_loading_37,
            R.drawable.icon_loading_38,
            R.drawable.icon_loading_39,
            R.drawable.icon_loading_40,
            R.drawable.icon_loading_41,
            R.drawable.icon_loading_42,
            R.drawable.icon_loading_43,
            R.drawable.icon_loading_44,
            R.drawable.icon_loading_45,
            R.drawable.icon_loading_46,
            R.drawable.icon_loading_47,
            R.drawable.icon_loading_48,
            R.drawable.icon_loading_49,
            R.drawable.icon_loading_50,
            R.drawable.icon_loading_51,
            R.drawable.icon_loading_52,
            R.drawable.icon_loading_53,
            R.drawable.icon_loading_54,
            R.drawable.icon_loading_55,
            R.drawable.icon_loading_56,
            R.drawable.icon_loading_57,
            R.drawable.icon_loading_58,
            R.drawable.icon_loading_59,
            R.drawable.icon_loading_60,
            R.drawable.icon_loading_61,
            R.drawable.icon_loading_62,
            R.drawable.icon_loading_63,
            R.drawable.icon_loading_64,
            R.drawable.icon_loading_65,
            R.drawable.icon_loading_66,
            R.drawable.icon_loading_67,
            R.drawable.icon_loading_68,
            R.drawable.icon_loading_69,
            R.drawable.icon_loading_70,
            R.drawable.icon_loading_71,
            R.drawable.icon_loading_72,
            R.drawable.icon_loading_73,
            R.drawable.icon_loading_74,
            R.drawable.icon_loading_75,
            R.drawable.icon_loading_76,
            R.drawable.icon_loading_77,
            R.drawable.icon_loading_78,
            R.drawable.icon_loading_79,
    };

    /**
     * Null until the first showLoadingDialog call fills it; LoadingFrameObserver reads it, so
     * frames must not be drawn before that call.
     */
    public static Drawable[] loadingDrawables;

    /** The loading frame shown now; the loading animation (h_2 kind 28) advances it. */
    public static int frameIndex;
    public static int dialogCount = 0;

    /**
     * Uses the dark layout and passes every argument through unchanged.
     */
    public static CocoaDialog showMessageDialog(@NonNull final Context context, final String title, final String message, final String cancelText, final DialogBuilder.OnButtonClickListener cancelListener, final String extraText, final DialogBuilder.OnButtonClickListener extraListener) {
        return showMessageDialogStyled(context, true, title, message, cancelText, cancelListener, extraText, extraListener);
    }

    public static CocoaDialog showMessageDialogStyled(@NonNull final Context context,
                                                      final boolean darkTheme,
                                                      final String title,
                                                      final String message,
                                                      final String cancelText,
                                                      final DialogBuilder.OnButtonClickListener cancelListener,
                                                      final String extraText,
                                                      final DialogBuilder.OnButtonClickListener extraListener) {
        final DialogBuilder dialogBuilder = new DialogBuilder(context);
        dialogBuilder.layoutId = darkTheme ? R.layout.ui_dialog : R.layout.ui_dialog_light;
        dialogBuilder.gravity = Gravity.CENTER;
        // Three quarters of the screen width in pixels, multiplied before dividing so the integer
        // result stays exact enough: 1080 px gives 810.
        dialogBuilder.width = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        dialogBuilder.viewListener = new TextContentBinder(title, message, cancelText, extraText);
        // Clearing first leaves exactly the cancel and confirm views clickable, and clicks on them
        // go to a DeleteConfirmListener holding cancelListener and extraListener.
        final Integer[] ids = {R.id.textView_cancel, R.id.textView_confirm};
        dialogBuilder.clickableIds.clear();
        dialogBuilder.clickableIds.addAll(Arrays.asList(ids));
        dialogBuilder.clickListener = new DeleteConfirmListener(cancelListener, extraListener);
        final CocoaDialog dialog = dialogBuilder.create();
        // Registering with an ScBaseActivity puts the dialog in that activity's dialogs list;
        // other contexts keep no reference to it.
        if (context instanceof ScBaseActivity) {
            ((ScBaseActivity) context).dialogs.add(dialog);
        }
        return dialog;
    }

    /**
     * Bottom-anchored, full-width, wrap-content sheet using BottomDialogAnim; a null title adds no
     * title row. darkTheme is unboxed, so null throws NullPointerException. Unlike message
     * dialogs, the sheet is not added to any activity's dialogs list.
     */
    public static CocoaDialog showBottomSheet(@NonNull final Context context, Boolean darkTheme, final String title, @NonNull final OptionCallback<? super String> callback, @NonNull final String... options) {
        final DialogBuilder dialogBuilder = new DialogBuilder(context);
        dialogBuilder.layoutId = darkTheme ? R.layout.dialog_bottom : R.layout.dialog_bottom_light;
        dialogBuilder.gravity = Gravity.BOTTOM;
        dialogBuilder.theme = R.style.BottomDialogAnim;
        dialogBuilder.width = context.getResources().getDisplayMetrics().widthPixels;
        dialogBuilder.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialogBuilder.viewListener = new OptionListBinder(title, context, darkTheme, options, callback);
        return dialogBuilder.create();
    }

    public static CocoaDialog showBottomSheetNoTitle(@NonNull final Context context, Boolean darkTheme, @NonNull final OptionCallback<? super String> callback, @NonNull final String... options) {
        return showBottomSheet(context, darkTheme, null, callback, options);
    }

    public static CocoaDialog showBottomSheetDefault(@NonNull final Context context, @NonNull final OptionCallback<? super String> callback, @NonNull final String... options) {
        return showBottomSheet(context, true, null, callback, options);
    }

    /**
     * The title is the btn_call string, a space and the number. The null message leaves the
     * message view in its layout state, the empty cancel text keeps the cancel button visible
     * without changing its text, and the confirm action goes to a UrlActionListener with the
     * number and argument 2.
     */
    public static CocoaDialog showCallDialog(@NonNull final Context context, String phoneNumber) {
        return showMessageDialog(context,
                MessageFormat.format("{0} {1}", AppUtils.getString(R.string.btn_call), phoneNumber),
                null,
                "",
                null,
                null,
                new UrlActionListener(phoneNumber, context, 2));
    }

    public static CocoaDialog showLoadingDialog(@NonNull Context context) {
        // Locking on the constant array makes concurrent first calls decode the frames only once;
        // an empty cache is treated like a missing one.
        synchronized (LOADING_FRAMES) {
            if (null == loadingDrawables || loadingDrawables.length == 0) {
                loadingDrawables = new Drawable[LOADING_FRAMES.length];
                for (int i = 0; i < LOADING_FRAMES.length; i++) {
                    // Decoding through the application's resources keeps the shared cache
                    // independent of any one activity context.
                    loadingDrawables[i] = AppInfo.application.getResources().getDrawable(LOADING_FRAMES[i]);
                }
            }
        }
        final ImageView imageView = new ImageView(context);
        // Top padding of a quarter of the screen height pushes the image down, 480 px on a 1920 px
        // screen.
        imageView.setPadding(0, context.getResources().getDisplayMetrics().heightPixels / 4, 0, 0);
        final CocoaDialog.Builder builder = new CocoaDialog.Builder(context, CocoaDialogStyle.custom);
        builder.e = Gravity.TOP;
        builder.f = imageView;
        builder.g = R.style.DialogAnim;
        final CocoaDialog cocoaDialog = builder.b();
        // Frames start only when the dialog is shown, by which time loadingDrawables has been
        // filled above.
        cocoaDialog.setOnShowListener(new LoadingShowListener(cocoaDialog, imageView));
        if (context instanceof ScBaseActivity) {
            ((ScBaseActivity) context).dialogs.add(cocoaDialog);
        }
        return cocoaDialog;
    }

    /**
     * Paints each emitted frame number as the cached drawable at that index; the other callbacks
     * do nothing.
     */
    public static class LoadingFrameObserver implements Observer<Object> {

        public final ImageView imageView;

        public LoadingFrameObserver(final ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onSubscribe(Disposable disposable) {

        }

        @Override
        public void onNext(Object o) {
            // Items must be Integers from 0 to 79, the cache's index range, or the cast or array
            // access throws.
            final Integer frame = (Integer) o;
            imageView.setImageDrawable(loadingDrawables[frame]);
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    }
}
