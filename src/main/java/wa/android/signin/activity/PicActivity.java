/*
 * Full-screen viewer for up to three image files whose paths come in the "picpathlist" extra,
 * opened at the 1-based page "currentpos". Each file is decoded into a bitmap and placed on a
 * ViewPager page, with an "n/total" title that follows swiping. The delete button returns
 * RESULT_OK with the 0-based index of the visible page in "posDelete" and finishes; the back
 * button finishes without a result.
 */
package wa.android.signin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import wa.android.yonyoucrm.R;

public class PicActivity extends Activity {
	private static String TAG = "picactivity";


	private ViewPager pager = null;

	/**
	 * The pages the adapter hands to the pager; only as many views as there are paths are added.
	 */
	private List<View> viewContainter = new ArrayList<View>();
	private ImageView imageview1;
	private ImageView imageview2;
	private ImageView imageview3;

	private List<String> picpathlist;
	private int currentpos;
	/**
	 * 0-based index of the visible page, kept current by the page-change listener and returned by
	 * the delete button.
	 */
	private int posDelete;

	private List<Bitmap> bitmaplist = new ArrayList<Bitmap>();

	private Button rightbt;
	private Button leftbt;
	private TextView text;
 
	public static final int REQUEST_DEL=0x03;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pic);
		picpathlist = (List<String>) getIntent().getSerializableExtra(
				"picpathlist");
		currentpos = getIntent().getIntExtra("currentpos",0);
		// currentpos is 1-based; currentpos 2 gives posDelete 1, the same index the pager opens
		// on.
		posDelete=currentpos-1;
		for (int i = 0; i < picpathlist.size(); i++) {
			Bitmap btm = BitmapFactory.decodeFile(picpathlist.get(i));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// JPEG quality starts at 50 and drops by 5 while the encoded size divided by 1024
			// exceeds 800.
			int options=50;
    	    btm.compress(Bitmap.CompressFormat.JPEG, options, baos);  
    	    while ( baos.toByteArray().length/1024>800) {  
    	        baos.reset(); 
    	        options -= 5;  
    	        btm.compress(Bitmap.CompressFormat.JPEG, options, baos);   
    	    }  
    	    bitmaplist.add(btm);
		}

		pager = (ViewPager) findViewById(R.id.viewpager);
		LayoutInflater inflater1 = LayoutInflater.from(this);
		View view1 = inflater1.inflate(R.layout.activity_pic_tab1, null);
		View view2 = inflater1.inflate(R.layout.activity_pic_tab2, null);
		View view3 = inflater1.inflate(R.layout.activity_pic_tab3, null);
		imageview1 = (ImageView) view1.findViewById(R.id.imag1);
		imageview2 = (ImageView) view2.findViewById(R.id.imag2);
		imageview3 = (ImageView) view3.findViewById(R.id.imag3);

		// Only sizes 1 to 3 have a case; a list of any other size adds no page, so the pager shows
		// nothing.
		switch (picpathlist.size()) {
		case 1:
			imageview1.setImageBitmap(bitmaplist.get(0));
			viewContainter.add(view1);
			break;
		case 2:
			imageview1.setImageBitmap(bitmaplist.get(0));
			imageview2.setImageBitmap(bitmaplist.get(1));
			viewContainter.add(view1);
			viewContainter.add(view2);
			break;
		case 3:
			imageview1.setImageBitmap(bitmaplist.get(0));
			imageview2.setImageBitmap(bitmaplist.get(1));
			imageview3.setImageBitmap(bitmaplist.get(2));
			viewContainter.add(view1);
			viewContainter.add(view2);
			viewContainter.add(view3);
			break;
		}
		rightbt=(Button)findViewById(com.galnovex.utils.R.id.titlepanel_rightText);
		leftbt=(Button)findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
		text=(TextView)findViewById(com.galnovex.utils.R.id.titlepanel_title);
		rightbt.setText(com.galnovex.utils.R.string.delete);
		rightbt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The index reflects the last page selected, or the opening page if the user never
				// swiped.
				intent.putExtra("posDelete", posDelete);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
		leftbt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing without setResult leaves the caller with the default cancelled result.
				finish();
			}
		});
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return viewContainter.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				((ViewPager) container).removeView(viewContainter
						.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				((ViewPager) container).addView(viewContainter.get(position));

				// The view itself serves as the page key, which isViewFromObject compares by
				// identity.
				return viewContainter.get(position);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
			@Override
			public int getItemPosition(Object object) {
				// The default keeps each page at its position; the page set never changes after
				// onCreate.
				return super.getItemPosition(object);
			}
		});
		pager.setCurrentItem(currentpos-1);
		// Shown as 1-based position over the total, e.g. "2/3".
		text.setText(String.valueOf(currentpos)+"/"+String.valueOf(picpathlist.size()));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// position is 0-based; the title adds 1 to show it the same way as at start.
				posDelete=position;
				text.setText(String.valueOf(position+1)+"/"+String.valueOf(picpathlist.size()));
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
	}

}
