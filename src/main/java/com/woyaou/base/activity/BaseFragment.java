/*
 * Sets up presenter fragments in lifecycle order: attaching keeps the host activity, creating
 * builds the presenter and child manager, and making the view inflates the layout and then runs
 * the init hooks.
 */
package com.woyaou.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * A fragment with a presenter: it inflates initLayoutId, then runs initView, initListener and
 * initData once its view is made. mFragmentManager is the child manager, since pages go into the
 * fragment's own layout.
 */
public abstract class BaseFragment<P> extends Fragment {
    protected P mPresenter;
    protected Activity mActivity;
    protected FragmentManager mFragmentManager;
    private View rootView;

    public abstract P getPresenter();

    public abstract int initLayoutId();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPresenter runs in onCreate, before any init hook, so every hook can already use
        // mPresenter.
        mPresenter = getPresenter();
        mFragmentManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(initLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        initData();
    }

    /**
     * Only works after onCreateView has set rootView; called earlier, it throws a
     * NullPointerException.
     */
    protected <T extends View> T $(int id) {
        return rootView.findViewById(id);
    }

    protected Intent getActivityIntent(String className) {
        // Builds an explicit intent for the class name in mActivity's package, so it needs
        // onAttach to have run first.
        return new Intent().setClassName(mActivity, className);
    }
}
