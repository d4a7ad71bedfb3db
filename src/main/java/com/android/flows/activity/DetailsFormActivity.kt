/*
 * Shows one record passed in through the launching Intent. onCreate applies the saved app
 * language, reads the Datum and the "last" flag, wires click handlers, shows an ad and then fills
 * the views in setData. setData turns raw codes in the record (order type, Call/Put, session
 * hours, status letters) into labels and colors, picks the comment field by the default locale's
 * language, and loads images with Picasso. Copy buttons copy the text their TextView currently
 * shows, so they rely on setData having run first; the two images open VideoImageActivity, and
 * back goes to MainActivity or just closes, depending on the "last" flag.
 */
package com.android.flows.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.android.flows.model.MainData.Datum
import com.android.flows.utils.CommonUtils
import com.android.flows.utils.Constants
import com.android.flows.utils.PrefsManager
import com.google.android.gms.ads.AdView
import com.calvenia.R
import com.squareup.picasso.Picasso
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DetailsFormActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set from the "DataModel" extra in onCreate; setData and onClick both read it, so neither may
     * run before onCreate assigns it.
     */
    lateinit var model: Datum
    lateinit var sharedpreferences: PrefsManager
    /**
     * Null until onCreate, then false unless the caller passed "last" as true; onBackPressed
     * unwraps it with !!.
     */
    var last: Boolean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form)
        // Must exist before setData reads the image path prefix from it.
        sharedpreferences = PrefsManager(this@DetailsFormActivity)

        // Language code saved under SELECTED_LANGUAGE, "en" when none is stored; applying it
        // before setData matters because setData chooses the comment field by comparing
        // Locale.getDefault() with "zh", "es" and "ja".
        val langPref = sharedpreferences.getData(Constants.SELECTED_LANGUAGE, "en")
        setAppLocale(langPref)
        // Casting to the non-null Datum type throws if the extra is absent or of another type.
        model = intent.getSerializableExtra("DataModel") as Datum
        last = intent.getBooleanExtra("last", false)

        // Listeners, ad and data come after setContentView because each looks its views up with
        // findViewById, which needs the inflated layout.
        initView()
        CommonUtils.showAd(this, findViewById<AdView>(R.id.adView))
        setData()

    }

    fun initView() {
        // Every view registered here shares this activity as its listener, so onClick tells them
        // apart by view id.
        findViewById<ImageButton>(R.id.back).setOnClickListener(this)
        findViewById<ImageView>(R.id.image1).setOnClickListener(this)
        findViewById<ImageView>(R.id.image2).setOnClickListener(this)

        findViewById<ImageView>(R.id.copy1).setOnClickListener(this)
        findViewById<ImageView>(R.id.copy3).setOnClickListener(this)
        findViewById<ImageView>(R.id.copy9).setOnClickListener(this)
        findViewById<ImageView>(R.id.copy10).setOnClickListener(this)
        findViewById<ImageView>(R.id.copy14).setOnClickListener(this)
        findViewById<ImageView>(R.id.copy13).setOnClickListener(this)
        findViewById<ImageView>(R.id.copyZone).setOnClickListener(this)
        findViewById<ImageView>(R.id.copyLink).setOnClickListener(this)
        findViewById<ImageView>(R.id.copyStatus).setOnClickListener(this)
        findViewById<ImageView>(R.id.copySession).setOnClickListener(this)
        findViewById<ImageView>(R.id.copyExpire).setOnClickListener(this)


    }



    fun setAppLocale(localeCode: String) {
        // Locale(code) builds a language-only locale, so its toString() is just the code, for
        // example "ja", which is what the equality checks in setData compare against.
        val locale = Locale(localeCode)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        // Pushes the locale into the resource configuration so later getString calls resolve the
        // matching translated strings.
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    fun setData() {
        // The raw order type is shown first; the when below replaces it with a localized label
        // only for the three known values, e.g. "See Link" becomes R.string.see_link, while any
        // other value stays as received.
        findViewById<Button>(R.id.login).text = model.orderTypeFront
        when (model.orderTypeFront) {
            "Update" -> {
                findViewById<Button>(R.id.login).text = resources.getString(R.string.see_note)
            }
            "See Link" -> {
                findViewById<Button>(R.id.login).text = resources.getString(R.string.see_link)

            }
            "New Idea" -> {
                findViewById<Button>(R.id.login).text = resources.getString(R.string.new_idea)

            }
        }

        // Prefix read from preferences and prepended to each relative image path loaded below.
        val url = sharedpreferences.getData("https://flows.im", "")

        // Only a non-empty uploadimage is loaded into image1; otherwise image1 keeps whatever the
        // layout gives it.
        if (model.uploadimage != "") {
            Picasso.get().load(url + model.uploadimage)
                .into(findViewById<ImageView>(R.id.image1))
        }
        // Video uploads get a play overlay instead of a preview image
        if (model.videoUpload!!.contains(".mp4") || model.videoUpload!!.contains(".3gb")) {
            findViewById<ImageView>(R.id.ivPlay).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image2).setImageResource(R.drawable.black_background_solid)
        } else if (model.profileImage!!.contains(".png") || model.profileImage!!.contains(".jpg")) {
            Picasso.get().load(url + model.profileImage)
                .into(findViewById<ImageView>(R.id.image2))
        } else {
            Picasso.get().load(url + model.profileImage)
                .into(findViewById<ImageView>(R.id.image2))
        }

        // The symbol icon is fetched by symbol name, with ic_dummy shown while it loads.
        Picasso.get().load("https://trading-app.example/pairs-selectsymbol/"+model.selectsymbol+".png").placeholder(R.drawable.ic_dummy).into(findViewById<ImageView>(R.id.cardImage))
        findViewById<TextView>(R.id.textt_symbol).text = model.selectsymbol

        findViewById<TextView>(R.id.loss_edit).text = model.stoploss
        findViewById<TextView>(R.id.etFixed).text = model.fixedTime
        // selectsymbol fills both textt_symbol and tvType.
        findViewById<TextView>(R.id.tvType).text = model.selectsymbol

        findViewById<TextView>(R.id.tvDate).text =CommonUtils.parseDateToddMMyyyy(model.time)
        findViewById<TextView>(R.id.text_price).text = model.profit1
        findViewById<TextView>(R.id.text_price1).text = model.profit2
        findViewById<TextView>(R.id.text_price2).text = model.profit3

        findViewById<TextView>(R.id.link_edit).text = model.link
        findViewById<TextView>(R.id.text_by).text = model.name
        findViewById<TextView>(R.id.etExpire).text = model.expiration
        findViewById<TextView>(R.id.tvLotSize).text = model.newtradeSize
        findViewById<TextView>(R.id.tvZone).text = model.price

        // The comment follows the default locale: zh uses comments2, es comments3, ja jpcomment
        // and any other language the base comments; a null or empty field in the chosen branch
        // shows a fixed English fallback rather than trying another language's field.
        if (Locale.getDefault().toString()=="zh"){
            if(model.comments2.isNullOrEmpty()){
                findViewById<TextView>(R.id.comments).text =  "No comments added by master"

            }else{
                findViewById<TextView>(R.id.comments).text =  model.comments2

            }
        }
        else if(Locale.getDefault().toString()=="es"){
            if(model.comments3.isNullOrEmpty()){
                findViewById<TextView>(R.id.comments).text =  "No comments added by master"

            }else{
                findViewById<TextView>(R.id.comments).text =  model.comments3

            }
        }else if(Locale.getDefault().toString()=="ja"){
            if(model.jpcomment.isNullOrEmpty()){
                findViewById<TextView>(R.id.comments).text =  "No comments added by master"

            }else{
                findViewById<TextView>(R.id.comments).text =  model.jpcomment

            }
        }else{
            if(model.comments.isNullOrEmpty()){
                findViewById<TextView>(R.id.comments).text =  "No comments added by master"

            }else{
                findViewById<TextView>(R.id.comments).text =  model.comments

            }
        }

        // Call shows the buy label with a green arrow and Put the sell label with a red arrow; any
        // other value is shown as received and keeps the layout's arrow and text color.
        if (model.buy == "Call") {
            findViewById<TextView>(R.id.text_buy).text = getString(R.string.Buy_market)
            findViewById<ImageView>(R.id.ivArrow).setImageDrawable(resources.getDrawable(R.drawable.ic_arrow_green))
            findViewById<TextView>(R.id.text_buy).setTextColor(resources.getColor(R.color.color34D5AF))
        }else if (model.buy == "Put") {
            findViewById<ImageView>(R.id.ivArrow).setImageDrawable(resources.getDrawable(R.drawable.ic_arrow_red))
            findViewById<TextView>(R.id.text_buy).text = getString(R.string.Sell_market)
            findViewById<TextView>(R.id.text_buy).setTextColor(resources.getColor(R.color.red))

        }
        else {
            findViewById<TextView>(R.id.text_buy).text = model.buy
        }

        // Session names come from fixed hour ranges, e.g. td "0800-1600" shows "US Session"; any
        // other td leaves tvSession with its layout text, which is then what copySession copies.
        if (model.td == "2400-0800") {
            findViewById<TextView>(R.id.tvSession).text ="London Session"
        }else if (model.td == "0800-1600") {
            findViewById<TextView>(R.id.tvSession).text ="US Session"
        }else if (model.td == "1600-2400") {
            findViewById<TextView>(R.id.tvSession).text ="Asian Session"
        }


        if (model.tradeSize != null && model.tradePercent != null && model.tradeValue != null && model.tradeSize != "" && model.tradePercent != "" && model.tradeValue != ""){
            findViewById<TextView>(R.id.text_trade_size).text = model.tradeSize+" "+resources.getString(R.string.lots)+" "+model.tradePercent+" "+resources.getString(R.string.risk1)+" "+model.tradeValue+" "+resources.getString(R.string.balace)
        }
        else  if (model.tradeSize != null && model.tradePercent != null && model.tradeSize != "" && model.tradePercent != ""){
            findViewById<TextView>(R.id.text_trade_size).text = model.tradeSize+" "+resources.getString(R.string.lots)+" "+model.tradePercent+" "+resources.getString(R.string.risk2)
        }
        else  if (model.tradeSize != "" && model.tradeSize != "" ){
            findViewById<TextView>(R.id.text_trade_size).text = model.tradeSize
        }


        // This is the text copy10 later copies.
        findViewById<TextView>(R.id.text_Frame).text = model.timeFrame

        findViewById<TextView>(R.id.text_trade_size).text = getString(R.string.per_every)+model.newtradeSize
        // Status letters map to localized labels: D discarded, L lost, T active, W won; any other
        // letter leaves tvStatus unchanged.
        when (model.ac) {
            "D" -> {
                findViewById<TextView>(R.id.tvStatus).text = getString(R.string.discarded)
            }
            "L" -> {
                findViewById<TextView>(R.id.tvStatus).text = getString(R.string.lost)
            }
            "T" -> {
                findViewById<TextView>(R.id.tvStatus).text = getString(R.string.active)
            }
            "W" -> {
                findViewById<TextView>(R.id.tvStatus).text = getString(R.string.won)
            }
        }
    }

    override fun onBackPressed() {
        // When last is true, MainActivity is started before finishing, so the user lands there;
        // otherwise the activity only finishes.
        if (last!!)
            startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onClick(v: View) {
        // Each copy case copies the text currently displayed, not the raw model field, so
        // copyStatus yields the localized status label rather than the letter code, and copyZone
        // yields the price shown in tvZone.
        when (v.id) {

            R.id.back -> {
                // The back button reuses onBackPressed so both ways out honour the last flag.
                onBackPressed()
            }
            R.id.info -> {
                CommonUtils.createAlert(this, model.profileImage, model.name, model.aboutMe)
            }

            R.id.copy1 -> {
                CommonUtils.copyToClipBoard(findViewById<TextView>(R.id.textt_symbol).text.toString(), this)
            }

            R.id.copy3 -> {
                CommonUtils.copyToClipBoard(findViewById<TextView>(R.id.text_price).text.toString(), this)

            }


            R.id.copy9 -> {
                CommonUtils.copyToClipBoard(findViewById<TextView>(R.id.text_trade_size).text.toString(), this)

            }

            R.id.copyStatus -> {
                CommonUtils.copyToClipBoard(findViewById<TextView>(R.id.tvStatus).text.toString(), this)
            }
            R.id.copyExpire -> {
                CommonUtils.copyToClipBoard(findViewById<TextView>(R.id.etExpire).text.toString(), this)
            }
            R.id.copy10 -> {
                CommonUtils.copyToClipBoard(findViewById<TextView>(R.id.text_Frame).text.toString(), this)

            }
            R.id.copy13 -> {
                CommonUtils.copyToClipBoard(findViewById<TextView>(R.id.comments).text.toString(), this)

            }
            R.id.copyZone -> {
                CommonUtils.copyToClipBoard(findViewById<TextView>(R.id.tvZone).text.toString(), this)
            }
            R.id.copySession -> {
                CommonUtils.copyToClipBoard(findViewById<TextView>(R.id.tvSession).text.toString(), this)
            }

            R.id.copy14 -> {
                CommonUtils.copyToClipBoard(findViewById<TextView>(R.id.text_price1).text.toString(), this)

            }
            R.id.copyLink -> {
                CommonUtils.copyToClipBoard(findViewById<TextView>(R.id.link_edit).text.toString(), this)

            }

            R.id.image1 -> {
                // image1 shows only the uploaded image, so an empty video extra is sent with it.
                val intent = Intent(this@DetailsFormActivity, VideoImageActivity::class.java)
                intent.putExtra("image", model.uploadimage)
                intent.putExtra("video", "")
                startActivity(intent)
            }
            R.id.image2 -> {
                val intent = Intent(this@DetailsFormActivity, VideoImageActivity::class.java)
                // image2 passes both profileImage and videoUpload, matching setData, where this
                // view stands for either a picture or a video with a play overlay.
                intent.putExtra("image", model.profileImage)
                intent.putExtra("video", model.videoUpload)
                startActivity(intent)
            }
        }
    }

    /**
     * Parses dateString with currentFormat and rewrites it with requiredFormat, both using the
     * default locale; a ParseException is printed and leaves d null, which makes the result an
     * empty string instead of an exception.
     */
    private fun changeDateFormat(currentFormat: String, requiredFormat: String, dateString: String): String {
        val sdf_default = SimpleDateFormat(currentFormat, Locale.getDefault())
        val sdf_required = SimpleDateFormat(requiredFormat, Locale.getDefault())
        sdf_default.timeZone  = TimeZone.getTimeZone("UTC-5")
        var d: Date? = null
        try {
            d = sdf_default.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return if (d != null) sdf_required.format(d) else ""
    }
}
