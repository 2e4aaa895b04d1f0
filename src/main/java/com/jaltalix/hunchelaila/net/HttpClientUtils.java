/*
 * Builds form-parameter HTTP requests, signs them, runs them on a pool thread and reports back
 * through a Handler. get and post add client fields and an MD5 client_secret to the pairs, store
 * method, url and data in this instance, and push the instance to HttpClientManager. run then
 * posts DO_START, executes the request and posts DO_SUCCEED with the body text or DO_ERROR with
 * the exception. The signature is computed by decoding the joined pairs and lowercasing them, then
 * sorting the pairs by key, concatenating them with no separators and hashing with a fixed suffix.
 */
package com.jaltalix.hunchelaila.net;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 功能描述： Httpclient工具类
 * <p>
 * 
 */
public class HttpClientUtils implements Runnable {
	/**
	 * Selects the branch taken in run.
	 */
	public static final int GET = 0;
	public static final int POST = 1;

	public static final String TAG = "mps";

	/**
	 * The message "what" codes that HttpClientHandle switches on.
	 */
	public static final int DO_START = 0;
	public static final int DO_ERROR = 1;
	public static final int DO_SUCCEED = 2;

	/**
	 * Starts empty, and each post call appends "name=value&" for every caller pair to it.
	 */
	String parameter = "";
	private int method;
	private String url;
	private List<NameValuePair> data = new ArrayList<NameValuePair>();

	private HttpClient httpClient;
	private Handler handler;
	/**
	 * Appended to the signature input; the same two values are also sent as separate pairs.
	 */
	private static String clientParams = "app_version=2.6.7.1&client_type=android";

	public HttpClientUtils() {
		// new Handler() is bound to the calling thread's Looper.
		this(new Handler());
	}

	public HttpClientUtils(Handler _handler) {
		this.handler = _handler;
	}

	/**
	 * 生成Runnable,并加入线程池
	 * 
	 * @param method
	 * @param url
	 * @param data
	 */
	public void createRunnable(int method, String url, List<NameValuePair> data) {
		Log.e(TAG, "method:" + method + " ,url:" + url);
		// The request state lives in instance fields, so an instance holds one request at a time.
		this.method = method;
		this.url = url;
		this.data = data;
		HttpClientManager.getInstance().pushRunnale(this);
	}

	public void get(String url) {
		String client_secret;
		try {
			// Only clientParams is signed here, not any query in url.
			client_secret = sortMay(exChange(clientParams));
			data.add(new BasicNameValuePair("app_version", "2.6.7.1"));
			data.add(new BasicNameValuePair("client_type", "android"));
			data.add(new BasicNameValuePair("os_version", Build.BRAND.trim()
					+ Build.MODEL.trim()));
			data.add(new BasicNameValuePair("client_secret", client_secret));
			this.createRunnable(GET, url, data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void post(List<NameValuePair> data) {
		// For example, pairs a=1 and B=2 give "a=1&B=2&", and the client parameters are then
		// appended.
		for (int i = 0; i < data.size(); i++) {
			NameValuePair pair = data.get(i);
			parameter += pair.getName() + "=" + pair.getValue() + "&";
		}
		String client_secret;
		try {
			// The signature is taken before the four extra pairs are added, so os_version is not
			// part of it. The caller's list is changed in place.
			client_secret = sortMay(exChange(parameter + clientParams));
			data.add(new BasicNameValuePair("app_version", "2.6.7.1"));
			data.add(new BasicNameValuePair("client_type", "android"));
			data.add(new BasicNameValuePair("os_version", Build.BRAND.trim()
					+ Build.MODEL.trim()));
			data.add(new BasicNameValuePair("client_secret", client_secret));
			this.createRunnable(POST, "http://new.api.example/", data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Same as post(data), but the caller supplies the URL.
	 */
	public void post(String url , List<NameValuePair> data) {
		for (int i = 0; i < data.size(); i++) {
			NameValuePair pair = data.get(i);
			parameter += pair.getName() + "=" + pair.getValue() + "&";
		}
		String client_secret;
		try {
			client_secret = sortMay(exChange(parameter + clientParams));
			data.add(new BasicNameValuePair("app_version", "2.6.7.1"));
			data.add(new BasicNameValuePair("client_type", "android"));
			data.add(new BasicNameValuePair("os_version", Build.BRAND.trim()
					+ Build.MODEL.trim()));
			data.add(new BasicNameValuePair("client_secret", client_secret));
			
			this.createRunnable(POST, url, data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		HttpResponse response = null;
		// DO_START goes out before connecting so the progress dialog appears first.
		handler.sendMessage(Message.obtain(handler, DO_START));
		httpClient = new DefaultHttpClient();
		// Only the connect timeout is set, to 5000 ms; reading has no limit set here.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 5000);
		try {
			switch (method) {
			case GET:
				HttpGet httpGet = new HttpGet(url);
				response = httpClient.execute(httpGet);
				break;
			case POST:
				HttpPost httpPost = new HttpPost(url);
				UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(data,
						HTTP.UTF_8);
				httpPost.setEntity(postEntity);
				response = httpClient.execute(httpPost);
				break;
			}

			// A method other than GET or POST leaves response null, and the resulting exception is
			// reported as DO_ERROR like any other failure.
			processEntity(response.getEntity());
		} catch (Exception e) {
			handler.sendMessage(Message.obtain(handler, DO_ERROR, e));
		}
	}

	private void processEntity(HttpEntity entity) throws Exception {
		byte[] data = EntityUtils.toByteArray(entity);
		// Decodes with the platform default charset.
		String result = new String(data);
		handler.sendMessage(Message.obtain(handler, DO_SUCCEED, result));
	}
	
	
	private static String exChange(String str) throws UnsupportedEncodingException {
		// Decoding turns %XX escapes and '+' into characters before case folding. Example:
		// "B=2&a=x%41" becomes "B=2&a=xA" and then "b=2&a=xa".
		String url = URLDecoder.decode(str, "UTF-8");  
		StringBuffer sb = new StringBuffer();
		if (url != null) {
			for (int i = 0; i < url.length(); i++) {
				char c = url.charAt(i);
				// Keys and values are both lowercased.
				if (Character.isUpperCase(c)) {
					sb.append(Character.toLowerCase(c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
	
	
	 private static String getMD5(String info) {  
	        String s =  "";  
	        try {  
	            MessageDigest md5 = MessageDigest.getInstance("MD5");  
	            md5.update(info.getBytes("UTF-8"));     //对字符串加密  
	            byte[] encryption = md5.digest();  
	  
	            StringBuffer strBuf = new StringBuffer();  
	            for (int i = 0; i < encryption.length; i++) {  
	                // Single-digit bytes are padded with '0' so each byte gives two hex
	                // characters. Any exception yields "".
	                if (Integer.toHexString(0xff & encryption[i]).length() == 1) {  
	                    strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));  
	                } else {  
	                    strBuf.append(Integer.toHexString(0xff & encryption[i]));  
	                }  
	            }  
	  
	            s = strBuf.toString();  
	        } catch (NoSuchAlgorithmException e) {  
	        } catch (UnsupportedEncodingException e){ 
	        }  
	  
	        return s;  
	    }
	 
	 private static  String sortMay(String format){
			// TreeMap orders keys in natural String order, and a repeated key keeps its last pair.
			Map<String,String>  map = new TreeMap<String, String>();
			String[] strarray=format.split("&");
			String key = ""; 
			
			for (int i = 0; i < strarray.length; i++) {
				if (strarray[i] != null){ //null 过滤
					// Pieces without '=' (such as the empty piece after a trailing '&') are
					// dropped. For example, "b=2&a=1&x" yields "a=1b=2".
					if (strarray[i].indexOf("=")>-1){
						key = strarray[i].split("=")[0]; //取key值
						map.put(key, strarray[i]); //存入map 中 排序
					} 
				}
			} 								
			StringBuffer sbf=new StringBuffer();			 
			Set<String> keys = map.keySet();
			for (String key_ : keys) {
				String value = map.get(key_);//通过key得到value值
				if (value != null && !"".equals(value)){
					sbf.append(value) ;
				}
			}				
		// The fixed suffix is appended to the sorted concatenation before hashing.
		return getMD5(sbf.toString() + "SIGNING_SALT_PLACEHOLDER"); //取MD5
	}


}
