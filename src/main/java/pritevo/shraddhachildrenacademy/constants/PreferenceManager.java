package pritevo.shraddhachildrenacademy.constants;

import android.content.Context;
import android.content.SharedPreferences;

import pritevo.shraddhachildrenacademy.helper.DBHelper;
import pritevo.shraddhachildrenacademy.model.LoginModel;

public class PreferenceManager {
    public static final String LOGIN_ID = "login_id";
    public static final String STUDENT_ID = "student_id";
    public static final String STUDENT_NAME = "student_name";
    public static final String STUDENT_CLASS = "class_name";
    public static final String STUDENT_SECTION = "section_name";
    public static final String STUDENT_INSTITUTION = "institution_name";
    public static final String IS_LOGIN = "is_login";

    private static final String SHARED_PREFERENCES_LOGIN_FILE = "PriteVoLoginPref";
    private static final String SHARED_PREFERENCES_APP_FILE = "PriteVoAppPref";
    /**
     * Method to save any String data to shared prefernces
     * @param context application context object
     * @param key key with which data to be saved
     * @param data data which is to be stored. String type
     */
    public static void saveStringForKey(Context context, String key, String data) {
        SharedPreferences myPrefs = context.getSharedPreferences(SHARED_PREFERENCES_LOGIN_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString(key, data);
        editor.apply();
    }

    /**
     * Method to get data from shared preferences
     * @param key key with which data is to be retrieved
     * @param defaultData default data to return
     * @return returns the String type data
     */
    public static String getStringForKey(Context context, String key, String defaultData) {
        SharedPreferences myPrefs = context.getSharedPreferences(SHARED_PREFERENCES_LOGIN_FILE, Context.MODE_PRIVATE);
        return myPrefs.getString(key, defaultData);
    }

    /**
     * Method to save boolean data in shared preferences
     * @param context application context object
     * @param key key with which data to be saved
     * @param data data which is to be stored. Boolean type
     */
    public static void saveBooleanForKey(Context context, String key, boolean data) {
        SharedPreferences myPrefs = context.getSharedPreferences(SHARED_PREFERENCES_LOGIN_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean(key, data);
        editor.apply();
    }

    /**
     * Method to get data from shared preferences
     * @param key key with which data is to be retrieved
     * @param defaultData default data to return
     * @return returns the boolean type data
     */
    public static boolean getBooleanForKey(Context context, String key, boolean defaultData) {
        SharedPreferences myPrefs = context.getSharedPreferences(SHARED_PREFERENCES_LOGIN_FILE, Context.MODE_PRIVATE);
        return myPrefs.getBoolean(key, defaultData);
    }

    /**
     * Method to get the loginId from preferneces
     * @param context application context object
     * @return returns the loginId or empty string if no login_id is present
     */
    public static String getLoginId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_LOGIN_FILE, Context.MODE_PRIVATE);
        return sp.getString(LOGIN_ID, "");
    }

    /**
     * Method to get the status of login
     * @param context application context object
     * @return returns IS_LOGIN or false by default
     */
    public static boolean isLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_LOGIN_FILE, Context.MODE_PRIVATE);
        return sp.getBoolean(IS_LOGIN, false);
    }

    public static String getLastLoginId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_APP_FILE, Context.MODE_PRIVATE);
        return sp.getString(LOGIN_ID, "");
    }

    public static void saveLogin(LoginModel loginModelPref, Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences(SHARED_PREFERENCES_LOGIN_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(LOGIN_ID, loginModelPref.loginId);
        editor.putString(STUDENT_ID, loginModelPref.studentId);
        editor.putString(STUDENT_NAME, loginModelPref.studentName);
        editor.putString(STUDENT_CLASS, loginModelPref.className);
        editor.putString(STUDENT_SECTION, loginModelPref.sectionName);
        editor.putString(STUDENT_INSTITUTION, loginModelPref.institutionName);
        editor.apply();
    }

    public static void saveLoginId(String loginId, Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences(SHARED_PREFERENCES_APP_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString(LOGIN_ID, loginId);
        editor.apply();
    }

    public static void clearLogin(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences(SHARED_PREFERENCES_LOGIN_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.clear();
        editor.apply();
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.deleteAll();
    }
}
