/*
 * Simulates work on a ProcessButton: a Handler reposts one runnable at random delays under one
 * second, raising progress until it reaches 100, then calls the listener. It must be started on a
 * thread that has a Looper.
 */
package shared;

import android.os.Handler;

import com.dd.processbutton.ProcessButton;

import java.util.Random;

public class ProgressGenerator {

    public interface OnCompleteListener {

        public void onComplete();
    }

    private int mProgress;

    private OnCompleteListener mListener;

    public ProgressGenerator(OnCompleteListener listener) {
        mListener = listener;
    }

    public void start(final ProcessButton button) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // mProgress is never reset, so a second start keeps counting from the old total;
                // starting from 100, the first tick sets 110 and completes at once.
                mProgress += 10;
                button.setProgress(mProgress);
                if (mProgress < 100) {
                    handler.postDelayed(this, generateDelay());
                } else {
                    mListener.onComplete();
                }
            }
        }, generateDelay());
    }

    private Random random = new Random();

    private int generateDelay() {
        return random.nextInt(1000);
    }
}
