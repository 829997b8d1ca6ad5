/*
 * Builds a reply from the text field and the photo grid and sends it through
 * SubmitTransactionProvider. The pic list is shared by the PhotoSelectorView, the picker intent
 * and send. It holds the chosen photos followed by one add tile (isPic false), but only while
 * fewer than MAX_PHOTOS photos are chosen. onActivityResult rebuilds the list from the picker
 * (request 1) or drops a previewed photo (request 2), then redraws the view. send checks the text
 * and compresses each photo to the screen width. It then disables the button and shows a dialog
 * until the handler gets the reply.
 */
package wa.android.transaction.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.app.transaction.R;
import wa.android.common.activity.BaseActivity;
import wa.android.common.utils.PicCompressUtil;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.photoselector.PhotoItem;
import wa.android.libs.photoselector.PhotoModel;
import wa.android.libs.photoselector.PhotoPreviewActivity;
import wa.android.libs.photoselector.PhotoSelectorActivity;
import wa.android.libs.photoselector.PhotoSelectorView;
import wa.android.libs.photoselector.PicImage;
import wa.android.nc631.message.data.AttachmentVO;
import wa.android.transaction.data.SubmitDataListVO;
import wa.android.transaction.data.SubmitDataVO;
import wa.android.transaction.data.TransactionItem;
import wa.android.transaction.dataprovider.SubmitTransactionProvider;
import wa.android.transaction.util.ImageLoaderIniter;

/**
 * Replies to a received transaction (extra "transaction"): a text of at most 100 characters and
 * up to four photos, sent as WA00047 submitAcceptTransaction. A sent reply closes the screen with
 * result code 2, which closes the received transaction's detail as well.
 */
public class ResTransactionActivity extends BaseActivity implements PhotoItem.onItemClickListener {
	/**
	 * check accepts up to this many characters: a text of 100 passes, and one of 101 is refused.
	 */
	public static final int MAX_LENGTH = 100;
	/**
	 * Passed to the picker as its limit. It also decides whether the add tile is kept after a
	 * change.
	 */
	public static final int MAX_PHOTOS = 4;

	/**
	 * The received transaction. Its id and history id go with the reply.
	 */
	private TransactionItem transactionItem;
	private EditText content;
	private Button sendButton;
	private PhotoSelectorView photoSelectorView;
	/**
	 * The photo tiles in grid order: chosen photos first, and at most one add tile at the end.
	 */
	private final ArrayList<PicImage> pic = new ArrayList<PicImage>();
	private ProgressDialog progressDlg;
	private Handler handler;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets up the image loader before any view is built. Later calls return at once.
		ImageLoaderIniter.ImageLoaderInit(this);
		setContentView(R.layout.activity_restransaction);
		transactionItem = (TransactionItem) getIntent().getSerializableExtra("transaction");

		((TextView) findViewById(R.id.titlepanel_title)).setText(R.string.reply);
		findViewById(R.id.titlepanel_leftBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		content = (EditText) findViewById(R.id.mailcontents);
		sendButton = (Button) findViewById(R.id.titlepanel_rightBtn);
		sendButton.setText(R.string.send);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});

		// The grid starts with only the add tile.
		PicImage add = new PicImage();
		add.setPic(false);
		pic.add(add);
		photoSelectorView = new PhotoSelectorView(this, pic, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ResTransactionActivity.this, PhotoSelectorActivity.class);
				intent.putExtra("key_max", MAX_PHOTOS);
				// The current tiles, add tile included, are passed under "selected".
				intent.putExtra("selected", pic);
				startActivityForResult(intent, 1);
			}
		});
		((LinearLayout) findViewById(R.id.gv_photos_ar)).addView(photoSelectorView);

		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getString(R.string.loading));
		// Not cancelable, so the dialog stays up until the handler dismisses it.
		progressDlg.setCancelable(false);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every reply closes the dialog and enables the button again, so a failed send can
				// be retried.
				progressDlg.dismiss();
				sendButton.setEnabled(true);
				Map map = (Map) msg.obj;
				switch (msg.what) {
				case 8: // SubmitTransactionProvider.MSG_CHANNEL_OK
					setResult(2);
					finish();
					break;
				// A flag failure shows its first flag message, or nothing when no message came.
				// The screen stays open.
				case 5:
					ExceptionEncapsulationVO flag = (ExceptionEncapsulationVO) map.get("flagexception");
					if (flag != null && !flag.getFlagmessageList().isEmpty()) {
						toastMsg(flag.getFlagmessageList().get(0));
					}
					break;
				// Any other code shows the generic send error.
				default:
					toastMsg(getString(R.string.sendError));
					break;
				}
			}
		};
	}

	/** Checks the reply text: empty and too long texts are refused with a message. */
	boolean check(String text) {
		if (text.length() == 0) {
			toastMsg(getString(R.string.empty_content));
			return false;
		}
		// length counts UTF-16 chars, so 100 Chinese characters pass.
		if (text.length() > MAX_LENGTH) {
			toastMsg(getString(R.string.input_nomore_100));
			return false;
		}
		return true;
	}

	private void send() {
		String text = content.getText().toString();
		if (!check(text)) {
			return;
		}
		SubmitDataVO submit = new SubmitDataVO();
		submit.setContent(text);
		// The display width is the target width for compressing each photo.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		for (PicImage image : pic) {
			// Skips the add tile.
			if (!image.isPic()) {
				continue;
			}
			try {
				File file = new File(image.getOriginalPath());
				AttachmentVO attachment = new AttachmentVO();
				attachment.setAttachmentcontent(PicCompressUtil.getCompressBitmap(file.getPath(), file.getName(), width));
				attachment.setName(file.getName());
				attachment.setPath(file.getPath());
				// New attachments carry an empty file id.
				attachment.setFileid("");
				submit.getAttachmentlist().add(attachment);
			} catch (Exception e) {
				// A photo that cannot be compressed is left out.
			}
		}
		List<SubmitDataVO> list = new ArrayList<SubmitDataVO>();
		list.add(submit);
		SubmitDataListVO submitList = new SubmitDataListVO();
		submitList.setSubmitlist(list);
		// Stays disabled until the handler runs, so a second tap cannot send twice.
		sendButton.setEnabled(false);
		progressDlg.show();
		new SubmitTransactionProvider(this, handler, 100).submitFeedbackTransaction(submitList,
				transactionItem.getId(), transactionItem.getHistoryid());
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or preview changes nothing.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (requestCode == 1) {
			// The picker's list replaces all tiles. Example: three photos give three tiles plus
			// the add tile, while four give four tiles and no add tile.
			List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
			pic.clear();
			if (photos != null) {
				for (PhotoModel photo : photos) {
					PicImage image = new PicImage();
					image.setOriginalPath(photo.getOriginalPath());
					image.setPic(true);
					image.setCanDelete(true);
					pic.add(image);
				}
			}
			if (pic.size() < MAX_PHOTOS) {
				PicImage add = new PicImage();
				add.setPic(false);
				pic.add(add);
			}
			photoSelectorView.notifyAdapter();
		} else if (requestCode == 2) {
			// A preview result removes the tile whose path matches the returned photo.
			PhotoModel photo = (PhotoModel) data.getSerializableExtra("photo");
			for (PicImage image : pic) {
				// isPic is tested first, so the add tile's path is never compared.
				if (image.isPic() && image.getOriginalPath().equals(photo.getOriginalPath())) {
					pic.remove(image);
					break;
				}
			}
			// Adds an add tile only when none is at the end. Example: removing one of four photos
			// leaves three photos and a new add tile. Removing one of three leaves the add tile
			// that was already there.
			if (pic.size() < MAX_PHOTOS && (pic.isEmpty() || pic.get(pic.size() - 1).isPic())) {
				PicImage add = new PicImage();
				add.setPic(false);
				pic.add(add);
			}
			photoSelectorView.notifyAdapter();
		}
	}

	@Override
	public void onItemClick(int position) {
		// Opens a preview of only the tapped photo, marked selected. Its result comes back as
		// request 2.
		ArrayList<PhotoModel> selected = new ArrayList<PhotoModel>();
		selected.add(new PhotoModel(pic.get(position).getOriginalPath(), true));
		Bundle bundle = new Bundle();
		bundle.putSerializable("select", selected);
		Intent intent = new Intent(this, PhotoPreviewActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 2);
	}
}
