/*
 * Fetches the intro video list for the stored user and shows it in a vertical RecyclerView.
 * onCreate reads the saved email and password under EMAILKEY and PASSKEY, then sends the request
 * only when the device is online and shows a snackbar otherwise. The response arrives in
 * onSuccess, which checks that it belongs to videoCall and then rebuilds the list, adapter and
 * layout manager.
 */
package com.android.flows.activity

import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.flows.adapter.IntroVideosAdapter
import com.android.flows.api.ResponseListener
import com.android.flows.model.masterintro.AllIntroVideo
import com.android.flows.model.masterintro.MasterIntroMain
import com.android.flows.utils.CommonUtils
import com.android.flows.utils.PrefsManager
import com.calvenia.R
import kotlinx.android.synthetic.main.activity_master_videos.*
import retrofit2.Call

class MasterVideosActivity : BaseActivity(), ResponseListener {
    lateinit var videosAdapter: IntroVideosAdapter
    var mLayoutManager: LinearLayoutManager? = null
    var pageNumber = 1
    var videoType = ""
    private var videoCall: Call<MasterIntroMain>? = null

    var prefsManager: PrefsManager? = null
    var list: ArrayList<AllIntroVideo>? = null
    var password: String? = null
    var username: String? = null
    var EMAILKEY = "emailKey"
    var PASSKEY = "passKey"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_videos)

        prefsManager = PrefsManager(this)
        list = ArrayList()

        // Both values are empty strings when nothing has been saved under these keys.
        username = prefsManager!!.getData(EMAILKEY, "")
        password = prefsManager!!.getData(PASSKEY, "")

        if (CommonUtils.isOnline(this))
        {
            getVideos(pageNumber.toString())
        } else
        {
            CommonUtils.getSnackbar(parent1, "No Network Available")
        }

        ivBack.setOnClickListener {
            onBackPressed()
        }

    }

    fun getVideos(page: String) {

        // The stored username goes into the request, and the reply is delivered to onSuccess
        // because this activity is the listener.
        videoCall = apiInterface.getMasterIntroVideos("YOUR_API_KEY", username)
        apiManager.makeApiCall(videoCall, true, this)
    }

    override fun onSuccess(call: Call<*>, response: Any) {
        super.onSuccess(call, response)
        // Reference comparison, so only the response to the latest videoCall is handled and any
        // other call passed to this listener is ignored.
        if (videoCall == call) {
            val video = response as MasterIntroMain
            list!!.clear()
            list = arrayListOf()
            list!!.addAll(video.allIntroVideos)
            // Every successful response builds a new adapter and layout manager, so the screen
            // shows only the latest list.
            videosAdapter = IntroVideosAdapter(this@MasterVideosActivity, list)
            mLayoutManager = LinearLayoutManager(this@MasterVideosActivity)
            rvData.layoutManager = mLayoutManager
            rvData.itemAnimator = DefaultItemAnimator()
            rvData.adapter = videosAdapter

        }
    }
}
