/*
 * Fills an FAQ screen from two API requests that are sent when the view is created. One shared
 * onSuccess callback handles both results. The calls are kept in fields so onSuccess can tell them
 * apart by identity, and so onDestroyView can cancel them. The FAQ result fills the RecyclerView.
 * The other result is parsed as GetVideoModel: its code goes into Config and its show flag decides
 * whether the tappable video image, which opens VideoPlay, is visible.
 */
package com.android.flows.activity

import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.flows.adapter.FaqAdapter
import com.android.flows.api.ResponseListener
import com.android.flows.model.GetVideoModel
import com.android.flows.model.fq.FaqMain
import com.android.flows.utils.Config
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.calvenia.R
import retrofit2.Call

class FaqActivity : BaseFragment() , ResponseListener {
    private var faqCall: Call<FaqMain>? = null
    private var videoCall: Call<JsonObject>? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_faq, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvFaq).movementMethod = ScrollingMovementMethod()

        // Each field is assigned before makeApiCall, so the call can be matched by identity
        // whenever its result arrives.
        videoCall = apiInterface.getVideo()
        apiManager.makeApiCall(videoCall, this)

        faqCall = apiInterface.getFaq("YOUR_API_TOKEN")
        apiManager.makeApiCall(faqCall, this)

        requireView().findViewById<ImageView>(R.id.ivVideo).setOnClickListener {
            startActivity(Intent(baseActivity, VideoPlay::class.java))
        }

    }


    /**
     * Both pending calls are cancelled when the view goes away, because requireView in onSuccess
     * would throw once there is no view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        faqCall?.cancel()
        videoCall?.cancel()
    }

    override fun onSuccess(call: Call<*>, any: Any) {
        super.onSuccess(call, any)
        // Only faqCall is matched explicitly. Any other call reaching here is treated as the video
        // response.
        if (call == faqCall) {
            val faqs = any as FaqMain
            if (requireView().findViewById<RecyclerView>(R.id.rvData) != null) {
                requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager = LinearLayoutManager(requireActivity())
                val adapter = FaqAdapter(requireActivity(), faqs.faqs)
                requireView().findViewById<RecyclerView>(R.id.rvData).adapter = adapter
            }
        } else {
            // If a non-JsonObject reaches this branch, the cast throws ClassCastException.
            val jsonObject = any as JsonObject
            val typeToken = object : TypeToken<GetVideoModel>() {

            }.type
            val videoResponse = Gson().fromJson<GetVideoModel>(jsonObject, typeToken)

            // The code is stored whether or not show is true.
            Config.YOUTUBE_VIDEO_CODE = videoResponse.code

            // With show false the image becomes GONE, so it takes no layout space and cannot be
            // tapped.
            if (videoResponse.show) {
                requireView().findViewById<ImageView>(R.id.ivVideo).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.ivVideo).visibility = View.GONE
            }

        }


}

}
