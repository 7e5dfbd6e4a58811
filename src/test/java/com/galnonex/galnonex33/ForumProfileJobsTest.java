/*
 * Robolectric tests that walk the forum's screens by tapping real views: blocking an author and
 * unblocking them, finding and following a rider, sharing a post to Weibo, finding an uploaded
 * video by search, and changing the profile cover. Each step follows the screen just started with
 * AppRun.next and waits with AppRun.waitFor until the backend's asynchronous answer shows in the
 * views. Screen helpers such as home, discovery, row, text and settle come from ForumJobsTest.
 * WeiboSsoOffline replaces the Weibo SDK's sign-in class for every test here, and Clips answers
 * MediaStore queries with one video for the gallery. After each test the SMS countdowns are
 * stopped and pending answers are run.
 */
package com.galnonex.galnonex33;

import static com.galnonex.galnonex33.ForumJobsTest.chooseOption;
import static com.galnonex.galnonex33.ForumJobsTest.clickText;
import static com.galnonex.galnonex33.ForumJobsTest.dialogView;
import static com.galnonex.galnonex33.ForumJobsTest.discovery;
import static com.galnonex.galnonex33.ForumJobsTest.home;
import static com.galnonex.galnonex33.ForumJobsTest.jpeg;
import static com.galnonex.galnonex33.ForumJobsTest.openFromRecommended;
import static com.galnonex.galnonex33.ForumJobsTest.page;
import static com.galnonex.galnonex33.ForumJobsTest.publishAndOpen;
import static com.galnonex.galnonex33.ForumJobsTest.row;
import static com.galnonex.galnonex33.ForumJobsTest.settle;
import static com.galnonex.galnonex33.ForumJobsTest.shown;
import static com.galnonex.galnonex33.ForumJobsTest.text;
import static com.galnonex.galnonex33.ForumJobsTest.titles;
import static com.galnonex.galnonex33.ForumJobsTest.writeArticle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonex.galnonex33.activity.ScHomeActivity;
import com.galnonex.galnonex33.activity.ScNotificationActivity;
import com.galnonex.galnonex33.social.activity.ScBlackListActivity;
import com.galnonex.galnonex33.social.activity.ScCoverDetailActivity;
import com.galnonex.galnonex33.social.activity.ScDiscoveryFragment;
import com.galnonex.galnonex33.social.activity.ScEditArticleActivity;
import com.galnonex.galnonex33.social.activity.ScFansFocusListActivity;
import com.galnonex.galnonex33.social.activity.ScGalleryActivity;
import com.galnonex.galnonex33.social.activity.ScPostMoodActivity;
import com.galnonex.galnonex33.ui.ScTitleBar;
import com.galnonex.galnonex33.social.activity.ScPostDetailActivity;
import com.galnonex.galnonex33.social.activity.ScSocialProfileActivity;
import com.galnonex.galnonex33.social.activity.ScSocialSearchActivity;
import com.galnonex.galnonex33.social.activity.ScVideoDetailActivity;
import com.galnonex.galnonex33.social.bean.ScBlackListBean;
import com.galnonex.galnonex33.social.bean.ScFansListBean;
import com.galnonex.galnonex33.social.bean.ScPostBean;
import com.galnonex.galnonex33.social.bean.ScSocialUserInfoBean;
import com.galnonex.galnonex33.social.fragment.ScBlackListFragment;
import com.galnonex.galnonex33.social.fragment.ScFansListFragment;
import com.galnonex.galnonex33.social.fragment.ScFocusListFragment;
import com.galnonex.galnonex33.social.fragment.ScPostDetailFragment;
import com.galnonex.galnonex33.social.fragment.ScRecommendFragment;
import com.galnonex.galnonex33.util.AppUtils;
import com.weibo.ssosdk.VisitorLoginListener;
import com.weibo.ssosdk.WeiboSsoSdk;
import com.weibo.ssosdk.WeiboSsoSdkConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs S7, S9 and S12 of the social forum: blacklist, fans and following, user search, sharing to Weibo. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.weibo.ssosdk", shadows = ForumProfileJobsTest.WeiboSsoOffline.class)
public class ForumProfileJobsTest {

    /**
     * The Weibo SDK's sign-in part as a JVM can run it: its native library is built for the
     * phone's processor and its visitor sign-in talks to Weibo's servers, neither of which a test
     * has. The library is not loaded, the device fingerprint not taken, no sign-in thread started,
     * and the visitor sign-in answers at once with the id Weibo gives this device.
     */
    @Implements(className = "com.weibo.ssosdk.WeiboSsoSdk")
    public static class WeiboSsoOffline {
        /**
         * Robolectric runs this in place of the class's static initializer, so loading the class
         * runs none of the class's own static code.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }

        /**
         * Reports success for any non-null config and failure for null; nothing from the config is
         * kept.
         */
        @Implementation
        protected static boolean initConfig(WeiboSsoSdkConfig config) {
            return config != null;
        }

        /**
         * Replaces the constructor with an empty body, so a new instance's fields keep their Java
         * defaults.
         */
        @Implementation
        protected void __constructor__() {
        }

        /**
         * The listener is called at once on the caller's thread, so the answer is there before
         * visitorLogin returns.
         */
        @Implementation
        protected void visitorLogin(VisitorLoginListener listener) {
            WeiboSsoSdk.VisitorLoginInfo info = new WeiboSsoSdk.VisitorLoginInfo();
            // The id is written into the info object by reflection and built from the running
            // app's package name, so each package gets an id of the form "aid-" plus that name.
            ReflectionHelpers.setField(info, "mAid", "aid-" + RuntimeEnvironment.getApplication().getPackageName());
            listener.handler(info);
        }
    }

    /** Ends the log-in screen's SMS countdown and lets the backend's last answers land. */
    @After
    public void endWhatIsRunning() throws InterruptedException {
        // Countdowns keep posting ticks to the main looper; stopping them first keeps the loop
        // below from running them forever.
        AppRun.stopSmsCountdowns();
        // 48 rounds of idling plus a 25 ms sleep, about 1.2 s of wall time, let background backend
        // calls post their results to the main looper and have them run before the next test
        // starts.
        for (int i = 0; i < 48; i++) {
            AppRun.idle();
            Thread.sleep(25);
        }
    }

    /**
     * The account that writes "My quiet ride" is the one that blocks: later its own profile counts
     * one blocked user. publishAndOpen leaves the test on the detail screen of the other account's
     * "Gravel sprint".
     */
    @Test
    public void blacklistAnAuthorFromTheirProfileThenRemoveThemOnTheBlacklistScreen() throws IOException {
        ScHomeActivity own = home("13935000001");
        writeArticle(own, discovery(own), "My quiet ride", "Alone");
        ScPostDetailActivity detail = publishAndOpen("13935000002", "13935000001", "Gravel sprint");
        // The post's header is read from the fragment hosted in R.id.fragment; tapping its avatar
        // opens the author's profile.
        ScPostDetailFragment post = (ScPostDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        post.getHeaderViewHolder().getView(R.id.imageView_avatar).performClick();
        // AppRun.next returns the profile activity that the detail screen started.
        ScSocialProfileActivity author = AppRun.next(detail, ScSocialProfileActivity.class);
        // The user info comes from the backend asynchronously; until it lands getUserInfo() is
        // null and the name below can't be read.
        AppRun.waitFor(() -> author.getUserInfo() != null);
        // The name is kept to compare against the blacklist row later.
        String authorName = author.getUserInfo().getUserName();
        author.findViewById(R.id.imageView_more).performClick();
        // The "more" menu shows options; the add-to-blacklist option opens a confirmation, whose
        // OK is tapped next.
        chooseOption(AppUtils.getString(R.string.add_black_title));
        clickText(AppUtils.getString(R.string.add_black_ok));
        // The success toast is the sign that the backend has stored the block.
        AppRun.waitFor(() -> AppUtils.getString(R.string.add_black_succeed).equals(ShadowToast.getTextOfLatestToast()));

        // Pulled to refresh, the blocked author's profile has no follow button and locked lists.
        author.requestUserInfo(true);
        // requestUserInfo answers asynchronously, so the test waits until the refreshed info
        // carries follow state 3, the value this test expects once the author is blocked, before
        // it checks the views.
        AppRun.waitFor(() -> author.getUserInfo().isFollow() == 3);
        assertEquals(View.INVISIBLE, author.findViewById(R.id.linearLayout_focus).getVisibility());
        assertFalse(author.findViewById(R.id.linearLayout_fans).isClickable());
        assertFalse(author.findViewById(R.id.linearLayout_follow).isClickable());

        // Opening home again for the blocking account returns the test to that account's side.
        ScHomeActivity home = home("13935000001");
        ScPostDetailActivity mine = openFromRecommended(home, "My quiet ride");
        ScPostDetailFragment minePost = shown(mine);
        minePost.getHeaderViewHolder().getView(R.id.imageView_avatar).performClick();
        ScSocialProfileActivity profile = AppRun.next(mine, ScSocialProfileActivity.class);
        AppRun.waitFor(() -> profile.getUserInfo() != null);
        // The blacklist counter on the blocker's own profile shows one entry.
        assertEquals("1", text(profile.getWindow().getDecorView(), R.id.textView_blackList));
        profile.findViewById(R.id.linearLayout_blackList).performClick();
        // Tapping the counter's layout opens the blacklist screen, whose list lives in the
        // fragment at R.id.fragment.
        ScBlackListActivity blackList = AppRun.next(profile, ScBlackListActivity.class);
        ScBlackListFragment blocked = (ScBlackListFragment) blackList.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The list loads from the backend; the test waits for exactly one row before it reads the
        // row.
        AppRun.waitFor(() -> blocked.getAdapter().getData().size() == 1);
        // Both the adapter's data and the row's name view must name the blocked author.
        assertEquals(authorName, ((ScBlackListBean) blocked.getAdapter().getData().get(0)).getFollowUserName());
        assertEquals(authorName, text(row(blocked.getRecyclerView(), 0), R.id.textView_name));

        // The row's button removes the author; the adapter then empties once the backend confirms.
        row(blocked.getRecyclerView(), 0).findViewById(R.id.linearLayout_button).performClick();
        AppRun.waitFor(() -> blocked.getAdapter().getData().isEmpty());
        profile.requestUserInfo(false);
        // The counter is re-read from the backend until it shows "0".
        AppRun.waitFor(() -> "0".equals(text(profile.getWindow().getDecorView(), R.id.textView_blackList)));
        // Off the blacklist, the author's post is in the reader's feed again.
        openFromRecommended(home("13935000001"), "Gravel sprint");
    }

    /**
     * The same rider number is searched twice: once it finds exactly one user, and at the end an
     * unknown number finds nobody.
     */
    @Test
    public void findARiderBySearchFollowThemAndUnfollowFromTheFollowingList() {
        // Logging in with the rider's number gives the test a rider account to search for, before
        // the searcher's home screen is opened.
        AppRun.logIn("13935000004");
        ScHomeActivity home = home("13935000003");
        discovery(home).getView().findViewById(R.id.imageView_search).performClick();
        ScSocialSearchActivity search = AppRun.next(home, ScSocialSearchActivity.class);
        ScSocialSearchActivity.SearchUserFragment users = page(search, ScSocialSearchActivity.SearchUserFragment.class);
        ((EditText) search.findViewById(R.id.editText)).setText("13935000004");
        // Typing alone starts the search; the wait covers the backend round trip until one user is
        // listed.
        AppRun.waitFor(() -> users.getAdapter().getData().size() == 1);
        ScSocialUserInfoBean rider = (ScSocialUserInfoBean) users.getAdapter().getData().get(0);
        // Kept as a string so it can be compared with the following list's getFollowUserId, whose
        // type may differ.
        String riderId = String.valueOf(rider.getUserId());
        RecyclerView rows = users.getRecyclerView();
        assertEquals(rider.getUserName(), text(row(rows, 0), R.id.textView_nickname));
        // The row's follow button; its text turns to the followed label once the backend has
        // answered.
        row(rows, 0).findViewById(R.id.linearLayout_button).performClick();
        AppRun.waitFor(() -> AppUtils.getString(R.string.is_focused).equals(text(row(rows, 0), R.id.textView_button)));
        // Tapping the row itself opens the rider's profile, whose follow view must show the same
        // followed state.
        row(rows, 0).performClick();
        ScSocialProfileActivity profile = AppRun.next(search, ScSocialProfileActivity.class);
        AppRun.waitFor(() -> AppUtils.getString(R.string.is_focused).equals(text(profile.getWindow().getDecorView(), R.id.textView_focus)));

        // The rider is among those followed, on the message centre's fans and following screen.
        home.findViewById(R.id.relativeLayout_message).performClick();
        // The message centre's first row leads to the fans and following screen.
        ScNotificationActivity notices = AppRun.next(home, ScNotificationActivity.class);
        row(notices.findViewById(R.id.recyclerView), 0).performClick();
        // nextScreen returns the controller rather than the activity, so the screen can be
        // recreated below.
        ActivityController<ScFansFocusListActivity> lists = AppRun.nextScreen(notices, ScFansFocusListActivity.class);
        // Switches the screen to its following page.
        lists.get().findViewById(R.id.linearLayout_focus).performClick();
        settle();
        // The phone turned once both pages have come: Android rebuilds the screen, whose following page lists the rider.
        AppRun.waitFor(() -> lists.get().getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof ScFansListFragment && ((ScFansListFragment) f).getSwipeRefreshLayout().isRefreshing()));
        // recreate() destroys and rebuilds the activity as a configuration change does; the
        // fragment manager restores its fragments, so the following fragment is looked up again
        // afterwards rather than kept from before.
        lists.recreate();
        settle();
        // findFirst().get() throws if the rebuilt screen holds no following fragment.
        ScFocusListFragment following = (ScFocusListFragment) lists.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScFocusListFragment).findFirst().get();
        AppRun.waitFor(() -> following.getAdapter().getData().size() == 1);
        // The only followed user is the rider found by search, matched by id.
        assertEquals(riderId, String.valueOf(((ScFansListBean) following.getAdapter().getData().get(0)).getFollowUserId()));
        // Unfollowing asks for confirmation; after OK the row's button returns to the follow
        // label.
        row(following.getRecyclerView(), 0).findViewById(R.id.linearLayout_button).performClick();
        chooseOption(AppUtils.getString(R.string.ok));
        AppRun.waitFor(() -> AppUtils.getString(R.string.focus).equals(text(row(following.getRecyclerView(), 0), R.id.textView_button)));

        // Nobody is found by a number no rider has.
        ((EditText) search.findViewById(R.id.editText)).setText("13935009999");
        // The search screen is still alive behind the others, so retyping there runs a new search,
        // which lists no user.
        AppRun.waitFor(() -> users.getAdapter().getData().isEmpty());
    }

    /**
     * Registering a service with the SDK's identity action makes the package manager resolve the
     * SDK's lookup as if the Weibo app were present. The share result is then delivered twice by
     * hand.
     */
    @Test
    public void shareAPostToWeiboAndTheShareIsCounted() throws IOException {
        // The Weibo app is on the phone: it offers the service the SDK looks for.
        ComponentName weibo = new ComponentName("com.sina.weibo", "com.sina.weibo.SdkIdentityService");
        IntentFilter identity = new IntentFilter("com.sina.weibo.action.sdkidentity");
        identity.addCategory(Intent.CATEGORY_DEFAULT);
        // The service is added first; the intent filter is attached to that same component.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(weibo);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(weibo, identity);
        ScPostDetailActivity detail = publishAndOpen("13935000005", "13935000006", "Ridge ride");
        ScPostDetailFragment post = (ScPostDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        detail.findViewById(R.id.imageView_more).performClick();
        dialogView(R.id.linearLayout_shareWeibo).performClick();
        // Waits until the detail screen has started the SDK's share activity for a result; the
        // request's intent is reused to deliver the answers.
        ShadowActivity.IntentForResult request = startedForResult(detail, "com.sina.weibo.sdk.share.ShareTransActivity");

        // Weibo answers the share the app handed it: first a failure, then a success.
        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("_weibo_resp_errcode", 2));
        // Error code 2 is answered with the share error toast.
        assertEquals(AppUtils.getString(R.string.share_error), ShadowToast.getTextOfLatestToast());
        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("_weibo_resp_errcode", 0));
        // Error code 0 is answered with the success toast.
        assertEquals(AppUtils.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // Only the successful answer counts, so the share count reads "1" after two answers.
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.textView_shareCountBottom));

        // The count the backend keeps: the post read again.
        post.onRefresh();
        // onRefresh reloads the post from the backend; a forward count of 1 shows the share was
        // stored there and not only shown.
        AppRun.waitFor(() -> post.getPost().getForward() == 1 && "1".equals(text(detail.getWindow().getDecorView(), R.id.textView_shareCountBottom)));
    }

    /**
     * The gallery lists one clip from Clips; the media shadows answer for the files the video
     * pipeline reads under the app's external "transform" directory. The posted mood with a video
     * is then found on the search's video page and not on its notes page.
     */
    @Test
    public void findAVideoBySearchAmongVideosButNotAmongNotes() throws IOException {
        // A ten-second clip in the phone's gallery, and what the phone's media framework reads
        // from it: one video track, its size, bitrate and first frame.
        Clips clips = Robolectric.setupContentProvider(Clips.class, MediaStore.AUTHORITY);
        // Clips reads this file for the row's size and for openFile; 4096 bytes are written so its
        // length is not zero.
        clips.file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        java.nio.file.Files.write(clips.file.toPath(), new byte[4096]);
        // The gallery's read of MediaStore needs this permission granted in the shadow app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The shadow data below is keyed by exact paths under this directory; a path that differs
        // gets no track, metadata or frame.
        String transform = RuntimeEnvironment.getApplication().getExternalFilesDir("transform").toString();
        MediaFormat track = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 48);
        // KEY_DURATION is in microseconds: 10,000,000 µs is ten seconds, matching the provider's
        // duration column of 10,000 ms.
        track.setLong(MediaFormat.KEY_DURATION, 10_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(transform + "/targetVideo.mp4"), track, new byte[4096]);
        // Width and height repeat the track's 64 by 48 so both readers agree.
        ShadowMediaMetadataRetriever.addMetadata(transform + "/targetVideo.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(transform + "/targetVideo.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(transform + "/targetVideo.mp4", MediaMetadataRetriever.METADATA_KEY_BITRATE, "400000");
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // Frames are registered at times 1 and 0 for the second path, so a frame is found at
        // either time.
        ShadowMediaMetadataRetriever.addFrame(transform + "/transferVideo.mp4", 1, frame);
        ShadowMediaMetadataRetriever.addFrame(transform + "/transferVideo.mp4", 0, frame);

        ScHomeActivity home = home("13935000007");
        discovery(home).getView().findViewById(R.id.imageView_camera).performClick();
        // The camera button offers a choice; the mood option opens the gallery.
        chooseOption(AppUtils.getString(R.string.post_mood));
        ScGalleryActivity gallery = AppRun.next(home, ScGalleryActivity.class);
        settle();
        // The gallery fragment's first RecyclerView is its grid; row 0 is the single clip from
        // Clips.
        RecyclerView grid = firstList(gallery.getGalleryFragment().getView());
        row(grid, 0).performClick();
        gallery.getGalleryFragment().getView().findViewById(R.id.textView_next).performClick();
        ScPostMoodActivity mood = AppRun.next(gallery, ScPostMoodActivity.class);
        ((EditText) mood.findViewById(R.id.editText)).setText("Canyon descent");
        ((ScTitleBar) mood.findViewById(R.id.titleBar)).getRightTextView().performClick();
        // Submitting from the title bar's right text closes the mood screen; waiting for that
        // keeps the search from starting while the screen is still open.
        AppRun.waitFor(mood::isFinishing);

        discovery(home).getView().findViewById(R.id.imageView_search).performClick();
        ScSocialSearchActivity search = AppRun.next(home, ScSocialSearchActivity.class);
        search.findViewById(R.id.layout_video).performClick();
        // The video page's fragment is fetched after its tab is tapped.
        ScSocialSearchActivity.SearchVideoFragment videos = page(search, ScSocialSearchActivity.SearchVideoFragment.class);
        // The upload runs on in the background; the search is typed again until the video is in.
        AppRun.waitFor(() -> {
            ((EditText) search.findViewById(R.id.editText)).setText("canyon");
            // The inner wait lets each search finish refreshing before its result is read; the
            // outer wait retypes the word until the background upload has made the video findable,
            // with exactly one match.
            AppRun.waitFor(() -> !videos.getSwipeRefreshLayout().isRefreshing());
            return titles(videos.getAdapter().getData()).equals(List.of("Canyon descent"));
        });
        assertEquals(3, videos.getAdapter().getData().get(0).getType());
        // Tapping the hit opens the video player screen.
        row(videos.getRecyclerView(), 0).performClick();
        ScVideoDetailActivity player = AppRun.next(search, ScVideoDetailActivity.class);
        // The content view may appear only after layout passes, so each poll settles the looper
        // first and tolerates a missing view.
        AppRun.waitFor(() -> {
            settle();
            TextView shown = player.findViewById(R.id.textView_content);
            return shown != null && shown.getText().toString().contains("Canyon descent");
        });
        // Closing the player leaves the search screen on top for the notes page.
        player.finish();

        search.findViewById(R.id.layout_note).performClick();
        ScSocialSearchActivity.SearchNoteFragment notes = page(search, ScSocialSearchActivity.SearchNoteFragment.class);
        // The notes page searches for the same word; once its refresh ends it must list nothing.
        AppRun.waitFor(() -> !notes.getSwipeRefreshLayout().isRefreshing());
        assertTrue(notes.getAdapter().getData().isEmpty());
    }

    /**
     * The cover detail screen is built by hand from the intent the profile started, and its result
     * is handed back to the profile by hand.
     */
    @Test
    public void changeOwnProfileCoverToAPictureFromTheAlbum() throws IOException {
        ScHomeActivity home = home("13935000009");
        writeArticle(home, discovery(home), "Album cover ride", "Mine");
        // The recommended tab is selected so the new article can be opened from it.
        discovery(home).getView().findViewById(R.id.textView_recommend).performClick();
        ScPostDetailActivity detail = openFromRecommended(home, "Album cover ride");
        shown(detail).getHeaderViewHolder().getView(R.id.imageView_avatar).performClick();
        ScSocialProfileActivity profile = AppRun.next(detail, ScSocialProfileActivity.class);
        AppRun.waitFor(() -> profile.getUserInfo() != null);

        profile.findViewById(R.id.imageView_bg).performClick();
        // Tapping the background picture starts the cover detail screen for a result.
        ShadowActivity.IntentForResult coverRequest = startedForResult(profile, ScCoverDetailActivity.class.getName());
        // Robolectric does not launch started activities, so the screen is built and set up from
        // the request's intent.
        ScCoverDetailActivity cover = Robolectric.buildActivity(ScCoverDetailActivity.class, coverRequest.intent).setup().get();
        cover.findViewById(R.id.textView_change).performClick();
        chooseOption(AppUtils.getString(R.string.gallery));
        // Runs the work posted by the menu choice, so the pick request has been started before it
        // is read.
        AppRun.idle();
        ShadowActivity.IntentForResult pick = shadowOf(cover).getNextStartedActivityForResult();
        // The gallery choice starts a system pick request.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick is answered with a file URI of a JPEG; the cover screen finishes as soon as it
        // has it.
        shadowOf(cover).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
        assertTrue(cover.isFinishing());

        // The cover screen's result code and intent are forwarded to the profile's pending
        // request, closing the loop Android would close itself.
        shadowOf(profile).receiveResult(coverRequest.intent, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
        AppRun.waitFor(() -> AppUtils.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast()));
        // The upload ends with the backend's stored path, which begins with "files/".
        AppRun.waitFor(() -> profile.getUserInfo().getBgPic().startsWith("files/"));
    }

    /** The videos of the phone's MediaStore: one clip of ten seconds, readable through its file. */
    public static class Clips extends ContentProvider {
        /**
         * Set by the test after the provider is created; query and openFile read it, so it must be
         * set before the gallery asks.
         */
        File file;

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as created.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the columns the caller asked for, in its order.
            MatrixCursor rows = new MatrixCursor(projection);
            // Only URIs whose path mentions "video" get the clip's row; any other query, such as
            // for images, gets an empty cursor with the same columns.
            if (uri.getPath().contains("video")) {
                // DATE_ADDED, SIZE and DURATION give the clip's age, byte count from the file, and
                // its ten seconds in milliseconds.
                java.util.Map<String, Object> row = java.util.Map.of(MediaStore.MediaColumns._ID, 1L, MediaStore.MediaColumns.DATE_ADDED, 1000L,
                        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera", MediaStore.MediaColumns.SIZE, file.length(),
                        MediaStore.Video.VideoColumns.DURATION, 10_000L);
                // A requested column missing from the map gets null in the row.
                Object[] values = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    values[c] = row.get(projection[c]);
                }
                rows.addRow(values);
            }
            return rows;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The file is opened read-only whatever mode the caller asks for.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as MP4 video.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert returns no URI, delete and update report zero rows.
            return null;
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

    /** The screen of this class the activity started for a result, once the answer that leads to it has landed. */
    private static ShadowActivity.IntentForResult startedForResult(Activity activity, String className) {
        // A one-element array lets the lambda keep the match between polls.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppRun.waitFor(() -> {
            // Each poll consumes the next request started for a result; requests for other screens
            // are dropped, not kept for later.
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            // A request counts only if its explicit component names the wanted class; implicit
            // intents have no component and are skipped.
            started[0] = next != null && next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(className) ? next : started[0];
            return started[0] != null;
        });
        return started[0];
    }

    /** The first list under root, depth first. */
    private static RecyclerView firstList(View root) {
        // The search is depth first: the root itself, then each child's whole subtree in order.
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        // A view that is not a group ends the loop at once, so leaves are only checked as roots.
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = firstList(((android.view.ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // null when no RecyclerView is under root.
        return null;
    }

}
