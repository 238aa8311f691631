/*
 * Joins two DAOs for downloads: the saved download table (single and batch insert and delete,
 * lookups by audio id and by book id, a LiveData list and a count) and the temporary table of
 * audios queued in bulk. Inserts and deletes suspend, while the list and count readers return the
 * DAO result directly.
 */
package com.zentaro.china.child.repository

import com.zentaro.china.child.db.dao.DownloadAudioDao
import com.zentaro.china.child.db.dao.DownloadTempAudioDao
import com.zentaro.china.child.db.vo.DBAudioVO
import com.zentaro.china.child.db.vo.DBTempAudioVO
import javax.inject.Inject

class DownloadRepository @Inject constructor(
    private val downloadAudioDao: DownloadAudioDao,
    private val downloadTempAudioDao: DownloadTempAudioDao
) {

    suspend fun insertVO(vo: DBAudioVO) {
        downloadAudioDao.insertVO(vo)
    }

    suspend fun batchInsertVO(list: List<DBAudioVO>) {
        downloadAudioDao.batchInsertVO(list)
    }


    suspend fun deleteDBAudio(audioId: Int) {
        downloadAudioDao.deleteDBAudio(audioId)
    }

    suspend fun batchDeleteDBAudio(audioIds: List<Int>) {
        downloadAudioDao.batchDeleteDBAudio(audioIds)
    }


    /**
     * Declared nullable, so callers must handle an id that has no saved download.
     */
    suspend fun getDownloadAudioVOByAudioId(audioId: Int): DBAudioVO? = downloadAudioDao.getDownloadAudioVOByAudioId(audioId)

    fun getDownloadAudioListByBookId(bookId: Int) = downloadAudioDao.getDownloadAudioListByBookId(bookId)

    fun getDownloadAudioListLiveData() = downloadAudioDao.getDownloadAudioListLiveData()


    suspend fun batchInsertDownloadTempAudio(list: List<DBTempAudioVO>) {
        downloadTempAudioDao.insertAll(list)
    }

    /**
     * Reads the temporary table that BatchSelectDownloadRepository, HomeRepository and
     * batchInsertDownloadTempAudio all write to.
     */
    suspend fun getDownloadTempAudio() = downloadTempAudioDao.getDownloadTempAudio()

    /**
     * Clears the whole temporary table, whichever repository filled it.
     */
    suspend fun deleteDownloadTempAudio() {
        downloadTempAudioDao.deleteAll()
    }

    //下载的数量
    fun getDownloadCount() = downloadAudioDao.getDownloadAudioCount()

}
