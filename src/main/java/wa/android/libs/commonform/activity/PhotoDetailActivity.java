/*
 * Shows attachment images, handed over through TempStaticDataContainerForTransmit, one per
 * ViewPager page, and lets the user delete them. onCreate builds one ImageView per attachment. The
 * page listener then keeps count and curAttach on the image in view. When that image has neither a
 * local path nor inline content, it calls getCFAttachment; the reply arrives as message 12 and
 * fills curAttach and that page's ImageView. Leaving with back, with the left title button, or by
 * deleting the last image stores the list under "pics" and finishes with result code 888.
 */
package wa.android.libs.commonform.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.attachment.provider.CFAttachProvider;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.Attachment;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.util.TempStaticDataContainerForTransmit;

public class PhotoDetailActivity extends BaseActivity implements
		Handler.Callback {
	private ViewPager pager;
	private MyPageAdapter adapter;

	private ArrayList<ImageView> listViews = null;
	private ArrayList<AttachmentVO> pics;

	private TextView title;

	private AttachmentVO curAttach;
	
	/**
	 * Read from the "canDel" extra (default true); false hides the delete button.
	 */
	private boolean canDel = true;

	/**
	 * count is the index in view and is shared by delete, the page listener and handleMessage; max
	 * is the number of images left and drops by one on each delete.
	 */
	private int count;
	public int max;

	private CFAttachProvider msgDetailP;
	RelativeLayout photo_relativeLayout;

	private Handler handler = new Handler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_detail);
		photo_relativeLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
		Map<String, String> map = new HashMap<String, String>();
		map.put("getATT", "getAttachment");
		// The provider posts its replies to handler, so they reach handleMessage on the thread
		// that created this activity.
		msgDetailP = new CFAttachProvider(this, handler, "WA00049", map);
		
		canDel = getIntent().getBooleanExtra("canDel", true);
		
		String istrans = getIntent().getStringExtra(
				TempStaticDataContainerForTransmit.TEMP_TRANS);
		// A missing entry gives an empty list rather than null.
		pics = (ArrayList<AttachmentVO>) TempStaticDataContainerForTransmit
				.getTempData(istrans);
		if (pics==null) {
			pics = new ArrayList<AttachmentVO>();
		}
		max = pics.size();

		title = (TextView) findViewById(R.id.titlepanel_title);

		Button photoBtExit = (Button) findViewById(R.id.titlepanel_leftBtn);
		photoBtExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				TempStaticDataContainerForTransmit.setTempData("pics", pics);
				intent.putExtra(
						TempStaticDataContainerForTransmit.TEMP_TRANS, "pics");
				setResult(888, intent);
				PhotoDetailActivity.this.finish();
			}
		});

		Button photoBtDel = (Button) findViewById(R.id.titlepanel_rightText);
		photoBtDel.setBackgroundResource(R.drawable.nav_btn_delete);
		
		photoBtDel.setVisibility(canDel ? View.VISIBLE : View.GONE);		
		
		photoBtDel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// With one image left, deleting it empties the list and finishes the activity
				// instead of leaving a pager with no pages.
				if (listViews.size() == 1) {
					pics.clear();
					Intent intent = new Intent();
					TempStaticDataContainerForTransmit.setTempData("pics",
							pics);
					setResult(888, intent);
					PhotoDetailActivity.this.finish();
				} else {
					if (count != max) {
						title.setText((count + 1) + "/"
								+ (max - 1));
					}
					// pics and listViews lose the same index, so attachments and their pages stay
					// aligned.
					pics.remove(count);
					max--;

					// Because getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds
					// every page from the shortened list.
					pager.removeAllViews();
					listViews.remove(count);
					adapter.setListViews(listViews);
					adapter.notifyDataSetChanged();
				}
			}

		});

		pager = (ViewPager) findViewById(R.id.viewpager);

		for (int i = 0; i < pics.size(); i++) {
			initListView(pics.get(i));
		}

		adapter = new MyPageAdapter(listViews);

		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(pageChangeListener);

		// pics.get(position) below needs at least position+1 attachments.
		int position = getIntent().getIntExtra("position", 0);
		title.setText((position + 1) + "/" + pics.size());
		pager.setCurrentItem(position);
		curAttach = pics.get(position);
		count = position;
		// Only when both path and content are empty is a server fetch made; the "1" and "pic"
		// arguments go to the provider unchanged.
		if (TextUtils.isEmpty(curAttach.getPath()) && TextUtils.isEmpty(curAttach.getFilecontent())) {
			progress.show();
			msgDetailP.getCFAttachment(curAttach.getFileid(), "1", "pic");	
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 12:
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			Attachment attachment = (Attachment) map.get("attment");
			// curAttach is whatever page is in view when the reply arrives, and count picks its
			// ImageView.
			curAttach.setFilecontent(attachment.getAttachmentcontent());

			listViews.get(count).setImageBitmap(getContentBitmap(curAttach.getFilecontent()));
			break;
		default:
			break;
		}
		// Dismissed for every message code, including unhandled ones.
		progress.dismiss();
		return false;
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int arg0) {
			count = arg0;// 获取当前图片位置
			title.setText((count + 1) + "/" + pics.size());
			curAttach = pics.get(count);
			if (TextUtils.isEmpty(curAttach.getPath()) && TextUtils.isEmpty(curAttach.getFilecontent())) {
				progress.show();
				msgDetailP.getCFAttachment(curAttach.getFileid(),
						"1", "pic");	
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {

		}
	};

	private void initListView(AttachmentVO attachmentVO) {

		if (listViews == null)
			listViews = new ArrayList<ImageView>();

		ImageView img = new ImageView(this);
		img.setBackgroundColor(Color.parseColor("#f2f2f2"));
		if (!TextUtils.isEmpty(attachmentVO.getPath())) {
			String path = "";
			// Names ending in .jpg, .jpeg or .png already carry an extension. Other names get
			// getFiletype appended with no separator; for example, path "/a/", name "img" and type
			// ".png" give "/a/img.png".
			if (attachmentVO.getFilename().endsWith(".jpg") || attachmentVO.getFilename().endsWith(".jpeg") || attachmentVO.getFilename().endsWith(".png")) {
				path = attachmentVO.getPath()+attachmentVO.getFilename();
			} else {
				path = attachmentVO.getPath()+attachmentVO.getFilename()+attachmentVO.getFiletype();
			}
			img.setImageBitmap(getLoacalBitmap(path));
		} else if (!TextUtils.isEmpty(attachmentVO.getFilecontent())) {
			img.setImageBitmap(getContentBitmap(attachmentVO.getFilecontent()));
		}

		// Fills the pager page in both directions.
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		listViews.add(img);
	}

	/**
	 * Returns null when the file is missing; decodeStream also yields null for data it cannot
	 * decode.
	 */
	public Bitmap getLoacalBitmap(String url) {

		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Decodes the Base64 text to bytes, then to a bitmap at full size because inSampleSize is 1.
	 * The SoftReference is read right away, so the caller gets the bitmap itself.
	 */
	private Bitmap getContentBitmap(String filecontent) {

		// 传入要转化的String内容，将其转化为byte
		byte[] result = Base64.decode(filecontent, Base64.DEFAULT);
		// 解码图片的options
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;

		Bitmap faceimg = null;
		ByteArrayInputStream in = null;
		SoftReference srf = null;

		in = new ByteArrayInputStream(result);

		srf = new SoftReference(BitmapFactory.decodeStream(in, null,

		options));
		faceimg = (Bitmap) srf.get();

		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return faceimg;
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		TempStaticDataContainerForTransmit.setTempData("pics", pics);
		intent.putExtra(TempStaticDataContainerForTransmit.TEMP_TRANS, "pics");
		setResult(888, intent);
		this.finish();
	}

	class MyPageAdapter extends PagerAdapter {

		private int size;
		private ArrayList<ImageView> listViews;// content

		public MyPageAdapter(ArrayList<ImageView> listViews) {
			this.listViews = listViews;
			// size is cached, so setListViews must follow any change to the list, or getCount will
			// disagree with it.
			size = listViews == null ? 0 : listViews.size();
		}

		public void setListViews(ArrayList<ImageView> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}

		public int getCount() {
			return size;
		}

		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page after
			// notifyDataSetChanged, which the delete button relies on.
			return POSITION_NONE;
		}

		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(listViews.get(arg1 % size));
		}

		public void finishUpdate(View arg0) {
		}

		/**
		 * The position is taken modulo size and the view is added at index 0. Any exception from
		 * addView is ignored, and the view is still returned as the page key.
		 */
		public Object instantiateItem(View arg0, int arg1) {
			try {
				((ViewPager) arg0).addView(listViews.get(arg1 % size), 0);

			} catch (Exception e) {
			}
			return listViews.get(arg1 % size);
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

}
