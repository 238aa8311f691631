/*
 * Manages the play list table with single and bulk upserts keyed by audioId, lookups, deletes and
 * a transactional reset that swaps the whole list. The blocking resetDeleteAll and
 * resetBatchInsert are called by resetPlayData inside its transaction.
 */
package com.zentaro.china.child.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zentaro.china.child.bean.vo.AudioVO

@Dao
interface PlayAudioDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vo: AudioVO)

    /**
     * Blocking call; without allowMainThreadQueries in DBModule, Room rejects it on the main
     * thread.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun resetBatchInsert(list: List<AudioVO>)

    @Query("select * from play_audio order by insertDate desc")
    fun getPlayAudioListLiveData(): LiveData<List<AudioVO>>

    @Query("select * from play_audio where audioId=:audioId")
    suspend fun getPlayAudioVOByAudioId(audioId: Int): AudioVO?

    @Query("select * from play_audio order by insertDate desc")
    suspend fun getPlayAudioList(): MutableList<AudioVO>

    @Query("delete from play_audio where audioId=:audioId")
    suspend fun deleteAudioVO(audioId: Int)

    @Query("delete from play_audio")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun batchInsert(list: List<AudioVO>)

    @Query("delete from play_audio")
    fun resetDeleteAll()

    // Replaces the whole play list in one transaction
    @Transaction
    suspend fun resetPlayData(list: List<AudioVO>) {
        // Deleting before inserting leaves exactly the given items; if the insert fails, the
        // transaction rolls the delete back too.
        resetDeleteAll()
        resetBatchInsert(list)
    }

    /**
     * Unlike the other list queries this one sorts oldest first.
     */
    @Query("select * from play_audio where audioId in (:audioIds) order by insertDate")
    suspend fun getPlayAudioListByAudioIds(audioIds: List<Int>): MutableList<AudioVO>
}
