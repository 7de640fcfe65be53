// TEMP placeholder: replaced by the real class when branches merge
package app.module

import androidx.room.RoomDatabase

object DatabaseCallback : RoomDatabase.Callback()
