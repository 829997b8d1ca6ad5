/*
 * Draws a sales funnel as a vertical stack of stages, each shown as a colored truncated cone (or a
 * gray rectangle for an empty stage) with a centered label and optional success and failure lines,
 * and routes a tap on a stage to that stage's listener. Callers fill FunlData entries with lengths
 * in their own units and pass the list through setFunls. onMeasure derives pixel scales from the
 * widest top length and the available height. onLayout turns the lengths into pixel coordinates
 * stored back in each FunlData, and onDraw and onTouchEvent read those coordinates, so layout must
 * run before either uses positions.
 */
package wa.android.crm.funl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import wa.android.yonyoucrm.R;

/**
 * 销售模块的自定义漏斗view的实现
 * 绘制思路：
	 * 1、使用带颜色的立体三角形和椭圆表示一个基本的漏斗图形
 *
 */
public class FunlView extends View{
	
	/**
	 * 漏定义的基本图形数据
	 * 1、上层的长度；底边的长度
	 * 2、左右顶点；
	 */
	public static class FunlData{
		float topLength;//the view length of the top line
		float bottomLength;//the view length of the bottom line
		float heightLength;//the view length of the cylinder high
		/**
		 * These are pixel positions written by onLayout: x values of the edge ends and y values of
		 * the top and bottom edges.
		 */
		float topleft;
		float topright;
		float bottom;
		float top;
		float bottomleft;
		float bottomright;
		float success;//成功路线的长度数据，需要前段进行传递进来
		float failed;//失败路线的长度数据，需要前段进行传递进来
		String name;
		View.OnClickListener listenter;
		/**
		 * Set by onLayout when topLength is 0. Such a stage is drawn gray and ignores taps.
		 */
		boolean isnull;
		/**
		 * Lengths are in caller units and are scaled by the view. name must be non-null because
		 * drawStirng reads its length.
		 */
		public void setFunlData(float top,float bottom,float height,String name)
		{
			this.topLength = top;
			this.bottomLength = bottom;
			this.heightLength = height;
			this.name = name;
		}
		/**
		 * Note the argument order: failed comes first, then success.
		 */
		public void setFailedAndSuccess(float failed,float success)
		{
			this.failed =failed;
			this.success = success;
		}
		public void setOnClickListener(OnClickListener listener){
			this.listenter = listener;
		}
	}
	
	private int[] colors;
	private Paint paint;
	private RectF rectTop;
	private RectF rectBottom;
	private Path path;
	private int frontsize;
	
	private ArrayList<FunlData> funls = new ArrayList<FunlData>();
	
	int margin;
	float scaledWidth;
	float scaledHeight;
	private  TextPaint tpaint;
	public FunlView(Context context) {
		super(context);
		init();
	}
	public FunlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public FunlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init()
	{
		// margin is the 32dp gap between stages and frontsize is the 16dp label size; at density
		// 2, margin is 64px.
		margin = (int)(32*getContext().getResources().getDisplayMetrics().density);
		frontsize = (int)(16*getContext().getResources().getDisplayMetrics().density);
		paint = new Paint();
		rectTop = new RectF();
		rectBottom = new RectF();
		path = new Path();
		tpaint = new TextPaint();
		colors = new int[]{0xff8dca00,0xff80b800,0xff62a1f9,0xff3f8fff,0xfff94e01,0xffdf3f00};
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		int width = 0;
		int height = 0;
		switch (widthMode) {
		case  MeasureSpec.EXACTLY:
		case  MeasureSpec.AT_MOST:
			width = widthSize;
			break;
		case  MeasureSpec.UNSPECIFIED:
			// The width must be bounded because the horizontal scale is derived from it.
			throw new RuntimeException(getContext().getString(R.string.disable_expand));
		}
		
		float maxWidth = 0;
		for(FunlData funl: funls)
		{
			if(funl.topLength > maxWidth)
			{
				maxWidth = funl.topLength;
			}
		}
		
		int heightall = margin*funls.size();
		// Pixels per caller unit, chosen so the widest top edge spans the width minus both
		// margins. For example, 720px wide with a 64px margin and a widest top of 100 gives 5.92.
		scaledWidth = (widthSize - 2*margin)/maxWidth;
		float sumHeight = 0;
		for(FunlData funl :funls)
		{
			//顶边长度为0时按空阶段处理
			if(funl.topLength==0)
			{
				// An empty stage counts as width/2 pixels converted back to units, which matches
				// the half-width square onLayout gives it.
				sumHeight+=width/2/scaledWidth;
			}else{
				sumHeight+=funl.heightLength;
			}
		}
		scaledHeight = scaledWidth;
		// Total height is the scaled stage heights plus one margin per stage, width/7 for text,
		// and 1.
		float viewHeight = (sumHeight*scaledHeight)+heightall+width/7+1;//width/7 for text
		boolean needRecalculate = false;
		switch (heightMode) {
		case MeasureSpec.EXACTLY:
			height = heightSize;
			if(heightSize<viewHeight)
			{
				needRecalculate = true;
			}
			break;
		case MeasureSpec.AT_MOST:
			if(heightSize<viewHeight)
			{
				height = heightSize;
				needRecalculate = true;
			}else{
				height = (int)viewHeight;
			}
			break;
		case MeasureSpec.UNSPECIFIED:
			height = (int)viewHeight;
			break;
		}
		
		if(needRecalculate)
		{
			// When space is short, only the vertical scale shrinks, so stages become flatter but
			// keep their widths. For example, a height of 1000, width/7 of 102, heightall of 256
			// and sumHeight of 200 give 3.21.
			scaledHeight = (float)(height-width/7-heightall)/sumHeight;
		}
		setMeasuredDimension(width, height);
	}
	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		int w = right - left;
		
		// The first stage starts w/14 below the top; this is integer division.
		float h = w/14;
		for(FunlData funl : funls)
		{
			float topwidth = funl.topLength*scaledWidth;
			float bottomwidth = funl.bottomLength*scaledWidth;
			 
			//顶边长度为0时按空阶段处理，绘制为半宽的矩形
			if(funl.topLength==0)
			{
				funl.isnull = true;
				topwidth = w/2;
				bottomwidth = w/2;
				// Overwrites heightLength so the rectangle is w/2 pixels tall and forms a square.
				funl.heightLength = w/2/scaledHeight;
			}
			
			float height = funl.heightLength * scaledHeight;
			
			// Both edges are centered horizontally, so the left and right slants mirror each
			// other.
			funl.topleft = (w-topwidth)/2;
			funl.topright = funl.topleft+topwidth;
			
			funl.bottomleft =(w-bottomwidth)/2;
			funl.bottomright = funl.bottomleft+bottomwidth;
			
			funl.top = h;
			funl.bottom = h+height;
			
			// The next stage starts one margin below this stage's bottom.
			h = margin+h+height;
		}
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Resets the color cycle so each stage keeps the same colors across redraws.
		colorIndex = 0;
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(0);
		boolean drawSucc = true;
		// Draws the bottom stage first so each higher stage paints over the one below. drawSucc is
		// true only for that last stage, so only it can get a success line.
		for(int i=funls.size()-1;i>=0;i--)
		{
			FunlData funl = funls.get(i);
			drawFunl(canvas, funl);
			drawLines(canvas, funl, drawSucc);
			if(drawSucc)
				drawSucc = false;
			
			drawStirng(canvas, funl);
		}
	 
	}
	
	private void drawStirng(Canvas canvas,FunlData funl)
	{
		//画文字
		tpaint.setTextSize(frontsize);
		tpaint.setColor(Color.WHITE);
		tpaint.setShadowLayer(1, 1, 1, 0xff1f1f1f);
		// The label is center-aligned and ellipsized at the end to fit the canvas width.
		StaticLayout layout = new StaticLayout(funl.name,0,funl.name.length(),tpaint,canvas.getWidth(),Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false, TextUtils.TruncateAt.END,canvas.getWidth());
		canvas.save();
		
		// Places the label at the stage's vertical midpoint, raised by half a margin; save and
		// restore undo the translate.
		float currHeight = (funl.top+funl.bottom-margin)/2;
		canvas.translate(0, currHeight);
		layout.draw(canvas);
		canvas.restore();
	}
	private void drawLines(Canvas canvas,FunlData funl,boolean bsuccess)
	{
		// The stroke is margin/8, e.g. 8px at a 64px margin.
		paint.setStrokeWidth(margin/8f);
	 	if(bsuccess&&funl.success>0)
		{
			int color = paint.getColor();
			paint.setColor(0xff00ff00);
			// scale is the success length as a fraction of the slanted edge, and the end point
			// moves that fraction from the bottom-right toward the top-right. A scale of 0.5 ends
			// at the edge's midpoint; a scale above 1 runs past the top.
			float length = funl.success*scaledHeight;
			float slength = getSlength(funl);
			float scale = length/slength;
			float endx = funl.bottomright-funl.bottomright*scale+funl.topright*scale;
			float endy = funl.bottom-funl.bottom*scale+funl.top*scale;
			canvas.drawLine(funl.bottomright, funl.bottom, endx, endy, paint);
			paint.setColor(color);
		}
		
		if(funl.failed>0)
		{
			float slength = 0f;
			if(slength==0)
			{
				slength = getSlength(funl);
			}
			int color = paint.getColor();
			paint.setColor(0xffff0000);
			float length = funl.failed*scaledHeight;
			float scale = length/slength;
			// Does the same as the success line, along the left edge with the failed length.
			float endx = funl.bottomleft-funl.bottomleft*scale+funl.topleft*scale;
			float endy = funl.bottom-funl.bottom*scale+funl.top*scale;
			canvas.drawLine(funl.bottomleft, funl.bottom, endx, endy, paint);
			paint.setColor(color);
		}
	}
	/**
	 * Slant length of the right edge, found from height and horizontal inset. Because the edges
	 * are centered, it equals the left edge's slant length.
	 */
	private float getSlength(FunlData funl)
	{
		float h =funl.bottom-funl.top;
		float w = funl.topright-funl.bottomright;
		float slength = h*h+w*w;
		return (float)Math.sqrt(slength);
	}
	
	private void drawFunl(Canvas canvas,FunlData funl)  {
		if(funl.isnull)
		{
			paint.setColor(Color.LTGRAY);
			rectTop.set(funl.topleft, funl.top, funl.topright, funl.bottom);
			canvas.drawRect(rectTop, paint);
		}
		else{
			//fill the bottom oval
			float hOvl = (funl.bottomright-funl.bottomleft)/14f;
			rectBottom.set(funl.bottomleft, funl.bottom-hOvl, funl.bottomright, funl.bottom+hOvl);
			hOvl = (funl.topright-funl.topleft)/14f;
			 //set the top point of oval
			rectTop.set(funl.topleft, funl.top-hOvl, funl.topright, funl.top+hOvl);
			//draw cylinder
			path.reset();
			path.moveTo(funl.bottomleft, funl.bottom);
			 
			// Traces the lower half of the bottom ellipse from left to right, then the right side,
			// then the lower half of the top ellipse back to the left, and closes along the left
			// side. The full top oval is then drawn over it in the next color.
			path.arcTo(rectBottom, 180, -180);
			path.lineTo(funl.topright, funl.top);
			path.arcTo(rectTop, 0, 180);
			path.close();
			//fill the cylinder
			paint.setColor(getColor());
			canvas.drawPath(path, paint);
			
			//fill the top of oval
			paint.setColor(getColor());
			canvas.drawOval(rectTop, paint);
		 
		}
		
	}
	
	int colorIndex=0;
	/**
	 * Each non-empty stage uses two consecutive colors, one for the body and one for the top.
	 * Stage 1 gets colors 0 and 1, stage 3 gets 4 and 5, and stage 4 wraps back to 0 and 1.
	 */
	private int getColor()
	{
		int re = colors[colorIndex++];
		if(colorIndex==6)
			colorIndex = 0;
		return re;
	}
	
	
	public ArrayList<FunlData> getFunls() {
		return funls;
	}
	/**
	 * Only replaces the reference; no layout or redraw is requested here.
	 */
	public void setFunls(ArrayList<FunlData> funls) {
		this.funls = funls;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On release, the first stage whose vertical span contains the touch gets its listener
		// called, and an empty stage swallows the tap. Returning true for every event, including
		// ACTION_DOWN, is what lets the view receive ACTION_UP.
		if(event.getAction()==MotionEvent.ACTION_UP){
			float tpy = event.getY();
			for(FunlData temp:funls){
				if(temp.top<tpy&&temp.bottom>tpy)
				{
					if(temp.listenter!=null&&!temp.isnull)
					{
						temp.listenter.onClick(this);
					}
					break;
				}
			}
		}
		return true;
	}

}
