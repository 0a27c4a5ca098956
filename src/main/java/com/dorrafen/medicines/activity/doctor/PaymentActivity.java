/*
 * Runs a payment screen with two tabs, direct payment and account payment, each shown as a
 * fragment in one container and switched by two radio buttons. onCreate reads the order bean from
 * the intent, takes back any fragments the manager restored by tag, then opens the direct tab.
 * setSelectFragment unchecks both buttons, hides every fragment that exists, and then adds the
 * chosen fragment on its first use or shows it again, all in one committed transaction. Each
 * fragment is built only on its first selection, so the account fragment does not exist until its
 * tab is chosen.
 */
package com.dorrafen.medicines.activity.doctor;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseFragmentActivity;
import com.dorrafen.medicines.bean.doctor.InvitationOrderBean;
import com.dorrafen.medicines.fragment.AccountPaymentFragment;
import com.dorrafen.medicines.fragment.DirectPaymentFragment;

/**
 * @描述：付款页面
 */
public class PaymentActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Index values for setSelectFragment; any other value unchecks both buttons and hides both
     * fragments without showing one.
     */
    private final static int DIRECT_PAY = 0;               // 直接支付
    private final static int ACCOUNT_PAY = 1;              // 账户支付

    /**
     * Fetched again and a new transaction begun on every selection; each transaction is committed
     * once at the end of setSelectFragment.
     */
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    /**
     * Null until first selected or found by tag in onCreate; setSelectFragment uses that null
     * check to choose between add and show.
     */
    private DirectPaymentFragment mDirectPaymentFragment;
    private AccountPaymentFragment mAccountPaymentFragment;

    private ImageView ivBackView;
    private RadioButton rbDirectPaymentView;
    private RadioButton rbAccountPaymentView;
    private FrameLayout fragmentContainerFrameLayout;

    private InvitationOrderBean invitationOrderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up views in it.
        setContentView(R.layout.payment_activity);
        initView();
        setListener();
        // The order bean must be read before the first fragment is created below,
        // because each fragment copies it into its arguments only once, at creation.
        invitationOrderBean = (InvitationOrderBean) getIntent().getSerializableExtra("invitation_order_bean");
        // After a recreation the fragment manager has put the fragments back; they are taken up
        // again instead of being added a second time.
        mDirectPaymentFragment = (DirectPaymentFragment) getSupportFragmentManager().findFragmentByTag("direct");
        mAccountPaymentFragment = (AccountPaymentFragment) getSupportFragmentManager().findFragmentByTag("account");
        // The direct tab opens on every creation, including after recreation, where the restored
        // account fragment is hidden and the restored direct one shown.
        setSelectFragment(DIRECT_PAY);
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_back);
        rbDirectPaymentView = (RadioButton) findViewById(R.id.rb_direct_payment);
        rbAccountPaymentView = (RadioButton) findViewById(R.id.rb_account_payment);
        fragmentContainerFrameLayout = (FrameLayout) findViewById(R.id.fragment_container_frame_layout);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        rbDirectPaymentView.setOnClickListener(this);
        rbAccountPaymentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rb_direct_payment:
                setSelectFragment(DIRECT_PAY);
                break;
            case R.id.rb_account_payment:
                setSelectFragment(ACCOUNT_PAY);
                break;
            default:
                break;
        }
    }

    /**
     * Switches the visible tab: for example, going from direct to account hides the direct
     * fragment, then adds the account fragment with the order bean under "invitation_order_bean"
     * if it is still null, or shows it otherwise.
     */
    private void setSelectFragment(int index) {
        clearSelectionState();
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // Hiding every existing fragment first leaves only the selected one visible once the
        // transaction is committed.
        hideFragments(mFragmentTransaction);

        switch (index) {
            case DIRECT_PAY:
                rbDirectPaymentView.setChecked(true);
                if (mDirectPaymentFragment == null) {
                    mDirectPaymentFragment = new DirectPaymentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("invitation_order_bean",invitationOrderBean);
                    mDirectPaymentFragment.setArguments(bundle);
                    // The tag "direct" is the one onCreate looks up to recover this fragment after
                    // recreation.
                    mFragmentTransaction.add(R.id.fragment_container_frame_layout, mDirectPaymentFragment, "direct");
                } else {
                    mFragmentTransaction.show(mDirectPaymentFragment);
                }
                break;
            case ACCOUNT_PAY:
                rbAccountPaymentView.setChecked(true);
                if (mAccountPaymentFragment == null) {
                    mAccountPaymentFragment = new AccountPaymentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("invitation_order_bean",invitationOrderBean);
                    mAccountPaymentFragment.setArguments(bundle);
                    // The tag "account" matches the lookup in onCreate.
                    mFragmentTransaction.add(R.id.fragment_container_frame_layout, mAccountPaymentFragment, "account");
                } else {
                    mFragmentTransaction.show(mAccountPaymentFragment);
                }
                break;
            default:
                break;
        }
        mFragmentTransaction.commit();
    }

    /**
     * The parameter shadows the field of the same name; setSelectFragment passes that field, so
     * both are the same transaction.
     */
    private void hideFragments(FragmentTransaction mFragmentTransaction) {
        if (mDirectPaymentFragment != null) {
            mFragmentTransaction.hide(mDirectPaymentFragment);
        }
        if (mAccountPaymentFragment != null) {
            mFragmentTransaction.hide(mAccountPaymentFragment);
        }
    }

    /**
     * Both buttons are cleared so that only the button checked afterwards in setSelectFragment
     * stays checked.
     */
    private void clearSelectionState() {
        rbDirectPaymentView.setChecked(false);
        rbAccountPaymentView.setChecked(false);
    }

}
