package com.nj.syz.zylm.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's pages: inflates getLayoutId(), binds it through initView, and calls
 * loadData once, the first time the page is shown (the current page of a ViewPager, or a
 * fragment that is not hidden).
 */
public abstract class BaseLazyFragment extends Fragment {

    /**
     * Hints can arrive before onCreateView, and this flag keeps loadData from running without a
     * view.
     */
    private boolean viewCreated;
    private boolean loaded;

    protected abstract int getLayoutId();

    public abstract void initView(View view);

    protected abstract void loadData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        viewCreated = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        loadIfShown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both flags are reset so that a view built again loads its data again.
        viewCreated = false;
        loaded = false;
    }

    private void loadIfShown() {
        if (viewCreated && !loaded && getUserVisibleHint() && !isHidden()) {
            // Set before loadData, so a visibility callback during the load can't start a second
            // one.
            loaded = true;
            loadData();
        }
    }
}
