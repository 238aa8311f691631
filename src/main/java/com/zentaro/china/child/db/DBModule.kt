/*
 * Hilt module in the singleton component that builds the Room database once and hands out its
 * data-access objects. Every DAO provider takes the database from provideDb, so all of them share
 * one database instance for the app's lifetime.
 */
package com.zentaro.china.child.db

import android.app.Application
import androidx.room.Room
import com.zentaro.china.child.db.dao.DownloadAudioDao
import com.zentaro.china.child.db.dao.DownloadTempAudioDao
import com.zentaro.china.child.db.dao.LikeAudioDao
import com.zentaro.china.child.db.dao.PlayAudioDao
import com.zentaro.china.child.db.dao.PlayHistoryAudioDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class DBModule {

    @Singleton
    @Provides
    fun provideDb(app: Application): AppRoomDataBase {
        // The destructive fallback means a version change with no matching migration wipes and
        // recreates the schema instead of failing when the database opens.
        return Room.databaseBuilder(app, AppRoomDataBase::class.java, "child_db")
            .fallbackToDestructiveMigration()
            .build()
    }

    /**
     * These providers only forward to the matching abstract accessor, so a new DAO needs both an
     * accessor in AppRoomDataBase and a provider here.
     */
    @Singleton
    @Provides
    fun providePlayAudioDao(db: AppRoomDataBase): PlayAudioDao {
        return db.playAudioDao()
    }

    @Singleton
    @Provides
    fun provideDownloadAudioDao(db: AppRoomDataBase): DownloadAudioDao {
        return db.downloadAudioDao()
    }

    @Singleton
    @Provides
    fun provideDownloadTempAudioDao(db: AppRoomDataBase): DownloadTempAudioDao {
        return db.downloadTempAudioDao()
    }

    @Singleton
    @Provides
    fun provideLikeAudioDao(db: AppRoomDataBase): LikeAudioDao {
        return db.likeAudioDao()
    }

    @Singleton
    @Provides
    fun providePlayHistoryAudioDao(db: AppRoomDataBase): PlayHistoryAudioDao {
        return db.playHistoryAudioDao()
    }

}
