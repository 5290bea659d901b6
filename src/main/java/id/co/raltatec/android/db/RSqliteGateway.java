package id.co.raltatec.android.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import id.co.raltatec.android.common.NDbUtils;
import id.co.raltatec.android.common.TError;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Utility class for SQLite database
 */
public abstract class RSqliteGateway extends SQLiteOpenHelper {

  // the tables inside db
  private List<RSqliteTable> iTables = new Vector<RSqliteTable>();
  // the db file handler
  protected SQLiteDatabase iDb;

  /**
   * Protected constructor
   * 
   * @param aContext the environment of application
   * @param aDbName the database file name
   * @param aDbVersion the database version
   * @param aTables the array of tables within database
   */
  protected RSqliteGateway(Context aContext, String aDbName, int aDbVersion, RSqliteTable[] aTables) {
    // A null cursor factory is passed, so queries use the default cursor.
    super(aContext, aDbName, null, aDbVersion);

    // The tables are kept in the order given, and Open creates them in that order.
    iTables.addAll(Arrays.asList(aTables));
    iDb = null;
  }

  /**
   * Tables are created in Open rather than here, so a new database file starts with no tables
   * until Open runs.
   */
  @Override
  public void onCreate(SQLiteDatabase aDb) {
    // do nothing
  }

  /**
   * Upgrading drops every table and therefore all stored data; Open later re-creates the tables
   * from their schemas.
   */
  @Override
  public void onUpgrade(final SQLiteDatabase aDb, int aOldVersion, int aNewVersion) {
    // remove all existing tables
    NDbUtils.DropAllTables(aDb);
    // and re-create again
    onCreate(aDb);
  }

  /**
   * Downgrading goes through the same drop-and-recreate path, so it also discards all data.
   */
  @SuppressLint("NewApi")
  @Override
  public void onDowngrade(final SQLiteDatabase aDb, int aOldVersion, int aNewVersion) {
    // do downgrade as if an upgrade
    onUpgrade(aDb, aOldVersion, aNewVersion);
  }

  /**
   * Get the list of tables in this database
   * 
   * @return the list of tables in this database
   */
  public List<RSqliteTable> Tables() {
    // The live list is returned, so a caller's changes affect which tables the next Open binds and
    // creates.
    return iTables;
  }

  /**
   * Open the database file and initialize all related tables
   * 
   * @return zero if successfully open database file and initialize tables; otherwise non zero
   */
  public TError Open() {
    try {
      // open the database
      iDb = this.getWritableDatabase();
    } catch (SQLiteException e) {
      return TError.KErrAccessDenied;
    }

    // then initialize all the tables
    for (RSqliteTable table : iTables) {
      // A table has to be bound before Create, because Create runs its SQL through the bound
      // handle.
      table.Use(iDb); // bind table to database
      // The TError from Create is ignored, so a failing schema still leaves Open returning
      // KErrNone.
      table.Create(); // and create it
    }
    return TError.KErrNone;
  }

  /**
   * Close the database and release all resources
   */
  public void Close() {
    // Close is safe to call before Open or twice, because iDb stays null or is no longer open.
    if (iDb != null && iDb.isOpen()) {
      iDb.close();
    }
  }

}
