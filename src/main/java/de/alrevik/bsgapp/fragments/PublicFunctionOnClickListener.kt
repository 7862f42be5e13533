/*
 * Public click listener wrapping a function; its result is discarded.
 */
package de.alrevik.bsgapp.fragments

import android.view.View

class PublicFunctionOnClickListener(private val function: (View?)->Any) : View.OnClickListener {
  override fun onClick(view: View?) {
    function(view)
  }
}
