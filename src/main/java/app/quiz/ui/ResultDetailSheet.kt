/*
 * Shows a list of result details in a bottom sheet. The list arrives as a JSON string under the
 * "data" argument and is parsed in onAttach. onCreateView then hands it to ResultDetailAdapter, so
 * the argument must be set before attachment or the non-null assertion there throws. After the
 * first layout pass, SheetHeightListener sets the sheet's peek height to the content's laid-out
 * height.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.BaseBottomSheetFragment
import com.welvilia.quiz.tech.R
import com.welvilia.quiz.tech.ResultDetail
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson

class ResultDetailSheet : BaseBottomSheetFragment() {
    /**
     * Stays null when the arguments or their "data" entry are absent.
     */
    var results: Array<ResultDetail>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let { data ->
            data.getString("data")?.let { s ->
                results = Gson().fromJson(s, Array<ResultDetail>::class.java)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //view
        val layout: View = inflater.inflate(
            R.layout.result_detail_bottomsheet_layout,
            container, false
        )

        val context = context!!
        val analytics = FirebaseAnalytics.getInstance(context)
        // Logged every time the view is created, including after recreation.
        analytics.logEvent("result_details_viewed", null)

        layout.viewTreeObserver
            ?.addOnGlobalLayoutListener(SheetHeightListener(layout))

        //init views
        val title: TextView = layout.findViewById(R.id.rdtitle)
        val recyclerView: RecyclerView = layout.findViewById(R.id.rdrview)

        //set custom font
        val font = Typeface.createFromAsset(layout.context.applicationContext.assets, "font/rubik.otf")
        title.typeface = font

        //recyclerview configuration
        val linearLayoutManager = LinearLayoutManager(this.context)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = ResultDetailAdapter(context, results!!)

        return layout
    }

    override fun getSheetHeight(): Int {
        return -1
    }

    override fun getCornerRadius(): Float {
        return 50.0F
    }

    override fun getBackgroundColor(): Int {
        return Color.BLACK
    }

    /**
     * Runs once: it copies the inflated layout's height into the peek height and then removes
     * itself. The layout's parent must carry a BottomSheetBehavior at that moment, or
     * BottomSheetBehavior.from throws.
     */
    class SheetHeightListener(private val view: View) :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val bottomSheetBehavior = BottomSheetBehavior.from(view.parent as View)
            bottomSheetBehavior.peekHeight = view.height

            view.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
    }


}
