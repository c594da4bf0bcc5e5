/*
 * Shows one fixed layout and offers no navigation of its own; start opens it from any context the
 * caller has.
 */
package com.ralvevex.app13401.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.ralvevex.app13401.R

/**
 * Shown instead of the app when the server blocks it (ShowBlockScreenEvent): a message and no way
 * into the app; back leaves it.
 */
class BlockScreenActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BlockScreenActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is static; nothing is loaded or bound after it is set.
        setContentView(R.layout.activity_block_screen)
    }
}
