/*
 * Lets the user pick one of six academic titles or degrees, including a catch-all "其他", with a
 * single tap. On open, a "title" extra that exactly matches one of the six strings checks that
 * box. Tapping any box sends that box's string back under "title", with code
 * DOCTOR_TITLE_RESULT_OK, and closes the screen, so no separate save view exists. The back image
 * closes the screen without a result.
 */
package com.dorrafen.medicines.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.global.GlobalConstant;

/**
 * @Description: 医生-个人信息-职称
 */
public class DoctorPersonalTitleActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBackView;
    /**
     * The six labels are only looked up. setListener attaches no listener to them, so a choice
     * registers only through its check box.
     */
    private TextView tvProfessorView;
    private CheckBox cbProfessorView;
    private TextView tvViceProfessorView;
    private CheckBox cbViceProfessorView;
    private TextView tvDoctorateView;
    private CheckBox cbDoctorateView;
    private TextView tvMasterView;
    private CheckBox cbMasterView;
    private TextView tvBachelorView;
    private CheckBox cbBachelorView;
    private TextView tvOtherView;
    private CheckBox cbOtherView;

    /**
     * The title preselected by the caller. It is null when the intent carries no "title" extra,
     * and then no box is checked.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_personal_information_title_activity);
        initView();
        setListener();
        title = getIntent().getStringExtra("title");
        if (title != null) {
            // setChecked does not fire the click listener set just above, so the prefill does not
            // close the screen.
            setTitleData();
        }
    }

    /**
     * Matching is by exact String.equals on six fixed strings, so a value with extra spaces or any
     * other spelling leaves every box unchecked. The strings match those in onClick, so a title
     * returned by this screen checks its own box when it is passed back in. title must be
     * non-null, which onCreate checks before calling this.
     */
    private void setTitleData() {
        if (title.equals("教授")) {
            cbProfessorView.setChecked(true);
        } else if (title.equals("副教授")) {
            cbViceProfessorView.setChecked(true);
        } else if (title.equals("医学博士")) {
            cbDoctorateView.setChecked(true);
        } else if (title.equals("医学硕士")) {
            cbMasterView.setChecked(true);
        } else if (title.equals("医学学士")) {
            cbBachelorView.setChecked(true);
        } else if (title.equals("其他")) {
            cbOtherView.setChecked(true);
        }
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_doctor_information_title_back);
        tvProfessorView = (TextView) findViewById(R.id.tv_doctor_profession_professor);
        cbProfessorView = (CheckBox) findViewById(R.id.cb_doctor_profession_professor);
        tvViceProfessorView = (TextView) findViewById(R.id.tv_doctor_profession_vice_professor);
        cbViceProfessorView = (CheckBox) findViewById(R.id.cb_doctor_profession_vice_professor);
        tvDoctorateView = (TextView) findViewById(R.id.tv_doctor_profession_doctorate);
        cbDoctorateView = (CheckBox) findViewById(R.id.cb_doctor_profession_doctorate);
        tvMasterView = (TextView) findViewById(R.id.tv_doctor_profession_master);
        cbMasterView = (CheckBox) findViewById(R.id.cb_doctor_profession_master);
        // The bachelor label and box use ids ending in "bacheloryi". Both this lookup and the
        // onClick case must keep that exact id.
        tvBachelorView = (TextView) findViewById(R.id.tv_doctor_profession_bacheloryi);
        cbBachelorView = (CheckBox) findViewById(R.id.cb_doctor_profession_bacheloryi);
        tvOtherView = (TextView) findViewById(R.id.tv_doctor_profession_other);
        cbOtherView = (CheckBox) findViewById(R.id.cb_doctor_profession_other);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);

        // Each of the six boxes is registered here and has a matching case in onClick. A box that
        // is added later needs both a listener and a case, or its tap does nothing.
        cbProfessorView.setOnClickListener(this);
        cbViceProfessorView.setOnClickListener(this);
        cbDoctorateView.setOnClickListener(this);
        cbMasterView.setOnClickListener(this);
        cbBachelorView.setOnClickListener(this);
        cbOtherView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_doctor_information_title_back:
                finish();
                break;

            case R.id.cb_doctor_profession_professor:
                sendResult("教授");
                break;
            case R.id.cb_doctor_profession_vice_professor:
                sendResult("副教授");
                break;
            case R.id.cb_doctor_profession_doctorate:
                sendResult("医学博士");
                break;
            case R.id.cb_doctor_profession_master:
                sendResult("医学硕士");
                break;
            // This case pairs the "bacheloryi" id with "医学学士", the same string setTitleData checks
            // for cbBachelorView.
            case R.id.cb_doctor_profession_bacheloryi:
                sendResult("医学学士");
                break;
            case R.id.cb_doctor_profession_other:
                sendResult("其他");
                break;
        }
    }

    /**
     * The key "title" matches the incoming extra, so the caller can read the result under the same
     * name it sent. setResult has to come before finish for the caller to receive this data.
     */
    private void sendResult(String _title) {
        Intent i = new Intent();
        i.putExtra("title", _title);
        setResult(GlobalConstant.DOCTOR_TITLE_RESULT_OK, i);
        finish();
    }
}
