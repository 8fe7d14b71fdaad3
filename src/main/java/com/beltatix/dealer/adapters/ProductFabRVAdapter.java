/*
 * Lists product videos in a RecyclerView, each row showing a name, a description and a thumbnail
 * taken from a frame of the video. Each bind starts an AsyncTask that pulls that frame. The image
 * view is tagged with its URL so that a result arriving after the row has been recycled is thrown
 * away. Tapping the row opens PlayerActivity with the video URL, while the PDF and share icons
 * call into the ProductFabFragment in R.id.mainContainer. Static helpers read a video's duration
 * and format milliseconds as mm:ss or HH:mm:ss.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.beltatix.dealer.R;
import com.beltatix.dealer.activities.PlayerActivity;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.fragments.ProductFabFragment;
import com.beltatix.dealer.models.ProductFabModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class ProductFabRVAdapter extends RecyclerView.Adapter<ProductFabRVAdapter.ProductFABViewHolder> {
   LayoutInflater inflater;
   ArrayList<ProductFabModel> arrayListProduct;
   Context context;
    VideoRequestHandler videoRequestHandler;
    Picasso picassoInstance;
    /**
     * Static, so one Picasso instance is shared by every adapter instance. It is built from the
     * application context, so it does not hold onto an activity.
     */
    private static Picasso sharedPicasso;
    /**
     * Set from the parent's context when a holder is created. It is only used to reach the
     * fragment manager, so it must be a BaseCompatActivity.
     */
    Context ctx;
    FragmentManager fm;
    Fragment frag = null;
    Utilities utilities;

    public ProductFabRVAdapter(Context context,ArrayList<ProductFabModel> arrayListProduct){
        inflater=LayoutInflater.from(context);
        utilities=Utilities.getInstance(context);
        this.context=context;
        this.arrayListProduct=arrayListProduct;

        videoRequestHandler = new VideoRequestHandler();
        // The shared instance is built only by the first adapter. Later adapters still create
        // their own VideoRequestHandler, but it is never added to this Picasso.
        if (sharedPicasso == null) {
            sharedPicasso = new Picasso.Builder(context.getApplicationContext())
                    .addRequestHandler(videoRequestHandler)
                    .build();
        }
        picassoInstance = sharedPicasso;

    }

    @NonNull
    @Override
    public ProductFABViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        View view=inflater.inflate(R.layout.layout_product_fab_row, parent, false);
        ProductFABViewHolder holder=new ProductFABViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductFABViewHolder holder, int position) {
        // Looked up again on every bind. The click listeners below read the field when clicked, so
        // they reach whichever fragment the latest bind found.
        frag = fm.findFragmentById(R.id.mainContainer);
        String urlVideo = arrayListProduct.get(position).getVideoUrl();
        holder.tvName.setText(arrayListProduct.get(position).getVideoName());
        setUpThubnail(holder.ivThumbNail, holder.progressBar,urlVideo,holder.frameLayout);
        // The view whose name suggests a duration is filled with the description text.
        holder.tvVideoDuration.setText(arrayListProduct.get(position).getDescription());
        holder.ivPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (frag instanceof ProductFabFragment)
                    ((ProductFabFragment) frag).downloadPDFFile(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // urlVideo is captured at bind time and sent under the Extras.URL name key for
                // PlayerActivity to read.
                Intent intent=new Intent(context, PlayerActivity.class);
                intent.putExtra(Extras.URL.name(),urlVideo);
                context.startActivity(intent);

            }
        });
        holder.imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frag instanceof ProductFabFragment)
                    ((ProductFabFragment) frag).shareVideoUrl(arrayListProduct.get(holder.getAdapterPosition()).getVideoUrl());
            }
        });
    }



    // Grabs a frame of the video in the background and shows it as the row thumbnail.
    void setUpThubnail(final ImageView ivThumbnail,final ProgressBar progressBar, String urlVideo, final FrameLayout frameLayout) {
        // Tagging the view with the URL under the R.id.ivThumbnail key lets onPostExecute tell
        // whether the view has since been bound to another video.
        ivThumbnail.setTag(R.id.ivThumbnail, urlVideo);
        // One task starts per bind. Rebinding a recycled row starts another task without
        // cancelling the earlier one, and the tag check decides which result is shown.
        new AsyncTask<String, Void, Bitmap>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap bitmap = null;
                MediaMetadataRetriever mediaMMR = new MediaMetadataRetriever();
                try {
                    mediaMMR.setDataSource(params[0], new HashMap<String, String>());
                    // With an empty header map, the retriever reads the URL directly and returns a
                    // representative frame of the video.
                    bitmap = mediaMMR.getFrameAtTime();
                } catch (Exception e) {
                    // Any failure leaves bitmap null. onPostExecute then sets a null image and
                    // still hides the progress bar.
                    e.printStackTrace();
                } finally {
                    try { mediaMMR.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                }
                return bitmap;
            }


            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // Drops a stale result. If the view was rebound to another URL while this task
                // ran, that row's own task will fill it instead.
                if (!Objects.equals(urlVideo, ivThumbnail.getTag(R.id.ivThumbnail))) return;
                // Once the frame arrives, padding is removed, the image is stretched with FIT_XY,
                // and both the frame layout and the image are widened to fill the parent.
                ivThumbnail.setPadding(0, 0, 0, 0);
                ivThumbnail.setImageBitmap(bitmap);
                ivThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                progressBar.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                frameLayout.setLayoutParams(params);
                ViewGroup.LayoutParams params1 = ivThumbnail.getLayoutParams();
                params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                ivThumbnail.setLayoutParams(params1);
            }
        }.execute(urlVideo);

    }

    @Override
    public int getItemCount() {
        return arrayListProduct.size();
    }
    /**
     * Reads the duration metadata in milliseconds on the calling thread, so the stream is opened
     * there. The finally block only releases the retriever, so a missing or unparsable duration
     * throws to the caller.
     */
    public String getDurationOfVideo(String url) {

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

        long convertDuration;
        try {
            mediaMetadataRetriever.setDataSource(url, new HashMap<String, String>());
            String     stringDuration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            convertDuration = Long.parseLong(stringDuration);
        } finally {
            try { mediaMetadataRetriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        return convertMillieToHMmSs(convertDuration);
    }
    /**
     * Keeps hours modulo 24 and shows them only when non-zero. For example, 3,725,000 ms is 3725
     * s, giving 01:02:05, and 65,000 ms gives 01:05. A 25-hour value of 90,000,000 ms shows as
     * 01:00:00.
     */
    public static String convertMillieToHMmSs(long millie) {
        long seconds = (millie / 1000);
        long second = seconds % 60;
        long minute = (seconds / 60) % 60;
        long hour = (seconds / (60 * 60)) % 24;

        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }
    /**
     * Replaces the list reference and redraws every row, so old thumbnail tasks are discarded by
     * the tag check as rows rebind.
     */
    public void updateList(ArrayList<ProductFabModel> list){
        arrayListProduct = list;
        notifyDataSetChanged();
    }

    /**
     * Some field names differ from their view ids: tvName reads R.id.tvDescription, ivPDF reads
     * R.id.imgPDF, and tvVideoDuration reads R.id.tv_videotime.
     */
    class ProductFABViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumbNail,imgVideo,ivPDF;
        TextView tvName,tvVideoDuration;
        ProgressBar progressBar;
        FrameLayout frameLayout;

        public ProductFABViewHolder(@NonNull View itemView) {
            super(itemView);
            ivThumbNail = (ImageView) itemView.findViewById(R.id.ivThumbnail);
            imgVideo=(ImageView)itemView.findViewById(R.id.imgVideo);
            tvName=(TextView)itemView.findViewById(R.id.tvDescription);
            ivPDF=(ImageView)itemView.findViewById(R.id.imgPDF);
            tvVideoDuration=(TextView)itemView.findViewById(R.id.tv_videotime);
            progressBar=(ProgressBar)itemView.findViewById(R.id.progressBar);
            frameLayout=(FrameLayout)itemView.findViewById(R.id.frameLayout);

        }
    }
}
