package de.alrevik.bsgapp.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Supplies a Fragment's required argument [Bundle].
 *
 * @throws [IllegalStateException] when invoked if there are no arguments
 */
class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    /**
     * Throws instead of returning null, so callers always get a non-null Bundle.
     */
    override fun invoke(): Bundle = fragment.arguments
        ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
