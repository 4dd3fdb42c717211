/*
 * Lists the levels of the game named by the launching intent, passing the level count and game id
 * from the extras to LevelAdapter. Each return to the screen rebinds every row.
 */
package com.welvilia.quiz.tech

import android.graphics.Typeface
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.quiz.ui.LevelAdapter
import com.welvilia.quiz.tech.databinding.ActivityLevelBinding

class LevelActivity : AppCompatActivity() {
    lateinit var adapter: LevelAdapter
    lateinit var binding: ActivityLevelBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLevelBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.leveltitletext.typeface = Typeface.createFromAsset(applicationContext.assets, "font/rubik.otf")
        // getStringExtra gives null when gameName is missing, which leaves the title empty.
        binding.leveltitletext.text = intent.getStringExtra("gameName")

        binding.levelrecyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // A missing extra falls back to 0, for both the level count and the game id.
        adapter = LevelAdapter(this, intent.getIntExtra("levelCount", 0), intent.getIntExtra("gameID", 0))
        binding.levelrecyclerview.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // A level finished meanwhile unlocks the next one
        adapter.notifyDataSetChanged()
    }
}
