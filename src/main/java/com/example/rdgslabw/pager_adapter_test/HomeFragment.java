/*
 * Records a run of accelerometer, linear acceleration, rotation vector, gyroscope and GPS
 * readings, then on stop reports the most negative linear Y acceleration as a percentage of g,
 * writes the buffered lines to text files and draws a chart. The start button registers the sensor
 * listener at a rate read from the host activity and asks for GPS updates. onSensorChanged then
 * appends formatted lines to per-sensor lists and tracks lyMin. In auto mode, read from the
 * activity on every event, buffering starts only once deceleration passes a threshold and ends
 * when linear Y rises above 0.01, by clicking stop itself. The stop button turns lyMin into the
 * reported figures, can average them over a numbered series of runs, passes a summary to the
 * activity through PassDataListener, and clears the buffers for the next run.
 */
package com.example.rdgslabw.pager_adapter_test;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Serves as the click listener for both buttons and as the sensor listener, so the fields below
 * are state shared between these callbacks.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, SensorEventListener {
    private Button startButton, stopButton;
    private RelativeLayout layout, chartSlideLayout;
    private EditText fileName;
    private SensorManager senSensorManager;
    private Sensor senAccelerometer, senRotation, senLinearAccel, senGyro;
    /**
     * userFileName names this run's files, while coreFileName is the series name used for the
     * peaks file and for the callback. delayType holds one of the rate names that SetSensorDelay
     * checks.
     */
    private String accelData, linearAccelData, rotationData, gyroData, locData, delayType, userFileName, coreFileName;
    /**
     * Becomes true once coreFileName has been captured, either by the checkbox or by the first
     * start. After that, start no longer overwrites coreFileName.
     */
    private boolean gotIt=false;
    private ArrayList<AccelData> sensorData;
    /**
     * Latest value of each axis per sensor. In auto mode ly is kept between events, because the
     * threshold and end checks read it on events of every sensor type.
     */
    private float lx, ly, lz, rx, ry, rz, x, y, z, gx, gy, gz;
    /**
     * Most negative linear Y value of the current run. It starts at 0 and is reset to 0 on stop,
     * so a run with no negative sample reports a peak of 0.
     */
    private float lyMin;
    private ProgressBar dataIndicator;
    private TextView dataIndicatorText;
    private double timestamp, gt25, gt25Avg, lyMinSum, lyMinStdev, lyMinHold, lyMinHoldAvg;
    /**
     * adjTimestamp is seconds since the run's first sensor event. A firstTimestamp of 0 means that
     * first event has not arrived yet.
     */
    public double adjTimestamp, firstTimestamp;
    /**
     * Each list holds one text line per reading. The lines are buffered in memory until stop
     * writes the lists to files and clears them.
     */
    private List<String> locList = new ArrayList<String>(), rawList = new ArrayList<String>(), linList = new ArrayList<String>(), rotList = new ArrayList<String>(), gyroList = new ArrayList<String>();
    private LocationManager locManager;
    /**
     * Number used by the series renaming on start. It only advances while iterateOn is true, and
     * iter - 1 equals the count of runs finished in the current series.
     */
    public int iter = 1;
    public boolean iterateOn;
    TextView textMin;
    TextView gt25TextMin;
    CheckBox checkboxHold;
    public MainActivity activity;
    /**
     * Each GPS fix adds one line to locList: fix time in milliseconds, then latitude, longitude
     * and altitude. Updates are requested on start and removed on stop.
     */
    LocationListener locListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            Double latit = location.getLatitude();
            Double longit = location.getLongitude();
            Double alt = location.getAltitude();
            Long locUpdateTime = location.getTime();

            // The millisecond time is cast to double so it fits the same %.8f format as the
            // coordinates.
            locData = String.format("%.8f, %.8f, %.8f , %.8f \n", (double) locUpdateTime, latit, longit,alt);
            locList.add(locData);


        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };
    /**
     * Peak of each stopped run in percent of g. It is cleared whenever the checkbox changes, so
     * during a series it holds only that series' runs.
     */
    private ArrayList<Double> lyMinData = new ArrayList<Double>();
    /**
     * Set in onAttach to the host activity, which must implement PassDataListener.
     */
    PassDataListener mCallback;

    /**
     * The host gets a display line and the series name after each stop, plus an initial header
     * line from onAttach.
     */
    public interface PassDataListener {
        void onDataCollected(String lyMinText, String fileName);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_home_slide, container, false);

        layout = root.findViewById(R.id.chart_cont);
        chartSlideLayout = root.findViewById(R.id.chart_cont_slide);

        // Zero makes the first sensor event of the first run set the time base.
        firstTimestamp = 0;

        startButton = root.findViewById(R.id.start_button);
        stopButton = root.findViewById(R.id.stop_button);
        fileName = root.findViewById(R.id.file_name);
        dataIndicatorText = root.findViewById(R.id.dataIndicatorText);
        dataIndicator = root.findViewById(R.id.dataIndicator);
        dataIndicator.setVisibility(View.INVISIBLE);
        dataIndicatorText.setVisibility(View.INVISIBLE);

        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);


        startButton.setEnabled(true);
        // Stop stays disabled until a run is started.
        stopButton.setEnabled(false);

        // Used when reading the rate from the activity fails on start.
        delayType = "FAST";//default delay type

        sensorData = new ArrayList<AccelData>();

        senSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        senAccelerometer = senSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        senLinearAccel = senSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        senRotation = senSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        senGyro = senSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        locManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);


        // Write permission is asked for up front because stop writes files under external storage.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        textMin = root.findViewById(R.id.ly_min);
        gt25TextMin = root.findViewById(R.id.gt25_min);

        checkboxHold = root.findViewById(R.id.iter_checkbox);
        // Checking the box begins a numbered series from the current name. Unchecking it ends the
        // series and drops its stored peaks.
        checkboxHold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((CheckBox) v).isChecked()){
                    userFileName = fileName.getText().toString();
                    coreFileName=fileName.getText().toString();
                    gotIt=true;
                    // Starts an iteration series. The box shows "<name>_1", and the accumulated
                    // peak sum and stored peaks are reset.
                    fileName.setText(userFileName+"_"+1);
                    iterateOn=true;
                    lyMinHold=0;
                    lyMinData.clear();

                }
                else{


                    // Resetting iter makes the next series start numbering again from 1.
                    iter=1;
                    iterateOn=false;
                    lyMinData.clear();

                }

            }
        });


        // Kept so start, stop and every sensor event can read settings from the activity.
        activity = (MainActivity) getActivity();


        return root;


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Activity a = (Activity) context;


        // Sends a header line as soon as the fragment attaches. On a first attach coreFileName has
        // not been set yet, so the name passed is null.
        try {
            mCallback = (PassDataListener) a;
            mCallback.onDataCollected("Peak Deceleration:  ", coreFileName);
        } catch (ClassCastException e) {
            // Rethrown with a message naming the activity that lacks the interface.
            throw new ClassCastException(a.toString()
                    + " must implement PassDataListener");
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A run still active when the screen goes away releases the sensors and GPS.
        senSensorManager.unregisterListener(this);
        locManager.removeUpdates(locListener);
    }

    private Double autoValue = 0.0;
    private Boolean autoOn = false, startCollect = false;


    @Override
    public void onSensorChanged(SensorEvent event) {


        try {

            // Read on every event so that changing the auto setting takes effect during a run. If
            // the call throws, the previous values stay in force.
            autoOn = activity.sendAutoBool();
            autoValue = activity.sendAutoValue();


        } catch (Exception e) {
            Log.e("auto exc:  ", e.toString());
        }

        // Wall-clock milliseconds are used, not the event's own timestamp, so all sensors share
        // one time base.
        timestamp = System.currentTimeMillis();// timestamp when method called
        if (firstTimestamp == 0) {
            firstTimestamp = timestamp;
        }
        // Division of doubles gives fractional seconds. For example, an event 1500 ms after the
        // first gives 1.5.
        adjTimestamp = (timestamp - firstTimestamp) / 1000;// adjust this time value to start at 0

        if (autoOn) {

            Sensor mSensor = event.sensor;

            // Linear acceleration
            if (mSensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
                // In auto mode linear values are stored on every event, even before collecting
                // starts, so the threshold below can watch them.
                lx = event.values[0];
                ly = event.values[1];
                lz = event.values[2];

            }


            // -100 * ly / 9.81 is deceleration in percent of g, positive when ly is negative. For
            // example, ly = -2.943 gives 30, so with an autoValue of 25 collecting starts.
            if (-100 * (double) ly / 9.81 > autoValue) {
                startCollect = true;


            }

            // Once started, readings are buffered as in the manual branch. The linear values were
            // already stored above, so here they are only checked and logged.
            if (startCollect) {

                if (mSensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    x = event.values[0];
                    y = event.values[1];
                    z = event.values[2];
                    accelData = String.format("%.3f %.3f %.3f %.3f \n", adjTimestamp, x, y, z);
                    rawList.add(accelData);

                }
                if (mSensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
                    // lyMin is only updated after the threshold has been crossed, so earlier
                    // samples do not count toward the peak.
                    if (ly < lyMin) {
                        lyMin = ly;
                    }

                    linearAccelData = String.format("%.3f %.3f %.3f %.3f \n", adjTimestamp, lx, ly, lz);//linear accelerometer data line

                    linList.add(linearAccelData);//add this line to a line buffer

                    AccelData linCollect = new AccelData(adjTimestamp, lx, ly, lz);//object for values to be used for charts


                    sensorData.add(linCollect);//add each line of values into an ArrayList

                }
                if (mSensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                    rx = event.values[0];
                    ry = event.values[1];
                    rz = event.values[2];
                    rotationData = String.format("%.3f %.3f %.3f %.3f \n", adjTimestamp, rx, ry, rz);
                    rotList.add(rotationData);

                }
                if (mSensor.getType() == Sensor.TYPE_GYROSCOPE) {
                    gx = event.values[0];
                    gy = event.values[1];
                    gz = event.values[2];
                    gyroData = String.format("%.3f %.3f %.3f %.3f \n", adjTimestamp, gx, gy, gz);
                    gyroList.add(gyroData);

                }
            }


            if (startCollect) {

                // The end check runs on every event after collecting has started, using the last
                // linear Y. performClick runs the stop case at once, which unregisters the
                // listener and writes the files.
                if (ly > .01) {
                    stopButton.performClick();
                    // The stop case already resets these two fields, and setting them again here
                    // leaves them reset.
                    startCollect = false;
                    ly = 0;


                }

            }

        }

        else {

            // In manual mode every reading is buffered from the first event after start.
            Sensor mSensor = event.sensor;

            // Accelerometer
            if (mSensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                x = event.values[0];
                y = event.values[1];
                z = event.values[2];
                accelData = String.format("%.3f %.3f %.3f %.3f \n", adjTimestamp, x, y, z);
                rawList.add(accelData);

            }
            if (mSensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
                lx = event.values[0];
                ly = event.values[1];
                lz = event.values[2];
                if (ly < lyMin) {
                    lyMin = ly;
                }

                linearAccelData = String.format("%.3f %.3f %.3f %.3f \n", adjTimestamp, lx, ly, lz);//linear accelerometer data line

                linList.add(linearAccelData);//add this line to a line buffer

                // Only linear acceleration samples go into sensorData, so the chart shows those
                // alone.
                AccelData linCollect = new AccelData(adjTimestamp, lx, ly, lz);//object for values to be used for charts


                sensorData.add(linCollect);//add each line of values into an ArrayList

            }
            if (mSensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                rx = event.values[0];
                ry = event.values[1];
                rz = event.values[2];
                rotationData = String.format("%.3f %.3f %.3f %.3f \n", adjTimestamp, rx, ry, rz);
                rotList.add(rotationData);

            }
            if (mSensor.getType() == Sensor.TYPE_GYROSCOPE) {
                gx = event.values[0];
                gy = event.values[1];
                gz = event.values[2];
                gyroData = String.format("%.3f %.3f %.3f %.3f \n", adjTimestamp, gx, gy, gz);
                gyroList.add(gyroData);

            }
        }


    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * Writes each element in order to <fileName>.txt in an Accelerometer_Data folder at the
     * external storage root. The elements already end in newlines, so nothing is added between
     * them.
     */
    public void WriteStringArrayToFile(String fileName, String[] dataArray) {
        String folderLoc = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Accelerometer_Data";
        File newDir = new File(folderLoc);
        if (!newDir.isDirectory()) {
            // mkdir creates only this one folder level, under the storage root.
            newDir.mkdir();
        }
        File outFile = new File(newDir, fileName + ".txt");
        // Opened in append mode, so a repeated run with the same file name adds to the
        // existing file instead of replacing it. The writer is closed even when a write fails.
        try (BufferedWriter outputWriter = new BufferedWriter(new FileWriter(outFile, true))) {

            for (int j = 0; j < dataArray.length; j++) {
                outputWriter.write(String.valueOf(dataArray[j]));

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same folder, naming and append mode as WriteStringArrayToFile, but for a single string.
     */
    public void WriteToFile(String fileName, String dataString) {
        String folderLoc = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Accelerometer_Data";
        File newDir = new File(folderLoc);
        if (!newDir.isDirectory()) {
            newDir.mkdir();
        }
        File outFile = new File(newDir, fileName + ".txt");
        try (BufferedWriter outputWriter = new BufferedWriter(new FileWriter(outFile, true))) {
            outputWriter.write(String.valueOf(dataString));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.start_button:
                startButton.setEnabled(false);
                stopButton.setEnabled(true);
                fileName.setEnabled(false);
                checkboxHold.setEnabled(false);
                dataIndicator.setVisibility(View.VISIBLE);
                dataIndicatorText.setVisibility(View.VISIBLE);


                // A new list makes the chart show only this run. The text lists are cleared on
                // stop instead.
                sensorData = new ArrayList<AccelData>();
                userFileName = fileName.getText().toString();
                if (!gotIt){
                    // Without the checkbox, the name in the box at the first start becomes the
                    // series name.
                    coreFileName=fileName.getText().toString();
                    gotIt=true;
                }





                try {

                    // If the activity call throws, the rate from the last successful read, or
                    // FAST, is used.
                    delayType = activity.sendSampleValue();

                } catch (Exception e) {
                    Log.e("sample rate ex:  ", e.toString());
                }

                // From the second run of a series, the old "_N" suffix is cut off and the new
                // number appended. The cut length is the digit count of iter - 1 plus one for the
                // underscore. For example, with iter 11 and the box reading "run_10", three
                // characters are removed, giving "run_11", and iter becomes 12.
                if (iterateOn) {
                    if (iter > 1) {
                        if (iter < 11) {
                            if (userFileName != null && (userFileName.length() > 1)) {
                                userFileName = userFileName.substring(0, userFileName.length() - 2);
                            }

                        } else if (iter > 10 && iter < 101) {

                            if (userFileName != null && (userFileName.length() > 1)) {
                                userFileName = userFileName.substring(0, userFileName.length() - 3);
                            }

                        } else if (iter > 100 && iter < 1001) {
                            if (userFileName != null && (userFileName.length() > 1)) {
                                userFileName = userFileName.substring(0, userFileName.length() - 4);
                            }

                        }
                        else if (iter>1000){
                            if (userFileName != null && (userFileName.length() > 1)){
                                userFileName = userFileName.substring(0, userFileName.length() - 5);
                            }

                        }



                        userFileName = (userFileName + "_" + Integer.toString(iter));
                        fileName.setText(userFileName);
                        // The first run keeps "_1" and leaves iter at 1, and stop raises it to 2.
                        // From then on, each start advances it instead.
                        iter++;

                    }
                }


                // Sensor events only start arriving after this registration.
                SetSensorDelay(delayType);

                // GPS updates, at most one per 1000 ms with no minimum distance, are requested
                // only if fine location is already granted. Otherwise the permission is requested
                // and this run records no locations.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
                } else {
                    locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locListener);
                }


                break;

            case R.id.stop_button:

                // Sensor events are stopped before the buffers are read and cleared below.
                senSensorManager.unregisterListener(this);

                startButton.setEnabled(true);
                stopButton.setEnabled(false);
                fileName.setEnabled(true);

                checkboxHold.setEnabled(true);
                dataIndicator.setVisibility(View.INVISIBLE);
                dataIndicatorText.setVisibility(View.INVISIBLE);

                if(iterateOn){
                    // Completes the first run's count: iter goes from 1 to 2, so iter - 1 is 1
                    // below.
                    if(iter<2) {
                        iter++;
                    }
                }





                // Stores the run's peak as positive percent of g. For example, lyMin = -4.905
                // gives 50.0.
                lyMinData.add(-100*(double) lyMin/9.81);
                Double[] lyMinDataArray = new Double[lyMinData.size()];
                lyMinDataArray = lyMinData.toArray(lyMinDataArray);



                if (iterateOn == true){

                    // lyMinHold sums the series' peaks and iter - 1 is the run count. For example,
                    // peaks of 50 and 40 give a sum of 90 and an average of 45.
                    lyMinHold=lyMinHold+(-100*(double) lyMin/9.81);
                    lyMinHoldAvg=lyMinHold/(iter-1);


                    // Linear formula applied to the peak: 50 gives -2.483 + 1.6 = -0.883. The
                    // series value uses the average instead, so 45 gives -1.043.
                    gt25=-2.483+.032*(-100*(double) lyMin/9.81);
                    gt25Avg=-2.483+.032*lyMinHoldAvg;

                    lyMinSum=0;//reset


                    // Population standard deviation over the first iter - 1 entries of lyMinData,
                    // taken around the running mean. lyMinData is cleared when the checkbox is
                    // checked or unchecked, so it holds this series' peaks.
                    for(int i=0;i<iter-1;i++){
                        lyMinSum=lyMinSum+((lyMinDataArray[i]-lyMinHoldAvg)*(lyMinDataArray[i]-lyMinHoldAvg));
                    }
                    // With peaks 50 and 40 around a mean of 45, the squared deviations sum to 50,
                    // and 50 / 2 = 25, so the spread is 5.
                    lyMinStdev=Math.sqrt(lyMinSum/(iter-1));



                    textMin.setText("Peak Decel:  "+String.format("%.3f",(-100 * (double) lyMin / 9.81))+" %g"+" +- "+String.format("%.3f",lyMinStdev));// peak deceleration in percent of g
                    // Since the prediction is linear in the peak, its spread is the peak spread
                    // times 0.032. For example, 5 gives 0.16.
                    gt25TextMin.setText("Mk2 GT 25mph \u03BC:  "+String.format("%.3f",gt25Avg)+" +- "+String.format("%.3f",lyMinStdev*.032));
                    // The callback gets this run's own peak and prediction, labeled with the text
                    // box's current name, together with the series name.
                    mCallback.onDataCollected(fileName.getText().toString()+":  "+String.format("%.3f",(-100 * lyMin / 9.81))+" %g"+" , "+"\u03BC_gt25 = "+String.format("%.3f",gt25), coreFileName);

                }
                else {
                    // With no series, only this run's peak and prediction are shown and sent.
                    gt25=-2.483+.032*(-100*(double) lyMin/9.81);
                    textMin.setText("Peak Decel:  "+String.format("%.3f",(-100 * lyMin / 9.81))+" %g");// peak deceleration in percent of g
                    gt25TextMin.setText("Mk2 GT 25mph \u03BC:  "+String.format("%.3f",gt25));
                    mCallback.onDataCollected(fileName.getText().toString()+":  "+String.format("%.3f",(-100 * lyMin / 9.81))+" %g"+" , "+"\u03BC_gt25 = "+String.format("%.3f",gt25), coreFileName);

                }

                String lyMinTxt = String.format("%.3f",(-100 * (double) lyMin / 9.81));
                String gt25Txt = String.format("%.3f",gt25);

                // One summary line per run, labeled with this run's file name.
                String lyMinAndFileName = userFileName+":  ay_min = "+lyMinTxt+" , gt25_pred = "+gt25Txt+"\n";
                // Appended to the series peaks file on every stop, whether or not saving the raw
                // files is turned on.
                WriteToFile(coreFileName+"_peaks",lyMinAndFileName);




                // The next run's first event sets a new time base, so its times start again at 0.
                firstTimestamp = 0;//reset

                lyMin = 0;//reset
                // A run stopped by hand in auto mode also waits for the threshold next time, and
                // its last linear Y cannot start the next run at once.
                startCollect = false;//reset
                ly = 0;//reset


                String[] linArr = new String[linList.size()];
                String[] rotArr = new String[rotList.size()];
                String[] rawArr = new String[rawList.size()];
                String[] gyroArr = new String[gyroList.size()];

                // The buffers are copied into arrays before they are written and cleared.
                linArr = linList.toArray(linArr);
                rotArr = rotList.toArray(rotArr);
                rawArr = rawList.toArray(rawArr);
                gyroArr = gyroList.toArray(gyroArr);

                String[] locArr = new String[locList.size()];
                locArr = locList.toArray(locArr);
                // locList is emptied right after copying, while the other lists are emptied after
                // the optional write below.
                locList.clear();


                // GPS updates stop with the run. Start requests them again.
                locManager.removeUpdates(locListener);


                boolean saveOn;

                try {
                    saveOn = activity.sendSaveValue();

                } catch (Exception e) {
                    Log.e("saveOn exception:  ", e.toString());
                    // When the setting cannot be read, the files are saved.
                    saveOn = true;
                }


                if (saveOn) {

                    // Five files per run, named with the run's file name and a sensor suffix.
                    // Because files are appended, a repeated name adds to the existing contents.
                    WriteStringArrayToFile((userFileName + "_lin"), linArr);
                    WriteStringArrayToFile((userFileName + "_rot"), rotArr);
                    WriteStringArrayToFile((userFileName + "_raw"), rawArr);
                    WriteStringArrayToFile((userFileName + "_gyro"), gyroArr);
                    WriteStringArrayToFile((userFileName + "_locs"), locArr);


                }

                // Cleared whether or not they were saved, so each run's files hold only that run.
                linList.clear();
                rotList.clear();
                rawList.clear();
                gyroList.clear();


                boolean graphOn;


                try {
                    graphOn = activity.sendGraphValue();

                } catch (Exception e) {
                    Log.e("graphOn exception:  ", e.toString());
                    // When the setting cannot be read, the chart is drawn.
                    graphOn = true;// default
                }


                if (graphOn) {


                    // Both containers are emptied, but the new chart goes only into the slide
                    // layout.
                    layout.removeAllViews();
                    chartSlideLayout.removeAllViews();
                    MakeLineChart(chartSlideLayout);


                }


                break;


        }
    }

    /**
     * Registers all four sensors at the rate named by delayType. If none of the four checks
     * matches, no listener is registered and the run gets no sensor events.
     */
    public void SetSensorDelay(String delayType) {

        if (delayType == "UI") {

            senSensorManager.registerListener(this, senAccelerometer, SensorManager.SENSOR_DELAY_UI);
            senSensorManager.registerListener(this, senLinearAccel, SensorManager.SENSOR_DELAY_UI);
            senSensorManager.registerListener(this, senRotation, SensorManager.SENSOR_DELAY_UI);
            senSensorManager.registerListener(this, senGyro, SensorManager.SENSOR_DELAY_UI);

        }

        if (delayType == "FAST") {


            senSensorManager.registerListener(this, senAccelerometer, SensorManager.SENSOR_DELAY_FASTEST);
            senSensorManager.registerListener(this, senLinearAccel, SensorManager.SENSOR_DELAY_FASTEST);
            senSensorManager.registerListener(this, senRotation, SensorManager.SENSOR_DELAY_FASTEST);
            senSensorManager.registerListener(this, senGyro, SensorManager.SENSOR_DELAY_FASTEST);


        }
        if (delayType == "GAME") {


            senSensorManager.registerListener(this, senAccelerometer, SensorManager.SENSOR_DELAY_GAME);
            senSensorManager.registerListener(this, senLinearAccel, SensorManager.SENSOR_DELAY_GAME);
            senSensorManager.registerListener(this, senRotation, SensorManager.SENSOR_DELAY_GAME);
            senSensorManager.registerListener(this, senGyro, SensorManager.SENSOR_DELAY_GAME);
        }
        if (delayType == "NORMAL") {


            senSensorManager.registerListener(this, senAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            senSensorManager.registerListener(this, senLinearAccel, SensorManager.SENSOR_DELAY_NORMAL);
            senSensorManager.registerListener(this, senRotation, SensorManager.SENSOR_DELAY_NORMAL);
            senSensorManager.registerListener(this, senGyro, SensorManager.SENSOR_DELAY_NORMAL);
        }


    }


    /**
     * Charts the run's linear acceleration X, Y and Z as three lines against seconds since the run
     * began, drawn red, green and blue.
     */
    private void MakeLineChart(RelativeLayout chartLayout) {

        if (sensorData != null || sensorData.size() > 0) {

            XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

            XYSeries linAccX = new XYSeries("X");

            XYSeries linAccY = new XYSeries("Y");

            XYSeries linAccZ = new XYSeries("Z");


            // Each sample adds one point to each series at the same time value.
            for (AccelData c : sensorData) {

                linAccX.add(c.getTimestamp(), c.getX());

                linAccY.add(c.getTimestamp(), c.getY());

                linAccZ.add(c.getTimestamp(), c.getZ());


            }

            dataset.addSeries(linAccX);
            dataset.addSeries(linAccY);
            dataset.addSeries(linAccZ);

            XYSeriesRenderer xRenderer = new XYSeriesRenderer();
            xRenderer.setColor(Color.RED);
            xRenderer.setPointStyle(PointStyle.CIRCLE);
            xRenderer.setFillPoints(true);
            xRenderer.setLineWidth(2);
            xRenderer.setDisplayChartValues(false);

            XYSeriesRenderer yRenderer = new XYSeriesRenderer();
            yRenderer.setColor(Color.GREEN);
            yRenderer.setPointStyle(PointStyle.CIRCLE);
            yRenderer.setFillPoints(true);
            yRenderer.setLineWidth(2);
            yRenderer.setDisplayChartValues(false);

            XYSeriesRenderer zRenderer = new XYSeriesRenderer();
            zRenderer.setColor(Color.BLUE);
            zRenderer.setPointStyle(PointStyle.CIRCLE);
            zRenderer.setFillPoints(true);
            zRenderer.setLineWidth(2);
            zRenderer.setDisplayChartValues(false);

            XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer();
            // Adds zoom controls to the chart view.
            multipleSeriesRenderer.setZoomButtonsVisible(true);

            for (int i = 0; i < sensorData.size(); i++) {

                // Each X label sits at its sample's timestamp and shows it in seconds.
                multipleSeriesRenderer.addXTextLabel(sensorData.get(i).getTimestamp(), "" + sensorData.get(i).getTimestamp());

            }

            // Fixed Y labels 0..11, each at its own value, independent of the data.
            for (int i = 0; i < 12; i++) {

                multipleSeriesRenderer.addYTextLabel(i, "" + i);


            }

            // Renderers are added in the same order as the series, so X, Y and Z get red, green
            // and blue by position.
            multipleSeriesRenderer.addSeriesRenderer(xRenderer);
            multipleSeriesRenderer.addSeriesRenderer(yRenderer);
            multipleSeriesRenderer.addSeriesRenderer(zRenderer);

            // Builds the line chart view from the dataset and renderer and places it in the given
            // layout.
            GraphicalView lineChartView = ChartFactory.getLineChartView(getActivity().getBaseContext(), dataset, multipleSeriesRenderer);

            chartLayout.addView(lineChartView);




        }


    }


}
