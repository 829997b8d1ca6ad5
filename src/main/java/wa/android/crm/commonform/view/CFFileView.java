/*
 * Collects files picked by the user and hands them to the form as one value. A tap opens the
 * picker from the hosting Activity, and the result comes back through processResultIntent. That
 * method reads the whole file into memory, builds an AttachmentVO marked new, appends it to
 * attachmentList and redraws the names. getValue wraps that same list together with the text given
 * to setDefaultValue.
 */
package wa.android.crm.commonform.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.filed.PhotoFieldValueFile;
import wa.android.yonyoucrm.R;

/**
 * An attachment field: tapping it opens the system's file picker (request code = this view's id);
 * each picked file is added, Base64-encoded, as a new attachment. The value is sent like a photo
 * field's: the file list, the item key and the real value.
 */
public class CFFileView extends AbsCommonFormView implements View.OnClickListener {

	private TextView eView;
	private String value;
	/**
	 * Grows only: entries are never removed here, and showNames hides the ones flagged for
	 * deletion.
	 */
	private final List<AttachmentVO> attachmentList = new ArrayList<AttachmentVO>();

	public CFFileView(Context context, ElementDataVO viewAttribute) {
		super(context, viewAttribute);
		View root = layoutInflater.inflate(R.layout.layout_cf_view_refer, this, true);
		eView = (TextView) root.findViewById(R.id.cf_view_text_view);
		ImageView rightArray = (ImageView) root.findViewById(R.id.cf_view_right_array);
		// In read-only mode the arrow is hidden; INVISIBLE keeps its space, so the text keeps the
		// same width.
		if (!isEdit()) {
			rightArray.setVisibility(View.INVISIBLE);
		}
		setOnClickListener(this);
	}

	private void showNames() {
		StringBuilder sb = new StringBuilder();
		for (AttachmentVO att : attachmentList) {
			if (AttachmentVO.DEL_FLAG.equals(att.getExistflag())) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(att.getFilename());
		}
		eView.setText(sb.toString());
	}

	@Override
	public void onClick(View v) {
		getFocus(this);
		// Read-only fields, and views not hosted by an Activity, only take focus; no picker opens.
		if (isEdit() && getContext() instanceof Activity) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			((Activity) getContext()).startActivityForResult(intent, getId());
		}
	}

	@Override
	public void processResultIntent(Intent data, int resultCode) {
		// A cancelled pick or a result without a Uri changes nothing.
		if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		Uri uri = data.getData();
		try {
			InputStream in = getContext().getContentResolver().openInputStream(uri);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Copies the whole file into memory; the loop stops at end of stream, where read
			// returns -1.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// Used as the name when the provider gives no display name column or no row.
			String name = uri.getLastPathSegment();
			Cursor c = getContext().getContentResolver().query(uri, null, null, null, null);
			if (c != null) {
				int col = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
				if (c.moveToFirst() && col >= 0) {
					name = c.getString(col);
				}
				c.close();
			}
			AttachmentVO att = new AttachmentVO();
			att.setFilename(name);
			// The type keeps the dot: report.pdf gives .pdf, and a name without a dot gives an
			// empty type.
			int dot = name == null ? -1 : name.lastIndexOf('.');
			att.setFiletype(dot >= 0 ? name.substring(dot) : "");
			// Whole kilobytes, rounded down: 1500 bytes give 1KB and 500 bytes give 0KB.
			att.setFilesize(String.valueOf(out.size() / 1024) + "KB");
			att.setFilecontent(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
			att.setExistflag(AttachmentVO.NEW_FLAG);
			attachmentList.add(att);
			showNames();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public AbsFieldValue getValue() {
		return new PhotoFieldValueFile(getItemKey(), attachmentList, value);
	}

	@Override
	public void setDefaultValue(String pk, String value) {
		// Sets only the shown text; the attachment list is untouched, and the next showNames
		// replaces this text with the file names.
		this.value = value;
		eView.setText(value == null ? "" : value);
	}
}
