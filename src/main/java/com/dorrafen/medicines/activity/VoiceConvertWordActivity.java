/*
 * Records speech through the iFlytek recognizer dialog and shows the recognized Chinese text in an
 * edit box. onCreate creates the recognizer and the dialog, both reporting their init codes to one
 * logging listener. A button tap clears the box and stored pieces, sets the recognizer parameters
 * and shows the dialog. Each result piece is stored under its sn field in an insertion-ordered
 * map, and the box is rewritten with all pieces joined in arrival order. Analytics page events
 * bracket onResume and onPause, and the recognizer is cancelled and destroyed in onDestroy.
 */
package com.dorrafen.medicines.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.util.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音识别语音转文字界面
 */
public class VoiceConvertWordActivity extends Activity implements  View.OnClickListener{

  private SpeechRecognizer mSpeechRecognizer;
  /**
   * LinkedHashMap keeps pieces in arrival order, and a repeated sn replaces its earlier text in
   * place.
   */
  private HashMap<String, String> mSpeechResultHashMap = new LinkedHashMap<>();
  private RecognizerDialog mRecognizerDialog;
  private EditText etSpechResultView;
  private Button btnStartConvertVoice;
  // 引擎类型
  private String mEngineType = "cloud";
  private static final String DEFAULT_TAG = VoiceConvertWordActivity.class.getSimpleName();
  private StringBuffer stringBuffer = new StringBuffer();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.xunfei_voice_convert_layout);
    initSpeechConfig();
    initView();
    setListener();
  }

  private void initView() {
    etSpechResultView = (EditText) findViewById(R.id.et_result_recognize_voice);
    btnStartConvertVoice = (Button) findViewById(R.id.btn_start_recognize_voice);
  }

  private void setListener() {
    btnStartConvertVoice.setOnClickListener(this);
  }

  /**
   * Must run before any button tap, since onClick sets parameters on mSpeechRecognizer and shows
   * mRecognizerDialog.
   */
  private void initSpeechConfig() {
    mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, mInitSpechRecognizerListener);
    mRecognizerDialog = new RecognizerDialog(this, mInitSpechRecognizerListener);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btn_start_recognize_voice) {
      // 移动数据分析，收集开始听写事件
      FlowerCollector.onEvent(this, "iat_recognize");
      // 清空显示内容
      etSpechResultView.setText(null);
      // Clearing the map starts a new session, so pieces from the previous one are not joined into
      // the new text.
      mSpeechResultHashMap.clear();
      // 设置参数
      initSpeechParams();
      // 显示监听器
      mRecognizerDialog.setListener(mRecognizerDialogListener);
      mRecognizerDialog.show();
      Toast.makeText(this, "请开始说话...", Toast.LENGTH_SHORT).show();
    }
  }

  private void initSpeechParams() {
    // 清空参数
    mSpeechRecognizer.setParameter("params", null);
    // 设置听写引擎
    mSpeechRecognizer.setParameter("engine_type", mEngineType);
    // 设置结果返回格式
    mSpeechRecognizer.setParameter("result_type", "json");

    // 设置语言
    mSpeechRecognizer.setParameter("language", "zh_cn");
    // 设置语言区域
    mSpeechRecognizer.setParameter("accent", "mandarin");

    // 设置语音前端点
    mSpeechRecognizer.setParameter("vad_bos", "4000");

    // 设置语音后端点
    mSpeechRecognizer.setParameter("vad_eos", "1000");

    // 设置标点符号
    mSpeechRecognizer.setParameter("asr_ptt", "1");

    // 设置音频保存格式及路径
    mSpeechRecognizer.setParameter("audio_format", "wav");
    // The recorded audio is saved as a WAV file under the msc folder of external storage.
    mSpeechRecognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory()+"/msc/iat.wav");
  }
  // 初始化SpechRecognizer监听器
  private InitListener mInitSpechRecognizerListener = new InitListener() {
    @Override public void onInit(int code) {
      Log.d(DEFAULT_TAG, "SpeechRecognizer init() code = " + code);
      // A nonzero code means initialization failed; it is only logged and the screen stays open.
      if (code != 0) {
        Log.e(DEFAULT_TAG, "初始化失败，错误码：" + code);
      }
    }
  };

  // 识别监听器
  private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
    @Override
    public void onResult(RecognizerResult recognizerResult, boolean isLast) {
      // Partial and final pieces both go through handleRecognizerResult.
      handleRecognizerResult(recognizerResult,isLast);
    }
    @Override
    public void onError(SpeechError speechError) {
      Toast.makeText(VoiceConvertWordActivity.this, speechError.getPlainDescription(true), Toast.LENGTH_SHORT).show();
    }
  };
  /**
   * 识别回调听写监听器
   */
  private RecognizerListener mRecognizerListener = new RecognizerListener() {
    @Override public void onVolumeChanged(int volume, byte[] bytes) {
      Toast.makeText(VoiceConvertWordActivity.this, "当前正在说话，音量大小：" + volume, Toast.LENGTH_SHORT).show();
      Log.d(DEFAULT_TAG, "当前正在说话，音量大小：" + volume + ", 返回音频数据："+bytes.length);
    }
    //开始录音
    @Override public void onBeginOfSpeech() {
      Toast.makeText(VoiceConvertWordActivity.this, "开始说话", Toast.LENGTH_SHORT).show();
      Log.d(DEFAULT_TAG, "开始说话");
    }
    //录音结束
    @Override public void onEndOfSpeech() {
      Toast.makeText(VoiceConvertWordActivity.this, "结束说话", Toast.LENGTH_SHORT).show();
      Log.d(DEFAULT_TAG, "结束说话");
    }
    //会话结果
    @Override public void onResult(RecognizerResult recognizerResult, boolean isLast) {
      Log.d(DEFAULT_TAG, recognizerResult.getResultString());
      handleRecognizerResult(recognizerResult,isLast);
      if (isLast) {
        Log.d(DEFAULT_TAG, "最后的结果");
      }
    }
    //会话失败
    @Override public void onError(SpeechError speechError) {
      Toast.makeText(VoiceConvertWordActivity.this, speechError.getPlainDescription(true), Toast.LENGTH_SHORT).show();
    }
    @Override public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {}
  };
  /**
   * 处理语音结果
   * @param recognizerResult
   * @param isLast 是否听写说话内容结束
   */
  private void handleRecognizerResult(RecognizerResult recognizerResult, boolean isLast) {
    String text = JsonParser.parseIatResult(recognizerResult.getResultString());
    String sn = null;
    // 读取json结果中的sn字段
    try {
      JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
      sn = resultJson.optString("sn");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    mSpeechResultHashMap.put(sn, text);
    StringBuffer resultBuffer = new StringBuffer();
    for (String key : mSpeechResultHashMap.keySet()) {
      resultBuffer.append(mSpeechResultHashMap.get(key));
    }
    if (isLast) {
      stringBuffer.append(etSpechResultView.getText().toString());
      etSpechResultView.setText(stringBuffer.toString());
    }
    etSpechResultView.setText(resultBuffer.toString());
    // Moves the cursor to the end of the text just set.
    etSpechResultView.setSelection(etSpechResultView.length());
  }

  @Override protected void onResume() {
    // 移动数据分析，页面开始
    FlowerCollector.onResume(this);
    FlowerCollector.onPageStart(DEFAULT_TAG);
    super.onResume();
  }

  @Override protected void onPause() {
    // 移动数据分析，页面结束
    FlowerCollector.onPageEnd(DEFAULT_TAG);
    FlowerCollector.onPause(this);
    super.onPause();
  }

  @Override protected void onDestroy() {
    // super.onDestroy runs first, then the current recognition session is cancelled and the
    // recognizer released.
    super.onDestroy();
    // Cancel
    mSpeechRecognizer.cancel();
    // Destroy
    mSpeechRecognizer.destroy();
  }
}
