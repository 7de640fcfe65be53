/*
 * Room database implementation backing a single TranscriptEntity table with no migrations or
 * converters, whose open helper validates the schema and whose only DAO is created once on first
 * request.
 */
package text.transcription.audio.transcribe.data.local.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.dao.TranscriptDao
import db.AppDatabaseOpenDelegate

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
class AppDatabase_Impl : AppDatabase() {
  /**
   * Being volatile lets the unlocked read in transcriptDao() see a fully constructed DAO.
   */
  @Volatile
  @JvmField
  var transcriptDao: TranscriptDao? = null

  /**
   * RoomOpenHelper gets this database's open delegate plus the two fixed schema identity strings
   * it compares when opening the file.
   */
  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper =
      config.sqliteOpenHelperFactory!!.create(SupportSQLiteOpenHelper.Configuration(config.context, config.name, RoomOpenHelper(config, AppDatabaseOpenDelegate(this),
          "8279197db60a32d068f56b9ca9effacb", "1723fee85cb605ac5cc6f332e13979d7"), false, false))

  /**
   * The empty maps mean no shadow tables or views, so only writes to TranscriptEntity notify
   * observers.
   */
  public override fun createInvalidationTracker(): InvalidationTracker =
      InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0),
          "TranscriptEntity")

  /**
   * An empty list means every schema change must come from manual migrations.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
      ArrayList()

  public override
      fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()

  public override
      fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> =
        HashMap<Class<*>, List<Class<*>>>()
    // TranscriptDao is registered with an empty list because it needs no type converters.
    _typeConvertersMap.put(TranscriptDao::class.java, emptyList())
    return _typeConvertersMap
  }

  public override fun clearAllTables() {
    super.performClear(false, "TranscriptEntity")
  }

  /**
   * Double-checked locking: the unlocked read serves later calls, and the recheck under the lock
   * means two threads that both miss at first still share one DAO instead of each building their
   * own.
   */
  public override fun transcriptDao(): TranscriptDao {
    if (transcriptDao != null) {
      return transcriptDao!!
    } else {
      synchronized(this) {
        if(transcriptDao == null) {
          transcriptDao = TranscriptDao(this)
        }
        return transcriptDao!!
      }
    }
  }
}
