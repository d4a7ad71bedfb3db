/*
 * Binds a list of chat messages to RecyclerView rows, each showing the sender name, avatar, time
 * and one of three bodies. A message with empty text is an attachment: a data path with an image
 * extension shows a cropped thumbnail, and any other path shows a video frame with a play button.
 * Both kinds open VideoImageActivity on tap. Non-empty text is shown with web links turned into
 * tappable spans that open a browser. Avatar and attachment paths are joined to a prefix read from
 * PrefsManager, and each row position gets its own view type.
 */
package com.android.flows.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.flows.activity.VideoImageActivity;
import com.android.flows.model.chat.Datum;
import com.android.flows.utils.CommonUtils;
import com.android.flows.utils.PrefsManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.calvenia.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ChatItemHolder> {

    /**
     * Backing list held by reference, not copied, so the caller must call the adapter's notify
     * methods after changing it.
     */
    private ArrayList<Datum> chats;
    Context context;

    /**
     * Compiled once per adapter from URL_REGEX with DOTALL and reused by clickableLink for every
     * text message.
     */
    private Pattern urlPattern;

    PrefsManager sharedpreferences;
    /**
     * Matched with find, so the extension may appear anywhere in the path: "a.jpg?x=1" and
     * "pic.PNG" both count as images.
     */
    private static final Pattern IMAGE_PATTERN = Pattern.compile("\\.(png|jpe?g|gif|webp)", Pattern.CASE_INSENSITIVE);
    private static final String URL_REGEX = "(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)";




    public ChatMessageAdapter(Context context,ArrayList<Datum> chatModels) {
        this.chats = chatModels;
        this.context=context;
        urlPattern = Pattern.compile(URL_REGEX, Pattern.DOTALL);
        sharedpreferences = new PrefsManager(context);
    }


    @NonNull
    @Override
    public ChatItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_chat, parent, false);
        return new ChatItemHolder(view);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ChatItemHolder viewHolder, final int position) {

       viewHolder.mUsernameView.setText(chats.get(position).getSender());

        // The avatar URL is the PrefsManager value for that key followed by the sender's image
        // path, and the user icon shows until Glide finishes loading.
        RequestBuilder<Drawable> profile = Glide.with(context)
                .load(sharedpreferences.getData("https://flows.im","")+ chats.get(position).getImgURL()
                )
                .placeholder(R.mipmap.ic_user);

        profile.into(viewHolder.profileImageView);


        // An empty message string means the row carries an attachment in getData instead of text,
        // and a null message would throw here.
        if(chats.get(position).getMessage().equals("")){

            // anything that is not a .png, .jpg, .jpeg, .gif or .webp attachment is treated as a video
            if(!IMAGE_PATTERN.matcher(chats.get(position).getData()).find()){
            // The extension check ignores case and matches anywhere in the path. Every branch sets
            // all three visibilities, so nothing carries over from an earlier bind.
            viewHolder.mMessageView.setVisibility(View.GONE);
            viewHolder.ivImage.setVisibility(View.GONE);
            viewHolder.flVideoLayout.setVisibility(View.VISIBLE);

            viewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Intent i=new Intent(context, VideoImageActivity.class);
                    // The video screen gets the video path plus a fixed string in the image extra,
                    // the reverse of the image branch below.
                    i.putExtra("image","left-blank-logo-6281");
                    i.putExtra("video",chats.get(position).getData());
                    context.startActivity(i);

                }
            });




        }
        else{

                viewHolder.mMessageView.setVisibility(View.GONE);
                viewHolder.flVideoLayout.setVisibility(View.GONE);
                viewHolder.ivImage.setVisibility(View.VISIBLE);
                Log.e("image:" ,sharedpreferences.getData("https://flows.im","")+ chats.get(position).getData());
                // Picasso scales the image to fill a 200 by 200 box and crops the overflow,
                // showing the placeholder until it loads.
                Picasso.get().load(sharedpreferences.getData("https://flows.im","")+ chats.get(position).getData()).placeholder(R.drawable.placeholder).resize(200, 200).centerCrop().into(viewHolder.ivImage);

                viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        Intent i=new Intent(context, VideoImageActivity.class);
                        i.putExtra("image",chats.get(position).getData());
                        i.putExtra("video","left-blank-logo-6281");
                        context.startActivity(i);

                    }
                });
            }

        }else{
            viewHolder.ivImage.setVisibility(View.GONE);
            viewHolder.flVideoLayout.setVisibility(View.GONE);
            viewHolder.mMessageView.setVisibility(View.VISIBLE);
            clickableLink(viewHolder,chats.get(position).getMessage());
        }


        // Set on every bind, whatever kind of message the row holds.
        viewHolder.createDateView.setText(CommonUtils.INSTANCE.parseDateToddMMyyyy(chats.get(position).getTime()));
    }


    /**
     * Wraps each URL found in longText in a ClickableSpan drawn in the accent colour with no
     * underline, then puts the result in the message view.
     */
    private void clickableLink(ChatItemHolder viewHolder, String longText) {
        try {
            SpannableString spannableString = new SpannableString(longText);
            Matcher matcher = urlPattern.matcher(longText);
            while (matcher.find()) {
                int matchStart = matcher.start(1);
                int matchEnd = matcher.end();
                // just to make the URL pretty and ensure the URL is complete
                String url = longText.substring(matchStart, matchEnd);
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "https://" + url;
                // Copied into a final local so that each anonymous span keeps its own URL.
                final String finalUrl = url;
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
                        context.startActivity(browserIntent);
                    }

                    // this is added to remove underline
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(R.color.colorAccent));
                        ds.setUnderlineText(false);
                    }
                }, matchStart, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            viewHolder.mMessageView.setText(spannableString);
            // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
            viewHolder.mMessageView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return chats.size();
    }

    /**
     * Looks up the row's views once per inflated row, so later binds do not repeat the
     * findViewById calls.
     */
    public class ChatItemHolder extends RecyclerView.ViewHolder {

        private TextView mUsernameView,mMessageView,createDateView;
        ImageView profileImageView,ivImage,ivPlay,ivVideo;
        FrameLayout flVideoLayout;

        public ChatItemHolder(View itemView) {
            super(itemView);

            mUsernameView = itemView.findViewById(R.id.userNameView);
            flVideoLayout = itemView.findViewById(R.id.flVideoLayout);
            createDateView = itemView.findViewById(R.id.createDateView);
            mMessageView = itemView.findViewById(R.id.messageView);
            ivImage = itemView.findViewById(R.id.ivImage);

            profileImageView = itemView.findViewById(R.id.profileImageView);
            ivPlay = itemView.findViewById(R.id.ivPlay);
            ivVideo = itemView.findViewById(R.id.ivVideo);

        }


    }

    /**
     * Parses a timestamp in the form yyyy-MM-ddTHH:mm:ss.SSSZ and returns it as "yyyy-MM-dd HH:mm
     * " with a trailing space, dropping seconds and milliseconds. It returns null if parsing
     * fails.
     */
    public String convertDate(String strCurrentDate){
        String formattedDate=null;

        // The Z is a quoted literal and both formats use the device time zone, so the hour and
        // minute are copied without any conversion.
        SimpleDateFormat fin = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        SimpleDateFormat fout = new SimpleDateFormat("yyyy-MM-dd HH:mm ");
        try {
            formattedDate = fout.format(fin.parse(strCurrentDate));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Returning the position gives every row its own view type, so a holder is reused only for the
     * same position and onCreateViewHolder runs for each new position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
