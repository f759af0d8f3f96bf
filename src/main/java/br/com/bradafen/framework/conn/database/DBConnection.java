/*
 * Builds an SQLiteOpenHelper whose new database is filled by copying a prepared file rather than
 * by creating tables. onCreate only records that the file was just created. open() then calls the
 * subclass's copyDataBase and fetches the handle again. Subclasses store the handle through
 * getDataBase/setDataBase, and open() reuses it while it is open.
 */
package br.com.bradafen.framework.conn.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

public abstract class DBConnection extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "mctoolsdb";

    public Context _context;

    /**
     * Set by onCreate, which runs inside getWritableDatabase on first creation. It is cleared in
     * open's finally, so the copy runs at most once per creation.
     */
    private boolean criando;

    public DBConnection(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

        _context = context;
    }

    @Override
    public void close() {
        try {
            // Any failure is swallowed, including a null handle. If close throws,
            // setDataBase(null) is skipped.
            getDataBase().close();
            setDataBase(null);
        } catch (Exception e) {}
    }

    public abstract void copyDataBase() throws IOException;

    public abstract SQLiteDatabase getDataBase();

    @Override
    public final void onCreate(SQLiteDatabase db) {
        criando = true;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Runs on every open, after the base helper's own handling.
        db.disableWriteAheadLogging();
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_NAME);
        onCreate(db);
    }

    public final void open() throws SQLException {
        // The first getWritableDatabase may trigger onCreate, which is why criando is checked only
        // after this call.
        if(getDataBase() == null || !getDataBase().isOpen()){
            setDataBase(this.getWritableDatabase());

            if(criando) {
                try {
                    copyDataBase();
                    setDataBase(this.getWritableDatabase());
                } catch (IOException e) {
                    // The half-made file is removed, so the next open copies again.
                    close();
                    _context.deleteDatabase(getDatabaseName());
                    throw new SQLException("Could not copy database", e);
                } finally {
                    // Cleared even when the copy fails, so the next open copies again only if
                    // onCreate runs again.
                    criando = false;
                }
            }
        }
    }

    public abstract void setDataBase(SQLiteDatabase Database);
}
