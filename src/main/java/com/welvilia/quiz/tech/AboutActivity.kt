/*
 * Shows the About screen: it inflates the layout, binds its views by hand into the binding class,
 * applies one font and fills in the app version. Each tappable entry plays the press animation and
 * then opens another app: an email chooser for feedback or bug reports, the review or more-apps
 * link, or a share sheet to invite friends. Bug, review and invite taps also unlock an
 * achievement, and review and invite log an analytics event tagged "about".
 */
package com.welvilia.quiz.tech

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.quiz.ui.view.binding.ActivityAboutBinding
import app.util.AppUtilsKt.unlockAchievementForType
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics

class AboutActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before any listener is attached; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private  lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate the layout and bind its views, failing on the first one that is missing
        val rootView: View = layoutInflater.inflate(R.layout.activity_about, null, false)
        // Builds the exception thrown by each lookup below when findViewById returns null, naming
        // the view by its resource name so the crash shows which id is absent.
        fun missingView(id: Int) = NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        val abouttitletext = rootView.findViewById<TextView>(R.id.abouttitletext) ?: throw missingView(R.id.abouttitletext)
        val appname = rootView.findViewById<TextView>(R.id.appname) ?: throw missingView(R.id.appname)
        val bug = rootView.findViewById<TextView>(R.id.bug) ?: throw missingView(R.id.bug)
        val feedback = rootView.findViewById<TextView>(R.id.feedback) ?: throw missingView(R.id.feedback)
        val imageView3 = rootView.findViewById<ImageView>(R.id.imageView3) ?: throw missingView(R.id.imageView3)
        val invite = rootView.findViewById<TextView>(R.id.invite) ?: throw missingView(R.id.invite)
        val more = rootView.findViewById<TextView>(R.id.more) ?: throw missingView(R.id.more)
        val review = rootView.findViewById<TextView>(R.id.review) ?: throw missingView(R.id.review)
        val version = rootView.findViewById<TextView>(R.id.version) ?: throw missingView(R.id.version)

        // The arguments are positional and must follow the binding constructor's order; the cast
        // throws ClassCastException if the layout root is not a ConstraintLayout.
        binding=ActivityAboutBinding(rootView as ConstraintLayout, abouttitletext, appname, bug, feedback, imageView3, invite, more, review, version)
        setContentView(binding.root)

        //Init SharedPref
        val sf:SharedPreferences = getSharedPreferences(getString(R.string.pref_file), Context.MODE_PRIVATE)
        val editor:SharedPreferences.Editor = sf.edit()
        //Firebase Analytics
        val mFirebaseAnalytics= FirebaseAnalytics.getInstance(this)

        // Loaded once and shared by all seven text views; createFromAsset throws if the font file
        // is missing from assets.
        val typeface:Typeface= Typeface.createFromAsset(applicationContext.assets,"font/rubik.otf")
        binding.feedback.typeface=typeface
        binding.bug.typeface=typeface
        binding.more.typeface=typeface
        binding.review.typeface=typeface
        binding.version.typeface=typeface
        binding.appname.typeface=typeface
        binding.abouttitletext.typeface=typeface

        //Get PackageInfo
        val packageInfo:PackageInfo= packageManager.getPackageInfo(packageName,0)
        // The version name fills the format string from resources, so a pattern "Version %s" with
        // versionName 1.2 would read "Version 1.2".
        binding.version.text = String.format(getString(R.string.abt_btn_version), packageInfo.versionName)

        binding.feedback.setOnClickListener {
            binding.feedback.startAnimation(AnimationUtils.loadAnimation(this,R.anim.press))
            // A SENDTO intent with a mailto URI is matched only by apps that handle mailto links,
            // and the chooser asks which one to use.
            val email= Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.email), null))
            email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject_feedback))
            startActivity(Intent.createChooser(email, getString(R.string.abt_btn_feedback)))
        }
        binding.bug.setOnClickListener {
            binding.bug.startAnimation(AnimationUtils.loadAnimation(this,R.anim.press))
            val email= Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.email), null))
            // Unlocked on tap, before the chooser opens, so the achievement is granted whether or
            // not a report is sent.
            unlockAchievementForType(this@AboutActivity,"Bug")
            email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject_bug))
            startActivity(Intent.createChooser(email, getString(R.string.abt_btn_bug)))
        }
        binding.review.setOnClickListener {
            val params = Bundle()
            params.putString("from","about")
            mFirebaseAnalytics.logEvent("rating_clicked", params)
            binding.review.startAnimation(AnimationUtils.loadAnimation(this,R.anim.press))
            val uri = getString(R.string.review_link)
            // The review flag becomes true as soon as the entry is tapped, before the store page
            // opens; apply writes it in the background.
            editor.putBoolean(getString(R.string.pref_review_done), true).apply()

            unlockAchievementForType(this@AboutActivity,"Rate")
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        }
        binding.more.setOnClickListener {
            binding.more.startAnimation(AnimationUtils.loadAnimation(this,R.anim.press))
            val uri = getString(R.string.more_link)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        }
        binding.invite.setOnClickListener {
            val params = Bundle()
            params.putString("from","about")
            // The event and the Invite achievement are recorded on tap, before the share sheet
            // opens, so they count taps rather than completed shares.
            mFirebaseAnalytics.logEvent("invitation_sent", params)

            binding.invite.startAnimation(AnimationUtils.loadAnimation(this,R.anim.press))
            unlockAchievementForType(this@AboutActivity,"Invite")
            // trimIndent drops the first and last blank lines and the smallest indentation shared
            // by the non-blank lines, so the message lines start at the left edge.
            val sendIntent: Intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT,
                        """
                                        Download 📲 this Amazing 🖥 Tech Quiz Game to update your Tech Knowledge! 

                                         👇🏻 👇🏻 👇🏻 
                                        
                                         ${getString(R.string.share_link)}
                                    """.trimIndent()
                )
            }
            startActivity(Intent.createChooser(sendIntent, "Send to Friend"))
        }
    }
}
