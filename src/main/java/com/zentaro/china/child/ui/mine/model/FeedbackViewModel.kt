/*
 * Turns a feedback submission into a repository request. Each call to feedback builds a parameter
 * map and posts it to a LiveData. switchMap then calls repository.feedback for each new map, and
 * feedbackResult follows only the latest request.
 */
package com.zentaro.china.child.ui.mine.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.zentaro.china.child.api.Resource
import com.zentaro.china.child.repository.FeedbackRepository

import java.util.HashMap

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FeedbackViewModel @Inject constructor(private val repository: FeedbackRepository) : ViewModel() {

    private val feedbackLiveData = MutableLiveData<HashMap<String, String>>()

    fun feedback(content: String, contact: String?) {
        val map = HashMap<String, String>()
        map["content"] = content
        // When contact is null its key is left out, so the map holds only content.
        if (contact != null) {
            map["contact"] = contact
        }
        feedbackLiveData.value = map
    }


    val feedbackResult = Transformations.switchMap(feedbackLiveData) {
        repository.feedback(it)
    }


}
