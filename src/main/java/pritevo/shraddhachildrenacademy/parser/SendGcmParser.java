/*
 * Sends one request that registers the device token for all login ids at once. The server's answer
 * or the connection failure is only logged, and no caller is told the outcome.
 */
package pritevo.shraddhachildrenacademy.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import pritevo.shraddhachildrenacademy.constants.AppURL;
import pritevo.shraddhachildrenacademy.helper.AsyncLoader;

/**
 * Registers this device's Firebase token for each of the parent's login ids with the school's server.
 */
public class SendGcmParser {
    private static final String TAG = "SendGcmParser";
    Context context;

    public SendGcmParser(Context context) {
        this.context = context;
    }

    public void sendGCMDetails(ArrayList<String> loginIdArrayList, String registrationId, String deviceId) {
        // Ids are joined with commas, so [5001, 5002] becomes 5001,5002 and is sent encoded as
        // 5001%2C5002. String.valueOf turns a null token into the text "null" instead of letting
        // URLEncoder fail on null.
        String url = AsyncLoader.serviceUrl(AppURL.SID_GCM, "LoginId", TextUtils.join(",", loginIdArrayList),
                "RegId", String.valueOf(registrationId), "DeviceId", deviceId);
        new AsyncLoader(new AsyncLoader.AsyncLoaderListener() {
            @Override
            public void asyncLoaderDidReceiveData(String data) {
                Log.d(TAG, "Registered: " + data);
            }

            @Override
            public void asyncLoaderDidReceiveError(AsyncLoader.Status status) {
                Log.e(TAG, "Not registered: " + status);
            }
        }).execute(url);
    }
}
