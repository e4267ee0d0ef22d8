/*
 * Sends request bodies over HTTP POST and reports whether a Wi-Fi or mobile data network is
 * active. postRequest does blocking network I/O, so Android requires it to run off the main
 * thread; it returns the whole response text or null. The remaining getters read string resources
 * through the stored context.
 */
package abc.speech.totext.converter.com.common;

import abc.speech.totext.converter.com.R;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkHelper {

    Context context;

    ConnectivityManager connectivityManager;

    boolean connected = false;

    public String wallKey = "wall";

    public NetworkHelper(Context context) {
        this.context = context;
    }

    public String getAbPicLabel(Context context) {
        return context.getResources().getString(R.string.abpic);
    }

    /**
     * Writes parameter as the raw body, then reads the reply line by line and ends each line with
     * '\r'; a two-line reply "ok" and "1" becomes "ok\r1\r". Any exception, including the
     * IOException getInputStream throws for an HTTP error status, yields null.
     */
    public String postRequest(String urlString, String parameter) {

        URL url;

        HttpURLConnection connection = null;

        InputStream is = null;
        try {

            url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            // writeBytes keeps only the low eight bits of each char, so parameter should already
            // be ASCII, for example URL-encoded.
            dos.writeBytes(parameter);
            dos.flush();
            dos.close();
            is = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuffer response = new StringBuffer();
            while ((line = rd.readLine()) != null) {
                response.append(line);
                response.append('\r');
            }
            rd.close();

            return response.toString();
        } catch (Exception e) {
            Log.i("eee service", "ee");
            return null;
        } finally {

            // Runs after either return, closing the stream and releasing the connection.
            if (is != null) {
                try {
                    is.close();
                    Log.i("dis", "dis");
                } catch (Exception e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            Log.i("dis", "dis");
        }
    }

    /**
     * Resets connected, then sets it true only if the active network is Wi-Fi or mobile and
     * connected or connecting; other transports such as Ethernet give false. An exception thrown
     * before the reset returns the value left by the previous call.
     */
    public boolean isNetworkAvailable() {
        try{
            connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            connected = false;
            if (activeNetInfo != null) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetInfo.isConnectedOrConnecting()) {
                    connected = true;

                }
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE && activeNetInfo.isConnectedOrConnecting()) {
                    connected = true;
                }
            } else {

                connected = false;

            }
        }catch (Exception ee){}
        return connected;
    }

    public String getBdLabel() {
        return context.getResources().getString(R.string.bd);
    }

    public String getBdText() {
        return context.getResources().getString(R.string.bd);
    }

    /**
     * Reads the same bd resource as getBdLabel and getBdText.
     */
    public String getBdHint() {
        return context.getResources().getString(R.string.bd);
    }


}
