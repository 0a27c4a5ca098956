/*
 * Shows the order behind a payment and lets the user go on to choose how to pay. onCreateView
 * reads an InvitationOrderBean from the arguments, finds the views and wires the pay button. It
 * then copies the order's number, name, sex, age, section, time and amount into text views.
 * Tapping pay starts PaymentWayActivity with the invitation id and amount from that same bean.
 */
package com.dorrafen.medicines.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.activity.PaymentWayActivity;
import com.dorrafen.medicines.base.BaseFragment;
import com.dorrafen.medicines.bean.doctor.InvitationOrderBean;
import com.dorrafen.medicines.components.view.CircleImageView;

/**
 *  付款的Fragment
 */
public class AccountPaymentFragment extends BaseFragment implements View.OnClickListener {
    //头像
    private CircleImageView imgHeadPatient;
    //订单编号
    private TextView tvOrderNumberPatientView;
    //姓名
    private TextView tvNamePatientView;
    //性别
    private TextView tvSexPatientView;
    //年龄
    private TextView tvAgePatientView;
    //科室
    private TextView tvSectionPatientView;
    //就诊时间
    private TextView tvTimePatientView;

    //需要支付的金额
    private TextView tvMoneyView;

    //患者ID
    private EditText etPatientIdView;

    //开始支付
    private Button btnPaymentView;

    /**
     * Set only from the arguments, and every later use dereferences it, so the fragment needs an
     * argument under invitation_order_bean.
     */
    private InvitationOrderBean invitationOrderBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mView = inflater.inflate(R.layout.account_payment_fragment, container, false);
        // With no arguments the bean stays null, and setDirectPaymentData below fails on its first
        // line.
        Bundle bundle = getArguments();
        if (bundle != null) {
            invitationOrderBean = (InvitationOrderBean) bundle.getSerializable("invitation_order_bean");
        }
        // Views must be found before the listener is set and before any data is written into them.
        initView(mView);
        setListener();
        setDirectPaymentData();
        return mView;
    }

    @Override
    protected void initView(View _view) {
        imgHeadPatient = (CircleImageView) _view.findViewById(R.id.img_head_patient);
        tvOrderNumberPatientView = (TextView) _view.findViewById(R.id.tv_order_number_patient);
        tvNamePatientView = (TextView) _view.findViewById(R.id.tv_name_patient);
        tvSexPatientView = (TextView) _view.findViewById(R.id.tv_sex_patient);
        tvAgePatientView = (TextView) _view.findViewById(R.id.tv_age_patient);
        tvSectionPatientView = (TextView) _view.findViewById(R.id.tv_section_patient);
        tvTimePatientView = (TextView) _view.findViewById(R.id.tv_time_patient);

        tvMoneyView = (TextView) _view.findViewById(R.id.tv_money);
        etPatientIdView = (EditText) _view.findViewById(R.id.et_id);

        btnPaymentView = (Button) _view.findViewById(R.id.btn_payment);
    }

    @Override
    protected void setListener() {
        btnPaymentView.setOnClickListener(this);
    }

    /**
     * Writes the bean's getters straight into the views with no formatting. The amount shown here
     * is the same value later passed as the money extra.
     */
    private void setDirectPaymentData() {
        tvOrderNumberPatientView.setText(invitationOrderBean.getOrderNumber());
        tvNamePatientView.setText(invitationOrderBean.getName());
        tvSexPatientView.setText(invitationOrderBean.getSex());
        tvAgePatientView.setText(invitationOrderBean.getAge());
        tvSectionPatientView.setText(invitationOrderBean.getSection());
        tvTimePatientView.setText(invitationOrderBean.getTime());
        tvMoneyView.setText(invitationOrderBean.getMoney());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_payment:
                // The activity is started without asking for a result, so nothing from the payment
                // screen comes back here.
                Intent paymentIntent = new Intent(getActivity(), PaymentWayActivity.class);
                paymentIntent.putExtra("invitation_id", invitationOrderBean.getInvitationId());
                paymentIntent.putExtra("money", invitationOrderBean.getMoney());
                startActivity(paymentIntent);
                break;
            default:
                break;
        }
    }
}
