package app.module

import androidx.room.RoomDatabase

/**
 * Registered on the database builder; it keeps Room's default create and open behaviour.
 */
object DatabaseCallback : RoomDatabase.Callback()
