/*
 * Hosts eight tab fragments in one container and shows either three common-user tabs or four
 * doctor tabs, depending on the application-wide doctor flag. setFragmentData must run before
 * initView, because the tab-view array is sized from the fragment list and the two must line up by
 * index: 0–2 are common tabs, 3–7 are doctor tabs. A tab click resets every tab's icon and color,
 * highlights the chosen tab, records mCurrentTabIndex and calls showTab. showTab adds the fragment
 * on first use, then shows it and hides every other fragment. Touch dispatch also hides the soft
 * keyboard when a press lands outside the focused EditText.
 */
package com.dorrafen.medicines.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseFragmentActivity;
import com.dorrafen.medicines.components.view.MainBottomTabView;
import com.dorrafen.medicines.fragment.CommonTabCaseListFragment;
import com.dorrafen.medicines.fragment.CommonTabHomeFragments;
import com.dorrafen.medicines.fragment.CommonTabPersonCenterFragment;
import com.dorrafen.medicines.fragment.DoctorTabCaseFragment;
import com.dorrafen.medicines.fragment.DoctorTabCaseRoomFragment;
import com.dorrafen.medicines.fragment.DoctorTabHomeFragment;
import com.dorrafen.medicines.fragment.DoctorTabPersonCenterFragment;
import com.dorrafen.medicines.fragment.DoctorTabVoiceFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String DEFAULT_LOG_TAG = "MainActivity";
    private MainBottomTabView[] bottomTabViewsArr;
    /**
     * Filled once by setFragmentData; its order defines the tab indices that every other method
     * here relies on.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>(0);

    /**
     * Index of the tab last chosen by a click, shared by fragments and bottomTabViewsArr and read
     * back through getCurrentFragmentIdx.
     */
    private int mCurrentTabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(DEFAULT_LOG_TAG, "    ------------onCreate");

        setContentView(R.layout.main_activity);
        setFragmentData();

        initView();
        setListener();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }
    @Override
    protected void initView() {
        // The array is sized from fragments, so it has 8 slots only because setFragmentData
        // already ran; with an empty list the assignments below would throw
        // ArrayIndexOutOfBoundsException.
        bottomTabViewsArr = new MainBottomTabView[fragments.size()];
        bottomTabViewsArr[0] = (MainBottomTabView) findViewById(R.id.tb_common_home);
        bottomTabViewsArr[1] = (MainBottomTabView) findViewById(R.id.tb_common_case_list);
        bottomTabViewsArr[2] = (MainBottomTabView) findViewById(R.id.tb_common_person_center);

        bottomTabViewsArr[3] = (MainBottomTabView) findViewById(R.id.tb_doctor_home);
        bottomTabViewsArr[4] = (MainBottomTabView) findViewById(R.id.tb_doctor_case_list);
        bottomTabViewsArr[5] = (MainBottomTabView) findViewById(R.id.tb_doctor_voice);
        bottomTabViewsArr[6] = (MainBottomTabView) findViewById(R.id.tb_doctor_case_room);
        bottomTabViewsArr[7] = (MainBottomTabView) findViewById(R.id.tb_doctor_settings);

        // Doctor accounts open on index 3 (doctor home) and all others on index 0 (common home);
        // both are home tabs, which is why initDefaultTab always uses the tab1 pressed icon.
        if (MeApplication.getInstance().isDocotorClient) {
            initDefaultTab(3);
        } else {
            initDefaultTab(0);
        }
        controlViewVisiable();
    }

    /**
     * Highlights one tab and adds its fragment only if it isn't already added, so the same
     * fragment is never attached twice.
     */
    private void initDefaultTab(int _tabIndex) {
        bottomTabViewsArr[_tabIndex].setIconDrable(R.mipmap.icon_tab1_press);
        bottomTabViewsArr[_tabIndex].setTextColor(getResources().getColor(R.color.color_blue));
        if (!fragments.get(_tabIndex).isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.main_tab_content, fragments.get(_tabIndex));
            ft.commit();
        }
    }

    @Override
    protected void setListener() {
        bottomTabViewsArr[0].setOnClickListener(this);
        bottomTabViewsArr[1].setOnClickListener(this);
        bottomTabViewsArr[2].setOnClickListener(this);
        bottomTabViewsArr[3].setOnClickListener(this);
        bottomTabViewsArr[4].setOnClickListener(this);
        bottomTabViewsArr[5].setOnClickListener(this);
        bottomTabViewsArr[6].setOnClickListener(this);
        bottomTabViewsArr[7].setOnClickListener(this);
    }

    private void controlViewVisiable() {
        // The two tab sets share the bar, and only one set is visible at a time.
        if (MeApplication.getInstance().isDocotorClient) {
            setDoctorVisiable(View.GONE, View.VISIBLE);
        } else {
            setDoctorVisiable(View.VISIBLE, View.GONE);
        }
    }

    private void setDoctorVisiable(int _commonVisiable, int _doctorVisiable) {
        bottomTabViewsArr[0].setVisibility(_commonVisiable);
        bottomTabViewsArr[1].setVisibility(_commonVisiable);
        bottomTabViewsArr[2].setVisibility(_commonVisiable);

        bottomTabViewsArr[3].setVisibility(_doctorVisiable);
        bottomTabViewsArr[4].setVisibility(_doctorVisiable);
        // Index 5 is hidden for both account types, so its button never appears in the bar.
        bottomTabViewsArr[5].setVisibility(View.GONE);
        bottomTabViewsArr[6].setVisibility(_doctorVisiable);
        bottomTabViewsArr[7].setVisibility(_doctorVisiable);
    }

    @Override
    public void onClick(View _view) {
        // The previously selected fragment has onPause called on it directly before the switch;
        // this direct call doesn't change its state in the FragmentManager.
        final Fragment mFragment = fragments.get(mCurrentTabIndex);
        mFragment.onPause();
        // Every tab first returns to its normal icon and gray text, so only the tab set below ends
        // up highlighted. A click id that matches no case leaves mCurrentTabIndex unchanged and
        // highlights that tab again.
        reSetView();
        switch (_view.getId()) {
            case R.id.tb_common_home:
                bottomTabViewsArr[0].setIconDrable(R.mipmap.icon_tab1_press);
                mCurrentTabIndex = 0;
                break;
            case R.id.tb_common_case_list:
                bottomTabViewsArr[1].setIconDrable(R.mipmap.icon_tab2_press);
                mCurrentTabIndex = 1;
                break;
            case R.id.tb_common_person_center:
                bottomTabViewsArr[2].setIconDrable(R.mipmap.icon_tab3_press);
                mCurrentTabIndex = 2;
                break;
            case R.id.tb_doctor_home:
                bottomTabViewsArr[3].setIconDrable(R.mipmap.icon_tab1_press);
                mCurrentTabIndex = 3;
                break;
            case R.id.tb_doctor_case_list:
                bottomTabViewsArr[4].setIconDrable(R.mipmap.icon_tab4_press);
                mCurrentTabIndex = 4;
                break;
            case R.id.tb_doctor_voice:
                bottomTabViewsArr[5].setIconDrable(R.mipmap.ic_launcher);
                mCurrentTabIndex = 5;
                break;
            case R.id.tb_doctor_case_room:
                bottomTabViewsArr[6].setIconDrable(R.mipmap.icon_tab2_press);
                mCurrentTabIndex = 6;
                break;
            case R.id.tb_doctor_settings:
                bottomTabViewsArr[7].setIconDrable(R.mipmap.icon_tab3_press);
                mCurrentTabIndex = 7;
                break;
        }

        bottomTabViewsArr[mCurrentTabIndex].setTextColor(getResources().getColor(R.color.color_blue));
        showTab(mCurrentTabIndex);
    }

    private void reSetView() {
        this.bottomTabViewsArr[0].setIconDrable(R.mipmap.icon_tab1_normal);
        this.bottomTabViewsArr[1].setIconDrable(R.mipmap.icon_tab2_normal);
        this.bottomTabViewsArr[2].setIconDrable(R.mipmap.icon_tab3_normal_);
        this.bottomTabViewsArr[3].setIconDrable(R.mipmap.icon_tab1_normal);
        this.bottomTabViewsArr[4].setIconDrable(R.mipmap.icon_tab4_normal);
        this.bottomTabViewsArr[5].setIconDrable(R.mipmap.ic_launcher);
        this.bottomTabViewsArr[6].setIconDrable(R.mipmap.icon_tab2_normal);
        this.bottomTabViewsArr[7].setIconDrable(R.mipmap.icon_tab3_normal_);
        for (MainBottomTabView aMTabView : this.bottomTabViewsArr) {
            aMTabView.setTextColor(getResources().getColor(R.color.gray_dark));
        }
    }

    /**
     * An already added fragment has onResume called on it directly. A new fragment is added, and
     * executePendingTransactions applies that add at once so the show/hide transaction below can
     * refer to it. The loop then shows only the fragment at index and hides the rest.
     */
    private void showTab(int index) {
        Fragment mFragment = fragments.get(index);
        FragmentTransaction fragmentTransaction;
        if (mFragment.isAdded()) {
            mFragment.onResume();
        } else {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.main_tab_content, mFragment);
            fragmentTransaction.commit();
            getSupportFragmentManager().executePendingTransactions();
        }
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < bottomTabViewsArr.length; i++) {
            Fragment fragment = fragments.get(i);
            if (index == i) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
        }
        fragmentTransaction.commit();
    }

    private void setFragmentData() {
        // The guard stops a second call from appending another set of eight fragments, which would
        // break the index alignment with bottomTabViewsArr.
        if (fragments.isEmpty()) {
            fragments.add(new CommonTabHomeFragments());
            fragments.add(new CommonTabCaseListFragment());
            fragments.add(new CommonTabPersonCenterFragment());

            fragments.add(new DoctorTabHomeFragment());
            fragments.add(new DoctorTabCaseFragment());
            fragments.add(new DoctorTabVoiceFragment());
            fragments.add(new DoctorTabCaseRoomFragment());
            fragments.add(new DoctorTabPersonCenterFragment());

        }
    }

    // Hides the soft keyboard when the user touches outside the focused EditText.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the focused EditText the keyboard is hidden, and the event still goes
        // through normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    assert v != null;
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // All other events go to the window first and reach onTouchEvent only if nothing there
        // consumed them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch falls outside its window-relative
     * bounds; a touch exactly on an edge counts as outside because the comparisons are strict.
     * Example: an EditText at left 100, top 200, 300 wide and 50 high spans x 100–400 and y
     * 200–250, so a touch at (150, 260) is below it and returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * Returns the live array, not a copy, so callers can change the tab views directly.
     */
    public MainBottomTabView[] getMainTabView() {
        return bottomTabViewsArr;
    }

    public int getCurrentFragmentIdx() {
        return mCurrentTabIndex;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(DEFAULT_LOG_TAG, "    ------------onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(DEFAULT_LOG_TAG, "    ------------onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(DEFAULT_LOG_TAG, "    ------------onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(DEFAULT_LOG_TAG, "    ------------onDestroy");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(DEFAULT_LOG_TAG, "    ------------onStop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(DEFAULT_LOG_TAG, "    ------------onPause");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the new orientation; the layout is not changed here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e(DEFAULT_LOG_TAG, "-----横屏---");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e(DEFAULT_LOG_TAG, "-----竖屏---");
        }
    }
}
