package com.telverio.renraria.app.util;

import android.content.Context;

import com.telverio.renraria.app.R;
import com.telverio.renraria.app.endpoint.RestApi;

/**
 * Where the app's server and Vimeo's API are, and who signs in. The values come from
 * res/values/settings.xml; a JVM system property of the same name (renraria.serviceUrl,
 * renraria.vimeoUrl, renraria.loginId) takes their place where it is set.
 */
public class AppConfig {
    public static String serviceUrl;
    /**
     * The server's public document root: cover images and the question paper preview.
     */
    public static String SERVICE_URL1;
    public static String vimeoUrl;
    public static String loginId;

    public static void load(Context context) {
        serviceUrl = setting(context, "renraria.serviceUrl", R.string.service_url);
        SERVICE_URL1 = serviceUrl + "/samweb";
        vimeoUrl = setting(context, "renraria.vimeoUrl", R.string.vimeo_url);
        loginId = setting(context, "renraria.loginId", R.string.login_id);
        RestApi.init(serviceUrl + "/");
    }

    private static String setting(Context context, String property, int resId) {
        return System.getProperty(property, context.getString(resId));
    }
}
