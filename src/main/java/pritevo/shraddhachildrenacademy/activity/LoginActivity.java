/*
 * Handles sign-in: if the login flag is already set, it forwards straight to HomeActivity;
 * otherwise it shows the form prefilled with the last used user id. A valid submit calls
 * LoginParser.userLogin and attaches a listener whose three callbacks handle success, a connection
 * error and a server-reported error, and each callback dismisses the progress dialog. On success,
 * the returned student rows go to DBHelper, the login flag and the typed user id are saved, each
 * row's loginId is sent with the Firebase token through SendGcmParser, and HomeActivity replaces
 * this screen. The sign-up button opens WebViewActivity on the request-access page.
 */
package pritevo.shraddhachildrenacademy.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import pritevo.shraddhachildrenacademy.R;
import pritevo.shraddhachildrenacademy.constants.AppURL;
import pritevo.shraddhachildrenacademy.constants.PreferenceManager;
import pritevo.shraddhachildrenacademy.helper.AsyncLoader;
import pritevo.shraddhachildrenacademy.helper.DBHelper;
import pritevo.shraddhachildrenacademy.model.LoginModel;
import pritevo.shraddhachildrenacademy.parser.LoginParser;
import pritevo.shraddhachildrenacademy.parser.SendGcmParser;

public class LoginActivity extends AppCompatActivity {
    EditText userIdEditText;
    EditText passwordEditText;
    Button loginButton;
    Button signupButton;
    private final int PERMISSION_REQUEST_CODE = 100;
    /**
     * Starts empty and is overwritten with the token fetched in sendGCMToServer.
     */
    String registrationId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here keeps initializeViews from running on an activity that is already
        // finishing.
        if (PreferenceManager.isLogin(this)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        initializeViews();
    }

    private void initializeViews() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        // setStatusBarColor exists only from Lollipop; clearing the translucent flag and adding
        // the system-bar-background flag lets the colour take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
        userIdEditText = findViewById(R.id.login_userId);
        passwordEditText = findViewById(R.id.login_password);
        // Read from the app preference file, which clearLogin does not wipe, so the id survives
        // logout; it is "" before the first successful login.
        String loginId = PreferenceManager.getLastLoginId(LoginActivity.this);
        userIdEditText.setText(loginId);
        loginButton = findViewById(R.id.login_button);
        signupButton = findViewById(R.id.login_new_user);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
                    progressDialog.setMessage("Logging in");
                    // Not cancelable, so it stays up until one of the listener callbacks below
                    // dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    LoginParser loginParser = new LoginParser(LoginActivity.this);
                    loginParser.userLogin(userIdEditText.getText().toString(), passwordEditText.getText().toString());
                    loginParser.setLoginParserListener(new LoginParser.LoginParserListener() {
                        @Override
                        public void loginParserDidReceiveData(ArrayList<LoginModel> loginModelArrayList) {
                            progressDialog.dismiss();
                            DBHelper dbHelper = new DBHelper(LoginActivity.this);
                            // Rows are stored before HomeActivity starts, because HomeActivity
                            // builds its spinner from DBHelper.getDetails.
                            dbHelper.addLoginDetails(loginModelArrayList);
                            PreferenceManager.saveBooleanForKey(LoginActivity.this, PreferenceManager.IS_LOGIN, true);
                            // Saved to the app preference file, which getLastLoginId reads to
                            // prefill the form next time.
                            PreferenceManager.saveLoginId(userIdEditText.getText().toString(), LoginActivity.this);
                            ArrayList<String> loginIdList = new ArrayList<>();
                            // One id per returned row: a response with two students sends two
                            // login ids with the same token.
                            for(int i=0; i < loginModelArrayList.size(); i++) {
                                loginIdList.add(loginModelArrayList.get(i).loginId);
                            }
                            sendGCMToServer(loginIdList);
                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void loginParserDidReceivedConnectionError(AsyncLoader.Status status) {
                            progressDialog.dismiss();
                            Toast.makeText(LoginActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void loginParserDidReceivedProcessingError(String message) {
                            progressDialog.dismiss();
                            // Both fields are emptied on a server-reported error, so the user has
                            // to type the credentials again.
                            userIdEditText.getText().clear();
                            passwordEditText.getText().clear();
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            }
        });

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent webViewIntent = new Intent(LoginActivity.this, WebViewActivity.class);
                webViewIntent.putExtra("URL", AppURL.HTTP_NEW_ACCESS);
                webViewIntent.putExtra("TITLE", "Request Access");
                startActivity(webViewIntent);
            }
        });
    }



    private void sendGCMToServer(ArrayList<String> loginIdArrayList) {
        // FirebaseInstanceId.getToken returns null if no token has been generated yet, and that
        // value is passed on as is.
        registrationId = FirebaseInstanceId.getInstance().getToken();
        SendGcmParser sendGcmParser = new SendGcmParser(this);
        sendGcmParser.sendGCMDetails(loginIdArrayList, registrationId, "NA");
    }

    /**
     * Checks the user id first, so at most one field error is shown per call; only exactly empty
     * text fails, and whitespace passes.
     */
    private boolean validate() {
        boolean valid = false;
        if (userIdEditText.getText().toString().equals("")) {
            userIdEditText.setError("Invalid username");
        } else if (passwordEditText.getText().toString().equals("")) {
            passwordEditText.setError("Enter password");
        } else {
            valid = true;
        }
        return valid;
    }


}
