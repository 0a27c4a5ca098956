/*
 * Shows a pull-to-refresh list of new-feature entries through a UserNewFeatureAdapter. onCreate
 * binds the back icon and the list, registers this activity as both click and refresh listener,
 * then newFeatureDisplay attaches an adapter over a newly created empty list. No entries are added
 * in this class. A pull-down ends the refresh indicator at once, and the back icon closes the
 * screen.
 */
package com.dorrafen.medicines.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.user.UserNewFeatureAdapter;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.user.UserNewFeatureBean;
import com.dorrafen.medicines.library.PullToRefreshBase;
import com.dorrafen.medicines.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * OnRefreshListener2 separates pull-down and pull-up gestures into the two callbacks below.
 */
public class UserVersionInformationActivity extends BaseActivity implements View.OnClickListener
        ,PullToRefreshBase.OnRefreshListener2 {

    private ImageView ivBackView;

    private PullToRefreshListView lvListNewFeatureIntroducedView;

    private ArrayList<UserNewFeatureBean> userNewFeatureBeanList;

    private UserNewFeatureAdapter userNewFeatureItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_version_information_activity);
        initView();
        setListener();
        // Must follow initView, since setAdapter is called on the list view that initView looks
        // up.
        newFeatureDisplay();
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_version_information_back);
        lvListNewFeatureIntroducedView = (PullToRefreshListView) findViewById(R.id.lv_user_features_introduced_list);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        lvListNewFeatureIntroducedView.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Nothing is fetched here, so the refresh state is ended straight away to stop the
        // pull-down indicator from staying visible.
        lvListNewFeatureIntroducedView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_version_information_back:
                this.finish();
            break;
            default:
            break;
        }
    }

    /**
     * The field holds the same list object the adapter was built with, so entries for the adapter
     * are meant to go through userNewFeatureBeanList.
     */
    private void newFeatureDisplay(){
        userNewFeatureBeanList = new ArrayList<UserNewFeatureBean>();
        userNewFeatureItemAdapter = new UserNewFeatureAdapter(this,userNewFeatureBeanList);
        lvListNewFeatureIntroducedView.setAdapter(userNewFeatureItemAdapter);
    }
}
