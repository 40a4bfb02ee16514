package com.woyaou.mode._12306.ui.mvp.presenter;

import android.content.Context;

import com.woyaou.api.AdServer;
import com.woyaou.bean.Picture;
import com.woyaou.mode._12306.ui.mvp.view.IBookFragmentView;

import java.util.List;

public class BookFragmentPresenter {
    private final IBookFragmentView mView;
    private boolean resign;

    public BookFragmentPresenter(IBookFragmentView view) {
        mView = view;
    }

    public void getInitArgs(boolean resign) {
        this.resign = resign;
    }

    /**
     * In ticket-change mode the public notice is hidden and no ads are asked for. Otherwise the
     * banner shows the ad server's pictures, when it has any.
     */
    public void setInitData(Context context, boolean refresh) {
        if (resign) {
            mView.hidePublicNotice();
            return;
        }
        List<Picture> pictures = AdServer.bannerPictures();
        if (!pictures.isEmpty()) {
            mView.showAd(pictures);
        }
    }
}
