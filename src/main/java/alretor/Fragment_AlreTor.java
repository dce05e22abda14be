/*
 * Shows a live camera preview with a capture button; a press takes a picture and, from the latest
 * accelerometer and magnetometer readings, works out the device orientation and passes the pitch
 * to a distance estimate based on the active user's stored height. onSensorChanged copies readings
 * into shared arrays that the click handler reads. Listeners are registered in onCreateView and
 * onResume and removed in onPause. The JPEG callback writes the image to external storage, then
 * replaces the current screen with the food chart fragment after pushing "food" onto the app's
 * fragment stack.
 */
package alretor;

import DorleLin.User;

import SqLite.DbHelper_User;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import connected.healthcare.chief.R;
import connected.healthcare.chief.foodfragments.Fragment_Chart_Food;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import shared.ApplicationSettings;
import shared.MyApplication;

public class Fragment_AlreTor extends Fragment implements SensorEventListener {
    private static final String TAG = "Camera";
    Button buttonClick;
    CameraPreview cameraPreview;
    SensorManager sensorManager;
    Sensor mAccelerometerSensor;
    Sensor mMagneticSensor;

    /**
     * Remapped 3x3 rotation matrix stored row by row in 9 floats; temp holds the unremapped
     * matrix.
     */
    float[] mRotationMatrix = new float[9];
    /**
     * Latest raw readings, written by onSensorChanged and read by the click handler; all zeros
     * until the first event of each type.
     */
    float[] mValuesAccel = new float[3];
    float[] mValuesMagnet = new float[3];
    /**
     * Azimuth, pitch and roll in radians from getOrientation, then overwritten in place with
     * degrees by the click handler.
     */
    float[] mValuesOrientation = new float[3];
    float[] temp = new float[9];



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater
                .inflate(R.layout.fragment_alretor, container, false);

        cameraPreview = new CameraPreview(getActivity());
        FrameLayout preview = (FrameLayout) rootView.findViewById(R.id.preview);
        preview.addView(cameraPreview);
        sensorManager = (SensorManager) getActivity().getSystemService(getActivity().getApplicationContext().SENSOR_SERVICE);
        mAccelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mMagneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        buttonClick = (Button) rootView.findViewById(R.id.buttonClick);
        buttonClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // takePicture returns at once and the callbacks fire later, so the orientation
                // below reflects the moment of the press, not the moment the file is written.
                cameraPreview.camera.takePicture(shutterCallback, rawCallback, jpegCallback);
                // When no rotation can be derived, getRotationMatrix returns false and leaves
                // temp with its previous contents, all zeros on the first press.
                SensorManager.getRotationMatrix(temp, null, mValuesAccel, mValuesMagnet);
                // The new X axis is the device X axis and the new Y axis is the device Z axis, so
                // the angles describe the direction the back of the device points.
                SensorManager.remapCoordinateSystem(temp,SensorManager.AXIS_X,SensorManager.AXIS_Z,mRotationMatrix);
                SensorManager.getOrientation(mRotationMatrix, mValuesOrientation);

                CharSequence test = ","+mValuesOrientation[0]+ "," +mValuesOrientation[1]+","+mValuesOrientation[2];
                Log.d("Orientation", test+"");

                // Convert orientation from radians to degrees
                for (int i=0;i<mValuesOrientation.length;i++){
                    // For example 0.5236 rad * 180 / PI gives about 30.0 degrees.
                    Double value = (mValuesOrientation[i]*180)/Math.PI;
                    mValuesOrientation[i] = value.floatValue();
                }
                // Index 1 is the pitch, now in degrees; tan needs radians.
                distanceToCalculate(Math.toRadians(mValuesOrientation[1]));

            }
        });
        initListeners();
        return rootView;
    }

    /**
     * Only logs; it is passed so the shutter moment is signalled.
     */
    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            Log.d(TAG, "onShutter'd");
        }
    };
    Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Log.d(TAG, "onPictureTaken - raw");
        }
    };
    /**
     * Receives the compressed image bytes once capture finishes.
     */
    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            FileOutputStream outStream = null;

            // Write to SD Card
            try {
                // The name is the current epoch milliseconds, so two captures in the same
                // millisecond would write the same file.
                String fileName = String.format(
                        Environment.getExternalStorageDirectory() + "/%d.jpg",
                       System.currentTimeMillis());
                outStream = new FileOutputStream(fileName);
                outStream.write(data);
                // The finally block closes the stream again; by the Closeable contract a second
                // close has no effect.
                outStream.close();
                // Navigation runs only when the write succeeded; on an exception the stack trace
                // is printed and the camera screen stays.
                Fragment_Chart_Food fragment_chart_food = new Fragment_Chart_Food();
                FragmentManager frgManager = MyApplication.applicationActivity.getFragmentManager();
                MyApplication.fragmentStack.push("food");
                frgManager.beginTransaction().replace(R.id.frame_container, fragment_chart_food)
                        .commit();
                Log.d(TAG, "onPictureTaken - wrote bytes: " + data.length);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.d(TAG, "onPictureTaken - jpeg");
        }
    };

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Sensor events and the click handler both run on the main thread by default, so the
        // arrays are not read mid-copy.
        synchronized (this) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Only the first three values are copied into the arrays, which are reused rather
                // than replaced.
                System.arraycopy(sensorEvent.values, 0, mValuesAccel, 0, 3);
            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                System.arraycopy(sensorEvent.values, 0, mValuesMagnet, 0, 3);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }


    @Override
    public void onPause() {
        super.onPause();
        // Removes this listener from both sensors at once, stopping updates while the fragment is
        // not visible.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        initListeners();
    }

    /**
     * Both sensors use the fastest rate so the readings are as fresh as possible when the button
     * is pressed.
     */
    public void initListeners(){
        sensorManager.registerListener(this,
                mAccelerometerSensor,
                SensorManager.SENSOR_DELAY_FASTEST);
        sensorManager.registerListener(this,
                mMagneticSensor,
                SensorManager.SENSOR_DELAY_FASTEST);

    }

    /**
     * The angle must be in radians. The active user's height is read from the database as a
     * string, and a non-numeric value makes parseDouble throw NumberFormatException. The result is
     * only logged here; the click handler ignores the return value.
     */
    public double distanceToCalculate(double angle){
        DbHelper_User DbU = DbHelper_User.getInstance(getActivity().getApplicationContext());
        String strWhere;
        strWhere = "userID=" + ApplicationSettings.getActiveUser().getUserID();
        User u2 = DbU.getFirstUserFromView(strWhere);
        double phoneHeight = Double.parseDouble(u2.getHeight());
        double heightofUser =Double.parseDouble(u2.getHeight());
        // Both values come from getHeight, so this yields half the height: 170 gives 85, and with
        // a 30 degree pitch, tan of about 0.577 gives a distance of about 49.1 in the same unit as
        // the height.
        heightofUser = (phoneHeight - (heightofUser/2));
        double distance = (heightofUser*Math.tan(angle));
        Log.d("distance from object", distance+"");
        return distance;

    }
}
