package com.telverio.renraria.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.telverio.renraria.app.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app in Robolectric, its host, against the server that the settings name (the
 * README's start command runs the stub server there first). It prints what each tab lists and
 * saves a picture of each under target/. Not part of the test run: surefire runs *Test classes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        MainActivity activity = AppTestBase.startApp();
        show(activity, "Dashboard", "target/start-dashboard.png");
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        show(activity, "Files", "target/start-files.png");
    }

    private static void show(MainActivity activity, String tab, String picture) throws IOException {
        System.out.println(tab + " tab of " + activity.getTitle() + ": " + AppTestBase.texts(activity.findViewById(R.id.container)));
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + picture);
    }
}
