/*
 * A view model that holds a DownloadRepository and adds no behaviour of its own.
 */
package com.zentaro.china.child.download

import androidx.lifecycle.ViewModel
import com.zentaro.china.child.repository.DownloadRepository

class DownloadViewModel(private val repository: DownloadRepository) : ViewModel()
