/*
 * Shows a list of strings passed in through the fragment arguments and, when the save button is
 * pressed, appends that same list to a text file on external storage. onCreateView wires up the
 * button, onStart fills the list from the "test_id2" array and keeps the "core_name_id" string as
 * the file name, and onClick writes using both. The arguments must be set before the fragment
 * starts, since every read goes through getArguments.
 */
package com.example.rdgslabw.pager_adapter_test;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

//fragment for holding list of isolated peaks and saving information visually and to file

public class DataPageFragment extends ListFragment implements View.OnClickListener{
    int startIndex = 0;


    TextView showData;

    String coreFileName;

    ImageButton saveButton;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState){

        View rootView = inflater.inflate(R.layout.fragment_data, container, false);
        showData = rootView.findViewById(R.id.data_fragment);
        saveButton = rootView.findViewById(R.id.save_list_button);
        saveButton.setOnClickListener(this);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);

    }

    @Override
    public void onStart(){
        super.onStart();

        // The adapter and the file name both come from the bundle built by the activity. Any
        // failure here, such as absent arguments, is only logged and leaves coreFileName unset.
        Bundle readData = getArguments();

        try{

            //set list adapter here
            setListAdapter(new ArrayAdapter<>(getActivity(), R.layout.rowlayout, R.id.list_item,
                    readData.getStringArray("test_id2")));

            coreFileName = readData.getString("core_name_id");

        } catch (Exception e){

            Log.e("NullStringArray", "exception", e);
        }
    }


    public void updateDataView(String[] updateDataArray){


    }


    //'SAVE'
    public void WriteStringArrayToFile(String fileName, String[] inputStringArray) {
        // The file is opened in append mode inside an Accelerometer_Data folder at the external
        // storage root, so repeated saves add to it: saving ["a","b"] twice under the name "x"
        // leaves four lines in x.txt.
        File sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "Accelerometer_Data");
        if (!sdCard.isDirectory()) {
            sdCard.mkdir();
        }
        File yourFile = new File(sdCard, fileName + ".txt");
        // The writer is closed even when a write fails.
        try (BufferedWriter buffer = new BufferedWriter(new FileWriter(yourFile, true))) {
            for (int i = 0; i < inputStringArray.length; i++) {
                // String.valueOf turns a null element into the text "null" instead of throwing.
                buffer.write(String.valueOf(inputStringArray[i]));
                buffer.newLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id){

    }

    @Override
    public void onClick(View v) {
        // Writes the full argument array, not only the newest entry, using the name stored in
        // onStart, so each click appends the whole list again.
        WriteStringArrayToFile(coreFileName, getArguments().getStringArray("test_id2"));
    }
}
