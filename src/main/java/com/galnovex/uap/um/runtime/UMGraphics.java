package com.galnovex.uap.um.runtime;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galnovex.uap.um.base.UMAttributeHelper;
import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.util.XBitmapUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: UMGraphics
 * @Description: 设置水印的类
 *
 */
public class UMGraphics
{
	private static UMEventArgs argstag;
	
	/**
	 * Entry point for watermarking. Text entries win over image entries, so only one group is ever
	 * applied per call. An empty "src" returns null before anything is read, and no callback is
	 * fired on that path.
	 */
	public static Bitmap watermark(UMEventArgs args)
	{
		Bitmap resultBitmap = null;
		argstag = args;
		String src = args.getString("src");
		
		if(TextUtils.isEmpty(src)) 
		{
			return resultBitmap;
		}
		
		// The source is loaded before the groups are inspected. When both groups are empty, this
		// bitmap is loaded but only a toast is shown and null is returned.
		Bitmap srcBitmap = XBitmapUtil.getBitmap(args.getUMActivity(), src);
		
		String target = args.getString("target");
		JSONArray textGroup = args.getJSONArray("textGroup");
		JSONArray imgGroup =  args.getJSONArray("imgGroup");
		
		//text优先级大于img
		if (textGroup != null && textGroup.length() >= 1) 
		{
			resultBitmap = setText(srcBitmap,textGroup,target,args);
		} 
		else if (imgGroup != null && imgGroup.length() >= 1)
		{
			resultBitmap = setImage(srcBitmap,imgGroup,target,args);
		} 
		else
		{
			Toast.makeText(args.getUMActivity(), "没有发现水印数据", Toast.LENGTH_LONG).show();
		}
		
		return resultBitmap;
	}
	
	/**
	 * 设置文字水印
	 * @param srcBitmap
	 * @param textGroup
	 * @param target
	 * @param args
	 * @return
	 */
	public static Bitmap setText(Bitmap srcBitmap,JSONArray textGroup,String target
			,UMEventArgs args) 
	{
		// The source is copied as a mutable ARGB_8888 bitmap, because a Canvas can only draw into
		// a mutable bitmap. The original bitmap is left untouched.
		Bitmap newb =srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvasTemp = new Canvas(newb);

      Paint p = new Paint();
      String text;
      JSONObject json;
      
		try {
      for(int i = 0;i<textGroup.length();i++) 
      {
         json = textGroup.getJSONObject(i);
          text = json.getString("text");
          // getJSONObject throws when "style" is missing, so the null check below never fires. One
          // bad entry aborts the whole group and returns null.
          JSONObject style = json.getJSONObject("style");
          if (style != null){
              setTextStyle(newb,text,canvasTemp,p,style);
          }
          
      }
		} catch (JSONException e)
		{
			Toast.makeText(args.getUMActivity(), "水印文字格式错误", Toast.LENGTH_LONG).show();
			e.printStackTrace();
			return null;
		}
		
		canvasTemp.save(Canvas.ALL_SAVE_FLAG);// 保存
		canvasTemp.restore();// 恢复
		// saveBitmap recycles the bitmap it is given in its finally block, so a copy is passed
		// and the bitmap returned here stays usable by the caller.
		saveBitmap(newb.copy(Bitmap.Config.ARGB_8888, false),target,args);
     
		// The callback runs only on the text path. setImage returns without invoking it.
		RTHelper.execCallBack(args);
		return newb;
	}
	
	/** 
	 * 设置文字样式
	 * @param srcBitmap  原图
	 * @param text       文字内容
	 * @param canvasTemp 绘图对象
	 * @param p          该对象与当前水印文字相同
	 * @param textStyle
	 */
	public static void setTextStyle(Bitmap srcBitmap,String text,Canvas canvasTemp,Paint p,JSONObject textStyle) 
	{
		int srcW = srcBitmap.getWidth();
		int srcH = srcBitmap.getHeight(); 
		
		int textLength = text.length();
		
		//解析水印样式
		int left = UMAttributeHelper.getSize(textStyle.optString("left", "0"));
    	int bottom = UMAttributeHelper.getSize(textStyle.optString("bottom", "50"));
		
    	int right = UMAttributeHelper.getSize(textStyle.optString("right", "50"));
		int top = UMAttributeHelper.getSize(textStyle.optString("top", ""));
		
		// An explicit nonzero right offset forces left to 0, which then triggers right-anchored
		// placement below. The same pattern applies to top over bottom. The default right=50 is
		// used only when left is 0.
		if (right != 0 && textStyle.has("right")) {
	        left = 0;
	    }
	    if (top != 0)
	    {
	        bottom = 0;
	    }
    	
        // The size is a whole number of pixels; a "px" or "dp" suffix, as the other size fields
        // take, is dropped before it is parsed.
        int font_size = Integer.parseInt(textStyle.optString("font-size", "14").toLowerCase().replace("px", "").replace("dp", "").trim());
        String color = textStyle.optString("color", "#ffffff");
        String familyName = textStyle.optString("font-family", "default");
        String opacity = textStyle.optString("opacity", "0.6");
        Typeface font = Typeface.create(familyName, Typeface.BOLD);
        
        p.setColor(Color.parseColor(color));
        p.setTypeface(font);
        p.setTextSize(font_size);
        // Opacity runs from 0 to 1 and is scaled to alpha from 0 to 255. For example, 0.6 * 255 =
        // 153.
        float ft =Float.parseFloat(opacity) * 255;
        p.setAlpha((int)ft);
        
        Rect rect = new Rect();
        p.getTextBounds(text, 0, textLength, rect); // 计算出text的宽高
        int w = rect.width();
        int h = rect.height();
        
        if (left == 0) 
        {
            // Right-anchored x. For srcW=1000, a 200-wide text and right=50, x = 750.
            left = srcW - w - right;
        }
        if (bottom == 0) 
        {
            // drawText takes the baseline as y. Adding the text height keeps top-anchored text
            // inside the image. Bottom-anchored text gets y = srcH - bottom; for srcH=800 and
            // bottom=50, y = 750.
            bottom = top + h;
        } else {
            bottom = srcH - bottom;
        }
        canvasTemp.drawText(text, left, bottom, p);
	}
	
	/**
	 * 设置图片水印
	 * @param srcImage
	 * @param imgGroup
	 * @param target
	 * @param args
	 * @return
	 */
	public static Bitmap setImage(Bitmap srcImage,JSONArray imgGroup,String target,UMEventArgs args) 
	{
		Bitmap newb = srcImage.copy(Bitmap.Config.ARGB_8888, true);
		int srcW = newb.getWidth();
    	int srcH = newb.getHeight();
		Canvas cv = new Canvas(newb);
		
		String img;
	     JSONObject json;
	     
	     Bitmap watermarkBitmap;
	     
	     int ww;
	     int wh;
	     
		try {
			for(int i = 0;i < imgGroup.length();i++)
		     {
		        json = imgGroup.getJSONObject(i);
		         img = json.getString("img");
		         // Each watermark image is loaded once per entry. Its width and height drive the
		         // anchoring in setImageStyle.
		         watermarkBitmap = XBitmapUtil.getBitmap(args.getUMActivity(), img);
		         ww = watermarkBitmap.getWidth();
		         wh = watermarkBitmap.getHeight();
		        JSONObject style = json.getJSONObject("style");
		        if (style != null) 
		        {
		            setImageStyle(newb,watermarkBitmap,ww,wh,srcW,srcH,cv,style);
		        }
		     }
		} catch (JSONException e) 
		{
			Toast.makeText(args.getUMActivity(), "水印数据格式有误", Toast.LENGTH_LONG).show();
 			e.printStackTrace();
 			return null;
		}
		
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();// 恢复
	    //保存图片到本地
		saveBitmap(newb.copy(Bitmap.Config.ARGB_8888, false), target, args);
		return newb;
	}
	
	
	/**
	 * 处理图片大小
	 * @param newWidth  
	 * @param newHeight 
	 * @param bgimage   
	 * @return Bitmap
	 */
	public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
	        double newHeight) {
	    // 获取这个图片的宽和高
	    float width = bgimage.getWidth();
	    float height = bgimage.getHeight();
	    // 创建操作图片用的matrix对象
	    Matrix matrix = new Matrix();
	    // 计算宽高缩放率
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;
	    // 缩放图片动作
	    matrix.postScale(scaleWidth, scaleHeight);
	    return Bitmap.createBitmap(bgimage, 0, 0, (int) width,
	            (int) height, matrix, true);
	}
	
	/**
	 * 设置图片样式
	 * @param srcImage
	 * @param watermarkImage
	 * @param ww
	 * @param wh
	 * @param srcW
	 * @param srcH
	 * @param cv
	 * @param style
	 */
	public static void setImageStyle(Bitmap srcImage,Bitmap watermarkImage,int ww,int wh
			,int srcW,int srcH,Canvas cv,JSONObject style) 
	{
		Paint pt = new Paint();
		int left = UMAttributeHelper.getSize(style.optString("left", ""));
    	int bottom = UMAttributeHelper.getSize(style.optString("bottom", "5"));
		
    	int right = UMAttributeHelper.getSize(style.optString("right", "5"));
		int top = UMAttributeHelper.getSize(style.optString("top", ""));
		
		// Here left takes precedence over right, which is the reverse of the text rule. top still
		// takes precedence over bottom.
		if (left != 0) {
	        right = 0;
	    }
	    if (top != 0) 
	    {
	        bottom = 0;
	    }
	    
	    float ft = Float.parseFloat(style.optString("opacity", "0.6")) * 255;
	    
	    pt.setAlpha((int) ft);
	     
	    // Redraws the base bitmap onto its own canvas before each watermark. This draw is repeated
	    // for every entry in the group.
	    cv.drawBitmap(srcImage, 0, 0, null);
	    if (left == 0)
	    {
	        left = srcW - ww - right;
	    }
	    if (bottom == 0)
	    {
	        // Bitmaps are positioned by their top-left corner, so the top offset is used as-is.
	        // Bottom anchoring subtracts the watermark height: for srcH=800, wh=100 and bottom=5,
	        // y = 695.
	        bottom = top ;
	    } 
	    else 
	    {
	        bottom = srcH - wh - bottom;
	    }
	    cv.drawBitmap(watermarkImage, left, bottom, pt);
     }
	
	/**
	 * 图片本地保存
	 * @param bm
	 * @param target
	 * @param args
	 */
	public static void saveBitmap(Bitmap bm,String target,UMEventArgs args)
	{
		//获取target目录
        String[] paths = target.split("/");
        //该图片的名称
        String picName = paths[paths.length - 1].toString(); 
        //该图片的目录
        String path = target.replace(picName, "");
        String compressStr = args.getString("compressionRatio", "0.5");
        Float compressionRatio = Float.valueOf(compressStr);
        	
		// A "watermask/" subdirectory is created, but the file itself is written to the parent
		// directory.
		File file = new File(path + "watermask/");
		File f = new File(path, picName);
		
		if (!file.exists()) 
		{
			file.mkdir();
		}
		if (f.exists())
		{
			f.delete();
		}
		try 
		{
			FileOutputStream out = new FileOutputStream(f);
			// The ratio is mapped to JPEG quality from 0 to 100. The default of 0.5 gives quality
			// 50, and the output is always JPEG whatever the file extension.
			bm.compress(Bitmap.CompressFormat.JPEG, (int) (compressionRatio * 100),
					out);
			out.flush();
			out.close();
			Log.d("saveBitmap", "保存成功");
		}catch (FileNotFoundException e) 
		{
			Log.d("saveBitmap", "保存失败");
			e.printStackTrace();
		} catch (IOException e) 
		{
			Log.d("saveBitmap", "保存失败2");
			e.printStackTrace();
		} finally
		{
			// Recycles the bitmap even when writing succeeded. Callers must not draw the bitmap
			// afterwards.
			bm.recycle();
		}
     }
}
