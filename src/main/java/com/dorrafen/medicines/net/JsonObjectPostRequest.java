/*
 * POST request that sends form parameters and an optional Cookie header and parses the reply as a
 * JSONObject. Any session cookie found in the reply headers is copied into that object under the
 * "Cookie" key. A cookie taken from one reply can then be sent back through setSendCookie on a
 * later request. Parsing runs on Volley's worker thread, and a body that is not valid JSON or has
 * an unsupported charset becomes a ParseError.
 */
package com.dorrafen.medicines.net;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectPostRequest extends Request<JSONObject> {

    private Response.Listener<JSONObject> mResponseListener;
    private Map<String, String> mParamsMap = new HashMap<String, String>();
    private String mCookieFromResponse;
    private Map<String, String> mSendHeaderMap = new HashMap<String, String>(1);
    private String mHeader;

    public JsonObjectPostRequest(int method, String url,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    public JsonObjectPostRequest(String _URL, Map _paramsMap,
            Response.Listener<JSONObject> response, Response.ErrorListener error) {
        this(Method.POST, _URL, error);
        mResponseListener = response;
        mParamsMap = _paramsMap;
    }

    public JsonObjectPostRequest(String _URL, Response.Listener<JSONObject> response,
            Response.ErrorListener error) {
        this(Method.POST, _URL, error);
        mResponseListener = response;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse _response) {
        Response<JSONObject> result;
        try {
            String jsonStringData = new String(_response.data,
                HttpHeaderParser.parseCharset(_response.headers));
            // The header map's toString gives text such as "{Set-Cookie=JSESSIONID=abc; Path=/,
            // ...}", which the regex below scans as one string.
            mHeader = _response.headers.toString();
            Log.w("yiji cookie--", "response headers received");
            // The lazy ".*?" stops at the first ';', so the match is "Set-Cookie=JSESSIONID=abc;"
            // and any later cookie attributes are dropped.
            Pattern pattern = Pattern.compile("Set-Cookie.*?;");
            Matcher matcher = pattern.matcher(mHeader);
            if (matcher.find()) {
                // Only the first match is used; in the example above, substring(11, length - 1)
                // then leaves "JSESSIONID=abc".
                mCookieFromResponse = matcher.group();
                Log.w("yiji find", "cookie from server found");
                // strip the leading "Set-Cookie=" and the trailing ';'
                mCookieFromResponse = mCookieFromResponse.substring(11,
                    mCookieFromResponse.length() - 1);
                Log.w("yiji remove end", "cookie substring extracted");
            }
            JSONObject jObject = new JSONObject(jsonStringData);
            // For a reply without Set-Cookie the field is still null here, so no "Cookie" key is
            // added.
            if (mCookieFromResponse != null) {
                jObject.put("Cookie", mCookieFromResponse);
            }
            Log.w("yiji response ", jsonStringData);
            result = Response.success(jObject,
                    HttpHeaderParser.parseCacheHeaders(_response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }

        return result;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mResponseListener.onResponse(response);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParamsMap;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns only what setSendCookie stored, or an empty map if it was never called.
        return mSendHeaderMap;
    }

    // send cookie stored to server to keep the session
    public void setSendCookie(String cookie) {
        // getHeaders reads this map when the request is sent, so the cookie must be set before the
        // request is queued.
        mSendHeaderMap.put("Cookie", cookie);
    }
}
