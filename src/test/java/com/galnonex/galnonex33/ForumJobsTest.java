/*
 * Drives the social forum end to end under Robolectric: each test logs one or more accounts in,
 * builds the app's real activities, taps their views and waits for the backend's asynchronous
 * answers before asserting on what the screens show. The static helpers at the bottom turn a
 * user's walk into steps. home, openEditor and fillAndSave publish an article; openCard,
 * openFromRecommended and publishAndOpen reach a post as another account; chooseOption, dialogView
 * and clickText act on dialogs; row, page and settle let lists and pagers lay out. MediaRows is
 * registered as the MediaStore content provider in the gallery and save tests, listing the files a
 * test adds and recording what the app inserts. The logged-in session is shared application state,
 * so whichever account logged in last is the one acting, and a later log-in silently changes the
 * actor for screens still open.
 */
package com.galnonex.galnonex33;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.app.Dialog;
import android.text.style.ImageSpan;
import com.baidu.location.LocationClient;
import com.galnonex.galnonex33.social.activity.ScChooseLocationActivity;
import app.network.Hosts;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import com.galnonex.galnonex33.social.activity.ScVideoDetailActivity;
import com.galnonex.galnonex33.social.fragment.ScVideoDetailFragment;
import com.galnonex.galnonex33.social.fragment.ScCommentDetailFragment;
import com.galnonex.galnonex33.social.ui.ScPlayerView;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.graphics.Rect;
import android.text.Spanned;
import android.view.MotionEvent;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galnonex.galnonex33.activity.ScHomeActivity;
import com.galnonex.galnonex33.social.activity.ScDiscoveryFragment;
import com.galnonex.galnonex33.activity.ScNotificationActivity;
import com.galnonex.galnonex33.social.activity.ScDynamicMsgActivity;
import com.galnonex.galnonex33.social.activity.ScEditArticleActivity;
import com.galnonex.galnonex33.social.activity.ScCoverDetailActivity;
import com.galnonex.galnonex33.social.activity.ScCoverListActivity;
import com.galnonex.galnonex33.social.bean.ScDynamicMsgBean;
import com.galnonex.galnonex33.social.fragment.ScFocusFragment;
import com.galnonex.galnonex33.social.activity.ScFansFocusListActivity;
import com.galnonex.galnonex33.social.activity.ScReportActivity;
import com.galnonex.galnonex33.social.activity.ScGalleryActivity;
import com.galnonex.galnonex33.social.activity.ScPostMoodActivity;
import com.galnonex.galnonex33.ui.ScTitleBar;
import com.galnonex.galnonex33.social.activity.ScTopicActivity;
import com.galnonex.galnonex33.activity.ScTopicDetailActivity;
import com.galnonex.galnonex33.social.activity.ScSocialSearchActivity;
import com.galnonex.galnonex33.social.activity.ScSocialProfileActivity;
import com.galnonex.galnonex33.social.bean.ScFansListBean;
import com.galnonex.galnonex33.social.bean.ScMediaBean;
import com.galnonex.galnonex33.social.fragment.ScGalleryFragment;
import com.galnonex.galnonex33.social.fragment.ScSelectFocusDialog;
import com.galnonex.galnonex33.social.fragment.ScFansListFragment;
import com.galnonex.galnonex33.util.SessionCache;
import com.galnonex.galnonex33.social.activity.ScPostDetailActivity;
import com.galnonex.galnonex33.social.fragment.ScPostDetailFragment;
import com.galnonex.galnonex33.social.fragment.ScRecommendFragment;
import com.galnonex.galnonex33.social.bean.ScPostBean;
import com.galnonex.galnonex33.util.AppUtils;
import com.galnonex.galnonex33.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Jobs S1-S12: the social forum, run by logged-in users through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {

    /**
     * Ends what this test's app still has running before the next test's app starts: the SMS
     * countdown of the log-in screen (a 60 s background loop that broadcasts through the
     * application, which would reach the next test's app as it sets up) and the backend's last
     * answers.
     */
    @After
    public void endWhatIsRunning() throws InterruptedException {
        // Countdowns stop first so that no new broadcast is queued while the loop below drains
        // what is already pending.
        AppRun.stopSmsCountdowns();
        // Forty-eight rounds of idling and 25 ms sleeps give about 1.2 s of wall time, so late
        // backend answers land and are run on this test's main looper, not the next test's.
        for (int i = 0; i < 48; i++) {
            AppRun.idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void writeAnArticleFromTheDiscoveryTabAndSeeItInTheRecommendedFeed() throws IOException {
        // The account logs in before home is built, so the article is published under it.
        ScHomeActivity home = home("13930000001");
        ScDiscoveryFragment discovery = discovery(home);
        // writeArticle returns only after the editor has started finishing, so the toast below is
        // already the save's own toast.
        ScEditArticleActivity editor = writeArticle(home, discovery, "Spring ride", "Along the river");
        assertEquals(AppUtils.getString(R.string.post_success), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());

        // The tap switches the discovery tab to its recommended page, whose fragment is read next.
        discovery.getView().findViewById(R.id.textView_recommend).performClick();
        ScRecommendFragment feed = discovery.getRecommendFragment();
        AppRun.waitFor(() -> titles(feed.getAdapter().getData()).contains("Spring ride"));
        // Adapter positions count header rows, while the data list does not, so the title's data
        // index plus the header count gives the row; for example, data index 0 with one header is
        // row 1.
        int position = titles(feed.getAdapter().getData()).indexOf("Spring ride") + feed.getAdapter().getHeaderLayoutCount();
        // row scrolls to the card and waits until it is laid out before the photo view is read.
        ImageView photo = row(feed.getRecyclerView(), position).findViewById(R.id.imageView_photo);
        // The card's cover has come once the card drops the uri it was loading (its tag).
        AppRun.waitFor(() -> photo.getTag() == null && photo.getDrawable() != null);
        assertEquals(ImageView.ScaleType.CENTER_CROP, photo.getScaleType());
    }

    @Test
    public void readAPostThenCommentLikeAndFollowItsAuthor() throws IOException {
        // A second account reads the post, so the header offers a follow button to an author other
        // than the reader.
        ScHomeActivity author = home("13930000002");
        writeArticle(author, discovery(author), "Lake loop", "Twelve kilometres around the lake");

        ScHomeActivity home = home("13930000003");
        ScPostDetailActivity detail = openFromRecommended(home, "Lake loop");
        // shown waits until both the post and its empty comment list are on screen, so the comment
        // sent below is not overwritten by a late reload.
        ScPostDetailFragment post = shown(detail);
        assertEquals("Lake loop", text(post.getHeaderViewHolder().itemView, R.id.textView_title));

        EditText input = detail.findViewById(R.id.editText);
        input.setText("Nice route");
        // The keyboard's send action submits the comment; no button is tapped.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRun.waitFor(() -> !post.getCommentAdapter().getData().isEmpty());
        assertEquals("Nice route", post.getCommentAdapter().getData().get(0).getContent());
        // The bottom bar's count reads "1" only after the backend has stored the one comment.
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.textView_commentCountBottom));

        detail.findViewById(R.id.linearLayout_bottomLike).performClick();
        AppRun.waitFor(() -> "1".equals(text(detail.getWindow().getDecorView(), R.id.textView_likeCountBottom)));

        // The header's follow button; the wait ends when its label turns to the "followed" string.
        post.getHeaderViewHolder().getView(R.id.relativeLayout_button).performClick();
        AppRun.waitFor(() -> AppUtils.getString(R.string.is_focused).equals(text(post.getHeaderViewHolder().itemView, R.id.textView_button)));
    }

    @Test
    public void replyToACommentLikeItAndDeleteIt() throws IOException {
        // Two distinct accounts: the first writes the post, the second opens it and acts as the
        // reader.
        ScPostDetailActivity detail = publishAndOpen("13930000028", "13930000029", "Bridge loop");
        ScPostDetailFragment post = (ScPostDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        EditText input = detail.findViewById(R.id.editText);
        input.setText("Which bridge?");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRun.waitFor(() -> !post.getCommentAdapter().getData().isEmpty());
        RecyclerView comments = detail.findViewById(R.id.recyclerView);
        // The first comment row comes after the header rows, so its position equals the header
        // count.
        int first = post.getCommentAdapter().getHeaderLayoutCount();

        // Tapping a comment's content targets it, so the next send is counted as a reply under it
        // (its reply count goes to 1) instead of as a new comment.
        row(comments, first).findViewById(R.id.layout_content).performClick();
        input.setText("The old one");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Data index 0 is the one comment; the wait lasts until the backend's answer has raised
        // its reply count.
        AppRun.waitFor(() -> post.getCommentAdapter().getData().get(0).getReplyNum() == 1);
        assertEquals("The old one", post.getCommentAdapter().getData().get(0).getCommentEntities().get(0).getContent());

        // The like icon inside the comment row likes the comment, not the post.
        row(comments, first).findViewById(R.id.imageView_like).performClick();
        AppRun.waitFor(() -> post.getCommentAdapter().getData().get(0).getPraiseNum() == 1);

        // A long press opens the option sheet, where chooseOption finds the delete row by its tag.
        row(comments, first).findViewById(R.id.layout_content).performLongClick();
        chooseOption(AppUtils.getString(R.string.delete));
        AppRun.waitFor(() -> post.getCommentAdapter().getData().isEmpty());
    }

    @Test
    public void theAuthorExpandsTheRepliesOfACommentAndReportsIt() throws IOException {
        ScPostDetailActivity detail = publishAndOpen("13930000030", "13930000031", "Dam ride");
        ScPostDetailFragment post = (ScPostDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        EditText input = detail.findViewById(R.id.editText);
        input.setText("Is the dam open?");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRun.waitFor(() -> !post.getCommentAdapter().getData().isEmpty());
        RecyclerView comments = detail.findViewById(R.id.recyclerView);
        int first = post.getCommentAdapter().getHeaderLayoutCount();
        // Three replies: one more than the author's view shows before it is expanded, as asserted
        // below.
        for (String reply : new String[] {"Mornings only", "Weekdays too", "Not in winter"}) {
            row(comments, first).findViewById(R.id.layout_content).performClick();
            input.setText(reply);
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            // The target is read before the wait, as the current count plus one (0 becomes 1 on
            // the first pass), and kept in a final local for the lambda.
            int replies = post.getCommentAdapter().getData().get(0).getReplyNum() + 1;
            AppRun.waitFor(() -> post.getCommentAdapter().getData().get(0).getReplyNum() == replies);
        }

        // The author opens the post: the comment shows two of its three replies and offers the third.
        ScPostDetailActivity own = openFromRecommended(home("13930000030"), "Dam ride");
        ScPostDetailFragment ownPost = (ScPostDetailFragment) own.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The author's own screen loads the comments separately, so this waits on its own adapter.
        AppRun.waitFor(() -> !ownPost.getCommentAdapter().getData().isEmpty());
        RecyclerView ownComments = own.findViewById(R.id.recyclerView);
        // The row position reuses the reader's header count; both screens use the same detail
        // layout.
        TextView expand = row(ownComments, first).findViewById(R.id.textView_expand);
        assertEquals(View.VISIBLE, expand.getVisibility());
        assertEquals(2, replyRows(ownComments, first));
        // The screen loads the comments once per load of the post (twice as it opens); a list that lands after the
        // tap shows the first two replies again, so the tap is made again on that list.
        // Rows and "expand" are read from one look at the row, since each look lets such a list land.
        boolean expanded = false;
        // At most three taps; the loop ends early once a look at the row shows all replies.
        for (int taps = 0; taps < 3 && !expanded; taps++) {
            // The bean bound now is kept, so a reloaded list, which brings a different object, can
            // end the wait below.
            Object tapped = ownPost.getCommentAdapter().getData().get(0);
            // tapAgain waits out the per-view double-tap guard, since the same view may be tapped
            // on each pass.
            tapAgain(row(ownComments, first).findViewById(R.id.textView_expand));
            // The wait ends either when the row is expanded or when a new comment list has
            // replaced the tapped one, in which case the loop taps again.
            AppRun.waitFor(() -> allRepliesShown(ownComments, first) || ownPost.getCommentAdapter().getData().get(0) != tapped);
            expanded = allRepliesShown(ownComments, first);
        }
        assertTrue("the three replies, without expand", expanded);

        // On the author's own post, the long-press sheet offers a report option for the comment.
        row(ownComments, first).findViewById(R.id.layout_content).performLongClick();
        chooseOption(AppUtils.getString(R.string.report));
        ScReportActivity report = AppRun.next(own, ScReportActivity.class);
        // The report screen receives the comment as a serializable extra under the key
        // "intent_key0"; its content identifies the comment reported.
        assertEquals("Is the dam open?", ((com.galnonex.galnonex33.social.bean.ScCommentBean) report.getIntent().getSerializableExtra("intent_key0")).getContent());
        ViewGroup reasons = report.findViewById(R.id.linearLayout_titles);
        AppRun.waitFor(() -> reasons.getChildCount() > 0);
        // The reasons come from the backend, so the first child exists only after the wait above.
        reasons.getChildAt(0).performClick();
        // The title bar's right-hand text submits the report.
        report.findViewById(R.id.titlebar_rightText).performClick();
        AppRun.waitFor(() -> dialogView(AppUtils.getString(R.string.report_succeed)) != null);
    }

    @Test
    public void followAnAuthorFromTheirProfileAndAppearAmongTheirFans() throws IOException {
        ScPostDetailActivity detail = publishAndOpen("13930000004", "13930000005", "Hill climb");
        ScPostDetailFragment post = (ScPostDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The author's avatar in the post header opens their profile.
        post.getHeaderViewHolder().getView(R.id.imageView_avatar).performClick();
        ScSocialProfileActivity profile = AppRun.next(detail, ScSocialProfileActivity.class);
        // A tap on follow before the profile's user info has come does nothing.
        AppRun.waitFor(() -> titles(profile.getDynamicAdapter().getData()).contains("Hill climb") && profile.getUserInfo() != null);

        profile.findViewById(R.id.linearLayout_focus).performClick();
        AppRun.waitFor(() -> AppUtils.getString(R.string.is_focused).equals(text(profile.getWindow().getDecorView(), R.id.textView_focus)));

        // The fans counter opens the list screen of fans and followed accounts.
        profile.findViewById(R.id.linearLayout_fans).performClick();
        ScFansFocusListActivity lists = AppRun.next(profile, ScFansFocusListActivity.class);
        // settle lets the list screen's pager attach its fragments before they are read.
        settle();
        // The first fragment in the manager is cast to the fans list that the assertion reads.
        ScFansListFragment fans = (ScFansListFragment) lists.getSupportFragmentManager().getFragments().get(0);
        AppRun.waitFor(() -> fans.getAdapter().getData().size() == 1);
        // The reader, the session user after the last log-in, is the one fan; the numeric follow
        // id is compared as a string.
        assertEquals(SessionCache.user.getUserId(), String.valueOf(((ScFansListBean) fans.getAdapter().getData().get(0)).getFollowUserId()));
    }

    @Test
    public void reportAPostAndItsAuthorAndCopyThePostsLink() throws IOException {
        ScPostDetailActivity detail = publishAndOpen("13930000006", "13930000007", "Night ride");

        // The more icon opens the share sheet, from which the copy-link row is tapped.
        detail.findViewById(R.id.imageView_more).performClick();
        dialogView(R.id.linearLayout_copyLink).performClick();
        AppRun.waitFor(() -> AppUtils.getString(R.string.copy_succeed).equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the post's share link, identified by its "/share/" path segment.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("/share/"));

        // The same icon again within 750 ms would be ignored, so tapAgain is used.
        tapAgain(detail.findViewById(R.id.imageView_more));
        dialogView(R.id.linearLayout_report).performClick();
        ScReportActivity report = AppRun.next(detail, ScReportActivity.class);
        ViewGroup reasons = report.findViewById(R.id.linearLayout_titles);
        AppRun.waitFor(() -> reasons.getChildCount() > 0);
        reasons.getChildAt(0).performClick();
        report.findViewById(R.id.titlebar_rightText).performClick();
        AppRun.waitFor(() -> dialogView(AppUtils.getString(R.string.report_succeed)) != null);
        // Tapping the dialog's acknowledge text ends the report screen, as the next assertion
        // checks.
        clickText(AppUtils.getString(R.string.iknown));
        assertTrue(report.isFinishing());

        // The detail screen still holds its fragment after the report screen closes, so the header
        // is read from it again.
        ScPostDetailFragment post = (ScPostDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        post.getHeaderViewHolder().getView(R.id.imageView_avatar).performClick();
        ScSocialProfileActivity profile = AppRun.next(detail, ScSocialProfileActivity.class);
        // The profile's more menu acts only once the user info has come, so the wait comes first.
        AppRun.waitFor(() -> profile.getUserInfo() != null);
        profile.findViewById(R.id.imageView_more).performClick();
        chooseOption(AppUtils.getString(R.string.report));
        ScReportActivity userReport = AppRun.next(profile, ScReportActivity.class);
        ViewGroup userReasons = userReport.findViewById(R.id.linearLayout_titles);
        AppRun.waitFor(() -> userReasons.getChildCount() > 0);
        // The second reason this time, to report with a different choice from the post's report.
        userReasons.getChildAt(1).performClick();
        userReport.findViewById(R.id.titlebar_rightText).performClick();
        AppRun.waitFor(() -> dialogView(AppUtils.getString(R.string.report_succeed)) != null);
    }

    @Test
    public void searchTheForumForANoteAndATopic() throws IOException {
        ScHomeActivity home = home("13930000008");
        writeArticle(home, discovery(home), "Quarry trail", "Gravel and dust");
        // The search icon on the discovery tab opens the social search screen.
        discovery(home).getView().findViewById(R.id.imageView_search).performClick();
        ScSocialSearchActivity search = AppRun.next(home, ScSocialSearchActivity.class);
        // Tapping the notes tab selects the page; page waits until its fragment is resumed.
        search.findViewById(R.id.layout_note).performClick();
        ScSocialSearchActivity.SearchNoteFragment notes = page(search, ScSocialSearchActivity.SearchNoteFragment.class);
        ((EditText) search.findViewById(R.id.editText)).setText("Quarry");
        // The list must equal exactly the one title, so no other account's post may match the
        // keyword.
        AppRun.waitFor(() -> titles(notes.getAdapter().getData()).equals(java.util.List.of("Quarry trail")));

        search.findViewById(R.id.layout_topic).performClick();
        ScSocialSearchActivity.SearchTopicFragment topics = page(search, ScSocialSearchActivity.SearchTopicFragment.class);
        // The page resumes with its own search for the kept keyword; a user types after its spinner stops.
        AppRun.waitFor(() -> !topics.getSwipeRefreshLayout().isRefreshing());
        ((EditText) search.findViewById(R.id.editText)).setText("Battery");
        // One topic matches the keyword; its name comes from the backend's topic data.
        AppRun.waitFor(() -> topics.getAdapter().getData().size() == 1);
        assertEquals("Battery care", topics.getAdapter().getData().get(0).getTopicName());
    }

    @Test
    public void theFollowedFeedShowsANewPostOfSomeoneFollowedWithItsRedDot() throws IOException {
        ScPostDetailActivity detail = publishAndOpen("13930000009", "13930000010", "Coast road");
        ScPostDetailFragment post = (ScPostDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The reader follows the author, so the author's next post belongs in the reader's
        // followed feed.
        post.getHeaderViewHolder().getView(R.id.relativeLayout_button).performClick();
        AppRun.waitFor(() -> AppUtils.getString(R.string.is_focused).equals(text(post.getHeaderViewHolder().itemView, R.id.textView_button)));

        // The author logs in again and writes a second post while the reader follows them.
        ScHomeActivity author = home("13930000009");
        writeArticle(author, discovery(author), "Coast road again", "Second time round");

        // The reader logs in again and gets a fresh home whose discovery tab checks for new posts.
        ScHomeActivity home = home("13930000010");
        View redDot = discovery(home).getView().findViewById(R.id.view_redDot);
        // The red dot appears only after the check for new posts of followed accounts has
        // answered.
        AppRun.waitFor(() -> redDot.getVisibility() == View.VISIBLE);
        // Opening the followed page loads the feed; settle lets its fragment attach.
        discovery(home).getView().findViewById(R.id.relativeLayout_followed).performClick();
        settle();
        ScFocusFragment followed = discovery(home).getFocusFragment();
        // Newest first: the second post precedes the first.
        AppRun.waitFor(() -> titles(followed.getAdapter().getData()).equals(java.util.List.of("Coast road again", "Coast road")));
        // Opening the page hides the dot as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, redDot.getVisibility());
    }

    @Test
    public void anAuthorReadsTheCommentOnTheirPostAmongTheInteractionMessages() throws IOException {
        ScPostDetailActivity detail = publishAndOpen("13930000011", "13930000012", "Forest path");
        EditText input = detail.findViewById(R.id.editText);
        input.setText("Muddy but fun");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ScPostDetailFragment post = (ScPostDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        AppRun.waitFor(() -> !post.getCommentAdapter().getData().isEmpty());

        ScHomeActivity home = home("13930000011");
        // The message icon on home opens the notification screen.
        home.findViewById(R.id.relativeLayout_message).performClick();
        ScNotificationActivity notices = AppRun.next(home, ScNotificationActivity.class);
        // Row 1, the second row of the notification list, opens the interaction messages.
        row(notices.findViewById(R.id.recyclerView), 1).performClick();
        ScDynamicMsgActivity messages = AppRun.next(notices, ScDynamicMsgActivity.class);
        AppRun.waitFor(() -> !messages.getAdapter().getData().isEmpty());
        ScDynamicMsgBean message = messages.getAdapter().getData().get(0);
        // The message's type is asserted as 2 for a comment left on the post.
        assertEquals(2, message.getType());
        assertTrue(message.getDynamicContent().contains("Muddy but fun"));
    }

    @Test
    public void anAuthorSwitchingMessageFiltersQuicklyKeepsAllMessagesAndScrollsToEachOnce() throws IOException {
        ScPostDetailActivity detail = publishAndOpen("13930000037", "13930000038", "Ring road");
        ScPostDetailFragment post = (ScPostDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        EditText input = detail.findViewById(R.id.editText);
        // 21 comments: one more interaction message for the author than a page holds (20).
        for (int i = 1; i <= 21; i++) {
            input.setText("Lap " + i);
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            int comments = i;
            AppRun.waitFor(() -> post.getCommentAdapter().getData().size() == comments);
        }

        ScHomeActivity home = home("13930000037");
        home.findViewById(R.id.relativeLayout_message).performClick();
        ScNotificationActivity notices = AppRun.next(home, ScNotificationActivity.class);
        row(notices.findViewById(R.id.recyclerView), 1).performClick();
        ScDynamicMsgActivity messages = AppRun.next(notices, ScDynamicMsgActivity.class);
        SwipeRefreshLayout spinner = messages.findViewById(R.id.swipeRefreshLayout);
        // The spinner stops once the first page has loaded, which holds 20 of the 21 messages.
        AppRun.waitFor(() -> !spinner.isRefreshing());
        assertEquals(20, messages.getAdapter().getData().size());

        // Likes, then back to all before the likes (none) have come: when they land, all still shows its messages.
        messages.findViewById(R.id.linearLayout_likeMsg).performClick();
        messages.findViewById(R.id.linearLayout_allMsg).performClick();
        AppRun.waitFor(() -> !spinner.isRefreshing());
        assertEquals(20, messages.getAdapter().getData().size());

        // Scrolled to the last row, the next page brings the 21st message, each message shown once.
        row(messages.findViewById(R.id.recyclerView), 19);
        AppRun.waitFor(() -> messages.getAdapter().getData().size() > 20);
        // Ids are collected so the two counts below can tell duplicates apart: 21 unique ids among
        // 21 rows means no message was shown twice.
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (ScDynamicMsgBean message : messages.getAdapter().getData()) {
            ids.add(message.getId());
        }
        assertEquals(21, new java.util.HashSet<>(ids).size());
        assertEquals(21, ids.size());
    }

    @Test
    public void writeAnArticleWithAnInlinePictureAndThePlaceItWasWrittenAt() throws IOException {
        // The location client reads these properties for the device's position; the finally block
        // clears them so later tests do not see them.
        System.setProperty(LocationClient.PROPERTY_LATITUDE, "31.2368");
        System.setProperty(LocationClient.PROPERTY_LONGITUDE, "121.4814");
        try {
            // The fine-location permission is granted before home is built, so the editor can ask
            // for the position.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            ScHomeActivity home = home("13930000034");
            ScEditArticleActivity editor = openEditor(home);
            editor.findViewById(R.id.imageView_cover).performClick();
            chooseOption(AppUtils.getString(R.string.pick_from_album));
            // pickImage answers the album pick that the cover tap started, with a fresh JPEG.
            pickImage(editor);
            ((EditText) editor.findViewById(R.id.editText_title)).setText("Square at dusk");
            EditText body = editor.findViewById(R.id.editText_content);
            body.setText("Crowded tonight");
            // The cursor is put at the end, so the inline picture goes after the text.
            body.setSelection(body.length());
            editor.findViewById(R.id.imageView_insertPicture).performClick();
            chooseOption(AppUtils.getString(R.string.pick_from_album));
            pickImage(editor);
            // The inline picture sits in the body as exactly one ImageSpan.
            assertEquals(1, body.getText().getSpans(0, body.length(), ImageSpan.class).length);

            editor.findViewById(R.id.textView_addLocation).performClick();
            // The place chooser is started for a result; Robolectric does not launch it, so the
            // test builds it from the recorded intent.
            ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
            ScChooseLocationActivity places = Robolectric.buildActivity(ScChooseLocationActivity.class, request.intent).setup().get();
            RecyclerView nearby = places.findViewById(R.id.recyclerView);
            // The wait needs at least two rows, since the second one is tapped.
            AppRun.waitFor(() -> nearby.getAdapter().getItemCount() > 1);
            row(nearby, 1).performClick();
            places.findViewById(R.id.textView_ok).performClick();
            // The chooser's result is handed back to the editor by hand, as the system would do.
            shadowOf(editor).receiveResult(request.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
            String address = text(editor.getWindow().getDecorView(), R.id.textView_addLocation);
            // The address text is passed as the message, so a failure shows what the editor
            // displays.
            assertTrue(address, address.startsWith("人民广场"));
            editor.findViewById(R.id.titlebar_rightText).performClick();
            AppRun.waitFor(editor::isFinishing);

            discovery(home).getView().findViewById(R.id.textView_recommend).performClick();
            ScPostDetailActivity detail = openFromRecommended(home, "Square at dusk");
            ScPostDetailFragment post = (ScPostDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
            // The header is attached to the list only after the post has loaded, so the location
            // is read after that.
            AppRun.waitFor(() -> post.getHeaderViewHolder().itemView.getParent() != null);
            assertEquals(address, text(post.getHeaderViewHolder().itemView, R.id.textView_location));
            // The published body carries the inline picture as an img tag whose src begins with
            // the file host's base url.
            assertTrue(post.getPost().getContent(), post.getPost().getContent().contains("<img src=\"" + Hosts.INSTANCE.fileBaseUrl));
        } finally {
            System.clearProperty(LocationClient.PROPERTY_LATITUDE);
            System.clearProperty(LocationClient.PROPERTY_LONGITUDE);
        }
    }

    @Test
    public void aPictureInsertedBeforeAnEarlierOneIsTheFirstPictureOfThePublishedArticle() throws IOException {
        ScHomeActivity home = home("13930000035");
        ScEditArticleActivity editor = openEditor(home);
        editor.findViewById(R.id.imageView_cover).performClick();
        chooseOption(AppUtils.getString(R.string.pick_from_album));
        pickImage(editor);
        ((EditText) editor.findViewById(R.id.editText_title)).setText("Two bridges");
        EditText body = editor.findViewById(R.id.editText_content);
        body.setText("The old one, then the new one");
        body.setSelection(body.length());
        editor.findViewById(R.id.imageView_insertPicture).performClick();
        chooseOption(AppUtils.getString(R.string.pick_from_album));
        pickImage(editor);
        // A second, upright picture goes in before the first.
        body.setSelection(0);
        tapAgain(editor.findViewById(R.id.imageView_insertPicture));
        chooseOption(AppUtils.getString(R.string.pick_from_album));
        // 48 by 96 is taller than wide, while the default jpeg() is 64 by 48, so the two pictures
        // can be told apart by shape.
        pickImage(editor, jpeg(48, 96));
        editor.findViewById(R.id.titlebar_rightText).performClick();
        AppRun.waitFor(editor::isFinishing);

        discovery(home).getView().findViewById(R.id.textView_recommend).performClick();
        TextView content = shown(openFromRecommended(home, "Two bridges")).getHeaderViewHolder().getView(R.id.textView_content);
        // The reader sees each picture once it has loaded from the file host.
        AppRun.waitFor(() -> {
            ImageSpan[] shown = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class);
            // Both spans must be present and both drawables at level 1 before the bounds are read.
            return shown.length == 2 && shown[0].getDrawable().getLevel() == 1 && shown[1].getDrawable().getLevel() == 1;
        });
        Spanned text = (Spanned) content.getText();
        ImageSpan[] pictures = text.getSpans(0, text.length(), ImageSpan.class);
        // getSpans gives no order by position, so the pictures are sorted by where each starts in
        // the text.
        java.util.Arrays.sort(pictures, java.util.Comparator.comparingInt(text::getSpanStart));
        Rect first = pictures[0].getDrawable().getBounds();
        // The first picture in the text being taller than wide shows that it is the 48 by 96 one
        // inserted at the start.
        assertTrue(first.toString(), first.height() > first.width());
    }

    @Test
    public void aFeedScrolledDownScrollsBackUpUnderTheFinger() throws IOException, InterruptedException {
        ScHomeActivity home = home("13930000036");
        // Six posts make the feed longer than the screen, so it can be scrolled down.
        for (String title : new String[] {"Lap one", "Lap two", "Lap three", "Lap four", "Lap five", "Lap six"}) {
            writeArticle(home, discovery(home), title, "Round the park");
            Thread.sleep(800); // past the double-tap guard of the camera icon
        }
        discovery(home).getView().findViewById(R.id.textView_recommend).performClick();
        ScRecommendFragment feed = discovery(home).getRecommendFragment();
        AppRun.waitFor(() -> titles(feed.getAdapter().getData()).contains("Lap six"));
        RecyclerView list = feed.getRecyclerView();
        // Laying out the sixth card scrolls the list, which the offset check confirms.
        row(list, 5);
        assertTrue(list.computeVerticalScrollOffset() > 0);

        // The finger goes down on the list and drags down, well past the touch slop.
        View swipe = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // The finger moves from y 60 to 100 and then to 160, 100 px of downward drag in total.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 60, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 160, 0));
        // The list drags itself: the pull-to-refresh did not take the gesture away from it.
        int state = list.getScrollState();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 160, 0));
        assertEquals(RecyclerView.SCROLL_STATE_DRAGGING, state);
    }

    @Test
    public void anArticleNeedsACoverTitleAndBody() throws IOException {
        ScHomeActivity home = home("13930000013");
        // Straight to the editor with nothing filled in, to see each check in turn.
        discovery(home).getView().findViewById(R.id.imageView_camera).performClick();
        chooseOption(AppUtils.getString(R.string.post_note));
        ScEditArticleActivity editor = AppRun.next(home, ScEditArticleActivity.class);
        View save = editor.findViewById(R.id.titlebar_rightText);
        save.performClick();
        // With no cover, the first check fails on the cover.
        assertEquals(AppUtils.getString(R.string.please_choose_cover), ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.imageView_cover).performClick();
        chooseOption(AppUtils.getString(R.string.pick_from_album));
        pickImage(editor);
        // The save view was just tapped, so tapAgain waits out its double-tap guard.
        tapAgain(save);
        assertEquals(AppUtils.getString(R.string.please_input_title), ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.editText_title)).setText("No body");
        tapAgain(save);
        // With cover and title present, only the body is missing, and the editor stays open.
        assertEquals(AppUtils.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());
        assertTrue(!editor.isFinishing());
    }

    @Test
    public void aPostItsAuthorDeletedRefusesCommentsAndIsOfflineForAReaderStillShowingIt() throws IOException {
        ScHomeActivity author = home("13930000014");
        writeArticle(author, discovery(author), "Short lived", "Soon gone");
        ScHomeActivity reader = home("13930000015");
        ScPostDetailActivity early = openFromRecommended(reader, "Short lived");
        EditText input = early.findViewById(R.id.editText);
        // An empty comment is sent first; the list must stay empty.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // idle runs what the empty send queued before the list is checked.
        AppRun.idle();
        ScPostDetailFragment earlyPost = (ScPostDetailFragment) early.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(earlyPost.getCommentAdapter().getData().isEmpty());

        // The author logs in and deletes the post from their own detail screen.
        ScPostDetailActivity own = openFromRecommended(home("13930000014"), "Short lived");
        own.findViewById(R.id.imageView_more).performClick();
        dialogView(R.id.linearLayout_delete).performClick();
        // The delete asks for confirmation, answered with the ok option.
        chooseOption(AppUtils.getString(R.string.ok));
        AppRun.waitFor(own::isFinishing);

        // The reader logs in again: the earlier detail screen is still open and now sends under
        // the reader's session.
        AppRun.logIn("13930000015");
        input.setText("Still there?");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // This toast text comes from the backend's answer to a comment on a deleted post.
        AppRun.waitFor(() -> "The post no longer exists".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(earlyPost.getCommentAdapter().getData().isEmpty());

        // The reopened post asks for the post and for its comments at once, and each answer shows its own toast.
        assertFalse(ShadowToast.showedToast(AppUtils.getString(R.string.post_offline)));
        ScPostDetailActivity stale = openFromRecommended(reader, "Short lived");
        // The reopened detail closes itself once it learns that the post is gone.
        AppRun.waitFor(stale::isFinishing);
        assertTrue(ShadowToast.showedToast(AppUtils.getString(R.string.post_offline)));
    }

    @Test
    public void anArticleWithATopicIsListedOnTheTopicsPage() throws IOException {
        ScHomeActivity home = home("13930000016");
        ScEditArticleActivity editor = openEditor(home);
        // The topic picker is started for a result; the test builds it from the recorded intent.
        editor.findViewById(R.id.textView_addTopic).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        ScTopicActivity topics = Robolectric.buildActivity(ScTopicActivity.class, request.intent).setup().get();
        AppRun.waitFor(() -> !topics.getTopicAdapter().getData().isEmpty());
        String topic = topics.getTopicAdapter().getData().get(0).getTopicName();
        row(topics.findViewById(R.id.recyclerView), 0).performClick();
        // Tapping a topic row returns at once by finishing the picker.
        assertTrue(topics.isFinishing());
        // The picker's result is handed back to the editor by hand.
        shadowOf(editor).receiveResult(request.intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        // The editor shows the chosen topic prefixed with "#".
        assertEquals("#" + topic, text(editor.getWindow().getDecorView(), R.id.textView_addTopic));
        // fillAndSave adds cover, title and body and waits for the editor to finish.
        fillAndSave(editor, "Topic ride", "Tagged");

        discovery(home).getView().findViewById(R.id.textView_recommend).performClick();
        ScPostDetailActivity detail = openFromRecommended(home, "Topic ride");
        ScPostDetailFragment post = (ScPostDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        AppRun.waitFor(() -> post.getHeaderViewHolder().itemView.getParent() != null);
        // The topic label in the post header opens the topic's page.
        post.getHeaderViewHolder().getView(R.id.textView_topic).performClick();
        ScTopicDetailActivity page = AppRun.next(detail, ScTopicDetailActivity.class);
        AppRun.waitFor(() -> titles(page.getNewestAdapter().getData()).contains("Topic ride"));
    }

    @Test
    public void sharingToWechatNeedsWechatAndAConfirmedShareIsCounted() throws IOException {
        ScPostDetailActivity detail = publishAndOpen("13930000017", "13930000018", "Harbour ride");
        ScPostDetailFragment post = (ScPostDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        detail.findViewById(R.id.imageView_more).performClick();
        dialogView(R.id.linearLayout_shareWechat).performClick();
        // Without the WeChat app installed on the device, sharing ends in the install-WeChat
        // toast.
        assertEquals(AppUtils.getString(R.string.please_install_wechat), ShadowToast.getTextOfLatestToast());

        // WeChat answers a share the app sent through its entry screen.
        SendMessageToWX.Resp done = new SendMessageToWX.Resp();
        done.errCode = BaseResp.ErrCode.ERR_OK;
        // The transaction is built as the post's content id, an underscore and the current time in
        // milliseconds, which the entry screen reads when counting the share.
        done.transaction = post.getPost().getContentId() + "_" + System.currentTimeMillis();
        // The answer is passed straight to onResp of a freshly built entry screen.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(done);
        // The bottom share count rises to 1 once the confirmed share is counted.
        AppRun.waitFor(() -> "1".equals(text(detail.getWindow().getDecorView(), R.id.textView_shareCountBottom)));
        assertEquals(AppUtils.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishAMoodOfTwoPhotosPickedInTheGallery() throws IOException {
        // Registers MediaRows under the MediaStore authority, so the gallery's queries reach it.
        MediaRows media = Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        media.add(jpeg());
        media.add(jpeg());
        // The read permission is granted before the gallery opens, so it lists the two pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        ScHomeActivity home = home("13930000019");
        discovery(home).getView().findViewById(R.id.imageView_camera).performClick();
        chooseOption(AppUtils.getString(R.string.post_mood));
        ScGalleryActivity gallery = AppRun.next(home, ScGalleryActivity.class);
        settle();
        // The grid is the first RecyclerView found depth-first in the gallery fragment's view.
        RecyclerView grid = first(gallery.getGalleryFragment().getView(), RecyclerView.class);
        row(grid, 0).performClick();
        row(grid, 1).performClick();
        gallery.getGalleryFragment().getView().findViewById(R.id.textView_next).performClick();
        ScPostMoodActivity mood = AppRun.next(gallery, ScPostMoodActivity.class);
        // Both tapped pictures reach the mood screen as the selection.
        assertEquals(2, mood.getSelectedMedia().size());
        ((EditText) mood.findViewById(R.id.editText)).setText("Two views from the bridge");
        ((ScTitleBar) mood.findViewById(R.id.titleBar)).getRightTextView().performClick();
        AppRun.waitFor(mood::isFinishing);

        discovery(home).getView().findViewById(R.id.textView_recommend).performClick();
        ScRecommendFragment feed = discovery(home).getRecommendFragment();
        AppRun.waitFor(() -> titles(feed.getAdapter().getData()).contains("Two views from the bridge"));
        ScPostBean posted = feed.getAdapter().getData().get(titles(feed.getAdapter().getData()).indexOf("Two views from the bridge"));
        // The published mood has type 2 and two comma-separated file urls, one per photo.
        assertEquals(2, posted.getType());
        assertEquals(2, posted.getFileUrl().split(",").length);
    }

    @Test
    public void publishAVideoWatchItsUploadThenLikeFollowAndCommentInTheVideoPager() throws IOException {
        MediaRows media = Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        // 12 seconds, under the gallery's 30-second limit that the last gallery test checks.
        media.addVideo(clip(), 12);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        ScHomeActivity author = home("13930000032");
        discovery(author).getView().findViewById(R.id.imageView_camera).performClick();
        chooseOption(AppUtils.getString(R.string.post_mood));
        ScGalleryActivity gallery = AppRun.next(author, ScGalleryActivity.class);
        settle();
        row(first(gallery.getGalleryFragment().getView(), RecyclerView.class), 0).performClick();
        gallery.getGalleryFragment().getView().findViewById(R.id.textView_next).performClick();
        ScPostMoodActivity mood = AppRun.next(gallery, ScPostMoodActivity.class);
        ((EditText) mood.findViewById(R.id.editText)).setText("Sunset descent");
        ((ScTitleBar) mood.findViewById(R.id.titleBar)).getRightTextView().performClick();
        // The mood screen finishes at once: the upload goes on in the background.
        assertTrue(mood.isFinishing());

        // The discovery tab's status bar follows the upload in the background until it is done.
        View bar = discovery(author).getView().findViewById(R.id.uploadLayout);
        AppRun.waitFor(() -> bar.findViewById(R.id.textView_complete).getVisibility() == View.VISIBLE);
        // The bar's progress text reads "99%" when the upload is shown complete.
        assertEquals("99%", text(bar, R.id.textView_progress));
        assertEquals(AppUtils.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());

        ScHomeActivity viewer = home("13930000033");
        // The controller is kept, so the pager can be recreated at the end.
        ActivityController<ScVideoDetailActivity> pagerScreen = openCard(viewer, "Sunset descent", ScVideoDetailActivity.class);
        ScVideoDetailActivity pager = pagerScreen.get();
        // FragmentStateAdapter tags each page "f" plus its item id, so "f0" is the first page.
        AppRun.waitFor(() -> pager.getSupportFragmentManager().findFragmentByTag("f0") != null);
        settle();
        ScVideoDetailFragment video = (ScVideoDetailFragment) pager.getSupportFragmentManager().findFragmentByTag("f0");
        View page = video.requireView();
        // The page plays its video as it shows (ExoPlayer, from the backend's file through the cache proxy).
        ScPlayerView player = page.findViewById(R.id.playerView);
        assertTrue(player.getPlayer().getPlayWhenReady());
        // While playing, the page hides its play icon.
        assertEquals(View.GONE, player.findViewById(R.id.imageView_play).getVisibility());

        page.findViewById(R.id.imageView_like).performClick();
        AppRun.waitFor(() -> "1".equals(text(page, R.id.textView_likeCount)));
        page.findViewById(R.id.imageView_focus).performClick();
        // The wait ends when the post bean's follow flag reads 0.
        AppRun.waitFor(() -> video.getPostBean().isFollow() == 0);

        page.findViewById(R.id.imageView_comment).performClick();
        settle();
        // The comment sheet is a child fragment of the page under the tag "comment".
        ScCommentDetailFragment sheet = (ScCommentDetailFragment) video.getChildFragmentManager().findFragmentByTag("comment");
        EditText input = sheet.requireView().findViewById(R.id.editText);
        input.setText("Which pass is this?");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRun.waitFor(() -> !sheet.getCommentAdapter().getData().isEmpty());
        // The sheet's title shows the comment count once the comment has come back.
        assertEquals("1条评论", text(sheet.requireView(), R.id.textView_title));

        page.findViewById(R.id.imageView_forward).performClick();
        dialogView(R.id.linearLayout_copyLink).performClick();
        AppRun.waitFor(() -> AppUtils.getString(R.string.copy_succeed).equals(ShadowToast.getTextOfLatestToast()));

        // Save: the video the author uploaded lands in the viewer's MediaStore.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapAgain(page.findViewById(R.id.imageView_forward));
        dialogView(R.id.linearLayout_download).performClick();
        AppRun.waitFor(() -> AppUtils.getString(R.string.download_succeed).equals(ShadowToast.getTextOfLatestToast()));
        // The save goes through MediaRows.insert, which records exactly one file.
        assertEquals(1, media.saved.size());
        // The saved bytes equal the clip the author uploaded.
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(media.videos.get(0).toPath()),
                java.nio.file.Files.readAllBytes(media.saved.get(0).toPath())));

        // The phone turned: Android rebuilds the pager, whose page shows the same video post.
        pagerScreen.recreate();
        AppRun.waitFor(() -> {
            // settle runs inside the wait, so each poll lets the rebuilt pager attach its first
            // page.
            settle();
            Fragment rebuilt = pagerScreen.get().getSupportFragmentManager().findFragmentByTag("f0");
            return rebuilt != null && rebuilt.getView() != null && text(rebuilt.getView(), R.id.textView_content).contains("Sunset descent");
        });
    }

    @Test
    public void theGalleryTakesAtMostSixPhotosAndNoVideoOverThirtySeconds() throws IOException {
        MediaRows media = Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        // Seven photos, one more than the gallery takes.
        for (int i = 0; i < 7; i++) {
            media.add(jpeg());
        }
        // A 31-second entry is added to the video durations without a file, enough for the gallery
        // to list it.
        media.videoSeconds.add(31);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        ScHomeActivity home = home("13930000020");
        discovery(home).getView().findViewById(R.id.imageView_camera).performClick();
        chooseOption(AppUtils.getString(R.string.post_mood));
        ScGalleryActivity gallery = AppRun.next(home, ScGalleryActivity.class);
        settle();
        ScGalleryFragment picker = gallery.getGalleryFragment();
        RecyclerView grid = first(picker.getView(), RecyclerView.class);
        java.util.List<ScMediaBean> all = picker.getAdapters().get(0).getData();
        // 8 = 7 photos plus 1 video.
        assertEquals(8, all.size());
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getType() == ScMediaBean.Type.Video) {
                // The video is over 30 seconds, so its tap selects nothing, as the next assertion
                // checks.
                row(grid, i).performClick();
            }
        }
        assertTrue(picker.getSelectedMedia().isEmpty());
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getType() == ScMediaBean.Type.Image) {
                row(grid, i).performClick();
            }
        }
        // All seven photos are tapped, yet only six are selected.
        assertEquals(6, picker.getSelectedMedia().size());
    }

    @Test
    public void mentionSomeoneFollowedInAComment() throws IOException {
        ScPostDetailActivity first = publishAndOpen("13930000021", "13930000022", "Mention first");
        ScPostDetailFragment firstPost = (ScPostDetailFragment) first.getSupportFragmentManager().findFragmentById(R.id.fragment);
        firstPost.getHeaderViewHolder().getView(R.id.relativeLayout_button).performClick();
        AppRun.waitFor(() -> AppUtils.getString(R.string.is_focused).equals(text(firstPost.getHeaderViewHolder().itemView, R.id.textView_button)));
        // The followed author's name, which the mention below must insert.
        String followed = firstPost.getPost().getUserName();

        ScHomeActivity author = home("13930000023");
        writeArticle(author, discovery(author), "Mention second", "Written by 13930000023");
        // A third account's post is opened by the reader who follows the first author.
        ActivityController<ScPostDetailActivity> screen = openCard(home("13930000022"), "Mention second", ScPostDetailActivity.class);
        ScPostDetailActivity detail = screen.get();
        ScPostDetailFragment post = shown(detail);
        // The @ icon opens the picker of followed accounts as a child fragment of the post
        // fragment.
        detail.findViewById(R.id.imageView_at).performClick();
        settle();
        // The picker is taken as the post fragment's first child fragment, and its first row as
        // the one followed account.
        ScSelectFocusDialog picker = (ScSelectFocusDialog) post.getChildFragmentManager().getFragments().get(0);
        row(first(picker.getView(), RecyclerView.class), 0).performClick();
        EditText input = detail.findViewById(R.id.editText);
        // Picking inserts "@", the name and a space into the comment box.
        assertEquals("@" + followed + " ", input.getText().toString());
        input.append("look at this");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRun.waitFor(() -> !post.getCommentAdapter().getData().isEmpty());
        // The stored comment carries the mentioned name apart from its text.
        assertEquals(followed, post.getCommentAdapter().getData().get(0).getAtUserName());

        // The phone turned with the picker open: the rebuilt post shows its comment and no picker, which has lost
        // the comment box it writes to.
        tapAgain(detail.findViewById(R.id.imageView_at));
        settle();
        ScSelectFocusDialog again = (ScSelectFocusDialog) post.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScSelectFocusDialog).findFirst().get();
        // The follows list inside the picker is found by its tag "mapFragment".
        ScFansListFragment follows = (ScFansListFragment) again.getChildFragmentManager().findFragmentByTag("mapFragment");
        // The picker's list finishes loading before the screen is recreated.
        AppRun.waitFor(() -> !follows.getSwipeRefreshLayout().isRefreshing());
        screen.recreate();
        ScPostDetailFragment rebuilt = (ScPostDetailFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment);
        AppRun.waitFor(() -> !rebuilt.getCommentAdapter().getData().isEmpty());
        settle();
        // After the rebuild, no child fragment of the post may be a picker.
        assertTrue("no picker on the rebuilt post", rebuilt.getChildFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ScSelectFocusDialog));
    }

    @Test
    public void aBlacklistedAuthorsPostGoesOfflineForTheBlocker() throws IOException {
        ScPostDetailActivity detail = publishAndOpen("13930000024", "13930000025", "Loud ride");
        ScPostDetailFragment post = (ScPostDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        post.getHeaderViewHolder().getView(R.id.imageView_avatar).performClick();
        ScSocialProfileActivity profile = AppRun.next(detail, ScSocialProfileActivity.class);
        AppRun.waitFor(() -> profile.getUserInfo() != null);
        profile.findViewById(R.id.imageView_more).performClick();
        // The profile's more menu offers the blacklist option, which then asks for confirmation.
        chooseOption(AppUtils.getString(R.string.add_black_title));
        clickText(AppUtils.getString(R.string.add_black_ok));
        AppRun.waitFor(() -> AppUtils.getString(R.string.add_black_succeed).equals(ShadowToast.getTextOfLatestToast()));

        // A manual refresh reloads the post, which the backend now refuses for the blocker.
        post.onRefresh();
        AppRun.waitFor(detail::isFinishing);
        assertEquals(AppUtils.getString(R.string.post_offline), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeOwnProfileCoverToABuiltInOne() throws IOException {
        ScHomeActivity home = home("13930000026");
        writeArticle(home, discovery(home), "Cover ride", "Mine");
        discovery(home).getView().findViewById(R.id.textView_recommend).performClick();
        ScPostDetailActivity detail = openFromRecommended(home, "Cover ride");
        ScPostDetailFragment post = (ScPostDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        AppRun.waitFor(() -> post.getHeaderViewHolder().itemView.getParent() != null);
        post.getHeaderViewHolder().getView(R.id.imageView_avatar).performClick();
        ScSocialProfileActivity profile = AppRun.next(detail, ScSocialProfileActivity.class);
        AppRun.waitFor(() -> profile.getUserInfo() != null);

        // The profile background opens the cover detail screen for a result.
        profile.findViewById(R.id.imageView_bg).performClick();
        ShadowActivity.IntentForResult coverRequest = shadowOf(profile).getNextStartedActivityForResult();
        ScCoverDetailActivity cover = Robolectric.buildActivity(ScCoverDetailActivity.class, coverRequest.intent).setup().get();
        cover.findViewById(R.id.textView_change).performClick();
        // The default-covers option starts the list of built-in covers for a result.
        chooseOption(AppUtils.getString(R.string.default_covers));
        ShadowActivity.IntentForResult listRequest = shadowOf(cover).getNextStartedActivityForResult();
        ScCoverListActivity covers = Robolectric.buildActivity(ScCoverListActivity.class, listRequest.intent).setup().get();
        // Position 3 in the list is the fourth built-in cover; the profile's background picture is
        // then expected to read "3".
        row(covers.findViewById(R.id.recyclerView), 3).performClick();
        // Results go back by hand in order: list to cover detail, then cover detail to profile.
        shadowOf(cover).receiveResult(listRequest.intent, shadowOf(covers).getResultCode(), shadowOf(covers).getResultIntent());
        assertTrue(cover.isFinishing());
        shadowOf(profile).receiveResult(coverRequest.intent, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
        AppRun.waitFor(() -> AppUtils.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast()));
        AppRun.waitFor(() -> "3".equals(profile.getUserInfo().getBgPic()));
    }

    @Test
    public void anUnfinishedArticleIsKeptAsADraftWithItsBoldText() throws InterruptedException {
        ScHomeActivity home = home("13930000027");
        ScEditArticleActivity editor = openEditor(home);
        ((EditText) editor.findViewById(R.id.editText_title)).setText("Draft ride");
        EditText body = editor.findViewById(R.id.editText_content);
        body.setText("Fast and calm");
        // Selects "Fast", characters 0 to 4, before bold is applied.
        body.setSelection(0, 4);
        editor.findViewById(R.id.imageView_bold).performClick();
        assertEquals(1, body.getText().getSpans(0, 4, StyleSpan.class).length);
        // Back with unsaved text asks whether to keep a draft.
        editor.onBackPressed();
        chooseOption(AppUtils.getString(R.string.save_draft));
        AppRun.waitFor(editor::isFinishing);

        // Sleeping 800 ms waits out the camera icon's double-tap guard before the editor is opened
        // again.
        Thread.sleep(800);
        ScEditArticleActivity again = openEditor(home);
        assertEquals("Draft ride", text(again.getWindow().getDecorView(), R.id.editText_title));
        EditText restored = again.findViewById(R.id.editText_content);
        // trim lets trailing whitespace of the restored body pass.
        assertEquals("Fast and calm", restored.getText().toString().trim());
        assertEquals(1, restored.getText().getSpans(0, 4, StyleSpan.class).length);
    }

    /** The pictures and videos of the device's MediaStore, as the test put them there. */
    public static class MediaRows extends ContentProvider {
        /**
         * An image's id is its index in this list.
         */
        final java.util.List<File> images = new java.util.ArrayList<>();
        /**
         * Video rows follow this list; videos may hold fewer files, as when a duration is added
         * directly.
         */
        final java.util.List<Integer> videoSeconds = new java.util.ArrayList<>();
        final java.util.List<File> videos = new java.util.ArrayList<>();
        /** What the app saved into the MediaStore (ids from 1000). */
        final java.util.List<File> saved = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are exactly those asked for.
            MatrixCursor rows = new MatrixCursor(projection);
            // A uri whose path contains "video" lists the videos; any other lists the images.
            boolean video = uri.getPath().contains("video");
            // Rows go from the highest index down, newest first; two images give id 1 (added 1001)
            // and then id 0 (added 1000).
            for (int i = (video ? videoSeconds : images).size() - 1; i >= 0; i--) {
                // Every video reports a size of 4096 bytes and its duration in milliseconds, e.g.
                // 12 s becomes 12000; images report duration 0.
                java.util.Map<String, Object> row = java.util.Map.of(MediaStore.MediaColumns._ID, (long) i, MediaStore.MediaColumns.DATE_ADDED, 1000L + i,
                        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera", MediaStore.MediaColumns.SIZE, video ? 4096L : images.get(i).length(),
                        MediaStore.Video.VideoColumns.DURATION, video ? videoSeconds.get(i) * 1000L : 0L);
                Object[] values = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // A column missing from the map gets null.
                    values[c] = row.get(projection[c]);
                }
                rows.addRow(values);
            }
            return rows;
        }

        void add(File image) {
            // The id is the list size before adding, so the first image is id 0.
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.size());
            images.add(image);
            // The resolver's shadow opens this uri by reading the file, so the app's input stream
            // gets the image bytes.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new java.io.FileInputStream(image);
                } catch (java.io.FileNotFoundException e) {
                    // A vanished file fails loudly instead of giving an empty stream.
                    throw new IllegalStateException(e);
                }
            });
        }

        /** A video of this length, its file read as the device's media framework reads it (see clip()). */
        void addVideo(File clip, int seconds) {
            // Nulls pad the file list until it is as long as the duration list, so each video's
            // index matches its duration.
            while (videos.size() < videoSeconds.size()) {
                videos.add(null);
            }
            videos.add(clip);
            videoSeconds.add(seconds);
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The id is the uri's last path segment.
            int id = (int) ContentUris.parseId(uri);
            // Ids from 1000 up are saved files: 1000 is the first, at index 0.
            if (id >= 1000) {
                return android.os.ParcelFileDescriptor.open(saved.get(id - 1000), android.os.ParcelFileDescriptor.parseMode(mode));
            }
            java.util.List<File> files = uri.getPath().contains("video") ? videos : images;
            // Other ids index the video or image files, opened read-only.
            return android.os.ParcelFileDescriptor.open(files.get(id), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports "image/jpeg", videos included.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each saved file is placed in the cache directory and named after the display name
            // the app sent.
            File file = new File(getContext().getCacheDir(), "saved-" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            try {
                file.createNewFile();
            } catch (IOException e) {
                // A file that cannot be made gives a null uri for the insert.
                return null;
            }
            saved.add(file);
            // 999 plus the new size makes the first insert id 1000, which openFile maps back to
            // index 0.
            return ContentUris.withAppendedId(uri, 999 + saved.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- helpers: the screens as the user walks them ----

    /** Logs in, opens home and its discovery tab. */
    static ScHomeActivity home(String phone) {
        // The log-in comes first, so home is built for this account.
        AppRun.logIn(phone);
        ActivityController<ScHomeActivity> controller = Robolectric.buildActivity(ScHomeActivity.class).setup();
        ScHomeActivity home = controller.get();
        // The tap on this view is what brings the discovery tab up; settle lets its fragment
        // attach and lay out.
        home.findViewById(R.id.linearLayout_fans).performClick();
        settle();
        return home;
    }

    static ScDiscoveryFragment discovery(ScHomeActivity home) {
        // Discovery is the second fragment of home, at index 1.
        return (ScDiscoveryFragment) home.getFragments().get(1);
    }

    /** Camera icon, "note", cover from the album, title and body, save. */
    static ScEditArticleActivity writeArticle(ScHomeActivity home, ScDiscoveryFragment discovery, String title, String body)
            throws IOException {
        return fillAndSave(openEditor(home), title, body);
    }

    private static ScEditArticleActivity openEditor(ScHomeActivity home) {
        // The camera icon opens a sheet whose note option starts the article editor.
        discovery(home).getView().findViewById(R.id.imageView_camera).performClick();
        chooseOption(AppUtils.getString(R.string.post_note));
        return AppRun.next(home, ScEditArticleActivity.class);
    }

    private static ScEditArticleActivity fillAndSave(ScEditArticleActivity editor, String title, String body) throws IOException {
        // The cover is picked first, since the editor checks it before the title and body.
        editor.findViewById(R.id.imageView_cover).performClick();
        chooseOption(AppUtils.getString(R.string.pick_from_album));
        pickImage(editor);
        ((EditText) editor.findViewById(R.id.editText_title)).setText(title);
        ((EditText) editor.findViewById(R.id.editText_content)).setText(body);
        editor.findViewById(R.id.titlebar_rightText).performClick();
        // The wait ends when the editor finishes after a successful save.
        AppRun.waitFor(editor::isFinishing);
        return editor;
    }

    /** A picture file of the test's own. */
    static File jpeg() throws IOException {
        // 64 by 48, a landscape picture.
        return jpeg(64, 48);
    }

    /** A picture file of the test's own, of this size. */
    static File jpeg(int width, int height) throws IOException {
        // nanoTime in the name keeps each file distinct within a run.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + System.nanoTime() + ".jpeg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap compressed as JPEG at quality 90.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * A 1280x720 clip of the test's own. Robolectric's media framework reads media by path from
     * what the test tells it: the clip's one video track for the copy the app makes before
     * re-encoding, and a first frame for the re-encoded file (the paths the app writes them to).
     */
    private static File clip() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip" + System.nanoTime() + ".mp4");
        // 4096 bytes with seed 7 are the same on each run; the count matches the size MediaRows
        // reports for videos.
        byte[] samples = new byte[4096];
        new java.util.Random(7).nextBytes(samples);
        java.nio.file.Files.write(file.toPath(), samples);
        // Both media paths lie under the external files dir "transform".
        String transform = RuntimeEnvironment.getApplication().getExternalFilesDir("transform").toString();
        String copy = transform + "/targetVideo.mp4";
        // Width, height and bitrate are registered for the copy's path, where the retriever will
        // look them up.
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_BITRATE, "2000000");
        MediaFormat track = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720);
        // 12,000,000 µs is 12 s, the length the video test registers with addVideo.
        track.setLong(MediaFormat.KEY_DURATION, 12_000_000L);
        // The track is registered for the copy's path with the random bytes as its samples.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(copy), track, samples);
        Bitmap frame = Bitmap.createBitmap(128, 72, Bitmap.Config.ARGB_8888);
        // (the shadow's getFrameAtTime() answers the frame at time 1)
        ShadowMediaMetadataRetriever.addFrame(transform + "/transferVideo.mp4", 1, frame);
        return file;
    }

    /** Taps the card of the recommended feed that shows the post with this title; the screen it opens, as its controller. */
    private static <T extends Activity> ActivityController<T> openCard(ScHomeActivity home, String title, Class<T> screen) {
        // The title is first waited for, then the card is tapped.
        ScRecommendFragment feed = discovery(home).getRecommendFragment();
        AppRun.waitFor(() -> titles(feed.getAdapter().getData()).contains(title));
        // Data index plus header rows gives the adapter position of the card.
        int position = titles(feed.getAdapter().getData()).indexOf(title) + feed.getAdapter().getHeaderLayoutCount();
        row(feed.getRecyclerView(), position).performClick();
        // nextScreen hands back the started screen as a controller, so callers can recreate it.
        return AppRun.nextScreen(home, screen);
    }

    /** The first view of this type under root, depth first. */
    private static <T extends View> T first(View root, Class<T> type) {
        // The root itself is checked before its children.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // For a view that is not a ViewGroup, the loop ends at once and null is returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Answers the album pick the activity started with a picture the test wrote. */
    private static void pickImage(Activity activity) throws IOException {
        pickImage(activity, jpeg());
    }

    /** Answers the album pick the activity started with this picture. */
    private static void pickImage(Activity activity, File file) {
        // idle first, so the pick started by the preceding tap is recorded as the next started
        // activity.
        AppRun.idle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The pick must be ACTION_PICK, or the test fails here instead of answering some other
        // request.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result carries a file uri of the picture as its data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppRun.idle();
    }

    /** Lets the main looper's clock run on, so the pending layout passes and frames happen. */
    static void settle() {
        // 500 ms of looper time lets posted layout passes and delayed tasks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Taps an option of the bottom sheet on screen. */
    static void chooseOption(String option) {
        AppRun.idle();
        View row = null;
        // Every shown dialog is searched and a later match overwrites an earlier one, so the last
        // dialog in the list that has the option wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Option rows are found by a tag equal to their text.
            View found = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewWithTag(option) : null;
            row = found != null ? found : row;
        }
        // A missing option fails with its text named.
        assertNotNull("no option " + option, row);
        row.performClick();
        AppRun.idle();
    }

    /** An author writes an article; another user logs in and opens it from the recommended feed. */
    static ScPostDetailActivity publishAndOpen(String authorPhone, String readerPhone, String title) throws IOException {
        ScHomeActivity author = home(authorPhone);
        writeArticle(author, discovery(author), title, "Written by " + authorPhone);
        ScPostDetailActivity detail = openFromRecommended(home(readerPhone), title);
        shown(detail);
        return detail;
    }

    /** Taps the view of a dialog on screen that shows this text. */
    static void clickText(String text) {
        AppRun.idle();
        // The dialog that shows the text is found first, then its views carrying that text.
        Dialog dialog = dialogView(text);
        assertNotNull("no dialog shows " + text, dialog);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Of several views matching the text, the last in tree order is tapped.
        found.get(found.size() - 1).performClick();
        AppRun.idle();
    }

    /** The detail's post, once shown with its comments (none yet: the "no comment" footer). */
    static ScPostDetailFragment shown(ScPostDetailActivity detail) {
        ScPostDetailFragment post = (ScPostDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // A footer appears with the empty comment list, so a footer count above zero means the
        // comments have been answered.
        AppRun.waitFor(() -> post.getHeaderViewHolder().itemView.getParent() != null && post.getCommentAdapter().getFooterLayoutCount() > 0);
        // The screen loads the post twice as it opens (the post set, then the view made); both
        // answers land before the reader types.
        for (int i = 0; i < 20; i++) {
            AppRun.idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // The interrupt flag is set again, so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
        return post;
    }

    /** The view with this id in a dialog on screen. */
    static View dialogView(int id) {
        AppRun.idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing are searched, and the first one with the id wins.
            View found = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (found != null) {
                return found;
            }
        }
        // No match fails the test with the id named.
        throw new AssertionError("no dialog view " + id);
    }

    /** A dialog on screen that shows this text, or null. */
    static Dialog dialogView(String text) {
        // Unlike the id variant, this does not idle first, so it can be polled from a wait
        // condition.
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
    static ScPostDetailActivity openFromRecommended(ScHomeActivity home, String title) {
        // The screen is returned from the controller that openCard hands back.
        return openCard(home, title, ScPostDetailActivity.class).get();
    }

    /** The search page of this type, once the pager has shown it. */
    static <T extends Fragment> T page(ScSocialSearchActivity search, Class<T> type) {
        AppRun.waitFor(() -> {
            settle();
            // The page counts only once resumed, so the tab it belongs to has really been shown.
            return search.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.isResumed());
        });
        // The first fragment of this type is taken; the wait above has shown that one exists.
        return type.cast(search.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** The row at this adapter position, once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        // The list is asked to scroll first, so a row beyond the screen gets laid out.
        list.scrollToPosition(position);
        AppRun.waitFor(() -> {
            settle();
            // settle inside the wait lets a layout pass bind the row before each check.
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The replies shown under the comment in this row. */
    private static int replyRows(RecyclerView comments, int position) {
        // Each child of the sub-comment layout is one reply shown.
        return ((ViewGroup) row(comments, position).findViewById(R.id.linearLayout_subComment)).getChildCount();
    }

    /** The row shows all three replies and no longer offers to expand. */
    private static boolean allRepliesShown(RecyclerView comments, int position) {
        View row = row(comments, position);
        // Expanded means three reply rows and the expand text gone, read from the same row view.
        return ((ViewGroup) row.findViewById(R.id.linearLayout_subComment)).getChildCount() == 3
                && row.findViewById(R.id.textView_expand).getVisibility() == View.GONE;
    }

    /** Taps a view again after the app's double-tap guard (750 ms per view) has passed. */
    private static void tapAgain(View view) {
        try {
            // 800 ms is more than the 750 ms guard.
            Thread.sleep(800);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
    }

    static String text(View root, int id) {
        // The view with this id is cast to a TextView to read its text.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static java.util.List<String> titles(java.util.List<ScPostBean> posts) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        // The titles are kept in the posts' order, so their indices match the adapter data.
        for (ScPostBean p : posts) {
            titles.add(p.getTitle());
        }
        return titles;
    }
}
