/*
 * Stores liked audio as LikeAudioVO rows but reads them back as AudioVO by matching column names;
 * lists are newest first and observable.
 */
package com.zentaro.china.child.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.db.vo.LikeAudioVO

@Dao
interface LikeAudioDao {

    @Query("select * from like_audio order by insertDate desc")
    fun getLikeAudioList(): LiveData<List<AudioVO>>

    @Query("select * from like_audio where audioId=:audioId")
    fun getLikeAudioVOByAudioId(audioId: Int): LiveData<AudioVO>

    /**
     * REPLACE lets liking an already-liked audioId refresh its row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vo: LikeAudioVO)

    @Query("delete from like_audio where audioId=:audioId")
    suspend fun deleteLikeAudioVO(audioId: Int)

}
