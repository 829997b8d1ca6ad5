/*
 * Custom View that draws a round avatar: a filled circle whose color is chosen from ten color
 * resources by the first character of a shortened name, with that shortened name drawn in white at
 * the center. setName stores the raw name and invalidates the view. Each onDraw then recomputes
 * the display text through checkName, which also sets the chinese flag that onDraw reads
 * immediately afterwards to choose which character drives the color. The circle size and text size
 * are read from styled attributes only in the two-argument constructor; the other constructors
 * leave both at 0.
 */
package wa.android.Contacts.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import wa.android.Contacts.utils.CharacterUtil;
import wa.android.libs.contacts.R;

public class PhotoImage extends View {
	private Paint paint;
	private float circleSize;
	private float textSize;
	private int[] colors;
	private String name = "";
	private String tempName = "";
	private String finalName = "";
	private boolean chinese;

	public PhotoImage(Context context) {
		super(context);
		initView();

	}

	@SuppressLint("Recycle")
	public PhotoImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.PhotoImage);
		/* 获取自定义属性和默认值 */
		circleSize = typedArray.getDimension(R.styleable.PhotoImage_circlesize,
				60f);
		textSize = typedArray.getDimension(
				R.styleable.PhotoImage_textsize, 24f);
		typedArray.recycle();
		initView();
	}

	public PhotoImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		paint = new Paint();

		// Holds resource ids, not color values; onDraw resolves them through getResources and
		// keeps the index in 0..9 with % 10.
		colors = new int[] { R.color.back_color_0, R.color.back_color_1,
				R.color.back_color_2, R.color.back_color_3, R.color.back_color_4,
				R.color.back_color_5, R.color.back_color_6, R.color.back_color_7,
				R.color.back_color_8, R.color.back_color_9 };
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// checkName must run before the chinese flag is read, because it assigns that flag for the
		// current name.
		finalName = checkName(name);
		if (finalName == null || finalName.isEmpty()) {
			paint.setColor(getResources()
					.getColor(colors[0]));
		} else {
			char firstChar;
			if (chinese) {
				// For Chinese names the first letter of the pinyin picks the color, so the choice
				// depends on a Latin letter and not on the ideograph's code.
				String pingyinName = CharacterUtil.getPinyin(finalName);
				firstChar = pingyinName.charAt(0);
			} else {
				firstChar = finalName.charAt(0);
			}
			// The char's code modulo 10 selects the color; for example 'A' is 65, 65 % 10 = 5,
			// which gives back_color_5.
			Integer firstNum = Integer.valueOf(firstChar) % 10;
			Log.e("gao", firstChar + "------------" + firstNum);
			paint.setColor(getResources().getColor(colors[firstNum]));
		}
		// The center is (circleSize, circleSize) with radius circleSize, so the circle fills a
		// square 2 × circleSize wide from the top-left corner.
		canvas.drawCircle(circleSize, circleSize, circleSize, paint);

		/**
		 * 根据圆的坐标，设置绘制text的坐标
		 */
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float textHeight = fm.bottom - fm.top;
		// Centers the text box vertically inside the diameter and then converts to a baseline;
		// with circleSize 60, a text height of 30 and fm.bottom 6, this gives 120 − 45 − 6 = 69.
		float textBaseY = circleSize * 2 - (circleSize * 2 - textHeight) / 2
				- fm.bottom;

		if (finalName == null || finalName.isEmpty()) {

		} else {
			paint.setColor(Color.WHITE);
			canvas.drawText(finalName, //
					circleSize, //
					textBaseY, //
					paint);
		}
		// Reset so that the next checkName call, whose spaced-English branch appends to tempName,
		// starts from an empty string.
		tempName = "";
		super.onDraw(canvas);
	}

	private String checkName(String name) {
		chinese = CharacterUtil.isChineseByREG(name);
		boolean eng = CharacterUtil.isEnglishByREG(name);
		boolean num = CharacterUtil.isNumByREG(name);
		if (chinese) {
			String checkName = CharacterUtil.checkChineseName(name);
			// Chinese names keep their last two characters, or the whole result when it is
			// shorter.
			if (checkName.length() >= 2) {
				tempName = checkName.substring(checkName.length() - 2,
						checkName.length());
			} else {
				tempName = checkName;
			}
			Log.e("gao", tempName + ".................有中文.......................");
		} else if (eng) {
			String checkName = CharacterUtil.checkEngName(name);
			// For English names with a space, the initials come from the start of the name and
			// from the text after the first space, upper-cased; "john smith" yields "JS" when
			// checkEngName keeps those letters.
			if (name.contains(" ")) {
				String tempString = name.substring(name.indexOf(" ") + 1);
				String substring = CharacterUtil.checkEngName(tempString);

				tempName = tempName.concat(String.valueOf(checkName.charAt(0)))
						.toUpperCase();
				if (substring != null && !substring.isEmpty()) {
					tempName = tempName
							.concat(String.valueOf(substring.charAt(0)))
							.toUpperCase();
				}
				Log.e("gao", tempName.toString()
						+ "...................纯英文含空格.....................");
			} else {
				// Without a space, at most the first two characters are kept.
				if (checkName.length() > 2) {
					tempName = checkName.substring(0, 2);
				} else {
					tempName = checkName;
				}
				Log.e("gao", tempName + "....................纯英文....................");
			}
		} else if (num) {
			String checkName = CharacterUtil.checkNumName(name);
			if(checkName.length() >2){
				tempName = checkName.substring(0, 2);
			}else {
				tempName = checkName;
			}
		} else {
			// A name that matches none of the three checks gives "", so onDraw paints colors[0]
			// and draws no text.
			tempName = "";
		}
		return tempName;
	}

	public void setName(String name) {
		this.name = name;
		invalidate();
	}

}
