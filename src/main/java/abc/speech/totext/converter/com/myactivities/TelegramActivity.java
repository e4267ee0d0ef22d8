/*
 * Shows two banner ads and two links: a button that opens a stored link when the Telegram app is
 * installed, and a text that opens a stored YouTube link when the YouTube app is installed. When
 * the needed app is missing, each link opens that app's Play Store page instead. isAppInstalled
 * decides which branch runs, and the links come from Preferences.
 */
package abc.speech.totext.converter.com.myactivities;

import abc.speech.totext.converter.com.R;
import abc.speech.totext.converter.com.common.Preferences;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class TelegramActivity extends AppCompatActivity {
    private Button telegramButton;
    private Context context;
    private Preferences prefs;
    private LinearLayout bottomLayout, topLayout;
    private TextView telegramText, subscribeText;

    /**
     * Asks the package manager for the package's info. getApplicationInfo throws
     * NameNotFoundException when no such package is installed, and that is turned into false. It
     * works through the application context, so any Context can be passed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getApplicationContext().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telegram);
        context = this;
        prefs = new Preferences(context);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
        topLayout = (LinearLayout) findViewById(R.id.top_linear);
        telegramButton = (Button) findViewById(R.id.btn_tele);
        telegramText = (TextView) findViewById(R.id.txt_tele);
        subscribeText = (TextView) findViewById(R.id.txt_subscribe);

        // Set custom font
        Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), "georgia.ttf");
        telegramButton.setTypeface(customTypeface);
        telegramText.setTypeface(customTypeface);

        // Setup ads
        AdView bottomAdView = new AdView(context);
        bottomAdView.setAdSize(AdSize.BANNER);
        bottomAdView.setAdUnitId(prefs.getBannerAdsCode());
        bottomAdView.loadAd(new AdRequest.Builder().build());
        bottomLayout.addView(bottomAdView);

        AdView topAdView = new AdView(context);
        topAdView.setAdSize(AdSize.BANNER);
        topAdView.setAdUnitId(prefs.getBannerAdsCode());
        topAdView.loadAd(new AdRequest.Builder().build());
        topLayout.addView(topAdView);

        telegramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is by package name only; the stored link is then opened with a plain
                // ACTION_VIEW intent, so Android picks the handler rather than the intent naming
                // the installed app.
                if (isAppInstalled(context, "org.telegram.messenger")) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getLink())));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getLink())));
                    }
                } else {
                    // Without Telegram, the store page is opened as a web URL, which a browser or
                    // the store app can handle.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.telegram.messenger")));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.telegram.messenger")));
                    }
                }
            }
        });

        subscribeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same pattern as the Telegram button, keyed on the YouTube package
                // and the stored YouTube link.
                if (isAppInstalled(context, "com.google.android.youtube")) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getYoutubeLink())));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getYoutubeLink())));
                    }
                } else {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.youtube")));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.youtube")));
                    }
                }
            }
        });
    }
}
