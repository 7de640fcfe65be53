package text.transcription.audio.transcribe.data.local.database

import D2.g_2
import D2.n_2
import D2.v_2
import H2.b_2
import H2.d_2
import dao.TranscriptDao
import db.AppDatabaseOpenDelegate

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
class AppDatabase_Impl : AppDatabase() {
  /**
   * Being volatile lets the unlocked read in getTranscriptDao see a fully constructed DAO.
   */
  @Volatile
  @JvmField
  var transcriptDao: TranscriptDao? = null

  public override fun e(config: g_2): d_2 =
      config.c.a(b_2(config.a, config.b, v_2(config, AppDatabaseOpenDelegate(this),
          "8279197db60a32d068f56b9ca9effacb", "1723fee85cb605ac5cc6f332e13979d7"), false, false))

  public override fun d(): n_2 =
      n_2(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0),
          "TranscriptEntity")

  public override fun f(autoTypeConverters: LinkedHashMap<*, *>): List<Class<Any>> =
      ArrayList()

  public override
      fun h(): Set<Class<Any>> = HashSet<Class<Any>>()

  public override
      fun i(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> =
        HashMap<Class<*>, List<Class<*>>>()
    // TranscriptDao is registered with no type converters.
    _typeConvertersMap.put(TranscriptDao::class.java, emptyList())
    return _typeConvertersMap
  }

  public override fun getTranscriptDao(): TranscriptDao {
    if (transcriptDao != null) {
      return transcriptDao!!
    } else {
      synchronized(this) {
        // This is checked again under the lock so that threads racing past the first check build
        // only one DAO.
        if(transcriptDao == null) {
          transcriptDao = TranscriptDao(this)
        }
        return transcriptDao!!
      }
    }
  }
}
