/*
 * Shows one invitation order's patient details and amount, taken from the fragment arguments, and
 * passes the order's invitation id and amount to the payment-method screen when the pay button is
 * pressed. onCreateView reads the order, binds the views, attaches the click listener and then
 * copies the order fields into the text views, so initView has to run before setDirectPaymentData.
 */
package com.dorrafen.medicines.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.activity.PaymentWayActivity;
import com.dorrafen.medicines.base.BaseFragment;
import com.dorrafen.medicines.bean.doctor.InvitationOrderBean;
import com.dorrafen.medicines.components.view.CircleImageView;

/**
 * 直接支付
 */

public class DirectPaymentFragment extends BaseFragment implements View.OnClickListener {

    private CircleImageView imgHeadPatient;
    private TextView tvOrderNumberPatientView, tvNamePatientView, tvSexPatientView,
            tvAgePatientView, tvSectionPatientView, tvTimePatientView, tvMoneyView;
    private Button btnPaymentView;
    /**
     * Set only from the arguments in onCreateView; null means no order was passed, and both
     * filling and paying then skip it.
     */
    private InvitationOrderBean invitationOrderBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mView = inflater.inflate(R.layout.direct_payment_fragment,
                container, false);
        // The order arrives as a Serializable under "invitation_order_bean". Without arguments the
        // field stays null, the views keep their layout text and the pay button does nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            invitationOrderBean = (InvitationOrderBean) bundle.getSerializable("invitation_order_bean");
        }
        initView(mView);
        setListener();
        setDirectPaymentData();
        return mView;
    }

    /**
     * Each getter's value goes straight to setText; the avatar view is bound in initView, but no
     * image is loaded into it here.
     */
    private void setDirectPaymentData() {
        if (invitationOrderBean != null) {
            tvOrderNumberPatientView.setText(invitationOrderBean.getOrderNumber());
            tvNamePatientView.setText(invitationOrderBean.getName());
            tvSexPatientView.setText(invitationOrderBean.getSex());
            tvAgePatientView.setText(invitationOrderBean.getAge());
            tvSectionPatientView.setText(invitationOrderBean.getSection());
            tvTimePatientView.setText(invitationOrderBean.getTime());
            tvMoneyView.setText(invitationOrderBean.getMoney());
        }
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
        btnPaymentView = (Button) _view.findViewById(R.id.btn_payment);
    }

    @Override
    protected void setListener() {
        // The fragment itself handles the click and dispatches by view id in onClick.
        btnPaymentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_payment:
                // With no order there is nothing to pay, so the click is ignored.
                if (invitationOrderBean == null) {
                    break;
                }
                Intent paymentIntent = new Intent(getActivity(), PaymentWayActivity.class);
                // The payment screen receives the order as two extras, invitation_id and money,
                // not as the whole bean.
                paymentIntent.putExtra("invitation_id", invitationOrderBean.getInvitationId());
                paymentIntent.putExtra("money", invitationOrderBean.getMoney());
                startActivity(paymentIntent);
                break;
            default:
                break;
        }
    }
}
