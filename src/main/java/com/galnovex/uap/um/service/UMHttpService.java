/*
 * Runs an HTTP GET or POST on a new worker thread, using the url, method, data, header and timeout
 * values in the event arguments, and reports the outcome back through a Handler. start builds a
 * PostRunner, which calls post or get and wraps the result string in a Message for PostReceiver.
 * handleMessage hands the string to DefaultHttpCallback, which writes result, statuscode and
 * status into the same args before firing the script callback. Failures come back as a small
 * string keyed by umstatuscode, and that key is what separates errors from successes.
 */
package com.galnovex.uap.um.service;

import android.os.Handler;
import android.os.Message;

import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.core.SycnProcessFinesh;
import com.galnovex.uap.um.runtime.RTHelper;
import com.galnovex.uap.um.runtime.UMNetwork;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于Http访问的服务类
 */
public class UMHttpService
{

	/**
	 * Any result string containing this text is treated as an error by DefaultHttpCallback,
	 * including a 200 response body that happens to contain it.
	 */
	private static final String STATUSCODE = "umstatuscode";

	private static final String URL = "url";

	private static final String DATA = "data";

	private static final String HEADER = "header";

	/**
	 * 开始Http访问
	 * 
	 * @param args
	 *            事件参数
	 */
	public void start(UMEventArgs args)
	{
		args.popBoolean("sync", false);
		
		// PostReceiver subclasses Handler with its no-argument constructor, so it binds to the
		// Looper of the thread calling start. handleMessage and the callback therefore run on that
		// thread, not on the worker thread.
		PostRunner pr = new PostRunner(args, new PostReceiver(
				new DefaultHttpCallback(args), args.getUMActivity()));
		new Thread(pr).start();
	}

	/**
	 * 执行Get访问
	 * 
	 * @param args
	 *            事件参数
	 * @return 一个JSON格式的字符串对象。
	 */
	private String get(UMEventArgs args)
	{
		String result = null;

		if (UMNetwork.isAvailable(args))
		{
			String Url = args.getString(URL);
			// The timeout is given in seconds and defaults to 15, so it becomes 15000 ms. Only the
			// connection timeout is set with it.
			int timeout = args.getInt("timeout", 15) * 1000;
			HttpGet httpGet = new HttpGet(Url);
			// setHeader.
			setGetClientHeader(args, httpGet);
			// setBody.
			try
			{
				// A plain DefaultHttpClient is used here for every URL, whereas post switches to
				// HttpHelper's client for https.
				HttpClient httpClient = new DefaultHttpClient();
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);

				HttpResponse response = httpClient.execute(httpGet);

				// Only status 200 counts as success. A 404, for example, yields the string
				// {umstatuscode:404}, which the callback later parses with org.json's lenient
				// reader to recover the code.
				if (response.getStatusLine().getStatusCode() == 200)
				{
					// 请求和响应都成功了
					InputStreamReader inputStreamReader = new InputStreamReader(
							response.getEntity().getContent());

					BufferedReader reader = new BufferedReader(
							inputStreamReader);
					StringBuilder strBuilder = new StringBuilder();

					// Lines are appended without separators, so line breaks in the response body
					// are lost.
					String line = reader.readLine();
					while (line != null)
					{
						strBuilder.append(line);
						line = reader.readLine();
					}

					result = strBuilder.toString();
				} else
				{
					result = "{" + STATUSCODE + ":"
							+ response.getStatusLine().getStatusCode() + "}";
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				// If the exception message cannot be parsed back as JSON, the callback leaves
				// statuscode and status unset but still clears result.
				result = "{" + STATUSCODE + ":" + e.getMessage() + "}";
			}
		} else
		{
			result = "{" + STATUSCODE + ":无网络链接}";
		}

		return result;
	}

	/**
	 * 执行Post访问
	 * 
	 * @param args
	 *            事件参数
	 * @return 一个JSON格式的字符串对象。
	 */
	private String post(UMEventArgs args)
	{
		String result = null;

		if (UMNetwork.isAvailable(args))
		{
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			JSONObject jsData = args.getJSONObject(DATA);
			// A missing data object becomes an empty one, so the request still goes out with an
			// empty form body.
			if (jsData == null)
			{
				jsData = new JSONObject();
			}

			if (jsData != null)
			{
				Iterator<String> iter = jsData.keys();
				while (iter.hasNext())
				{
					String key = iter.next();
					try
					{
						// Each top-level key becomes one form field. getString turns nested
						// objects or arrays into their JSON text.
						String value = jsData.getString(key);
						params.add(new BasicNameValuePair(key, value));
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}

			String httpUrl = args.getString(URL);

			HttpPost httpPost = new HttpPost(httpUrl);

			// setHeader.
			setPostClientHeader(args, httpPost);

			// setBody.
			int timeout = args.getInt("timeout", 15) * 1000;
			try
			{
				httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				HttpClient httpClient;
				
				if(httpUrl.toLowerCase().startsWith("https"))
				{
					HttpHelper httpHelper = new HttpHelper();
					httpClient = httpHelper.getHttpsClient(timeout);
				}
				else
				{
					httpClient = new DefaultHttpClient();
				}
				
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);

				HttpResponse response = httpClient.execute(httpPost);

				if (response.getStatusLine().getStatusCode() == 200)
				{
					// 请求和响应都成功了
					InputStreamReader inputStreamReader = new InputStreamReader(
							response.getEntity().getContent());

					BufferedReader reader = new BufferedReader(
							inputStreamReader);
					StringBuilder strBuilder = new StringBuilder();

					String line = reader.readLine();
					while (line != null)
					{
						strBuilder.append(line);
						line = reader.readLine();
					}

					result = strBuilder.toString();
				} else
				{
					result = "{" + STATUSCODE + ":"
							+ response.getStatusLine().getStatusCode() + "}";
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				result = "{" + STATUSCODE + ":" + e.getMessage() + "}";
			}
		} else
		{
			result = "{" + STATUSCODE + ":无网络链接}";
		}

		return result;
	}

	/**
	 * @Description: 设置header 通过接口API设置
	 * @param args
	 * @param httpPost
	 */
	public void setPostClientHeader(UMEventArgs args, HttpPost httpPost)
	{
		JSONObject jsHeader = args.getJSONObject(HEADER);
		if (jsHeader == null)
		{
			jsHeader = new JSONObject();
		}
		String value;
		if (jsHeader != null)
		{
			Iterator<String> iter = jsHeader.keys();
			while (iter.hasNext())
			{
				String key = iter.next();
				try
				{
					value = jsHeader.getString(key);
					// addHeader appends rather than replaces, so a key that already exists on the
					// request is sent twice.
					httpPost.addHeader(key, value);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @Description: 设置header 通过接口API设置
	 * @param args
	 * @param httpGet
	 */
	public void setGetClientHeader(UMEventArgs args, HttpGet httpGet)
	{
		JSONObject jsHeader = args.getJSONObject(HEADER);
		if (jsHeader == null)
		{
			jsHeader = new JSONObject();
		}

		if (jsHeader != null)
		{
			String value;
			Iterator<String> iter = jsHeader.keys();
			while (iter.hasNext())
			{
				String key = iter.next();
				try
				{
					value = jsHeader.getString(key);
					httpGet.addHeader(key, value);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Runs on the Handler's thread. It turns the raw result string into fields on the original
	 * args and then triggers the script callback.
	 */
	private class DefaultHttpCallback implements HttpCallback
	{
		private UMEventArgs mArgs;

		public DefaultHttpCallback(UMEventArgs args)
		{
			this.mArgs = null;
			this.mArgs = args;
		}

		public void execute(String result)
		{
			UMEventArgs args = mArgs;
			args.getUMActivity();
			// A success stores the body as result with statuscode 200. Errors store the parsed
			// code and an empty result.
			if (!result.contains("umstatuscode"))
			{
				args.put("result", result);
				args.put("statuscode", "200");
				args.put("status", "success");
			} else
			{
				try
				{
					JSONObject logJson = new JSONObject(result);
					Object statusCode = logJson.get("umstatuscode");
					args.put("statuscode", statusCode);
					args.put("status", "error");
				} catch (JSONException e)
				{
					e.printStackTrace();
				}

				args.put("result", "");
			}
			RTHelper.execCallBack(args);
		}
	}
	
	public class PostRunner implements Runnable, HttpCallback
	{
		private UMEventArgs args = null;
		private PostReceiver postReceiver = null;
		
		public PostRunner(){
			
		}

		public PostRunner(UMEventArgs args, PostReceiver postReceiver)
		{
			this.args = args;
			this.postReceiver = postReceiver;
		}

		@Override
		public void execute(String result)
		{
			// The result string travels in obj. get and post assign it on every path, so toString
			// in handleMessage receives a non-null value.
			Message msg = new Message();
			msg.obj = result;
			postReceiver.sendMessage(msg);
		}

		@Override
		public void run()
		{
			String result;
			if ("post".equals(args.getString("method")))
			{
				result = post(args);
			} else
			{
				result = get(args);
			}
			this.execute(result);
		}
	}

	public class PostReceiver extends Handler
	{
		private DefaultHttpCallback mCallback;
		private SycnProcessFinesh mSpCallBack;

		public PostReceiver(DefaultHttpCallback callback)
		{
			mCallback = callback;
		}
		
		public PostReceiver(DefaultHttpCallback callback, SycnProcessFinesh spCallBack){
			mCallback = callback;
			mSpCallBack = spCallBack;
		}

		@Override
		public void handleMessage(Message msg)
		{
			// The callbacks are skipped if the handling thread has been interrupted, but the
			// superclass handler still runs.
			if (!Thread.currentThread().isInterrupted())
			{
				try
				{
					if (mCallback != null)
					{
						mCallback.execute(msg.obj.toString());
					}
					
					// sycnProcessFinesh is called on both the normal and the exception path, so
					// the waiting side is notified even if the callback throws. The exception
					// itself is otherwise swallowed.
					if (mSpCallBack != null) {
						mSpCallBack.sycnProcessFinesh();
					}
				} catch (Exception e)
				{
					if (mSpCallBack != null) {
						mSpCallBack.sycnProcessFinesh();
					}
				}
			}
			super.handleMessage(msg);
		}
	}
}
