package com.android.flows.model.fq

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * faqs starts empty, so an answer without the key leaves an empty list.
 */
class FaqMain {
    @SerializedName("faqs") @Expose var faqs: List<Faq> = ArrayList()
}

/**
 * One question and its answer, as FaqAdapter shows them.
 */
class Faq {
    @SerializedName("question") @Expose var question: String? = null
    @SerializedName("answer") @Expose var answer: String? = null
}
