/*
 * Hands out the login and menu view models, both built on one shared repository. Each create call
 * returns the same lazily built instance, because the factory is a singleton object.
 */
package de.alrevik.bsgapp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import de.alrevik.bsgapp.net.rest.RestRepository

object RestViewModelFactory : ViewModelProvider.Factory {

    // Initialize ViewModel with Repository
    private val repository = RestRepository()

    // Always build same viewModel, because it is an object
    private val menuViewModel: MenuViewModel by lazy { MenuViewModel(repository) }
    private val loginViewModel: LoginViewModel by lazy { LoginViewModel(repository) }

    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // The check matches when the requested class is LoginViewModel or a supertype of it,
            // so a plain ViewModel request gets the login model. Any other class throws
            // IllegalArgumentException.
            modelClass.isAssignableFrom(LoginViewModel::class.java) -> loginViewModel as T
            modelClass.isAssignableFrom(MenuViewModel::class.java) -> menuViewModel as T
            else -> throw IllegalArgumentException("Unknown class name")
        }
    }
}
