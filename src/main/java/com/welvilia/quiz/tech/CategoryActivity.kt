/*
 * Shows a vertical list of game cards read from a bundled JSON asset and may offer a review
 * prompt. onCreate inflates the binding, sets an asset font on the title, parses the asset into
 * GameList entries with Gson and passes them to a GameCardAdapter. The review dialog appears only
 * when the show-review preference is true and the review-done preference is false. onResume
 * redraws the cards if the adapter exists.
 */
package com.welvilia.quiz.tech

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.quiz.ui.GameCardAdapter
import app.util.AppUtilsKt.unlockAchievementForType
import com.welvilia.quiz.tech.databinding.ActivityCategoryBinding
import com.google.gson.Gson

class CategoryActivity : AppCompatActivity() {

    // Class variables
    lateinit var adapter: GameCardAdapter
    lateinit var binding: ActivityCategoryBinding
    lateinit var tf: Typeface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCategoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Load Custom Font
        tf = Typeface.createFromAsset(applicationContext.assets, "font/rubik.otf")
        binding.cattitletext.setTypeface(tf)

        // Load List of Game Cards
        val json = application.assets.open("jsondata/catlist.json").bufferedReader(Charsets.UTF_8)
            .use { it.readText() }
        val subcatData = Gson().fromJson(json, Array<GameList>::class.java)
        // An empty list is treated as a failed load
        val list: Array<GameList>? = if (subcatData.isNotEmpty()) {
            subcatData
        } else {
            Log.d(getString(R.string.log_tag), "Failed to Load File Data")
            null
        }
        if (list != null) {
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            binding.gamesrecyclerview.layoutManager = layoutManager
            adapter = GameCardAdapter(this, list)
            binding.gamesrecyclerview.adapter = adapter
        } else {
            Log.d(getString(R.string.log_tag), "Game List Empty")
        }

        // Also handle showing the review dialog
        // Check whether the review dialog should be shown
        val sp = getSharedPreferences(getString(R.string.pref_file), Context.MODE_PRIVATE)
        val editor = sp.edit()
        if (sp.getBoolean(getString(R.string.pref_show_review), false)) {
            val done = sp.getBoolean(getString(R.string.pref_review_done), false)
            // If user already did the review, don't show again
            if (!done) {
                // make sure it's false for next time
                editor.putBoolean(getString(R.string.pref_show_review), false)
                // The show flag is cleared before the dialog is built, so closing it with either
                // button still keeps it from appearing on the next launch.
                editor.apply()
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.review_dialog_title)
                builder.setMessage(R.string.review_dialog_msg)
                // Runs only on the positive button: it records the review as done, unlocks the
                // "Rate" achievement and opens the review link in whatever app handles
                // ACTION_VIEW.
                val constPlayListener = DialogInterface.OnClickListener { _, _ ->
                    val link = getString(R.string.review_link)
                    // Update Preferences
                    editor.putBoolean(getString(R.string.pref_review_done), true)
                    // Setting review-done to true keeps the dialog hidden later, even if the show
                    // flag is set again.
                    editor.apply()
                    // Unlock achievement
                    unlockAchievementForType(this, "Rate")
                    val reviewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    startActivity(reviewIntent)
                }
                builder.setPositiveButton(R.string.review_dialog_btn_yes, constPlayListener)
                // The negative button leaves review-done false, so a later true show flag brings
                // the dialog back.
                builder.setNegativeButton(R.string.review_dialog_btn_no, CancelClickListener)
                val dialog = builder.create()
                // Back presses and outside taps do nothing, so only the two buttons close the
                // dialog.
                dialog.setCancelable(false)
                dialog.show()
            }
        }
    }

    // Create Dialog OnClick Listeners
    object CancelClickListener : DialogInterface.OnClickListener {
        /**
         * The dialog closes itself after a button click, so this listener needs no code.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Nothing here, just close
        }
    }

    override fun onResume() {
        super.onResume()
        // The check avoids the exception that reading an unset lateinit property throws when the
        // list failed to load.
        if (::adapter.isInitialized)
            adapter.notifyDataSetChanged()
    }
}
