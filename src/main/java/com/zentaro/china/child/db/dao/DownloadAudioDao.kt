/*
 * Reads and writes the download table, keyed by audioId, with lists ordered newest first by
 * insertDate. LiveData queries re-emit whenever the table changes, while the suspend variants
 * return a one-off snapshot.
 */
package com.zentaro.china.child.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentaro.china.child.db.vo.DBAudioVO

@Dao
interface DownloadAudioDao {

    /**
     * REPLACE turns inserting an existing audioId into an overwrite, so the same call also updates
     * status and completeSize of a known download.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVO(vo: DBAudioVO)

    @Query("select * from down_load_audio order by insertDate desc")
    fun getDownloadAudioListLiveData(): LiveData<List<DBAudioVO>>

    @Query("select * from down_load_audio order by insertDate desc")
    suspend fun getDownloadAudioList(): List<DBAudioVO>

    @Query("select count(*) from down_load_audio")
    fun getDownloadAudioCount(): LiveData<Int>

    @Query("select * from down_load_audio where bookId=:bookId order by insertDate desc")
    fun getDownloadAudioListByBookId(bookId: Int): LiveData<List<DBAudioVO>>

    /**
     * Returns null when no row has that audioId.
     */
    @Query("select * from down_load_audio where audioId=:audioId")
    suspend fun getDownloadAudioVOByAudioId(audioId: Int): DBAudioVO?

    @Query("select * from down_load_audio where audioId=:audioId")
    fun getDownloadAudioVOByAudioIdLiveData(audioId: Int): LiveData<DBAudioVO>

    /**
     * Deleting an audioId that has no row changes nothing.
     */
    @Query("delete from down_load_audio where audioId=:audioId")
    suspend fun deleteDBAudio(audioId: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun batchInsertVO(data: List<DBAudioVO>)

    /**
     * With an empty list the IN clause matches no rows, so nothing is deleted.
     */
    @Query("delete from down_load_audio where audioId in (:audioIds)")
    suspend fun batchDeleteDBAudio(audioIds: List<Int>)
}
