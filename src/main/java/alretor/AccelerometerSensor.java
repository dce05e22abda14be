/*
 * Registers itself for the default accelerometer at normal rate as soon as it is constructed, then
 * keeps the latest x, y and z readings in private fields, updated under a lock on the instance.
 */
package alretor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class AccelerometerSensor implements SensorEventListener {
    private SensorManager sensorManager = null;
    Context mContext;

    public AccelerometerSensor(Context context){
        mContext = context;
        sensorManager = (SensorManager) mContext.getSystemService(mContext.SENSOR_SERVICE);

        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private float accelerometerX;
    private float accelerometerY;
    private float accelerometerZ;


    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        synchronized (this) {
            // The type check keeps events from any other sensor type out of the fields, should
            // this listener receive them.
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometerX = sensorEvent.values[0];
                accelerometerY = sensorEvent.values[1];
                accelerometerZ = sensorEvent.values[2];
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
