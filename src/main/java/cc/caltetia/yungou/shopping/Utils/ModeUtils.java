/*
 * Sends signed POST requests. Each request carries its JSON parameters, with a timestamp added,
 * plus an MD5 signature over that JSON and a shared KEY. If no KEY is held, or the server answers
 * with code 102, refreshKeyAndCallback fetches a new key from common/getKey. It stores that key
 * and calls ajxaCallBack again with the same arguments, so the two methods call each other.
 */
package cc.caltetia.yungou.shopping.Utils;

import cc.caltetia.yungou.shopping.EasyWorkerApp;
import cc.caltetia.yungou.shopping.Gson.GetkeyGson;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.commonlogic.model.BaseSingleModel;
import com.mykar.framework.commonlogic.model.BeeCallback;
import com.mykar.framework.network.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModeUtils extends BaseSingleModel {

	/**
	 * 带签名的POST请求，没有KEY或KEY失效时先重新获取KEY
	 * @param requestUrl
	 * @param parameters
	 * @param delegate
	 */
	public void ajxaCallBack(final String requestUrl,final JSONObject parameters,
			final BaseDelegate delegate) {
		EasyWorkerApp app = new EasyWorkerApp();
		if (app.KEY != null) {// 有KEY

			final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject jo, AjaxStatus status) {
					ModeUtils.this.callback(url, jo, delegate); // 处理登录以及其他异常错误
					// Code 0 passes the raw JSON to the delegate as success. Code 102 triggers a
					// key refresh and resend. Any other code goes to onMessageFail with
					// responStatus's message and code.
					if (ModeUtils.this.responStatus.code == 0) {
						delegate.onMessageResponseSuccess(requestUrl, jo);
					} else if (ModeUtils.this.responStatus.code == 102) {

						refreshKeyAndCallback(requestUrl, parameters, delegate);
					} else {
						delegate.onMessageFail(requestUrl, responStatus.msg,
								responStatus.code, jo);
					}
				}

			};

			HashMap<String, Object> params = new HashMap<String, Object>();

			long time = System.currentTimeMillis();
			try {
				// The timestamp is written into the caller's own JSONObject before signing, so the
				// signature covers it. A resend after a refresh overwrites it with a new time.
				parameters.put("timestamp", time);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.put("parameters", parameters);
			// The signature is the MD5 of the parameters' JSON text, then "#", then the key, for
			// example {"id":1,"timestamp":T}#KEY.
			params.put("sign", Md5.md5((parameters + "#" + app.KEY)));

			cb.url(requestUrl).type(JSONObject.class).params(params).method(1); // POST
			aq.ajax(cb);
		} else {// 没KEY,重新获取KEY再访问

			refreshKeyAndCallback(requestUrl, parameters, delegate);

		}

	}
	
	/**
	 * 重新获取KEY，成功后再次发起请求
	 * @param requestUrl
	 * @param parameters
	 * @param delegate
	 */
	public void refreshKeyAndCallback(final String requestUrl,final JSONObject parameters, 
			final BaseDelegate delegate) {
		String keyUrl = "common/getKey";
		final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ModeUtils.this.callback(url, jo, delegate); // 处理登录以及其他异常错误
				// Only on code 0 is the new key stored and the original request resent; otherwise
				// this method sends nothing further.
				if (ModeUtils.this.responStatus.code == 0) {
					GetkeyGson getkeyGson = mGson.fromJson(jo.toString(), GetkeyGson.class);
					String key = getkeyGson.getResult().getKey();
					EasyWorkerApp app = new EasyWorkerApp();
					app.KEY = key;
					ajxaCallBack(requestUrl, parameters, delegate);
				}
			}

		};

		HashMap<String, Object> params = new HashMap<String, Object>();
		long time = System.currentTimeMillis();
		// Here the parameters are a plain string rather than a JSONObject, such as {timestamp:T}
		// with T in milliseconds. The second part of the signature is built from T/1000, the time
		// in whole seconds: 1500 ms gives 1.
		params.put("parameters", "{timestamp:" + time + "}");
		params.put("sign", Md5.md5("{timestamp:" + time + "}#" + Md5.getStrTime("" + (time) / 1000)));
		cb.url(keyUrl).type(JSONObject.class).params(params).method(1); // POST
		aq.ajax(cb);
	}
	
	
	
}
