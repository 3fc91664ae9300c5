package com.telverio.renraria.app;

import android.app.Application;

import com.telverio.renraria.app.util.AppConfig;
import com.telverio.renraria.app.util.Constant;

/**
 * The app's start: reads the settings and sets where downloads go, before any screen opens.
 */
public class RenrariaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.load(this);
        Constant.BASE_PATH = getFilesDir().getAbsolutePath() + "/Renraria/";
    }
}
