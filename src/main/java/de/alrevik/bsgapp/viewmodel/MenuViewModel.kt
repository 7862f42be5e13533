/*
 * Loads menu topics through the repository and publishes them on menuTopicsLiveData, while
 * problems go to responseLiveData as integer codes. A NO_INTERNET status is passed through as it
 * is. An empty body or any other status becomes NOT_FOUND, and a network failure becomes
 * NOT_REACHABLE.
 */
package de.alrevik.bsgapp.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import de.alrevik.bsgapp.data.json.menu.MenuTopics
import de.alrevik.bsgapp.error.ErrorCodes
import de.alrevik.bsgapp.net.rest.RestRepository

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MenuViewModel(private val repository: RestRepository) : ViewModel() {

    val responseLiveData = MutableLiveData<Int>()
    val menuTopicsLiveData = MutableLiveData<MenuTopics>()

    fun loadMenuTopics() {
        repository.loadMenu(restCallback)
    }

    private val restCallback = object: Callback<MenuTopics> {
        override fun onResponse(call: Call<MenuTopics> , response: Response<MenuTopics>) {
            val code = response.code()
            if (code == ErrorCodes.SUCCESS) {
                val body = response.body()
                if (body != null && body.isNotEmpty()) {
                    // responseLiveData is left untouched on success, so its observers keep the
                    // last value posted.
                    menuTopicsLiveData.value = response.body()
                } else {
                    responseLiveData.value = ErrorCodes.NOT_FOUND
                }
            } else if (response.code() == ErrorCodes.NO_INTERNET) {
                responseLiveData.value = ErrorCodes.NO_INTERNET
            } else {
                responseLiveData.value = ErrorCodes.NOT_FOUND
            }
        }

        override fun onFailure(call: Call<MenuTopics>, t: Throwable) {
            // The failure text is logged under the MenuViewModel tag.
            Log.e("MenuViewModel" , t.localizedMessage)
            responseLiveData.value = ErrorCodes.NOT_REACHABLE
        }
    }
}
