/*
 * Hosts two child case-list fragments in one container and switches between them with two radio
 * buttons. Each switch runs setSelectFragment, which hides whichever child already exists, then
 * adds the chosen child on its first use or shows it again later, and marks the chosen button with
 * bold text. The normal list is chosen when the view is created. Each child is created once and
 * kept in a field, so a hidden child keeps its state until it is shown again.
 */
package com.dorrafen.medicines.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseFragment;

/**
 * 我的病例
 */
public class DoctorTabCaseFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Indexes understood by setSelectFragment. Any other value falls to its default branch.
     */
    private static final int NORMAL_CASE = 0;
    private static final int DESIGNATED_CASE = 1;
    private RadioButton rbCommonCaseView;
    private RadioButton rbDesignatedCaseView;
    private FrameLayout fragmentContainerFrameLayout;
    /**
     * Both of these fields are replaced on every switch. A new transaction is begun each time
     * because the previous one has already been committed.
     */
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    /**
     * Each child stays null until its tab is first chosen. hideFragments and setSelectFragment use
     * null to mean the child has not been added to the container yet.
     */
    private NormalCaseFragment mNormalCaseFragment;
    private MyDesignatedCaseFragment mDesignatedCaseFragment;
    private String mSearchKeywords;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mView = inflater.inflate(R.layout.doctor_tab_case_fragment, container, false);
        initView(mView);
        setListener();
        // The normal list is opened first, and its button is set bold to match.
        setSelectFragment(NORMAL_CASE);
        return mView;
    }

    @Override
    protected void initView(View mView) {
        rbCommonCaseView = (RadioButton) mView.findViewById(R.id.rb_common_case);
        rbDesignatedCaseView = (RadioButton) mView.findViewById(R.id.rb_designated_case);
        fragmentContainerFrameLayout = (FrameLayout) mView.findViewById(R.id.fragment_container_frame_layout);
    }

    @Override
    protected void setListener() {
        rbCommonCaseView.setOnClickListener(this);
        rbDesignatedCaseView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_common_case:
                setSelectFragment(NORMAL_CASE);
                break;
            case R.id.rb_designated_case:
                setSelectFragment(DESIGNATED_CASE);
                break;
            default:
                break;
        }
    }

    //fragment替换事务
    private void setSelectFragment(int index) {
        // Every call runs one transaction that hides all existing children and then adds or shows
        // the chosen one, so only the chosen child is visible once it commits.
        mFragmentManager = getFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // Hiding comes first, so the child that was just shown is hidden before the chosen one is
        // made visible.
        hideFragments(mFragmentTransaction);
        switch (index) {
            case NORMAL_CASE:
                rbCommonCaseView.getPaint().setFakeBoldText(true);
                rbDesignatedCaseView.getPaint().setFakeBoldText(false);
                // The first selection adds the child to the container. Later selections only show
                // it again, so it is not added twice.
                if (mNormalCaseFragment == null) {
                    mNormalCaseFragment = new NormalCaseFragment();
                    mFragmentTransaction.add(R.id.fragment_container_frame_layout, mNormalCaseFragment);
                } else {
                    mFragmentTransaction.show(mNormalCaseFragment);
                }
                break;
            case DESIGNATED_CASE:
                rbCommonCaseView.getPaint().setFakeBoldText(false);
                rbDesignatedCaseView.getPaint().setFakeBoldText(true);
                if (mDesignatedCaseFragment == null) {
                    mDesignatedCaseFragment = new MyDesignatedCaseFragment();
                    mFragmentTransaction.add(R.id.fragment_container_frame_layout, mDesignatedCaseFragment);
                } else {
                    mFragmentTransaction.show(mDesignatedCaseFragment);
                }
                break;
            // An unknown index still commits the hides, which leaves no child visible.
            default:
                break;
        }
        mFragmentTransaction.commit();
    }

    /**
     * Skips children that are still null, because only fragments already added to the container
     * can be hidden.
     */
    private void hideFragments(FragmentTransaction mFragmentTransaction) {
        if (mNormalCaseFragment != null) {
            mFragmentTransaction.hide(mNormalCaseFragment);
        }

        if (mDesignatedCaseFragment != null) {
            mFragmentTransaction.hide(mDesignatedCaseFragment);
        }
    }


}
