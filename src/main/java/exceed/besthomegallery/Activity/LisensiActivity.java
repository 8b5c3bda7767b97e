/*
 * Shows a fixed license notice. It builds an HTML string that names the app from the app_name
 * resource, describes the CC0 terms with a link to the license page, and renders it in a WebView
 * with JavaScript and zoom controls enabled.
 */
package exceed.besthomegallery.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import exceed.besthomegallery.R;

public class LisensiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lisensi);
        setTitle("License");
        // The app name is spliced into two sentences of the notice, so the text follows the
        // app_name resource.
        String namaApp = getString(R.string.app_name);
        String text = "";
        text = "<h1>Legal Simplicity</h1>";
        text += "<h3>All photos on "+namaApp+" are free for any personal and commercial purpose.</h3>";
        text += "<p>It's hard to understand complex licenses that is why all photos on "+namaApp+" are licensed under the <b> Creative Commons Zero (CC0) </b>license. This means the pictures are completely free to be used for <b>any legal purpose</b>.</p>";
        text += "<ul>";
        text += "<li>The pictures are <b>free for personal and even for commercial use</b>.</li>";
        text += "<li>You can modify, copy and distribute the photos.</li>";
        text += "<li>All without asking for permission or setting a link to the source. So, <b>attribution is not required</b>.</li>";
        text += "</ul>";
        text += "<p>The only restriction is that identifiable people may not appear in a bad light or in a way that they may find offensive, unless they give their consent. You should also make sure the depicted content (people, logos, private property, etc.) is suitable for your application and doesn't infringe any rights.</p>";
        text += "<p>The CC0 license was released by the non-profit organization Creative Commons (CC). Get more information about Creative Commons images and the license on the <a href='https://creativecommons.org/publicdomain/zero/1.0/'>official license page</a>.</p>";
        WebView webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);
        // The HTML is passed as a string rather than a URL; the asset base lets any relative
        // reference in it resolve against the app's assets, and the history URL is null.
        webView.loadDataWithBaseURL("file:///android_asset/", text, "text/html", "utf-8", null);
    }
}
