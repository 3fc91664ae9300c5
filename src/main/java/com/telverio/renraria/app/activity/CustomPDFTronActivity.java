package com.telverio.renraria.app.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pdftron.pdf.config.ViewerBuilder2;
import com.telverio.renraria.app.R;

import java.io.File;

/**
 * Shows the PDF of the "filePath" extra, titled "name", opened with the "passward" extra.
 */
public class CustomPDFTronActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_pdftron);
        setTitle(getIntent().getStringExtra("name"));
        if (savedInstanceState == null) {
            Uri uri = Uri.fromFile(new File(getIntent().getStringExtra("filePath")));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, ViewerBuilder2.withUri(uri, getIntent().getStringExtra("passward"))
                            .usingTheme(R.style.PDFTronAppTheme).build(this))
                    .commit();
        }
    }
}
