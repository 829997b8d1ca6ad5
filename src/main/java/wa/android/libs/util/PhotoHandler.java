/*
 * Rewrites a photo file in place as its final JPEG. handlerPhoto runs
 * PicCompressUtil.CompressBitmap at width 720. Only when the "watermarker" preference equals "y"
 * (any case) does it decode the image with the angle from ImageUtil.getBitmapDegree, stamp the
 * "watermarker_channelname" text, write JPEG quality 100 over the same path and compress again.
 * handlerPhotoWater takes the screen width as its target, always decodes and rewrites the file,
 * stamps the address and "username_real" only when formWhat is 0, and compresses last. Exceptions
 * are printed and swallowed, so the File returned may hold a partly processed image, or be null if
 * the failure came before the File was built.
 */
package wa.android.libs.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import wa.android.common.utils.PicCompressUtil;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.bitmap.BitmapWaterMarkerUtil;
import wa.android.libs.bitmap.ImageUtil;

public class PhotoHandler {
	
	/**
	 * 在系统拍照，图片处理1
	 * @param context
	 * @param PHOTO_DIR
	 * @param file
	 * @return 处理好的文件，比如压缩，格式转换，添加水印等
	 */
	@SuppressLint("NewApi")
	public File handlerPhoto(Context context, String PHOTO_DIR, String file) {

		File outputImage = null;
		int width = 720;
		try {
			// 压缩
			PicCompressUtil.CompressBitmap(PHOTO_DIR + file, file, width);
			outputImage = new File(PHOTO_DIR + file);
			// 水印
			String wa = PreferencesUtil.readPreference(context, "watermarker");
			if (wa.equalsIgnoreCase("y")) {

				int angle = ImageUtil.getBitmapDegree(PHOTO_DIR + file);

				Bitmap czBitmap = null;

				czBitmap = ImageUtil.getLastBitmapFormPath(PHOTO_DIR
						+ file, angle);

				String channelName = PreferencesUtil.readPreference(context,
						"watermarker_channelname");

				// Only the width is cast, so the division is done in float: a 1080 px bitmap with
				// width 720 on density 2.0 gives a scale of 1080/720*2 = 3.0.
				czBitmap = BitmapWaterMarkerUtil.watermarkBitmap(czBitmap,
						null, new String[] { channelName },
						(float) czBitmap.getWidth() / width
								* context.getResources().getDisplayMetrics().density);

				// 输出图片文件
				FileOutputStream fos = new FileOutputStream(outputImage);
				czBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				// 强制转为.jpg格式
				fos.flush();
				fos.close();

				PicCompressUtil.CompressBitmap(PHOTO_DIR + file, file, width);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return outputImage;
	}
	
	@SuppressLint("NewApi")
	public File handlerPhotoWater(Context context, String PHOTO_DIR, String file,String address,int formWhat) {

		File outputImage = null;
		try {
			 // Needs an Activity context; any other Context fails this cast, the catch below logs
			 // it and null is returned.
			 int width=((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
			outputImage = new File(PHOTO_DIR + file);
			// 水印

				int angle = ImageUtil.getBitmapDegree(PHOTO_DIR + file);

				Bitmap czBitmap = null;

				czBitmap = ImageUtil.getLastBitmapFormPath(PHOTO_DIR
						+ file, angle);
				
				
				String channelName = PreferencesUtil.readPreference(context,
						"username_real");
				if (formWhat==0) {
					 String[] content = { address,channelName };
					czBitmap = BitmapWaterMarkerUtil.watermarkBitmap(
							czBitmap, null, content, (float) czBitmap
									.getWidth()
									/ width
									* context.getResources()
											.getDisplayMetrics().density);
				}
				
				
				

				// 输出图片文件
				FileOutputStream fos = new FileOutputStream(outputImage);
				czBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				// 强制转为.jpg格式
				fos.flush();
				fos.close();

				// 压缩
				PicCompressUtil.CompressBitmap(PHOTO_DIR + file, file, width);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return outputImage;
	}
}
