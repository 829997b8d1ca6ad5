/*
 * Shows one attachment as a single centred TextView. It shows the loading text at first, starts
 * the download in onViewCreated, and the handler then saves the decoded file or shows the server's
 * message. Tapping the text opens the saved file in an outside app chosen by its extension; before
 * a successful save, a tap does nothing. The id travels in the fragment arguments, so it survives
 * re-creation.
 */
package wa.android.transaction.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import wa.android.app.transaction.R;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.groupview.OnAttachmentOpenedActions;
import wa.android.transaction.data.Attachment;
import wa.android.transaction.dataprovider.AttachmentDetailProvider;

/**
 * One page of an attachment pager: it downloads its attachment (WA00047 getAttachment), saves it
 * under the attachment's name in the download folder and offers to open it.
 */
public class AttachmentDetailFragment extends Fragment {
	/**
	 * Argument key for the attachment id; newInstance sets it and onViewCreated reads it.
	 */
	private static final String ARG_ID = "attachmentid";
	private TextView textView;
	private File file;

	public static AttachmentDetailFragment newInstance(String attachmentId) {
		AttachmentDetailFragment fragment = new AttachmentDetailFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ID, attachmentId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		textView = new TextView(getActivity());
		textView.setGravity(Gravity.CENTER);
		textView.setText(R.string.loading);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open();
			}
		});
		return textView;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Created on the main thread here, so its messages and the TextView updates run on that
		// thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Cases 2, 4 and 5 each read a different key of the map: the attachment, an
				// exception or a flag exception. Other codes are ignored.
				Map map = (Map) msg.obj;
				switch (msg.what) {
				case 2:
					save((Attachment) map.get("attachmentdetail"));
					break;
				case 4:
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) map.get("exception");
					// Only the first message in the list is shown.
					textView.setText(ex.getMessageList().get(0));
					break;
				case 5:
					ExceptionEncapsulationVO flag = (ExceptionEncapsulationVO) map.get("flagexception");
					textView.setText(flag.getFlagmessageList().get(0));
					break;
				default:
					break;
				}
			}
		};
		// The address is the saved login URL plus the servlet path, and replies come back to the
		// handler above.
		new AttachmentDetailProvider((BaseActivity) getActivity(), handler, 2).getAttachment(
				SavedLoginConfig.getInstance(getActivity()).getUrl() + "/servlet/waservlet",
				getArguments().getString(ARG_ID));
	}

	private void save(Attachment attachment) {
		// A missing attachment or name shows the load error and writes nothing.
		if (attachment == null || attachment.getName() == null) {
			textView.setText(R.string.att_load_error);
			return;
		}
		try {
			// Files go to a fixed folder under external storage; mkdirs does nothing when the
			// folder already exists.
			File dir = new File(Environment.getExternalStorageDirectory(), "com" + File.separator + "acmesoft");
			dir.mkdirs();
			// The name comes from the reply. The trailing separator in the check below also
			// rejects a sibling folder whose name merely starts with this folder's name, and a
			// name such as ../a.txt resolves to the parent folder and fails as well.
			File target = new File(dir, attachment.getName());
			// A name that leads out of the download folder is refused.
			if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
				throw new IOException("Invalid attachment file name");
			}
			// The content arrives as Base64 text; text that does not decode throws here, before
			// any file is created.
			byte[] data = Base64.decode(attachment.getAttachmentcontent(), Base64.DEFAULT);
			FileOutputStream fos = new FileOutputStream(target);
			try {
				fos.write(data);
			} finally {
				fos.close();
			}
			// file is set only after the whole write succeeds, so open() only ever sees a finished
			// file.
			file = target;
			textView.setText(attachment.getName());
		} catch (Exception e) {
			// Any failure, including the name check and the decoding, shows this same error.
			textView.setText(R.string.att_load_error);
		}
	}

	private void open() {
		if (file == null) {
			return;
		}
		String name = file.getName();
		try {
			// The text after the last dot gives the type, so report.pdf gives pdf; a name without
			// a dot passes the whole name, because lastIndexOf returns -1 and the substring starts
			// at 0. When no app handles the type, a toast is shown instead.
			startActivity(OnAttachmentOpenedActions.getAttachmentIntent(file, name.substring(name.lastIndexOf('.') + 1)));
		} catch (ActivityNotFoundException e) {
			((BaseActivity) getActivity()).toastMsg(getString(R.string.typetopc));
		}
	}
}
