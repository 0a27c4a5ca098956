/*
 * Lets the user pick one of eight hospital levels, each coded as a String from "1" to "8", and
 * returns the pick to the caller. An incoming "level" extra pre-checks the matching checkbox.
 * Tapping any checkbox at once returns its code under DOCTOR_LEVEL_RESULT_OK and closes the
 * screen, so each visit sends at most one choice. The back image closes the screen without setting
 * a result.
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

public class DoctorHospitalLevelActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ivBackView;
	
	/**
	 * These labels are registered for clicks, but onClick only has cases for the checkbox ids and
	 * the back image, so a tap on a label reaches the default branch.
	 */
	private TextView tvThreeView, tvClassThreeView, tvTwoView, tvClassTwoView, tvOneView,
					 tvClassOneView, tvPrivateView, tvOtherView;
	private CheckBox cbThreeView, cbClassThreeView, cbTwoView, cbClassTwoView, cbOneView,
					 cbClassOneView, cbPrivateView, cbOtherView;	
	
	/**
	 * Code passed in by the caller, or null when the intent carries no "level" extra.
	 */
	private String hospitalLevel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.doctor_hospital_level_activity);
		
		initView();
		
		setListener();
		
		// Read after initView so the checkbox fields are bound before setHospitalLevelData checks
		// one.
		hospitalLevel = getIntent().getStringExtra("level");
		
		if(hospitalLevel != null){
			setHospitalLevelData();
		}
	}
	
	/**
	 * Maps a code to its checkbox, e.g. "4" checks cbClassTwoView; a string outside "1" to "8"
	 * checks nothing. The inner null test repeats the guard in onCreate.
	 */
	private void setHospitalLevelData(){
		if(hospitalLevel != null){
			if(hospitalLevel.equals("1")){
				cbThreeView.setChecked(true);
			} else if(hospitalLevel.equals("2")){
				cbClassThreeView.setChecked(true);
			} else if(hospitalLevel.equals("3")){
				cbTwoView.setChecked(true);
			} else if(hospitalLevel.equals("4")){
				cbClassTwoView.setChecked(true);
			} else if(hospitalLevel.equals("5")){
				cbOneView.setChecked(true);
			} else if(hospitalLevel.equals("6")){
				cbClassOneView.setChecked(true);
			} else if(hospitalLevel.equals("7")){
				cbPrivateView.setChecked(true);
			} else if(hospitalLevel.equals("8")){
				cbOtherView.setChecked(true);
			}
		}
	}

	@Override
	protected void initView() {
		
		ivBackView = (ImageView)findViewById(R.id.iv_doctor_hospital_level_back);
		tvThreeView = (TextView)findViewById(R.id.tv_doctor_hospital_level_three);
		tvClassThreeView = (TextView)findViewById(R.id.tv_doctor_hospital_level_class_three);
		tvTwoView = (TextView)findViewById(R.id.tv_doctor_hospital_level_two);
		tvClassTwoView = (TextView)findViewById(R.id.tv_doctor_hospital_level_class_two);
		tvOneView = (TextView)findViewById(R.id.tv_doctor_hospital_level_one);
		tvClassOneView = (TextView)findViewById(R.id.tv_doctor_hospital_level_class_one);
		tvPrivateView = (TextView)findViewById(R.id.tv_doctor_hospital_level_Private);
		tvOtherView = (TextView)findViewById(R.id.tv_doctor_hospital_level_other);
		
		cbThreeView = (CheckBox)findViewById(R.id.cb_doctor_hospital_level_three);
		cbClassThreeView = (CheckBox)findViewById(R.id.cb_doctor_hospital_level_class_three);
		cbTwoView = (CheckBox)findViewById(R.id.cb_doctor_hospital_level_two);
		cbClassTwoView = (CheckBox)findViewById(R.id.cb_doctor_hospital_level_class_two);
		cbOneView = (CheckBox)findViewById(R.id.cb_doctor_hospital_level_one);
		cbClassOneView = (CheckBox)findViewById(R.id.cb_doctor_hospital_level_class_one);
		cbPrivateView = (CheckBox)findViewById(R.id.cb_doctor_hospital_level_Private);
		cbOtherView = (CheckBox)findViewById(R.id.cb_doctor_hospital_level_other);
	}

	@Override
	protected void setListener() {
		
		ivBackView.setOnClickListener(this);
		tvThreeView.setOnClickListener(this);
		tvClassThreeView.setOnClickListener(this);
		tvTwoView.setOnClickListener(this);
		tvClassTwoView.setOnClickListener(this);
		tvOneView.setOnClickListener(this);
		tvClassOneView.setOnClickListener(this);
		tvPrivateView.setOnClickListener(this);
		
		cbThreeView.setOnClickListener(this);
		cbClassThreeView.setOnClickListener(this);
		cbTwoView.setOnClickListener(this);
		cbClassTwoView.setOnClickListener(this);
		cbOneView.setOnClickListener(this);
		cbClassOneView.setOnClickListener(this);
		cbPrivateView.setOnClickListener(this);
		cbOtherView.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_doctor_hospital_level_back:
			finish();
			break;
		// Each checkbox sends the code that setHospitalLevelData maps back to it, e.g. the
		// class-three box sends "2" and a later "2" pre-checks that same box.
		case R.id.cb_doctor_hospital_level_three:
			sendResult("1");
			break;
		case R.id.cb_doctor_hospital_level_class_three:
			sendResult("2");
			break;
		case R.id.cb_doctor_hospital_level_two:
			sendResult("3");
			break;
		case R.id.cb_doctor_hospital_level_class_two:
			sendResult("4");
			break;
		case R.id.cb_doctor_hospital_level_one:
			sendResult("5");
			break;
		case R.id.cb_doctor_hospital_level_class_one:
			sendResult("6");
			break;
		case R.id.cb_doctor_hospital_level_Private:
			sendResult("7");
			break;
		case R.id.cb_doctor_hospital_level_other:
			sendResult("8");
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Uses the same "level" key that onCreate reads, so a returned value can be passed back in
	 * unchanged to pre-check the same box.
	 */
	private void sendResult(String _level){
		Intent intent = new Intent();
		intent.putExtra("level", _level);
		setResult(GlobalConstant.DOCTOR_LEVEL_RESULT_OK, intent);
		// Finishing right after setResult delivers the level to the caller as this screen closes.
		finish();
	}

}
