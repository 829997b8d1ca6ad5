/*
 * Works out a MIME type from the file type, first from the platform's MimeTypeMap and then from
 * its own list, and builds the view intent with it; ishavethisfile is true only when one of the
 * two knows the type.
 */
package wa.android.libs.groupview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Opens a downloaded attachment with the program that views its file type.
 */
public class OnAttachmentOpenedActions {

	private static String extension(String filetype) {
		if (filetype == null) {
			return "";
		}
		// Trimmed, lowercased and cut after the last dot: " Report.PDF " gives "pdf", and "pdf"
		// stays "pdf".
		String t = filetype.trim().toLowerCase(Locale.US);
		int dot = t.lastIndexOf('.');
		return dot >= 0 ? t.substring(dot + 1) : t;
	}

	/** The MIME type of a file type (an extension, with or without its dot), or null. */
	public static String mimeType(String filetype) {
		String ext = extension(filetype);
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		// The list below is consulted only when MimeTypeMap has no type for the extension.
		if (mime == null) {
			if (ext.equals("txt") || ext.equals("log")) {
				mime = "text/plain";
			} else if (ext.equals("pdf")) {
				mime = "application/pdf";
			} else if (ext.equals("doc") || ext.equals("docx")) {
				mime = "application/msword";
			} else if (ext.equals("xls") || ext.equals("xlsx")) {
				mime = "application/vnd.ms-excel";
			} else if (ext.equals("ppt") || ext.equals("pptx")) {
				mime = "application/vnd.ms-powerpoint";
			} else if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif") || ext.equals("bmp")) {
				// Images, audio and video get wildcard types, so any viewer of that kind can
				// answer.
				mime = "image/*";
			} else if (ext.equals("mp3") || ext.equals("amr") || ext.equals("wav") || ext.equals("m4a")) {
				mime = "audio/*";
			} else if (ext.equals("mp4") || ext.equals("3gp")) {
				mime = "video/*";
			} else if (ext.equals("htm") || ext.equals("html")) {
				mime = "text/html";
			}
		}
		return mime;
	}

	/** Whether a file of this type can be opened. */
	public static boolean ishavethisfile(String filetype) {
		return mimeType(filetype) != null;
	}

	/** The intent that views the file; a type that is not known opens as any type. */
	public static Intent getAttachmentIntent(File file, String filetype) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets the intent start from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String mime = mimeType(filetype);
		intent.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
		return intent;
	}
}
