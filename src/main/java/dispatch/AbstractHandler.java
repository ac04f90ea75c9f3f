/*
 * Base for a schema step between two database versions; subclasses supply migrate() to change the
 * given database.
 */
package dispatch;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class AbstractHandler {
  public final int startVersion;
  public final int endVersion;

  public AbstractHandler(int startVersion, int endVersion) {
    this.startVersion = startVersion;
    this.endVersion = endVersion;
  }

  public abstract void migrate(SupportSQLiteDatabase database);
}
