/*
 * Keeps at most one play-history row: insert clears the table before writing, so the limit-1 reads
 * return that sole entry or null when empty.
 */
package com.zentaro.china.child.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.db.vo.PlayHistoryAudioVO

@Dao
interface PlayHistoryAudioDao {

    /**
     * Blocking; called from the transactional insert below.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPlayHistory(audioVO: PlayHistoryAudioVO)

    @Query("delete from play_history")
    fun deleteAll()

    @Query("select * from play_history limit 1")
    fun getPlayHistoryAudioVOLiveData(): LiveData<AudioVO>

    @Query("select * from play_history limit 1")
    suspend fun getPlayHistoryAudioVO(): AudioVO?

    @Query("select * from play_history where audioId=:audioId")
    suspend fun getPlayHistoryAudioVOByAudioId(audioId: Int): PlayHistoryAudioVO?

    @Query("update play_history set insertDate=:insertDate where audioId=:audioId")
    suspend fun updatePlayHistoryAudioVOTime(audioId: Int, insertDate: Long)

    /**
     * Clearing and writing in one transaction means LiveData observers are not shown an empty
     * table in between, and both steps roll back together on failure.
     */
    @Transaction
    suspend fun insert(vo: PlayHistoryAudioVO) {
        deleteAll()
        insertPlayHistory(vo)
    }
}
