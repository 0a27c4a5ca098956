/*
 * Lets a doctor view, add, remove and upload pictures of work certificates in a grid. On creation
 * it fetches the account's stored certificate images and fills two lists in step: picture URLs
 * that back the grid adapter, and id/URL pairs that the image viewer uses for deletion, with
 * pictures added on the device given id 0. New pictures come back through onActivityResult and are
 * capped at nine, and deletions come back from the image viewer and are removed from the lists.
 * Saving reads every listed picture from the image loader's disk cache into a multipart form and
 * posts it, closing the screen on a success reply.
 */
package com.dorrafen.medicines.activity.doctor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;
import com.dorrafen.medicines.activity.ImageViewActivity;
import com.dorrafen.medicines.adapter.doctor.AddCertificatePictureGridViewAdapter;
import com.dorrafen.medicines.adapter.doctor.DelCertificateImageBean;
import com.dorrafen.medicines.base.BaseActivity;
import com.dorrafen.medicines.bean.base.BaseStatusBean;
import com.dorrafen.medicines.bean.base.ErrorBean;
import com.dorrafen.medicines.bean.base.FileBean;
import com.dorrafen.medicines.bean.base.FormDataBean;
import com.dorrafen.medicines.bean.base.WrapFormDataBean;
import com.dorrafen.medicines.bean.doctor.CertificateImageDetailBean;
import com.dorrafen.medicines.bean.doctor.CertificateResultBean;
import com.dorrafen.medicines.components.view.PictureSelectPopupWindow;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.global.URLConstants;
import com.dorrafen.medicines.net.JsonObjectPostRequest;
import com.dorrafen.medicines.net.UploadPostRequest;
import com.dorrafen.medicines.util.AccountUtils;
import com.dorrafen.medicines.util.AppCacheDirUtil;
import com.dorrafen.medicines.util.ByteArrayUtil;
import com.dorrafen.medicines.util.ImageLoaderUtil;
import com.dorrafen.medicines.util.ImageUtils;
import com.dorrafen.medicines.util.ParseHandleJsonDataUtil;
import com.dorrafen.medicines.util.SharedPrefrencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DoctorPersonalWorkCertificateActivity extends BaseActivity implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener{

    private static final String VOLLEY_TAG = "DoctorCertificateAct";
    private List<String> pictureList = new ArrayList<>();
    private ImageView ivBackView;
    private TextView tvPreservationView;
    private GridView gvPictureView;
    private PictureSelectPopupWindow mPictureSelectPopupWindow;
    private LinearLayout linearLayoutRootView;
    private String accountId;
    /**
     * Multipart form reused across saves; its image entries are cleared before each save builds
     * them again.
     */
    private WrapFormDataBean wrapPublishedParamsBean = new WrapFormDataBean();
    private AddCertificatePictureGridViewAdapter addPictureGridAdapter;
    private ArrayList<String> selectPictureList = new ArrayList<>(0);
    private File imageFile;
    /**
     * The last camera photo, kept across saved instance state and read by the 3003 upload.
     */
    private FileBean mFileBean = new FileBean();
    /**
     * Each picture appended to selectPictureList gets a matching entry appended here in the same
     * order, holding the server id, or 0 for a local picture, and the URL.
     */
    private ArrayList<DelCertificateImageBean> delCertificateImageInfoList = new ArrayList<>(0);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_personal_work_certificate_activity);
        initView();
        setListener();
        // Must be read before getImageFromServer, which sends it as user_id.
        this.accountId = AccountUtils.readAccountId(this);
        setAdapter();
        getImageFromServer();
    }

    private void setAdapter() {
        addPictureGridAdapter = new AddCertificatePictureGridViewAdapter(this,selectPictureList);
        gvPictureView.setAdapter(addPictureGridAdapter);
    }

    @Override
    protected void initView() {
        ivBackView = (ImageView) findViewById(R.id.iv_doctor_work_certificate_back);
        tvPreservationView = (TextView) findViewById(R.id.tv_doctor_work_certificate_preservation);
        gvPictureView = (GridView) findViewById(R.id.gv_work_certificate_picture);
        linearLayoutRootView = (LinearLayout)findViewById(R.id.ll_root_view);
    }

    @Override
    protected void setListener() {
        ivBackView.setOnClickListener(this);
        tvPreservationView.setOnClickListener(this);
        gvPictureView.setOnItemClickListener(this);
        gvPictureView.setOnItemLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_doctor_work_certificate_back:
                finish();
                break;
            case R.id.tv_doctor_work_certificate_preservation:
                  // The form is emptied first, so a save after a failed upload sends each picture
                  // once; it must be filled with the picture files before its parameters are read
                  // on the next line, so keep this order.
                  showLoadingDialog();
                  wrapPublishedParamsBean.removeAllImageValue();
                  handleUpLoadImageData();
                  confirmUploadCertificate(wrapPublishedParamsBean.getFormRequestParams());
                  break;
        }
    }

    /**
     * Posts user_id to the certificate-images endpoint under a loading dialog that is dismissed on
     * success and on error; only a success reply fills the lists. The VOLLEY_TAG lets onDestroy
     * cancel the request.
     */
    private void getImageFromServer(){
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", accountId);

        showLoadingDialog();
        JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(URLConstants.getCertificateImagesURL(),
                paramsMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissLoadingDialog();
                onHandleShowImage(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                Log.v("get image err response:", error.toString());
            }
        });
        // 将请求添加到请求队列.
        MeApplication.getInstance(this).add2VolleyRequestQueue(jsonObjectPostRequest, VOLLEY_TAG);
    }

    @SuppressWarnings("unchecked")
    private void onHandleShowImage(JSONObject response){
        Log.v("published --result ", response.toString());
        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil<>();
        BaseStatusBean baseStatusBean;
        baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, CertificateImageDetailBean.class);
        if (null != baseStatusBean) {
            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                CertificateImageDetailBean certificateImageDetailBean = (CertificateImageDetailBean) baseStatusBean;
                Log.v("baseStatusBean --  ", certificateImageDetailBean.toString());
                if (null != certificateImageDetailBean){
                    CertificateImageDetailBean.DescriptionBean descriptionBean = certificateImageDetailBean.getDescription();
                    if (null != descriptionBean){
                        List<CertificateImageDetailBean.DescriptionBean.VarListBean> varListBeanList = descriptionBean.getVarList();
                        if (varListBeanList != null && varListBeanList.size() > 0){
                            for (CertificateImageDetailBean.DescriptionBean.VarListBean varListBean : varListBeanList){
                                if (varListBean != null){
                                    selectPictureList.add(varListBean.getUrl());

                                    DelCertificateImageBean delCertificateImageBean = new DelCertificateImageBean(varListBean.getId(), varListBean.getUrl());
                                    delCertificateImageInfoList.add(delCertificateImageBean);
                                }
                            }
                        }
                        // Notified even when the server list was empty, so the grid is redrawn
                        // after every successful load.
                        if (addPictureGridAdapter != null){
                            addPictureGridAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                Toast.makeText(this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the given form parts as a multipart upload. The reply goes to onHandleUpLoad, and the
     * loading dialog the caller showed is dismissed on success and on error.
     */
    private void confirmUploadCertificate(List<FormDataBean> _formDataList) {
        Log.e("published userId:", "accountId:  " + this.accountId);
        wrapPublishedParamsBean.putTextValue("user_id", this.accountId);
        UploadPostRequest uploadPostRequest = new UploadPostRequest(URLConstants.getUpLoadImagesURL()
                , _formDataList, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissLoadingDialog();
                onHandleUpLoad(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                Log.v("published err response:", error.toString());
            }
        });
        // 将请求添加到请求队列.
        MeApplication.getInstance(this).add2VolleyRequestQueue(uploadPostRequest, VOLLEY_TAG);
    }

    /**
     * For each grid URL in order, the image loader's disk-cache file stored under that URL as key
     * is read, and its bytes are added as a "files" part named by
     * AppCacheDirUtil.getFileNameByPath. Three pictures give three "files" parts, and an empty
     * grid gives none. The cached copy, not the original file, is what gets sent.
     */
    private void handleUpLoadImageData(){
        for (int i =0; i < selectPictureList.size(); i++){
            String absolutePath = ImageLoaderUtil.getInstance().getDiskCache().get(selectPictureList.get(i)).getAbsolutePath();
            wrapPublishedParamsBean.putImageValue("files", AppCacheDirUtil.getFileNameByPath(absolutePath),
                    ByteArrayUtil.file2Byte(new File(absolutePath)));
        }
    }

    @SuppressWarnings("unchecked")
    private void onHandleUpLoad(JSONObject response){
        Log.v("published --result ", response.toString());
        ParseHandleJsonDataUtil parseHandleJsonDataUtil = new ParseHandleJsonDataUtil<>();
        BaseStatusBean baseStatusBean;
        baseStatusBean = (BaseStatusBean) parseHandleJsonDataUtil.parseResult(response, CertificateResultBean.class);
        if (null != baseStatusBean) {
            if (baseStatusBean.getState() == GlobalConstant.STATUS_SUCCESS) {
                CertificateResultBean certificateResultBean = (CertificateResultBean) baseStatusBean;
                Log.v("baseStatusBean --  ", certificateResultBean.toString());
                if (null != certificateResultBean){
                    Toast.makeText(this, "上传证书成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(this, ((ErrorBean) baseStatusBean).getDescription(), Toast.LENGTH_SHORT).show();
            }
        }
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
                // Falls back to the cache directory path and a newly generated image name if
                // nothing is stored under these keys.
                String filePath = SharedPrefrencesUtil.get(this, "photo_image_file_path", AppCacheDirUtil.getCacheDirPath());
                String fileName = SharedPrefrencesUtil.get(this, "photo_image_file_name", ImageUtils.getImageName());
                Log.v("photo_image_file_path", filePath.toString());
                imageFile = new File(filePath, fileName);
                mFileBean = new FileBean(imageFile, fileName);
                Uri uri = Uri.fromFile(imageFile);
                ArrayList<String> simpleImgUrls = new ArrayList<>(0);
                simpleImgUrls.add("file://"+uri.getPath());
                addImage(simpleImgUrls);
                Log.e("DoctorCertificateAct", "urls : --" + uri.getPath());
                Log.e("photo imageName", "---change before-----" + ByteArrayUtil.byteConversionGBMBKB(ByteArrayUtil.file2Byte(mFileBean.getFile()).length));
                // addData receives the whole list after addImage appended to it, not only the new
                // URL.
                addPictureGridAdapter.addData(selectPictureList);
                break;

            case 3002:
                // 取消选择时没有返回数据
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<Uri> images = (ArrayList<Uri>) data.getSerializableExtra("images");
                    ArrayList<String> imgUrls = new ArrayList<>(0);
                    for (Uri uris : images) {
                        imgUrls.add("file://"+uris.getPath());
                        Log.e("DoctorCertificateAct", "urls : --" + uris.getPath() + ", select list size : " + selectPictureList.size());
                    }
                    addImage(imgUrls);
                    addPictureGridAdapter.addData(selectPictureList);
                }
                break;
            case 3003:

                // Builds a separate form, not wrapPublishedParamsBean, with fixed text fields and
                // the last camera photo's bytes. It is uploaded through the same request path and
                // the same reply handling.
                WrapFormDataBean wrapParams = new WrapFormDataBean();
                wrapParams.putTextValue("user_id",this.accountId);
                wrapParams.putTextValue("pername","Jack");
                wrapParams.putTextValue("age","25");
                wrapParams.putTextValue("sex","1");
                wrapParams.putTextValue("type","内科");
                wrapParams.putTextValue("desc","轻微感冒而已 多休息");
                wrapParams.putTextValue("level","1");
                wrapParams.putTextValue("doc_name","周主任");
                wrapParams.putTextValue("manypeople","3");
                wrapParams.putTextValue("money","3000");
                wrapParams.putImageValue(mFileBean.getFileName(), ByteArrayUtil.file2Byte(mFileBean.getFile()));
                Log.e("photo imageName", "---change after-----" + ByteArrayUtil.byteConversionGBMBKB(ByteArrayUtil.file2Byte(mFileBean.getFile()).length));
                confirmUploadCertificate(wrapParams.getFormRequestParams());
                break;
            case GlobalConstant.DEL_IMAGE_REQUEST_CODE:
                // The viewer returns the removed picture's URL and id. The grid is refreshed only
                // when a matching id/URL entry was found.
                if (data != null) {
                    String url = data.getStringExtra("images_url");
                    String imageId = data.getStringExtra("ids");
                    boolean isDelete = delImage(url, imageId);
                    if (isDelete && addPictureGridAdapter != null){
                        addPictureGridAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes the first occurrence of the URL from the grid list whether or not an entry matches,
     * then the matching deletion entry. It returns true only when that entry was found: a server
     * picture with id 12 and its URL is removed from both lists and gives true.
     */
    private boolean delImage(String _url, String _imageID){
        boolean isRemove = false;
        if (selectPictureList != null){
          selectPictureList.remove(_url);
        }
        if (delCertificateImageInfoList != null){
            Iterator<DelCertificateImageBean> iterator = delCertificateImageInfoList.iterator();
            while (iterator.hasNext()){
                DelCertificateImageBean delCertificateImageBean = iterator.next();
                // Integer.parseInt throws NumberFormatException if the "ids" extra is null or not
                // numeric. Only the first entry with a matching id and URL is removed, the one at
                // the index of the URL removed above, so local pictures (all id 0) stay in step.
                if (delCertificateImageBean != null && delCertificateImageBean.getImageId() == Integer.parseInt(_imageID)
                        && delCertificateImageBean.getImageURL().equals(_url)){
                    isRemove = true;
                    iterator.remove();
                    break;
                }
            }
        }
        return isRemove;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectPictureList != null) {
            if (position == selectPictureList.size()) {
                mPictureSelectPopupWindow = new PictureSelectPopupWindow(this);
                mPictureSelectPopupWindow.showAtLocation(linearLayoutRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                Intent intent = new Intent(this, ImageViewActivity.class);
                intent.putExtra("image_url", selectPictureList);
                intent.putExtra("del_image_info_list", delCertificateImageInfoList);
                // indexOf returns the first equal URL, so if the same picture was added twice,
                // tapping the later copy opens the viewer at the earlier one.
                intent.putExtra("current_img", selectPictureList.indexOf(selectPictureList.get(position)));
                startActivityForResult(intent, GlobalConstant.DEL_IMAGE_REQUEST_CODE);
            }
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (addPictureGridAdapter != null){
            addPictureGridAdapter.showDelImage(true);
        }
        return true;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("DoctorCertificateAct", "-------onSaveInstanceState");
        outState.putString("user_id", this.accountId);
        outState.putSerializable("all_image_file", mFileBean);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        accountId = savedInstanceState.getString("user_id");
        mFileBean = (FileBean)savedInstanceState.getSerializable("all_image_file");
        Log.e("onRestoreInstanceState", "--- onRestoreInstanceState user id = "+accountId);
    }

    /**
     * 添加多张照片
     */
    public void addImage(ArrayList<String> images) {

        // Appends each image while the grid holds fewer than nine and pairs it with a deletion
        // entry of id 0; the rest are dropped without notice. With 7 pictures and 4 chosen, the
        // first 2 are added and the last 2 ignored.
        if (!images.isEmpty()) {
            for (int i = 0; i < images.size(); i++) {
                if (selectPictureList.size() < 9) {
                    selectPictureList.add(images.get(i));
                    DelCertificateImageBean delCertificateImageBean = new DelCertificateImageBean(0, images.get(i));
                    delCertificateImageInfoList.add(delCertificateImageBean);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 从请求队列中取消这些请求.
        MeApplication.getInstance(this).cancelVolleyRequestQueue(VOLLEY_TAG);
    }
}
