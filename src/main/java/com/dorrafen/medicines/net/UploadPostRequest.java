/*
 * Volley POST request that builds a multipart/form-data body by hand and parses the reply as a
 * JSONObject. The body holds the plain parameters first, then each FormDataBean as a text part or
 * a file part, all separated by one fixed boundary. getBodyContentType announces that boundary to
 * the server. getBody writes the parts into one byte stream through onWrapTextData and
 * onWrapFileData, then writes the closing delimiter last. The request is never cached and retries
 * once.
 */
package com.dorrafen.medicines.net;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dorrafen.medicines.bean.base.FormDataBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPostRequest extends Request<JSONObject> {
    private Response.Listener<JSONObject> mListener;
    private List<FormDataBean> formDataList;
    /**
     * Every part opens with "--" plus this string, and the body closes with "--", this string and
     * "--". This constant, getBodyContentType and the end line in getBody must therefore stay in
     * step.
     */
    private static final String REQUEST_BOUNDARY = "----------SPLITE---73----";
    private static final String REQUEST_BODY_CONTENT_TYPE = "multipart/form-data";
    private static final String REQUEST_START_LINE = "--";
    private static final String NEXT_LINE = "\r\n";
    private Map<String, String> mParamsMap = new HashMap<String, String>();
    private static final String UPLOAD_POST_REQUEST = "UploadPostRequest";

    public UploadPostRequest(int method, String mUrl,
                             Response.ErrorListener listener) {
        super(method, mUrl, listener);
    }

    public UploadPostRequest(String _url, Map<String, String> _mParamsMap, List<FormDataBean> _formDataList, Response.Listener _mListener, Response.ErrorListener _errorListener) {
        this(_url, _formDataList, _mListener, _errorListener);
        mParamsMap = _mParamsMap;
    }

    public UploadPostRequest(String _url, List<FormDataBean> _formDataList, Response.Listener _mListener, Response.ErrorListener _errorListener) {
        this(Method.POST, _url, _errorListener);
        mListener = _mListener;
        formDataList = _formDataList;
        // Without caching, every upload reaches the server instead of being served from Volley's
        // cache.
        this.setShouldCache(false);
        // The policy allows one retry with a 5 000 ms first timeout; the 1.0 multiplier makes the
        // retry wait 5 000 + 5 000 = 10 000 ms.
        this.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                1.0f
        ));
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse _response) {
        Response<JSONObject> result;
        try {
            String jsonData = new String(_response.data,
                    HttpHeaderParser.parseCharset(_response.headers));
            JSONObject objData = new JSONObject(jsonData);
            result = Response.success(objData, HttpHeaderParser.parseCacheHeaders(_response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(JSONObject _jObj) {
        mListener.onResponse(_jObj);
    }

    @Override
    public String getBodyContentType() {
        StringBuilder sb = new StringBuilder();
        sb.append(REQUEST_BODY_CONTENT_TYPE);
        sb.append("; boundary=");
        sb.append(REQUEST_BOUNDARY);
        return sb.toString();
    }

    /**
     * 重写getBody，请求体
     *
     * @return ---BOUNDARY
     * Content-Disposition: form-data; name="m.account"
     * <p/>
     * name
     * -----BOUNDARY
     * Content-Disposition: form-data; name="account"; filename="picture.jpg"
     * Content-Type: image/png
     * <p/>
     * filedata
     * -----BOUNDARY--
     */
    @Override
    public byte[] getBody() throws AuthFailureError {

        // With no form parts, the body comes from Volley's own getBody. That method URL-encodes
        // getParams(), or returns null when the map is empty.
        if (formDataList == null || formDataList.size() == 0){
            return super.getBody();
        }
        ByteArrayOutputStream tempByteArrayOutputStream = new ByteArrayOutputStream();

        // Plain parameters become text parts ahead of the list, in whatever order the map
        // iterates.
        for (Map.Entry<String, String> param : mParamsMap.entrySet()) {
            onWrapTextData(new StringBuffer(), new FormDataBean(param.getKey(), param.getValue()), tempByteArrayOutputStream);
        }
        for(int i=0; i<formDataList.size(); i++){
            FormDataBean formDataBean = formDataList.get(i);

            // A fresh buffer for each part keeps one part's header text from being written again
            // with the next.
            StringBuffer formDataStringBuffer = new StringBuffer();

            // A msgType of 1 selects a text part; any other value, including 0, is written as a
            // file part.
            if (formDataBean.getMsgType() == 1){
                onWrapTextData(formDataStringBuffer, formDataBean, tempByteArrayOutputStream);
            }else{
                onWrapFileData(formDataStringBuffer, formDataBean, tempByteArrayOutputStream);
            }
        }
        // This is "--" + REQUEST_BOUNDARY + "--", the closing delimiter. The catch exists because
        // write(byte[]) is declared to throw IOException.
        String endLine = "------------SPLITE---73------" + NEXT_LINE;
        try {
            tempByteArrayOutputStream.write(endLine.getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Logs the whole body as text at verbose level, file bytes included.
        Log.v(UPLOAD_POST_REQUEST, "form data = " + tempByteArrayOutputStream.toString());
        return tempByteArrayOutputStream.toByteArray();
    }

    /**
     * Writes one file part into the shared stream, in the same layout as a text part plus a
     * filename and a Content-Type. The raw bytes from getImageBytes are written as-is between the
     * headers and the closing CRLF.
     */
    private void onWrapFileData(StringBuffer _buffer, FormDataBean _formDataBean, ByteArrayOutputStream _byteArrayOutputStream){

        _buffer.append(REQUEST_START_LINE);
        _buffer.append(REQUEST_BOUNDARY+NEXT_LINE);

        _buffer.append("Content-Disposition: form-data;");
        _buffer.append("name=");
        _buffer.append("\"");
        _buffer.append(_formDataBean.getmName());
        _buffer.append("\"");
        _buffer.append("; filename=");
        _buffer.append("\"");
        _buffer.append(_formDataBean.getFileName());
        _buffer.append("\"");
        _buffer.append(NEXT_LINE);
        _buffer.append("Content-Type: "); // 这里可以根据服务端的contentType进行设置
        _buffer.append(_formDataBean.getMimeType());

        // The first CRLF ends the Content-Type line; the second leaves the blank line that ends
        // the part headers.
        _buffer.append(NEXT_LINE);
        _buffer.append(NEXT_LINE);

        try {

            _byteArrayOutputStream.write(_buffer.toString().getBytes("utf-8"));

            _byteArrayOutputStream.write(_formDataBean.getImageBytes());

            // The trailing CRLF ends the payload so that the next "--" boundary starts on its own
            // line.
            _byteArrayOutputStream.write(NEXT_LINE.getBytes("utf-8"));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one text part as UTF-8. For example, name "a" and value "1" yield the boundary line,
     * Content-Disposition: form-data;name="a", an empty line, 1 and a CRLF.
     */
    private void onWrapTextData(StringBuffer _buffer, FormDataBean _formDataBean, ByteArrayOutputStream _byteArrayOutputStream){
        _buffer.append(REQUEST_START_LINE);
        _buffer.append(REQUEST_BOUNDARY+NEXT_LINE);
        _buffer.append("Content-Disposition: form-data;");
        _buffer.append("name=");
        _buffer.append("\"");
        _buffer.append(_formDataBean.getmName());
        _buffer.append("\"");
        _buffer.append(NEXT_LINE);
        _buffer.append(NEXT_LINE);
        _buffer.append(_formDataBean.getmValue());
        _buffer.append(NEXT_LINE);
        try {
            _byteArrayOutputStream.write(_buffer.toString().getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParamsMap;
    }
}
