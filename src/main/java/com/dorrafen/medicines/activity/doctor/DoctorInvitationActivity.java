/*
 * Collects a patient case on one screen and posts it with its pictures as a multipart form to the
 * invitation URL, then hands the returned order to InvitationSendActivity. The views are wired in
 * onCreate, and each field row either opens a popup that writes straight into its TextView or
 * starts a picker screen whose reply comes back through onActivityResult. Pictures come from the
 * camera or a gallery picker into selectPictureList, which the grid adapter also draws from. The
 * mic button fills the case description by voice through the recognizer dialog, whose results
 * arrive in onResult. Tapping send checks every field, refills the shared form bean, reads each
 * picture from the image loader's disk cache and queues the upload under VOLLEY_TAG so onDestroy
 * can cancel it.
 */
package com.dorrafen.medicines.activity.doctor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.adapter.doctor.AddPictureGridAdapter;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.base.FileBean;
import com.dorrafen.medicines.bean.base.FormDataBean;
import com.dorrafen.medicines.bean.base.WrapFormDataBean;
import com.dorrafen.medicines.bean.doctor.InvitationOrderBean;
import com.dorrafen.medicines.bean.doctor.SendInvitationResultBean;
import com.dorrafen.medicines.components.view.AgeSelectPopupWindow;
import com.dorrafen.medicines.components.view.PeopleSelectPopupWindow;
import com.dorrafen.medicines.components.view.PictureGridView;
import com.dorrafen.medicines.components.view.PictureSelectPopupWindow;
import com.dorrafen.medicines.components.view.SexSelectPopupWindow;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.UploadPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.AppCacheDirUtil;
import com.dorrafen.medicines.util.ByteArrayUtil;
import com.dorrafen.medicines.util.FormatUtil;
import com.dorrafen.medicines.util.ImageLoaderUtil;
import com.dorrafen.medicines.util.ImageUtils;
import com.dorrafen.medicines.util.JsonParser;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;
import com.dorrafen.medicines.util.SharedPrefrencesUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorInvitationActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, RecognizerDialogListener {

	/**
	 * Tag for every Volley request this screen queues; onDestroy cancels by the same tag.
	 */
	private static final String VOLLEY_TAG = "DoctorInvitationAct";
	/**
	 * Tag for the speech log lines and for the FlowerCollector page events sent in onResume and
	 * onPause.
	 */
	private static final String DEFAULT_TAG = "DoctorInvitationVoice";

	private LinearLayout linearLayoutDoctorInvitation;
	private ImageView ivBackView;
	private TextView tvInvitationNameView;
	private TextView tvStartView;
	private EditText etNameView;
	private TextView tvSexView;
	private LinearLayout linearLayoutSexView;
	private TextView tvAgeView;
	private LinearLayout linearLayoutAgeView;
	private TextView tvSectionView;
	private LinearLayout linearLayoutSectionView;
	private TextView tvNumberOfDoctorView;
	private LinearLayout linearLayoutNumberOfDoctorView;
	private TextView tvMedicalInstitutionLevelView;
	private LinearLayout linearLayoutLevelView;
	private TextView tvApprovedDoctorView;
	private LinearLayout linearLayoutApprovedDoctorView;
	private TextView tvPriceView;
	private LinearLayout linearLayoutPriceView;
	private EditText etCaseDescriptionView;
	private ImageView ivCaseDescriptionView;
	private PictureGridView gridviewIllnessDataView;
	private PictureSelectPopupWindow mPictureSelectPopupWindow;
	private AddPictureGridAdapter addPictureGridAdapter;
	private AgeSelectPopupWindow mAgeSelectPopupWindow;
	private SexSelectPopupWindow mSexSelectPopupWindow;
	private PeopleSelectPopupWindow mPeopleSelectPopupWindow;

	/**
	 * The dialog that runs the voice input; it reports back to this activity through onResult and
	 * onError.
	 */
	private RecognizerDialog mRecognizerDialog;
	/**
	 * Text pieces of the current voice session keyed by their "sn" value; a LinkedHashMap keeps
	 * them in arrival order, and a later piece with the same key replaces the earlier one in
	 * place.
	 */
	private HashMap<String, String> mSpeechResultHashMap = new LinkedHashMap<String, String>();
	private SpeechRecognizer mSpeechRecognizer;
	private String mEngineType = "cloud";
	private InitListener mInitSpechRecognizerListener;

	/**
	 * Read from AccountUtils in onCreate and restored from saved state; sent as user_id.
	 */
	private String accountId;
	/**
	 * Stays null until the contact list screen returns a doctor, and a null value blocks sending.
	 */
	private String doctorId;
	/**
	 * Stays null until the price screen returns a price; it is sent as money and also copied into
	 * the order bean after success.
	 */
	private String doctorMoney;
	private String photeImageName;
	private File imageFile;
	private WrapFormDataBean wrapPublishedParamsBean = new WrapFormDataBean();
	/**
	 * The picture URLs in grid order, capped at nine by addImage; the adapter is built on this
	 * same list, so adding here and calling addData keeps the grid in step.
	 */
	private ArrayList<String> selectPictureList = new ArrayList<String>(0);
	private FileBean mFileBean = new FileBean();

	/**
	 * Read from the "invitation_type" extra, defaulting to 1, and posted as field2.
	 */
	private int mInvitationType = 1;
	/**
	 * Holds the description text as it was when the mic was tapped, then each finished voice
	 * session, so a new session is added after the earlier text.
	 */
	private StringBuffer stringBuffer = new StringBuffer();

	/**
	 * Views must be found before listeners are set, the title is shown and the adapter is bound,
	 * so initView runs first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.doctor_invitation_activity);

		initView();
		setListener();
		initSpeechConfig();
		getIntentData();
		accountId = AccountUtils.readAccountId(this);
		setAdapter();
	}

	/**
	 * Fills the title from the "invitation" extra and reads the invitation type; it needs
	 * tvInvitationNameView from initView.
	 */
	private void getIntentData() {
		String invitationName = getIntent().getStringExtra("invitation");
		mInvitationType = getIntent().getIntExtra("invitation_type", 1);
		tvInvitationNameView.setText(invitationName);
	}

	private void setAdapter() {
		addPictureGridAdapter = new AddPictureGridAdapter(this, selectPictureList);
		gridviewIllnessDataView.setAdapter(addPictureGridAdapter);
	}

	/**
	 * Builds both the recognizer and the dialog with one init listener, which only logs; a
	 * non-zero code means the engine failed to start, and this is logged as an error without
	 * stopping the screen.
	 */
	private void initSpeechConfig() {
		mInitSpechRecognizerListener = new InitListener() {
			@Override
			public void onInit(int code) {
				Log.d(DEFAULT_TAG, "SpeechRecognizer init() code = " + code);
				if (code != 0) {
					Log.e(DEFAULT_TAG, "初始化失败，错误码：" + code);
				}
			}
		};

		mSpeechRecognizer = SpeechRecognizer.createRecognizer(this,
				mInitSpechRecognizerListener);
		mRecognizerDialog = new RecognizerDialog(this, mInitSpechRecognizerListener);
	}

	@Override
	protected void initView() {
		linearLayoutDoctorInvitation = (LinearLayout) findViewById(R.id.doctor_invitation_linearlayout);
		ivBackView = (ImageView) findViewById(R.id.iv_back);
		tvInvitationNameView = (TextView) findViewById(R.id.tv_invitation_name);
		tvStartView = (TextView) findViewById(R.id.tv_start);
		etNameView = (EditText) findViewById(R.id.et_name);
		tvSexView = (TextView) findViewById(R.id.tv_sex);
		linearLayoutSexView = (LinearLayout) findViewById(R.id.linear_layout_sex);
		tvAgeView = (TextView) findViewById(R.id.tv_age);
		linearLayoutAgeView = (LinearLayout) findViewById(R.id.linear_layout_age);
		tvSectionView = (TextView) findViewById(R.id.tv_section);
		linearLayoutSectionView = (LinearLayout) findViewById(R.id.linear_layout_section);
		tvNumberOfDoctorView = (TextView) findViewById(R.id.tv_number_of_doctor);
		linearLayoutNumberOfDoctorView = (LinearLayout) findViewById(R.id.linear_layout_number_of_doctor);
		tvMedicalInstitutionLevelView = (TextView) findViewById(R.id.tv_medical_institution_level);
		linearLayoutLevelView = (LinearLayout) findViewById(R.id.linear_layout_level);
		tvApprovedDoctorView = (TextView) findViewById(R.id.tv_approved_doctor);
		linearLayoutApprovedDoctorView = (LinearLayout) findViewById(R.id.linear_layout_approved_doctor);
		tvPriceView = (TextView) findViewById(R.id.tv_price);
		linearLayoutPriceView = (LinearLayout) findViewById(R.id.linear_layout_price);
		// The price row starts at "0.00" in the money format until the price screen returns a
		// value.
		tvPriceView.setText(String.format(getString(R.string.money), "0.00"));
		etCaseDescriptionView = (EditText) findViewById(R.id.et_case_description);
		ivCaseDescriptionView = (ImageView) findViewById(R.id.iv_case_description);
		gridviewIllnessDataView = (PictureGridView) findViewById(R.id.gridview_illness_data);
	}

	@Override
	protected void setListener() {
		ivBackView.setOnClickListener(this);
		tvStartView.setOnClickListener(this);
		linearLayoutSexView.setOnClickListener(this);
		linearLayoutAgeView.setOnClickListener(this);
		linearLayoutSectionView.setOnClickListener(this);
		linearLayoutNumberOfDoctorView.setOnClickListener(this);
		linearLayoutLevelView.setOnClickListener(this);
		linearLayoutApprovedDoctorView.setOnClickListener(this);
		linearLayoutPriceView.setOnClickListener(this);
		ivCaseDescriptionView.setOnClickListener(this);

		gridviewIllnessDataView.setOnItemClickListener(this);
		gridviewIllnessDataView.setOnItemLongClickListener(this);
	}

	/**
	 * Sex, age and doctor count use popups that write into their own TextViews; section, level,
	 * doctor and price open screens with request code 1, and their replies are told apart by
	 * result code in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_start:
			sureSendInvitation();
			break;
		case R.id.linear_layout_sex:
			mSexSelectPopupWindow = new SexSelectPopupWindow(this, tvSexView);
			mSexSelectPopupWindow.showAtLocation(linearLayoutDoctorInvitation, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.linear_layout_age:
			mAgeSelectPopupWindow = new AgeSelectPopupWindow(this, tvAgeView);
			mAgeSelectPopupWindow.showAtLocation(linearLayoutDoctorInvitation, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.linear_layout_section:
			Intent sectionIntent = new Intent(this, SectionListActivity.class);
			startActivityForResult(sectionIntent, 1);
			break;
		case R.id.linear_layout_number_of_doctor:
			mPeopleSelectPopupWindow = new PeopleSelectPopupWindow(this, tvNumberOfDoctorView);
			mPeopleSelectPopupWindow.showAtLocation(linearLayoutDoctorInvitation, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.linear_layout_level:
			Intent doctorHospitalLevelIntent = new Intent(this, DoctorHospitalLevelActivity.class);
			startActivityForResult(doctorHospitalLevelIntent, 1);
			break;
		case R.id.linear_layout_approved_doctor:
			Intent contactIntent = new Intent(this, ContactListActivity.class);
			startActivityForResult(contactIntent, 1);
			break;
		case R.id.linear_layout_price:
			Intent priceIntent = new Intent(this, PriceSelectActivity.class);
			startActivityForResult(priceIntent, 1);
			break;
		case R.id.iv_case_description:
			// The buffer starts from the field's text, so text typed by hand is kept.
			stringBuffer = new StringBuffer(etCaseDescriptionView.getText());
			startVoice();
			break;
		}
	}

	/**
	 * Each session starts with an empty result map so text from an earlier session is not
	 * repeated; the dialog's listener is reset to this activity before it is shown.
	 */
	private void startVoice() {
		FlowerCollector.onEvent(this, "iat_recognize");

		mSpeechResultHashMap.clear();
		initSpeechParams();
		mRecognizerDialog.setListener(this);
		mRecognizerDialog.show();
		Toast.makeText(this, "请开始说话...", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Called once or more per session; isLast is true on the final piece.
	 */
	@Override
	public void onResult(RecognizerResult recognizerResult, boolean isLast) {
		handleRecognizerResult(recognizerResult, isLast);
	}

	@Override
	public void onError(SpeechError speechError) {
		Toast.makeText(this, speechError.getPlainDescription(true), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Clears earlier parameters, then asks for cloud recognition of Mandarin Chinese with JSON
	 * results and punctuation on, and keeps the recorded audio as a wav file under the external
	 * storage root.
	 */
	private void initSpeechParams() {
		mSpeechRecognizer.setParameter("params", null);
		mSpeechRecognizer.setParameter("engine_type", mEngineType);
		mSpeechRecognizer.setParameter("result_type", "json");
		mSpeechRecognizer.setParameter("language", "zh_cn");
		mSpeechRecognizer.setParameter("accent", "mandarin");
		mSpeechRecognizer.setParameter("vad_bos", "4000");
		mSpeechRecognizer.setParameter("vad_eos", "1000");
		mSpeechRecognizer.setParameter("asr_ptt", "1");
		mSpeechRecognizer.setParameter("audio_format", "wav");
		mSpeechRecognizer.setParameter("asr_audio_path",
				Environment.getExternalStorageDirectory() + "/msc/iat.wav");
	}

	/**
	 * Reads every field, and if any text is empty or any mapped value is still null, shows a toast
	 * and sends nothing; sex and level pass through FormatUtil, so a label it cannot map counts as
	 * not chosen.
	 */
	private void sureSendInvitation() {
		String name = etNameView.getText().toString().trim();
		String sex = FormatUtil.getSex(tvSexView.getText().toString().trim());
		String age = tvAgeView.getText().toString().trim();
		String section = tvSectionView.getText().toString().trim();
		String peopleNumber = tvNumberOfDoctorView.getText().toString().trim();
		String medicalInstitutionLevel = FormatUtil.getMedicalInstitutionLevel(tvMedicalInstitutionLevelView
				.getText().toString().trim());
		String doctor = doctorId;
		String money = doctorMoney;
		String description = etCaseDescriptionView.getText().toString().trim();

		if (name.isEmpty() || sex == null || age.isEmpty() || section.isEmpty() || peopleNumber.isEmpty()
				|| medicalInstitutionLevel == null || doctor == null || money == null || description.isEmpty()) {
			Toast.makeText(this, "请填写发函信息和选择图片", Toast.LENGTH_SHORT).show();
		} else {
			// The same form bean is kept for the life of the activity, so each tap on send empties
			// it first; a send again after a failed one posts each value and picture once.
			wrapPublishedParamsBean.removeAllImageValue();
			wrapPublishedParamsBean.putTextValue("user_id", accountId);
			wrapPublishedParamsBean.putTextValue("pername", name);
			wrapPublishedParamsBean.putTextValue("age", age);
			wrapPublishedParamsBean.putTextValue("sex", sex);
			wrapPublishedParamsBean.putTextValue("type", section);
			wrapPublishedParamsBean.putTextValue("desc", description);
			wrapPublishedParamsBean.putTextValue("level", medicalInstitutionLevel);
			wrapPublishedParamsBean.putTextValue("doc_name", doctor);
			wrapPublishedParamsBean.putTextValue("manypeople", peopleNumber);
			wrapPublishedParamsBean.putTextValue("money", money);
			wrapPublishedParamsBean.putTextValue("field2", Integer.toString(mInvitationType));

			Log.e("photo imageName", "---photo image name-----" + photeImageName);

			// Pictures are added after the text values, and the form list is taken only once both
			// are in the bean.
			handleUpLoadImageData();
			confirmPublishedInvitation(wrapPublishedParamsBean.getFormRequestParams());
		}
	}

	/**
	 * Each selected URL is looked up in the image loader's disk cache; the cached file is read
	 * into bytes and added as an image part named by its file name. With three pictures the form
	 * gets three image parts in grid order.
	 */
	private void handleUpLoadImageData() {
		for (int i = 0; i < selectPictureList.size(); i++) {
			String absolutePath = ImageLoaderUtil.getInstance().getDiskCache().get(selectPictureList.get(i))
					.getAbsolutePath();
			wrapPublishedParamsBean.putImageValue(AppCacheDirUtil.getFileNameByPath(absolutePath),
					ByteArrayUtil.file2Byte(new File(absolutePath)));
		}
	}

	/**
	 * Only a tap on the position just past the last picture opens the picture source popup; for
	 * example with four pictures, position 4 opens it and positions 0 to 3 do nothing here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (selectPictureList != null) {
			if (position == selectPictureList.size()) {
				mPictureSelectPopupWindow = new PictureSelectPopupWindow(this);
				mPictureSelectPopupWindow.showAtLocation(linearLayoutDoctorInvitation, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
	}

	/**
	 * FlowerCollector page start and end are paired across onResume and onPause under the same
	 * tag.
	 */
	@Override
	protected void onResume() {
		FlowerCollector.onResume(this);
		FlowerCollector.onPageStart(DEFAULT_TAG);
		super.onResume();
	}

	@Override
	protected void onPause() {
		FlowerCollector.onPageEnd(DEFAULT_TAG);
		FlowerCollector.onPause(this);
		super.onPause();
	}

	/**
	 * Turns on the adapter's delete marks for the grid; returning true consumes the long press so
	 * no item click follows it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (addPictureGridAdapter != null) {
			addPictureGridAdapter.showDelImage(true);
		}
		return true;
	}

	/**
	 * While a session runs, the field shows only that session's text, rebuilt from all pieces so
	 * far; on the last piece that text is added after the text saved when the mic was tapped.
	 * Example: the field held "Cough", pieces "for two" and " days" show as "for two days" while
	 * speaking, and the last piece leaves "Coughfor two days".
	 */
	private void handleRecognizerResult(RecognizerResult _recognizerResult, boolean _islast) {
		String text = JsonParser.parseIatResult(_recognizerResult.getResultString());
		// If the JSON cannot be read, sn stays null and the text is stored under a null key, which
		// LinkedHashMap accepts.
		String sn = null;

		try {
			JSONObject resultJson = new JSONObject(_recognizerResult.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mSpeechResultHashMap.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mSpeechResultHashMap.keySet()) {
			resultBuffer.append(mSpeechResultHashMap.get(key));
		}

		etCaseDescriptionView.setText(resultBuffer.toString());

		if (_islast) {
			stringBuffer.append(etCaseDescriptionView.getText().toString());
			etCaseDescriptionView.setText(stringBuffer.toString());
		}

		// Moves the cursor to the end so further typing goes after the recognized text.
		etCaseDescriptionView.setSelection(etCaseDescriptionView.length());
	}

	/**
	 * Shows the loading dialog until either listener fires; both dismiss it, and a network error
	 * is only logged, leaving the form as it was so the user can send again.
	 */
	private void confirmPublishedInvitation(List<FormDataBean> _formDataList) {
		Log.e("published userId:", "accountId:  " + accountId);
		wrapPublishedParamsBean.putTextValue("user_id", accountId);
		showLoadingDialog();
		UploadPostRequest uploadPostRequest = new UploadPostRequest(URLConstants.getSendInvitationURL(),
				_formDataList, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						dismissLoadingDialog();
						onSendInvitation(response);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissLoadingDialog();
						Log.v("published err response:", error.toString());
					}
				});
		// Queued under VOLLEY_TAG so onDestroy can cancel it if the screen closes first.
		MeApplication.getInstance(this).add2VolleyRequestQueue(uploadPostRequest, VOLLEY_TAG);
	}

	/**
	 * The parser returns a status bean; on the success state it is the result bean, otherwise an
	 * error bean whose description is shown. A null parse result does nothing.
	 */
	private void onSendInvitation(JSONObject response) {
		Log.v("published --result ", response.toString());
		ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil<SendInvitationResultBean>();
		BaseStatusBean baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response,
				SendInvitationResultBean.class);
		if (baseStatusBean != null) {
			// state为0,成功,否则失败
			if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
				SendInvitationResultBean sendInvitationResultBean = (SendInvitationResultBean) baseStatusBean;
				Log.v("SendInvResult --  ", sendInvitationResultBean.toString());
				if (sendInvitationResultBean != null) {
					Toast.makeText(this, "发送邀请函成功", Toast.LENGTH_SHORT).show();
					// The order handed on is built from the server's invitation id and order
					// number plus the form's current text, the chosen price and today's date.
					Intent invitationSendIntent = new Intent(this, InvitationSendActivity.class);
					InvitationOrderBean invitationOrderBean = new InvitationOrderBean();
					invitationOrderBean.setInvitationId(sendInvitationResultBean.getDescription()
							.getInvitation_id());
					invitationOrderBean.setOrderNumber(sendInvitationResultBean.getDescription().getOrder_num());
					invitationOrderBean.setName(etNameView.getText().toString().trim());
					invitationOrderBean.setSex(tvSexView.getText().toString().trim());
					invitationOrderBean.setAge(tvAgeView.getText().toString().trim());
					invitationOrderBean.setSection(tvSectionView.getText().toString().trim());
					// The format is "yyyy-MM-dd HH:mm:ss", so the first ten characters are the
					// year, month and day without the time.
					invitationOrderBean.setTime(getNowDate().substring(0, 10));
					invitationOrderBean.setMoney(doctorMoney);
					invitationSendIntent.putExtra("invitation_order_bean", invitationOrderBean);
					startActivity(invitationSendIntent);
					// Finishing here stops a back press from returning to a form that was already
					// sent.
					finish();
				}
			} else {
				ErrorBean errorBean = (ErrorBean) baseStatusBean;
				Toast.makeText(this, errorBean.getDescription(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private String getNowDate() {
		Date nowDate = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(nowDate);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 3001:
			// A cancelled camera took no photo.
			if (resultCode != RESULT_OK) {
				break;
			}
			// The photo's folder and name are read from shared preferences, with the cache folder
			// and a fresh image name as fallbacks.
			String filePath = SharedPrefrencesUtil.get(DoctorInvitationActivity.this,
					"photo_image_file_path", AppCacheDirUtil.getCacheDirPath());
			String fileName = SharedPrefrencesUtil.get(DoctorInvitationActivity.this,
					"photo_image_file_name", ImageUtils.getImageName());
			photeImageName = fileName;
			Log.v("photo_image_file_path", filePath.toString());
			imageFile = new File(filePath, fileName);
			// The photo is kept as mFileBean so it survives a restart through onSaveInstanceState.
			mFileBean = new FileBean(imageFile, fileName);

			Uri uri = Uri.fromFile(imageFile);
			ArrayList<String> simpleImgUrls = new ArrayList<String>(0);
			simpleImgUrls.add("file://" + uri.getPath());
			addImage(simpleImgUrls);
			Log.e(VOLLEY_TAG, "urls : --" + uri.getPath());
			Log.e("photo imageName",
					"---change before-----"
							+ ByteArrayUtil.byteConversionGBMBKB(ByteArrayUtil.file2Byte(mFileBean.getFile()).length));

			addPictureGridAdapter.addData(selectPictureList);
			break;
		case 3002:
			// A cancelled picker returns no data.
			if (resultCode != RESULT_OK || data == null) {
				break;
			}
			@SuppressWarnings("unchecked")
			ArrayList<Uri> images = (ArrayList<Uri>) data.getSerializableExtra("images");
			ArrayList<String> imgUrls = new ArrayList<String>(0);
			for (Uri uris : images) {
				imgUrls.add("file://" + uris.getPath());
				Log.e(VOLLEY_TAG, "urls : --" + uris.getPath() + ", select list size : " + selectPictureList.size());
			}
			// addImage drops whatever would go past nine pictures before the grid is told of the
			// change.
			addImage(imgUrls);
			addPictureGridAdapter.addData(selectPictureList);
			break;
		case 3003:
			WrapFormDataBean wrapParams = new WrapFormDataBean();
			wrapParams.putTextValue("user_id", accountId);
			wrapParams.putTextValue("pername", "Jack");
			wrapParams.putTextValue("age", "25");
			wrapParams.putTextValue("sex", "1");
			wrapParams.putTextValue("type", "内科");
			wrapParams.putTextValue("desc", "轻微感冒而已 多休息");
			wrapParams.putTextValue("level", "1");
			wrapParams.putTextValue("doc_name", "周主任");
			wrapParams.putTextValue("manypeople", "3");
			wrapParams.putTextValue("money", "3000");

			wrapParams.putImageValue(mFileBean.getFileName(), ByteArrayUtil.file2Byte(mFileBean.getFile()));
			Log.e("photo imageName", "---photo image name-----" + photeImageName);
			Log.e("photo imageName",
					"---change after-----"
							+ ByteArrayUtil.byteConversionGBMBKB(ByteArrayUtil.file2Byte(mFileBean.getFile()).length));
			confirmPublishedInvitation(wrapParams.getFormRequestParams());
			break;
		}

		switch (resultCode) {
		case GlobalConstant.SECTION_RESULT_OK:
			// Each reply fills the row it came from; section is shown as sent, and level is shown
			// after FormatUtil turns it into a display label.
			String section = data.getStringExtra("section");
			tvSectionView.setText(section);
			break;
		case GlobalConstant.DOCTOR_LEVEL_RESULT_OK:
			String level = data.getStringExtra("level");
			tvMedicalInstitutionLevelView.setText(FormatUtil.getChangeLevel(level));
			break;
		case GlobalConstant.DOCTOR_CONTACT_RESULT_OK:
			String doctorName = data.getStringExtra("doctor_name");
			// The doctor's id is kept for the form while only the name is shown.
			doctorId = data.getStringExtra("doctor_id");
			tvApprovedDoctorView.setText(doctorName);
			break;
		case GlobalConstant.PRICE_RESULT_OK:
			// The price is kept raw for the form and the order bean and shown through the money
			// format.
			doctorMoney = data.getStringExtra("price");
			tvPriceView.setText(String.format(getString(R.string.money), doctorMoney));
			break;
		}
	}

	/**
	 * Adds URLs in order until the list holds nine. With seven pictures and four new URLs, the
	 * first two are added and the last two dropped.
	 */
	public void addImage(ArrayList<String> images) {
		if (!images.isEmpty()) {
			for (int i = 0; i < images.size(); i++) {
				if (selectPictureList.size() < 9) {
					selectPictureList.add(images.get(i));
				}
			}
		}
	}

	/**
	 * Keeps the account id and the camera photo's name and file across a restart, since the camera
	 * can push this activity out of memory while it runs.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e("InvitationActivity", "-------onSaveInstanceState");
		outState.putString("user_id", accountId);
		outState.putString("photo_image_name", photeImageName);
		outState.putSerializable("all_image_file", mFileBean);
	}

	/**
	 * Puts back the values saved in onSaveInstanceState.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		accountId = savedInstanceState.getString("user_id");
		photeImageName = savedInstanceState.getString("photo_image_name");
		mFileBean = (FileBean) savedInstanceState.getSerializable("all_image_file");
		Log.e("onRestoreInstanceState", "---DoctorInvitationActivity onRestoreInstanceState user id = " + accountId);
	}

	/**
	 * Cancels this screen's pending uploads so no response reaches a finished activity, then stops
	 * and frees the recognizer.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
		mSpeechRecognizer.cancel();
		mSpeechRecognizer.destroy();
	}
}
