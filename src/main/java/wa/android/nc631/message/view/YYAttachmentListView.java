/*
 * Shows a list of attachments as a three-column image grid plus a vertical list of file rows.
 * setData sorts jpg and png attachments into pics and all others into files, then appends an empty
 * placeholder to pics that the grid draws as an add cell. Each grid cell loads its image from a
 * local path, Base64 content or a URL, depending on the fileserver preference. Delete actions on
 * images and files remove the entry from the caller's list as well as from the view.
 */
package wa.android.nc631.message.view;

import wa.android.libs.groupview.OnAttachmentOpenedActions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import wa.android.bitmap.utls.BitmapUtil;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.contacts.R;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.transaction.util.ImageLoaderIniter;
import wa.android.uploadattachment.data.AttachmentShowVO;

public class YYAttachmentListView extends LinearLayout {

	private TextView title;
	private List<AttachmentShowVO> attachmentlist;
	private HeaderGridView picGrid;
	private LinearLayout fileList;
	private ArrayList<AttachmentShowVO> pics;
	private ArrayList<AttachmentShowVO> files;
	private int widthPixels;
	private float density;
	private int width;
	private Context context;
	private BitmapUtil bu;
	private ImageLoader imageLoader;
	private AttachPicAdapter attAdapter;
	/**
	 * The returned list includes the trailing placeholder once setData has run.
	 */
	public ArrayList<AttachmentShowVO> getPics() {
		return pics;
	}

	public GridView getPicGrid() {
		return picGrid;
	}

	/**
	 * Only this constructor stores the context field. The others leave it null until setContext is
	 * called, and handleClick starts activities through that field.
	 */
	public YYAttachmentListView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public YYAttachmentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public YYAttachmentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		bu = BitmapUtil.getInstance(getContext());
		View view = View.inflate(getContext(), R.layout.yyattachment_list_view, null);
		title = (TextView) view.findViewById(R.id.group_name);
		picGrid = (HeaderGridView) view.findViewById(R.id.pic_grid);
		picGrid.setNumColumns(3);
		picGrid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// A transparent selector keeps the grid from drawing a highlight on pressed cells.
		picGrid.setSelector(new ColorDrawable(0));
		fileList=(LinearLayout) view.findViewById(R.id.msg_file_list);
		
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		// Screen width and density are cached here for the cell size worked out in setData.
		widthPixels = metrics.widthPixels;
		density = metrics.density;
		addView(view);
		//启动图片下载引擎
		ImageLoaderIniter.ImageLoaderInit(getContext());
		imageLoader=ImageLoader.getInstance();
		
	}

	public void setData(List<AttachmentShowVO> attachmentlist, String groupName,Handler handler) {
		this.attachmentlist = attachmentlist;
		fileList.removeAllViews();
		//分开存储图片和常规的文件
		pics=new ArrayList<AttachmentShowVO>();
		files=new ArrayList<AttachmentShowVO>();
		//为获取图片id
		List<String> attids=new ArrayList<String>();
		// A null or empty list leaves both lists empty. The type check ignores case, so "JPG" also
		// counts as an image.
		if(attachmentlist!=null&&attachmentlist.size()>0)
		for (AttachmentShowVO attachment:attachmentlist) {
			if("jpg".equalsIgnoreCase((attachment.getAttachmentType()))||"png".equalsIgnoreCase((attachment.getAttachmentType()))){
				pics.add(attachment);
				attids.add(attachment.getAttachmentID());
			}else{
				files.add(attachment);
			}
		}
		if (groupName != null) {
			// The title is hidden in both branches; only the text set on it differs.
			title.setVisibility(View.GONE);
			title.setText(groupName);
		} else {// 如果没传进来附件名则显示为默认
			title.setVisibility(View.GONE);
			title.setText(R.string.attachment);
		}
		// The empty placeholder is always the last element, so pics never has fewer than one item
		// and the adapter uses the last position as the add cell.
		pics.add(new AttachmentShowVO());
		attAdapter = new AttachPicAdapter();
		picGrid.setNumColumns(3);
		//gridview 中图片显示的宽度与高度
		width = (int) ((widthPixels / 3) - (15 * density));
		picGrid.setAdapter(attAdapter);
		attAdapter.notifyDataSetChanged();
		if(files.size()>0){
			for (final AttachmentShowVO attachmentVO : files) {
				final MsgAttachmentView msgAttachmentView = new MsgAttachmentView(getContext());
				String filesize=attachmentVO.getAttachmentSize();
				msgAttachmentView.setTitle(attachmentVO.getAttachmentName());
				// A file whose size is null gets no row at all.
				if(filesize!=null){
					
					msgAttachmentView.getLeftIconImageView().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The caller's list is changed in place, so the caller sees the
							// removal.
							fileList.removeView(msgAttachmentView);
							attachmentlist.remove(attachmentVO);
						}
					});
					String filesizeTmp=filesize.trim();
					// A size ending in kb or KB is shown as given. Any other size is parsed as a
					// whole number of bytes and divided by 1024, so "2048" becomes "2.00KB". Text
					// that is not an integer throws NumberFormatException.
					if(!filesizeTmp.endsWith("kb")&&!filesizeTmp.endsWith("KB")){
						Integer size=Integer.valueOf(filesizeTmp);
						Double dsize=size.doubleValue()/1024;
						DecimalFormat df = new DecimalFormat("0.00"); 
						msgAttachmentView.getSizeTextView().setText(df.format(dsize)+"KB");
					}else{
						msgAttachmentView.getSizeTextView().setText(filesizeTmp);
					}
					msgAttachmentView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							handleClick(attachmentVO);
						}
					});
					fileList.addView(msgAttachmentView);
				}
			}
		}
	}
	
	public void setContext(Context context) {
		this.context = context;
	}

	//放开点击附件的事件处理
	private void handleClick(AttachmentShowVO attachmentVO) {
		String filetype = attachmentVO.getAttachmentType();
		Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		//判断是否有可打开该类型文件的应用
		if (OnAttachmentOpenedActions.ishavethisfile(filetype)) {
			// The file is opened from its local path with an intent from OnAttachmentOpenedActions
			// when that type is supported; otherwise a toast is shown.
			context.startActivity(OnAttachmentOpenedActions.getAttachmentIntent(new File(attachmentVO.getAttachmentPath()), filetype));
		} else {
			ToastUtil.toast(getContext(), R.string.typetopc);
		}
	}


	class AttachPicAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call, ignoring convertView.
			View view = View.inflate(getContext(), R.layout.msg_attach_pic_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.photo_view);
			Button delBtn=(Button) view.findViewById(R.id.photo_remove_btn);
			// The last position is the add cell: no delete button and the add drawable. Other
			// cells use a non-empty local path if there is one; otherwise they decode Base64
			// content when the fileserver preference is "intranet", or let the image loader fetch
			// the URL.
			if (position == pics.size() - 1) {// 如果是最后一个，设置为添加按钮
				delBtn.setVisibility(View.GONE);
				imageView.setImageResource(R.drawable.add_enclosure);
			} else if(pics.get(position).getAttachmentPath()!=null&&!pics.get(position).getAttachmentPath().equals("")){
				//如果存在于本地路径，则取本地路径
				imageView.setImageURI(Uri.parse(pics.get(position).getAttachmentPath()));
			}else {
				// 显示网络图片
				if("intranet".equals(PreferencesUtil.readPreference(getContext(), "fileserver"))){
					if(pics.get(position).getAttachmentContent()!=null){
						byte[] data = Base64.decode(pics.get(position).getAttachmentContent(), Base64.DEFAULT);
						Bitmap bitMap=BitmapFactory.decodeByteArray(data, 0, data.length);
						imageView.setImageBitmap(bitMap);
					}
				
				}else{
					// ImageLoader loads the image from the URL into the view on its own.
					imageLoader.displayImage(pics.get(position).getAttachmentUrl(), imageView);
				}
			
			}
			delBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The entry is removed from the caller's list and from pics at the position
					// captured when the cell was built. notifyDataSetChanged then rebuilds the
					// cells so later positions shift down.
					attachmentlist.remove(pics.get(position));
					pics.remove(position);
					attAdapter.notifyDataSetChanged();
				}
			});
			// Each cell is a square, width pixels on each side, as worked out in setData.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width);
			view.setLayoutParams(params);
			return view;
		}
	}

}
