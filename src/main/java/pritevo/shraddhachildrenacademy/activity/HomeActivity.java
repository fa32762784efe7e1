/*
 * Shows the home screen after login: it loads the stored student rows through DBHelper, lists them
 * in a spinner, and shows a grid of pages. Picking a spinner entry stores that row's loginId in a
 * field and in the FCM_STUD_LOGIN preferences. A grid tap opens WebViewActivity with a URL built
 * from the base access address, the matching url_array entry and that loginId. The logout icon
 * clears the login state through PreferenceManager.clearLogin and returns to LoginActivity.
 * loginModelArrayList must be loaded before initializeViews runs, because the spinner and its
 * listener index into it by position.
 */
package pritevo.shraddhachildrenacademy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import pritevo.shraddhachildrenacademy.R;
import pritevo.shraddhachildrenacademy.adapter.HomeGridAdapter;
import pritevo.shraddhachildrenacademy.constants.AppURL;
import pritevo.shraddhachildrenacademy.constants.PreferenceManager;
import pritevo.shraddhachildrenacademy.helper.DBHelper;
import pritevo.shraddhachildrenacademy.model.LoginModel;

public class HomeActivity extends AppCompatActivity {
    /**
     * Appended after every field, the last one included, so an entry reads like "name, class,
     * section, ".
     */
    static final String COMMA_SEPARATOR = ", ";
    GridView gridView;
    TextView studentDetailsTextView;
    Spinner spinner;
    String loginId;
    ImageView logoutIcon;
    ArrayList<LoginModel> loginModelArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        DBHelper dbHelper = new DBHelper(this);
        // Must come before initializeViews, which reads this list to build the spinner entries.
        loginModelArrayList = dbHelper.getDetails();
        initializeViews();
    }
    private void initializeViews() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        final ArrayList<String> spinnerList = new ArrayList<>();

        // Builds one entry per stored row, in list order, so a spinner position is also an index
        // into loginModelArrayList.
        for (int i=0; i < loginModelArrayList.size(); i++ ) {
            spinnerList.add(loginModelArrayList.get(i).studentName + COMMA_SEPARATOR + loginModelArrayList.get(i).className + COMMA_SEPARATOR
                    + loginModelArrayList.get(i).sectionName + COMMA_SEPARATOR);
        }
        spinner = findViewById(R.id.home_student_spinner);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The grid URLs use whatever loginId was last selected here.
                loginId = loginModelArrayList.get(position).loginId;
                SharedPreferences.Editor editor = getSharedPreferences(AppURL.FOR_FCM, MODE_PRIVATE).edit();
                editor.putString("loginid", loginId);
                // commit writes synchronously, unlike the apply calls used in PreferenceManager.
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // urlArray and gridName are indexed by the same grid position, so both arrays must follow
        // the order of the grid adapter's items.
        String[] urlArray = getResources().getStringArray(R.array.url_array);
        final String[] gridName = getResources().getStringArray(R.array.grid_array);
        gridView = findViewById(R.id.home_grid_view);
        gridView.setAdapter(new HomeGridAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent webViewIntent = new Intent(HomeActivity.this, WebViewActivity.class);
                webViewIntent.putExtra("URL", AppURL.HTTP_REQUEST_ACCESS + urlArray[position] + AppURL.HTTP_LOGIN_ID + loginId);
                webViewIntent.putExtra("TITLE", gridName[position]);
                startActivity(webViewIntent);
            }
        });

        logoutIcon = findViewById(R.id.toolbar_logout);
        logoutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutIcon.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.icon_click));
                // Clears the login preference file and the database rows, but not the last login
                // id kept for prefilling the login form.
                PreferenceManager.clearLogin(HomeActivity.this);
                Intent loginIntent = new Intent(HomeActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                // Finishing removes this screen, so Back from the login screen does not return
                // here.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
