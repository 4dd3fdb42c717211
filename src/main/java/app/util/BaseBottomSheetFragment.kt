package app.util

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheets: gives the sheet the height, rounded top corners, background and
 * border that a sheet's hooks return.
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {
    open fun getSheetHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getCornerRadius(): Float = 0F

    open fun getBackgroundColor(): Int = Color.WHITE

    open fun getBorderColor(): Int = Color.TRANSPARENT

    override fun onStart() {
        super.onStart()
        val sheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return
        val radius = getCornerRadius()
        sheet.background = GradientDrawable().apply {
            cornerRadii = floatArrayOf(radius, radius, radius, radius, 0F, 0F, 0F, 0F)
            setColor(getBackgroundColor())
            setStroke(2, getBorderColor())
        }
        sheet.layoutParams.height = getSheetHeight()
        sheet.requestLayout()
    }
}
