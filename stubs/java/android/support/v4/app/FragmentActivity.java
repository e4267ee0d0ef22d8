// Stand-in for the Android support library (support-v4) written for this project (only the members the app calls).
package android.support.v4.app;

// Empty: only present so javac can resolve Glide's Glide.with overloads.
public class FragmentActivity extends android.app.Activity {}
