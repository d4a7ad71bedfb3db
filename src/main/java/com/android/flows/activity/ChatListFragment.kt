/*
 * Shows a chat list that is read from preferences rather than from the network. The JSON string
 * stored under "chat_list" is parsed with Gson into Allchat items and bound to a RecyclerView with
 * vertical dividers. The fragment passes itself to the adapter as its listener. changeFragment
 * swaps ChatActivity into frame_container with fade animations.
 */
package com.android.flows.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.flows.adapter.ChatListAdapter
import com.android.flows.api.ResponseListener
import com.android.flows.model.Allchat
import com.android.flows.utils.Globals
import com.android.flows.utils.PrefsManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvenia.R

class ChatListFragment : BaseFragment() , ResponseListener {



    /**
     * Reuses the FAQ layout, so the heading and rvData views looked up below come from
     * activity_faq.
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_faq, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.heading).text = baseActivity.resources.getString(R.string.chat)
        // Stores the host activity in a shared static field before the adapter is built.
        Globals.activity = baseActivity
        val prefsManager = PrefsManager(baseActivity)
        val chatListResponse = prefsManager.getData("chat_list","")
        // An anonymous TypeToken subclass keeps the List<Allchat> element type, which a plain
        // class literal would lose to erasure.
        val chatListModel = Gson().fromJson<List<Allchat>>(chatListResponse, object: TypeToken<List<Allchat>>() {}.type)

        requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager = LinearLayoutManager(requireActivity())
        // Before any list is stored, "chat_list" is empty and no chats are listed.
        val adapter = ChatListAdapter(requireActivity(), chatListModel ?: emptyList(),this)
        requireView().findViewById<RecyclerView>(R.id.rvData).addItemDecoration(DividerItemDecoration(baseActivity, DividerItemDecoration.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.rvData).adapter = adapter
    }

    /**
     * fragmentManager!! throws if the fragment is not attached. No addToBackStack is called, so
     * Back does not return to this list.
     */
    fun changeFragment() {
        fragmentManager!!.beginTransaction()  .setCustomAnimations(
            R.anim.fade_in,  // enter
            R.anim.fade_out,  // exit
        ).replace(R.id.frame_container, ChatActivity()).commit()

    }




}
