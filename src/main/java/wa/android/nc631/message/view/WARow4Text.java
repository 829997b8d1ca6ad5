/*
 * Builds a vertical form row with an optional title over a WebView. setValue shows the title only
 * when one is given and renders the body text as HTML.
 */
package wa.android.nc631.message.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.libs.groupview.WARowStyle;

/**
 * <pre>
 * 描述: 表单基类
 * </pre>
 */
public class WARow4Text extends LinearLayout {
	private Context context;
	private TextView titleTextView;
	/**
	 * The row body is shown as HTML.
	 */
	private WebView textWebView;
	/**
	 * MIME type and encoding passed to the WebView each time setValue loads the body.
	 */
	final String mimeType = "text/html"; 
	final String encoding = "utf-8"; 

	/**
	 * 构造函数.
	 */
	public WARow4Text(Context context) {
		super(context);

		this.context = context;
		init();
	}

	/**
	 * initialize.
	 */
	private void init() {
		this.setOrientation(LinearLayout.VERTICAL);
		WARowStyle rowStyle = new WARowStyle(context);
		this.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.setPadding(rowStyle.getRowPaddingLeft(), rowStyle.getRowPaddingTop(), rowStyle.getRowPaddingRight(), rowStyle.getRowPaddingBottom());

		titleTextView = new TextView(context);
		titleTextView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The title starts out GONE so rows without a title take no space. Once a non-null title
		// shows it, no later call hides it again.
		titleTextView.setVisibility(View.GONE);
		textWebView = new WebView(context);
		textWebView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	 
		this.addView(titleTextView);
		this.addView(textWebView);
		
	}

	public void setValue(String title ,String text) {
		if (title != null) {
			titleTextView.setVisibility(View.VISIBLE);
			titleTextView.setText(title);
		}

		try {
	        // The text is loaded as UTF-8 HTML with empty base and history URLs. Any exception is
	        // printed and swallowed, so the body stays as it was.
	        textWebView.loadDataWithBaseURL("", text, mimeType, encoding, "");
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}
}
