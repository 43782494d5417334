package com.Dalnefen;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves a prebuilt SQLite file copied from assets rather than a schema built in code. The version
 * is fixed at 1, and onCreate and onUpgrade do nothing.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String tag = SQLiteOpenHelper.class.getCanonicalName();
    private static String DB_PATH = "/data/data/com.Dalnefen/databases/";
    private static String DB_NAME = "Dalnefen.sqlite";


    private SQLiteDatabase myDataBase;

    private final Context myContext;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     *
     * @param context
     */
    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.myContext = context;
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void createDataBase() throws IOException {

        DB_PATH = myContext.getDatabasePath(DB_NAME).getParent() + "/";
        boolean dbExist = checkDataBase();

        if (!dbExist) {
            // Opening through the helper creates the databases directory and an empty file, so
            // FileOutputStream can open the path. copyDataBase then overwrites that file.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                // Only the message is kept; the IOException is rethrown unchecked.
                throw new RuntimeException(e.getMessage());
            }
        }


    }

    /**
     * It makes a simple query to see if the database works.
     */
    private boolean isWALEnabled(SQLiteDatabase db) {
        // if database is null it's definitely not enabled.
        if (db == null) {
            Log.d(tag, "Database is null. WAL is disabled");
            return false;
        }

        // if not Android P, WAL is treated as disabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Log.d(tag, "Not Android P. WAL is disabled");
            return false;
        }

        Cursor cursor;

        try {
            // A failed query or zero rows in term counts as a broken copy, which leads to deleting
            // the files and copying again.
            cursor = db.rawQuery("SELECT COUNT(*) FROM term", null);

        } catch (SQLiteException e) {
            Log.d(tag, "Database cannot be opened. WAL is enabled");
            return true; // could be WAL too, we can't tell
        }

        if (cursor == null) {
            Log.d(tag, "The cursor is null, it seems the database is not created. WAL is disabled");
            return false; // definitely no
        }

        if (!cursor.moveToFirst()) {
            Log.d(tag, "The cursor should not be empty, it seems the database is corrupted. WAL seems enabled.");
            cursor.close();
            return true; // could be WAL too, we can't tell
        }

        int count = cursor.getInt(0);
        Log.d(tag, "The count is " + count);
        cursor.close();

        // Zero rows is the state of the empty file left by getReadableDatabase when no copy
        // followed.
        if (count <= 0) {
            return true; // probably
        }
        return false;
    }

    /**
     * Deletes all the files that maybe caused the problem.
     */
    private void cleanDatabaseForPie() {
        try {

            File walFile = new File(DB_PATH + DB_NAME.concat("-wal"));
            if (walFile.exists()) {
                // A failed delete is not reported, and the check still returns false.
                if (walFile.delete()) {
                    Log.d(tag, walFile.getAbsolutePath().concat(" deleted !"));
                }
            }
            File shmFile = new File(DB_PATH + DB_NAME.concat("-shm"));
            if (shmFile.exists()) {
                if (shmFile.delete()) {
                    Log.d(tag, shmFile.getAbsolutePath().concat(" deleted !"));
                }
            }
            File dbFile = new File(DB_PATH + DB_NAME);
            if (dbFile.exists()) {
                if (dbFile.delete()) {
                    Log.d(tag, dbFile.getAbsolutePath().concat(" deleted !"));
                }
            }

        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;
        boolean isWALOn = false;
        try {
            String myPath = DB_PATH + DB_NAME;
            File f = new File(myPath);
            if (f.exists()) {
                checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            }
        } catch (SQLiteException e) {
            // database can't be opened; treated as not existing.
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            isWALOn = isWALEnabled(checkDB);
            if (isWALOn) {
                Log.d(tag, "Lets clean the database");
            }

        }

        if (checkDB != null) {
            checkDB.close();
        }

        // Runs after checkDB is closed, so no open handle still points at the files being deleted.
        if (isWALOn) {
            cleanDatabaseForPie();
        }

        // True only when the file opened and was not flagged by the WAL check. After cleanup it
        // returns false, so createDataBase copies again.
        return checkDB != null && !isWALOn;
    }

    /**
     * open or openDataBase must run first, or myDataBase is null.
     */
    public Cursor exe_SQL(String sql) {
        return myDataBase.rawQuery(sql, null);
    }

    public void exe_SQL_q(String sql) {

        try {
            myDataBase.execSQL(sql);

        } catch (SQLiteException throwable) {
            // SQL errors appear as a toast and do not reach the caller.
            Toast.makeText(myContext, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void open() throws SQLException {
        DB_PATH = myContext.getDatabasePath(DB_NAME).getParent() + "/";
        // A handle from an earlier open is closed before it is replaced.
        if (myDataBase != null) {
            myDataBase.close();
        }
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        // Turns WAL off for this handle as well, since it is opened outside the helper.
        myDataBase.disableWriteAheadLogging();
    }

    private void copyDataBase() throws IOException {

        String outFileName = DB_PATH + DB_NAME;

        OutputStream myOutput = new FileOutputStream(outFileName);

        // do from 1 to 5 because database has five parts.
        for (int i = 1; i < 6; i++) {
            InputStream myInput = myContext.getAssets().open(DB_NAME + ".00" + i);
            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myInput.close();
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
    }

    public void openDataBase() throws SQLException {
        DB_PATH = myContext.getDatabasePath(DB_NAME).getParent() + "/";
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close() {
        // This is null when neither open method was called.
        if (myDataBase != null ) {
            myDataBase.close();
        }
        super.close();
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Keeps the journal out of separate -wal and -shm files, so the database stays the single
        // copied file.
        db.disableWriteAheadLogging();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
