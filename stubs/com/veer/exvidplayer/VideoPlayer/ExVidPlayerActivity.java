package com.veer.exvidplayer.VideoPlayer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for ExVidPlayer's player screen, which no registry here serves: it shows the url it
 * was asked to play (the "urls" entry at "currentIndex").
 */
public class ExVidPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        TextView textView = new TextView(this);
        textView.setText(urls != null ? urls.get(getIntent().getIntExtra("currentIndex", 0)) : "");
        setContentView(textView);
    }
}
