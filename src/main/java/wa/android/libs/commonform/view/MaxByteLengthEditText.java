/*
 * Limits what can be typed or pasted to a byte count, using an InputFilter that keeps as much of
 * each insertion as fits.
 */
package wa.android.libs.commonform.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.nio.charset.Charset;

/**
 * An edit line that takes at most a number of bytes (UTF-8), the length the server stores.
 */
public class MaxByteLengthEditText extends EditText {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private int maxByteLength;

	public MaxByteLengthEditText(Context context) {
		// The cast makes this call reach the AttributeSet constructor, which installs the filter.
		this(context, (AttributeSet) null);
	}

	public MaxByteLengthEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFilters(new InputFilter[] { new ByteFilter() });
	}

	public MaxByteLengthEditText(Context context, int maxByteLength) {
		this(context);
		this.maxByteLength = maxByteLength;
	}

	public void setMaxByteLength(int maxByteLength) {
		this.maxByteLength = maxByteLength;
	}

	public int getMaxByteLength() {
		return maxByteLength;
	}

	private class ByteFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// A limit of 0 or less accepts everything, which is the state until a limit is set.
			if (maxByteLength <= 0) {
				return null;
			}
			// Counts the bytes of the text outside the range being replaced; the replaced part
			// does not count.
			int kept = dest.subSequence(0, dstart).toString().getBytes(UTF8).length
					+ dest.subSequence(dend, dest.length()).toString().getBytes(UTF8).length;
			int room = maxByteLength - kept;
			StringBuilder out = new StringBuilder();
			for (int i = start; i < end; i++) {
				int n = String.valueOf(source.charAt(i)).getBytes(UTF8).length;
				// Example: with a limit of 10 and 7 bytes kept, inserting "a中b" keeps only "a",
				// since the next character needs 3 bytes and only 2 remain.
				if (n > room) {
					return out.toString();
				}
				room -= n;
				out.append(source.charAt(i));
			}
			// null tells the edit line to take the insertion unchanged.
			return null;
		}
	}
}
