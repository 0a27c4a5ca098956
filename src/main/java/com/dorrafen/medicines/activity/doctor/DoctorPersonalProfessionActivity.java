/*
 * Lets the user pick one of four professional grades, with the choice made by a single tap. On
 * open, a "profession" extra that exactly matches one of the four strings checks that box. Tapping
 * any box sends that box's string back under "profession", with code DOCTOR_PROFESSION_RESULT_OK,
 * and closes the screen, so there is no separate save step. The back image closes the screen
 * without a result.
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
 * @Description: 医生-职称
 */
public class DoctorPersonalProfessionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBackView;
    /**
     * The labels are only looked up in initView. No listener is attached to them, so taps are
     * handled on the check boxes alone.
     */
    private TextView tvDirectorDoctorView;
    private CheckBox cbDirectorDoctorView;
    private TextView tvVicePharmacistView;
    private CheckBox cbVicePharmacistView;
    private TextView tvPhysicianDoctorView;
    private CheckBox cbPhysicianDoctorView;
    private TextView tvDoctorView;
    private CheckBox cbDoctorView;

    /**
     * The value preselected by the caller. It is null when the intent carries no "profession"
     * extra.
     */
    private String profession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_personal_information_profession_activity);
        initView();
        // setListener runs before the prefill, but setChecked does not fire OnClickListener, so
        // the prefill does not trigger sendResult.
        setListener();
        profession = getIntent().getStringExtra("profession");
        if (profession != null) {
            setProfessionData();
        }
    }

    /**
     * Matching uses case-sensitive String.equals. Any other value, for example "医师 " with a
     * trailing space, leaves all four boxes unchecked. The caller must guard against null, as
     * onCreate does. The strings match the ones onClick sends, so a value returned earlier checks
     * its own box when it is passed back in.
     */
    private void setProfessionData() {
        if (profession.equals("主任医师")) {
            cbDirectorDoctorView.setChecked(true);
        } else if (profession.equals("副主任医师")) {
            cbVicePharmacistView.setChecked(true);
        } else if (profession.equals("主治医师")) {
            cbPhysicianDoctorView.setChecked(true);
        } else if (profession.equals("医师")) {
            cbDoctorView.setChecked(true);
        }

    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_doctor_information_profession_back);
        tvDirectorDoctorView = (TextView) findViewById(R.id.tv_doctor_profession_director_doctor);
        cbDirectorDoctorView = (CheckBox) findViewById(R.id.cb_director_doctor);
        tvVicePharmacistView = (TextView) findViewById(R.id.tv_doctor_profession_vice_pharmacist);
        cbVicePharmacistView = (CheckBox) findViewById(R.id.cb_vice_pharmacist);
        tvPhysicianDoctorView = (TextView) findViewById(R.id.tv_doctor_profession_physician_doctor);
        cbPhysicianDoctorView = (CheckBox) findViewById(R.id.cb_physician_doctor);
        tvDoctorView = (TextView) findViewById(R.id.tv_doctor_profession_doctor);
        cbDoctorView = (CheckBox) findViewById(R.id.cb_profession_doctor);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);

        // These four ids, plus the back image, are the only cases onClick handles. Any other view
        // id falls through the switch and does nothing.
        cbDirectorDoctorView.setOnClickListener(this);
        cbVicePharmacistView.setOnClickListener(this);
        cbPhysicianDoctorView.setOnClickListener(this);
        cbDoctorView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_doctor_information_profession_back:
                finish();
                break;

            case R.id.cb_director_doctor:
                sendResult("主任医师");
                break;
            //副主任医师
            case R.id.cb_vice_pharmacist:
                sendResult("副主任医师");
                break;
            //主治医师
            case R.id.cb_physician_doctor:
                sendResult("主治医师");
                break;
            //医师
            case R.id.cb_profession_doctor:
                sendResult("医师");
                break;
        }
    }

    /**
     * The result uses the same "profession" key as the incoming extra. finish comes right after
     * setResult, so the caller gets this value as soon as the screen closes.
     */
    private void sendResult(String _profession) {
        Intent i = new Intent();
        i.putExtra("profession", _profession);
        setResult(GlobalConstant.DOCTOR_PROFESSION_RESULT_OK, i);
        finish();
    }
}
