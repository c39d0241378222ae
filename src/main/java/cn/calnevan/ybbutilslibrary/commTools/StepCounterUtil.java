/*
 * Takes one-shot readings of the step-counter sensor and keeps step bookkeeping in the private
 * preferences file "StepCounterRecord". Each public method registers a fresh listener, acts on the
 * first step-counter event and then unregisters that listener, so nothing keeps listening
 * afterwards. checkPointStep saves the reading with a timestamp. shutdown adds the reading to the
 * running total "allStepCounter". getPointStep combines that total, the live reading and the saved
 * values into the number handed to the callback, and writes nothing back.
 */
package cn.calnevan.ybbutilslibrary.commTools;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class StepCounterUtil {
    /**
     * Holds only the listener from the latest call. Earlier listeners stay registered until their
     * own event arrives and they unregister themselves.
     */
    private SensorEventListener sensorEventListener;

    /**
     * Returns a new instance on every call. Instances therefore share only the preferences file,
     * not this listener field.
     */
    public static StepCounterUtil shareStepCounter() {
        return new StepCounterUtil();
    }

    public void getPointStep(final Context context , final StepCounterCallBack stepCounterCallBack) {
        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Without a step counter the method returns silently, and getPointStep then never invokes
        // its callback.
        if (countSensor == null) {
            return;
        }
        sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                    if(event.values.length <= 0) {
                        return;
                    }
                    // The sensor reports a float; the cast truncates it to whole steps.
                    int currentSteps = (int) event.values[0];
                    final int finalCurrentSteps = currentSteps < 0 ? 0 : currentSteps;
                    SharedPreferences sharedPreferences = context.getSharedPreferences("StepCounterRecord", Context.MODE_PRIVATE);
                    long oldStepCounter = sharedPreferences.getLong("stepCounter", 0);
                    long allStepCounter = sharedPreferences.getLong("allStepCounter", 0);
                    // Sum of the persisted total and the live reading. It is only passed to the
                    // callback and never saved here.
                    allStepCounter = allStepCounter + finalCurrentSteps;
                    long timeStamp = sharedPreferences.getLong("timestamp", 0);

                    long timeInterval = System.currentTimeMillis() - timeStamp;
                    // Within 24 hours (86400000 ms) of the saved timestamp, a total over 10000
                    // wraps, so 23456 becomes 3456.
                    if(timeInterval < 86400000) {
                        if(allStepCounter > 10000) {
                            allStepCounter = allStepCounter % 10000;
                        }
                    } else {
                        // After 24 hours or more, a total over 10000 becomes a rate per elapsed
                        // day. For example, a total of 30000, a saved reading of 5000 and two days
                        // elapsed give 25000 / 2 = 12500. With no saved timestamp the default 0
                        // makes the interval run from the epoch.
                        if(allStepCounter > 10000) {
                            float n = allStepCounter - oldStepCounter;
                            float  m = timeInterval / 86400000f;
                            allStepCounter = (long) (n / m);
                        }
                    }
                    // Unregistering this listener (not the field, which a later call may have
                    // replaced) before the callback means it is invoked once per call.
                    sensorManager.unregisterListener(this);
                    stepCounterCallBack.obtainStepCounter(allStepCounter);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        // A sampling period of 0 requests the fastest delivery rate.
        sensorManager.registerListener(sensorEventListener, countSensor, 0);
    }

    /**
     * Stores the current reading and the current time, which getPointStep later uses as its
     * baseline reading and start of the elapsed interval.
     */
    public void checkPointStep(final Context context) {
        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (countSensor == null) {
            return;
        }
        sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                    if(event.values.length <= 0) {
                        return;
                    }
                    int currentSteps = (int) event.values[0];
                    currentSteps = currentSteps < 0 ? 0 : currentSteps;
                    long timeStamp = System.currentTimeMillis();

                    context.getSharedPreferences("StepCounterRecord", Context.MODE_PRIVATE)
                            .edit().putLong("stepCounter",currentSteps)
                            .putLong("timestamp", timeStamp)
                            .apply();
                    sensorManager.unregisterListener(this);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        sensorManager.registerListener(sensorEventListener, countSensor, 0);

    }

    /**
     * Adds the current reading to the persisted total, so repeated calls keep accumulating
     * readings into allStepCounter.
     */
    public void shutdown(final Context context) {
        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (countSensor == null) {
            return;
        }
        sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                    if(event.values.length <= 0) {
                        return;
                    }
                    int currentSteps = (int) event.values[0];
                    SharedPreferences sharedPreferences = context.getSharedPreferences("StepCounterRecord", Context.MODE_PRIVATE);
                    long historicTotalSteps = sharedPreferences.getLong("allStepCounter",0);
                    historicTotalSteps += currentSteps;
                    // Only the sum is clamped here, not the reading itself, so the stored total
                    // never goes below 0.
                    historicTotalSteps = historicTotalSteps < 0 ? 0 : historicTotalSteps;

                    context.getSharedPreferences("StepCounterRecord", Context.MODE_PRIVATE)
                            .edit().putLong("allStepCounter",historicTotalSteps)
                            .apply();
                    sensorManager.unregisterListener(this);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        sensorManager.registerListener(sensorEventListener, countSensor, 0);
    }

    /**
     * Receives the single value computed by getPointStep, at most once per call.
     */
    public interface StepCounterCallBack {
        void obtainStepCounter(long stepCounter);
    }
}
