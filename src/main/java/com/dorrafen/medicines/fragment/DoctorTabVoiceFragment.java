/*
 * Returns a bare FrameLayout as its view. initView and setListener are called in the usual order
 * but do nothing, and the view returned by super.onCreateView is discarded.
 */
package com.dorrafen.medicines.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorrafen.medicines.base.BaseFragment;

/**
 * 医生端语音标签页（MainActivity中始终隐藏），只有一个空布局
 */
public class DoctorTabVoiceFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Built in code from the Activity, so no layout is inflated, and getActivity() must be
        // non-null here.
        View mView = new FrameLayout(getActivity());
        initView(mView);
        setListener();
        return mView;
    }

    @Override
    protected void initView(View _view) {
    }

    @Override
    protected void setListener() {
    }
}
