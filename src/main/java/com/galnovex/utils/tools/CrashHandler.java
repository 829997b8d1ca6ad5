/*
 * Installs itself as the process-wide handler for uncaught exceptions, writes the stack trace of
 * each one to a timestamped file under the app's files folder, and then passes the same exception
 * on to whichever handler was the default before. getInstance gives the single shared handler;
 * init must be called once with a context before any crash can be logged.
 */
package com.galnovex.utils.tools;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records an uncaught exception in files/crash/crash-<time>.log, then hands it to the handler
 * that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	/**
	 * Set by init; uncaughtException reads it for the files folder.
	 */
	private Context context;

	/**
	 * The handler that was the default when init ran, or null when there was none.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// The application context is kept when there is one, so the handler, which lives as long
		// as the process, holds no activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check a second init would record this handler as its own predecessor and
		// pass each crash back to itself without end.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any failure while writing the log is caught, so the earlier handler is still called.
		try {
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			File dir = new File(context.getFilesDir(), "crash");
			dir.mkdirs();
			// Times go to the second, so two crashes in the same second write to the same file
			// name.
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
			FileWriter w = new FileWriter(new File(dir, "crash-" + time + ".log"));
			w.write(sw.toString());
			w.close();
		} catch (Exception e) {
			Log.e("CrashHandler", "crash log not written", e);
		}
		// When no handler was installed before, the exception goes no further than the log.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
