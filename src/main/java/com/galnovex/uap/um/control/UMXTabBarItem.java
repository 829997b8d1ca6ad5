/*
 * A tab bar item view that shows text, an icon, or an icon above text, is configured through
 * string properties, and switches between a normal and a checked look. Known keys are stored in
 * fields and applied to the background, the text color and a top compound drawable; other keys go
 * to the ThirdControl delegate. On touch-down the item unchecks every other checked item in its
 * UMXTabBar, which setUMTabbar must supply before touches arrive, and then applies its pressed
 * look. A click either runs the onclick action or opens the target window. In icon style, onDraw
 * paints the images and an optional red number badge.
 */
package com.galnovex.uap.um.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.TextView;

import com.galnovex.uap.um.base.OnEventListener;
import com.galnovex.uap.um.base.UMAttributeHelper;
import com.galnovex.uap.um.base.UMAttributeSet;
import com.galnovex.uap.um.base.UMControl;
import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.core.ActionProcessor;
import com.galnovex.uap.um.core.UMActivity;
import com.galnovex.uap.um.runtime.UMView;
import com.galnovex.uap.um.third.ThirdControl;
import com.galnovex.uap.um.util.BitmapUtil;

public class UMXTabBarItem extends TextView implements UMControl, OnClickListener, OnTouchListener {

	/**
	 * Delegate that receives every property not handled here, plus events, lookups and
	 * getAllProperty.
	 */
	private ThirdControl mControl = new ThirdControl(this);
	/**
	 * Starts true and becomes false once a "target" property is set; onClick uses it to choose
	 * between running onclickAction and opening targetWindow.
	 */
	private boolean isOnclick = true;
	private String targetWindow = "";
	private String onclickAction = "";
	private boolean isChecked = false;
	private String itemText = "";
	private String value;
	/**
	 * A color of 0 means "not set" for pressColor and background, because every check compares
	 * against 0, so a parsed fully transparent color is treated as unset. A badge is drawn only
	 * when tabIndexNum is above 0, and -1 means none.
	 */
	private int pressColor, background, tabIndexNum = -1;
	private UMXTabBar tabbar = null;
	private ItemStyle style = ItemStyle.icontext;
	private BitmapDrawable imgBitmap = null, imgPressBitmap = null, backgroundImg = null;
	private Bitmap iconBitmap = null, iconPressBitmap = null, iconIndexNumBitmap = null;
	/**
	 * As with pressColor, 0 means no text color was given.
	 */
	private int pressedText = 0, normalText = 0;
	private Context mContext;
	/**
	 * Set to false on touch-down once a pressed background image or color is applied, and never
	 * set back to true, so later presses skip the icon redraw branch.
	 */
	private boolean flag = true;
	/**
	 * Converted by UMAttributeHelper.getSize into the size of the icon area used for icon and
	 * badge drawing.
	 */
	private String iconWidth = "25", iconHeight = "25";
	/**
	 * Image names are kept rather than bitmaps, because onDraw reloads them for icon style on
	 * every draw.
	 */
	private String imgBackgroundPic,imgPressPic;

	public String getMValue() {
		return value;
	}

	public enum ItemStyle {
		text, icon, icontext
	}

	public UMXTabBarItem(Context context) {
		super(context);
		this.mContext = context;
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setOnClickListener(this);
		this.setOnTouchListener(this);
		this.setPadding(0, 8, 0, 0);
	}

	/**
	 * Unlike the single-argument constructor, this one leaves mContext unset and registers no
	 * listeners, gravity or padding.
	 */
	public UMXTabBarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UMXTabBarItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init() {

	}

	public void setup() {

	}

	public boolean checked() {
		return isChecked;
	}

	public void setProperty(String name, String value) {

		// The style decides how later text and icon properties are handled, so it must be set
		// before them.
		if (name.equalsIgnoreCase("tabbaritemtype")) {

			if ("text".equals(value)) {
				this.style = ItemStyle.text;
				// Text style centers both ways, while the other styles keep the horizontal-only
				// gravity from the constructor.
				this.setGravity(Gravity.CENTER);
			}

			if ("icon".equals(value)) {
				this.style = ItemStyle.icon;
			}

			if ("icontext".equals(value)) {
				this.style = ItemStyle.icontext;
			}
		} else if (name.equalsIgnoreCase("font-pressed-color")) {
			// Color.parseColor throws IllegalArgumentException for an unrecognized color string,
			// and this method does not catch it.
			pressedText = Color.parseColor(value);
		} else if (name.equalsIgnoreCase("color")) {
			normalText = Color.parseColor(value);
		}
		else if (name.equalsIgnoreCase("text")) {
			this.itemText = value;
			// In icon style the text is only stored; onDraw clears the view's text anyway.
			if (this.style != ItemStyle.icon) {
				this.setText(itemText);
				this.setGravity(Gravity.CENTER);
			}
		} else if (name.equalsIgnoreCase("pressed-image")) {
			this.imgPressBitmap = new BitmapDrawable(BitmapUtil.loadIdImage(value, mContext));
		} else if (name.equalsIgnoreCase("pressed-color")) {
			this.pressColor = Color.parseColor(value);
		} else if (name.equalsIgnoreCase("background-image")) {
			this.imgBitmap = new BitmapDrawable(BitmapUtil.loadIdImage(value, mContext));
			this.backgroundImg = imgBitmap;
			// backgroundImg keeps the normal image so that ACTION_UP can restore it after a press.
			this.setBackgroundDrawable(imgBitmap);
		} else if (name.equalsIgnoreCase("background")) {
			this.background = Color.parseColor(value);
		} else if (name.equalsIgnoreCase("icon-width")) {
			this.iconWidth = value;
		} else if (name.equalsIgnoreCase("icon-height")) {
			this.iconHeight = value;
		} else if (name.equalsIgnoreCase("icon-background-image")) {
			imgBackgroundPic = value;
			// Icon style paints from imgBackgroundPic in onDraw, so a redraw is enough; icontext
			// builds the compound drawable now.
			if (style == ItemStyle.icon) {
				invalidate();
			} else if (this.style == ItemStyle.icontext) {
				this.iconBitmap = BitmapUtil.loadIdImage(value, mContext);
				// If loading by name fails, the name is looked up as an app image resource and
				// loaded from there, where an id above 0 means it was found. This requires the
				// context to be a UMActivity.
				if(iconBitmap == null){
					UMActivity ctx = (UMActivity) getContext();
					int id = BitmapUtil.getImageResourceIDByImageFileName(ctx, value);
					if(id > 0){
						iconBitmap = BitmapUtil.getIdBitmap(ctx, id);
					}
				}
				drawIconBitmap(iconBitmap);
			}

		} else if (name.equalsIgnoreCase("icon-pressed-image")) {
			imgPressPic = value;
			if (style == ItemStyle.icon) {
				invalidate();
			} else if (this.style == ItemStyle.icontext) {
				this.iconPressBitmap = BitmapUtil.loadIdImage(value, mContext);
				if(iconPressBitmap == null){
					UMActivity ctx = (UMActivity) getContext();
					int id = BitmapUtil.getImageResourceIDByImageFileName(ctx, value);
					if(id > 0){
						iconPressBitmap = BitmapUtil.getIdBitmap(ctx, id);
					}
				}
			}
		} else if (name.equalsIgnoreCase("target")) {
			isOnclick = false;
			targetWindow = value;
		} else if (name.equalsIgnoreCase("onclick")) {
			onclickAction = value;
		} else if (name.equalsIgnoreCase("checked")) {

			// Boolean.parseBoolean returns false for anything but "true" in any case, so unknown
			// values uncheck the item.
			isChecked = Boolean.parseBoolean(value);
			if (!isChecked) {
				// The color is applied first, and a background image, if present, then replaces
				// it.
				if (this.background != 0) {
					this.setBackgroundColor(background);
				} else {
					this.setBackgroundColor(Color.TRANSPARENT);
				}
				if (this.imgBitmap != null) {
					this.setBackgroundDrawable(imgBitmap);
				}

				if (this.iconBitmap != null && style == ItemStyle.icontext) {
					drawIconBitmap(iconBitmap);
				}
				this.getProperty("color");
				if (normalText != 0) {
					this.setTextColor(normalText);
				}
				return;
			} else if (isChecked) {
				// A pressed image set after the pressed color replaces it, so the image wins when
				// both exist.
				if (this.pressColor != 0) {
					this.setBackgroundColor(pressColor);
				}
				if (this.imgPressBitmap != null) {
					this.setBackgroundDrawable(imgPressBitmap);
				}

				if (this.iconPressBitmap != null && style == ItemStyle.icontext) {
					drawIconBitmap(iconPressBitmap);
				}

				if (pressedText != 0) {
					this.setTextColor(pressedText);
				}
				return;
			}

		} else if (name.equalsIgnoreCase("indexnum")) {
			// An empty value keeps the previous count; a non-numeric one throws
			// NumberFormatException from Integer.parseInt.
			if (!TextUtils.isEmpty(value)) {
				tabIndexNum = Integer.parseInt(value);
				if (style == ItemStyle.icon) {
					invalidate();
				} else if (this.style == ItemStyle.icontext) {
					if (isChecked) {
						// Rebuilds the icon so the badge appears over whichever icon matches the
						// current checked state.
						drawIconBitmap(iconPressBitmap);
					}else{
						drawIconBitmap(iconBitmap);						
					}
				}
			}
		} else {
			if (name.equalsIgnoreCase("value")) {
				this.value = value;
			}
			// The value key is both stored locally and forwarded to the delegate.
			mControl.setProperty(name, value);
		}

	}

	public void setProperty(UMAttributeSet params) {
		
		// Only this subset of keys is applied here, with the style first so the icon key sees it.
		// Keys such as text, checked, indexnum, target and onclick reach only the delegate.
		if (params.containsKey("tabbaritemtype")) {
			String tabbaritemtype = params.get("tabbaritemtype");
			this.setProperty("tabbaritemtype",tabbaritemtype);
		}
		if (params.containsKey("color")) {
			normalText = Color.parseColor(params.get("color"));
		}
		if (params.containsKey("pressed-image")) {
	    	this.imgPressBitmap = new BitmapDrawable(BitmapUtil.loadIdImage(params.get("pressed-image"), mContext));
		}
		if (params.containsKey("pressed-color")) {
			 this.pressColor = Color.parseColor(params.get("pressed-color"));
		}
		if (params.containsKey("background-image")) {
			this.imgBitmap = new BitmapDrawable(BitmapUtil.loadIdImage(params.get("background-image"), mContext));
			this.backgroundImg = imgBitmap;
			this.setBackgroundDrawable(imgBitmap);
		}
		if (params.containsKey("background")) {
			this.background = Color.parseColor(params.get("background"));
		}
		if (params.containsKey("icon-pressed-image")) {
			String value =  params.get("icon-pressed-image");
			imgPressPic = value;
			if (style == ItemStyle.icon) {
				invalidate();
			} else if (this.style == ItemStyle.icontext) {
				this.iconPressBitmap = BitmapUtil.loadIdImage(value, mContext);
				if(iconPressBitmap == null){
					UMActivity ctx = (UMActivity) getContext();
					int id = BitmapUtil.getImageResourceIDByImageFileName(ctx, value);
					if(id > 0){
						iconPressBitmap = BitmapUtil.getIdBitmap(ctx, id);
					}
				}
			}
		}
		
		if (params.containsKey("value")) {
			this.value = params.get("value");
		}
		mControl.setProperty(params);
	}

	/**
	 * Paints the icon into a new bitmap the size of the icon area. The width is stretched to fill,
	 * and the height is dstHeight / ratio, centered vertically. Example: with a 50x50 area and a
	 * 100x50 source, ratio is 2, scaledHeight is 25 and offset is 12, so the icon fills rect
	 * (0,12,50,37). A null bitmap or a non-icontext style leaves the current drawable unchanged.
	 */
	private void drawIconBitmap(final Bitmap value) {
		if (this.style == ItemStyle.icontext) {
			int dstWidth = UMAttributeHelper.getSize(iconWidth);
			int dstHeight = UMAttributeHelper.getSize(iconHeight);
			Drawable rs = null;
			if (value != null) {
				Bitmap dst = Bitmap.createBitmap(dstWidth, dstHeight, Config.ARGB_8888);
				double ratio = (double) value.getWidth() / value.getHeight();
				int scaledHeight = (int) (dstHeight / ratio);
				Paint p = new Paint();
				Canvas c = new Canvas(dst);
				// center the scaled icon vertically inside the icon area
				int offset = (dstHeight - scaledHeight) / 2;
				c.drawBitmap(value, null, new Rect(0, offset, dstWidth, scaledHeight + offset), p);

				if (tabIndexNum > 0) {
					drawIndexNumBitmap(c, p);
				}
				rs = new BitmapDrawable(dst);
				rs.setBounds(0, 0, dstWidth, dstHeight);

				// setCompoundDrawables uses the bounds set above as they stand, and the top slot
				// places the icon above the text.
				setCompoundDrawables(null, rs, null, null);
			}
		}
	}

	/**
	 * Draws a red rounded box in the top-right quarter of the icon area with the count in white,
	 * using integer division. Example for a 50x50 area: box (25,0,50,25), corner radii 12, text
	 * size (50/7)*3 = 21, drawn centered at x = 36 with baseline y = 18.
	 */
	private void drawIndexNumBitmap(final Canvas canvas, Paint p) {

		if (p == null) {
			p = new Paint();
		}

		int iconWid = UMAttributeHelper.getSize(iconWidth);
		int iconHeig = UMAttributeHelper.getSize(iconHeight);

		RectF rect = new RectF(iconWid/2, 0, iconWid, iconHeig/2);
		p.setColor(Color.RED);
		canvas.drawRoundRect(rect, iconWid/4, iconHeig/4, p);
		p.setTextSize((iconWid / 7) * 3);
		p.setTextAlign(Align.CENTER);
		p.setColor(Color.WHITE);
		String text = String.valueOf(tabIndexNum);
		canvas.drawText(text, (iconWid / 4) * 3, (iconHeig / 8) * 3, p);

	}

	protected void onDraw(Canvas canvas) {

		// The pressed image falls back to the background image. The checked state draws the
		// pressed one, otherwise the background one, centered by measured size. Example: a 100x60
		// view and a 40x40 bitmap give x = 30 and y = 10.
		if (style == ItemStyle.icon) {
			setText(null);
			Bitmap bmbg = BitmapUtil.loadIdImage(imgBackgroundPic, mContext);
			Bitmap bmp = BitmapUtil.loadIdImage(imgPressPic, mContext);
			if (bmp == null) {
				bmp = bmbg;
			}
			if (bmp != null) {
				int x = (getMeasuredWidth() - bmp.getWidth()) / 2;
				int y = (getMeasuredHeight() - bmp.getHeight()) / 2;
				if (isChecked) {
					canvas.drawBitmap(bmp, x, y, null);
				} else if (bmbg != null) {
					canvas.drawBitmap(bmbg, x, y, null);
				}
			}

			if (tabIndexNum > 0) {
				drawIndexNumBitmap(canvas, null);
			}
		}
		// Drawn after the custom painting, so the text and compound drawables appear on top.
		super.onDraw(canvas);
	}

	public String getProperty(String name) {

		if (name.equalsIgnoreCase("value")) {
			return value;
		}
		// Every name except "value" is answered by the delegate.
		return mControl.getProperty(name);
	}

	public void setEvent(String eventName, OnEventListener l) {
		mControl.setEvent(eventName, l);
	}

	public void onClick(View v) {
		// Assumes the view was built with a UMActivity context through the single-argument
		// constructor, because mContext is cast here.
		UMEventArgs args = new UMEventArgs((UMActivity) mContext);
		if (isOnclick) {
			ActionProcessor.execView(v, onclickAction, args);
		} else {
			try {
				args.put("viewid", targetWindow);
				// Any failure to open the window is printed and swallowed.
				UMView.open(args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns false so the touch is not consumed and the view's normal click handling still
	 * reaches onClick after ACTION_UP.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		int eventAction = event.getAction();
		switch (eventAction) {
		case MotionEvent.ACTION_DOWN:
			// Every child of the tab bar is cast to UMXTabBarItem, so the bar must hold only these
			// items.
			for (int i = 0; i < tabbar.getChildCount(); i++) {
				UMXTabBarItem item = (UMXTabBarItem) tabbar.getChildAt(i);

				if (item.isChecked && item != v) {
					item.setProperty("checked", "false");
				}
			}
			// The flag is set directly here, so the pressed styling below is applied by this
			// method rather than by the "checked" branch of setProperty.
			isChecked = true;
			if (imgPressBitmap != null) {
				// With a pressed image, the icon and text are removed so only the image shows;
				// ACTION_UP restores the text for non-icon styles.
				this.setCompoundDrawables(null, null, null, null);
				this.setText(null);
				this.setBackgroundDrawable(imgPressBitmap);
				flag = false;
			}
			if (pressColor != 0) {
				this.setBackgroundColor(pressColor);
				flag = false;
			}

			if (flag) {
				if (this.iconPressBitmap != null && style == ItemStyle.icon) {
					for (int i = 0; i < tabbar.getChildCount(); i++) {

						UMXTabBarItem item = (UMXTabBarItem) tabbar.getChildAt(i);
						if (item.isChecked && item != v) {
							item.setProperty("checked", "false");
							invalidate();
						}
					}

				} else {
					// drawIconBitmap does nothing outside icontext style or with a null pressed
					// icon.
					drawIconBitmap(iconPressBitmap);
				}
			}
			if (pressedText != 0) {
				this.setTextColor(pressedText);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Only the background is restored; isChecked stays true and the text color stays
			// pressed, so the item remains shown as selected.
			if (this.background != 0) {
				this.setBackgroundColor(background);
			} else {
				this.setBackgroundColor(Color.TRANSPARENT);
			}
			if (backgroundImg != null) {
				this.setBackgroundDrawable(backgroundImg);
			} else if (background == 0) {
				this.setBackgroundDrawable(null);
			}

			if (this.iconPressBitmap != null && style == ItemStyle.icon) {
				for (int i = 0; i < tabbar.getChildCount(); i++) {

					UMXTabBarItem item = (UMXTabBarItem) tabbar.getChildAt(i);
					if (item.isChecked && item != v) {
						item.setProperty("checked", "false");
						this.invalidate();
					}
				}

			} else {
				// The pressed icon is redrawn on release, keeping the selected icon visible.
				this.drawIconBitmap(iconPressBitmap);
			}
			if (style != ItemStyle.icon) {
				this.setText(itemText);
			}

			break;
		default:
			break;
		}
		// ACTION_CANCEL and moves fall through to default and change nothing.
		return false;
	}

	public void setUMTabbar(UMXTabBar tabbar) {
		// Must be called before any touch event, because onTouch walks this bar's children.
		this.tabbar = tabbar;
	}

	public String getAllProperty() {
		// Returns the delegate's toString as the full property dump.
		return mControl.toString();
	}
}
