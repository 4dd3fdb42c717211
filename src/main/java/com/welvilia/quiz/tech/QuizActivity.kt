/*
 * Runs one timed quiz round, either a daily puzzle picked by date or an arcade level, and then
 * passes the outcome to ResultActivity. onCreate reads the intent extras, loads questions from
 * JSON assets with Gson, shuffles them and their options, and binds them to a QuestionAdapter. The
 * adapter's answer callback stops the per-question CountDownTimer and records a ResultDetail.
 * showNextQuestion moves the shared questionIndex on and restarts the same timer; after the last
 * question it shows an interstitial ad or goes straight to showResult. The quitting, paused and
 * resultShown flags are shared by the timer, the lifecycle callbacks and the delayed auto-advance,
 * so that nothing keeps running once the round is left.
 */
package com.welvilia.quiz.tech

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.quiz.ui.ProgressAnimation
import app.quiz.ui.QuestionAdapter
import app.util.AppUtilsKt.createSoundPlayer
import com.welvilia.quiz.tech.databinding.ActivityQuizBinding
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import java.util.Calendar
import kotlin.math.ceil

class QuizActivity : AppCompatActivity() {
    private lateinit var binding: ActivityQuizBinding
    /**
     * A gameId of 0 marks a daily puzzle; any other value selects the asset file
     * game<gameId>.json, which holds the arcade levels.
     */
    private var gameId = 0

    // Daily Puzzles
    private var year = 0
    /**
     * The month is kept 1-based, as it came in the intent, and is only converted for Calendar when
     * the title is built; year, month and day are passed to the result page unchanged.
     */
    private var month = 0
    private var day = 0

    private lateinit var adapter: QuestionAdapter
    /**
     * Zero-based position in the shuffled list; the qno view shows this value plus one.
     */
    private var questionIndex = 0
    /**
     * score is the live point value of the current question and is recomputed on every tick;
     * totalPoints adds up the score frozen at each correct answer.
     */
    private var score = 0
    private var totalPoints = 0
    /**
     * Set by the first onPause and never cleared, so every later onResume ends the round.
     */
    private var paused = false
    /**
     * Set only in showResult; it stops onResume from finishing the activity and stops onAdClosed
     * from opening the result a second time.
     */
    private var resultShown = false
    private lateinit var interstitialAd: InterstitialAd
    private var levelId = 0
    private var levelCount = 0
    private var warningPlayed = false
    /**
     * Once true, the running timer cancels itself on its next tick, showNextQuestion no longer
     * restarts it, and any pending auto-advance is dropped.
     */
    private var quitting = false
    /**
     * Holds the warning sound for the current question. Every place that stops it also releases it
     * and sets the field back to null.
     */
    private var player: MediaPlayer? = null
    private var results = ArrayList<ResultDetail>()
    /**
     * Seconds since the current question's timer started. It is reported in the result line of a
     * correct answer.
     */
    private var elapsedSeconds = 0f
    private lateinit var preferences: SharedPreferences
    private var correctCount = 0
    private var questionCount = 0
    /**
     * One timer is reused for every question, and each start() begins again from the full 60
     * seconds.
     */
    private lateinit var scoreCounter: CountDownTimer

    /**
     * Leaving with back stops the timer and the sound before the default behaviour closes the
     * activity.
     */
    override fun onBackPressed() {
        scoreCounter.cancel()
        quitting = true
        player?.let {
            try {
                if (it.isPlaying) it.stop()
                it.reset()
                it.release()
                player = null
            } catch (e: Exception) {
                Log.e(getString(R.string.log_tag), "Error ${e.localizedMessage}")
            }
        }
        super.onBackPressed()
    }

    //if app is paused in the middle of the Quiz
    // all the things going on in the background should be stopped
    override fun onPause() {
        super.onPause()
        // Only flagged here; the stopping and finishing happen in onResume.
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // A round does not continue after the app was in the background: the timer and sound are
        // stopped, and unless the result page was already opened the activity finishes.
        if (paused) {
            scoreCounter.cancel()
            quitting = true
            player?.let {
                try {
                    if (it.isPlaying) it.stop()
                    it.reset()
                    it.release()
                    player = null
                } catch (e: Exception) {
                    Log.e(getString(R.string.log_tag), "Error ${e.localizedMessage}")
                }
            }
            if (!resultShown) finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuizBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // set custom fonts to textviews
        val typeface = Typeface.createFromAsset(applicationContext.assets, "font/rubik.otf")
        // The pref_auto and pref_ad_removed flags are read from this file each time they are
        // needed rather than cached.
        preferences = getSharedPreferences(getString(R.string.pref_file), Context.MODE_PRIVATE)

        quitting = false

        // Set the custom fonts
        binding.qno.typeface = typeface
        binding.quiztitle.typeface = typeface
        binding.timertext.typeface = typeface
        binding.pointtext.typeface = typeface
        binding.questiontext.typeface = typeface
        binding.nexttext.typeface = typeface

        correctCount = 0
        //reset the progressbar
        binding.progressBar.progress = 10
        warningPlayed = false
        //prepare the timer
        binding.nextBtn.visibility = View.GONE
        // A 60-second countdown that ticks every 50 ms. The score below divides by the same 50 ms,
        // so about one point is lost per tick.
        scoreCounter = object : CountDownTimer(60000, 50) {
            // When time runs out the question is locked by making the adapter not answerable,
            // which is also the condition the next button checks before it advances.
            override fun onFinish() {
                binding.timertext.text = "0"
                binding.pointtext.text = "0"
                adapter.answerable = false
                if (!preferences.getBoolean(getString(R.string.pref_auto), false)) {
                    binding.nextBtn.visibility = View.VISIBLE
                } else {
                    showNextQuestion()
                }

                //cancel alert sound
                player?.let {
                    if (it.isPlaying) it.stop()
                    it.reset()
                    it.release()
                    player = null
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // Seconds are rounded up, so 12345 ms left shows 13; the display reaches 0 only in
                // onFinish.
                binding.timertext.text = String.format(
                    "%d",
                    ceil((millisUntilFinished.toDouble()) / 1000).toInt()
                )
                // Because of integer division this holds from 11999 ms down, which is the last 12
                // seconds. warningPlayed makes sure the sound is created only once per question,
                // and showNextQuestion clears it again.
                if (millisUntilFinished / 1000 <= 11) {
                    //If alert sound has not started before
                    if (!warningPlayed) {
                        warningPlayed = true
                        player?.release()
                        player = null
                        player = createSoundPlayer(binding.nextBtn.context, R.raw.timer)
                    }
                }
                // This is how back, pause or showResult stop a running countdown that they did not
                // cancel themselves.
                if (quitting) {
                    scoreCounter.cancel()
                }
                // For example, 45000 ms left gives 15.0 seconds.
                elapsedSeconds = ((60000 - millisUntilFinished).toFloat()) / 1000
                // Points are the remaining 50 ms steps, rounded up: 30000 ms left gives 600, and a
                // full 60000 ms gives 1200.
                score = ceil((millisUntilFinished.toDouble()) / 50).toInt()
                binding.pointtext.text = String.format("%d", score)
            }
        }
        /*get the intent extras
        They include the gameid, day-month-year
        optionally levelid
        */
        val extras = intent.extras
        if (extras != null) {
            gameId = extras.getInt("gameID")
            //variable to hold the created question list
            var question: ArrayList<Question>? = null

            // Ads are set up only while they are not removed; otherwise interstitialAd stays
            // uninitialised. showNextQuestion then relies on the same preference to take the
            // ad-free branch.
            if (!preferences.getBoolean(getString(R.string.pref_ad_removed), false)) {
                // Prepare the interstitial ad
                interstitialAd = InterstitialAd(this)
                // Defined in res/values/strings.xml
                if (gameId == 0) {
                    interstitialAd.adUnitId =
                        getString(R.string.daily_inter_ad_unit_id)
                } else {
                    interstitialAd.adUnitId =
                        getString(R.string.inter_ad_unit_id)
                }
                interstitialAd.loadAd(AdRequest.Builder().build())
                interstitialAd.adListener = object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                    }

                    // Closing the ad opens the result page, which showNextQuestion leaves to this
                    // callback whenever it shows the ad.
                    override fun onAdClosed() {
                        if (!resultShown) {
                            showResult()
                        }
                    }
                }
                binding.quizAdView.loadAd(AdRequest.Builder().build())
            } else {
                binding.quizAdView.visibility = View.GONE
            }

            if (gameId == 0) {
                //If day, month and year of puzzle is given
                day = extras.getInt("day")
                month = extras.getInt("month")
                year = extras.getInt("year")
                val calendar = Calendar.getInstance()
                calendar[Calendar.YEAR] = year
                // Calendar months are zero-based, so month 3 from the intent is stored as index 2.
                calendar[Calendar.MONTH] = (month - 1)

                calendar[Calendar.DAY_OF_MONTH] = day
                // The pattern formats the same calendar argument three times: the full month name,
                // the day without padding, and the four-digit year.
                val format = "%1\$tB %1\$te, %1\$tY"
                binding.quiztitle.text = String.format(format, calendar)
                binding.quiztitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)

                // daily game: the question set is picked by the day of the year
                val questionNo = calendar.get(Calendar.DAY_OF_YEAR)

                // Get Firebase Analytics Instance
                val firebaseAnalytics = FirebaseAnalytics.getInstance(this@QuizActivity)
                val bundle = Bundle()
                bundle.putString("game_id", "G0")
                bundle.putString("day", "Day" + questionNo)
                firebaseAnalytics.logEvent("playing_game", bundle)

                // Daily asset files are read only for a non-zero year up to 2021. For any other
                // year, question stays null and no round is started.
                if (year != 0 && year <= 2021) {
                    val dailyQuizData: Array<DailyQuizData>?
                    val dailyQuizJson = this@QuizActivity.application.assets
                        .open("jsondata/dailyQuiz/daily$year.json")
                        .bufferedReader().use { it.readText() }
                    val gson = Gson()
                    dailyQuizData = gson.fromJson(dailyQuizJson, Array<DailyQuizData>::class.java)
                    if (dailyQuizData != null && dailyQuizData.isNotEmpty()) {
                        // Each daily entry lists references made of a game, a level and a question
                        // index; each reference is resolved against the matching game file below.
                        val quiz = dailyQuizData.firstOrNull { entry -> //Filter
                            entry.day == questionNo
                        }
                        if (quiz != null) {
                            //create array list
                            question = ArrayList()
                            for (q in quiz.questions) {
                                // Refer to level json file to fetch question and options
                                var levelData: Array<Level>?
                                val levelJson = this@QuizActivity.application.assets
                                    .open("jsondata/game${q.game}.json")
                                    .bufferedReader()
                                    .use { it.readText() }
                                levelData = Gson().fromJson(levelJson, Array<Level>::class.java)

                                if (levelData != null && levelData.isNotEmpty()) {
                                    val l = levelData.firstOrNull { level -> //Filter
                                        level.levelId == q.level
                                    }

                                    if (l != null) {
                                        //we have the questions
                                        //we add to the existing list
                                        question!!.add(l.questions[q.question])
                                    }
                                } else {
                                    Log.d(
                                        getString(R.string.log_tag),
                                        "Failed to Load Quiz Data File ${q.game}, Level ${q.level}"
                                    )
                                }
                            }
                            // The daily set is used only if every reference was resolved. A single
                            // missing level makes the whole list null, so no partial round is
                            // played.
                            if (question!!.size == quiz.questions.size) {
                                print(question)
                            } else {
                                question = null
                            }
                        } else {
                            Log.d(getString(R.string.log_tag), "Failed to Load File Number")
                        }
                    } else {
                        Log.d(getString(R.string.log_tag), "Failed to Load Quiz List")
                    }
                }
            } else {
                //normal arcade game round
                levelId = extras.getInt("levelID")
                levelCount = extras.getInt("levelCount")

                // Get Firebase Analytics Instance
                val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
                val bundle = Bundle()
                bundle.putString("game_id", "G$gameId")
                bundle.putString("level", "L$levelId")
                firebaseAnalytics.logEvent("playing_game", bundle)

                binding.quiztitle.text = String.format(getString(R.string.level), levelId)

                val gameFilename: String = "game$gameId"
                if (gameFilename.isNotEmpty()) {
                    val levelData: Array<Level>
                    val jsonData = this@QuizActivity.application.assets
                        .open("jsondata/$gameFilename.json")
                        .bufferedReader().use { it.readText() }
                    val gson = Gson()
                    levelData = gson.fromJson(jsonData, Array<Level>::class.java)
                    if (levelData.isNotEmpty()) {
                        question = ArrayList()
                        for (q in levelData[levelId - 1].questions) {
                            question!!.add(q)
                        }
                    } else {
                        Log.d(getString(R.string.log_tag), "Failed to Load File Data")
                    }
                }
            }

            // A round starts only when a question list was built. questionCount is fixed here and
            // bounds showNextQuestion.
            question?.let { q ->

                questionCount = q.size

                // Shuffle the questions
                q.shuffle()
                for (item in q) {
                    // The first option is logged before the shuffle, so the log shows the option
                    // order as it was read from the asset.
                    val original = item.options.first()
                    Log.d("AnswerIs", "$original")
                    // shuffle the options twice
                    // to ensure they get mixed up
                    item.options.shuffle()
                    item.options.shuffle()
                }
                val layoutManager = LinearLayoutManager(this@QuizActivity, LinearLayoutManager.VERTICAL, false)
                layoutManager.orientation = LinearLayoutManager.VERTICAL
                binding.optionsView.layoutManager = layoutManager

                //initialize adapter
                adapter = QuestionAdapter(this@QuizActivity, q, binding.questiontext)

                adapter.setOnAnswerListener(object : QuestionAdapter.OnAnswerListener {

                    override fun onAnswered(
                        correct: Boolean, question:
                        String, title: String, correctAns: String
                    ) {
                        // Cancelling here freezes score at the value of the last tick before the
                        // tap, and that is the value a correct answer adds to totalPoints.
                        scoreCounter.cancel()

                        player?.let {
                            try {
                                if (it.isPlaying) it.stop()
                                it.reset()
                                it.release()
                                player = null
                            } catch (e: Exception) {
                                Log.e(getString(R.string.log_tag), "Error ${e.localizedMessage}")
                            }
                        }

                        // Each answer adds one ResultDetail: correct ones report time and points,
                        // wrong ones the correct answer. Questions that only time out add nothing,
                        // because only this callback appends to results.
                        if (correct) {
                            totalPoints += score
                            correctCount++
                            Log.d(getString(R.string.log_tag), "Time: $elapsedSeconds")
                            results.add(
                                ResultDetail(
                                    question,
                                    "$title \uD83D\uDC4D\uD83C\uDFFB",
                                    String.format(
                                        "Time: %.2f sec | Score: %d",
                                        elapsedSeconds,
                                        score
                                    ),
                                    true
                                )
                            )

                            //set the progress in progress bar
                            val anim = ProgressAnimation(
                                binding.progressBar,
                                binding.progressBar.progress,
                                correctCount * 30
                            )
                            anim.duration = 500
                            binding.progressBar.startAnimation(anim)
                        } else {
                            results.add(
                                ResultDetail(
                                    question,
                                    "$title \uD83D\uDC4E\uD83C\uDFFB",
                                    "Correct Answer: $correctAns",
                                    false
                                )
                            )
                        }
                        // Without pref_auto, the player moves on with the next button.
                        if (!preferences.getBoolean(getString(R.string.pref_auto), false)) {
                            binding.nextBtn.visibility = View.VISIBLE
                        } else {
                            // In auto mode the next question follows 2.5 seconds after an answer,
                            // on the main thread, unless the round was left in the meantime.
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({
                                if (!quitting && !paused) showNextQuestion()
                            }, 2500)
                        }
                    }
                })

                binding.optionsView.adapter = adapter
                // Shows the first question's number, which is 1.
                binding.qno.text = String.format("%d", questionIndex + 1)
                if (!quitting) {
                    scoreCounter.start()
                } else {
                    Log.d(getString(R.string.log_tag), "Question List Empty")
                }
            }

        } else {
            Log.d(getString(R.string.log_tag), "Failed to Load Intent Extras")
        }
        // The button advances only while the adapter rejects answers, as after onFinish has set
        // answerable to false.
        binding.nextBtn.setOnClickListener {
            if (!adapter.answerable) { //if question is already exhausted
                showNextQuestion()
            }
        }
    }

    /* moves on to the next question
    if there are more questions to answer
    otherwise take the player to result page
     */
    private fun showNextQuestion() {

        // With 10 questions, indexes 0 to 8 move on and index 9 ends the round.
        when (questionIndex < questionCount - 1) {
            true -> {
                //if there are questions yet
                binding.questiontext.visibility = View.VISIBLE
                adapter.answerable = true
                questionIndex++

                if (questionIndex == questionCount - 1) {
                    binding.nexttext.text = getString(R.string.finish_btn)
                    binding.nextBtn.setCardBackgroundColor(
                        ResourcesCompat.getColor(resources, R.color.dtd6, null)
                    )
                }
                binding.qno.text = String.format("%d", questionIndex + 1)
                // The adapter is given the new index and then redrawn, so the options of the next
                // question replace the old ones.
                adapter.setQuestionIndex(questionIndex)
                binding.nextBtn.visibility = View.GONE
                adapter.notifyDataSetChanged()
                // Cleared so the warning can sound again in the next question's last seconds.
                warningPlayed = false
                if (!quitting) {
                    scoreCounter.start()
                }
            }
            // The round is over. The ad preference is read again here, and it decides whether the
            // interstitial created in onCreate is used.
            false -> when (preferences.getBoolean(
                getString(R.string.pref_ad_removed),
                false
            )) {
                true -> {
                    //if there are no questions left
                    showResult()
                }
                false -> {
                    // A loaded ad is shown and the result opens from onAdClosed; if the ad has not
                    // loaded yet, the result opens at once.
                    if (interstitialAd.isLoaded) {
                        interstitialAd.show()
                    } else {
                        showResult()
                    }
                }
            }
        }
    }

    // opens the result page with the details of this round
    fun showResult() {
        // Both flags are set before leaving: the timer stops on its next tick, and onResume will
        // not finish this activity.
        resultShown = true
        quitting = true
        val intent = Intent(this@QuizActivity, ResultActivity::class.java)
        val gson: Gson = Gson()
        // The resultDetails extra is added only if at least one question was answered; otherwise
        // the result page receives no such extra.
        if (results.isNotEmpty()) {
            val resultDetails = results.toTypedArray()
            val detailJSON: String = gson.toJson(resultDetails)
            intent.putExtra("resultDetails", detailJSON)
        }
        // These keys mirror the ones this activity reads from its own intent, so the result page
        // gets the same game, date or level values.
        intent.putExtra("gameID", gameId)
        intent.putExtra("rightAns", correctCount)
        intent.putExtra("totalPoints", totalPoints)
        if (gameId == 0) {
            intent.putExtra("day", day)
            intent.putExtra("month", month)
            intent.putExtra("year", year)
        } else {
            intent.putExtra("levelID", levelId)
            intent.putExtra("levelCount", levelCount)
        }
        startActivity(intent)
    }
}
