/*
 * Provides the Room database with a single alarm table, reached through alarmDao. Calling
 * AppDatabase(context) builds it once per process, and every later call returns that same
 * instance.
 */
package com.evmetor.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.evmetor.data.db.dao.AlarmDao
import com.evmetor.data.db.entity.AlarmEntity

@Database(entities = [AlarmEntity::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun alarmDao(): AlarmDao
    companion object {
        @Volatile private var instance: AppDatabase? = null
        private val LOCK = Any()

        private val migration_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Nothing to migrate.
            }
        }

        operator fun invoke(context: Context) = instance ?: synchronized(LOCK) {
            instance ?: buildDatabase(context).also {
                instance = it
            }
        }

        private fun buildDatabase(context: Context) = Room.databaseBuilder(context, AppDatabase::class.java,"radyofenomenmobile.db")
            .build()
    }
}
