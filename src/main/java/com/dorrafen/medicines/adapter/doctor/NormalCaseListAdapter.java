/*
 * Shows case invitations in a list, each row with patient details and a grab button whose label
 * and enabled state come from the case status. Tapping the button opens a detail dialog and starts
 * a timer. When the timer fires, callGrabInvitation posts the account id and the case's invitation
 * id through the application's Volley queue. The parsed reply chooses a success or failure dialog,
 * which replaces the detail dialog, and the success dialog can open the case detail screen. The
 * builder, dialog and timer fields are shared across these steps and hold whichever was created
 * last.
 */
package com.dorrafen.medicines.adapter.doctor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.activity.doctor.DoctorCaseDetailActivity;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.doctor.GrabInvitationBean;
import com.dorrafen.medicines.bean.doctor.NormalCaseListBean;
import com.dorrafen.medicines.components.view.CircleImageView;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.util.FormatUtil;
import com.dorrafen.medicines.util.ImageLoaderUtil;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 普通 病例 列表
 */
public class NormalCaseListAdapter extends BaseAdapter {
    /**
     * Tag under which the grab request is added to the application's request queue.
     */
    private static final String VOLLEY_TAG = "NormalCaseListAdapter";
    /**
     * Backs every row; it and its description list must be non-null whenever the list view asks
     * for a count, an item or a view.
     */
    private NormalCaseListBean normalCaseListBean;
    /**
     * Must be an Activity, because the grab request casts it to reach the application's queue; it
     * also inflates layouts and builds the dialogs.
     */
    private Context mContext;

    /**
     * One builder shared by all three dialogs, replaced by a fresh one each time any of them is
     * built.
     */
    private AlertDialog.Builder builder;
    /**
     * The detail dialog of the latest tap; the close icon dismisses it, and so does a grab reply
     * that parses to a non-null bean.
     */
    private AlertDialog invitationDialog;
    /**
     * Shown after a grab reply whose state equals the success status.
     */
    private AlertDialog invitationSuccessDialog;
    /**
     * Shown after a grab reply that parses but carries any other state.
     */
    private AlertDialog invitationFailDialog;

    /**
     * Sent as user_id with every grab request.
     */
    private String accountId;

    /**
     * Grabs the case shown in the invitation dialog five seconds after it opens; closing the
     * dialog cancels it.
     */
    private Timer mTimer;

    /**
     * Only stores references; no request or dialog work happens until a row is bound and its
     * button tapped.
     */
    public NormalCaseListAdapter(Context _mContext, NormalCaseListBean _normalCaseListBean, String _accountId) {
        mContext = _mContext;
        accountId = _accountId;
        normalCaseListBean = _normalCaseListBean;
    }

    /**
     * 只根据数据是否存在判断,不根据需不需要刷新判断
     *
     * @param _normalCaseListBean 传入一页数据
     */
    public void setData(NormalCaseListBean _normalCaseListBean) {
        // Replaces the whole data set; a null bean stored here makes the next getCount throw.
        normalCaseListBean = _normalCaseListBean;
        notifyDataSetChanged();
    }

    /**
     * 只根据数据是否存在判断,不根据需不需要刷新判断
     *
     * @param _normalCaseListBean 传入一页数据
     */
    public void addDataSource(NormalCaseListBean _normalCaseListBean) {
        // Appends a later page to the list already held, e.g. 10 rows plus a page of 10 gives 20;
        // a null page or page list is ignored, but the held bean and its list must already exist.
        if (_normalCaseListBean != null && _normalCaseListBean.getDescription() != null) {
            //提示给adapter我改变了
            normalCaseListBean.getDescription().addAll(_normalCaseListBean.getDescription());
            notifyDataSetChanged();
        }
    }

    /**
     * only clear the data in adapter
     */
    public void clearDataSource() {
        // Empties the held list in place and keeps the bean, so later addDataSource calls append
        // to that same list; a null bean is skipped.
        if (null != normalCaseListBean) {
            //提示给adapter我改变了
            normalCaseListBean.getDescription().clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return normalCaseListBean.getDescription().size();
    }

    @Override
    public Object getItem(int position) {
        return normalCaseListBean.getDescription().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever the data is replaced, appended
        // or cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are looked up only for a newly inflated row; a recycled row reuses the
        // ViewHolder kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.case_list_view_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.img_head_patient);
            viewHolder.orderNumber = (TextView) convertView.findViewById(R.id.tv_order_number_patient);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name_patient);
            viewHolder.sex = (TextView) convertView.findViewById(R.id.tv_sex_patient);
            viewHolder.age = (TextView) convertView.findViewById(R.id.tv_age_patient);
            viewHolder.section = (TextView) convertView.findViewById(R.id.tv_section_patient);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time_patient);
            viewHolder.accept = (Button) convertView.findViewById(R.id.bt_accept);
            convertView.setTag(viewHolder);
        }
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Every field below is rewritten on each bind, since a recycled row still shows the
        // previous case's values.
        final NormalCaseListBean.DescriptionBean normalCaseDescriptionBean = normalCaseListBean.getDescription().get(position);
        ImageLoaderUtil.getInstance().
                displayImage(normalCaseDescriptionBean.getDoc_img(),
                        viewHolder.avatarView,
                        ImageLoaderUtil.getAvatarDisplayImageOptionsForCircleView());
        viewHolder.orderNumber.setText(FormatUtil.getOrderFormat(normalCaseDescriptionBean.getOrder_num()));
        viewHolder.name.setText(normalCaseDescriptionBean.getPername());
        // Sex arrives as a string; an empty or missing value shows no sex, and a non-numeric value
        // throws here and breaks the row.
        viewHolder.sex.setText(FormatUtil.getSexText(normalCaseDescriptionBean.getSex()));
        viewHolder.age.setText(normalCaseDescriptionBean.getAge());
        viewHolder.section.setText(normalCaseDescriptionBean.getType());
        viewHolder.time.setText(normalCaseDescriptionBean.getIn_time());
        // The status text decides the button: status 1 with a non-empty label gives an enabled
        // button, another status with a label gives a disabled one, and an empty label hides it.
        String statusStr = FormatUtil.getCaseStatus(normalCaseDescriptionBean.getIn_status());
        if (!TextUtils.isEmpty(statusStr)) {
            viewHolder.accept.setVisibility(View.VISIBLE);
            viewHolder.accept.setText(statusStr);
            //状态为1时可以进行抢单, 其他状态都为禁用
            if (1 == normalCaseDescriptionBean.getIn_status()) {
                viewHolder.accept.setEnabled(true);
            } else {
                viewHolder.accept.setEnabled(false);
            }
        } else {
            // The label is cleared too, so a hidden button in a recycled row keeps no old text.
            viewHolder.accept.setText("");
            viewHolder.accept.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so a tap acts on the case bound now, not on the
        // case this recycled row showed before.
        viewHolder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInvitationDialog(normalCaseDescriptionBean);
            }
        });
        return convertView;
    }

    /**
     * Child views of one row, found once per inflated row and kept as its tag.
     */
    private static class ViewHolder {
        public CircleImageView avatarView;
        public TextView orderNumber;
        public TextView name;
        public TextView sex;
        public TextView age;
        public TextView section;
        public TextView time;
        public Button accept;
    }

    /**
     * 抢单---一键接单dialog
     *
     * @param _normalCaseDescriptionBean 抢单的数据
     */
    private void showInvitationDialog(final NormalCaseListBean.DescriptionBean _normalCaseDescriptionBean) {
        // A new view is inflated on each tap; back and outside touches are ignored, so only the
        // close icon or a grab reply closes the dialog. The timer starts right after show, so the
        // five seconds count from when the dialog is visible.
        builder = new AlertDialog.Builder(mContext);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.patient_detail_dialog, null);
        ImageView ivCloseView = (ImageView) mView.findViewById(R.id.iv_close);
        ImageView circleImageHeadView = (ImageView) mView.findViewById(R.id.circle_image_head);
        TextView tvOrderNumberView = (TextView) mView.findViewById(R.id.tv_order_number_patient);
        TextView tvNameView = (TextView) mView.findViewById(R.id.tv_name_patient);
        TextView tvSexView = (TextView) mView.findViewById(R.id.tv_sex_patient);
        TextView tvAgeView = (TextView) mView.findViewById(R.id.tv_age_patient);
        TextView tvCase01View = (TextView) mView.findViewById(R.id.tv_case_1);
        TextView tvCase02View = (TextView) mView.findViewById(R.id.tv_case_2);
        TextView tvCase03View = (TextView) mView.findViewById(R.id.tv_case_3);
        TextView tvCasePresentationView = (TextView) mView.findViewById(R.id.tv_case_presentation);
        builder.setView(mView);
        invitationDialog = builder.create();
        invitationDialog.setCanceledOnTouchOutside(false);
        invitationDialog.setCancelable(false);
        invitationDialog.show();
        //5秒后自动抢单
        setAotuJumping(_normalCaseDescriptionBean);
        //病人头像
        ImageLoaderUtil.getInstance().displayImage(
                _normalCaseDescriptionBean.getHead_img(),
                circleImageHeadView);
        //订单号
        tvOrderNumberView.setText(
                FormatUtil.getOrderFormat(_normalCaseDescriptionBean.getOrder_num()));
        //用户姓名
        tvNameView.setText(_normalCaseDescriptionBean.getPername());
        //性别
        tvSexView.setText(FormatUtil.getSexText(_normalCaseDescriptionBean.getSex()));
        //年龄
        tvAgeView.setText(FormatUtil.getAge(_normalCaseDescriptionBean.getAge()));
        //病例
        tvCase01View.setText(_normalCaseDescriptionBean.getType());
        //病历
        tvCase02View.setText(_normalCaseDescriptionBean.getBname());
        //介绍(方案反馈)
        tvCasePresentationView.setText(_normalCaseDescriptionBean.getDoc_desc());
        //点击关闭
        ivCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭当前对话框
                mTimer.cancel();
                // The timer is cancelled before the dismiss, which stops a grab that has not fired
                // yet; once five seconds have passed the request is already queued, and its reply
                // still shows a result dialog.
                invitationDialog.dismiss();
            }
        });
    }

    /**
     * 抢单
     *
     * @param _normalCaseDescriptionBean 抢单的数据
     */
    private void callGrabInvitation(final NormalCaseListBean.DescriptionBean _normalCaseDescriptionBean) {
        // Runs on the Timer's own thread, not the UI thread, because setAotuJumping calls it from
        // a TimerTask.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("user_id", accountId);
        paramsMap.put("invitation_id", _normalCaseDescriptionBean.getInvitation_id());
        JsonObjectPostRequest jsonObjectGrabInvitationPostRequest = new JsonObjectPostRequest(
                URLConstants.getGrabInvitationURL(), paramsMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("GrabInvitation--result ", response.toString());
                        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil();
                        // The reply is parsed as GrabInvitationBean and only its state is read; a
                        // null parse result does nothing, leaving the detail dialog open.
                        BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, GrabInvitationBean.class);
                        if (null != baseStatusBean) {
                            // On success the success dialog is shown before the detail dialog is
                            // dismissed; any other state shows the failure dialog in the same
                            // order.
                            if (GlobalConstant.STATUS_SUCCESS == baseStatusBean.getState()) {//返回成功
                                Log.v("GrabInvitation", baseStatusBean.toString());
                                showGrabInvitationSuccessDialog(_normalCaseDescriptionBean.getInvitation_id());
                                invitationDialog.dismiss();
                            } else {//方法返回失败
                                showGrabInvitationFailDialog();
                                invitationDialog.dismiss();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error is only logged; no dialog changes, so the
                        // detail dialog stays open until the close icon is tapped.
                        Log.v("GrabInvitation err resp", error.toString());
                    }
                }
        );
        // The cast throws unless mContext is an Activity.
        MeApplication.getInstance((Activity) mContext).add2VolleyRequestQueue(jsonObjectGrabInvitationPostRequest, VOLLEY_TAG);
    }

    /**
     * 抢单---一键接单失败
     */
    private void showGrabInvitationFailDialog() {
        // Like the detail dialog, this one ignores back and outside touches; both of its buttons
        // only dismiss it.
        builder = new AlertDialog.Builder(mContext);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.grab_invitation_fail_dialog, null);
        builder.setView(mView);
        invitationFailDialog = builder.create();
        invitationFailDialog.setCanceledOnTouchOutside(false);
        invitationFailDialog.setCancelable(false);
        invitationFailDialog.show();
        //取消按钮
        ImageView ivCancelView = (ImageView) mView.findViewById(R.id.iv_cancel);
        //确定按钮
        TextView ivEnterInvitationView = (TextView) mView.findViewById(R.id.iv_enter_invitation);

        ivCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invitationFailDialog.dismiss();
            }
        });
        ivEnterInvitationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invitationFailDialog.dismiss();
            }
        });
    }

    /**
     * 抢单---一键接单成功
     */
    private void showGrabInvitationSuccessDialog(final String _invitationId) {
        // _invitationId is captured by the enter listener below and passed on to the case detail
        // screen.
        builder = new AlertDialog.Builder(mContext);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.grab_invitation_success_dialog, null);
        builder.setView(mView);
        invitationSuccessDialog = builder.create();
        invitationSuccessDialog.setCanceledOnTouchOutside(false);
        invitationSuccessDialog.setCancelable(false);
        invitationSuccessDialog.show();
        //取消按钮
        ImageView ivCancelView = (ImageView) mView.findViewById(R.id.iv_cancel);
        //进入病例详情页面
        TextView ivEnterInvitationView = (TextView) mView.findViewById(R.id.iv_enter_invitation);

        ivCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invitationSuccessDialog.dismiss();
            }
        });
        ivEnterInvitationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invitation id travels as the invitation_id extra; this dialog is not
                // dismissed here, only by its cancel icon.
                Intent enterInvitationIntent = new Intent(mContext, DoctorCaseDetailActivity.class);
                enterInvitationIntent.putExtra("invitation_id", _invitationId);
                mContext.startActivity(enterInvitationIntent);
            }
        });
    }

    /**
     * 开启延迟5秒的定时器
     *
     * @param _normalCaseDescriptionBean 里面封装者所有病例信息
     */
    private void setAotuJumping(final NormalCaseListBean.DescriptionBean _normalCaseDescriptionBean) {
        // A new Timer for each detail dialog, kept in mTimer so the close icon can cancel it; its
        // task fires once, after 5000 ms.
        mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                callGrabInvitation(_normalCaseDescriptionBean);
            }
        };
        //稍后运行时间5秒
        mTimer.schedule(mTimerTask, 5000);
    }
}
