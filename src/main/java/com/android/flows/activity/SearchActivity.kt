/*
 * A fragment that first loads the search choices into six spinners, then runs a paged search with
 * the chosen values and the stored credentials. onSuccess tells the two answers apart by comparing
 * the Call that ApiManager hands back with settingCall and searchCall. page, dataLength and
 * loading drive the paging: search(1) starts over, and the scroll listener asks for page + 1 while
 * fewer rows are held than the server's dataLength. loading stops a second request until an answer
 * arrives.
 */
package com.android.flows.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.android.flows.adapter.SearchAdapter
import com.android.flows.adapter.SpinnerAdapter
import com.android.flows.api.ResponseListener
import com.android.flows.model.MainData.Datum
import com.android.flows.model.MainData.MainDataModel
import com.android.flows.model.search.SettingMain
import com.android.flows.utils.CommonUtils
import com.android.flows.utils.PrefsManager
import com.calvenia.R
import retrofit2.Call

/**
 * Searches the trade ideas: a spinner for each parameter of UserApi.search, then the results page
 * by page.
 */
class SearchActivity : BaseFragment(), ResponseListener {
    private var settingCall: Call<SettingMain>? = null
    private var searchCall: Call<MainDataModel>? = null
    // In the order of UserApi.search's parameters: name, time, selectsymbol, ac, tt, td
    private val spinners = intArrayOf(R.id.spName, R.id.spTime, R.id.spSymbol, R.id.spStatus, R.id.spType, R.id.spSession)
    private val list = ArrayList<Datum>()
    /**
     * The page last requested; onSuccess clears the list only when it is 1.
     */
    private var page = 1
    /**
     * The total number of results the server reports. It is 0 until the first search, so scrolling
     * loads nothing before then.
     */
    private var dataLength = 0
    /**
     * True from a request until its success answer, so repeated scroll events do not send the same
     * page twice.
     */
    private var loading = false
    lateinit var sharedpreferences: PrefsManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedpreferences = PrefsManager(baseActivity)
        val rvData = view.findViewById<RecyclerView>(R.id.rvData)
        rvData.adapter = SearchAdapter(baseActivity, list)
        // The next page comes when the list's end shows
        rvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // For example, with page 2 loaded, 40 rows held and dataLength 45, reaching the
                // end asks for page 3; at 45 rows the check fails and paging stops.
                if (!loading && list.size < dataLength && !recyclerView.canScrollVertically(1)) search(page + 1)
            }
        })
        // A new search always starts again at page 1, which replaces the list.
        view.findViewById<View>(R.id.btnSearch).setOnClickListener { search(1) }
        // Offline, the spinners get no adapters, and search later reads their null selections as
        // empty values.
        if (CommonUtils.isOnline(baseActivity)) {
            settingCall = apiInterface.getSearchSetting("YOUR_API_KEY")
            apiManager.makeApiCall(settingCall, this)
        } else {
            CommonUtils.getSnackbar(view.findViewById(R.id.parent1), "No Network Available")
        }
    }

    fun search(page: Int) {
        if (!CommonUtils.isOnline(baseActivity)) {
            CommonUtils.getSnackbar(requireView().findViewById(R.id.parent1), "No Network Available")
            return
        }
        // "All" (or no choice yet) sends an empty value, which matches every idea
        val v = spinners.map {
            val item = requireView().findViewById<Spinner>(it).selectedItem as String?
            if (item == null || item == getString(R.string.all)) "" else item
        }
        // Set before the answer comes, so onSuccess can tell whether this answer is a first page.
        this.page = page
        loading = true
        // v[0] to v[3] go before the page number and v[4] and v[5] after it, following
        // UserApi.search's parameter order.
        searchCall = apiInterface.search("YOUR_API_KEY", sharedpreferences.getData(SwipeableActivity.EMAILKEY, ""),
            sharedpreferences.getData(SwipeableActivity.PASSKEY, ""), v[0], v[1], v[2], v[3], page.toString(), v[4], v[5])
        apiManager.makeApiCall(searchCall, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // ApiManager gives no answer for a cancelled call, so onSuccess never runs against a
        // destroyed view.
        settingCall?.cancel()
        searchCall?.cancel()
    }

    override fun onSuccess(call: Call<*>, `object`: Any) {
        super.onSuccess(call, `object`)
        if (call == settingCall) {
            val choices = `object` as SettingMain
            // The lists follow the same order as the spinners array, so lists[i] fills
            // spinners[i].
            val lists = listOf(choices.name, choices.time, choices.selectsymbol, choices.ac, choices.tt, choices.td)
            for (i in spinners.indices) {
                // The sort order has no "All"
                val values = if (i == 1) ArrayList(lists[i]) else arrayListOf(getString(R.string.all)).apply { addAll(lists[i]) }
                requireView().findViewById<Spinner>(spinners[i]).adapter =
                    SpinnerAdapter(baseActivity, android.R.layout.simple_spinner_item, values)
            }
        } else if (call == searchCall) {
            val data = `object` as MainDataModel
            loading = false
            // A later page appends; page 1 replaces the earlier results.
            if (page == 1) list.clear()
            list.addAll(data.data ?: emptyList())
            // A missing dataLength counts as 0, which stops further paging.
            dataLength = data.dataLength ?: 0
            requireView().findViewById<RecyclerView>(R.id.rvData).adapter!!.notifyDataSetChanged()
            // This shows only when the whole accumulated list is empty, which means a first page
            // with no results.
            if (list.isEmpty()) CommonUtils.getSnackbar(requireView().findViewById(R.id.parent1), getString(R.string.error))
        }
    }
}
