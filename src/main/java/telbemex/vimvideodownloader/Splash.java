/*
 * Splash screen that records the launching intent's action, MIME type and shared text, then sets
 * up the interstitial field with a SplashAdListener. After 3.1 seconds it either calls c() on that
 * object or asks for storage permissions. A granted permission forwards the recorded values to
 * MainActivity.
 */
package telbemex.vimvideodownloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.ActivityCompat;

import b.a.a.m;

import c.d.b.a.a.d_2;
import c.d.b.a.a.i_2;
import c.d.b.a.e.a.BZ;

import d.a.a.a.h_2;

import ads.listeners.SplashAdListener;

public class Splash extends m {
    public String action;
    public String type;
    public String sharedText = "";
    public i_2 interstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (i() != null) {
            i().d();
        }
        setContentView(R.layout.splash);
        Intent intent = getIntent();
        this.action = intent.getAction();
        this.type = intent.getType();
        // Becomes null when the intent carries no EXTRA_TEXT, replacing the empty default, and
        // that null is then sent on as "path".
        this.sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        BZ.a().a(this, "ca-app-pub-0000000000000000~0000000000", null, null);

        this.interstitial = new i_2(this);
        this.interstitial.a("ca-app-pub-0000000000000000/0000000000");
        d_2 adRequest = new d_2.a_2().a();
        this.interstitial.a.a(adRequest.a);
        this.interstitial.a(new SplashAdListener(this));

        // After the splash delay, show the ad if it is ready, otherwise ask for storage access
        new Handler().postDelayed(() -> runOnUiThread(() -> {
            // The request uses code 1, which onRequestPermissionsResult matches. When b() is true,
            // c() runs instead and no request is made here.
            if (interstitial == null || !interstitial.a.b()) {
                ActivityCompat.requestPermissions(Splash.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            } else {
                Splash.this.interstitial.a.c();
            }
        }), 3100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            return;
        }
        // Only the first result is checked. An empty array, as from a cancelled request, counts as
        // a denial.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            finish();
            return;
        }
        startActivity(new Intent(this, MainActivity.class).putExtra("action", Splash.this.action).putExtra("path", Splash.this.sharedText).putExtra("type", Splash.this.type));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes the splash from the back stack.
        finish();
    }

    @Override
    public void attachBaseContext(Context base) {
        // The activity uses whatever context h_2.a returns for base.
        super.attachBaseContext(h_2.a(base));
    }
}
