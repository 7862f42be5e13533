/*
 * Wraps a function as a click listener; its return value is discarded.
 */
package de.alrevik.bsgapp.fragments

import android.view.View

internal class FunctionOnClickListener(private val function: (View?)->Any) : View.OnClickListener {
    override fun onClick(view: View?) {
      function(view)
    }
  }
