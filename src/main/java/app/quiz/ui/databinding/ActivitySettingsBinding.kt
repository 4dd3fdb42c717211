/*
 * Holds typed handles to the settings screen's views, each looked up once when inflate builds the
 * binding. The private constructor leaves inflate as the only way to create one.
 */
package app.quiz.ui.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.welvilia.quiz.tech.R

/**
 * View binding of activity_settings.
 */
class ActivitySettingsBinding private constructor(val root: LinearLayout) {
    val settingtitletext: TextView = root.findViewById(R.id.settingtitletext)
    val setsoundbtn: TextView = root.findViewById(R.id.setsoundbtn)
    val setautobtn: TextView = root.findViewById(R.id.setautobtn)
    val setremoveadbtn: LinearLayout = root.findViewById(R.id.setremoveadbtn)
    val setremoveadbtntext: TextView = root.findViewById(R.id.setremoveadbtntext)
    val pricetext: TextView = root.findViewById(R.id.pricetext)
    val setrestorepurchasebtn: TextView = root.findViewById(R.id.setrestorepurchasebtn)

    companion object {
        // The layout is inflated with no parent, so setContentView attaches the root later. The
        // cast throws if the layout's root is not a LinearLayout.
        fun inflate(inflater: LayoutInflater) =
            ActivitySettingsBinding(inflater.inflate(R.layout.activity_settings, null, false) as LinearLayout)
    }
}
