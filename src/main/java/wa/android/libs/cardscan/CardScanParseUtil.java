/*
 * Recognizes a business card image with BCR_Service on a background task and reports the fields it
 * found to a Handler supplied by the caller. getInstance keeps one shared instance and puts the
 * given context in a static field, and cardParse uses that field. cardParse reads the account
 * values from preferences, falls back to the built-in defaults when needed, and starts
 * BCR_Reg_Task. onPostExecute copies the recognized items into mCardItemlist. cardItemsParse maps
 * each item's type code to a string key, and dismiss then posts either the map or an empty result.
 * mHandler and the account fields are replaced on every cardParse call, so a call made while an
 * earlier task is still running also redirects that earlier result.
 */
package wa.android.libs.cardscan;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.intsig.BCR_Service_SDK.BCR_Service;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.utils.PreferencesUtil;

public class CardScanParseUtil {
	private final String TAG = "CardScanParseUtil";

	protected Map mData;
	protected Handler mHandler;
	protected List<BCR_Service.CardItem> mCardItemlist;
	private static Context mContext;
	
	private String mCardScanUser;
	private String mCardScanKey;
	// 未配置账号时使用的默认账号
	private static final String CAMCARD_KEY = "YOUR_CAMCARD_KEY";
	private static final String CAMAARD_USER = "scan.user@mail.example";

	private static CardScanParseUtil mInstance = null;
	
	/**
	 * The context is replaced on every call, even when the existing instance is returned, so the
	 * context passed most recently is the one that cardParse and the task use.
	 */
	public static CardScanParseUtil getInstance(Context context) {
		mContext = context;
		if (mInstance == null) {
			mInstance = new CardScanParseUtil(context);
		}
		return mInstance;
	}

	/**
	 * The argument is ignored. The context is taken only from the static field that getInstance
	 * sets.
	 */
	public CardScanParseUtil(Context context) {
		
	}

	/**
	 * Requires a prior getInstance call so that mContext is set. Any exception thrown here,
	 * including one from the preference reads, is only logged, and the handler then receives no
	 * message at all.
	 */
	public void cardParse(String path, Handler handler) {
		try {
			mHandler = handler;
			mCardItemlist = new ArrayList<BCR_Service.CardItem>();

			String carcScanFlag = PreferencesUtil.readPreference(mContext, "cardscanflag");
			mCardScanUser = PreferencesUtil.readPreference(mContext, "camCardUserAndroid");
			mCardScanKey = PreferencesUtil.readPreference(mContext, "camCardKeyAndroid");
			// The defaults apply only when the flag is exactly "Y" and one of the stored values is
			// empty. For example, flag "N" with an empty user sends the empty user to the SDK
			// unchanged.
			if(carcScanFlag.equals("Y") && (mCardScanUser.isEmpty() || mCardScanUser.equals("")||mCardScanKey.isEmpty()||mCardScanKey.equals(""))){
	    		mCardScanUser = CAMAARD_USER;
	    		mCardScanKey = CAMCARD_KEY;
	    	}
			// Recognition runs off the main thread. Its result comes back on the main thread in
			// onPostExecute.
			new BCR_Reg_Task().execute(path);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	private class BCR_Reg_Task extends
			AsyncTask<String, Integer, BCR_Service.ResultCard> {

		private String mBitmapDir;

		public BCR_Reg_Task() {
		}

		@Override
		protected void onPreExecute() {
			
			// Makes sure the SDK image folder exists under external storage before recognition
			// starts.
			mBitmapDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/IntSig_Bcr_Image/";
			File dir = new File(mBitmapDir);
			if (!(dir.exists() && dir.isDirectory())) {
				dir.mkdirs();
			}
			super.onPreExecute();
		}

		@Override
		protected BCR_Service.ResultCard doInBackground(String... params) {
			
			// Passes the chosen account, an empty company string and the image path that cardParse
			// received.
			BCR_Service.ResultCard result = null;
			// 语言参数为 7
			result = BCR_Service.RecognizeCard(mContext, mCardScanUser, mCardScanKey,"", params[0], 7, false);
			
			return result;
		}

		@Override
		protected void onPostExecute(BCR_Service.ResultCard result) {
			if (result != null) {
				// A result with no items is reported to the handler as a failure (what = 1), the
				// same as a null result.
				if (result.getCardItems() == null
						|| result.getCardItems().size() == 0) {
					dismiss(null);
					return;
				}

				System.out.println("onpost result is " + result.toString());
				System.out.println("onpost getEnhancedBitmapPath is " + result.getEnhancedBitmapPath());
				System.out.println("onpost getImageAngle is " + result.getImageAngle());


				if (result.getCardItems() != null
						&& result.getCardItems().size() != 0) {

					// Clearing first makes the list hold only this result's items.
					mCardItemlist.clear();
					mCardItemlist.addAll(result.getCardItems());
					cardItemsParse();
				}
			} else {
				System.out.println("result is null");
				System.out.println("result is null");

				dismiss(null);
			}
			super.onPostExecute(result);
		}
	}

	/** 解析名片信息 **/
	protected void cardItemsParse() {
		try {
			Map<String, Object> retData = new HashMap<String, Object>();
			// Types not listed in the switch, such as 4 or 17, are dropped. A repeated type
			// overwrites the earlier value, so two mobile items keep only the second.
			for (BCR_Service.CardItem cardItem : mCardItemlist) {
				switch (cardItem.getType()) {
				// 姓名
				case 0:
					retData.put("name", cardItem.getData());
					break;
				// 名
				case 1:
					retData.put("first", cardItem.getData());
					break;
				// 姓
				case 2:
					retData.put("last", cardItem.getData());
					break;
				// 办公电话
				case 3:
					retData.put("tel", cardItem.getData());
					break;
				// 传真
				case 5:
					retData.put("fax", cardItem.getData());
					break;
				// 移动电话
				case 6:
					retData.put("mobile", cardItem.getData());
					break;
				// 电子邮箱
				case 7:
					retData.put("email", cardItem.getData());
					break;
				// 公司网站
				case 8:
					retData.put("web", cardItem.getData());
					break;
				// 职位
				case 9:
					retData.put("title", cardItem.getData());
					break;
				// 公司名
				case 10:
					retData.put("comp", cardItem.getData());
					break;
				// 地址
				case 11:
					retData.put("addr", cardItem.getData());
					break;
				// 邮编
				case 12:
					retData.put("postal_code", cardItem.getData());
					break;
				// 附注
				case 13:
					retData.put("note", cardItem.getData());
					break;
				// 即时通讯
				case 14:
					retData.put("im", cardItem.getData());
					break;
				// 社交账号
				case 15:
					retData.put("sns", cardItem.getData());
					break;
				// 所属部门
				case 16:
					retData.put("dept", cardItem.getData());
					break;
				// 昵称
				case 18:
					retData.put("nickname", cardItem.getData());
					break;
				}
			}

			// If no item matched a listed type, the map is empty, and dismiss reports it as a
			// failure.
			dismiss(retData);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/** 流程结束 **/
	protected void dismiss(Map<String, Object> data) {
		// On success, what = 0 and obj holds the map. Otherwise what = 1 with no obj. mHandler
		// must already be set by cardParse.
		Message msg = new Message();

		if (data != null && !data.isEmpty()) {
			msg.what = 0;
			msg.obj = data;
			mHandler.sendMessage(msg);
		} else {
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}
}
