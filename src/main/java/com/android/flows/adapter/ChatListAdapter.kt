/*
 * Lists chats by title. When a row is tapped, it stores that chat's title and message keys in
 * shared Constants fields, then asks the ChatListFragment to change fragment. The adapter only
 * reads chatList, whose reference is fixed at construction, and keeps the fragment reference for
 * the click handler.
 */
package com.android.flows.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.flows.activity.ChatListFragment
import com.android.flows.model.Allchat
import com.android.flows.utils.Constants
import com.calvenia.R

class ChatListAdapter(
    var context: Context,
    private val chatList: List<Allchat>,
    chatListFragment: ChatListFragment
) :
    RecyclerView.Adapter<ChatListAdapter.MyViewHolder>() {
    val chatListFragment: ChatListFragment

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvQuestion: TextView
        var llMain: LinearLayout

        init {
            tvQuestion = view.findViewById<TextView>(R.id.tvQuestion)
            llMain = view.findViewById<LinearLayout>(R.id.llMain)
        }
    }

    init {
        this.chatListFragment = chatListFragment
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_chatlist, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {


        holder.tvQuestion.text = chatList[position].chatTitle

        // position is captured when the row is bound, so the click reads the chat at that position
        // in chatList.
        holder.llMain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Constants.TAG_CHAT_TITLE = chatList[position].chatTitle

                // Example: a chat with chatID 7 sets TAG_GET_MESSAGE to "get_live_7", while the
                // send key is the same for every chat.
                Constants.TAG_SEND_MESSAGE = "send_live"
                Constants.TAG_GET_MESSAGE = "get_live_" + chatList[position].chatID

                Constants.TAG_GET_PREVIOUS_MESSAGE =
                    "https://app.example/previousmessages/" + chatList[position].chatID

                // This is called after every Constants field is assigned, so they already hold
                // this chat's values when it runs.
                chatListFragment.changeFragment()
            }
        })
    }

    override fun getItemCount(): Int {
        return chatList.size
    }
}
