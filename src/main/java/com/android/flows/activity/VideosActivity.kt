/*
 * A fragment that lists master videos page by page, filtered by a type and a language chosen in
 * two spinners. getVideos sends a request with the current filters. onSuccess takes currentPage
 * and totalPages from the answer, replaces the list on page 1 and appends otherwise. The spinners
 * are filled from the first answer only, with "All" first, and their shared listener restarts at
 * page 1 only when the filter pair changes.
 */
package com.android.flows.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.android.flows.adapter.IntroVideosAdapter
import com.android.flows.adapter.SpinnerAdapter
import com.android.flows.api.ResponseListener
import com.android.flows.model.masterintro.AllIntroVideo
import com.android.flows.model.mastervideos.MasterVideoMain
import com.android.flows.utils.CommonUtils
import com.android.flows.utils.PrefsManager
import com.calvenia.R
import retrofit2.Call

/**
 * The master videos of the chosen type and language, page by page, and the way to the intro videos.
 */
class VideosActivity : BaseFragment(), ResponseListener {
    /**
     * The latest request; answers to any other call are ignored.
     */
    private var videoCall: Call<MasterVideoMain>? = null
    private val list = ArrayList<AllIntroVideo>()
    /**
     * Taken from the server's answer, not from the page that was requested.
     */
    private var currentPage = 1
    private var totalPages = 1
    private var loading = false
    /**
     * An empty value means no filter. Only the spinner listener sets it.
     */
    private var type = ""
    private var language = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_videos, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvData = view.findViewById<RecyclerView>(R.id.rvData)
        rvData.adapter = IntroVideosAdapter(baseActivity, list)
        // The next page comes when the list's end shows
        rvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // For example, at currentPage 2 of totalPages 5, reaching the end requests page 3;
                // at page 5 nothing more loads.
                if (!loading && currentPage < totalPages && !recyclerView.canScrollVertically(1)) getVideos(currentPage + 1)
            }
        })
        view.findViewById<View>(R.id.btnIntro).setOnClickListener {
            startActivity(Intent(baseActivity, MasterVideosActivity::class.java))
        }
        // The first request runs with empty filters, and its answer also provides the spinner
        // choices.
        getVideos(1)
    }

    fun getVideos(page: Int) {
        if (!CommonUtils.isOnline(baseActivity)) {
            CommonUtils.getSnackbar(requireView().findViewById(R.id.parent1), "No Network Available")
            return
        }
        // Cleared in onSuccess; until then the scroll listener sends no other request.
        loading = true
        val username = PrefsManager(baseActivity).getData(SwipeableActivity.EMAILKEY, "")
        videoCall = apiInterface.getMasterVideos("YOUR_API_KEY", username, page.toString(), type, language)
        apiManager.makeApiCall(videoCall, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // ApiManager gives no answer for a cancelled call, so onSuccess does not touch the
        // destroyed view.
        videoCall?.cancel()
    }

    override fun onSuccess(call: Call<*>, `object`: Any) {
        super.onSuccess(call, `object`)
        if (call != videoCall) return
        val videos = `object` as MasterVideoMain
        loading = false
        currentPage = videos.currentPage.toInt()
        totalPages = videos.totalPages
        // Page 1 replaces the list, so a filter change shows only the new results.
        if (currentPage == 1) list.clear()
        list.addAll(videos.videos)
        requireView().findViewById<RecyclerView>(R.id.rvData).adapter!!.notifyDataSetChanged()
        val spType = requireView().findViewById<Spinner>(R.id.spType)
        // Filled only once, so later answers from paging or filtering do not reset the user's
        // selection.
        if (spType.adapter == null) {
            val spLanguage = requireView().findViewById<Spinner>(R.id.spLanguage)
            spType.adapter = SpinnerAdapter(baseActivity, android.R.layout.simple_spinner_item,
                arrayListOf(getString(R.string.all)).apply { addAll(videos.data) })
            spLanguage.adapter = SpinnerAdapter(baseActivity, android.R.layout.simple_spinner_item,
                arrayListOf(getString(R.string.all)).apply { addAll(videos.alllanguages) })
            // A new type or language starts again from its first page
            val listener = object : AdapterView.OnItemSelectedListener {
                // One listener serves both spinners, so it reads both, and "All" maps to an empty
                // value.
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    val all = getString(R.string.all)
                    val newType = (spType.selectedItem as String).takeIf { it != all } ?: ""
                    val newLanguage = (spLanguage.selectedItem as String).takeIf { it != all } ?: ""
                    // Setting an adapter makes Android report the first item once. That item is
                    // "All", which matches the empty filters already in use, so no second page-1
                    // request is sent.
                    if (newType != type || newLanguage != language) {
                        type = newType
                        language = newLanguage
                        getVideos(1)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            spType.onItemSelectedListener = listener
            spLanguage.onItemSelectedListener = listener
        }
    }
}
