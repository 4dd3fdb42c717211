/*
 * Feeds an array of ResultDetail entries into a RecyclerView. onCreateViewHolder inflates a card
 * layout, the holder looks up its three text views once, and onBindViewHolder fills them with the
 * entry's question, title and subtitle. Each entry's isTrue flag picks the colour pair for its
 * title and subtitle.
 */
package app.quiz.ui

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.welvilia.quiz.tech.R
import com.welvilia.quiz.tech.ResultDetail

class ResultDetailAdapter(private val context: Context, private val data: Array<ResultDetail>) :
    RecyclerView.Adapter<ResultDetailAdapter.ResultViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {

        // Both fonts are read from the assets on every bind rather than once per adapter.
        val rubik =
            Typeface.createFromAsset(context.assets, "font/rubik.otf")
        val rubikBold =
            Typeface.createFromAsset(context.assets, "font/rubikb.otf")

        holder.titleView.typeface = rubikBold
        holder.questionView.typeface = rubik
        holder.subtitleView.typeface = rubik
        holder.questionView.text = data[position].question
        holder.titleView.text = data[position].title
        holder.subtitleView.text = data[position].subtitle
        // If isTrue is set, the title gets dtd5 and the subtitle rrBG; otherwise the title gets
        // dtd1 and the subtitle dtd5, so dtd5 moves from the title to the subtitle.
        if (data[position].isTrue) {
            holder.titleView.setTextColor(ResourcesCompat.getColor(context.resources, R.color.dtd5, null))
            holder.subtitleView.setTextColor(ResourcesCompat.getColor(context.resources, R.color.rrBG, null))
        } else {
            holder.titleView.setTextColor(ResourcesCompat.getColor(context.resources, R.color.dtd1, null))
            holder.subtitleView.setTextColor(ResourcesCompat.getColor(context.resources, R.color.dtd5, null))

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        // attachToRoot is false because the RecyclerView adds the view itself, while passing the
        // parent still lets the card's layout params be applied.
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.result_detail_card_layout, parent, false)
        return ResultViewHolder(view)
    }

    inner class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var questionView: TextView = itemView.findViewById(R.id.result_card_question)
        var titleView: TextView = itemView.findViewById(R.id.result_card_title)
        var subtitleView: TextView = itemView.findViewById(R.id.result_card_subtitle)
    }

}
