package services;

import android.app.Activity;
import android.util.Log;

/**
 * Default handler for uncaught exceptions, installed by the main screen. It logs the crash with
 * the screen it came from and then hands it to the handler that was in place before, so the
 * process still ends as it would without it. A main screen that is created again does not stack
 * one handler on another.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static String THIS_FILE = "ExceptionHandler";
	private final String screenName;
	private final Thread.UncaughtExceptionHandler previousHandler;

	public ExceptionHandler(Activity activity) {
		// Only the name is kept, so the handler does not hold on to the Activity.
		this.screenName = activity.getClass().getSimpleName();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current instanceof ExceptionHandler)
			current = ((ExceptionHandler) current).previousHandler;
		this.previousHandler = current;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(THIS_FILE, "Uncaught exception in thread \"" + thread.getName() + "\" (screen "
				+ screenName + ")", ex);
		if (previousHandler != null)
			previousHandler.uncaughtException(thread, ex);
	}
}
