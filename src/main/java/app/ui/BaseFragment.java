/*
 * Base fragment whose subclasses supply a layout id and two setup steps. onCreateView inflates
 * that layout, and onViewCreated then calls initView before initData, so views exist when data is
 * loaded.
 */
package app.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 功能描述：所有Fragment的基类
 */
public abstract class BaseFragment
        extends Fragment {
    /**
     * 得到Layout ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout attributes are not resolved against a
        // container.
        return View.inflate(getActivity(), getLayoutId(), null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }
}
