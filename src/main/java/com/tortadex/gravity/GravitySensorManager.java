/*
 * Shares the device gravity sensor among GravityListener callbacks through one lazily built
 * instance. The manager registers itself with SensorManager at UI delay when a listener is added
 * while it is unregistered. It unregisters once the last listener is removed. Each event's three
 * axis values are copied into one shared array, which is handed to every listener in the order
 * they were added. Without a gravity sensor, a toast is shown at construction and registration
 * never happens, so listeners receive nothing.
 */
package com.tortadex.gravity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.Toast;

import java.util.ArrayList;

public class GravitySensorManager implements SensorEventListener {
    private static GravitySensorManager instance;
    private Sensor gravitySensor;
    /**
     * Reused for every event, so a listener that keeps this array sees it overwritten by the next
     * reading; copy it to hold values.
     */
    private float[] gravityValues=new float[3];
    private ArrayList<GravityListener> listeners =new ArrayList<>();
    private boolean registered=false;
    private SensorManager sensorManager;

    private GravitySensorManager(Context context){
        sensorManager=(SensorManager) context.getSystemService(context.SENSOR_SERVICE);
        gravitySensor =sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if(gravitySensor ==null){
            try {
                Toast.makeText(context,"Sorry! This device does not support gravity Sensor.",Toast.LENGTH_LONG).show();
            }catch (Exception e){

            }

        }

    }

    public static GravitySensorManager getInstance(Context context){
        // Only the first call's context builds the instance; contexts passed to later calls are
        // ignored.
        if(instance ==null){
            instance =new GravitySensorManager(context);
        }
        return instance;
    }

    public void addListener(GravityListener listener){
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
        int number= listeners.size();
        // The registered flag limits the register call to one per transition; with no sensor the
        // flag stays false.
        if(!registered&& listeners.size()!=0 && gravitySensor !=null){
            sensorManager.registerListener(this, gravitySensor,sensorManager.SENSOR_DELAY_UI);
            registered=true;
        }

    }

    public void removeListener(GravityListener listener){
        listeners.remove(listener);
        int number= listeners.size();
        if(registered&& listeners.size()==0 && gravitySensor !=null){
            sensorManager.unregisterListener(this);
            registered=false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType()==Sensor.TYPE_GRAVITY){
            gravityValues[0]=event.values[0];
            gravityValues[1]=event.values[1];
            gravityValues[2]=event.values[2];


            // Listeners must not add or remove themselves inside onGravityChanged, because
            // changing the ArrayList during this loop makes its iterator throw
            // ConcurrentModificationException.
            for(GravityListener listener: listeners){
                listener.onGravityChanged(gravityValues);
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    public interface GravityListener{
        void onGravityChanged(float[] gravityValues);
    }
}
