/*
 * Drives the chapter listening screen for one book. chapterList and bookDetails each set a trigger
 * LiveData, and switchMap turns each new trigger value into a fresh BookRepository request. The
 * result getters therefore return stable LiveData that switches to the latest request. bookBrowse
 * and resetPlayData call the repository directly.
 */
package com.zentaro.china.child.ui.book.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.zentaro.china.child.api.Resource
import com.zentaro.china.child.bean.result.BookDetailsResult
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.repository.BookRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 *
 * @Description 章节收听
 *
 */
@HiltViewModel
class BookAudioViewModel @Inject constructor(private val repository: BookRepository): ViewModel() {

    private val chapterListLiveData = MutableLiveData<HashMap<String,String>>()
    private val chapterListResult : LiveData<Resource<List<AudioVO>>> = Transformations.switchMap(chapterListLiveData) {
        repository.chapterList(it)
    }

    private val bookDetailsLiveData = MutableLiveData<Int>()
    /**
     * Nothing loads until bookDetails is called and the result is observed; a later call drops the
     * earlier request.
     */
    private val bookDetailsResult: LiveData<Resource<BookDetailsResult>> = Transformations.switchMap(bookDetailsLiveData) {
        repository.bookDetails(it)
    }

    fun getChapterListResult(): LiveData<Resource<List<AudioVO>>> {
        return chapterListResult
    }

    fun chapterList(bookId: Int, sortType: Int) {
        val params = HashMap<String, String>()
        params["bookId"] = bookId.toString()
        params["sortType"] = sortType.toString()
        // A new map is built on each call; for example, bookId 7 and sortType 0 give {bookId="7",
        // sortType="0"}. This must run on the main thread.
        chapterListLiveData.value = params
    }

    fun getBookDetailsResult(): LiveData<Resource<BookDetailsResult>> {
        return bookDetailsResult
    }

    fun bookDetails(bookId: Int) {
        bookDetailsLiveData.value = bookId
    }


    fun bookBrowse(bookId: Int): LiveData<Resource<Any>> {
        return repository.bookBrowse(bookId)
    }

    suspend fun resetPlayData(audioList : List<AudioVO>) {
        repository.resetPlayData(audioList)
    }
}
