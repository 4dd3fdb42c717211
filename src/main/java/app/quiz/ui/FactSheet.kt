/*
 * Bottom sheet that shows a fact passed in its arguments, styled with asset fonts and today's
 * date. onAttach copies the "data" string into fact before onCreateView puts it on the content
 * view, so the arguments must be set before the sheet is shown. The corner, background and border
 * hooks of the base sheet are overridden to give its look.
 */
package app.quiz.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import app.util.BaseBottomSheetFragment
import com.welvilia.quiz.tech.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Calendar

class FactSheet: BaseBottomSheetFragment() {
    private var fact: String? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing bundle or key leaves fact null, and the content view then shows no text.
        arguments?.let { data ->
            data.getString("data")?.let {
                fact = it
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fotd_bottomsheet_layout, container, false)
        val title = view.findViewById<TextView>(R.id.fotdbstitle)
        val date = view.findViewById<TextView>(R.id.fotdbsdate)
        val content = view.findViewById<TextView>(R.id.fotdfact)
        val topText = view.findViewById<TextView>(R.id.tomorrow)
        val custom = view.context.applicationContext
        val tf = Typeface.createFromAsset(custom.assets, "font/rubik.otf")
        val tb = Typeface.createFromAsset(custom.assets, "font/rubikb.otf")
        title.typeface = tf
        content.typeface = tf
        date.typeface = tb
        topText.typeface = tf

        // Once laid out, let the sheet peek at the full height of its content
        view.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Reading view.height here, after layout, gives the measured content height rather
                // than zero, and view.parent is the sheet container the behavior is attached to.
                BottomSheetBehavior.from(view.parent as View).peekHeight = view.height
                // Removing the listener means the peek height is set once, not again on every
                // later layout pass.
                view.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
        // One Calendar fills all four fields through the 1$ index: full weekday name, full month
        // name, day of month without padding, and four-digit year, in the default locale.
        date.text = String.format(
            "%1\$tA, %1\$tB %1\$te, %1\$tY",
            Calendar.getInstance()
        )
        content.text = fact
        return view
    }

    override fun getCornerRadius(): Float {
        return 50F
    }

    override fun getBackgroundColor(): Int {
        return Color.parseColor("#FFE0B2")
    }

    override fun getBorderColor(): Int {
        return Color.BLACK
    }
}
