/*
 * Drives whole recordings through the home page and checks what the app shows, writes and lists: a
 * manual run, numbered series, the auto mode's threshold and stop, and GPS fixes. Each test feeds
 * events with send and ends runs with Stop or by the app's own rule. The expected peaks are the
 * most negative linear Y as a share of 9.81 m/s², so a Y of -4.905 reads 50 %g.
 */
package com.example.rdgslabw.pager_adapter_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.RelativeLayout;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Arrays;
import java.util.Collections;

public class RecordingTest extends AppTest {

    @Test
    public void manualRunReportsThePeakWritesTheFilesChartsAndListsIt() throws Exception {
        // While recording, the name and series box are locked and Stop is live.
        start("brake");
        assertFalse(homeView(R.id.file_name).isEnabled());
        assertFalse(homeView(R.id.iter_checkbox).isEnabled());
        assertTrue(homeView(R.id.stop_button).isEnabled());
        assertEquals(View.VISIBLE, homeView(R.id.dataIndicator).getVisibility());
        // All four sensors are registered, each at the default SENSOR_DELAY_GAME.
        assertEquals(Collections.nCopies(4, SensorManager.SENSOR_DELAY_GAME), RateShadow.rates);
        assertTrue(sensors.hasListener(home, gyro));

        send(accel, 0.1f, 0.2f, 9.8f);
        // The only negative linear Y, -4.905, is the peak: 4.905 / 9.81 = 0.5, so 50.000 %g.
        send(linear, 0f, -4.905f, 0.1f);
        send(rotation, 0.3f, 0.4f, 0.5f);
        send(gyro, 1f, 2f, 3f);
        send(linear, 0.2f, 1f, 0f);
        click(R.id.stop_button);

        assertFalse(sensors.hasListener(home));
        assertEquals(View.INVISIBLE, homeView(R.id.dataIndicator).getVisibility());
        assertEquals("Peak Decel:  50.000 %g", text(R.id.ly_min));
        // The μ figures in these tests lie on one line rising 0.032 per %g: 50 gives -0.883, 30
        // gives -1.523 and 80 gives 0.077.
        assertEquals("Mk2 GT 25mph \u03BC:  -0.883", text(R.id.gt25_min));
        // The raw file's first column is 0.000 for the run's first event and is compared as is;
        // the other sensor files start with the phone's clock and are compared through untimed.
        assertEquals("0.000 0.100 0.200 9.800 \n", read("brake_raw"));
        assertEquals("t 0.000 -4.905 0.100 \nt 0.200 1.000 0.000 \n", untimed("brake_lin"));
        assertEquals("t 0.300 0.400 0.500 \n", untimed("brake_rot"));
        assertEquals("t 1.000 2.000 3.000 \n", untimed("brake_gyro"));
        // No location arrived, so the file exists but is empty.
        assertEquals("", read("brake_locs"));
        assertEquals("brake:  ay_min = 50.000 , gt25_pred = -0.883\n", read("brake_peaks"));
        RelativeLayout chart = (RelativeLayout) homeView(R.id.chart_cont_slide);
        assertTrue(chart.getChildAt(0) instanceof GraphicalView);
        assertEquals(Arrays.asList("Peak Deceleration:  ", "brake:  50.000 %g , \u03BC_gt25 = -0.883"), dataList());
    }

    private void series(float... peaks) {
        for (float ly : peaks) {
            // A null name keeps whatever name the app put in the field for the next numbered run.
            run(null, ly);
        }
    }

    @Test
    public void seriesNumbersItsRunsAndReportsTheSpreadOfItsOwnPeaks() throws Exception {
        start("s");
        send(linear, 0f, -7.848f, 0f); // 80 %g, before the series: not one of its runs
        click(R.id.stop_button);

        // Ticking the box turns the current name into the first series name.
        click(R.id.iter_checkbox);
        assertEquals("s_1", text(R.id.file_name));
        series(-4.905f, -2.943f); // 50 and 30 %g
        assertEquals("s_2", text(R.id.file_name));
        // Only the series' two runs count: 10.000 is the population standard deviation of 50 and
        // 30, and for μ the mean of -0.883 and -1.523 is -1.203 with a deviation of 0.320.
        assertEquals("Peak Decel:  30.000 %g +- 10.000", text(R.id.ly_min));
        assertEquals("Mk2 GT 25mph \u03BC:  -1.203 +- 0.320", text(R.id.gt25_min));
        assertTrue(dataFile("s_1_lin").exists() && dataFile("s_2_lin").exists());
        // The peaks file under the base name gathers one line per run, the run before the series
        // included.
        assertEquals("s:  ay_min = 80.000 , gt25_pred = 0.077\n"
                + "s_1:  ay_min = 50.000 , gt25_pred = -0.883\n"
                + "s_2:  ay_min = 30.000 , gt25_pred = -1.523\n", read("s_peaks"));

        // Unticking ends the series: the next run keeps the name s_2 and shows its single peak
        // with no spread.
        click(R.id.iter_checkbox);
        series(-4.905f);
        assertEquals("s_2", text(R.id.file_name));
        assertEquals("Peak Decel:  50.000 %g", text(R.id.ly_min));
    }

    @Test
    public void seriesNamesKeepTheirBaseNamePastTheTenthRun() {
        start("s");
        click(R.id.stop_button);
        click(R.id.iter_checkbox);
        // Eleven runs with zero Y; the name must read s_11, so the number is replaced rather than
        // appended once it has two digits.
        series(new float[11]);
        assertEquals("s_11", text(R.id.file_name));
    }

    @Test
    public void autoModeDropsEventsUntilTheThresholdAndStopsWhenLinearYRisesOrStopIsPressed() throws Exception {
        SettingsFragment settings = fragment(SettingsFragment.class);
        // Child 2 of the threshold picker is 20 %g, so a linear Y must fall below -1.962 (0.2 ×
        // 9.81) to start collection.
        settings.autoPicker2.getChildAt(2).performClick(); // 20 %g
        settings.autoButton.performClick();
        start("auto");

        send(accel, 1f, 1f, 1f);
        send(linear, 0f, -1f, 0f); // 10.2 %g: dropped
        send(linear, 0f, -2.943f, 0f); // 30 %g: collection begins
        send(accel, 2f, 2f, 2f);
        send(linear, 0f, 0.5f, 0f); // rises above 0.01: the run stops
        send(linear, 0f, -3f, 0f);

        assertFalse(sensors.hasListener(home));
        assertTrue(homeView(R.id.start_button).isEnabled());
        assertEquals("Peak Decel:  30.000 %g", text(R.id.ly_min));
        // Both kept linear events are written, the stopping one included; the -3 sent after the
        // stop is not.
        assertEquals("t 0.000 -2.943 0.000 \nt 0.000 0.500 0.000 \n", untimed("auto_lin"));
        // Only the accelerometer event that came after collection began is written.
        assertEquals("t 2.000 2.000 2.000 \n", untimed("auto_raw"));
        // The header plus this run's line.
        assertEquals(2, dataList().size());

        start("braking");
        send(linear, 0f, -2.943f, 0f); // collection begins
        // Stop by hand also ends an auto run, and the next start waits for the threshold again.
        click(R.id.stop_button); // stopped by hand
        start("next");
        send(accel, 1f, 1f, 1f); // below the threshold: dropped
        click(R.id.stop_button);
        assertEquals("", read("next_raw"));
    }

    @Test
    public void gpsFixesAreWrittenOnlyWithLocationPermission() throws Exception {
        start("gps");
        // Starting asks for fine location; without a grant the run still ends and writes an empty
        // fixes file.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        click(R.id.stop_button);
        assertEquals("", read("gps_locs"));

        // With the grant and the GPS provider on, a fix is written as time, latitude, longitude
        // and altitude to eight decimals.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        start("gps");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setTime(1000);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        fix.setAltitude(10);
        gps.simulateLocation(fix);
        idle();
        click(R.id.stop_button);
        assertEquals("1000.00000000, 51.50000000, -0.12000000 , 10.00000000 \n", read("gps_locs"));
        // Stop removes the location listener.
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }
}
