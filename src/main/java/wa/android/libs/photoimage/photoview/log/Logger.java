/*
 * Declares ten logging methods in five one-letter pairs; within each pair both take a tag and
 * message, one also takes a Throwable, and both return an int.
 */
package wa.android.libs.photoimage.photoview.log;

/**
 * An Interface to describe the intended logging of library.
 */
public interface Logger {

    int v(String tag, String msg);
    int v(String tag, String msg, Throwable tr);
    int d(String tag, String msg);
    int d(String tag, String msg, Throwable tr);
    int i(String tag, String msg);
    int i(String tag, String msg, Throwable tr);
    int w(String tag, String msg);
    int w(String tag, String msg, Throwable tr);
    int e(String tag, String msg);
    int e(String tag, String msg, Throwable tr);
}
