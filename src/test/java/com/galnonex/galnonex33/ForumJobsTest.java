package com.galnonex.galnonex33;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonex.galnonex33.activity.ScHomeActivity;
import com.galnonex.galnonex33.social.activity.ScDiscoveryFragment;
import com.galnonex.galnonex33.social.activity.ScEditArticleActivity;
import com.galnonex.galnonex33.social.activity.ScFansFocusListActivity;
import com.galnonex.galnonex33.social.activity.ScReportActivity;
import com.galnonex.galnonex33.social.activity.ScSocialSearchActivity;
import com.galnonex.galnonex33.social.activity.ScSocialProfileActivity;
import com.galnonex.galnonex33.social.bean.ScFansListBean;
import com.galnonex.galnonex33.social.fragment.ScFansListFragment;
import com.galnonex.galnonex33.util.SessionCache;
import com.galnonex.galnonex33.social.activity.ScPostDetailActivity;
import com.galnonex.galnonex33.social.fragment.ScPostDetailFragment;
import com.galnonex.galnonex33.social.fragment.ScRecommendFragment;
import com.galnonex.galnonex33.social.bean.ScPostBean;
import com.galnonex.galnonex33.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Jobs S1-S12: the social forum, run by logged-in users through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {

    @Test
    public void writeAnArticleFromTheDiscoveryTabAndSeeItInTheRecommendedFeed() throws IOException {
        ScHomeActivity home = home("13930000001");
        ScDiscoveryFragment discovery = discovery(home);
        ScEditArticleActivity editor = writeArticle(home, discovery, "Spring ride", "Along the river");
        assertEquals(AppUtils.getString(R.string.post_success), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());

        discovery.getView().findViewById(R.id.textView_recommend).performClick();
        AppRun.waitFor(() -> titles(discovery.getRecommendFragment().getAdapter().getData()).contains("Spring ride"));
    }

    @Test
    public void readAPostThenCommentLikeAndFollowItsAuthor() throws IOException {
        ScHomeActivity author = home("13930000002");
        writeArticle(author, discovery(author), "Lake loop", "Twelve kilometres around the lake");

        ScHomeActivity home = home("13930000003");
        ScPostDetailActivity detail = openFromRecommended(home, "Lake loop");
        ScPostDetailFragment post = (ScPostDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        AppRun.waitFor(() -> post.getHeaderViewHolder().itemView.getParent() != null);
        assertEquals("Lake loop", text(post.getHeaderViewHolder().itemView, R.id.textView_title));

        EditText input = detail.findViewById(R.id.editText);
        input.setText("Nice route");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRun.waitFor(() -> !post.getCommentAdapter().getData().isEmpty());
        assertEquals("Nice route", post.getCommentAdapter().getData().get(0).getContent());
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.textView_commentCountBottom));

        detail.findViewById(R.id.linearLayout_bottomLike).performClick();
        AppRun.waitFor(() -> "1".equals(text(detail.getWindow().getDecorView(), R.id.textView_likeCountBottom)));

        post.getHeaderViewHolder().getView(R.id.relativeLayout_button).performClick();
        AppRun.waitFor(() -> AppUtils.getString(R.string.is_focused).equals(text(post.getHeaderViewHolder().itemView, R.id.textView_button)));
    }

    @Test
    public void followAnAuthorFromTheirProfileAndAppearAmongTheirFans() throws IOException {
        ScPostDetailActivity detail = publishAndOpen("13930000004", "13930000005", "Hill climb");
        ScPostDetailFragment post = (ScPostDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        post.getHeaderViewHolder().getView(R.id.imageView_avatar).performClick();
        ScSocialProfileActivity profile = AppRun.next(detail, ScSocialProfileActivity.class);
        AppRun.waitFor(() -> titles(profile.getDynamicAdapter().getData()).contains("Hill climb"));

        profile.findViewById(R.id.linearLayout_focus).performClick();
        AppRun.waitFor(() -> AppUtils.getString(R.string.is_focused).equals(text(profile.getWindow().getDecorView(), R.id.textView_focus)));

        profile.findViewById(R.id.linearLayout_fans).performClick();
        ScFansFocusListActivity lists = AppRun.next(profile, ScFansFocusListActivity.class);
        settle();
        ScFansListFragment fans = (ScFansListFragment) lists.getSupportFragmentManager().getFragments().get(0);
        AppRun.waitFor(() -> fans.getAdapter().getData().size() == 1);
        assertEquals(SessionCache.user.getUserId(), String.valueOf(((ScFansListBean) fans.getAdapter().getData().get(0)).getFollowUserId()));
    }

    @Test
    public void reportAPostWithAReasonAndCopyItsLink() throws IOException {
        ScPostDetailActivity detail = publishAndOpen("13930000006", "13930000007", "Night ride");

        detail.findViewById(R.id.imageView_more).performClick();
        dialogView(R.id.linearLayout_copyLink).performClick();
        AppRun.waitFor(() -> AppUtils.getString(R.string.copy_succeed).equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("/share/"));

        detail.findViewById(R.id.imageView_more).performClick();
        dialogView(R.id.linearLayout_report).performClick();
        ScReportActivity report = AppRun.next(detail, ScReportActivity.class);
        ViewGroup reasons = report.findViewById(R.id.linearLayout_titles);
        AppRun.waitFor(() -> reasons.getChildCount() > 0);
        reasons.getChildAt(0).performClick();
        report.findViewById(R.id.titlebar_rightText).performClick();
        AppRun.waitFor(() -> dialogView(AppUtils.getString(R.string.report_succeed)) != null);
    }

    @Test
    public void searchTheForumForANote() throws IOException {
        ScHomeActivity home = home("13930000008");
        writeArticle(home, discovery(home), "Quarry trail", "Gravel and dust");
        discovery(home).getView().findViewById(R.id.imageView_search).performClick();
        ScSocialSearchActivity search = AppRun.next(home, ScSocialSearchActivity.class);
        search.findViewById(R.id.layout_note).performClick();
        settle();
        ((EditText) search.findViewById(R.id.editText)).setText("Quarry");
        settle();
        ScSocialSearchActivity.SearchNoteFragment notes = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            notes = f instanceof ScSocialSearchActivity.SearchNoteFragment ? (ScSocialSearchActivity.SearchNoteFragment) f : notes;
        }
        assertNotNull(notes);
        ScSocialSearchActivity.SearchNoteFragment found = notes;
        AppRun.waitFor(() -> titles(found.getAdapter().getData()).equals(java.util.List.of("Quarry trail")));
    }

    // ---- helpers: the screens as the user walks them ----

    /** Logs in, opens home and its discovery tab. */
    private static ScHomeActivity home(String phone) {
        AppRun.logIn(phone);
        ActivityController<ScHomeActivity> controller = Robolectric.buildActivity(ScHomeActivity.class).setup();
        ScHomeActivity home = controller.get();
        home.findViewById(R.id.linearLayout_fans).performClick();
        settle();
        return home;
    }

    private static ScDiscoveryFragment discovery(ScHomeActivity home) {
        return (ScDiscoveryFragment) home.getFragments().get(1);
    }

    /** Camera icon, "note", cover from the album, title and body, save. */
    private static ScEditArticleActivity writeArticle(ScHomeActivity home, ScDiscoveryFragment discovery, String title, String body)
            throws IOException {
        discovery.getView().findViewById(R.id.imageView_camera).performClick();
        chooseOption(AppUtils.getString(R.string.post_note));
        ScEditArticleActivity editor = AppRun.next(home, ScEditArticleActivity.class);
        editor.findViewById(R.id.imageView_cover).performClick();
        chooseOption(AppUtils.getString(R.string.pick_from_album));
        pickImage(editor);
        ((EditText) editor.findViewById(R.id.editText_title)).setText(title);
        ((EditText) editor.findViewById(R.id.editText_content)).setText(body);
        editor.findViewById(R.id.titlebar_rightText).performClick();
        AppRun.waitFor(editor::isFinishing);
        return editor;
    }

    /** Answers the album pick the activity started with a picture the test wrote. */
    private static void pickImage(Activity activity) throws IOException {
        AppRun.idle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + System.nanoTime() + ".jpeg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppRun.idle();
    }

    /** Lets the main looper's clock run on, so the pending layout passes and frames happen. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Taps an option of the bottom sheet on screen. */
    private static void chooseOption(String option) {
        AppRun.idle();
        View row = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View found = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewWithTag(option) : null;
            row = found != null ? found : row;
        }
        assertNotNull("no option " + option, row);
        row.performClick();
        AppRun.idle();
    }

    /** An author writes an article; another user logs in and opens it from the recommended feed. */
    private static ScPostDetailActivity publishAndOpen(String authorPhone, String readerPhone, String title) throws IOException {
        ScHomeActivity author = home(authorPhone);
        writeArticle(author, discovery(author), title, "Written by " + authorPhone);
        ScPostDetailActivity detail = openFromRecommended(home(readerPhone), title);
        ScPostDetailFragment post = (ScPostDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        AppRun.waitFor(() -> post.getHeaderViewHolder().itemView.getParent() != null);
        return detail;
    }

    /** The view with this id in a dialog on screen. */
    private static View dialogView(int id) {
        AppRun.idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View found = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no dialog view " + id);
    }

    /** A dialog on screen that shows this text, or null. */
    private static Dialog dialogView(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            if (dialog.isShowing()) {
                dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
            if (!found.isEmpty()) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps the card of the recommended feed that shows the post with this title. */
    private static ScPostDetailActivity openFromRecommended(ScHomeActivity home, String title) {
        ScRecommendFragment feed = discovery(home).getRecommendFragment();
        AppRun.waitFor(() -> titles(feed.getAdapter().getData()).contains(title));
        settle();
        RecyclerView list = feed.getRecyclerView();
        int position = titles(feed.getAdapter().getData()).indexOf(title) + feed.getAdapter().getHeaderLayoutCount();
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return AppRun.next(home, ScPostDetailActivity.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static java.util.List<String> titles(java.util.List<ScPostBean> posts) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (ScPostBean p : posts) {
            titles.add(p.getTitle());
        }
        return titles;
    }
}
