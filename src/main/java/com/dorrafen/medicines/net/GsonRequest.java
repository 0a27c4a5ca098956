/*
 * Volley request that fetches a JSON reply, rejects it unless it holds an integer "state" field,
 * and then maps the whole text onto the caller's class with Gson. Volley calls
 * parseNetworkResponse on a worker thread and then deliverResponse on the main thread with the
 * parsed object. getParams hands Volley the map given at construction.
 */
package com.dorrafen.medicines.net;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonRequest<T> extends Request<T>
{
	private Gson mGsonObj;
	private Class<T> mClass;
	private Response.Listener mListener;
	private Map<String, String> mParamsMap = new HashMap<>();

    public GsonRequest(int method, String url , Response.ErrorListener listener){
        super(method, url, listener);
    }

	public GsonRequest(int _method, String _URL, Class<T> _mClass, Response.Listener<T> _mListener, Response.ErrorListener _errorListener) {
		super(_method, _URL, _errorListener);
		mGsonObj = new Gson();
		mClass = _mClass;
		mListener = _mListener;
	}

	public GsonRequest(String _URL, Class<T> _mClass, Response.Listener<T> _mListener, Response.ErrorListener _errorListener) {
		this(Method.GET, _URL, _mClass, _mListener, _errorListener);
	}

	public GsonRequest(String _URL, Map<String, String> _paramMap, Class<T> _mClass, Response.Listener<T> _mListener, Response.ErrorListener _errorListener) {
		this(Method.GET, _URL, _mClass, _mListener, _errorListener);
		mParamsMap = _paramMap;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
		try {
			// Decodes the body with the charset from the Content-Type header, or with Volley's
			// default when the header names none.
			String jsonData = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.e("json",jsonData);
            // the response must carry an integer "state" field
            try{
                JSONObject object = new JSONObject(jsonData);
                // getInt throws JSONException when "state" is missing or cannot be read as an int,
                // so {"data":1} becomes an error result before Gson runs; the value itself is
                // discarded.
                object.getInt("state");

            }catch (JSONException e1){
                e1.printStackTrace();
                result = Response.error(new VolleyError(e1));
                return result;
            }
            // Gson maps the full body, not only one field, onto mClass; the cache entry is derived
            // from the response headers.
            result = Response.success(mGsonObj.fromJson(jsonData, mClass), HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
            result = Response.error(new VolleyError(e));
		}

        return result;
	}

	@Override
	protected void deliverResponse(T response) {
		// Runs on the main thread with the object Gson produced in parseNetworkResponse.
		mListener.onResponse(response);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mParamsMap;
	}


}
