package com.android.flows.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.flows.model.fq.Faq
import com.calvenia.R

/**
 * A RecyclerView adapter that shows one FAQ per row, with its question and answer in the two text
 * views of adapter_faq. It keeps the given list and reads it by position on each bind, so changes
 * show once the owner notifies the adapter.
 */
class FaqAdapter(var context: Context, private val faqs: List<Faq>) :
    RecyclerView.Adapter<FaqAdapter.MyViewHolder>() {

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The views are looked up once per holder and reused as rows are recycled.
         */
        var tvQuestion: TextView = view.findViewById(R.id.tvQuestion)
        var tvAnswer: TextView = view.findViewById(R.id.tvAnswer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_faq, parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // A null question or answer shows as empty text.
        holder.tvQuestion.text = faqs[position].question
        holder.tvAnswer.text = faqs[position].answer
    }

    override fun getItemCount(): Int {
        return faqs.size
    }
}
