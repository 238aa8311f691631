/*
 * Keeps a staging table of audio rows that can be stored in bulk, wiped, and read back as AudioVO.
 */
package com.zentaro.china.child.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.db.vo.DBTempAudioVO

@Dao
interface DownloadTempAudioDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(list: List<DBTempAudioVO>)

    @Query("delete from download_temp_audio")
    suspend fun deleteAll()

    /**
     * Columns are named explicitly so Room can map temp rows onto AudioVO; with no order clause
     * the row order is unspecified.
     */
    @Query("""
        select audioId,audioUrl,audioTitle,time,bookId,bookTitle,bookImg,insertDate,status,size,completeSize
        from download_temp_audio
    """)
    suspend fun getDownloadTempAudio(): List<AudioVO>
}
