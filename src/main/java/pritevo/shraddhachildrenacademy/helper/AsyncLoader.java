/*
 * Builds the school server's service URLs and fetches one of them on an AsyncTask. LoginParser and
 * SendGcmParser each create one loader per request and pass a URL from serviceUrl to execute. They
 * get back either the body or CONNECTION_ERROR through their AsyncLoaderListener.
 */
package pritevo.shraddhachildrenacademy.helper;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import pritevo.shraddhachildrenacademy.constants.AppURL;

/**
 * Asks the school's server off the main thread and hands its answer, or the failure, back on the main thread.
 */
public class AsyncLoader extends AsyncTask<String, Void, String> {
    public enum Status { CONNECTION_ERROR }

    public interface AsyncLoaderListener {
        void asyncLoaderDidReceiveData(String data);
        void asyncLoaderDidReceiveError(Status status);
    }

    private final AsyncLoaderListener asyncLoaderListener;

    public AsyncLoader(AsyncLoaderListener asyncLoaderListener) {
        this.asyncLoaderListener = asyncLoaderListener;
    }

    /**
     * Builds the service's URL
     * @param sid the service's id (AppURL.SID_*)
     * @param keyValues parameter names, each followed by its value
     */
    public static String serviceUrl(String sid, String... keyValues) {
        StringBuilder url = new StringBuilder(AppURL.HTTP_LOGIN + "SID=" + sid + "&INST_Id=" + AppURL.INST_Id);
        try {
            // Entries are read two at a time, so keyValues needs an even length. Only the values
            // are URL-encoded, so keys must already be URL-safe. Example: ("UserId", "a b")
            // appends "&UserId=a+b".
            for (int i = 0; i < keyValues.length; i += 2) {
                url.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body has no token, which gives "".
            Scanner scanner = new Scanner(new URL(urls[0]).openStream(), "UTF-8").useDelimiter("\\A");
            String data = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            return data;
        } catch (IOException e) {
            // null stands for any I/O failure, including a server that cannot be reached.
            // onPostExecute turns it into CONNECTION_ERROR, so a body passed on as data is never
            // null.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String data) {
        if (data == null) {
            asyncLoaderListener.asyncLoaderDidReceiveError(Status.CONNECTION_ERROR);
        } else {
            asyncLoaderListener.asyncLoaderDidReceiveData(data);
        }
    }
}
