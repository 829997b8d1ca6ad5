/*
 * Shows a message's attachments as a titled block: jpg and png attachments as a three-column grid
 * of thumbnails, every other attachment as a YYAttachmentRow in a vertical list. Construction
 * inflates the layout, reads the screen metrics and reads the size setting; setData then splits
 * the list, fills both parts and wires the clicks. A thumbnail opens a photo viewer with lists
 * kept in step with the grid. A file row checks type, size and URL before opening the URL in a web
 * view. When the file server setting is "intranet", thumbnails come as base64 data from a
 * PictureFromUrlVO, so setPictureFromUrlVO has to be called before the grid draws.
 */
package wa.android.nc631.message.view;

import wa.android.libs.groupview.OnAttachmentOpenedActions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import wa.android.Contacts.data.PictureFromUrlVO;
import wa.android.bitmap.utls.BitmapUtil;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.contacts.R;
import wa.android.libs.webview.WAWebViewActivity;
import wa.android.nc631.message.activity.VisitorSignPhotoDisplayActivity;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.nc631.message.data.AttachmentVO;
import wa.android.transaction.util.ImageLoaderIniter;

public class YYAttachmentView extends LinearLayout {
	private HeaderGridView picGrid;
	private LinearLayout fileList;
	/**
	 * Both lists are rebuilt on every setData call; the grid adapter reads pics directly.
	 */
	private ArrayList<AttachmentVO> pics;
	private ArrayList<AttachmentVO> files;
	private int widthPixels;
	private float density;
	/**
	 * Side length in pixels of each square thumbnail cell, computed in setData.
	 */
	private int width;
	private TextView title;
	private Handler handler;
	private BitmapUtil bitmapUtil;
	/**
	 * Read from the "ATTSIZE" preference; a missing or non-numeric value falls back to 2048.
	 */
	private Integer attSize;
	private PictureFromUrlVO pictureFromUrlVO;
    private ImageLoader imageLoader;

    public YYAttachmentView(Context context) {
        super(context);
        initView();
    }

    public YYAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public YYAttachmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bitmapUtil = BitmapUtil.getInstance(getContext());
        View view = View.inflate(getContext(),
                R.layout.yyattachment_newview, null);
        title = (TextView) view.findViewById(R.id.group_name);
        picGrid = (HeaderGridView) view.findViewById(R.id.pic_grid);
        fileList = (LinearLayout) view.findViewById(R.id.file_list);
        picGrid.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);  
        manager.getDefaultDisplay().getMetrics(dm);  
		widthPixels = dm.widthPixels;
		density = dm.density;
        ImageLoaderIniter.ImageLoaderInit(getContext());
        imageLoader = ImageLoader.getInstance();
        
        addView(view);
        // Inserted at index 1, so the separator sits right after the inflated layout.
        addView(getRowSeparator(), 1);
        String attsizes = PreferencesUtil.readPreference(getContext(), "ATTSIZE");
        try {
        	attSize = Integer.valueOf(attsizes);
		} catch (Exception e) {
			attSize = 2048;
			e.printStackTrace();
		}
    }
	public void setData(String text, final List<AttachmentVO> list, Handler handler) {
		this.handler = handler;
		pics = new ArrayList<AttachmentVO>();
		files = new ArrayList<AttachmentVO>();
		// attids and detailurls grow in step with pics, so a grid position indexes all three the
		// same way. A missing URL is stored as an empty entry so the lists stay aligned.
		final List<String> attids = new ArrayList<String>(); 		//attid
		final List<String> detailurls = new ArrayList<String>(); 	//url
		
		if (list != null && list.size() > 0) {
			for (AttachmentVO attachment : list) {
				// Matching ignores case, so "JPG" counts as a picture; every other type, null
				// included, goes to the file list.
				if ("jpg".equalsIgnoreCase(attachment.getFiletype()) || "png".equalsIgnoreCase(attachment.getFiletype())) {
					pics.add(attachment);
					
					attids.add(attachment.getFileid());
					if(attachment.getFileurl()== null || "".equals(attachment.getFileurl())){
						detailurls.add("");
					}else{
						detailurls.add(attachment.getFileurl());
					}
				} else {
					files.add(attachment);
				}
			}
		}
		
		if(pics.size()==0){
			picGrid.setVisibility(View.GONE);
		}else{
			picGrid.setVisibility(View.VISIBLE);
		}

		if (text != null) {
			title.setText(text);
		} else {
			title.setText(R.string.attachment);
		}

		//是否显示 附件或附件大小
		if (pics.size() + files.size() > 0) {
			title.setVisibility(View.VISIBLE);
		} else {
			title.setVisibility(View.GONE);
		}
		
		if (pics.size() > 0) {
			AttAdapter adapter = new AttAdapter();
			picGrid.setNumColumns(3);
			// Integer division happens first. With widthPixels 1080 and density 3.0 this gives 360
			// - 45 = 315 px per cell.
			width = (int)(widthPixels / 3 - 15*density);
			picGrid.setAdapter(adapter);
		}

		//图片点击，打开图片浏览
		picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent intent = new Intent();  
                // 这里的item从0开始的  
                intent.putExtra("position",position); 
                intent.putExtra("attids", (Serializable)attids);
                intent.putExtra("detailurls", (Serializable)detailurls);
                intent.setClass(getContext(), VisitorSignPhotoDisplayActivity.class);
                getContext().startActivity(intent);  
				
			}
		});
		
		if (files.size() > 0) {
			for (final AttachmentVO attachmentVO : files) {
				YYAttachmentRow attachmentRow = new YYAttachmentRow(
						getContext());
				final String filesize = attachmentVO.getFilesize();
				// Name and type are joined with a dot unless the type is empty, e.g. "report" and
				// "pdf" give "report.pdf".
				attachmentRow.setTitle(attachmentVO.getFilename() 
						+ ( "".equals(attachmentVO.getFiletype()) ? "" : "." ) 
						+ attachmentVO.getFiletype());
				attachmentRow.setIcon(switchIcon(attachmentVO.getFiletype()));
				//att size
				if(filesize != null){
					String filesizeTmp = filesize.trim();
					// Sizes ending in kb or KB are shown as they are. A whole byte count is shown
					// in KB: 2048 shows as "2.00KB"; any other value is shown as it is.
					if(filesizeTmp.endsWith("kb") || filesizeTmp.endsWith("KB")){
						attachmentRow.getSizeTextView().setText(filesizeTmp);
					}else{
						try {
							Integer size = Integer.valueOf(filesizeTmp);
							Double dsize = size.doubleValue() / 1024;
							// Two fixed decimals, so 1536 bytes shows as "1.50KB".
							DecimalFormat df = new DecimalFormat("0.00");
							attachmentRow.getSizeTextView().setText(df.format(dsize) + "KB");
						} catch (NumberFormatException e) {
							attachmentRow.getSizeTextView().setText(filesizeTmp);
						}
					}
				}
					
				// The whole row reacts to clicks; the row's own title listener methods are not
				// used here.
				attachmentRow.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						handleClick(attachmentVO);

					}
				});
				//附件
				fileList.addView(getRowSeparator());
				fileList.addView(attachmentRow);
			}
		}
	}

	/**
	 * Checks run in order, each failure showing its own toast: the type must be one
	 * OnAttachmentOpenedActions supports, the size must be non-empty, and the URL must be
	 * non-empty. Only then is the URL opened in WAWebViewActivity under the "url" extra; the file
	 * is not fetched here.
	 */
	private void handleClick(AttachmentVO attachmentVO) {
		String filetype = attachmentVO.getFiletype();
		Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		// 依次校验：文件类型、大小、地址
		if(OnAttachmentOpenedActions.ishavethisfile(filetype)){    
			if(attachmentVO.getFilesize() == null || "".equals(attachmentVO.getFilesize())){
				ToastUtil.toast(getContext(), R.string.att_error_zero);
			}else{
				if (attachmentVO.getFileurl()==null || "".equals(attachmentVO.getFileurl())) {
					ToastUtil.toast(getContext(), R.string.attachmenturlerror);
					
				}else{
					Intent intent = new Intent(getContext(), WAWebViewActivity.class);
					intent.putExtra("url", attachmentVO.getFileurl());
					getContext().startActivity(intent);
				}
			}
		
		}else{
			ToastUtil.toast(getContext(), R.string.typetopc);
		}
	}
	
	/**
	 * switch the icon according to the file type
	 */
	private int switchIcon(String filetype) {
		int resId;
		// Matching is exact and case-sensitive, so "PDF" or null falls to the generic icon.
		if ("avi".equals(filetype)) {
			resId = R.drawable.doc_ic_avi;
		} else if ("doc".equals(filetype)) {
			resId = R.drawable.doc_ic_doc;
		} else if ("mp4".equals(filetype)) {
			resId = R.drawable.doc_ic_mp4;
		} else if ("pdf".equals(filetype)) {
			resId = R.drawable.doc_ic_pdf;
		} else if ("ppt".equals(filetype)) {
			resId = R.drawable.doc_ic_ppt;
		} else if ("txt".equals(filetype)) {
			resId = R.drawable.doc_ic_txt;
		} else {
			resId = R.drawable.doc_ic_others;
		}
		return resId;
	}

	/**
	 * Free space on external storage in whole megabytes, from available blocks times block size
	 * divided twice by 1024. For example, 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes,
	 * which becomes 3906.
	 */
	private long getSDFreeSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(path.getPath());
		long blockSize = sf.getBlockSize();
		long freeBlocks = sf.getAvailableBlocks();
		return (freeBlocks * blockSize) / 1024 / 1024;
	}

	/**
	 * A new view is made on each call because a view can have only one parent; it is 2 px tall and
	 * full width.
	 */
	public View getRowSeparator() {
		View child = new View(getContext());
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 2);
		child.setLayoutParams(layoutParams1);
		child.setBackgroundResource(R.drawable.wadetail_row_separator);
		return child;
	}

	/**
	 * Reads the outer pics list at call time, so its count follows the latest setData.
	 */
	class AttAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public Object getItem(int position) {
			return pics.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getContext(),
					R.layout.msg_detail_attach_pic_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.pic_view);
			// Unless the "fileserver" preference is "intranet", the image loader fetches the
			// thumbnail by URL. Otherwise the picture whose id equals the URL is found in
			// pictureFromUrlVO, its base64 value is decoded into a bitmap, and with no match the
			// cell stays empty.
			if(!"intranet".equals(PreferencesUtil.readPreference(getContext(), "fileserver"))){
				imageLoader.displayImage(pics.get(position).getUrl(), imageView);
				
			}else{
				ParamItem pic = getPictureByURL(pictureFromUrlVO.getPicurllist(), pics.get(position).getUrl());
				if(pic != null){
					byte[] data = Base64.decode(pic.getValue(), Base64.DEFAULT);
					Bitmap bitMap = BitmapFactory.decodeByteArray(data, 0, data.length);
					imageView.setImageBitmap(bitMap);
				}
			}
			// Square cell, width by width, using the size computed in setData.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width ,width);
			view.setLayoutParams(layoutParams);
			return view;
		}
		
		/**
		 * Linear search in which the first item whose id equals the URL wins; a null list or no
		 * match returns null.
		 */
		public ParamItem getPictureByURL(List<ParamItem> piclist, String url){
			
			if(piclist!= null){
				for (ParamItem item : piclist) {
					if(url.equals(item.getId())){
						return item;
					}
				}
			}
			return null;
		}
	}

	/**
	 * In intranet mode this must be set before the grid draws its cells, since getView reads it
	 * there.
	 */
	public void setPictureFromUrlVO(PictureFromUrlVO pictureFromUrlVO) {
		this.pictureFromUrlVO = pictureFromUrlVO;
	}
}
