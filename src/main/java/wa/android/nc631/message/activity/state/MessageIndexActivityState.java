/*
 * Holds the display state of a message index screen: four tab codes, the current tab, an "up"
 * flag, a page counter and the four localized tab labels. The constructor keeps the activity and
 * reads the labels once from its resources. After that, every field is a plain getter/setter pair
 * with no checks and no coupling between fields, so callers decide what the state and page values
 * mean.
 */
package wa.android.nc631.message.activity.state;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.contacts.R;
import wa.android.libs.util.V631BaseActivity;

/**
 *
 * 
 * MessageIndexActivity状态类
 * 
 * 
 */

public class MessageIndexActivityState {

	/**
	 * These codes are instance fields, not static, so they are only reachable through an instance:
	 * NOTIFY is 0, MINEMAIL 1, ALELT 2, SENDED 3 and INIT -2.
	 */
	public final int MINEMAIL=1;
	public final int NOTIFY=0;
	public final int ALELT=2;
	public final int SENDED=3;
	public final int INIT=-2;
	
	
	/**
	 * Starts at -1, which equals none of the codes above, INIT included, so until setState is
	 * called the state names no tab.
	 */
	private int state=-1;
	
	private boolean up=false;
	
	/**
	 * The page counter starts at 1, and setPageCount accepts any int, including zero or negatives.
	 */
	private int pageCount=1;
	
	/**
	 * 持有的Activity对象
	 */
	private BaseActivity context;
	/**
	 * 我的邮件
	 */
	private String minEmail;
	/**
	 * 传阅消息
	 */
	private String noTify;
	/**
	 * 提醒消息提醒
	 */
	private String alert;
	/**
	 * 已发信件
	 */
	private String sended;
	
	/**
	 * 在构造函数中，进行各种对象的初始化
	 * @param messageIndexActivity
	 */
	public MessageIndexActivityState(BaseActivity messageIndexActivity){
		// Labels are read from the activity's resources only here, so a later setContext does not
		// reload them.
		context = messageIndexActivity;
		minEmail=context.getResources().getString(R.string.MINEMAIL);
		noTify=context.getResources().getString(R.string.NOTIFY);
		alert=context.getResources().getString(R.string.ALELT);
		sended=context.getResources().getString(R.string.SENDED);
	}

	
	public boolean isUp() {
		return up;
	}

	public void setUp(boolean up) {
		this.up = up;
	}
	
	public BaseActivity getContext() {
		return context;
	}

	public void setContext(V631BaseActivity context) {
		this.context = context;
	}

	public String getMinEmail() {
		return minEmail;
	}

	public void setMinEmail(String minEmail) {
		this.minEmail = minEmail;
	}

	public String getNoTify() {
		return noTify;
	}

	public void setNoTify(String noTify) {
		this.noTify = noTify;
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public String getSended() {
		return sended;
	}

	public void setSended(String sended) {
		this.sended = sended;
	}


	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}


	public int getState() {
		return state;
	}


	public void setState(int state) {
		this.state = state;
	}

	

}
