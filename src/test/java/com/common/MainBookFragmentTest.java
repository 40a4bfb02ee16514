/*
 * Drives MainActivity under Robolectric to check the booking fragment it hosts. Tab clicks switch
 * the child pages and slide the cursor, and the red packet broadcast sets the flight badge.
 * Ticket-change mode hides the notice, and banner ads fill the pager, rotate, and open screens by
 * their redirect type. Tests set up AdServer and the static flavour and login flags before start,
 * and tearDown resets all three so that each test starts from the same state.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tiexing.hotel.ui.HotelMainActivity;
import com.tiexing.scenic.ui.ScenicMainActivity;
import com.weex.activity.Vue114LoginActivity;
import com.weex.activity.VueCarMainActivity;
import com.weex.activity.VueCooperateActivity;
import com.woyaou.R;
import com.woyaou.api.AdServer;
import com.woyaou.base.BaseWebView;
import com.woyaou.base.TXAPP;
import com.woyaou.bean.Constants;
import com.woyaou.bean.Picture;
import com.woyaou.config.CommConfig;
import com.woyaou.mode._114.ui.user.AllRedPackagesActivity;
import com.woyaou.mode.common.BusMainActivity;
import com.woyaou.mode.common.maintab.AirMainActivity;
import com.woyaou.mode.common.maintab.MainActivity;
import com.woyaou.mode.common.ucenter.askanswer.TravelManagerActivity;
import com.woyaou.util.Dimens;
import com.woyaou.widget.banner.BannerViewPager;
import com.woyaou.widget.dialog.BottomMenuDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainBookFragmentTest {
    /**
     * Index i of these three arrays is tab i: train 0, flight 1, bus 2, hotel 3. These are the tab
     * numbers that assertTab takes.
     */
    private static final int[] ICONS = {R.id.top_train_image, R.id.top_air_image, R.id.top_bus_image, R.id.top_hotel_image};
    private static final int[] NORMAL = {R.drawable.tx_home_train_normal, R.drawable.tx_home_air_normal,
            R.drawable.tx_home_bus_normal, R.drawable.tx_home_hotel_normal};
    private static final int[] SELECT = {R.drawable.tx_home_train_select, R.drawable.tx_home_air_select,
            R.drawable.tx_home_bus_select, R.drawable.tx_home_hotel_select};

    private ActivityController<MainActivity> controller;
    private MainBookFragment book;

    @After
    public void tearDown() {
        // Calling put with no pictures empties the server, so the next test starts with no ads.
        AdServer.put();
        // 102 is the train app, the default; some tests change it.
        Constants.FLAVOR = 102;
        TXAPP.is114Logined = false;
    }

    private void start(boolean resign, boolean fromTravel) {
        Intent intent = new Intent().putExtra("from_resign", resign).putExtra("fromTravel", fromTravel);
        // setup runs create, start and resume. Idling the main looper then lets any work posted
        // during setup run before the fragment is read.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // MainActivity adds the booking fragment straight into android.R.id.content, so it is
        // found by that container id.
        book = (MainBookFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private <T extends View> T view(int id) {
        // Searches the whole activity, so it finds views in both the booking fragment and its
        // pages.
        return controller.get().findViewById(id);
    }

    /** Runs the click's page transaction at once: idling the looper would draw the slide to its end. */
    private void click(int id) {
        view(id).performClick();
        book.getChildFragmentManager().executePendingTransactions();
    }

    /**
     * Returns the first child page of the given type, or null if none has been added.
     */
    private Fragment page(Class<? extends Fragment> type) {
        for (Fragment fragment : book.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** Only the given tab's icon is selected and its page alone is shown. */
    private void assertTab(int tab, Class<? extends Fragment> type) {
        for (int i = 0; i < ICONS.length; i++) {
            ImageView icon = view(ICONS[i]);
            // Compares the resource each drawable was made from, because the icons swap between
            // normal and selected images.
            assertEquals(i == tab ? SELECT[i] : NORMAL[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        for (Fragment fragment : book.getChildFragmentManager().getFragments()) {
            // Pages are hidden rather than removed, so every added page except the shown one must
            // be hidden and have its view gone.
            assertEquals(type.isInstance(fragment), !fragment.isHidden());
            assertEquals(type.isInstance(fragment) ? View.VISIBLE : View.GONE, fragment.getView().getVisibility());
        }
    }

    private static float from(Animation animation) {
        // Reads the animation's private start value by reflection, since there is no public
        // getter.
        return ReflectionHelpers.getField(animation, "mFromXValue");
    }

    private static float to(Animation animation) {
        return ReflectionHelpers.getField(animation, "mToXValue");
    }

    @Test
    public void startsOnTheTrainTab() {
        start(false, false);
        assertTab(0, MainTrainFragment.class);
        // No tab has been clicked yet, so the cursor has not moved and has no animation.
        assertNull(view(R.id.ll_cursor).getAnimation());
        assertFalse(page(MainTrainFragment.class).getArguments().getBoolean("from_resign"));
        assertEquals(View.VISIBLE, view(R.id.rl_notice).getVisibility());
        // tearDown left AdServer empty, so the banner stays hidden.
        assertEquals(View.GONE, view(R.id.banner_view).getVisibility());
    }

    @Test
    public void tabClicksSwitchPagesAndSlideTheCursor() {
        start(false, false);
        // Each tab is a quarter of the screen wide, so the cursor moves in steps of screenWidth /
        // 4. On a 480 px screen, a step is 120.
        int step = Dimens.screenWidth() / 4;
        Fragment train = page(MainTrainFragment.class);

        click(R.id.top_air);
        assertTab(1, MainFlightFragment.class);
        // Air lies to the right of train, so its page slides in from one page width to the right
        // (fromX 1). Pages to the left, like bus after hotel, come from -1.
        assertEquals(1f, from(page(MainFlightFragment.class).getView().getAnimation()), 0);
        Animation cursor = view(R.id.ll_cursor).getAnimation();
        assertEquals(0f, from(cursor), 0);
        assertEquals(step, to(cursor), 0);

        click(R.id.top_hotel);
        assertTab(3, MainHotelFragment.class);
        assertEquals(step, from(view(R.id.ll_cursor).getAnimation()), 0);
        // Hotel is two tabs past air, so one animation carries the cursor from step to 3 * step,
        // which is 120 to 360 on that screen.
        assertEquals(step * 3, to(view(R.id.ll_cursor).getAnimation()), 0);

        click(R.id.top_bus);
        assertTab(2, MainBusFragment.class);
        assertEquals(-1f, from(page(MainBusFragment.class).getView().getAnimation()), 0);
        assertEquals(step * 3, from(view(R.id.ll_cursor).getAnimation()), 0);
        assertEquals(step * 2, to(view(R.id.ll_cursor).getAnimation()), 0);

        click(R.id.top_train);
        assertTab(0, MainTrainFragment.class);
        // The train page made at start is shown again rather than rebuilt.
        assertSame(train, page(MainTrainFragment.class));
        assertEquals(-1f, from(train.getView().getAnimation()), 0);
        assertEquals(step * 2, from(view(R.id.ll_cursor).getAnimation()), 0);
        assertEquals(0f, to(view(R.id.ll_cursor).getAnimation()), 0);
        // Four pages exist now, one per tab, and none has been removed.
        assertEquals(4, book.getChildFragmentManager().getFragments().size());

        // Recreated, the restored pages are reused, and the screen starts on train again.
        click(R.id.top_hotel);
        // recreate destroys the activity and rebuilds it from saved state, so the booking fragment
        // must be looked up again.
        controller.recreate();
        book = (MainBookFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Flushes the restored child transactions before counting, so a duplicate page would show
        // up as a count above 4.
        book.getChildFragmentManager().executePendingTransactions();
        assertEquals(4, book.getChildFragmentManager().getFragments().size());
        assertTab(0, MainTrainFragment.class);
    }

    @Test
    public void clickOnTheShownTabDoesNothing() {
        start(false, false);
        click(R.id.top_bus);
        Animation cursor = view(R.id.ll_cursor).getAnimation();
        Animation page = page(MainBusFragment.class).getView().getAnimation();
        click(R.id.top_bus);
        // The second click on the shown tab starts no new animation, so the same animation objects
        // remain.
        assertSame(cursor, view(R.id.ll_cursor).getAnimation());
        assertSame(page, page(MainBusFragment.class).getView().getAnimation());
        assertTab(2, MainBusFragment.class);
    }

    @Test
    public void closeHidesTheBanner() {
        start(false, false);
        click(R.id.banner_close);
        assertEquals(View.GONE, view(R.id.bannerLayout).getVisibility());
    }

    @Test
    public void redPacketBroadcastShowsAndHidesTheBadge() {
        start(false, false);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(controller.get());
        // sendBroadcastSync delivers to the registered receiver before it returns, so the badge
        // can be checked at once.
        broadcasts.sendBroadcastSync(new Intent(CommConfig.FLAG_RED_PACKAGE).putExtra("jpMaxPrice", "50"));
        TextView badge = view(R.id.tv_air_red);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The price extra "50" appears after the badge's prefix.
        assertEquals("减50", badge.getText().toString());
        // A broadcast without jpMaxPrice hides the badge.
        broadcasts.sendBroadcastSync(new Intent(CommConfig.FLAG_RED_PACKAGE));
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void ticketChangeHidesTheNoticeShowsNoAdsAndPassesBothFlags() {
        // An ad is waiting, so an empty banner shows that ticket-change mode never asked for it.
        AdServer.put(new Picture("ad", "https://example.com/", null));
        start(true, true);
        // The notice becomes INVISIBLE, which keeps its space, rather than GONE.
        assertEquals(View.INVISIBLE, view(R.id.rl_notice).getVisibility());
        assertEquals(View.GONE, view(R.id.banner_view).getVisibility());
        // Both intent extras pass through MainActivity and the booking fragment into the train
        // page's arguments.
        assertTrue(page(MainTrainFragment.class).getArguments().getBoolean("from_resign"));
        assertTrue(page(MainTrainFragment.class).getArguments().getBoolean("fromTravel"));
    }

    @Test
    public void shownTestMenuOpensBottomMenuDialog() {
        start(false, false);
        // The test menu starts hidden, so the test shows it by hand to be able to click it.
        assertEquals(View.GONE, view(R.id.tvTest).getVisibility());
        view(R.id.tvTest).setVisibility(View.VISIBLE);
        click(R.id.tvTest);
        BottomMenuDialog dialog = (BottomMenuDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
    }

    /** Pictures whose redirect types are their positions, "0" to "9". */
    private static void putTypedAds() {
        Picture[] pictures = new Picture[10];
        for (int i = 0; i < pictures.length; i++) {
            // With no redirect URL, each click is routed by its type alone.
            pictures[i] = new Picture("ad" + i, null, String.valueOf(i));
        }
        AdServer.put(pictures);
    }

    private Intent clickAd(int position) {
        BannerViewPager banner = view(R.id.banner_view);
        // Gets the listener the adapter holds, by reflection, so positions with no page, such as
        // -1, can be clicked too.
        BannerViewPager.OnItemClickListener listener = ReflectionHelpers.getField(banner.getAdapter(), "val$listener");
        listener.onItemClick(position);
        // Returns null if the click started no activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpens(Intent intent, Class<?> screen, String type) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("type"));
        // Only intents back to MainActivity carry FLAG_ACTIVITY_CLEAR_TOP, which closes any
        // screens above the running main screen.
        assertEquals(screen == MainActivity.class, (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void adsFillTheBannerAndTurnByThemselves() {
        // Two pictures, with types 1 and 4.
        AdServer.put(new Picture("春运", null, "1"), new Picture("酒店", null, "4"));
        start(false, false);
        BannerViewPager banner = view(R.id.banner_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals("春运", ((TextView) banner.getChildAt(0)).getText().toString());
        assertEquals("酒店", ((TextView) banner.getChildAt(1)).getText().toString());
        // Three seconds is one wheel delay, so the banner moves to page 1.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, banner.getCurrentItem());
        // After one more delay it wraps from the last page back to page 0.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, banner.getCurrentItem());
    }

    @Test
    public void adClickOpensItsUrlInBaseWebView() {
        AdServer.put(new Picture("春运", "https://example.com/spring", "1"));
        start(false, false);
        ((ViewGroup) view(R.id.banner_view)).getChildAt(0).performClick();
        // A picture with a URL opens BaseWebView, whatever its type.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertOpens(intent, BaseWebView.class, null);
        // Builds the started screen from the same intent to check that it shows the picture name
        // as its title and loads the URL.
        BaseWebView web = Robolectric.buildActivity(BaseWebView.class, intent).setup().get();
        assertEquals("春运", web.getTitle().toString());
        // The WebView is the only child of the content view.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/spring", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void trainAppAdsOpenTheirScreens() {
        putTypedAds();
        start(false, false);
        // In the train app, types 0 and 1 both lead to the main screen's train tab. Types 2 to 9
        // open their own screens, and only hotel also gets a type.
        assertOpens(clickAd(0), MainActivity.class, "toTrain");
        assertOpens(clickAd(1), MainActivity.class, "toTrain");
        assertOpens(clickAd(2), AirMainActivity.class, null);
        assertOpens(clickAd(3), BusMainActivity.class, null);
        assertOpens(clickAd(4), HotelMainActivity.class, "toHotel");
        assertOpens(clickAd(5), VueCarMainActivity.class, null);
        assertOpens(clickAd(6), ScenicMainActivity.class, null);
        assertOpens(clickAd(7), VueCooperateActivity.class, null);
        assertOpens(clickAd(8), Vue114LoginActivity.class, null);
        assertOpens(clickAd(9), TravelManagerActivity.class, null);
        // Type 8 depends on the login flag: once logged in, it opens the red packets screen
        // instead of the login screen.
        TXAPP.is114Logined = true;
        assertOpens(clickAd(8), AllRedPackagesActivity.class, null);
    }

    @Test
    public void flightAppAdsSendTheMainScreenToItsTabs() {
        // 101 is the flight app, where some types lead back to MainActivity with a tab name.
        Constants.FLAVOR = 101;
        putTypedAds();
        start(false, false);
        // Here type 0 goes to the air tab instead of train.
        assertOpens(clickAd(0), MainActivity.class, "toAir");
        // In the flight app, hotel gets no type.
        assertOpens(clickAd(4), HotelMainActivity.class, null);
        Intent bus = clickAd(3);
        assertOpens(bus, MainActivity.class, "toBus");
        // newIntent delivers the ad's intent to the running MainActivity, whose onNewIntent clicks
        // the bus tab.
        controller.newIntent(bus);
        book.getChildFragmentManager().executePendingTransactions();
        assertTab(2, MainBusFragment.class);
        // Bus is tab 2, so the cursor ends two steps from the left.
        assertEquals(Dimens.screenWidth() / 4 * 2, to(view(R.id.ll_cursor).getAnimation()), 0);
        Intent air = clickAd(2);
        assertOpens(air, MainActivity.class, "toAir");
        controller.newIntent(air);
        book.getChildFragmentManager().executePendingTransactions();
        assertTab(1, MainFlightFragment.class);
        // Type 1 leads back to the train tab.
        controller.newIntent(clickAd(1));
        book.getChildFragmentManager().executePendingTransactions();
        assertTab(0, MainTrainFragment.class);
    }

    @Test
    public void adClicksOutsideTheListOrOnNoPictureDoNothing() {
        // The second entry is null, so the list has positions 0 and 1 but only position 0 holds a
        // picture.
        AdServer.put(new Picture("春运", null, "1"), null);
        start(false, false);
        // Position -1 and position 2 lie outside the list, and position 1 holds null. None of them
        // starts an activity.
        assertNull(clickAd(-1));
        assertNull(clickAd(1));
        assertNull(clickAd(2));
    }
}
