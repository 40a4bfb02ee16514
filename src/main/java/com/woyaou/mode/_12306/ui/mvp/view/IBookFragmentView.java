/*
 * Lists the callbacks a booking presenter uses to update its screen: banner, ads, menus, red
 * packets, the pending order and the notice.
 */
package com.woyaou.mode._12306.ui.mvp.view;

import com.woyaou.bean.MenuBean;
import com.woyaou.bean.Picture;
import com.woyaou.bean.redpacket.HbModel;
import com.woyaou.bean.redpacket.HbUser;
import com.woyaou.mode._12306.bean.SimpleTrainData;

import java.util.List;

public interface IBookFragmentView {
    void showBanner(List<MenuBean> menuBeans);

    void showUnDoneOrder(int count, SimpleTrainData data);

    void hideUnDoneOrder();

    void setHbList(List<HbUser> userList);

    void setRedList(List<HbModel> redList);

    void showRedPoint();

    /**
     * BookFragmentPresenter calls this only with a non-empty list.
     */
    void showAd(List<Picture> pictures);

    void showZhMenu(List<MenuBean> beanList);

    void showMenu(MenuBean menuBean);

    void showMenuList(List<MenuBean> list, String module);

    /**
     * In ticket-change mode the presenter calls this and then requests no ads.
     */
    void hidePublicNotice();

    void showGrabingBadge(boolean show);
}
