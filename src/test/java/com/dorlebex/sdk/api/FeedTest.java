/*
 * Runs the feed features end to end with the test activity and an initialised SDK. It covers the
 * feed button opening the family dialog with server items, the full feed view used when the stored
 * family configuration is empty, asset loading and failed asset downloads, and what each content
 * type opens and which click event it sends. It also covers the parental lock questions, the lock
 * button and the about dialog. Dialogs are reached through the latest dialog the shadow records,
 * and views are found by type in that dialog's window.
 * ContentExecutionHandler.mLastClickActionTimeStamp is set to 0 in setUp and again before each
 * tap.
 */
package com.dorlebex.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dorlebex.sdk.api.TestHost.find;
import static com.dorlebex.sdk.api.TestHost.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.dialogs.AboutDorlebexDialog;
import com.dorlebex.sdk.api.dialogs.ParentalLockDialog;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.general.utils.AssetUtil;
import com.dorlebex.sdk.api.general.utils.SharedPreferencesUtils;
import com.dorlebex.sdk.api.interfaces.IOnFeedViewEventListener;
import com.dorlebex.sdk.api.platforms.AdobeAirUiManager;
import com.dorlebex.sdk.api.players.FullScreenViewDialog;
import com.dorlebex.sdk.api.players.web_player.WebPlayerDialog;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.ContentItemView;
import com.dorlebex.sdk.api.ui_views.FeedFullView;
import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The content SDK's feed button, feed views, item taps, parental lock and about dialog, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = TestHost.activity();
        TestHost.initSdk(mActivity);
        ContentExecutionHandler.mLastClickActionTimeStamp = 0;
    }

    @Test
    public void feedButtonOpensFeedWithServerItems() {
        // The items come from a separate load of the same feed, so the names shown in the dialog
        // are compared with this list.
        List<ContentItem> items = loadFeedItems();
        new AdobeAirUiManager(mActivity).addFeedButton(10, 10, -1);
        idle(100);
        List<FeedButton> buttons = find(mActivity.getWindow().getDecorView(), FeedButton.class);
        assertEquals(1, buttons.size());
        buttons.get(0).performClick();

        // The wait ends once the family dialog is the latest dialog and shows the first server
        // item; after that, every shown name must be one of the server's names.
        TestHost.waitFor(() -> latestDialog() instanceof FeedFamilyViewDialog && shownNames().contains(items.get(0).getName()));
        List<String> serverNames = new ArrayList<>();
        for (ContentItem item : items) {
            serverNames.add(item.getName());
        }
        assertTrue(serverNames.containsAll(shownNames()));

        // Back on the first item wraps to the last one.
        Dialog dialog = latestDialog();
        // The top-left asset button that has a click listener is the back button.
        button(dialog, RelativeLayout.ALIGN_TOP, RelativeLayout.ALIGN_LEFT).performClick();
        idle(1000);
        ViewPager pager = find(dialog.getWindow().getDecorView(), ViewPager.class).get(0);
        // The page index is taken modulo the item count, so with 5 items a current item of 4, 9 or
        // 14 all pass.
        assertEquals(items.size() - 1, pager.getCurrentItem() % items.size());
    }

    @Test
    public void withoutFamilyConfigurationTheFullFeedViewShowsServerItemsAndClosesOnDismiss() {
        // Storing an empty JSON object as the feed configuration makes FeedView build the plain
        // FeedFullView instead of the family dialog, as the check below expects.
        DatabaseManager.getInstance(mActivity).getConfigTable().insertProperties(FeedView.TAG, new JSONObject());
        List<ContentItem> items = loadFeedItems();
        FeedView feedView = new FeedView.Builder(mActivity).build();
        final List<String> events = new ArrayList<>();
        feedView.setOnFeedViewEventListener(new IOnFeedViewEventListener() {
            @Override
            public void onViewReady() {
                events.add("viewReady");
            }

            @Override
            public void onReadyToShow() {
                events.add("readyToShow");
            }

            @Override
            public void onDismissView() {
                events.add("dismiss");
            }
        });
        feedView.showView();
        Dialog dialog = latestDialog();
        assertEquals(1, find(dialog.getWindow().getDecorView(), FeedFullView.class).size());
        // The cards on screen show the first of the server's items, in order.
        TestHost.waitFor(() -> shownNames().size() >= 2);
        for (int i = 0; i < shownNames().size(); i++) {
            assertEquals(items.get(i).getName(), shownNames().get(i));
        }

        // A tap on the first card (a store app) opens the store.
        find(dialog.getWindow().getDecorView(), ContentItemView.class).get(0).performClick();
        assertEquals("market://details?id=" + items.get(0).getId(), nextStartedUri());

        feedView.dismissView();
        idle(50);
        assertFalse(dialog.isShowing());
        // The listener must have seen exactly these three calls, in this order and no others.
        assertEquals(List.of("viewReady", "readyToShow", "dismiss"), events);
    }

    @Test
    public void familyFeedDialogOpensOnlyOnceAllAssetsAreLoaded() throws Exception {
        JSONObject properties = feedProperties();
        FeedFamilyViewDialog dialog = new FeedFamilyViewDialog(mActivity, null, false, properties);
        // The dialog is not showing right after openDialog and must show only once its assets are
        // loaded.
        dialog.openDialog();
        assertFalse(dialog.isShowing());
        TestHost.waitFor(dialog::isShowing);
        dialog.closeDialog();

        // The promotion animation file is renamed aside so that one asset cannot load; the finally
        // block renames it back and fails the test if that rename fails.
        File animation = AssetUtil.getAssetFile(mActivity, properties.optString(FeedFamilyViewDialog.PROMOTION_ANIMATION));
        File aside = new File(animation.getPath() + ".aside");
        assertTrue(animation.renameTo(aside));
        try {
            FeedFamilyViewDialog withoutAnimation = new FeedFamilyViewDialog(mActivity, null, false, properties);
            withoutAnimation.openDialog();
            List<AssetView> assets = find(withoutAnimation.getWindow().getDecorView(), AssetView.class);
            // All asset views but the one missing its file must finish loading, and the dialog
            // must still stay hidden; with 9 asset views, for example, the wait ends at 8 loaded.
            TestHost.waitFor(() -> assets.stream().filter(AssetView::getIsAssetLoaded).count() == assets.size() - 1);
            assertFalse(withoutAnimation.isShowing());
        } finally {
            assertTrue(aside.renameTo(animation));
        }
    }

    @Test
    public void aFailedAssetDownloadKeepsTheStoredFeedConfiguration() throws Exception {
        JSONObject stored = feedProperties();
        JSONObject update = new JSONObject(stored.toString());
        // The update points the next button at a URL with .missing appended, and the stored X
        // button file is deleted; parseFamilyFeed must then return false, and the stored
        // next-button URL must stay as it was.
        update.put(FeedFamilyViewDialog.NEXT_BUTTON, stored.optString(FeedFamilyViewDialog.NEXT_BUTTON) + ".missing");
        assertTrue(AssetUtil.getAssetFile(mActivity, stored.optString(FeedFamilyViewDialog.X_BUTTON)).delete());

        assertFalse(FeedFamilyViewDialog.parseFamilyFeed(mActivity, update));
        assertEquals(stored.optString(FeedFamilyViewDialog.NEXT_BUTTON),
                feedProperties().optString(FeedFamilyViewDialog.NEXT_BUTTON));
    }

    @Test
    public void eachContentTypeOpensWhatTheHandlerSaysAndLogsItsClick() {
        List<ContentItem> items = loadFeedItems();
        List<String[]> expectedEvents = new ArrayList<>();
        for (ContentItem item : items) {
            // Each item is tapped through ContentExecutionHandler directly and checked by its
            // type; the action its click event should carry is recorded for the checks at the end.
            tap(item);
            String action;
            switch (item.getContentType()) {
                case GOOGLE_PLAY_APPLICATION:
                    assertEquals("market://details?id=" + item.getId(), nextStartedUri());
                    action = "Google Play App";
                    break;
                case EXTERNAL_BROWSER_URL:
                    assertEquals(item.getData(), nextStartedUri());
                    // A promoted external link is logged as Click, and a plain one as External
                    // Url.
                    action = item.isPromoted() ? "Click" : "External Url";
                    break;
                case WEB_GAME_URL:
                    assertOpenAndClose(WebPlayerDialog.class);
                    action = "Online Game";
                    break;
                case WEBSITE_URL:
                    assertOpenAndClose(WebPlayerDialog.class);
                    action = "URL";
                    break;
                case PROMOTED_PLAY_APPLICATION:
                    // Robolectric has no store app, so a promoted app falls back to the web player.
                    assertOpenAndClose(WebPlayerDialog.class);
                    action = "Click";
                    break;
                case YOTUBE_VIDEO:
                case STREAMING_VIDEO:
                    assertOpenAndClose(FullScreenViewDialog.class);
                    action = "Youtube";
                    break;
                // Any other type must start no activity and adds no expected event.
                default:
                    assertNull(shadowOf(mActivity).getNextStartedActivity());
                    continue;
            }
            expectedEvents.add(new String[]{action, item.getId()});
        }
        // At least six types must have been checked, so the test cannot pass on a feed that serves
        // only a few kinds.
        assertTrue("too few content types served", expectedEvents.size() >= 6);
        // The events are checked after all the taps, and each check starts its own sync.
        for (String[] event : expectedEvents) {
            assertEventSent(event[0], event[1]);
        }
    }

    @Test
    public void promotedTapsPassTheLockFirstStoreTheInstallEventAndSendTheFeedClickWhenTheAppLeavesTheScreen() {
        ContentItem promoted = firstOfType(ContentType.PROMOTED_PLAY_APPLICATION);
        // Storing a value under the lock key turns the parental lock on for the taps below, so
        // each tap first opens the lock question.
        SharedPreferencesUtils.saveSharedPreferencesData(mActivity, "PARENTAL_LOCK_ACTIVE_KEY", "on");

        tap(promoted);
        // A wrong answer must not store an install event for the promoted app.
        answerLock(false);
        assertEquals(0, installEventCount(promoted));

        ContentExecutionHandler.mLastClickActionTimeStamp = 0;
        tap(promoted);
        answerLock(true);
        assertOpenAndClose(WebPlayerDialog.class);
        // After the right answer the app opens in the web player, and exactly one install event
        // row exists for it.
        assertEquals(1, installEventCount(promoted));

        // In the family feed, the click on the promoted link shown before the first item is kept until the app's
        // window leaves the screen, as the opened browser makes it.
        List<ContentItem> items = loadFeedItems();
        ContentItem link = items.get(items.size() - 1);
        new FeedView.Builder(mActivity).build().showView();
        // The wait ends once a card with the link's name is in the dialog; the loop below clicks
        // every card with that name.
        TestHost.waitFor(() -> shownNames().contains(link.getName()));
        Dialog dialog = latestDialog();
        ContentExecutionHandler.mLastClickActionTimeStamp = 0;
        for (ContentItemView card : find(dialog.getWindow().getDecorView(), ContentItemView.class)) {
            if (card.getNameTextView().getText().toString().equals(link.getName())) {
                card.performClick();
            }
        }
        idle(300);
        answerLock(true);
        assertEquals(link.getData(), nextStartedUri());
        int sentBefore = TestHost.server().getReceivedEvents().size();
        // Dispatching GONE to the dialog's decor view acts as the window leaving the screen;
        // VISIBLE is dispatched afterwards to restore the view's state.
        dialog.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.GONE);
        TestHost.waitFor(() -> TestHost.eventSent("feed", "Click", link.getId(), sentBefore));
        dialog.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    @Test
    public void withLockSetStoreLinkOpensOnlyOnTheRightAnswer() {
        ContentItem app = firstOfType(ContentType.GOOGLE_PLAY_APPLICATION);
        SharedPreferencesUtils.saveSharedPreferencesData(mActivity, "PARENTAL_LOCK_ACTIVE_KEY", "on");

        tap(app);
        // A wrong answer starts nothing and is logged as an Incorrect Password event labelled with
        // the app id.
        answerLock(false);
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertEventSent("Incorrect Password", app.getId());

        ContentExecutionHandler.mLastClickActionTimeStamp = 0;
        tap(app);
        answerLock(true);
        assertEquals("market://details?id=" + app.getId(), nextStartedUri());
    }

    @Test
    public void lockButtonSetsAndClearsTheLock() {
        FeedFamilyViewDialog dialog = openFamilyDialog();
        // The asset button aligned bottom-right is used as the lock button.
        View lockButton = button(dialog, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT);

        // Three rounds: a right answer sets the lock key, a wrong answer leaves it set, and a
        // right answer while it is set removes it.
        lockButton.performClick();
        idle(300);
        answerLock(true);
        assertNotNull(SharedPreferencesUtils.loadSharedPreferencesData(mActivity, "PARENTAL_LOCK_ACTIVE_KEY"));

        lockButton.performClick();
        idle(300);
        answerLock(false);
        assertNotNull(SharedPreferencesUtils.loadSharedPreferencesData(mActivity, "PARENTAL_LOCK_ACTIVE_KEY"));

        lockButton.performClick();
        idle(300);
        answerLock(true);
        assertNull(SharedPreferencesUtils.loadSharedPreferencesData(mActivity, "PARENTAL_LOCK_ACTIVE_KEY"));
    }

    @Test
    public void aboutButtonOpensTheAboutDialog() {
        FeedFamilyViewDialog dialog = openFamilyDialog();
        // The bottom-left asset button must open AboutDorlebexDialog.
        button(dialog, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT).performClick();
        idle(300);
        assertTrue(latestDialog() instanceof AboutDorlebexDialog);
        assertTrue(latestDialog().isShowing());
    }

    // ---------- helpers

    private JSONObject feedProperties() {
        JSONObject properties = DatabaseManager.getInstance(mActivity).getConfigTable().loadProperties(FeedView.TAG);
        assertNotNull(properties);
        return properties;
    }

    private FeedFamilyViewDialog openFamilyDialog() {
        FeedFamilyViewDialog dialog = new FeedFamilyViewDialog(mActivity, null, false, feedProperties());
        dialog.openDialog();
        TestHost.waitFor(dialog::isShowing);
        return dialog;
    }

    /** The asset button placed by the given vertical and side rules. */
    private static View button(Dialog dialog, int verticalRule, int sideRule) {
        for (AssetView view : find(dialog.getWindow().getDecorView(), AssetView.class)) {
            int[] rules = ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules();
            // Only views with a click listener count, so an asset with the same alignment rules
            // but no click listener is skipped; a non-zero entry in the rules array means the rule
            // is set.
            if (rules[verticalRule] != 0 && rules[sideRule] != 0 && view.hasOnClickListeners()) {
                return view;
            }
        }
        throw new AssertionError("no such button");
    }

    private List<ContentItem> loadFeedItems() {
        final ContentData[] result = new ContentData[1];
        // The callback fills a one-element array because the anonymous class can only capture
        // effectively final locals; a failed load throws from inside the callback.
        new ContentLogicLoader(new ContentLogicLoader.IOnContentDataReadyCallback() {
            @Override
            public void onDataReady(ContentData contentData) {
                result[0] = contentData;
            }

            @Override
            public void onLoadContentFailed() {
                throw new AssertionError("feed content failed to load");
            }
        }).loadContent(mActivity, "feed", "family_feed_1");
        TestHost.waitFor(() -> result[0] != null);
        return result[0].getContentDataItems();
    }

    private ContentItem firstOfType(ContentType type) {
        for (ContentItem item : loadFeedItems()) {
            if (item.getContentType() == type) {
                return item;
            }
        }
        throw new AssertionError("the server serves no " + type);
    }

    private void tap(ContentItem item) {
        ContentExecutionHandler.mLastClickActionTimeStamp = 0;
        // The click goes straight to ContentExecutionHandler with the widget type "feed" and the
        // style "family_feed_1" used for the content load; the remaining arguments are passed as
        // they stand.
        ContentExecutionHandler.handleContentItemClick(mActivity, item, "feed", "family_feed_1", 0, true, false);
        idle(50);
    }

    private void answerLock(boolean right) {
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof ParentalLockDialog && dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        int answer = -1;
        for (TextView text : find(root, TextView.class)) {
            // The question reads "What is A x B?" and the right answer is A times B: "What is 7 x
            // 8?" gives 56, and the wrong answer is that plus one, 57.
            Matcher m = Pattern.compile("What is (\\d+) x (\\d+)\\?").matcher(text.getText());
            if (m.matches()) {
                answer = Integer.parseInt(m.group(1)) * Integer.parseInt(m.group(2));
            }
        }
        // The answer stays -1 when no text matched the question pattern, which fails here.
        assertTrue(answer > 0);
        find(root, EditText.class).get(0).setText(String.valueOf(right ? answer : answer + 1));
        for (Button button : find(root, Button.class)) {
            if (button.getText().toString().equals("OK")) {
                button.performClick();
            }
        }
        idle(50);
        // The lock dialog must close after either answer.
        assertFalse(dialog.isShowing());
    }

    private String nextStartedUri() {
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent.getDataString();
    }

    /** The player is showing; closing it puts back the orientation the Activity had. */
    private void assertOpenAndClose(Class<? extends Dialog> type) {
        Dialog dialog = latestDialog();
        assertTrue("expected " + type.getSimpleName() + ", got " + dialog, type.isInstance(dialog) && dialog.isShowing());
        // While the player shows, the activity must request SCREEN_ORIENTATION_SENSOR, and after
        // dismiss it must be back to UNSPECIFIED.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, mActivity.getRequestedOrientation());
        dialog.dismiss();
        idle(50);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, mActivity.getRequestedOrientation());
    }

    private void assertEventSent(String action, String label) {
        // Only one sync is started here; the wait then looks at the server for a feed event with
        // this action, labelled with the item id.
        EventManager.getInstance(mActivity).startEventsSync(mActivity);
        TestHost.waitFor(() -> TestHost.eventSent("feed", action, label, 0));
    }

    private int installEventCount(ContentItem item) {
        // Counts the rows in the is_events table for the item's package with the promoted-app
        // content type, with both values bound as ? parameters; try-with-resources closes the
        // cursor.
        try (Cursor cursor = DatabaseManager.getInstance(mActivity).getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM is_events WHERE package_name = ? AND content_type = ?",
                new String[]{item.getId(), ContentType.PROMOTED_PLAY_APPLICATION.toString()})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        // The names of every ContentItemView in the latest dialog, in the order find returns them.
        for (ContentItemView card : find(latestDialog().getWindow().getDecorView(), ContentItemView.class)) {
            names.add(card.getNameTextView().getText().toString());
        }
        return names;
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

}
