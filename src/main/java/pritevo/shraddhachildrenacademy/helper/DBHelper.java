/*
 * Stores the logged-in parent's students as rows of one SQLite table. addLoginDetails appends the
 * rows a login returned, getDetails reads them back in insertion order, and deleteAll empties the
 * table. Each method opens the database itself and closes the helper before it returns. COLUMNS
 * fixes both the table schema and the cursor indexes that are read back.
 */
package pritevo.shraddhachildrenacademy.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

import pritevo.shraddhachildrenacademy.constants.Configuration;
import pritevo.shraddhachildrenacademy.model.LoginModel;

/**
 * Keeps the students of the parent who is logged in.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String TABLE_LOGIN = "login";
    private static final String[] COLUMNS = {"login_id", "student_id", "student_name", "class_name", "section_name", "institution_name"};

    public DBHelper(Context context) {
        super(context, Configuration.DATABASE_NAME, null, Configuration.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Joining COLUMNS with " TEXT, " and adding a final " TEXT" gives every column type TEXT:
        // "login_id TEXT, student_id TEXT, ..., institution_name TEXT".
        db.execSQL("CREATE TABLE " + TABLE_LOGIN + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TextUtils.join(" TEXT, ", COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and the students stored in it, with no migration.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);
        onCreate(db);
    }

    public void addLoginDetails(ArrayList<LoginModel> loginModelArrayList) {
        SQLiteDatabase db = getWritableDatabase();
        for (LoginModel loginModel : loginModelArrayList) {
            ContentValues values = new ContentValues();
            values.put(COLUMNS[0], loginModel.loginId);
            values.put(COLUMNS[1], loginModel.studentId);
            values.put(COLUMNS[2], loginModel.studentName);
            values.put(COLUMNS[3], loginModel.className);
            values.put(COLUMNS[4], loginModel.sectionName);
            values.put(COLUMNS[5], loginModel.institutionName);
            // Rows are only appended, never merged, so calling this twice without deleteAll stores
            // each student twice.
            db.insert(TABLE_LOGIN, null, values);
        }
        close();
    }

    public ArrayList<LoginModel> getDetails() {
        ArrayList<LoginModel> loginModelArrayList = new ArrayList<>();
        // Ordering by the autoincrement id returns rows in insertion order. Cursor indexes 0 to 5
        // below follow the order of COLUMNS.
        Cursor cursor = getReadableDatabase().query(TABLE_LOGIN, COLUMNS, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            LoginModel loginModel = new LoginModel();
            loginModel.loginId = cursor.getString(0);
            loginModel.studentId = cursor.getString(1);
            loginModel.studentName = cursor.getString(2);
            loginModel.className = cursor.getString(3);
            loginModel.sectionName = cursor.getString(4);
            loginModel.institutionName = cursor.getString(5);
            loginModelArrayList.add(loginModel);
        }
        cursor.close();
        close();
        return loginModelArrayList;
    }

    public void deleteAll() {
        getWritableDatabase().delete(TABLE_LOGIN, null, null);
        close();
    }
}
