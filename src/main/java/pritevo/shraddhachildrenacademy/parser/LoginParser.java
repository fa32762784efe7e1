/*
 * Sends a parent's user id and password to the login service through AsyncLoader and turns the
 * reply into LoginModel objects. Each outcome reaches one of the three LoginParserListener
 * methods: a network failure, a bad or incomplete JSON reply, and a non-success status. A success
 * delivers the whole list in one call. The listener must be set before userLogin, because the
 * callbacks call it without a null check.
 */
package pritevo.shraddhachildrenacademy.parser;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import pritevo.shraddhachildrenacademy.constants.AppURL;
import pritevo.shraddhachildrenacademy.helper.AsyncLoader;
import pritevo.shraddhachildrenacademy.model.LoginModel;

/**
 * Logs a parent in: the server answers SUCCESS_CODE with the parent's students, or FAILURE_CODE with its message.
 */
public class LoginParser {
    Context context;
    LoginParserListener loginParserListener;

    public LoginParser(Context context) {
        this.context = context;
    }

    public void setLoginParserListener(LoginParserListener loginParserListener) {
        this.loginParserListener = loginParserListener;
    }

    public void userLogin(String userId, String password) {
        // serviceUrl URL-encodes both values, so a password containing & or = stays a single
        // parameter.
        String url = AsyncLoader.serviceUrl(AppURL.SID_LOGIN, "UserId", userId, "Password", password);
        new AsyncLoader(new AsyncLoader.AsyncLoaderListener() {
            @Override
            public void asyncLoaderDidReceiveData(String data) {
                try {
                    // This callback runs from onPostExecute on the main thread, so every listener
                    // call below happens there too.
                    parseLogin(new JSONObject(data));
                } catch (JSONException e) {
                    // A JSONException from an unparsable body, a missing key or a wrong type is
                    // reported with its own message as a processing error.
                    loginParserListener.loginParserDidReceivedProcessingError(e.getMessage());
                }
            }

            @Override
            public void asyncLoaderDidReceiveError(AsyncLoader.Status status) {
                loginParserListener.loginParserDidReceivedConnectionError(status);
            }
        }).execute(url);
    }

    private void parseLogin(JSONObject response) throws JSONException {
        // Any status other than SUCCESS_CODE shows the reply's Message. If Status or Message is
        // missing, getString throws and the caller reports a processing error.
        if (!AppURL.SUCCESS_CODE.equals(response.getString("Status"))) {
            loginParserListener.loginParserDidReceivedProcessingError(response.getString("Message"));
            return;
        }
        JSONArray students = response.getJSONArray("Students");
        ArrayList<LoginModel> loginModelArrayList = new ArrayList<>();
        for (int i = 0; i < students.length(); i++) {
            JSONObject student = students.getJSONObject(i);
            LoginModel loginModel = new LoginModel();
            loginModel.loginId = student.getString("LoginId");
            loginModel.studentId = student.getString("StudentId");
            loginModel.studentName = student.getString("StudentName");
            loginModel.className = student.getString("ClassName");
            loginModel.sectionName = student.getString("SectionName");
            loginModel.institutionName = student.getString("InstitutionName");
            loginModelArrayList.add(loginModel);
        }
        // An empty Students array still counts as a success and delivers an empty list.
        loginParserListener.loginParserDidReceiveData(loginModelArrayList);
    }

    public interface LoginParserListener {
        void loginParserDidReceiveData(ArrayList<LoginModel> loginModelArrayList);

        void loginParserDidReceivedConnectionError(AsyncLoader.Status status);

        void loginParserDidReceivedProcessingError(String message);
    }
}
