/*
 * Lists the strings of R.array.call_times and returns the tapped one unchanged under "call_time",
 * then finishes.
 */
package com.eldabex.fakecallapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * List of delays, each "<number> sec" or "<number> min" as the form parses them; a tap returns it.
 */
public class TimeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);
        // The array is final so the listener can read it. Because the adapter shows this same
        // array, position indexes it directly.
        final String[] times = getResources().getStringArray(R.array.call_times);
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, times));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("call_time", times[position]));
                finish();
            }
        });
    }
}
