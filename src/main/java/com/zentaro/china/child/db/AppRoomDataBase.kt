/*
 * Defines the Room schema of five entity tables and exposes one abstract data-access accessor per
 * table, whose implementations Room generates at build time.
 */
package com.zentaro.china.child.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.db.dao.DownloadAudioDao
import com.zentaro.china.child.db.dao.DownloadTempAudioDao
import com.zentaro.china.child.db.dao.LikeAudioDao
import com.zentaro.china.child.db.dao.PlayAudioDao
import com.zentaro.china.child.db.dao.PlayHistoryAudioDao
import com.zentaro.china.child.db.vo.DBAudioVO
import com.zentaro.china.child.db.vo.DBTempAudioVO
import com.zentaro.china.child.db.vo.LikeAudioVO
import com.zentaro.china.child.db.vo.PlayHistoryAudioVO

/**
 * Changing entities or raising the version with no migration makes the destructive fallback in
 * DBModule drop and recreate every table, losing all stored rows.
 */
@Database(
    entities = [AudioVO::class, DBAudioVO::class, LikeAudioVO::class, PlayHistoryAudioVO::class, DBTempAudioVO::class],
    version = 3
)
abstract class AppRoomDataBase : RoomDatabase() {
    abstract fun playAudioDao(): PlayAudioDao
    abstract fun downloadAudioDao(): DownloadAudioDao
    abstract fun likeAudioDao(): LikeAudioDao
    abstract fun playHistoryAudioDao(): PlayHistoryAudioDao
    abstract fun downloadTempAudioDao(): DownloadTempAudioDao
}
