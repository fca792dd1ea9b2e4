/*
 * Shows a location inside a WebView instead of a native map. onCreate reads "lati", "long" and
 * "title" from the intent extras. It then loads the bundled google_map.html asset after replacing
 * its {{lat}} and {{lng}} placeholders with the coordinates. JavaScript is switched on before the
 * page is loaded.
 */
package sv.com.delsur.ovm;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

import utils.Utils;

public class AgenciaMapWebView extends AppCompatActivity {

    private WebView mWebView;
    Double latitude;
    Double longitude;
    String title;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agencia_map_web_view);

        // Must run before setUpViews, which uses mWebView.
        initView();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle = getIntent().getExtras();
        // Non-numeric coordinate text throws a NumberFormatException here, before any page is
        // loaded.
        latitude = Double.valueOf(bundle.getString("lati"));
        longitude = Double.valueOf(bundle.getString("long"));
        title = bundle.getString("title");
        getSupportActionBar().setTitle(title);
        setUpViews();
    }

    private void setUpViews() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        try {

            AssetManager assetManager = getApplicationContext().getAssets();
            InputStream buf = assetManager.open("google_map.html");
            // The whole asset is read into one string so that the placeholders can be replaced
            // before loading.
            String html = Utils.readTextStream(buf);
            // Double.toString always writes a dot decimal, for example 13.5 and -89.25, whatever
            // the device locale, so the values drop into the page as plain numbers. Every
            // occurrence of each placeholder is replaced.
            html = html.replace("{{lat}}", latitude.toString()).replace("{{lng}}", longitude.toString());
            mWebView.loadData(html, "text/html; charset=UTF-8", null);
            buf.close();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mWebView = findViewById(R.id.webView);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
