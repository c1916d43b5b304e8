/*
 * Presents toggles and segmented pickers for the save, graph, automatic and sample rate options,
 * and reports every change to the hosting activity through SettingsPassListener. onAttach must
 * succeed first, since every listener call uses the stored callback. Save and graph start checked.
 * The automatic toggle reports its on state together with the value chosen in the automatic
 * picker.
 */
package com.example.rdgslabw.pager_adapter_test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    public ToggleButton saveButton;
    public ToggleButton autoButton;
    public ToggleButton graphButton;
    public SegmentedButtonGroup samplePicker2;
    public SegmentedButtonGroup autoPicker2;

    /**
     * These are parallel arrays: the picker position selects the same index in both, so position 2
     * means "20" and 20.0.
     */
    public String[] autoPickerData = new String[]{"10", "15", "20", "25", "30", "35", "40", "45", "50"};
    public Double[] autoPickerDoubleData = new Double[]{10.0, 15.0, 20.0, 25.0, 30.0, 35.0, 40.0, 45.0, 50.0};

    public String[] samplePickerData = new String[]{"200", "50", "17", "5"};

    SettingsPassListener sCallback;

    //Passing information to main activity
    public interface SettingsPassListener {
        // Change info
        void onAutoPassed(Boolean autoBool, Double autoVal);
        void onSavePassed(Boolean saveBool);
        void onGraphPassed(Boolean graphBool);
        void onSamplePassed(Integer sampleValue);
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // The host context is cast to an Activity and then to the listener. An activity that
        // doesn't implement SettingsPassListener makes attachment fail with a ClassCastException.
        Activity a = (Activity) context;
        try {
            sCallback = (SettingsPassListener) a;
        } catch (ClassCastException e) {
            throw new ClassCastException(a.toString()
                    + " must implement PassDataListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        autoPicker2 = rootView.findViewById(R.id.auto_picker2);
        samplePicker2 = rootView.findViewById(R.id.sample_rate_picker2);
        samplePicker2.setOnClickedButtonListener(new SegmentedButtonGroup.OnClickedButtonListener() {
            @Override
            public void onClickedButton(int position) {
                // The raw segment position is passed on, so its order must match the 0 to 3
                // mapping in the activity's sendSampleValue.
                sCallback.onSamplePassed(position);
            }
        });

        autoButton = rootView.findViewById(R.id.auto_button);

        //save on by default
        saveButton = rootView.findViewById(R.id.save_button);
        // setChecked runs before the listeners are attached below, so these defaults aren't
        // reported; the activity's own fields start true to match.
        saveButton.setChecked(true);

        //graph on by default
        graphButton = rootView.findViewById(R.id.graph_button);
        graphButton.setChecked(true);

        autoButton.setOnCheckedChangeListener(this);
        saveButton.setOnCheckedChangeListener(this);
        graphButton.setOnCheckedChangeListener(this);

        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart(){
        super.onStart();
    }



    @Override
    public void onCheckedChanged(CompoundButton toggle, boolean isChecked) {

        // One listener serves all three toggles, told apart by view id; any other id is ignored.
        int toggleId = toggle.getId();

        if (toggleId == R.id.auto_button) {
            if (isChecked) {
                //automatic is on - read automatic value to pass
                autoPicker2.setEnabled(false);
                sCallback.onAutoPassed(true,  autoPickerDoubleData[autoPicker2.getPosition()]);

            } else {
                //automatic is off
                autoPicker2.setEnabled(true);
                sCallback.onAutoPassed(false,  0.0);
            }
        } else if (toggleId == R.id.graph_button) {
            if (isChecked) {
                //graph is on
                sCallback.onGraphPassed(true);
            } else {
                //graph is off
                sCallback.onGraphPassed(false);
            }
        } else if (toggleId == R.id.save_button) {
            if (isChecked) {
                //save is on
                sCallback.onSavePassed(true);
            } else {
                //save is off
                sCallback.onSavePassed(false);
            }
        }
    }
}
