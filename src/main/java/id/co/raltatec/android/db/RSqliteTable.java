package id.co.raltatec.android.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import id.co.raltatec.android.common.TError;

/**
 * The base table representation of inside the sqlite database
 */
public abstract class RSqliteTable {

  // the database file handler where table will be run
  protected SQLiteDatabase iDb;
  // the name of this table
  private final String iName;

  /**
   * Constructor
   * 
   * @param aName the name of this table to use
   */
  public RSqliteTable(String aName) {
    this.iName = aName;
  }

  /**
   * Get the name of this table
   * 
   * @return the name of this table
   */
  public String Name() {
    return this.iName;
  }

  /**
   * Use the given database
   * 
   * @param aDb the database where this table will be run
   */
  public void Use(SQLiteDatabase aDb) {
    this.iDb = aDb;
  }

  /**
   * Release the current resources binding to this table
   */
  public void Release() {
    // After Release, Create and Drop throw a NullPointerException until Use binds a database
    // again.
    iDb = null;
  }

  /**
   * Create the table
   * 
   * @return zero if the table schema was executed successfully; otherwise non zero
   */
  protected TError Create() {
    try {
      // run the schema here
      iDb.execSQL(this.Schema());
    } catch (SQLiteException e) {
      return TError.KSqlErrSchema;
    }

    return TError.KErrNone;
  }

  /**
   * Drop unused table in the database
   * 
   * @return zero if the table was dropped successfully; otherwise non zero
   */
  protected TError Drop() {
    try {
      // drop the table
      iDb.execSQL("DROP TABLE IF EXISTS " + iName + ";");
    } catch (SQLiteException e) {
      return TError.KSqlErrGeneral;
    }

    return TError.KErrNone;
  }

  /**
   * Get the scheme of this table
   * 
   * @return the scheme of this table
   */
  public abstract String Schema();

}
