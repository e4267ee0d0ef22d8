/*
 * Lets the user dictate text into an edit field with the platform SpeechRecognizer, then copy,
 * share, clear or save that text as a JPEG image. Turning the mic toggle on builds a fresh
 * recognizer whose intent carries the chosen language tag. Each partial result rewrites the field
 * as previousText plus the top hypothesis, and end of speech or an error unchecks the toggle,
 * whose off branch stops listening. The language tag and its title live in the "SaveTextTalking"
 * preferences: setLanguage writes them and onCreate reads them back. Saving draws the frame layout
 * into a bitmap, crops it to its non-transparent pixels, writes it to external storage and opens
 * MyCreation.
 */
package abc.speech.totext.converter.com;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import abc.speech.totext.converter.com.config.AppInfo;
import abc.speech.totext.converter.com.common.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class VoiceTypeActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    private static String packageName;


    FrameLayout frameLayout;
    /**
     * Locale tag sent as EXTRA_LANGUAGE each time listening starts. It is seeded from the "lang"
     * preference (default "en-US") and replaced by setLanguage, and a change only reaches the next
     * recognizer started, not one already listening.
     */
    private String language;
    TextView langueBox;


    /**
     * Raw "lang" preference as read in onCreate. Recognition reads language, which starts as a
     * copy of this value.
     */
    String lang;

    /**
     * Text already in the field before the current utterance. Every partial result is appended to
     * it, so it must be refreshed before new speech or earlier words would be replaced.
     */
    private String previousText = "";


    private ProgressBar progressbar;
    /**
     * Top hypothesis of the most recent partial result, kept only until it is appended to
     * previousText in the field.
     */
    String recognizedText;


    /**
     * Rebuilt on every switch-on, so a language chosen between sessions is picked up at the next
     * start.
     */
    private Intent recognizerIntent;

    /**
     * Preference file "SaveTextTalking", holding "SavedText", "lang" and "langTitle".
     */
    SharedPreferences sharedPrefs;
    ImageView shareButton;
    /**
     * Last text taken from the field by the share or copy action. Each action overwrites it before
     * use.
     */
    private String shareText;
    
    /**
     * Null until the toggle is first switched on with a connection. It is then replaced on each
     * start, stopped by the off branch and destroyed in onDestroy.
     */
    private SpeechRecognizer speechRecognizer = null;
   
    /**
     * Assigned in setLanguage each time a language is chosen.
     */
    SharedPreferences.Editor editor;
    TextView dateView,timeView;
    /**
     * Handed to the DatePickerDialog built in onCreateDialog. It copies the picked date into year,
     * month and day.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetHandler();
    final Calendar calendar = Calendar.getInstance();
    ImageView backButton;
    ImageView datePickerButton;
    /**
     * year, month and day hold the date the picker opens on and the date updateDateText prints.
     * month is zero-based, as both Calendar and DatePicker give it.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Containers that each receive one banner AdView in onCreate.
     */
    private LinearLayout top,bottom;
    /**
     * Supplies the banner ad unit id used for both banners.
     */
    private Preferences preferences;



  
    private EditText txtRecord;
    private ToggleButton microButton;
    private ImageView saveButton;
    private ImageButton copyButton;
    private ImageButton languageButton;
    String langTitle;


    /**
     * Draws v into a bitmap of its current size, so v must already be laid out.
     * Bitmap.createBitmap throws IllegalArgumentException when the width or height is 0. ARGB_8888
     * keeps the alpha channel that cropBitmap needs to find empty areas. An opaque background
     * leaves nothing to trim, and a fully transparent view makes the result null.
     */
    private Bitmap captureView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return cropBitmap(b);
    }

    /**
     * Any code other than SpeechRecognizer's first nine ERROR_* constants falls through to the
     * generic message.
     */
    public static String errorMessage(int error) {
        switch (error) {
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "Network timeout";
            case SpeechRecognizer.ERROR_NETWORK:
                return "Network error";
            case SpeechRecognizer.ERROR_AUDIO:
                return "Audio recording error";
            case SpeechRecognizer.ERROR_SERVER:
                return "error from server";
            case SpeechRecognizer.ERROR_CLIENT:
                return "Client side error";
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "No speech input";
            case SpeechRecognizer.ERROR_NO_MATCH:
                return "No match";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return "RecognitionService busy";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "Insufficient permissions";
            default:
                return "Didn't understand, please try again.";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_type);
        getSupportActionBar().hide();
        packageName = getApplicationContext().getPackageName();

        // Built before the ad views below, which read their unit id from it.
        preferences = new Preferences(this);


        // All views are looked up before any text or listener is set on them. The ids come from
        // activity_voice_type.
        this.txtRecord = findViewById(R.id.txtText);
        this.microButton = findViewById(R.id.micro);
        this.copyButton = findViewById(R.id.copy);
        this.langueBox = findViewById(R.id.langueBox);
        // The language button is the view with id opacity. A tap on it opens the language list
        // through LanguageClickListener.
        this.languageButton = findViewById(R.id.opacity);
        this.saveButton = findViewById(R.id.ll_save);
        saveButton.setOnClickListener(this);
        this.shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(this);
        this.frameLayout = findViewById(R.id.frame);
         this.backButton=findViewById(R.id.back);
         backButton.setOnClickListener(this);
        // onClick has branches only for back, ll_save and share. Taps on the frame, DATE and time
        // views reach it and fall through with no effect.
        frameLayout.setOnClickListener(this);
        this.dateView = findViewById(R.id.DATE);
        dateView.setOnClickListener(this);
        this.timeView = findViewById(R.id.time);
        timeView.setOnClickListener(this);
        this.datePickerButton = findViewById(R.id.datePickerButton);
        this.progressbar = findViewById(R.id.progressbar);
        this.sharedPrefs = getSharedPreferences("SaveTextTalking", MODE_PRIVATE);
        // Restores the field from "SavedText", empty if absent. The first dictation then appends
        // to this text, because onBeginningOfSpeech sees a non-empty field.
        this.txtRecord.setText(this.sharedPrefs.getString("SavedText", ""));
        this.lang = this.sharedPrefs.getString("lang", "en-US");
        // setLanguage stores titles that already carry the "Language : " prefix, so a restored
        // choice such as "Language : German (Germany)" is shown unchanged. The default "English"
        // appears without the prefix.
        this.langTitle = this.sharedPrefs.getString("langTitle", "English");
        this.langueBox.setText(this.langTitle);
        this.language = this.lang;
        // Invisible, not gone, so the bar keeps its layout space while hidden.
        this.progressbar.setVisibility(View.INVISIBLE);
       
        datePickerButton.setOnClickListener(new ShowDialogClickListener());
        // A separate calendar instance seeds year, month and day with today, so the picker first
        // opens on the current date.
        final Calendar c = Calendar.getInstance();
        // MONTH is zero-based (January = 0).
        this.year = c.get(Calendar.YEAR);
        this.month = c.get(Calendar.MONTH);
        this.day = c.get(Calendar.DAY_OF_MONTH);
        // updateDateText fills dateView with the strSelectedDate text, but the next line
        // overwrites it with a yyyy-MM-dd date. The picker text only shows after a date is picked.
        updateDateText();
        dateView.setText( new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // Time is captured once at creation and is not refreshed while the screen stays open.
        timeView.setText( new SimpleDateFormat("HH:mm:ss").format(new Date()));
        // Every start and stop of recognition goes through this listener.
        this.microButton.setOnCheckedChangeListener(new RecognizerToggleListener());
        this.languageButton.setOnClickListener(new LanguageClickListener());
        this.copyButton.setOnClickListener(new CopyClickListener());
        this.top = findViewById(R.id.top_linear);
        this.bottom = findViewById(R.id.bottom_linear);
        // Two banners share one ad unit id but get separate requests. loadAd returns at once, and
        // each banner fills its container once its own ad loads.
        AdView bottomAdView = new AdView(this);
        bottomAdView.setAdSize(AdSize.BANNER);
        bottomAdView.setAdUnitId(preferences.getBannerAdsCode());
        AdRequest adRequester = new AdRequest.Builder().build();
        bottomAdView.loadAd(adRequester);
        this.bottom.addView(bottomAdView);

        AdView topAdView = new AdView(this);
        topAdView.setAdSize(AdSize.BANNER);
        topAdView.setAdUnitId(preferences.getBannerAdsCode());
        AdRequest topAdRequester = new AdRequest.Builder().build();
        topAdView.loadAd(topAdRequester);
        this.top.addView(topAdView);
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen releases the last recognizer's connection to the speech service.
        if (this.speechRecognizer != null) {
            this.speechRecognizer.destroy();
        }
        super.onDestroy();
    }

    /**
     * Switches the tag used by the next recognizer and shows the English title. The title is
     * persisted with its "Language : " prefix so onCreate can show it as stored. apply() writes
     * the preferences asynchronously.
     */
    private void setLanguage(String lang, String langTitle) {
        this.language = lang;
        this.langueBox.setText("Language : " + langTitle);
        this.editor = this.sharedPrefs.edit();
        this.editor.putString("langTitle", "Language : " + langTitle);
        this.editor.putString("lang", lang);
        this.editor.apply();
    }

    /**
     * Row order is a contract with LanguageSelectListener: row i of this array and case i of its
     * switch must name the same language. Both have 119 entries, indices 0 to 118, so inserting or
     * removing a row means renumbering every case after it.
     */
    private void showLanguageDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Choose Language");
        b.setItems(new String[]{"Afrikaans (Suid-Afrika)", "አማርኛ (ኢትዮጵያ)", "Հայ (Հայաստան)", "Azərbaycan (Azərbaycan)", "Bahasa Indonesia (Indonesia)", "Bahasa Melayu (Malaysia)", "বাংলা (বাংলাদেশ)", "বাংলা (ভারত)", "Català (Espanya)", "Čeština (Česká republika)", "Dansk (Danmark)", "Deutsch (Deutschland)", "English (Australia)", "English (Canada)", "English (Ghana)", "English (Great Britain)", "English (India)", "English (Ireland)", "English (Kenya)", "English (New Zealand)", "English (Nigeria)", "English (Philippines)", "English (South Africa)", "English (Tanzania)", "English (United States)", "Español (Argentina)", "Español (Bolivia)", "Español (Chile)", "Español (Colombia)", "Español (Costa Rica)", "Español (Ecuador)", "Español (El Salvador)", "Español (España)", "Español (Estados Unidos)", "Español (Guatemala)", "Español (Honduras)", "Español (México)", "Español (Nicaragua)", "Español (Panamá)", "Español (Paraguay)", "Español (Perú)", "Español (Puerto Rico)", "Español (República Dominicana)", "Español (Uruguay)", "Español (Venezuela)", "Euskara (Espainia)", "Filipino (Pilipinas)", "Français (Canada)", "Français (France)", "Galego (España)", "ქართული (საქართველო)", "ગુજરાતી (ભારત)", "Hrvatski (Hrvatska)", "IsiZulu (Ningizimu Afrika)", "Íslenska (Ísland)", "Italiano (Italia)", "Jawa (Indonesia)", "ಕನ್ನಡ (ಭಾರತ)", "ភាសាខ្មែរ (កម្ពុជា)", "ລາວ (ລາວ)", "Latviešu (latviešu)", "Lietuvių (Lietuva)", "Magyar (Magyarország)", "മലയാളം (ഇന്ത്യ)", "मराठी (भारत)", "Nederlands (Nederland)", "नेपाली (नेपाल)", "Norsk bokmål (Norge)", "Polski (Polska)", "Português (Brasil)", "Português (Portugal)", "Română (România)", "සිංහල (ශ්රී ලංකාව)", "Slovenčina (Slovensko)", "Slovenščina (Slovenija)", "Urang (Indonesia)", "Swahili (Tanzania)", "Swahili (Kenya)", "Suomi (Suomi)", "Svenska (Sverige)", "தமிழ் (இந்தியா)", "தமிழ் (சிங்கப்பூர்)", "தமிழ் (இலங்கை)", "தமிழ் (மலேசியா)", "తెలుగు (భారతదేశం)", "Tiếng Việt (Việt Nam)", "Türkçe (Türkiye)", "اردو (پاکستان)", "اردو (بھارت)", "Ελληνικά (Ελλάδα)", "Български (България)", "Русский (Россия)", "Српски (Србија)", "Українська (Україна)", "עברית (ישראל)", "العربية (إسرائيل)", "العربية (الأردن)", "العربية (الإمارات)", "العربية (البحرين)", "العربية (الجزائر)", "العربية (السعودية)", "العربية (العراق)", "العربية (الكويت)", "العربية (المغرب)", "العربية (تونس)", "العربية (عُمان)", "العربية (فلسطين)", "العربية (قطر)", "العربية (لبنان)", "العربية (مصر)", "فارسی (ایران)", "हिन्दी (भारत)", "ไทย (ประเทศไทย)", "한국어 (대한민국)", "國語 (台灣)", "廣東話 (香港)", "日本語（日本）", "普通話 (香港)", "普通话 (中国大陆)"}, new LanguageSelectListener());
        b.show();
    }

    /**
     * Maps a row index from showLanguageDialog to a locale tag and an English title. The title
     * shown in langueBox is the second argument, not the native label of the row.
     */
    class LanguageSelectListener implements DialogInterface.OnClickListener {
        LanguageSelectListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            // Dismissed before the switch, because every case returns right after setLanguage.
            dialog.dismiss();
            switch (which) {
                case 0:
                    VoiceTypeActivity.this.setLanguage("af-ZA", "Afrikaans (South Africa)");
                    return;
                case 1:
                    VoiceTypeActivity.this.setLanguage("am-ET", "Amharic (Ethiopia)");
                    return;
                case 2:
                    VoiceTypeActivity.this.setLanguage("hy-AM", "Armenian (Armenia)");
                    return;
                case 3:
                    VoiceTypeActivity.this.setLanguage("az-AZ", "Azerbaijani (Azerbaijan)");
                    return;
                case 4:
                    VoiceTypeActivity.this.setLanguage("id-ID", "Indonesian (Indonesia)");
                    return;
                case 5:
                    VoiceTypeActivity.this.setLanguage("ms-MY", "Malay (Malaysia)");
                    return;
                case 6:
                    VoiceTypeActivity.this.setLanguage("bn-BD", "Bengali (Bangladesh)");
                    return;
                case 7:
                    VoiceTypeActivity.this.setLanguage("bn-IN", "Bengali (India)");
                    return;
                case 8:
                    VoiceTypeActivity.this.setLanguage("ca-ES", "Catalan (Spain)");
                    return;
                case 9:
                    VoiceTypeActivity.this.setLanguage("cs-CZ", "Czech (Czech Republic)");
                    return;
                case 10:
                    VoiceTypeActivity.this.setLanguage("da-DK", "Danish (Denmark)");
                    return;
                case 11:
                    VoiceTypeActivity.this.setLanguage("de-DE", "German (Germany)");
                    return;
                case 12:
                    VoiceTypeActivity.this.setLanguage("en-AU", "English (Australia)");
                    return;
                case 13:
                    VoiceTypeActivity.this.setLanguage("en-CA", "English (Canada)");
                    return;
                case 14:
                    VoiceTypeActivity.this.setLanguage("en-GH", "English (Ghana)");
                    return;
                case 15:
                    // The stored title reads "United Kingdom" even though the dialog row says
                    // "Great Britain". The title always comes from this call.
                    VoiceTypeActivity.this.setLanguage("en-GB", "English (United Kingdom)");
                    return;
                case 16:
                    VoiceTypeActivity.this.setLanguage("en-IN", "English (India)");
                    return;
                case 17:
                    VoiceTypeActivity.this.setLanguage("en-IE", "English (Ireland)");
                    return;
                case 18:
                    VoiceTypeActivity.this.setLanguage("en-KE", "English (Kenya)");
                    return;
                case 19:
                    VoiceTypeActivity.this.setLanguage("en-NZ", "English (New Zealand)");
                    return;
                case 20:
                    VoiceTypeActivity.this.setLanguage("en-NG", "English (Nigeria)");
                    return;
                case 21:
                    VoiceTypeActivity.this.setLanguage("en-PH", "English (Philippines)");
                    return;
                case 22:
                    VoiceTypeActivity.this.setLanguage("en-ZA", "English (South Africa)");
                    return;
                case 23:
                    VoiceTypeActivity.this.setLanguage("en-TZ", "English (Tanzania)");
                    return;
                case 24:
                    VoiceTypeActivity.this.setLanguage("en-US", "English (United States)");
                    return;
                case 25:
                    VoiceTypeActivity.this.setLanguage("es-AR", "Spanish (Argentina)");
                    return;
                case 26:
                    VoiceTypeActivity.this.setLanguage("es-BO", "Spanish (Bolivia)");
                    return;
                case 27:
                    VoiceTypeActivity.this.setLanguage("es-CL", "Spanish (Chile)");
                    return;
                case 28:
                    VoiceTypeActivity.this.setLanguage("es-CO", "Spanish (Colombia)");
                    return;
                case 29:
                    VoiceTypeActivity.this.setLanguage("es-CR", "Spanish (Costa Rica)");
                    return;
                case 30:
                    VoiceTypeActivity.this.setLanguage("es-EC", "Spanish (Ecuador)");
                    return;
                case 31:
                    VoiceTypeActivity.this.setLanguage("es-SV", "Spanish (El Salvador)");
                    return;
                case 32:
                    VoiceTypeActivity.this.setLanguage("es-ES", "Spanish (Spain)");
                    return;
                case 33:
                    VoiceTypeActivity.this.setLanguage("es-US", "Spanish (United States)");
                    return;
                case 34:
                    VoiceTypeActivity.this.setLanguage("es-GT", "Spanish (Guatemala)");
                    return;
                case 35:
                    VoiceTypeActivity.this.setLanguage("es-HN", "Spanish (Honduras)");
                    return;
                case 36:
                    VoiceTypeActivity.this.setLanguage("es-MX", "Spanish (Mexico)");
                    return;
                case 37:
                    VoiceTypeActivity.this.setLanguage("es-NI", "Spanish (Nicaragua)");
                    return;
                case 38:
                    VoiceTypeActivity.this.setLanguage("es-PA", "Spanish (Panama)");
                    return;
                case 39:
                    VoiceTypeActivity.this.setLanguage("es-PY", "Spanish (Paraguay)");
                    return;
                case 40:
                    VoiceTypeActivity.this.setLanguage("es-PE", "Spanish (Peru)");
                    return;
                case 41:
                    VoiceTypeActivity.this.setLanguage("es-PR", "Spanish (Puerto Rico)");
                    return;
                case 42:
                    VoiceTypeActivity.this.setLanguage("es-DO", "Spanish (Dominican Republic)");
                    return;
                case 43:
                    VoiceTypeActivity.this.setLanguage("es-UY", "Spanish (Uruguay)");
                    return;
                case 44:
                    VoiceTypeActivity.this.setLanguage("es-VE", "Spanish (Venezuela)");
                    return;
                case 45:
                    VoiceTypeActivity.this.setLanguage("eu-ES", "Basque (Spain)");
                    return;
                case 46:
                    VoiceTypeActivity.this.setLanguage("fil-PH", "Filipino (Philippines)");
                    return;
                case 47:
                    VoiceTypeActivity.this.setLanguage("fr-CA", "French (Canada)");
                    return;
                case 48:
                    VoiceTypeActivity.this.setLanguage("fr-FR", "French (France)");
                    return;
                case 49:
                    VoiceTypeActivity.this.setLanguage("gl-ES", "Galician (Spain)");
                    return;
                case 50:
                    VoiceTypeActivity.this.setLanguage("ka-GE", "Georgian (Georgia)");
                    return;
                case 51:
                    VoiceTypeActivity.this.setLanguage("gu-IN", "Gujarati (India)");
                    return;
                case 52:
                    VoiceTypeActivity.this.setLanguage("hr-HR", "Croatian (Croatia)");
                    return;
                case 53:
                    VoiceTypeActivity.this.setLanguage("zu-ZA", "Zulu (South Africa)");
                    return;
                case 54:
                    VoiceTypeActivity.this.setLanguage("is-IS", "Icelandic (Iceland)");
                    return;
                case 55:
                    VoiceTypeActivity.this.setLanguage("it-IT", "Italian (Italy)");
                    return;
                case 56:
                    VoiceTypeActivity.this.setLanguage("jv-ID", "Javanese (Indonesia)");
                    return;
                case 57:
                    VoiceTypeActivity.this.setLanguage("kn-IN", "Kannada (India)");
                    return;
                case 58:
                    VoiceTypeActivity.this.setLanguage("km-KH", "Khmer (Cambodia)");
                    return;
                case 59:
                    VoiceTypeActivity.this.setLanguage("lo-LA", "Lao (Laos)");
                    return;
                case 60:
                    VoiceTypeActivity.this.setLanguage("lv-LV", "Latvian (Latvia)");
                    return;
                case 61:
                    VoiceTypeActivity.this.setLanguage("lt-LT", "Lithuanian (Lithuania)");
                    return;
                case 62:
                    VoiceTypeActivity.this.setLanguage("hu-HU", "Hungarian (Hungary)");
                    return;
                case 63:
                    VoiceTypeActivity.this.setLanguage("ml-IN", "Malayalam (India)");
                    return;
                case 64:
                    VoiceTypeActivity.this.setLanguage("mr-IN", "Marathi (India)");
                    return;
                case 65:
                    VoiceTypeActivity.this.setLanguage("nl-NL", "Dutch (Netherlands)");
                    return;
                case 66:
                    VoiceTypeActivity.this.setLanguage("ne-NP", "Nepali (Nepal)");
                    return;
                case 67:
                    VoiceTypeActivity.this.setLanguage("nb-NO", "Norwegian Bokmål (Norway)");
                    return;
                case 68:
                    VoiceTypeActivity.this.setLanguage("pl-PL", "Polish (Poland)");
                    return;
                case 69:
                    VoiceTypeActivity.this.setLanguage("pt-BR", "Portuguese (Brazil)");
                    return;
                case 70:
                    VoiceTypeActivity.this.setLanguage("pt-PT", "Portuguese (Portugal)");
                    return;
                case 71:
                    VoiceTypeActivity.this.setLanguage("ro-RO", "Romanian (Romania)");
                    return;
                case 72:
                    VoiceTypeActivity.this.setLanguage("si-LK", "Sinhala (Sri Lanka)");
                    return;
                case 73:
                    VoiceTypeActivity.this.setLanguage("sk-SK", "Slovak (Slovakia)");
                    return;
                case 74:
                    VoiceTypeActivity.this.setLanguage("sl-SI", "Slovenian (Slovenia)");
                    return;
                case 75:
                    VoiceTypeActivity.this.setLanguage("su-ID", "Sundanese (Indonesia)");
                    return;
                case 76:
                    VoiceTypeActivity.this.setLanguage("sw-TZ", "Swahili (Tanzania)");
                    return;
                case 77:
                    VoiceTypeActivity.this.setLanguage("sw-KE", "Swahili (Kenya)");
                    return;
                case 78:
                    VoiceTypeActivity.this.setLanguage("fi-FI", "Finnish (Finland)");
                    return;
                case 79:
                    VoiceTypeActivity.this.setLanguage("sv-SE", "Swedish (Sweden)");
                    return;
                case 80:
                    VoiceTypeActivity.this.setLanguage("ta-IN", "Tamil (India)");
                    return;
                case 81:
                    VoiceTypeActivity.this.setLanguage("ta-SG", "Tamil (Singapore)");
                    return;
                case 82:
                    VoiceTypeActivity.this.setLanguage("ta-LK", "Tamil (Sri Lanka)");
                    return;
                case 83:
                    VoiceTypeActivity.this.setLanguage("ta-MY", "Tamil (Malaysia)");
                    return;
                case 84:
                    VoiceTypeActivity.this.setLanguage("te-IN", "Telugu (India)");
                    return;
                case 85:
                    VoiceTypeActivity.this.setLanguage("vi-VN", "Vietnamese (Vietnam)");
                    return;
                case 86:
                    VoiceTypeActivity.this.setLanguage("tr-TR", "Turkish (Turkey)");
                    return;
                case 87:
                    VoiceTypeActivity.this.setLanguage("ur-PK", "Urdu (Pakistan)");
                    return;
                case 88:
                    VoiceTypeActivity.this.setLanguage("ur-IN", "Urdu (India)");
                    return;
                case 89:
                    VoiceTypeActivity.this.setLanguage("el-GR", "Greek (Greece)");
                    return;
                case 90:
                    VoiceTypeActivity.this.setLanguage("bg-BG", "Bulgarian (Bulgaria)");
                    return;
                case 91:
                    VoiceTypeActivity.this.setLanguage("ru-RU", "Russian (Russia)");
                    return;
                case 92:
                    VoiceTypeActivity.this.setLanguage("sr-RS", "Serbian (Serbia)");
                    return;
                case 93:
                    VoiceTypeActivity.this.setLanguage("uk-UA", "Ukrainian (Ukraine)");
                    return;
                case 94:
                    VoiceTypeActivity.this.setLanguage("he-IL", "Hebrew (Israel)");
                    return;
                case 95:
                    VoiceTypeActivity.this.setLanguage("ar-IL", "Arabic (Israel)");
                    return;
                case 96:
                    VoiceTypeActivity.this.setLanguage("ar-JO", "Arabic (Jordan)");
                    return;
                case 97:
                    VoiceTypeActivity.this.setLanguage("ar-AE", "Arabic (United Arab Emirates)");
                    return;
                case 98:
                    VoiceTypeActivity.this.setLanguage("ar-BH", "Arabic (Bahrain)");
                    return;
                case 99:
                    VoiceTypeActivity.this.setLanguage("ar-DZ", "Arabic (Algeria)");
                    return;
                case 100:
                    VoiceTypeActivity.this.setLanguage("ar-SA", "Arabic (Saudi Arabia)");
                    return;
                case 101:
                    VoiceTypeActivity.this.setLanguage("ar-IQ", "Arabic (Iraq)");
                    return;
                case 102:
                    VoiceTypeActivity.this.setLanguage("ar-KW", "Arabic (Kuwait)");
                    return;
                case 103:
                    VoiceTypeActivity.this.setLanguage("ar-MA", "Arabic (Morocco)");
                    return;
                case 104:
                    VoiceTypeActivity.this.setLanguage("ar-TN", "Arabic (Tunisia)");
                    return;
                case 105:
                    VoiceTypeActivity.this.setLanguage("ar-OM", "Arabic (Oman)");
                    return;
                case 106:
                    VoiceTypeActivity.this.setLanguage("ar-PS", "Arabic (State of Palestine)");
                    return;
                case 107:
                    VoiceTypeActivity.this.setLanguage("ar-QA", "Arabic (Qatar)");
                    return;
                case 108:
                    VoiceTypeActivity.this.setLanguage("ar-LB", "Arabic (Lebanon)");
                    return;
                case 109:
                    VoiceTypeActivity.this.setLanguage("ar-EG", "Arabic (Egypt)");
                    return;
                case 110:
                    VoiceTypeActivity.this.setLanguage("fa-IR", "Persian (Iran)");
                    return;
                case 111:
                    VoiceTypeActivity.this.setLanguage("hi-IN", "Hindi (India)");
                    return;
                case 112:
                    VoiceTypeActivity.this.setLanguage("th-TH", "Thai (Thailand)");
                    return;
                case 113:
                    VoiceTypeActivity.this.setLanguage("ko-KR", "Korean (South Korea)");
                    return;
                case 114:
                    // Tags with a script subtag, such as cmn-Hant-TW, go to the recognizer exactly
                    // as written here.
                    VoiceTypeActivity.this.setLanguage("cmn-Hant-TW", "Chinese, Mandarin (Traditional, Taiwan)");
                    return;
                case 115:
                    VoiceTypeActivity.this.setLanguage("yue-Hant-HK", "Chinese, Cantonese (Traditional, Hong Kong)");
                    return;
                case 116:
                    VoiceTypeActivity.this.setLanguage("ja-JP", "Japanese (Japan)");
                    return;
                case 117:
                    VoiceTypeActivity.this.setLanguage("cmn-Hans-HK", "Chinese, Mandarin (Simplified, Hong Kong)");
                    return;
                case 118:
                    VoiceTypeActivity.this.setLanguage("cmn-Hans-CN", "Chinese, Mandarin (Simplified, China)");
                    return;
                // Reached only for an index outside 0 to 118, which the 119-row list does not
                // produce. It falls back to en-US.
                default:
                    VoiceTypeActivity.this.setLanguage("en-US", "Language : English");
                    return;

            }
        }
    }

    /**
     * Writes the bitmap as a JPEG into the AppInfo.appTitle folder at the root of external
     * storage. It returns true once the write and the scan request are done. A null bitmap from an
     * all-transparent capture makes compress throw, and the catch turns that into false. A refused
     * write turns into false the same way.
     */
    private boolean saveBitmap(Bitmap bitmap) {
        File sdCardDirectory = Environment.getExternalStorageDirectory();
        File saveDirectory = new File(sdCardDirectory.getAbsolutePath() + "/" + AppInfo.appTitle);
        // The result of mkdirs is not checked. If the folder cannot be made, the FileOutputStream
        // below throws and the method returns false.
        saveDirectory.mkdirs();
        // The name follows the pattern yyyyMMdd_HHmmss, to the second. Two saves in the same
        // second get the same name, and the second one overwrites the first file.
        String filename = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File file = new File(saveDirectory, filename);
        file.renameTo(file);

        String path = "file://"+sdCardDirectory.getAbsolutePath() + "/" + AppInfo.appTitle+ "/" + filename;
        // AppInfo.savedImagePath is set to the plain path before the write runs, so it changes
        // even when saving then fails.
        AppInfo.savedImagePath=sdCardDirectory.getAbsolutePath() + "/" + AppInfo.appTitle+ "/" + filename;
        try {
            OutputStream fout = new FileOutputStream(file);
            // Quality 100 is the maximum. JPEG stores no alpha channel, so the transparency that
            // cropBitmap measured is not kept in the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
            // The media scan broadcast is sent only after the write succeeded. Any exception skips
            // it and reports the save as failed.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(path)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Captures and saves the frame layout. On success it shows a toast and opens MyCreation; on
     * failure it shows an error toast and stays on this screen.
     */
    private void saveCreation() {


        // The capture is kept in AppInfo.savedBitmap before it is written. cropBitmap returns null
        // when every pixel is transparent.
        AppInfo.savedBitmap = captureView(frameLayout);
        if (!saveBitmap(AppInfo.savedBitmap)) {
            Toast.makeText(this, "Text could not be saved", Toast.LENGTH_LONG).show();
            return;
        }

        Toast.makeText(this, "Text Saved Successfully", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(this, MyCreation.class);
        startActivity(intent);
    }

    private void shareText() {
        // The whole field is shared, not just a selection.
        shareText = txtRecord.getText().toString();
        Intent txtIntent = new Intent();
        txtIntent.setType("text/plain");
        txtIntent.setAction(Intent.ACTION_SEND);
        // The shared body is three lines: the app title, a Play Store link built from this package
        // name, then the field text.
        txtIntent.putExtra(Intent.EXTRA_TEXT, AppInfo.appTitle+"\n"+"http://play.google.com/store/apps/details?id=" + getPackageName() + "\n" + shareText);
        startActivity(Intent.createChooser(txtIntent, "Share Text Using"));
    }


    /**
     * Asks for confirmation. YES empties the field through ClearConfirmListener; NO only dismisses
     * the dialog.
     */
    public void clearClicked(View view) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Do you want to Clear Text?");
        b.setMessage("Are you sure?");
        b.setPositiveButton("YES", new ClearConfirmListener());
        b.setNegativeButton("NO", new ClearCancelListener());
        b.create().show();
    }

    /**
     * Removes the last char and puts the cursor at the new end. For example, "abc" gives sel 2, so
     * the field becomes "ab" with the cursor at 2. On an empty field sel would be -1, so the
     * length check skips both calls.
     */
    public void deleteClicked(View view) {
        String txt = this.txtRecord.getText().toString();
        int sel = txt.length() - 1;
        if (txt.length() > 0) {
            this.txtRecord.setText(txt.substring(0, sel));
            this.txtRecord.setSelection(sel);
        }
    }

    /**
     * Puts the whole field on the clipboard and also stores it in shareText, which the share
     * action overwrites again when it runs.
     */
    class CopyClickListener implements View.OnClickListener {
        CopyClickListener() {
        }

        public void onClick(View v) {
            VoiceTypeActivity.this.shareText = VoiceTypeActivity.this.txtRecord.getText().toString();
            ((ClipboardManager) VoiceTypeActivity.this.getSystemService(Context.CLIPBOARD_SERVICE)).setText(VoiceTypeActivity.this.shareText);
            Toast.makeText(VoiceTypeActivity.this.getApplicationContext(), "Text Copied successfully", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * In the call below, 0 means no hide flags.
     */
    public void keyboardClicked(View v) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Counts a network as available while it is still connecting. getActiveNetworkInfo gives null
     * when there is no active network, which also returns false. It is checked only when
     * recognition starts, not while it runs.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }


    /**
     * Drives recognition from the mic toggle's checked state. onEndOfSpeech and onError call
     * setChecked(false), and CompoundButton calls this listener only when the state actually
     * changes. So the end of each utterance and each error run the off branch once, and a toggle
     * that is already off gets no second callback.
     */
    class RecognizerToggleListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Feeds recognizer events into the shared progress bar, previousText and the text field.
         * Only the speech, level, end, error and result callbacks do any work.
         */
        class RecognitionCallback implements RecognitionListener {
            RecognitionCallback() {
            }

            public void onReadyForSpeech(Bundle params) {
            }

            /**
             * Switches the bar from the spinning state set at start to a level meter from 0 to 10,
             * which onRmsChanged then drives.
             */
            public void onBeginningOfSpeech() {
                VoiceTypeActivity.this.progressbar.setIndeterminate(false);
                VoiceTypeActivity.this.progressbar.setMax(10);
                // Once an earlier onResults has filled previousText, or the field holds text
                // (restored or typed), previousText is refreshed here from the field with a
                // trailing space, so the new phrase is appended as a separate word.
                if (!VoiceTypeActivity.this.previousText.isEmpty() || VoiceTypeActivity.this.txtRecord.length() > 0) {
                    VoiceTypeActivity.this.previousText = VoiceTypeActivity.this.txtRecord.getText().toString() + " ";
                }
            }

            public void onRmsChanged(float rmsdB) {
                // The cast drops the fraction, so 6.7 dB shows as 6. ProgressBar clamps values
                // into 0 to 10, so negative levels show as empty and values above 10 show as full.
                VoiceTypeActivity.this.progressbar.setProgress((int) rmsdB);
            }

            public void onBufferReceived(byte[] buffer) {
            }

            public void onEndOfSpeech() {
                VoiceTypeActivity.this.progressbar.setIndeterminate(true);
                VoiceTypeActivity.this.progressbar.setVisibility(View.INVISIBLE);
                // Unchecking runs the off branch, which hides the bar and calls stopListening.
                // onResults can still arrive after this.
                VoiceTypeActivity.this.microButton.setChecked(false);
            }

            public void onError(int error) {
                Toast.makeText(VoiceTypeActivity.this, "Error : " + VoiceTypeActivity.errorMessage(error), Toast.LENGTH_SHORT).show();
                // Unchecking here lets the next tap start a fresh recognizer instead of stopping
                // this failed one.
                VoiceTypeActivity.this.microButton.setChecked(false);
            }

            /**
             * The result bundle is not read. The field already holds previousText plus the last
             * partial hypothesis, and that text is committed as the base for the next utterance.
             */
            public void onResults(Bundle bundle) {
                VoiceTypeActivity.this.previousText = VoiceTypeActivity.this.txtRecord.getText().toString();
            }

            /**
             * Each partial result carries the whole hypothesis so far, so the field is rebuilt
             * rather than appended to. For example, with previousText "hello " the partials "how"
             * and then "how are" show "hello how" and then "hello how are".
             */
            public void onPartialResults(Bundle bundle) {
                ArrayList<String> results = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (results.isEmpty()) {
                    return;
                }
                VoiceTypeActivity.this.recognizedText = "";
                // Only the top hypothesis is used.
                VoiceTypeActivity.this.recognizedText = results.get(0);
                VoiceTypeActivity.this.txtRecord.setText(VoiceTypeActivity.this.previousText + VoiceTypeActivity.this.recognizedText);
                // Moves the cursor to the end after each setText so it follows the dictated text.
                VoiceTypeActivity.this.txtRecord.setSelection(VoiceTypeActivity.this.txtRecord.getText().length());
            }

            public void onEvent(int eventType, Bundle params) {
            }
        }

        RecognizerToggleListener() {
        }

        /**
         * Unchecking stops the current recognizer. Checking it with a connection builds a new
         * recognizer and starts listening; without a connection it only shows a toast. In that
         * case the toggle stays checked, and the next tap turns it off through the off branch,
         * where a null recognizer returns early.
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked) {
                VoiceTypeActivity.this.progressbar.setIndeterminate(false);
                VoiceTypeActivity.this.progressbar.setVisibility(View.INVISIBLE);
                // no recognizer yet when listening never started (e.g. no connection)
                if (VoiceTypeActivity.this.speechRecognizer == null) {
                    return;
                }
                VoiceTypeActivity.this.speechRecognizer.stopListening();
            } else if (VoiceTypeActivity.this.isNetworkAvailable()) {
                // A new recognizer is created every time the toggle is switched on, and the one
                // before it is released. This field holds the one that the off branch later stops.
                if (VoiceTypeActivity.this.speechRecognizer != null) {
                    VoiceTypeActivity.this.speechRecognizer.destroy();
                }
                // The recognizer is bound to this activity, and its callbacks arrive on the main
                // thread. That is what allows them to touch views directly.
                VoiceTypeActivity.this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(VoiceTypeActivity.this);
                VoiceTypeActivity.this.speechRecognizer.setRecognitionListener(new RecognitionCallback());
                VoiceTypeActivity.this.progressbar.setVisibility(View.VISIBLE);
                // The bar spins with no level until onBeginningOfSpeech switches it to level
                // display.
                VoiceTypeActivity.this.progressbar.setIndeterminate(true);
                VoiceTypeActivity.this.recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                VoiceTypeActivity.this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // Partial results are what write the field, since onResults does not. Without this
                // extra the field would stay unchanged during dictation.
                VoiceTypeActivity.this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
                VoiceTypeActivity.this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, VoiceTypeActivity.this.language);
                // startListening returns at once. Progress and text then arrive through
                // RecognitionCallback.
                VoiceTypeActivity.this.speechRecognizer.startListening(VoiceTypeActivity.this.recognizerIntent);
                if (VoiceTypeActivity.this.speechRecognizer == null) {
                    Toast.makeText(VoiceTypeActivity.this, "its null", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(VoiceTypeActivity.this, "Error : No Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shared click handler for the back, save and share views. Back starts MainActivity as a new
     * activity and does not finish this one.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            Intent  intent=new Intent(this,MainActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_save) {
            saveCreation();
        } else if (id == R.id.share) {
            shareText();
        }
    }

    /**
     * Creates the legacy managed dialog requested by showDialog(0), the only id in use; any other
     * id gives no dialog. The Activity caches the dialog after its first creation, so later opens
     * reuse it instead of calling this again with newer year, month and day values.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id != 0) {
            return null;
        }
        return new DatePickerDialog(this, dateSetListener, this.year, this.month, this.day);
    }

    /**
     * YES action of the clear dialog. It empties only the field, and previousText keeps its old
     * value. If previousText was "hello", the next utterance sets it to " " and "world" shows as "
     * world".
     */
    class ClearConfirmListener implements DialogInterface.OnClickListener {
        ClearConfirmListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            VoiceTypeActivity.this.txtRecord.setText("");
            dialog.dismiss();
        }
    }

    /**
     * NO action of the clear dialog. It only dismisses it.
     */
    class ClearCancelListener implements DialogInterface.OnClickListener {
        ClearCancelListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    class LanguageClickListener implements View.OnClickListener {
        LanguageClickListener() {
        }

        public void onClick(View v) {
            VoiceTypeActivity.this.showLanguageDialog();
        }
    }

    /**
     * Asks the Activity for managed dialog 0, which onCreateDialog builds as the date picker.
     */
    class ShowDialogClickListener implements View.OnClickListener {
        ShowDialogClickListener() {
        }

        public void onClick(View v) {
            VoiceTypeActivity.this.showDialog(0);
        }
    }

    class DateSetHandler implements DatePickerDialog.OnDateSetListener {
        DateSetHandler() {
        }

        /**
         * DatePicker reports the month zero-based, the same as the stored month, so it is kept as
         * is; updateDateText adds one for display.
         */
        public void onDateSet(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
            VoiceTypeActivity.this.year = selectedYear;
            VoiceTypeActivity.this.month = monthOfYear;
            VoiceTypeActivity.this.day = dayOfMonth;
            VoiceTypeActivity.this.updateDateText();
        }
    }

    /**
     * Fills the one argument of the strSelectedDate string with month-day-year, no zero padding
     * and a trailing space. For example, month index 0 and day 5 give "1-5-" followed by the year
     * and a space.
     */
    private void updateDateText() {
        this.dateView.setText(getString(R.string.strSelectedDate, (this.month + 1) + "-" + this.day + "-" + this.year + " "));
    }


    // Crops the bitmap to the bounds of its non-transparent pixels; null if all pixels are transparent.
    Bitmap cropBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int color;
        int alpha;
        // Slots 0 to 3 hold min x, max x, min y and max y. They start at w, -1, h and -1, so the
        // first pixel with any alpha replaces all four.
        int[] minMax = new int[4];
        minMax[0] = w;
        minMax[1] = -1;
        minMax[2] = h;
        minMax[3] = -1;
        // Reads every pixel once, row by row, with one getPixel call each, so the cost grows with
        // width times height.
        for (int i = 0; i < bitmap.getHeight(); i++) {
            for (int j = 0; j < bitmap.getWidth(); j++) {
                color = bitmap.getPixel(j, i);
                // The alpha sits in the top byte. The shift keeps the sign, so a pixel with alpha
                // 128 is a negative int that shifts to -128, and & 255 turns it back into 128.
                alpha = (color >> 24) & 255;
                if (alpha > 0) {
                    if (j < minMax[0]) {
                        minMax[0] = j;
                    }
                    if (j > minMax[1]) {
                        minMax[1] = j;
                    }
                    if (i < minMax[2]) {
                        minMax[2] = i;
                    }
                    if (i > minMax[3]) {
                        minMax[3] = i;
                    }
                }
            }
        }
        // The bounds stay at their starting values only when no pixel had alpha above 0. That
        // all-transparent case returns null.
        if (minMax[1] < minMax[0] || minMax[3] < minMax[2]) {
            return null;
        }
        // The bounds include both ends, hence the +1. For example, pixels with alpha only at x 10
        // to 19 and y 5 to 7 give a 10 by 3 crop starting at (10, 5).
        return Bitmap.createBitmap(bitmap, minMax[0], minMax[2], (minMax[1] - minMax[0]) + 1, (minMax[3] - minMax[2]) + 1);
    }
}
