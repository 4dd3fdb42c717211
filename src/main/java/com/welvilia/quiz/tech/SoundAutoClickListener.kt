/*
 * Toggles one boolean preference per tap and redraws its button to match: mode 0 flips sound and
 * the app volume, and mode 1 flips auto. Each branch reads the current value from prefs, writes
 * the opposite into the shared editor and updates text and icon. The single apply at the end
 * commits the change, so the next tap reads the new value and the state alternates.
 */
package com.welvilia.quiz.tech

import android.content.SharedPreferences
import android.os.Build
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.content.res.AppCompatResources
import app.util.AppUtilsKt.setAppVolume

/**
 * mode picks which setting this listener owns; SettingsActivity creates one instance with 0 and
 * one with 1.
 */
@Suppress("DEPRECATION")
class SoundAutoClickListener(private val mode: Int, private val activity: SettingsActivity, private val prefs: SharedPreferences, private val editor: SharedPreferences.Editor ) : View.OnClickListener{
    override fun onClick(view: View?) {
        val build = Build.VERSION.SDK_INT
        // Any mode other than 0 or 1 throws NullPointerException before apply, so nothing is
        // written.
        when (mode) {
            0 -> {
                activity.binding.setsoundbtn.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.press))
                // Default true matches the one onCreate uses, so an unset key counts as on. The
                // first tap writes false, turns the button red and sets volume 0. A second tap
                // reads false and restores green and 0.75.
                if (prefs.getBoolean(activity.getString(R.string.pref_sound), true)){
                    editor.putBoolean(activity.getString(R.string.pref_sound), false)
                    activity.binding.setsoundbtn.setBackgroundResource(R.drawable.roundcornerred)
                    activity.binding.setsoundbtn.text = activity.getString(R.string.setting_sound_off_text)
                    setAppVolume(0f)
                    val soundBtnIcon = AppCompatResources.getDrawable(activity,R.drawable.soundoff)
                    // Relative setters need API 17, and both paths put the icon in the third slot,
                    // end or right.
                    if (build>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                        activity.binding.setsoundbtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,soundBtnIcon,null)
                    }else{
                        activity.binding.setsoundbtn.setCompoundDrawablesWithIntrinsicBounds(null,null,soundBtnIcon,null)
                    }
                }else{
                    editor.putBoolean(activity.getString(R.string.pref_sound), true)
                    activity.binding.setsoundbtn.setBackgroundResource(R.drawable.roundcornergreen)
                    activity.binding.setsoundbtn.text = activity.getString(R.string.setting_sound_on_text)
                    setAppVolume(0.75f)
                    val soundBtnIcon = AppCompatResources.getDrawable(activity,R.drawable.soundon)
                    if (build>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                        activity.binding.setsoundbtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,soundBtnIcon,null)
                    }else{
                        activity.binding.setsoundbtn.setCompoundDrawablesWithIntrinsicBounds(null,null,soundBtnIcon,null)
                    }
                }

            }
            1 -> {
                activity.binding.setautobtn.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.press))
                // Default false: an unset key counts as manual, so the first tap writes true and
                // shows the auto icon. This branch leaves volume and background untouched.
                if (prefs.getBoolean(activity.getString(R.string.pref_auto), false)){
                    editor.putBoolean(activity.getString(R.string.pref_auto), false)
                    activity.binding.setautobtn.text = activity.getString(R.string.setting_auto_off_text)
                    val autoBtnIcon = AppCompatResources.getDrawable(activity,R.drawable.manual)
                    if (build>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                        activity.binding.setautobtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,autoBtnIcon,null)
                    }else{
                        activity.binding.setautobtn.setCompoundDrawablesWithIntrinsicBounds(null,null,autoBtnIcon,null)
                    }
                }else{
                    editor.putBoolean(activity.getString(R.string.pref_auto), true)
                    activity.binding.setautobtn.text = activity.getString(R.string.setting_auto_on_text)
                    val autoBtnIcon = AppCompatResources.getDrawable(activity,R.drawable.auto)
                    if (build>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                        activity.binding.setautobtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,autoBtnIcon,null)
                    }else{
                        activity.binding.setautobtn.setCompoundDrawablesWithIntrinsicBounds(null,null,autoBtnIcon,null)
                    }
                }

            }
            else -> throw NullPointerException()
        }
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // which is why the prefs read on the next tap already sees the change.
        editor.apply()
    }
}
