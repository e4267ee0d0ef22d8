/*
 * Drives VoiceTypeActivity under Robolectric to check dictation, language choice, copy, share,
 * save, the date picker and the edit buttons. JUnit makes a new instance for each test, so the
 * fields build a fresh, fully set-up activity every time. Speech is faked through
 * ShadowSpeechRecognizer: a test clicks the microphone toggle, then feeds partial and final
 * results, errors or end of speech into the latest recognizer and reads the text field. Dialogs
 * are answered through their buttons, and the main looper is idled so the work they post runs
 * before any assertion.
 */
package abc.speech.totext.converter.com;

import abc.speech.totext.converter.com.config.AppInfo;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceTypeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityController<VoiceTypeActivity> controller = Robolectric.buildActivity(VoiceTypeActivity.class).setup();
    private final VoiceTypeActivity voice = controller.get();
    private final EditText text = voice.findViewById(R.id.txtText);
    private final ToggleButton micro = voice.findViewById(R.id.micro);

    /**
     * Always the recognizer created by the most recent microphone click, so calls made after a
     * second click reach the new one.
     */
    private ShadowSpeechRecognizer recognizer() {
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    /**
     * Wraps one phrase as the single candidate in a results bundle, in the form the recognition
     * callbacks take.
     */
    private static Bundle said(String words) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        return bundle;
    }

    /**
     * The shadow offers no direct trigger for the start of speech, so the registered listener is
     * pulled from the shadow's internal state by reflection and called by hand.
     */
    private void beginSpeech() {
        Object state = ReflectionHelpers.callInstanceMethod(recognizer(), "getState");
        ReflectionHelpers.<RecognitionListener>getField(state, "recognitionListener").onBeginningOfSpeech();
    }

    /**
     * Clicks the first view found with this label text.
     */
    private void press(String label) {
        Flow.withText(voice, label).get(0).performClick();
    }

    /**
     * Idling matters: the button's effect can be posted to the main looper rather than run inside
     * the click.
     */
    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dictatedPhrasesFillTheFieldAndEndOfSpeechTurnsTheMicrophoneOff() {
        micro.performClick();
        Intent asked = recognizer().getLastRecognizerIntent();
        assertEquals("en-US", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertTrue(asked.getBooleanExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false));

        // Each partial result replaces the phrase being built rather than adding to it, and the
        // final result matching the last partial adds nothing. A new start of speech then opens a
        // new phrase joined with a space, so "hello", "hello world", "hello world", then "again"
        // yields "hello world again".
        recognizer().triggerOnPartialResults(said("hello"));
        recognizer().triggerOnPartialResults(said("hello world"));
        recognizer().triggerOnResults(said("hello world"));
        beginSpeech();
        recognizer().triggerOnPartialResults(said("again"));
        assertEquals("hello world again", text.getText().toString());

        recognizer().triggerOnEndOfSpeech();
        assertFalse(micro.isChecked());
    }

    @Test
    public void dictationAddsToTextAlreadyInTheFieldAndSkipsAnEmptyPartialResult() {
        // Text typed before dictation is kept, an empty candidate list is passed over, and the
        // next phrase is appended after a space: "typed" plus "more" gives "typed more".
        text.setText("typed");
        micro.performClick();
        beginSpeech();
        Bundle nothing = new Bundle();
        nothing.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>());
        recognizer().triggerOnPartialResults(nothing);
        recognizer().triggerOnPartialResults(said("more"));
        assertEquals("typed more", text.getText().toString());
    }

    @Test
    public void eachNewRecognizerReleasesTheOneBeforeAndLeavingTheScreenReleasesTheLast() {
        // Three clicks turn the microphone on, off and on again, creating two recognizers, so the
        // first must already be destroyed by the time the second exists.
        micro.performClick();
        SpeechRecognizer first = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        micro.performClick();
        micro.performClick();
        assertTrue(shadowOf(first).isDestroyed());
        SpeechRecognizer second = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertFalse(shadowOf(second).isDestroyed());

        // Tearing the activity down must destroy the recognizer still in use.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(second).isDestroyed());
    }

    @Test
    public void recognitionErrorsAndMissingNetworkAreToasted() {
        micro.performClick();
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("Error : No match", ShadowToast.getTextOfLatestToast());
        assertFalse(micro.isChecked());

        // With no active network, the click shows a toast and creates no recognizer, so the latest
        // recognizer is still the one from before.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SpeechRecognizer before = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        micro.performClick();
        assertEquals("Error : No Connection", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    @Test
    public void theChosenLanguageIsStoredAndRestoredOnTheNextStart() {
        voice.findViewById(R.id.opacity).performClick();
        // Index 11 in the language list is the entry this test expects to store de-DE with its
        // German (Germany) title.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(11);

        // The choice lives in the "SaveTextTalking" preferences under "lang" and "langTitle"; a
        // second activity built from them shows the title and requests that language.
        SharedPreferences saved = app.getSharedPreferences("SaveTextTalking", 0);
        assertEquals("de-DE", saved.getString("lang", null));
        assertEquals("Language : German (Germany)", saved.getString("langTitle", null));

        VoiceTypeActivity again = Robolectric.buildActivity(VoiceTypeActivity.class).setup().get();
        assertEquals("Language : German (Germany)", ((TextView) again.findViewById(R.id.langueBox)).getText().toString());
        again.findViewById(R.id.micro).performClick();
        assertEquals("de-DE", recognizer().getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void copyAndShareCarryTheText() {
        text.setText("note to self");
        voice.findViewById(R.id.copy).performClick();
        assertEquals("note to self", app.getSystemService(ClipboardManager.class).getText().toString());

        voice.findViewById(R.id.share).performClick();
        // Sharing goes through a chooser, so the real share intent sits inside it as EXTRA_INTENT.
        // Its text is the app title, the store link built from the package name, and the field's
        // text, each on its own line.
        Intent chooser = shadowOf(voice).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppInfo.appTitle + "\nhttp://play.google.com/store/apps/details?id=" + app.getPackageName() + "\nnote to self",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void saveWritesTheFramedTextAsJpegAndOpensMyCreation() {
        text.setText("keep this");
        voice.findViewById(R.id.ll_save).performClick();

        // The save writes into a folder named after the app title under external storage, and
        // exactly one file is expected there. It must decode as a bitmap, which needs the NATIVE
        // graphics mode set for this package.
        File[] saved = new File(Environment.getExternalStorageDirectory(), AppInfo.appTitle).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpeg"));
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(saved[0].getAbsolutePath(), scan.getData().getPath());
        assertEquals(MyCreation.class.getName(), shadowOf(voice).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSoAndStaysOnTheScreen() throws Exception {
        // A plain file in place of the save folder keeps the folder from being created, so the
        // save fails, shows a toast and starts no activity.
        File inTheWay = new File(Environment.getExternalStorageDirectory(), AppInfo.appTitle);
        inTheWay.getParentFile().mkdirs();
        assertTrue(inTheWay.createNewFile());
        text.setText("keep this");
        voice.findViewById(R.id.ll_save).performClick();

        assertEquals("Text could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(voice).getNextStartedActivity());
    }

    @Test
    public void datePickerSetsTheDateText() {
        voice.findViewById(R.id.datePickerButton).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so the text shows it one higher, in month-day-year
        // order with a trailing space, inside the strSelectedDate string.
        picker.updateDate(2024, 2, 9);
        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals(voice.getString(R.string.strSelectedDate, "3-9-2024 "),
                ((TextView) voice.findViewById(R.id.DATE)).getText().toString());
    }

    @Test
    public void clearAsksFirstDeleteDropsTheLastCharacterKeyboardToggles() {
        // Clear asks first, and the negative answer leaves "abc" alone. Delete then drops one
        // character and puts the caret at the new end, 2. After a confirmed clear, Delete on an
        // empty field leaves it empty. Keyboard toggles the soft input open and shut.
        text.setText("abc");
        press("Clear");
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("abc", text.getText().toString());

        press("Delete");
        assertEquals("ab", text.getText().toString());
        assertEquals(2, text.getSelectionEnd());

        press("Clear");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("", text.getText().toString());
        press("Delete");
        assertEquals("", text.getText().toString());

        InputMethodManager keyboard = app.getSystemService(InputMethodManager.class);
        press("Keyboard");
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        press("Keyboard");
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void backOpensHome() {
        voice.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(voice).getNextStartedActivity().getComponent().getClassName());
    }
}
