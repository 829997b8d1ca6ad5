/*
 * Shows one accepted transaction's detail, fetched from the server, and lets the user reply to it
 * or open its attachments. onCreate builds the server URL and views, then initialData asks
 * AcceptTransactionDetailProvider for the detail. Providers post their results to the shared
 * handler as messages, which are routed by their what code to updateUI, getAttachmentActivity or
 * handleAttachmentList. updateUI assembles a panel in this order: the text and image attachments,
 * then the first history entry, then a hidden feedback form. The attachment list, feedback photo
 * list and selected attachment are fields that later clicks and activity results read.
 */
package wa.android.transaction.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.app.transaction.R;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.groupview.WARow4Text;
import wa.android.libs.itemview.FlowItem;
import wa.android.libs.itemview.FlowItemView;
import wa.android.libs.photoselector.PhotoItem;
import wa.android.libs.photoselector.PhotoModel;
import wa.android.libs.photoselector.PhotoSelectorActivity;
import wa.android.libs.photoselector.PhotoSelectorView;
import wa.android.libs.photoselector.PicImage;
import wa.android.transaction.data.Attachment;
import wa.android.transaction.data.AttachmentListVO;
import wa.android.nc631.message.data.AttachmentVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.transaction.data.HistoryListVO;
import wa.android.transaction.data.HistoryVO;
import wa.android.transaction.data.TransactionDetailVO;
import wa.android.transaction.data.TransactionItem;
import wa.android.transaction.data.UnitVO;
import wa.android.transaction.dataprovider.AcceptTransactionDetailProvider;
import wa.android.transaction.dataprovider.AttachmentDetailProvider;
import wa.android.transaction.dataprovider.AttachmentListProvider;
import wa.android.transaction.util.ImageLoaderIniter;
import wa.android.libs.groupview.OnAttachmentOpenedActions;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class AcceptTransactionDetailActivity extends BaseActivity implements
		PhotoItem.onItemClickListener, FlowItemView.IBusiness
{

	private Button sendBtn, backBtn;
	private EditText content;
	private ProgressDialog progressDlg;
	private TextView titleTextView;
	// Receives every provider callback on the UI thread; each case dismisses progressDlg, so a
	// provider must post exactly one of these codes to clear the dialog.
	private Handler handler;
	private View noDataView, feedbackView;
	private ScrollView detailContentscrollView;
	private HistoryListVO historyListVO;
	private WAPanelView detailPanel;
	private String url;
	private LinearLayout gvPhotos;
	private ArrayList<PicImage> feedbackpic;
	private PhotoSelectorView photoSelectorView;
	private AttachmentListVO attachmentListVO;
	private AttachmentVO attachmentTemp;
	private TransactionItem transactionItem;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 5:
						// Code 5 expects the map to carry an ExceptionEncapsulationVO under
						// "flagexception" and toasts its first flag message. The detail is still
						// rendered from the same map.
						Map mapforflag = (Map) msg.obj;
						ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag
						.get("flagexception");
						toastMsg(exflge.getFlagmessageList().get(0));
						updateUI(mapforflag);
						progressDlg.dismiss();
						break;
						
					case 4:
						// Code 4 is the same pattern but reads "exception" and its message list;
						// an empty list throws here before the dialog is dismissed.
						Map mapforerror = (Map) msg.obj;
						ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror
								.get("exception");
						toastMsg(ex.getMessageList().get(0));
						updateUI(mapforerror);
						progressDlg.dismiss();
						break;

					case 2:
						Map attachmentMap = (Map) msg.obj;
						getAttachmentActivity(attachmentMap);
						progressDlg.dismiss();
						break;

					case 0:
						Map map = (Map) msg.obj;
						// Rendering failures on a normal result are swallowed so the dialog still
						// closes.
						try
						{
							updateUI(map);
						}
						catch (Exception e)
						{
						}
						progressDlg.dismiss();
						break;

					case 7:
						Map attachmentListMap = (Map) msg.obj;
						handleAttachmentList(attachmentListMap);
						progressDlg.dismiss();
						break;
					case 6:

						progressDlg.dismiss();
						break;
					case 8:
						progressDlg.dismiss();
						back();
						break;
					case -10:
						progressDlg.dismiss();
						break;
				}
			}
		};
		// Every provider call in this class posts to this one servlet URL under the saved login
		// address.
		url = SavedLoginConfig.getInstance(this).getUrl()
				+ "/servlet/waservlet";
		ImageLoaderIniter.ImageLoaderInit(this);
		initialViews();
		initialData();
	}

	private void initialData()
	{
		// The launching intent must carry a serializable TransactionItem under "transaction"; its
		// id and history id select the detail, with "1" and "accept" passed as the fixed extra
		// arguments.
		transactionItem = (TransactionItem) getIntent()
				.getSerializableExtra("transaction");
		// The dialog stays up until the handler receives the provider's reply.
		progressDlg.show();
		AcceptTransactionDetailProvider msgDetailP = new AcceptTransactionDetailProvider(this, handler);
		msgDetailP.getSendTransactionDetail(url, transactionItem.getId(), "1", "accept", transactionItem.getHistoryid());
	}

	private void initialViews()
	{
		setContentView(R.layout.activity_transaction_detail_accept);
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		progressDlg.setCancelable(false);
		progressDlg.setIndeterminate(true);
		titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText(getResources().getString(R.string.todolist));

		detailContentscrollView = (ScrollView) findViewById(R.id.messagedetail_detailContentScrollView);

		backBtn = (Button) findViewById(R.id.miniemaildetail_backBtn);
		
		sendBtn = (Button) findViewById(R.id.sendBtn);
		sendBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Reuses the intent that started this screen, so every original extra travels on
				// to ResTransactionActivity. Request code 2 makes its result land in the case 2
				// branch of onActivityResult.
				Intent intent = getIntent();
				intent.putExtra("transaction", transactionItem);
				intent.setClass(AcceptTransactionDetailActivity.this, ResTransactionActivity.class);
				startActivityForResult(intent, 2);
			}
		});
		noDataView = findViewById(R.id.messagemain_nodataPanel);

		backBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				back();
			}
		});

	}

	@SuppressLint("NewApi")
	private void updateUI(Map map)
	{
		// Each call builds a fresh panel and appends it to the scroll view. Attachments go first,
		// then the first history entry, then the feedback form.
		WAPanelView detailView = new WAPanelView(this);
		
		showTransactionDetail(map, detailView);
		addSingleFlowItem(detailView, map);
		addFeedbackView(detailView);// 添加评论控件
		detailContentscrollView.addView(detailView);
	}

	
	/** 显示附件 */
	private void showAttachmentView(Map map, WAGroupView groupView)
	{
		// Stores the list in the field because onItemClick later indexes into it by the clicked
		// position. Any failure, such as a null list or a non-numeric count, silently shows no
		// thumbnails.
		attachmentListVO = (AttachmentListVO) map.get("attachmentListVO");
		try
		{
			if (Integer.valueOf(attachmentListVO.getCount()) > 0)
			{
				
				ArrayList<PicImage> pic = new ArrayList<PicImage>();
				for (AttachmentVO attachmentVO : attachmentListVO
						.getAttachmentlist())
				{
					PicImage picImage = new PicImage();
					// Attachments are shown from their server URLs, flagged with setIsurl(true),
					// rather than from local files.
					picImage.setOriginalPath(attachmentVO.getUrl());
					picImage.setIsurl(true);
					pic.add(picImage);
				}
				PhotoSelectorView photoSelectorView = new PhotoSelectorView(this,
						pic, null);
				WAGroupView groupViewAttList = new WAGroupView(this);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// The strip height is a quarter of the screen width, e.g. 1080 px wide gives 270
				// px, with 8 dp above and below.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
						dm.widthPixels / 4);
				lp.setMargins(0, dpToPx(8), 0, dpToPx(8));
				groupViewAttList.setLayoutParams(lp);
				groupViewAttList.addView(photoSelectorView);
				groupView.addView(groupViewAttList);
				photoSelectorView.notifyAdapter();
			}
		}
		catch (Exception e)
		{
		}
	}

	private void showTransactionDetail(Map map, WAPanelView detailView)
	{
		TransactionDetailVO transactionDetailVO = (TransactionDetailVO) map
				.get("transactionDetailVO");
		// Only the first struct entry is used, and it must have non-empty text. When it doesn't,
		// the attachments are skipped as well, since they are added inside this same group.
		if ( transactionDetailVO != null && transactionDetailVO.getTransactionStructVOList().get(0) != null && !"".equals( transactionDetailVO.getTransactionStructVOList()
				.get(0).getText()))
		{
			WAGroupView groupView = new WAGroupView(this);
			WARow4Text content = new WARow4Text(this);
			content.setValue("",  transactionDetailVO.getTransactionStructVOList()
					.get(0).getText());
			groupView.addRow(content);
			showAttachmentView(map, groupView);
			detailView.addGroup(groupView);
		}
	}

	private void addFeedbackView(WAPanelView detailView)
	{
		WAPanelView detailPanel = new WAPanelView(this);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// The feedback form is inflated hidden (GONE), so nothing in this class makes it visible.
		feedbackView = layoutInflater.inflate(
				R.layout.layout_feedback_transaction, null);
		feedbackView.setVisibility(View.GONE);
		gvPhotos = (LinearLayout) feedbackView
				.findViewById(R.id.gv_photos_ar);
		// The list starts with one placeholder (pic false) that acts as the add button; its click
		// listener opens the photo picker.
		feedbackpic = new ArrayList<PicImage>();
		PicImage picImage = new PicImage();
		picImage.setPic(false);
		feedbackpic.add(picImage);
		photoSelectorView = new PhotoSelectorView(
				AcceptTransactionDetailActivity.this, feedbackpic,
				new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						takeNewPhotoOrChoosePic();
					}
				});
		gvPhotos.addView(photoSelectorView);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				dm.widthPixels / 4);
		lp.setMargins(0, dpToPx(8), 0, dpToPx(8));
		gvPhotos.setLayoutParams(lp);
		content = (EditText) feedbackView.findViewById(R.id.mailcontents);
		// Adds a top padding of 8 dp converted by the screen density; the other paddings are kept.
		detailPanel.setPadding(detailPanel.getPaddingLeft(), (int) (8 * getResources()
				.getDisplayMetrics().density), detailPanel.getPaddingRight(), detailPanel.getPaddingBottom());
		detailPanel.addView(feedbackView);
		detailView.addView(detailPanel);
	}

	private void takeNewPhotoOrChoosePic()
	{
		Intent intent = new Intent(AcceptTransactionDetailActivity.this,
				PhotoSelectorActivity.class);
		// Caps the selection at 4, the same limit onActivityResult uses when deciding whether to
		// re-add the placeholder. Request code 1 routes the picked photos to that branch.
		intent.putExtra("key_max", 4);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(intent, 1);
	}

	private void addSingleFlowItem(WAPanelView detailView, Map map)
	{
		try
		{
			historyListVO = (HistoryListVO) map.get("historyListVO");
			// Nothing is added when there is no history. Any exception below also aborts silently,
			// leaving the panel partly built but never attached.
			if (historyListVO == null || historyListVO.getHistorylist().size() <= 0)
				return;

			detailPanel = new WAPanelView(this);
			setFeedbackTitle(detailPanel);
			FlowItem item = new FlowItem();
			HistoryVO historyVO = new HistoryVO();
			// Only the newest entry, index 0, is shown inline; the full list is reachable through
			// the title view and its more button.
			historyVO = historyListVO.getHistorylist().get(0);

			item.setContent(historyVO.getText());
			// The attachment icon appears only when ishasatt equals "Y"; a null flag throws and
			// hides the whole entry.
			item.setIshasImage(historyVO.getIshasatt().equals("Y"));
			item.setTime(historyVO.getShowDate());
			StringBuffer names = new StringBuffer("");
			// Unit names are joined with no separator and null names count as empty, so units "A",
			// null and "B" give "AB".
			for (UnitVO unitvo : historyVO.getUnitList())
			{
				names.append(unitvo.getName() == null ? "" : unitvo.getName());
			}
			item.setNames(names.toString());
			item.setImageInt(R.drawable.cell_ic_attachment);
			FlowItemView cell = new FlowItemView(this, item,
					3, this);
			// Captured as final so the click listener can request this entry's attachments. The
			// reply comes back as message 7 and opens AttachmentListActivity.
			final String flowID = historyVO.getId();

			cell.getWriteImageButton().setOnClickListener(
					new View.OnClickListener()
					{

						@Override
						public void onClick(View arg0)
						{
							AttachmentListProvider attachmentListProvider = new AttachmentListProvider(
									AcceptTransactionDetailActivity.this,
									handler, 100);
							attachmentListProvider.getAttachmentList(url,
									flowID);
						}
					});

			detailPanel.addView(cell);
			View separator_end = new View(this);
			// Adds a 1 dp line, scaled by density, in the lace colour after the entry.
			separator_end.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 
					(int) (1.0f * getResources().getDisplayMetrics().density)));
			separator_end.setBackgroundColor(getResources().getColor(
					R.color.lace));
			detailPanel.addView(separator_end);
			detailView.addView(detailPanel);
			detailPanel.setPadding(detailPanel.getPaddingLeft(), (int) (8 * getResources()
							.getDisplayMetrics().density), detailPanel.getPaddingRight(), detailPanel.getPaddingBottom());
		}
		catch (Exception e)
		{
		}
	}

	

	private void setFeedbackTitle(WAPanelView detailPanel)
	{
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View feedbackTitle = layoutInflater.inflate(R.layout.feedback_title,
				null);
		detailPanel.addView(feedbackTitle);
		Button moreBtn = (Button) feedbackTitle.findViewById(R.id.morebtn1_feedback);
		// Both the title view and its more button open FlowListActivity. They read the
		// historyListVO field at click time, so the list shown is the one from the most recent
		// updateUI.
		feedbackTitle.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent i = new Intent();
				i.setClass(AcceptTransactionDetailActivity.this,
						FlowListActivity.class);
				i.putExtra("historyListVO", historyListVO);
				startActivity(i);
			}

		});
		moreBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent i = new Intent();
				i.setClass(AcceptTransactionDetailActivity.this,
						FlowListActivity.class);
				i.putExtra("historyListVO", historyListVO);
				startActivity(i);
			}
		});
	}

	private void back()
	{
		Intent i = new Intent();
		// Result code 2 tells a caller waiting on this screen to close as well; onActivityResult
		// here treats a 2 from ResTransactionActivity the same way.
		setResult(2, i);
		finish();
	}


	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key always goes through back(), so the caller receives result code 2 instead of
		// a plain cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			super.onKeyDown(keyCode, event);
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	private long getSDFreeSize()
	{
		// 取得SD卡文件路径
		File path = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(path.getPath());
		// 获取单个数据块的大小(Byte)
		long blockSize = sf.getBlockSize();
		// 空闲的数据块的数量
		long freeBlocks = sf.getAvailableBlocks();
		// 返回SD卡空闲大小
		return (freeBlocks * blockSize)/1024/1024;  //单位兆
	}

	private void showNoDataView()
	{
		noDataView.setVisibility(View.VISIBLE);
		detailContentscrollView.setVisibility(View.GONE);
	}
	public int dpToPx(int dp)
	{
		// Truncates toward zero; 8 dp at density 2.0 gives 16 px, and at density 1.5 gives 12 px.
		return (int) (dp * this.getResources().getDisplayMetrics().density);
	}

	// 点击附件，请求附件内容
	@Override
	public void onItemClick(int position)
	{
		// Remembers the clicked attachment so getAttachmentActivity can name the saved file once
		// message 2 arrives. A click therefore has to precede that message, and attachmentListVO
		// must already be filled by showAttachmentView.
		attachmentTemp = attachmentListVO.getAttachmentlist().get(position);
		AttachmentDetailProvider aAttachmentDetailProvider = new AttachmentDetailProvider(this,
				handler, 100);
		progressDlg.show();
		aAttachmentDetailProvider.getAttachment(url, attachmentListVO.getAttachmentlist().get(position).getFileid());
	}
	/**
	 * 保存附件并打开
	 * 
	 * @param map
	 */
	private void getAttachmentActivity(Map map)
	{
		// Without an "attachmentdetail" entry nothing happens here, and the dialog is closed by
		// the handler.
		Attachment attachment = (Attachment) map.get("attachmentdetail");
		if (attachment != null)
		{
			String attachmentcontent = attachment.getAttachmentcontent();
			try
			{
				// The content arrives as Base64 text; a malformed string throws, which the outer
				// catch turns into the att_load_error toast.
				byte[] data = Base64.decode(attachmentcontent,
						Base64.DEFAULT);

				String sdPath = Environment.getExternalStorageDirectory()
						.getPath();
				File dirFile = new File(sdPath + File.separator + "com"
						+ File.separator + "galnovex");
				if (!dirFile.exists())
				{
					// Attachments are written under the external storage root; mkdirs creates any
					// missing parent folders.
					dirFile.mkdirs();
				}
				File file = new File(dirFile, attachmentTemp.getFilename());
				// The canonical file path must lie inside the target folder. A filename that
				// resolves elsewhere, such as one containing "..", raises an IOException that
				// reaches the outer catch and its error toast.
				if (!file.getCanonicalPath().startsWith(
						dirFile.getCanonicalPath() + File.separator))
				{
					throw new IOException(attachmentTemp.getFilename());
				}
				FileOutputStream fos;
				try
				{
					fos = new FileOutputStream(file);
					fos.write(data, 0, data.length);
					fos.flush();
					fos.close();
					String filetype = "";
					// Takes the text after the last dot, so "report.pdf" gives "pdf". A name with
					// no dot gives index -1 + 1 = 0, so the whole name is passed as the type.
					filetype = attachmentTemp.getFilename().substring(
							attachmentTemp.getFilename().lastIndexOf(".")+1);
					startActivity(OnAttachmentOpenedActions
							.getAttachmentIntent(file, filetype));
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (ActivityNotFoundException e)
				{
					e.printStackTrace();
					toastMsg(R.string.typetopc);
				}
			}

			catch (Exception e)
			{
				toastMsg(R.string.att_load_error);
				e.printStackTrace();
			}
			progressDlg.dismiss();
		}
	}

	private void handleAttachmentList(Map map)
	{
		AttachmentListVO attachmentListVO = (AttachmentListVO) map
				.get("attachmentListVO");
		Intent i = new Intent();
		i.setClass(this, AttachmentListActivity.class);
		i.putExtra("attachmentListVO", attachmentListVO);
		this.startActivity(i);
	}
	

	@Override
	public void getDetail(String id)
	{
	}

	@Override
	public void lookMark(String content)
	{
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println(requestCode);
		// A cancelled result from either request code is ignored.
		if (resultCode == RESULT_CANCELED)
			return;
		switch (requestCode)
		{
			case 2:
				// ResTransactionActivity returning 2 closes this screen too, passing result 2 on
				// to this activity's own caller.
				if (resultCode == 2)
					back();
				try
				{
					// The result may also carry a "photo" to drop from the feedback list; when it
					// is absent, the exception is swallowed and the list is left unchanged.
					PhotoModel photo = (PhotoModel) data
							.getSerializableExtra("photo");
					for (PicImage picImage : feedbackpic)
					{
						if (picImage.getOriginalPath().equals(
								photo.getOriginalPath()))
						{
							feedbackpic.remove(picImage);
						}
					}
					photoSelectorView.notifyAdapter();
				}
				catch (Exception e)
				{
				}
				break;
			case 1:
				if (resultCode == RESULT_OK)
				{
					try
					{
						// Drops the trailing add placeholder before appending the picked photos.
						feedbackpic.remove(feedbackpic.size() - 1);
					}
					catch (Exception e)
					{
					}
					try
					{

						@SuppressWarnings("unchecked") List<PhotoModel> photos = (List<PhotoModel>) data
								.getExtras().getSerializable("photos");
						for (PhotoModel photoModel : photos)
						{

							PicImage picImage = new PicImage();
							picImage.setOriginalPath(photoModel
									.getOriginalPath());
							picImage.setPic(true);
							feedbackpic.add(picImage);
						}

						// Re-adds the placeholder only while below the limit of 4. For example,
						// picking 2 photos leaves 2 photos plus the placeholder (3 items), while
						// picking 4 leaves no placeholder.
						if (feedbackpic.size() < 4)
						{
							PicImage picImage = new PicImage();
							picImage.setPic(false);
							feedbackpic.add(picImage);

						}
						photoSelectorView.notifyAdapter();
					}
					catch (Exception e)
					{
					}
				}
				break;
		}
	}

}
