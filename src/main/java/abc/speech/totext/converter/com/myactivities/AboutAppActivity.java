package abc.speech.totext.converter.com.myactivities;

import abc.speech.totext.converter.com.R;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Plain screen about the app, opened from the home menu.
 */
public class AboutAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
    }
}
