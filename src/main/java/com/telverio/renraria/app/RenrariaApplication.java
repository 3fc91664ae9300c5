package com.telverio.renraria.app;

import android.app.Application;

import com.squareup.picasso.Picasso;
import com.telverio.renraria.app.util.AppConfig;
import com.telverio.renraria.app.util.Constant;

/**
 * The app's start: reads the settings, sets where downloads go and gives Picasso its context,
 * before any screen opens.
 */
public class RenrariaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.load(this);
        Constant.BASE_PATH = getFilesDir().getAbsolutePath() + "/Renraria/";
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // A second start in the same process (as under a test host) keeps the first Picasso.
        }
    }
}
