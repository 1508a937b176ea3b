/*
 * Settings screen that wires each control once in onCreate. The close icon and the toolbar home
 * item both call closeActivity. A preference shows the installed version name. Buttons share a
 * store link to this package, open rating through RateAppHelper, open the privacy policy page, and
 * jump to the system notification or app-permission settings through CameraReleaseHelper.
 */
package com.pelbezo.kunicam.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.filter.image.camera.film.polaroid.fuji.R;
import com.yarolegovich.mp.MaterialRightIconPreference;
import com.yarolegovich.mp.MaterialStandardPreference;

import unnamed.AppNameHelper;
import unnamed.RateAppHelper;
import unnamed.CameraReleaseHelper;
import unnamed.ShareHelper;
import unnamed.ButtonTintHelper;

public class AppConfigsActivity extends AppBaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {


        super.onCreate(savedInstanceState);


        // The layout must be set before the findViewById calls below; the inherited setContentView
        // also applies the white bar styling.
        setContentView(R.layout.activity_setting_config);


        ImageView closeButtonImageView = (ImageView) findViewById(R.id.closebutton);
        // The tint colour comes from the org.wysaid.library resources, not this app's R.
        ButtonTintHelper.tintWithColorRes(this, closeButtonImageView, org.wysaid.library.R.color.bgcolor_gray_depth);
        closeButtonImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        MaterialStandardPreference currentVersionPreference = (MaterialStandardPreference) findViewById(R.id.currentversion);

        try
        {
            // Reads the versionName of this app's own package, with flags 0.
            String currentversionString = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionName;
            // The title becomes the localized current_version label, a colon, and the version, so
            // a versionName of 2.1 gives "<label>: 2.1".
            currentVersionPreference
                    .setTitle(getResources().getString(org.wysaid.library.R.string.current_version)
                            + ": "
                            + currentversionString);
        } catch (PackageManager.NameNotFoundException e)
        {
            // If the lookup fails, the error is only logged and the preference keeps the title
            // from the layout.
            e.printStackTrace();
        }

        Button tellFriendsButton = (Button) findViewById(R.id.tellfriends);
        tellFriendsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // Throwable is caught so a failure in building the name or launching the share
                // does not crash the settings screen.
                try
                {
                    String packageName = getPackageName();


                    // The message embeds the app name from AppNameHelper and a Play Store details
                    // URL built from this package's own id.
                    String shareMessage = "Download " + AppNameHelper.getAppName(AppConfigsActivity.this)+ " for free in Google play" + " ：" +
                            "https://play.google.com/store/apps/details?id=" + packageName;

                    ShareHelper.shareText(AppConfigsActivity.this, shareMessage);
                } catch (Throwable e)
                {
                    e.printStackTrace();
                }

            }
        });

        Button ratefivestarrButton = (Button) findViewById(R.id.ratefivestarr);
        ratefivestarrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateAppHelper.rateApp(AppConfigsActivity.this);
            }
        });


        MaterialRightIconPreference privacyPolicyPreference = (MaterialRightIconPreference) findViewById(R.id.privacy_policy);

        privacyPolicyPreference.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // ACTION_VIEW on an https URI is handled by whatever browser the system picks.
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://privacy-policy.example/"));
                startActivity(i);

            }
        });

        findViewById(R.id.closenotificationbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraReleaseHelper.openNotificationSettings(AppConfigsActivity.this);
            }
        });

        findViewById(R.id.openpermissionbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraReleaseHelper.openAppPermissionSettings(AppConfigsActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action-bar Up item; it closes the screen like the close icon,
        // and other items fall through to the superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            closeActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
