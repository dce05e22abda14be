package HeartRateCamFinger;

import DorleLin.HeartRate;

import SqLite.DbHelper_HeartRate;

import WebService.OnMassageRecievedListener;

import alretor.CameraPreview;

import android.app.DialogFragment;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import connected.healthcare.chief.R;

import java.util.ArrayList;
import java.util.List;

import shared.MyApplication;
import shared.SharedFunc;

/**
 * Measures the pulse with the back camera: a fingertip over the lens (lit by the torch where the
 * phone has one) turns each preview frame red, and the red gets darker each time a heartbeat
 * pushes blood into the fingertip. The mean red of the frames, smoothed over a few frames, is
 * compared with its mean over the last moments; each fall clearly below that mean (by a share of
 * its spread, so that sensor noise is not counted) is a beat. After ten seconds of a covered lens
 * the beats give the rate, which is stored as a resting heart rate and handed to the listener as
 * text.
 */
public class Dialog_HeartRate_cam extends DialogFragment {
    private static final String TAG = "HeartRateMonitor";

    /** how long the fingertip must cover the camera for one measurement */
    private static final long MEASURE_MS = 10000;
    /** the red of a frame is compared with the mean red of this last stretch */
    private static final long BASELINE_MS = 1500;
    /** the red is smoothed over this last stretch before it is compared */
    private static final long SMOOTH_MS = 150;
    /** how far (in standard deviations of the baseline stretch) the red must cross the mean */
    private static final double HYSTERESIS = 0.3;
    /** two drops closer than this are one beat (a rate above 200 bpm is not a pulse) */
    private static final long MIN_BEAT_GAP_MS = 300;
    /** a covered lens sees little but red */
    private static final double MIN_RED = 50;

    private OnMassageRecievedListener onMassageRecievedListener;

    public void setOnMassageRecievedListener(OnMassageRecievedListener callback) {
        onMassageRecievedListener = callback;
    }

    CameraPreview cameraPreview;
    private TextView tvDialogTitle;
    TextView lblStatus;
    TextView lblBpm;

    private int previewWidth;
    private int previewHeight;

    // the running measurement
    private long startTime = 0;
    private boolean belowBaseline = false;
    private final ArrayList<Long> sampleTimes = new ArrayList<>();
    private final ArrayList<Double> sampleReds = new ArrayList<>();
    private final ArrayList<Long> beatTimes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_heartrate_cam, container, false);

        tvDialogTitle = (TextView) v.findViewById(R.id.tv_heartrate_cam_title);
        tvDialogTitle.setText(R.string.heartrate_cam_title);
        lblStatus = (TextView) v.findViewById(R.id.LblStatus);
        lblBpm = (TextView) v.findViewById(R.id.LblBpm);
        lblStatus.setText(R.string.heartrate_cam_place_finger);
        lblBpm.setText("");

        cameraPreview = new CameraPreview(getActivity());
        FrameLayout preview = (FrameLayout) v.findViewById(R.id.FramePreview);
        preview.addView(cameraPreview);

        Camera.Parameters parameters = cameraPreview.camera.getParameters();
        // the torch lights the fingertip from behind; phones without one rely on daylight
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            cameraPreview.camera.setParameters(parameters);
        }
        Camera.Size size = parameters.getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;

        cameraPreview.camera.setPreviewCallback(previewCallback);

        return v;
    }

    /**
     * Frames arrive in the default preview format, NV21: a full plane of Y, then one V,U pair for
     * every 2x2 block of pixels.
     */
    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            int frameSize = previewWidth * previewHeight;
            double sumRed = 0;
            double sumGreen = 0;
            int count = 0;
            // every fourth pixel of every fourth row is plenty for a mean
            for (int y = 0; y < previewHeight; y += 4) {
                for (int x = 0; x < previewWidth; x += 4) {
                    int lum = data[y * previewWidth + x] & 0xff;
                    int uv = frameSize + (y >> 1) * previewWidth + (x & ~1);
                    int cr = (data[uv] & 0xff) - 128;
                    int cb = (data[uv + 1] & 0xff) - 128;
                    sumRed += Math.max(0, Math.min(255, lum + 1.402 * cr));
                    sumGreen += Math.max(0, Math.min(255, lum - 0.344 * cb - 0.714 * cr));
                    count++;
                }
            }
            onRed(sumRed / count, sumGreen / count, SystemClock.elapsedRealtime());
        }
    };

    private void onRed(double red, double green, long time) {
        if (red < MIN_RED || red < 2 * green) {
            // no fingertip on the lens: start over once it is back
            ResetMeasurement();
            lblStatus.setText(R.string.heartrate_cam_place_finger);
            return;
        }
        if (startTime < 0) {
            // "No pulse found" stays readable until the fingertip is lifted and put back
            return;
        }
        if (startTime == 0) {
            startTime = time;
        }

        sampleTimes.add(time);
        sampleReds.add(red);
        while (sampleTimes.get(0) < time - BASELINE_MS) {
            sampleTimes.remove(0);
            sampleReds.remove(0);
        }
        double baseline = 0;
        for (double r : sampleReds) {
            baseline += r;
        }
        baseline /= sampleReds.size();
        double variance = 0;
        for (double r : sampleReds) {
            variance += (r - baseline) * (r - baseline);
        }
        double band = HYSTERESIS * Math.sqrt(variance / sampleReds.size());

        double smoothed = 0;
        int count = 0;
        for (int i = sampleTimes.size() - 1; i >= 0 && sampleTimes.get(i) > time - SMOOTH_MS; i--) {
            smoothed += sampleReds.get(i);
            count++;
        }
        smoothed /= count;

        if (!belowBaseline && smoothed < baseline - band) {
            belowBaseline = true;
            if (beatTimes.size() == 0 || time - beatTimes.get(beatTimes.size() - 1) >= MIN_BEAT_GAP_MS) {
                beatTimes.add(time);
            }
        } else if (belowBaseline && smoothed > baseline + band) {
            belowBaseline = false;
        }

        long elapsed = time - startTime;
        if (elapsed < MEASURE_MS) {
            lblStatus.setText(getString(R.string.heartrate_cam_measuring, (int) ((MEASURE_MS - elapsed + 999) / 1000)));
            return;
        }

        if (beatTimes.size() < 2) {
            ResetMeasurement();
            startTime = -1;
            lblStatus.setText(R.string.heartrate_cam_no_pulse);
            return;
        }
        // beats per minute from the time between the first and the last beat
        long span = beatTimes.get(beatTimes.size() - 1) - beatTimes.get(0);
        int bpm = (int) Math.round((beatTimes.size() - 1) * 60000.0 / span);
        SaveHeartRate(bpm);
    }

    private void ResetMeasurement() {
        startTime = 0;
        belowBaseline = false;
        sampleTimes.clear();
        sampleReds.clear();
        beatTimes.clear();
    }

    /**
     * Stops the measurement, stores the rate as a resting heart rate taken now, and hands it to the
     * listener.
     */
    private void SaveHeartRate(int bpm) {
        cameraPreview.camera.setPreviewCallback(null);
        ResetMeasurement();
        lblStatus.setText("");
        lblBpm.setText(getString(R.string.heartrate_cam_result, bpm));

        HeartRate hr = new HeartRate();
        hr.setBpmQty(bpm);
        hr.setUserID(MyApplication.GetActiveUser().getUserID());
        // measured, not typed: entry type 0 like the readings of the devices
        hr.setEntryType(0);
        hr.setHeartRateTypeID(1);
        hr.setIsUploadedToWeb(0);
        hr.setRecordTime(SharedFunc.GetFormattedCurrentDatetime());

        DbHelper_HeartRate DbH = DbHelper_HeartRate.getInstance(getActivity());
        DbH.insertRow(hr);

        onMassageRecievedListener.onMassageRecieved(String.valueOf(bpm));
    }
}
