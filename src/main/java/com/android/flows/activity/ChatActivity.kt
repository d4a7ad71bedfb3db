/*
 * A fragment that shows one chat: it fetches the earlier messages over Retrofit and also opens a
 * Socket.IO connection whose incoming messages go into the same list. Both paths feed addMessages,
 * which grows the list that ChatMessageAdapter was built on and then scrolls to the end.
 * sendMessage emits a JSON message on the socket and clears the field; it adds nothing to the list
 * itself. onDestroyView removes the socket listeners and disconnects.
 */
package com.android.flows.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.flows.adapter.ChatMessageAdapter
import com.android.flows.api.ResponseListener
import com.android.flows.api.RestClient
import com.android.flows.model.chat.ChatMain
import com.android.flows.model.chat.Datum
import com.android.flows.utils.Constants
import com.android.flows.utils.PrefsManager
import com.calvenia.BuildConfig
import com.calvenia.R
import com.google.gson.Gson
import io.socket.client.IO
import io.socket.client.Socket
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject
import retrofit2.Call

/**
 * The chat that Constants names: its earlier messages, then the live ones from the chat server.
 */
class ChatActivity : BaseFragment(), ResponseListener {
    private var chatCall: Call<ChatMain>? = null
    /**
     * The adapter holds this same instance, so appending to it and notifying is enough to show new
     * rows.
     */
    private val list = ArrayList<Datum>()
    private var socket: Socket? = null
    private var username = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.heading).text = Constants.TAG_CHAT_TITLE
        // The stored email is the user's name in the chat: it selects the history and is the
        // sender of each sent message. It is empty when none is stored.
        username = PrefsManager(baseActivity).getData(SwipeableActivity.EMAILKEY, "")
        view.findViewById<RecyclerView>(R.id.rvData).adapter = ChatMessageAdapter(baseActivity, list)

        chatCall = apiInterface.getPreviousChat(Constants.TAG_GET_PREVIOUS_MESSAGE, "YOUR_API_KEY", username)
        apiManager.makeApiCall(chatCall, this)

        // A server URL set as a system property takes the place of the build's remote URL.
        socket = IO.socket(System.getProperty(RestClient.SERVER_PROPERTY) ?: BuildConfig.SERVER_REMOTE_URL)
        // Socket.IO calls this off the main thread, so the Datum parsed from args[0] is added
        // through runOnUiThread.
        socket!!.on(Constants.TAG_GET_MESSAGE) { args ->
            val message = Gson().fromJson(args[0].toString(), Datum::class.java)
            baseActivity.runOnUiThread { addMessages(listOf(message)) }
        }
        socket!!.connect()
        view.findViewById<View>(R.id.btnSend).setOnClickListener { sendMessage() }
    }

    fun sendMessage() {
        val etMessage = requireView().findViewById<EditText>(R.id.etMessage)
        val text = etMessage.text.toString().trim()
        // Blank or whitespace-only input sends nothing.
        if (text == "") return
        // This is the UTC format that CommonUtils.parseDateToddMMyyyy reads, for example
        // 2024-05-01T10:15:00.000Z.
        val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        time.timeZone = TimeZone.getTimeZone("UTC")
        // chatID is the live event name without its "get_live_" prefix. imgURL and data are empty
        // because only text is sent.
        socket!!.emit(Constants.TAG_SEND_MESSAGE, JSONObject()
            .put("chatID", Constants.TAG_GET_MESSAGE.removePrefix("get_live_"))
            .put("sender", username).put("message", text).put("imgURL", "").put("data", "")
            .put("time", time.format(Date())))
        etMessage.setText("")
    }

    private fun addMessages(messages: List<Datum>) {
        // A message that arrives after the view is gone is dropped: view is null then, and the
        // list stays unchanged.
        val rvData = view?.findViewById<RecyclerView>(R.id.rvData) ?: return
        list.addAll(messages)
        rvData.adapter!!.notifyDataSetChanged()
        rvData.scrollToPosition(list.size - 1)
    }

    override fun onDestroyView() {
        // The listeners come off before the disconnect, so no late message reaches addMessages
        // through this fragment.
        socket?.off()
        socket?.disconnect()
        super.onDestroyView()
    }

    override fun onSuccess(call: Call<*>, `object`: Any) {
        super.onSuccess(call, `object`)
        // Only the history call is handled here; a null data list adds nothing.
        if (call == chatCall) addMessages((`object` as ChatMain).data ?: emptyList())
    }
}
