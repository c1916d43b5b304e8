/*
 * Checks what the settings page changes in later runs and what the data page lists: sample rate,
 * the saving and charting switches, the auto threshold that MainActivity hands out, and the list's
 * contents and its save button. Settings are changed by clicking their widgets, then runs go
 * through the home page.
 */
package com.example.rdgslabw.pager_adapter_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.SensorManager;
import android.widget.RelativeLayout;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class SettingsAndDataTest extends AppTest {

    private SettingsFragment settings() {
        return fragment(SettingsFragment.class);
    }

    @Test
    public void samplePickerSetsTheRateOfTheNextStart() {
        // Picker positions 0 to 3 map to these rates in order; each start registers all four
        // sensors at the picked one.
        int[] rates = {SensorManager.SENSOR_DELAY_FASTEST, SensorManager.SENSOR_DELAY_GAME,
                SensorManager.SENSOR_DELAY_UI, SensorManager.SENSOR_DELAY_NORMAL};
        for (int position = 0; position < 4; position++) {
            settings().samplePicker2.getChildAt(position).performClick();
            // Cleared after the click, so only this start's registrations are compared.
            RateShadow.rates.clear();
            start("rate");
            click(R.id.stop_button);
            assertEquals(Collections.nCopies(4, rates[position]), RateShadow.rates);
        }
    }

    @Test
    public void saveOffWritesOnlyThePeaksAndGraphOffDrawsNoChart() throws Exception {
        // Both switches start on; one click turns each off and a second turns it back on.
        settings().saveButton.performClick();
        settings().graphButton.performClick();
        run("quiet", -4.905f);
        // With saving off the per-sensor files are skipped but the peaks file is still written.
        assertFalse(dataFile("quiet_lin").exists() || dataFile("quiet_locs").exists());
        assertEquals("quiet:  ay_min = 50.000 , gt25_pred = -0.883\n", read("quiet_peaks"));
        assertEquals(0, ((RelativeLayout) homeView(R.id.chart_cont_slide)).getChildCount());

        settings().saveButton.performClick();
        settings().graphButton.performClick();
        run("loud", -4.905f);
        assertTrue(dataFile("loud_lin").exists());
        assertEquals(1, ((RelativeLayout) homeView(R.id.chart_cont_slide)).getChildCount());
    }

    @Test
    public void autoTogglePassesThePickedThresholdAndLocksThePicker() {
        SettingsFragment settings = settings();
        settings.autoButton.performClick();
        // Switched on without a pick, the threshold is 10.0, and the picker is locked while auto
        // is on.
        assertTrue(activity.sendAutoBool());
        assertEquals(10.0, activity.sendAutoValue(), 0);
        assertFalse(settings.autoPicker2.getChildAt(3).isEnabled());

        settings.autoButton.performClick();
        assertFalse(activity.sendAutoBool());
        // Off gives 0.0; picking child 3 and switching on again gives 25.0.
        assertEquals(0.0, activity.sendAutoValue(), 0);
        settings.autoPicker2.getChildAt(3).performClick();
        settings.autoButton.performClick();
        assertEquals(25.0, activity.sendAutoValue(), 0);
    }

    @Test
    public void dataPageListsTheHeaderThenOneLineARun() {
        run("a", -4.905f);
        run("b", -2.943f);
        assertEquals(Arrays.asList("Peak Deceleration:  ", "a:  50.000 %g , \u03BC_gt25 = -0.883",
                "b:  30.000 %g , \u03BC_gt25 = -1.523"), dataList());
    }

    @Test
    public void saveButtonWritesTheListShownToTheCoreName() throws Exception {
        run("core", -4.905f);
        // The button in the shown list writes its lines, header first and each ending in a
        // newline, to a file named after the run.
        shownList().getView().findViewById(R.id.save_list_button).performClick();
        assertEquals("Peak Deceleration:  \ncore:  50.000 %g , \u03BC_gt25 = -0.883\n", read("core"));
    }
}
