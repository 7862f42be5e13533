/*
 * Base activity that sends both title setters to a toolbar TextView instead of the window title.
 */
package de.alrevik.bsgapp.activities

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import de.alrevik.bsgapp.R

abstract class AbsMainActivity : AppCompatActivity() {
    override fun setTitle(title: CharSequence?) {
        // Throws unless the content view, already set, contains toolbarTitle.
        val toolbarTitle = findViewById<TextView>(R.id.toolbarTitle)
        toolbarTitle.text = title
    }

    override fun setTitle(titleId: Int) {
        val toolbarTitle = findViewById<TextView>(R.id.toolbarTitle)
        toolbarTitle.text = getText(titleId)
    }
}
