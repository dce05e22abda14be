package alretor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Registers for magnetic field updates at normal rate as soon as it is constructed, and keeps the
 * latest x, y and z readings until unregister is called.
 */
public class MagneticSensor implements SensorEventListener {
    private SensorManager sensorManager = null;
    private Context mContext;

    public MagneticSensor(Context mContext){
        this.mContext = mContext;
        sensorManager = (SensorManager) mContext.getSystemService(mContext.SENSOR_SERVICE);

        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    private float magneticX;
    private float magenticY;
    private float magneticZ;


    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Locks on this instance so the three axes are written together with respect to other code
        // holding the same lock.
        synchronized (this){
            if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD){
                magneticX = sensorEvent.values[0];
                magenticY = sensorEvent.values[1];
                magneticZ = sensorEvent.values[2];

            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
