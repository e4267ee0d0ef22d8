package abc.speech.totext.converter.com.view;

import abc.speech.totext.converter.com.R;

import android.content.Context;

/**
 * Gives the hidden ad address and content key. Their values are not known here, so both are
 * empty: the address is an empty string resource and the key an empty field.
 */
public class ContentLoader {

    public String contentKey = "";

    /**
     * This reads the resource on every call, so the Context's resources must define
     * R.string.adurl.
     */
    public String getAdUrl(Context context) {
        return context.getResources().getString(R.string.adurl);
    }

    public String getContentKey() {
        return contentKey;
    }
}
