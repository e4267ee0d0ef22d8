package abc.speech.totext.converter.com.myactivities;

import abc.speech.totext.converter.com.R;
import abc.speech.totext.converter.com.common.ApiConstants;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

/**
 * Timed click screen, modelled on ViewActivity. The countdown starts when a banner is clicked and
 * the user leaves for the ad; when it ends, one click is reported and a dialog closes the screen.
 */
public class ClickActivity extends TaskActivity {
    private int clickSeconds;
    private CountDownTimer clickTimer;

    public void startCountdown() {
        // A missing click_second extra gives 0, so the timer finishes almost at once. For example,
        // 30 gives 30000 ms, ticking every 1000 ms.
        clickTimer = new CountDownTimer(clickSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Each countdown sends one report. Without network the screen only toasts, and the
                // closing dialog never appears.
                if (apiClient.isNetworkAvailable()) {
                    new TaskReport(ApiConstants.settingFormat2, 1, "", "").execute();
                } else {
                    Toast.makeText(getApplicationContext(), "network is not available", Toast.LENGTH_LONG).show();
                }
            }
        };
        clickTimer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clickSeconds = getIntent().getIntExtra("click_second", 0);
        // The user leaves the app through the clicked ad, so the countdown goes on while this
        // screen is stopped; only leaving the screen cancels it.
        setUpScreen(R.layout.activity_click, R.id.click_text, new AdListener() {
            @Override
            public void onAdLeftApplication() {
                // Further ad clicks while a timer exists do not restart it. The field is never
                // cleared, so one screen reports at most one click.
                if (clickTimer == null) {
                    startCountdown();
                }
            }
        });
    }

    @Override
    protected void storeCount(String totalCount) {
        prefs.setSuccessClick(totalCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer stays null when no ad was left through.
        if (clickTimer != null) {
            clickTimer.cancel();
        }
    }
}
