/*
 * Builds each subclass's view from the layout id it supplies, then calls initView and initData
 * once the view exists, always in that order.
 */
package com.elrotor.cast.sink;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 功能描述：所有Fragment的基类
 */
public abstract class BaseFragment extends Fragment {

    public abstract int setLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(setLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData may rely on views set up by initView.
        initView();
        initData();
    }
}
