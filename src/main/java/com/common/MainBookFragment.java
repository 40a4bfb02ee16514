/*
 * Runs a four-tab booking home screen for train, air, bus and hotel. Each tab is a child fragment
 * in one container, and switching tabs hides every page and shows the chosen one in a single
 * transaction while a cursor strip slides under the tab headers. The creation flags from
 * newInstance go to the presenter and to the train page only. A local broadcast sets the air tab's
 * discount badge, and presenter callbacks fill the ad banner, whose taps open a web page or a
 * screen chosen by a numeric target code. onCreate finds restored pages and registers the
 * receiver, onDestroy unregisters it, and initData expects initView to have bound every view it
 * touches.
 */
package com.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tiexing.scenic.ui.ScenicMainActivity;
import com.weex.activity.VueCarMainActivity;
import com.weex.activity.VueCooperateActivity;
import com.woyaou.R;
import com.woyaou.base.BaseWebView;
import com.woyaou.base.RootIntentNames;
import com.woyaou.base.TXAPP;
import com.woyaou.base.activity.BaseFragment;
import com.woyaou.bean.Constants;
import com.woyaou.bean.MenuBean;
import com.woyaou.bean.Picture;
import com.woyaou.bean.redpacket.HbModel;
import com.woyaou.bean.redpacket.HbUser;
import com.woyaou.config.CommConfig;
import com.woyaou.mode._114.ui.user.AllRedPackagesActivity;
import com.woyaou.mode._12306.bean.SimpleTrainData;
import com.woyaou.mode._12306.ui.mvp.presenter.BookFragmentPresenter;
import com.woyaou.mode._12306.ui.mvp.view.IBookFragmentView;
import com.woyaou.mode.common.ucenter.askanswer.TravelManagerActivity;
import com.woyaou.util.Dimens;
import com.woyaou.widget.banner.BannerViewPager;
import com.woyaou.widget.dialog.BottomMenuDialog;

import java.util.ArrayList;
import java.util.List;

public class MainBookFragment extends BaseFragment<BookFragmentPresenter> implements View.OnClickListener, IBookFragmentView {
    private ImageView iv_close;
    private RelativeLayout rl_banner;
    private RelativeLayout rl_notice;
    private BannerViewPager bannerView;
    private MainTrainFragment mainTrainFragment;
    private MainFlightFragment mainFlightFragment;
    private MainBusFragment mainBusFragment;
    private MainHotelFragment mainHotelFragment;
    private TranslateAnimation animation;
    private int cursorWidth;
    /**
     * Tab ids follow the left-to-right order of the headers; the select methods compare them
     * numerically to pick the slide direction, and moveCursor multiplies them by cursorWidth.
     */
    private static final int TAB_TRAIN = 0, TAB_AIR = 1, TAB_BUS = 2, TAB_HOTEL = 3;
    /**
     * Tracks which child page is shown; currIndex tracks where the cursor strip sits, and both
     * start at train so the first selectTrain needs no cursor move.
     */
    private int CURRENT_TAB = TAB_TRAIN;
    private LinearLayout ll_train,ll_air, ll_bus, ll_hotel;
    private LinearLayout ll_cursor;
    private TextView tv_title, tv_count;
    private ImageView iv_train,iv_air, iv_bus, iv_hotel, iv_logo, iv_arrow;
    /**
     * Copied from the arguments in onCreate; of the four pages only the train page receives them.
     */
    private boolean resign,fromTravel;
    private TextView tv_air_red;

    private TextView tv_test;

    @Override
    public BookFragmentPresenter getPresenter() {
        return new BookFragmentPresenter(this);
    }
    /**
     * The bundle keys written here must match the ones read back in onCreate, or both flags
     * silently read as false.
     */
    public static MainBookFragment newInstance(boolean resign,  boolean fromTravel){
        MainBookFragment fragment = new MainBookFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_resign", resign);
        bundle.putBoolean("fromTravel", fromTravel);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int initLayoutId() {
        return R.layout.fragment_book;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            mPresenter.getInitArgs(getArguments().getBoolean("from_resign"));
            resign = getArguments().getBoolean("from_resign");
            fromTravel = getArguments().getBoolean("fromTravel");
        }
        // After a recreation the pages are restored in the child manager; they are found by their
        // tags, so the select methods reuse and hide them instead of adding new ones.
        mainTrainFragment = (MainTrainFragment) mFragmentManager.findFragmentByTag("train");
        mainFlightFragment = (MainFlightFragment) mFragmentManager.findFragmentByTag("air");
        mainBusFragment = (MainBusFragment) mFragmentManager.findFragmentByTag("bus");
        mainHotelFragment = (MainHotelFragment) mFragmentManager.findFragmentByTag("hotel");
        // Registration here is paired with the unregister in onDestroy, so the badge receiver
        // lives exactly as long as the fragment, not just its view.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver,new IntentFilter(CommConfig.FLAG_RED_PACKAGE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Filled with the four tab headers in tab order by initData.
     */
    private List<LinearLayout> menus = new ArrayList<>();
    @Override
    public void initView() {
        ll_train = $(R.id.top_train);
        iv_train = $(R.id.top_train_image);

        ll_air = $(R.id.top_air);
        iv_air = $(R.id.top_air_image);
        tv_air_red = $(R.id.tv_air_red);

        ll_bus = $(R.id.top_bus);
        iv_bus  = $(R.id.top_bus_image);

        ll_hotel = $(R.id.top_hotel);
        iv_hotel = $(R.id.top_hotel_image);

        ll_cursor = $(R.id.ll_cursor);
        rl_banner = $(R.id.bannerLayout);
        bannerView = $(R.id.banner_view);
        iv_close = $(R.id.banner_close);
        rl_notice = $(R.id.rl_notice);
        iv_logo = $(R.id.iv_logo);
        tv_title = $(R.id.tv_title);
        tv_count = $(R.id.tv_count);
        iv_arrow = $(R.id.iv_arrow);
        tv_test = $(R.id.tvTest);
        tv_test.setVisibility(View.GONE);
    }

    /**
     * Backs the banner; showAd replaces its contents and the banner click handler resolves
     * positions against this same list, so the two must stay in step.
     */
    private List<Picture> trainPicList = new ArrayList<>();
    @Override
    public void initListener() {
        ll_train.setOnClickListener(this);
        ll_air.setOnClickListener(this);
        ll_bus.setOnClickListener(this);
        ll_hotel.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        tv_test.setOnClickListener(this);

    }

    /**
     * A missing or empty jpMaxPrice hides the air badge; otherwise it shows "减" followed by the
     * value, e.g. "30" becomes "减30".
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(CommConfig.FLAG_RED_PACKAGE.equals(action)) {
               String jpMaxPrice = intent.getStringExtra("jpMaxPrice");
               if(TextUtils.isEmpty(jpMaxPrice)){
                   tv_air_red.setVisibility(View.GONE);
               }else {
                   tv_air_red.setText("减"+jpMaxPrice);
                   tv_air_red.setVisibility(View.VISIBLE);
               }
            }
        }
    };

    /**
     * Cursor position used as the start point of the next slide; only moveCursor changes it.
     */
    private int currIndex = TAB_TRAIN;
    @Override
    public void initData() {
        mPresenter.setInitData(mActivity, false);
        // Each header gets a quarter of the screen, e.g. a 1080 px screen gives 270, so the hotel
        // cursor sits 810 px from the train position.
        cursorWidth = Dimens.screenWidth() / 4;
        // selectTrain below runs while CURRENT_TAB is still train, so it uses the left animations,
        // creates and adds the train page, and leaves the cursor untouched.
        menus.add(ll_train);
        menus.add(ll_air);
        menus.add(ll_bus);
        menus.add(ll_hotel);
        //默认加载火车模块
        selectTrain();
    }

    /**
     * Tapping the active tab returns early so no transaction or animation runs; moveCursor is
     * called before the select method because it reads the old currIndex, while the select method
     * then updates CURRENT_TAB.
     */
    @Override
    public void onClick(View v) {
       if (v == ll_train) {
            if (CURRENT_TAB == TAB_TRAIN)
                return;
            moveCursor(TAB_TRAIN);
            selectTrain();
        } else if(v == ll_air){
            if (CURRENT_TAB == TAB_AIR)
                return;
            moveCursor(TAB_AIR);
            selectAir();
        } else if (v == ll_bus) {
            if (CURRENT_TAB == TAB_BUS)
                return;
            moveCursor(TAB_BUS);
            selectBus();
        } else if (v == ll_hotel) {
            if (CURRENT_TAB == TAB_HOTEL)
                return;
            moveCursor(TAB_HOTEL);
            selectHotel();
        } else if(v == iv_close){
            // Hides the banner area only for this view; nothing in this class shows it again.
            rl_banner.setVisibility(View.GONE);
        }else if(v == tv_test){
           // tv_test is set GONE in initView, so this branch only runs if something makes it
           // visible again.
           new BottomMenuDialog(mActivity).show();
        }
    }

    public void wrapScrollView() {

    }

    @Override
    public void showBanner(List<MenuBean> menuBeans) {


    }

    public void showAirTip() {

    }
    /**
     * Slide direction comes from comparing the old tab with train: coming from hotel (3 > 0) uses
     * right_in/right_out, while the first call from initData (0 > 0 is false) uses
     * left_in/left_out. setCustomAnimations is called before add and show so those operations pick
     * it up.
     */
    public void selectTrain() {
        hideAllState();
        iv_train.setImageResource(R.drawable.tx_home_train_select);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (CURRENT_TAB > TAB_TRAIN) {
            transaction.setCustomAnimations(R.anim.right_in, R.anim.right_out);
        } else {
            transaction.setCustomAnimations(R.anim.left_in, R.anim.left_out);
        }
        // The page is created once and added under the tag "train", the tag onCreate searches for
        // after recreation, so a restored page is reused instead of stacked.
        if (mainTrainFragment == null) {
            mainTrainFragment = MainTrainFragment.newInstance(resign,fromTravel);
            transaction.add(R.id.midLayout, mainTrainFragment, "train");
        }
        // hideAllFragment hides every existing page, the target included; the show queued after it
        // in the same transaction leaves only the target visible.
        hideAllFragment(transaction);
        transaction.show(mainTrainFragment).commit();
        CURRENT_TAB = TAB_TRAIN;
    }

    /**
     * Same steps as selectTrain; the air page is built with no arguments and tagged "air".
     */
    public void selectAir(){
        hideAllState();
        iv_air.setImageResource(R.drawable.tx_home_air_select);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (CURRENT_TAB > TAB_AIR) {
            transaction.setCustomAnimations(R.anim.right_in, R.anim.right_out);
        } else {
            transaction.setCustomAnimations(R.anim.left_in, R.anim.left_out);
        }
        if(mainFlightFragment == null){
            mainFlightFragment = new MainFlightFragment();
            transaction.add(R.id.midLayout, mainFlightFragment, "air");
        }
        hideAllFragment(transaction);
        transaction.show(mainFlightFragment).commit();
        CURRENT_TAB = TAB_AIR;
    }

    /**
     * Same steps as selectTrain for the bus page, tagged "bus"; arriving from hotel (3 > 2) slides
     * right, from train or air slides left.
     */
    public void selectBus(){
        hideAllState();
        iv_bus.setImageResource(R.drawable.tx_home_bus_select);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (CURRENT_TAB > TAB_BUS) {
            transaction.setCustomAnimations(R.anim.right_in, R.anim.right_out);
        } else {
            transaction.setCustomAnimations(R.anim.left_in, R.anim.left_out);
        }
        if(mainBusFragment == null){
            mainBusFragment = new MainBusFragment();
            transaction.add(R.id.midLayout, mainBusFragment, "bus");
        }
        hideAllFragment(transaction);
        transaction.show(mainBusFragment).commit();
        CURRENT_TAB = TAB_BUS;
    }

    /**
     * Same steps as selectTrain for the hotel page, tagged "hotel"; no tab id is above 3, so this
     * always takes the left animations.
     */
    public void selectHotel(){
        hideAllState();
        iv_hotel.setImageResource(R.drawable.tx_home_hotel_select);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (CURRENT_TAB > TAB_HOTEL) {
            transaction.setCustomAnimations(R.anim.right_in, R.anim.right_out);
        } else {
            transaction.setCustomAnimations(R.anim.left_in, R.anim.left_out);
        }
        if(mainHotelFragment == null){
            mainHotelFragment = new MainHotelFragment();
            transaction.add(R.id.midLayout, mainHotelFragment, "hotel");
        }
        hideAllFragment(transaction);
        transaction.show(mainHotelFragment).commit();
        CURRENT_TAB = TAB_HOTEL;
    }

    /**
     * Pages never opened are still null and are skipped, so a transaction only touches fragments
     * that were added.
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        if (mainTrainFragment != null) {
            transaction.hide(mainTrainFragment);
        }
        if(mainFlightFragment!=null){
            transaction.hide(mainFlightFragment);
        }
        if (mainBusFragment != null) {
            transaction.hide(mainBusFragment);
        }
        if (mainHotelFragment != null) {
            transaction.hide(mainHotelFragment);
        }
    }

    /**
     * Resets all four header icons to the normal image; each select method then sets its own
     * selected image right after.
     */
    private void hideAllState() {
        iv_train.setImageResource(R.drawable.tx_home_train_normal);
        iv_air.setImageResource(R.drawable.tx_home_air_normal);
        iv_bus.setImageResource(R.drawable.tx_home_bus_normal);
        iv_hotel.setImageResource(R.drawable.tx_home_hotel_normal);
    }

    /**
     * Every slide runs from currIndex * cursorWidth to index * cursorWidth, measured from the
     * train position, because setFillAfter only keeps the drawn offset while the strip's layout
     * stays at the train spot. With a width of 270, going from bus to air animates from 540 to
     * 270. Asking for the current position returns before currIndex or the animation change.
     */
    public void moveCursor(int index) {
        switch (index) {
            case TAB_TRAIN:
                if (currIndex == TAB_TRAIN) {
                    return;
                } else if (currIndex == TAB_AIR) {
                    animation = new TranslateAnimation(cursorWidth, 0, 0, 0);
                } else if (currIndex == TAB_BUS) {
                    animation = new TranslateAnimation(cursorWidth * 2, 0, 0, 0);
                } else if (currIndex == TAB_HOTEL) {
                    animation = new TranslateAnimation(cursorWidth * 3, 0, 0, 0);
                }
                break;
            case TAB_BUS:
                if (currIndex == TAB_TRAIN) {
                    animation = new TranslateAnimation(0, cursorWidth * 2, 0, 0);
                } else if (currIndex == TAB_AIR) {
                    animation = new TranslateAnimation(cursorWidth, cursorWidth * 2, 0, 0);
                } else if (currIndex == TAB_BUS) {
                    return;
                } else if (currIndex == TAB_HOTEL) {
                    animation = new TranslateAnimation(cursorWidth * 3, cursorWidth * 2, 0, 0);
                }
                break;
            case TAB_AIR:
                if (currIndex == TAB_TRAIN) {
                    animation = new TranslateAnimation(0, cursorWidth, 0, 0);
                } else if (currIndex == TAB_AIR) {
                    return;
                } else if (currIndex == TAB_BUS) {
                    animation = new TranslateAnimation(cursorWidth * 2, cursorWidth, 0, 0);
                } else if (currIndex == TAB_HOTEL) {
                    animation = new TranslateAnimation(cursorWidth * 3, cursorWidth, 0, 0);
                }
                break;
            case TAB_HOTEL:
                if (currIndex == TAB_TRAIN) {
                    animation = new TranslateAnimation(0, cursorWidth * 3, 0, 0);
                } else if (currIndex == TAB_AIR) {
                    animation = new TranslateAnimation(cursorWidth, cursorWidth * 3, 0, 0);
                } else if (currIndex == TAB_BUS) {
                    animation = new TranslateAnimation(cursorWidth * 2, cursorWidth * 3, 0, 0);
                } else if (currIndex == TAB_HOTEL) {
                    return;
                }
                break;
        }
        // currIndex is updated before the animation starts, so the next call measures from the new
        // position even if this slide is still running.
        currIndex = index;
        // A 300 ms slide; fill-after keeps the strip at the end offset rather than snapping back
        // to train.
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        // If the strip was not bound, the position is still recorded and only the visual slide is
        // skipped.
        if (ll_cursor != null)
            ll_cursor.startAnimation(animation);
    }

    public void queryRed(){

    }
    @Override
    public void showUnDoneOrder(int count, SimpleTrainData data) {

    }

    @Override
    public void hideUnDoneOrder() {

    }

    @Override
    public void setHbList(List<HbUser> userList) {

    }

    @Override
    public void setRedList(List<HbModel> redList) {

    }

    @Override
    public void showRedPoint() {

    }

    /**
     * Copies the pictures into trainPicList, turns the banner on with automatic cycling and sets
     * its data under the tag "main". Taps at position -1, past the list end or on a null entry do
     * nothing. A non-empty redirect URL wins and opens the web view with the picture, URL, title
     * and an "ad" source marker. Otherwise the target code picks a screen and unknown codes do
     * nothing.
     */
    @Override
    public void showAd(final List<Picture> pictures) {
        trainPicList.clear();
        for(Picture picture : pictures){
            trainPicList.add(picture);
        }
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setWheel(true);
        bannerView.setData(trainPicList, new BannerViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(position == -1){
                    return;
                }
                if(position < trainPicList.size()){
                    Picture picture = trainPicList.get(position);
                    if(picture == null){
                        return;
                    }
                    String url = picture.getPicRedirectUrl();
                    String aimType = picture.getPicRedirectUrl114();
                    // The web view gets the whole Picture as well as the URL and name so it can
                    // read other fields of the ad.
                    if(!TextUtils.isEmpty(url)){
                        Intent intent = new Intent(mActivity, BaseWebView.class);
                        intent.putExtra("picBean",picture);
                        intent.putExtra("url",url);
                        intent.putExtra("title",picture.getPicName());
                        intent.putExtra("fromActivity", "ad");
                        startActivity(intent);
                    }else if(!TextUtils.isEmpty(aimType)){
                        // Code "0" returns to the main screen with clear-top and toHome; the type
                        // extra depends on FLAVOR, toAir for 101, toTrain for 102, and none for
                        // any other value.
                        if("0".equals(aimType)){
                            //首页
                            Intent intent = getActivityIntent(RootIntentNames.MAIN);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("toHome",true);
                            intent.putExtra("txTrainProduct",Constants.isTxTrain());
                            if(Constants.FLAVOR == 101){
                                intent.putExtra("type","toAir");
                            }else if(Constants.FLAVOR == 102){
                                intent.putExtra("type","toTrain");
                            }
                            startActivity(intent);
                        }else if("1".equals(aimType)){
                            Intent intent = getActivityIntent(RootIntentNames.MAIN);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("toHome",true);
                            intent.putExtra("txTrainProduct",Constants.isTxTrain());
                            intent.putExtra("type","toTrain");
                            startActivity(intent);
                        }else if("2".equals(aimType)){
                            if(Constants.isTxTrain()){
                                startActivity(getActivityIntent("com.woyaou.mode.common.maintab.AirMainActivity"));
                            }else {
                                Intent intent = getActivityIntent(RootIntentNames.MAIN);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("toHome",true);
                                intent.putExtra("txTrainProduct",Constants.isTxTrain());
                                intent.putExtra("type","toAir");
                                startActivity(intent);
                            }
                        }else if("3".equals(aimType)){
                            if(Constants.isTxTrain()){
                                startActivity(getActivityIntent("com.woyaou.mode.common.BusMainActivity"));

                            }else {
                                Intent intent = getActivityIntent(RootIntentNames.MAIN);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("toHome",true);
                                intent.putExtra("txTrainProduct",Constants.isTxTrain());
                                intent.putExtra("type","toBus");
                                startActivity(intent);
                            }

                        }else if("4".equals(aimType)){
                            Intent intent = getActivityIntent("com.tiexing.hotel.ui.HotelMainActivity");
                            if(Constants.isTxTrain()){
                                intent.putExtra("toHome",true);
                                intent.putExtra("type","toHotel");
                                intent.putExtra("txTrainProduct",true);
                            }
                            startActivity(intent);
                        }else if("5".equals(aimType)){
                            startActivity(new Intent(mActivity, VueCarMainActivity.class));
                        }else if("6".equals(aimType)){
                            startActivity(new Intent(mActivity, ScenicMainActivity.class));
                        }else if("7".equals(aimType)){
                            startActivity(new Intent(mActivity, VueCooperateActivity.class));
                        }else if("8".equals(aimType)){
                            if(TXAPP.is114Logined){
                                startActivity(new Intent(mActivity, AllRedPackagesActivity.class));
                            }else {
                                startActivity(getActivityIntent("com.weex.activity.Vue114LoginActivity"));
                            }
                        }else if("9".equals(aimType)){
                            startActivity(new Intent(mActivity,TravelManagerActivity.class));
                        }
                    }
                }
            }
        },"main");
    }

    @Override
    public void showZhMenu(List<MenuBean> beanList){

    }

    @Override
    public void showMenu(MenuBean menuBean) {

    }

    @Override
    public void showMenuList(List<MenuBean> list,String module) {

    }

    /**
     * INVISIBLE rather than GONE keeps the notice row's space in the layout, so the views below it
     * do not shift up.
     */
    @Override
    public void hidePublicNotice() {
        rl_notice.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showGrabingBadge(boolean show) {

    }

}
