package cn.galritra.baseframe.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {

    /**
     * A message shows the loading dialog of the screen that owns this model; null hides it.
     */
    val loadingChange = MutableLiveData<String?>()
}
