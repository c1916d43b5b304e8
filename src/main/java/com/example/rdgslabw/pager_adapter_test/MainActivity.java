/*
 * Hosts a tabbed ViewPager and acts as the go-between for its fragments. Settings changes arrive
 * through the SettingsPassListener callbacks and are stored in fields. Each collected value
 * arrives through onDataCollected, which rebuilds a DataPageFragment holding every value seen so
 * far. Stored settings are read back through the send getters, which return whatever the last
 * callback set, or the field defaults if no callback has run.
 */
package com.example.rdgslabw.pager_adapter_test;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

/*
Contains views for tab holder layout
 */


public class MainActivity extends FragmentActivity implements HomeFragment.PassDataListener,
        SettingsFragment.SettingsPassListener{
    ViewPager mViewPager;

    /**
     * Grows for the activity's lifetime: each onDataCollected appends one entry, and nothing
     * removes entries.
     */
    public ArrayList<String> peakItems = new ArrayList<String>();
    private boolean saveOn = true;
    private boolean autoOn = false;
    private boolean graphOn = true;

    private Integer sampleValueToPass = 1;
    private Double autoValueToPass = 0.0;


    private String sampleValueString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Locate the ViewPager in activity_main.xml
        mViewPager = findViewById(R.id.pager);

        // Set the PagerAdapter that supplies the views to the ViewPager
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        // Keeps up to three pages on each side of the current one alive, so fragments holding
        // state aren't destroyed when the user swipes away.
        mViewPager.setOffscreenPageLimit(3);

        // Opens on the second page (index 1) rather than the first.
        mViewPager.setCurrentItem(1);

        TabLayout tabLayout = findViewById(R.id.tab_dots);
        tabLayout.setupWithViewPager(mViewPager, true);

    }

    @Override
    public void onBackPressed() {
    }



    //Communication to fragments - communication between fragments must occur through activities
    //i.e. pass information to main activity from settings fragment, and then pass to home fragment
    @Override
    public void onDataCollected(String inputData, String inputString){
        peakItems.add(inputData);

        // Takes a snapshot copy of the list: after three calls with "a", "b" and "c", the bundled
        // array is ["a","b","c"] in call order.
        String[] data = new String[peakItems.size()];
        String[] backupData = peakItems.toArray(data);


        DataPageFragment newFragToPass = new DataPageFragment();

        //bundle data
        Bundle bundle = new Bundle();
        bundle.putString("test_id", inputData);
        bundle.putString("core_name_id", inputString);
        bundle.putStringArray("test_id2", backupData);

        // set Fragmentclass Arguments
        newFragToPass.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each call swaps a fresh fragment into frame_cont, replacing the previous one, and
        // records the change on the back stack.
        fragmentTransaction.replace(R.id.frame_cont, newFragToPass);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();


    }

    @Override
    public void onAutoPassed(Boolean autoBool, Double autoVal){
        //get auto value from settings
        autoOn = autoBool;
        autoValueToPass = autoVal;
    }

    @Override
    public void onSavePassed(Boolean saveBool){
        //get save option from settings
        saveOn = saveBool;

    }

    @Override
    public void onGraphPassed(Boolean graphBool) {
        //get graph option from settings
        graphOn = graphBool;

    }

    @Override
    public void onSamplePassed(Integer sampleValue) {
        //get sampling rate from settings
        sampleValueToPass = sampleValue;
    }

    public Boolean sendSaveValue(){
        return saveOn;
    }

    public Boolean sendGraphValue(){
        return graphOn;
    }

    public String sendSampleValue(){

        // Maps the segment position from SettingsFragment (0 to 3) to a rate name, so the default
        // of 1 gives "GAME". Any other value leaves the previous result in sampleValueString.
        if (sampleValueToPass == 0){
            sampleValueString = "FAST";
        } else if (sampleValueToPass == 1){
            sampleValueString = "GAME";
        } else if (sampleValueToPass == 2){
            sampleValueString = "UI";
        } else if (sampleValueToPass == 3){
            sampleValueString = "NORMAL";
        }

        return sampleValueString;
    }

    public Boolean sendAutoBool(){
        return autoOn;
    }

    public Double sendAutoValue(){
        return autoValueToPass;
    }


}
