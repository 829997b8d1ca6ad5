/*
 * Maps a file extension to a MIME type through a fixed table, after normalise trims the extension,
 * lowers its case and drops one leading dot. ishavethisfile asks whether the table knows the type,
 * and getAttachmentIntent builds a view intent with that type, falling back to a wildcard.
 */
package wa.android.crm.attachment.view;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Opens a downloaded attachment with the viewer that the system has for its type. */
public class OnAttachmentOpenedActions {

	private static final Map<String, String> MIME = new HashMap<String, String>();

	static {
		MIME.put("txt", "text/plain");
		MIME.put("htm", "text/html");
		MIME.put("html", "text/html");
		MIME.put("xml", "text/xml");
		MIME.put("pdf", "application/pdf");
		MIME.put("doc", "application/msword");
		MIME.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		MIME.put("xls", "application/vnd.ms-excel");
		MIME.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		MIME.put("ppt", "application/vnd.ms-powerpoint");
		MIME.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		// Images, audio and video use wildcard subtypes, so any viewer of that kind may match.
		MIME.put("jpg", "image/*");
		MIME.put("jpeg", "image/*");
		MIME.put("png", "image/*");
		MIME.put("gif", "image/*");
		MIME.put("bmp", "image/*");
		MIME.put("mp3", "audio/*");
		MIME.put("amr", "audio/*");
		MIME.put("wav", "audio/*");
		MIME.put("mp4", "video/*");
		MIME.put("3gp", "video/*");
		MIME.put("zip", "application/zip");
		MIME.put("rar", "application/x-rar-compressed");
	}

	private static String normalise(String filetype) {
		if (filetype == null) {
			return "";
		}
		String t = filetype.trim().toLowerCase(Locale.US);
		// For example, " .PDF" becomes "pdf". A null type matches nothing in the table.
		return t.startsWith(".") ? t.substring(1) : t;
	}

	/** Whether the type (with or without its dot) is one that can be opened. */
	public static boolean ishavethisfile(String filetype) {
		return MIME.containsKey(normalise(filetype));
	}

	/** A view intent for the file; an unknown type is offered to every viewer. */
	public static Intent getAttachmentIntent(File file, String filetype) {
		String mime = MIME.get(normalise(filetype));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets the intent be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Uri.fromFile gives a file-scheme URI for the file's path.
		intent.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
		return intent;
	}
}
