package alretor;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Live preview of the back camera. The camera is opened when the view is built, so callers can use
 * the public camera field at once (Fragment_AlreTor takes pictures with it). The preview starts
 * when the surface exists; when the surface goes away the camera is released for other apps and
 * opened again if the surface comes back.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";

    SurfaceHolder mHolder;
    public Camera camera;

    public CameraPreview(Context context) {
        super(context);

        camera = Camera.open();

        mHolder = getHolder();
        mHolder.addCallback(this);
        // needed by the camera on devices before API 11
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            camera = Camera.open();
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "preview display not set", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // The surface keeps the camera's preview size; nothing to change here.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
