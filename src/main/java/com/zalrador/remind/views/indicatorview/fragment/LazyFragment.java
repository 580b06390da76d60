package com.zalrador.remind.views.indicatorview.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A page fragment that builds its content only once it is shown to the user: until then it is
 * an empty frame, and onCreateViewLazy runs when the page first becomes visible. Subclasses fill
 * it there with setContentView and look their views up with findViewById.
 */
public class LazyFragment extends Fragment {

    private FrameLayout contentLayout;
    private LayoutInflater inflater;
    private Bundle savedInstanceState;
    private boolean lazyCreated;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedInstanceState = savedInstanceState;
        contentLayout = new FrameLayout(inflater.getContext());
        lazyCreated = false;
        if (getUserVisibleHint()) {
            createLazy();
        }
        return contentLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && contentLayout != null && !lazyCreated) {
            createLazy();
        }
    }

    private void createLazy() {
        lazyCreated = true;
        onCreateViewLazy(savedInstanceState);
    }

    /** Builds the page's content; runs once per view, when the page is first shown. */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResID) {
        contentLayout.removeAllViews();
        inflater.inflate(layoutResID, contentLayout, true);
    }

    public View findViewById(int id) {
        return contentLayout.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentLayout = null;
        lazyCreated = false;
    }
}
