/*
 * Base for the app's Robolectric tests: before every test it registers four sensors with the
 * shadow sensor manager, launches MainActivity through setup and finds the home page's fragment.
 * The helpers then act as a user would. Each helper that clicks or sends an event drains the main
 * looper afterwards, so a test can assert straight after it. Recordings are read back from
 * external storage by run name.
 */
package com.example.rdgslabw.pager_adapter_test;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity as the phone would, with the four sensors, and drives its pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.RateShadow.class)
public abstract class AppTest {

    /** Robolectric's sensor manager, also noting the rate that each sensor is registered at. */
    @Implements(SensorManager.class)
    public static class RateShadow extends ShadowSensorManager {
        /**
         * Static, so it outlives a single test; startApp clears it so each test sees only the
         * registrations it caused.
         */
        static final List<Integer> rates = new ArrayList<>();

        @Implementation
        @Override
        protected boolean registerListener(SensorEventListener listener, Sensor sensor, int rate) {
            // The rate is noted before delegating, so registration still reaches Robolectric and
            // hasListener keeps answering as usual.
            rates.add(rate);
            return super.registerListener(listener, sensor, rate);
        }
    }

    MainActivity activity;
    HomeFragment home;
    ShadowSensorManager sensors;
    /**
     * The four sensors added at start; send targets one of them at a time.
     */
    Sensor accel, linear, rotation, gyro;

    @Before
    public void startApp() {
        RateShadow.rates.clear();
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        // Added before the activity is built, so they already exist whatever the app looks up
        // while it sets up.
        accel = addSensor(Sensor.TYPE_ACCELEROMETER);
        linear = addSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        rotation = addSensor(Sensor.TYPE_ROTATION_VECTOR);
        gyro = addSensor(Sensor.TYPE_GYROSCOPE);
        // setup() takes the activity through create, start and resume; idle() then lets queued
        // work finish before HomeFragment is looked up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        home = fragment(HomeFragment.class);
    }

    private Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors.addSensor(sensor);
        return sensor;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends Fragment> T fragment(Class<T> type) {
        // Returns the first attached fragment of the type and fails the test with an
        // AssertionError if there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    View homeView(int id) {
        return home.getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) homeView(id)).getText().toString();
    }

    void click(int id) {
        homeView(id).performClick();
        idle();
    }

    /** Types a name and presses Start. */
    void start(String name) {
        // A null name leaves the field as it is, which a numbered series needs so the name the app
        // wrote there is kept.
        if (name != null) {
            ((EditText) homeView(R.id.file_name)).setText(name);
        }
        click(R.id.start_button);
    }

    /**
     * Values are x, y, z; the event goes to every listener on that sensor, then queued work runs.
     */
    void send(Sensor sensor, float x, float y, float z) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{x, y, z}).build());
        idle();
    }

    /** One run: Start, one linear acceleration event with this Y, Stop. */
    void run(String name, float ly) {
        start(name);
        send(linear, 0f, ly, 0f);
        click(R.id.stop_button);
    }

    /** The Data page's fragment that shows the peaks. */
    ListFragment shownList() {
        // Whatever fragment sits in the data page's frame_cont; the cast fails if it is not a
        // ListFragment.
        return (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_cont);
    }

    List<String> dataList() {
        ListAdapter adapter = shownList().getListAdapter();
        List<String> items = new ArrayList<>();
        // Items are read through the adapter, so this is the list as shown, header first.
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((String) adapter.getItem(i));
        }
        return items;
    }

    static File dataFile(String name) {
        // Each file is Accelerometer_Data/<name>.txt under external storage, so name is the run
        // name plus any suffix such as _lin.
        return new File(Environment.getExternalStorageDirectory(), "Accelerometer_Data/" + name + ".txt");
    }

    static String read(String name) throws Exception {
        return new String(Files.readAllBytes(dataFile(name).toPath()), "UTF-8");
    }

    /** A data file with each line's time (the phone's clock) as "t". */
    static String untimed(String name) throws Exception {
        // Multiline mode makes ^ match every line start; a leading number with exactly three
        // decimals and a space, such as 1234.567, becomes t, so clock times that differ between
        // runs don't break comparisons.
        return read(name).replaceAll("(?m)^\\d+\\.\\d{3} ", "t ");
    }
}
