/*
 * Drives the app end to end under Robolectric against a local SchoolServer that reads its accounts
 * from a text file. Every test starts from the launcher's LoginActivity. Helpers fill in and
 * submit the login form, wait for the AsyncTask requests to finish, and return the activity the
 * app tried to start next; that intent builds HomeActivity where a test needs it. The server's
 * replies decide the screen, toast, stored students and preferences each test expects. The
 * server's registrations list shows which device registrations reached it.
 */
package pritevo.shraddhachildrenacademy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pritevo.shraddhachildrenacademy.activity.HomeActivity;
import pritevo.shraddhachildrenacademy.activity.LoginActivity;
import pritevo.shraddhachildrenacademy.activity.WebViewActivity;
import pritevo.shraddhachildrenacademy.constants.AppURL;
import pritevo.shraddhachildrenacademy.constants.PreferenceManager;
import pritevo.shraddhachildrenacademy.helper.DBHelper;
import pritevo.shraddhachildrenacademy.model.LoginModel;
import pritevo.shraddhachildrenacademy.service.MyFirebaseMessagingService;
import school.SchoolServer;

/** The app's jobs, from its launcher on, against the school server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    SchoolServer server;
    LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which port() reads back below.
        server = new SchoolServer(0, Path.of("stubs/school/accounts.txt"));
        // Routing plain HTTP through the local server as a proxy lets the app's fixed service URLs
        // reach it unchanged.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Firebase's init provider runs first so that a FirebaseApp exists before any activity or
        // messaging code asks for it.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "pritevo.shraddhachildrenacademy.firebaseinitprovider");
        activity = launch();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the Firebase instances lets the next test's provider setup create a fresh
        // FirebaseApp.
        FirebaseApp.clearInstancesForTest();
    }

    LoginActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("pritevo.shraddhachildrenacademy");
        // Checks that the package's launcher entry points at LoginActivity, so tests start where a
        // user would.
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    /** Lets the requests sent so far finish and their answers reach the main thread. */
    static void finishRequests() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in the order they were submitted. The latch
        // therefore counts down only after every AsyncTask queued earlier has finished its
        // background work.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Idling the main looper then runs the queued onPostExecute callbacks, where the parsers
        // report to the activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    EditText field(int id) {
        return activity.findViewById(id);
    }

    Intent login(String userId, String password) throws InterruptedException {
        field(R.id.login_userId).setText(userId);
        field(R.id.login_password).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        finishRequests();
        // Returns null when the app started nothing, as after a failed or rejected login.
        return shadowOf(activity).getNextStartedActivity();
    }

    HomeActivity home() throws InterruptedException {
        // Builds HomeActivity from the exact intent a successful parent1 login produced, so its
        // extras match what the app sends.
        return Robolectric.buildActivity(HomeActivity.class, login("parent1", "secret1")).setup().get();
    }

    @Test
    public void launcherShowsLoginScreenOrHomeOnceLoggedIn() {
        assertNotNull(field(R.id.login_userId));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With the login flag saved, a fresh launch must forward straight to HomeActivity and
        // finish itself.
        PreferenceManager.saveBooleanForKey(activity, PreferenceManager.IS_LOGIN, true);
        LoginActivity loggedIn = launch();
        assertEquals(HomeActivity.class.getName(), shadowOf(loggedIn).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loggedIn.isFinishing());
    }

    @Test
    public void goodLoginStoresStudentsAndOpensHome() throws Exception {
        assertEquals(HomeActivity.class.getName(), login("parent1", "secret1").getComponent().getClassName());
        List<LoginModel> students = new DBHelper(activity).getDetails();
        // parent1 has two student rows. Index 1 relies on getDetails ordering by insertion id,
        // which follows the order of the server's Students array.
        assertEquals(2, students.size());
        assertEquals("Ravi Rao", students.get(1).studentName);
        assertTrue(PreferenceManager.isLogin(activity));
        assertEquals("parent1", PreferenceManager.getLastLoginId(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goodLoginRegistersTheDeviceForEachLoginId() throws Exception {
        login("parent1", "secret1");
        // A second wait covers requests that started while the login reply was being handled, such
        // as the device registration.
        finishRequests();
        // There is one entry per login id. RegId arrives as the text null and DeviceId as NA,
        // which are the values the app sent.
        assertEquals(List.of("5001 null NA", "5002 null NA"), server.registrations);
    }

    @Test
    public void wrongPasswordToastsServerMessageAndClearsFields() throws Exception {
        // A failed login starts no activity, and the toast shows the server's failure Message.
        assertNull(login("parent1", "wrong"));
        assertEquals("Invalid user id or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", field(R.id.login_userId).getText().toString());
        assertEquals("", field(R.id.login_password).getText().toString());
        assertFalse(PreferenceManager.isLogin(activity));
    }

    @Test
    public void noServerToastsNoInternetConnection() throws Exception {
        // With the server stopped, the fetch fails with an I/O error, which AsyncLoader reports as
        // CONNECTION_ERROR.
        server.stop();
        assertNull(login("parent1", "secret1"));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsSetErrorsAndSendNothing() throws Exception {
        login("", "secret1");
        assertEquals("Invalid username", field(R.id.login_userId).getError().toString());
        login("parent1", "");
        assertEquals("Enter password", field(R.id.login_password).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newUserButtonOpensRequestAccess() {
        activity.findViewById(R.id.login_new_user).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(AppURL.HTTP_NEW_ACCESS, intent.getStringExtra("URL"));
        assertEquals("Request Access", intent.getStringExtra("TITLE"));
    }

    @Test
    public void spinnerListsStudentsAndStoresTheChosenLoginId() throws Exception {
        Spinner spinner = home().findViewById(R.id.home_student_spinner);
        assertEquals(2, spinner.getCount());
        assertEquals("Asha Rao, V, A, ", spinner.getItemAtPosition(0));
        spinner.setSelection(1);
        // Spinner selection callbacks are posted to the main looper, so the looper is idled before
        // the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing index 1 stores the second student's login id, 5002, under the key loginid in
        // the FOR_FCM preferences.
        assertEquals("5002", activity.getSharedPreferences(AppURL.FOR_FCM, Context.MODE_PRIVATE).getString("loginid", ""));
    }

    @Test
    public void gridCellOpensItsPageForTheChosenStudent() throws Exception {
        HomeActivity home = home();
        GridView grid = home.findViewById(R.id.home_grid_view);
        assertEquals(12, grid.getCount());
        // Position 3 is the Exam Marks cell. With the spinner left unchanged, the page URL carries
        // the first student's login id, 5001.
        grid.performItemClick(null, 3, 3);
        Intent intent = shadowOf(home).getNextStartedActivity();
        String url = AppURL.HTTP_REQUEST_ACCESS + AppURL.REQUEST_EXAM_MARKS + AppURL.HTTP_LOGIN_ID + "5001";
        assertEquals(url, intent.getStringExtra("URL"));
        assertEquals("Exam Marks", intent.getStringExtra("TITLE"));

        // Launching the page from that same intent checks that WebViewActivity takes both its
        // title and the URL it loads from the extras.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Exam Marks", page.getTitle());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void logoutClearsLoginAndShowsLoginWithLastUserId() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.toolbar_logout).performClick();
        assertFalse(PreferenceManager.isLogin(home));
        // Logout also empties the student table, yet the launch below still prefills the last user
        // id.
        assertTrue(new DBHelper(home).getDetails().isEmpty());
        assertTrue(home.isFinishing());
        activity = launch();
        assertEquals("parent1", field(R.id.login_userId).getText().toString());
    }

    @Test
    public void pushMessageNotifiesAndOpensItsPage() throws Exception {
        home();
        Bundle data = new Bundle();
        // Bundle keys with the gcm.n. prefix make up the message's notification part, giving it a
        // title and a body.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.body", "New homework");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The same bundle is reused with only the title changed, so the two messages differ by
        // title alone.
        for (String title : new String[] {"homework", "exams"}) {
            data.putString("gcm.n.title", title);
            service.onMessageReceived(new RemoteMessage(data));
        }

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two notifications means the second message did not replace the first.
        assertEquals(2, shadowOf(manager).size());
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            String title = notification.extras.getString(Notification.EXTRA_TITLE);
            assertEquals("New homework", notification.extras.getString(Notification.EXTRA_TEXT));
            Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            // Each notification's page address ends in its own title and the first student's login
            // id, 5001, and its TITLE extra equals the message title.
            assertEquals("https://app.schoolportal.example/mw/user/" + title + "?LoginId=5001", intent.getStringExtra("URL"));
            assertEquals(title, intent.getStringExtra("TITLE"));
        }
    }
}
