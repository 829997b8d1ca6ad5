/*
 * Shows a result text in a dialog with three image buttons: dismiss, copy the text to the
 * clipboard, and take a screenshot. For a screenshot, a bitmap of the activity window and a bitmap
 * of this dialog's window are drawn together over a tinted layer. The result goes to
 * GlobalScreenshot and is saved as a PNG under DCIM/task, after which the media scanner is asked
 * to index it. onCreateView must run before a capture because captureScreen reads rootView.
 */
package wa.android.tasklist.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import wa.android.module.v63task.R;
import wa.android.v63task.util.GlobalScreenshot;

public class ActionResultFragmentDialog extends DialogFragment implements View.OnClickListener{
	
	ImageButton ok;
	ImageButton copy;
	ImageButton shutscreen;
	TextView textView;
	View rootView;
	/**
	 * Cleared while a capture runs, so a second tap on the screenshot button during that time is
	 * ignored.
	 */
	boolean isend=true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A transparent window background lets only the inflated layout show.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.actionresultfragmentdialog, container);
		ok=(ImageButton)view.findViewById(R.id.ok);
		copy=(ImageButton)view.findViewById(R.id.copy);
		shutscreen=(ImageButton)view.findViewById(R.id.shutscreen);
		textView=(TextView)view.findViewById(R.id.text);
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		// The text to show must be passed in the arguments under the key "text".
		String text=getArguments().getString("text");
		textView.setText(text);
		ok.setOnClickListener(this);
		copy.setOnClickListener(this);
		shutscreen.setOnClickListener(this);
		getDialog().setCancelable(true);
		// Back can still close the dialog, but a touch outside it cannot.
		getDialog().setCanceledOnTouchOutside(false);
		rootView=view;
		
		return view;
	}
	
	@Override
	public void onStart() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Width is the screen width minus 80dp, e.g. 1080 px at density 3 gives 1080 − 240 = 840
		// px, while the current height is kept.
		getDialog().getWindow().setLayout(
				(int) (dm.widthPixels - dm.density * 80), getDialog()
						.getWindow().getAttributes().height);
		setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if(i==R.id.ok){
			dismiss();
		}else if(i==R.id.copy){
			ClipboardManager clip = (ClipboardManager)getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
			clip.setPrimaryClip(ClipData.newPlainText(null, textView.getText()));
			Toast.makeText(getActivity(), R.string.copycomplate, Toast.LENGTH_SHORT).show();
		}else if(i==R.id.shutscreen){
			if(isend)
				captureScreen(getActivity());
		}
		
	}
	
	
	public void captureScreen(Activity activity) {
		isend=false;
	    Display display = activity.getWindowManager().getDefaultDisplay();
	    View view = activity.getWindow().getDecorView();
	    view.layout(0, 0, display.getWidth(), display.getHeight());
	    view.setDrawingCacheEnabled(true);  
	    // The activity's decor view is laid out to the full display size so its drawing cache
	    // covers the whole screen.
	    Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());  
	    
	    // The root of the dialog's own window gives a bitmap of just the dialog.
	    View viewdialog = rootView.getRootView();
	    viewdialog.setDrawingCacheEnabled(true);
	    viewdialog.buildDrawingCache();
	    Bitmap bmpdialog = Bitmap.createBitmap(viewdialog.getDrawingCache());
	    Bitmap b =overlay(display,bmp, bmpdialog); 
	    if(b!=null){
	    	GlobalScreenshot screenshot = new GlobalScreenshot(getActivity());
	        screenshot.takeScreenshot(b, new Runnable() {
	            @Override public void run() { }
	        }, true, true);

	        // The file is saved only when overlay produced a bitmap; otherwise a failure toast is
	        // shown.
	        savePic(b);  
	    }else{
	    	Toast.makeText(getActivity(), R.string.cutfailed, Toast.LENGTH_SHORT).show();
	    }
	    isend=true;
	}
	
	/**
     * 将对话框截图叠加在屏幕截图上，失败时返回null
     * @param bmp1  
     * @param bmp2  
     * @return  
     */
     public Bitmap overlay(Display display,Bitmap bmp1, Bitmap bmp2) {
    	 Bitmap bitmap;
		try {
			// The canvas has the display's size and the screen bitmap's pixel config.
			bitmap = Bitmap.createBitmap(display.getWidth(), display.getHeight(), bmp1.getConfig());  
			Canvas canvas = new Canvas(bitmap);  
		    canvas.drawBitmap(bmp1, 0, 0, null);  
		    // Fills the whole canvas over the screen image with the dialog_bg color, shading the
		    // background behind the dialog.
		    canvas.drawColor(getActivity().getResources().getColor(R.color.dialog_bg));
		    DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		    // The dialog goes 40dp from the left, matching the 80dp width cut in onStart, and is
		    // centred vertically, e.g. a 600 px dialog on a 1920 px display is drawn at y = 960 −
		    // 300 = 660.
		    canvas.drawBitmap(bmp2, dm.density *40, display.getHeight()/2-bmp2.getHeight()/2, null);  
		    return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			bitmap=null;
		}  
		return  bitmap;
    }  
    
    private void savePic(Bitmap b) {
        try {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()+"/task";
            if(!new File(path).exists())
                new File(path).mkdir();
            // File names combine the activity's task id with the current milliseconds, so repeated
            // captures do not overwrite each other.
            String filepath=path+"/"+getActivity().getTaskId()+"_"+System.currentTimeMillis()+".png";  
            FileOutputStream out = new FileOutputStream(filepath);  
            b.compress(Bitmap.CompressFormat.PNG, 90, out);  
             out.flush();  
             out.close();
             // The scan request and the broadcast ask the system to index the new image so gallery
             // apps can list it.
             MediaScannerConnection.scanFile(
                     getActivity(),
                     new String[]{
                             Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()},
                     null,
                     null);
             Uri uri = Uri.fromFile(new File(filepath)); 
             Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri); 
             getActivity().sendBroadcast(localIntent);
        } catch (FileNotFoundException e) {  
             e.printStackTrace();  
        }  catch (Exception e) {  
            e.printStackTrace();  
       } 
     }
}
