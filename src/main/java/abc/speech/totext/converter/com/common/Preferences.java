/*
 * Stores user, ad, limit and link settings as strings in a package-named SharedPreferences file,
 * and hashes text into lowercase hex. Each key field is the name a value is saved under; each
 * setter writes through its own editor and commit, and each string getter returns "" when nothing
 * was saved, with isLogin returning false. Because commit writes to disk before returning, setting
 * several values costs several writes, and a crash between two setters can leave only some of them
 * saved.
 */
package abc.speech.totext.converter.com.common;

import abc.speech.totext.converter.com.R;
import abc.speech.totext.converter.com.SplashScreenActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Wraps one SharedPreferences file named after the package, opened with MODE_PRIVATE.
 * Instances in the same process share that object, so writes from one are seen by all.
 */
public class Preferences {

    /**
     * Assigned once in the constructor; every getter and setter goes through it.
     */
    SharedPreferences preferences;

    /**
     * Overwritten on each hashString call with the digest name read from resources.
     */
    String algorithm = "";

    public Context context;

    /**
     * Copied from SplashScreenActivity's static when this object is built, so a later change to
     * that static is not seen by an existing instance.
     */
    public String statusValue = SplashScreenActivity.happyGood;

    /**
     * Same snapshot rule as statusValue; LoadingDialog Base64-decodes this value.
     */
    public String encodedValue = SplashScreenActivity.textKeys;

    /**
     * These key strings are the names saved on the device; renaming one leaves earlier saved
     * values under the old name, where the getters no longer find them.
     */
    String userIdKey = "userId";

    String nameKey = "name";

    String mobileKey = "Obile";

    String referralKey = "reffralcode";

    String loginKey = "isLogin";

    String deviceKey = "imdevice";

    String imeiKey = "myimId";

    String inactiveKey = "inactive_all";

    String topKey = "top";

    String bottomKey = "bottom";

    String changeTypeKey = "change_type";

    String magicNumberKey = "megic_number";

    String versionKey = "Version";

    String installSizeKey = "install_size";

    String viewCountKey = "view_cnt";

    String viewClickKey = "view_click";

    String dateKey = "Date";

    String typeKey = "type";

    /**
     * Ad settings are kept as id, code and type id for banner, inter, video and app ads.
     */
    String bannerAdsIdKey = "banner_ads_id";

    String bannerAdsCodeKey = "banner_ads_code";

    String bannerTypeIdKey = "banner_type_id";

    String interAdsIdKey = "iner_ads_id";

    String interAdsCodeKey = "iner_ads_code";

    String interTypeIdKey = "iner_type_id";

    String videoAdsIdKey = "video_ads_id";

    String videoAdsCodeKey = "video_ads_code";

    String videoTypeIdKey = "video_type_id";

    String appAdsIdKey = "app_ads_id";

    String appAdsCodeKey = "app_ads_code";

    String appTypeIdKey = "app_type_id";

    /**
     * Limit, second and success values come as view, install and click triples stored as text;
     * callers must parse them, and the "" default does not parse as a number.
     */
    String viewLimitKey = "view_limit";

    String viewSecondKey = "view_second";

    String successViewKey = "success_view";

    String installLimitKey = "install_limit";

    String installSecondKey = "install_second";

    String successInstallKey = "success_install";

    String clickLimitKey = "click_limit";

    String clickSecondKey = "click_second";

    String successClickKey = "success_click";

    String totalCountKey = "total_cnt";

    String decKey = "dec";

    String linkKey = "link";

    String privacyLinkKey = "privacy_link";

    String youtubeLinkKey = "youtube_link";


    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    public Preferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getYoutubeLink() {
        return preferences.getString(youtubeLinkKey, "");
    }

    /**
     * commit blocks until the write finishes and returns a success flag, which these setters
     * ignore.
     */
    public void setInstallSecond(String strToSet) {
        preferences.edit().putString(installSecondKey, strToSet).commit();
    }

    public void setSuccessInstall(String strToSet) {
        preferences.edit().putString(successInstallKey, strToSet).commit();
    }

    public void setClickLimit(String strToSet) {
        preferences.edit().putString(clickLimitKey, strToSet).commit();
    }

    public void setClickSecond(String strToSet) {
        preferences.edit().putString(clickSecondKey, strToSet).commit();
    }

    public void setSuccessClick(String strToSet) {
        preferences.edit().putString(successClickKey, strToSet).commit();
    }

    public void setDec(String strToSet) {
        preferences.edit().putString(decKey, strToSet).commit();
    }

    public void setLink(String strToSet) {
        preferences.edit().putString(linkKey, strToSet).commit();
    }

    public void setPrivacyLink(String strToSet) {
        preferences.edit().putString(privacyLinkKey, strToSet).commit();
    }

    public void setYoutubeLink(String strToSet) {
        preferences.edit().putString(youtubeLinkKey, strToSet).commit();
    }

    /**
     * Hashes myString with the MessageDigest algorithm named by the R.string.my resource and
     * returns two lowercase hex characters per digest byte, so a 16-byte digest gives 32
     * characters. An algorithm name the platform does not know prints the exception and returns
     * "", and a null myString throws NullPointerException.
     */
    @SuppressLint("CommitPrefEdits")
    public String hashString(String myString) {
        algorithm = context.getString(R.string.my);
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            md.update(myString.getBytes());
            byte messageDigest[] = md.digest();
            StringBuilder hexString = new StringBuilder();

            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps a negative byte into 0..255, so -1 becomes "ff" rather
                // than "ffffffff"; a byte of 10 gives "a", which the loop pads to "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getUserId() {
        return preferences.getString(userIdKey, "");
    }

    /**
     * Takes a boxed Boolean; passing null throws NullPointerException when putBoolean unboxes it.
     */
    public void setLogin(Boolean status) {
        preferences.edit().putBoolean(loginKey, status).commit();
    }

    public void setUserId(String strToSet) {
        preferences.edit().putString(userIdKey, strToSet).commit();
    }

    public String getName() {
        return preferences.getString(nameKey, "");
    }

    public void setName(String strToSet) {
        preferences.edit().putString(nameKey, strToSet).commit();
    }

    public String getMobile() {
        return preferences.getString(mobileKey, "");
    }

    public void setMobile(String strToSet) {
        preferences.edit().putString(mobileKey, strToSet).commit();
    }

    public String getReferralCode() {
        return preferences.getString(referralKey, "");
    }

    public void setReferralCode(String strToSet) {
        preferences.edit().putString(referralKey, strToSet).commit();
    }

    public void setImDevice(String imDevice) {
        preferences.edit().putString(deviceKey, imDevice).commit();
    }

    /**
     * Returns false until setLogin(true) has been saved.
     */
    public boolean isLogin() {
        return preferences.getBoolean(loginKey, false);
    }

    public String getImDevice() {
        return preferences.getString(deviceKey, "");
    }

    /**
     * Saved under myimId, apart from the imdevice value that setImDevice writes.
     */
    public void setMyImId(String strToSet) {
        preferences.edit().putString(imeiKey, strToSet).commit();
    }

    public String getMyImId() {
        return preferences.getString(imeiKey, "");
    }

    public void setInactiveAll(String strToSet) {
        preferences.edit().putString(inactiveKey, strToSet).commit();
    }

    public String getChangeType() {
        return preferences.getString(changeTypeKey, "");
    }

    public void setTop(String strToSet) {
        preferences.edit().putString(topKey, strToSet).commit();
    }

    public String getViewCount() {
        return preferences.getString(viewCountKey, "");
    }

    public void setBottom(String strToSet) {
        preferences.edit().putString(bottomKey, strToSet).commit();
    }

    public String getViewClick() {
        return preferences.getString(viewClickKey, "");
    }

    public void setChangeType(String strToSet) {
        preferences.edit().putString(changeTypeKey, strToSet).commit();
    }

    public String getBannerAdsId() {
        return preferences.getString(bannerAdsIdKey, "");
    }

    public void setMagicNumber(String strToSet) {
        preferences.edit().putString(magicNumberKey, strToSet).commit();
    }

    public String getBannerAdsCode() {
        return preferences.getString(bannerAdsCodeKey, "");
    }

    public void setVersion(String strToSet) {
        preferences.edit().putString(versionKey, strToSet).commit();
    }

    public String getBannerTypeId() {
        return preferences.getString(bannerTypeIdKey, "");
    }

    public void setInstallSize(String strToSet) {
        preferences.edit().putString(installSizeKey, strToSet).commit();
    }

    public String getInterAdsCode() {
        return preferences.getString(interAdsCodeKey, "");
    }

    public void setViewCount(String strToSet) {
        preferences.edit().putString(viewCountKey, strToSet).commit();
    }

    public String getViewLimit() {
        return preferences.getString(viewLimitKey, "");
    }

    public void setViewClick(String strToSet) {
        preferences.edit().putString(viewClickKey, strToSet).commit();
    }

    public String getViewSecond() {
        return preferences.getString(viewSecondKey, "");
    }

    /**
     * Saved under "Date" exactly as given; no format is checked.
     */
    public void setDate(String strToSet) {
        preferences.edit().putString(dateKey, strToSet).commit();
    }

    public String getSuccessView() {
        return preferences.getString(successViewKey, "");
    }

    public void setBannerAdsId(String strToSet) {
        preferences.edit().putString(bannerAdsIdKey, strToSet).commit();
    }

    public String getInstallLimit() {
        return preferences.getString(installLimitKey, "");
    }

    public void setBannerAdsCode(String strToSet) {
        preferences.edit().putString(bannerAdsCodeKey, strToSet).commit();
    }

    public String getInstallSecond() {
        return preferences.getString(installSecondKey, "");
    }

    public void setBannerTypeId(String strToSet) {
        preferences.edit().putString(bannerTypeIdKey, strToSet).commit();
    }

    public String getSuccessInstall() {
        return preferences.getString(successInstallKey, "");
    }

    public void setInterAdsId(String strToSet) {
        preferences.edit().putString(interAdsIdKey, strToSet).commit();
    }

    public String getClickLimit() {
        return preferences.getString(clickLimitKey, "");
    }

    public void setInterAdsCode(String strToSet) {
        preferences.edit().putString(interAdsCodeKey, strToSet).commit();
    }

    public String getClickSecond() {
        return preferences.getString(clickSecondKey, "");
    }

    public void setInterTypeId(String strToSet) {
        preferences.edit().putString(interTypeIdKey, strToSet).commit();
    }

    public String getSuccessClick() {
        return preferences.getString(successClickKey, "");
    }

    public void setViewLimit(String strToSet) {
        preferences.edit().putString(viewLimitKey, strToSet).commit();
    }

    public String getDec() {
        return preferences.getString(decKey, "");
    }

    public void setViewSecond(String strToSet) {
        preferences.edit().putString(viewSecondKey, strToSet).commit();
    }

    public String getLink() {
        return preferences.getString(linkKey, "");
    }

    public void setSuccessView(String strToSet) {
        preferences.edit().putString(successViewKey, strToSet).commit();
    }

    public String getPrivacyLink() {
        return preferences.getString(privacyLinkKey, "");
    }

    /**
     * Pairs with getInstallLimit; like the other limit setters it stores whatever text it gets
     * without checking that it is numeric.
     */
    public void setInstallLimit(String strToSet) {
        preferences.edit().putString(installLimitKey, strToSet).commit();
    }


}
