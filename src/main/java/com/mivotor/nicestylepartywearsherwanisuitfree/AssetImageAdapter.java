package com.mivotor.nicestylepartywearsherwanisuitfree;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

public class AssetImageAdapter extends RecyclerView.Adapter<AssetImageAdapter.AssetImageViewHolder> {
    /**
     * True between a tap and the end of its bounce, so the listener fires once per tap.
     */
    private boolean animationPending;
    private final Animation clickAnimation;
    private final Context context;
    private final int itemHeight;
    private final int itemWidth;
    OnAssetSelectedListener listener;
    ArrayList<String> paths;
    private int selectedPosition;
    public View selectedView;

    public AssetImageAdapter(final Context context, final OnAssetSelectedListener listener, final ArrayList<String> paths) {
        this.listener = listener;
        this.paths = paths;
        this.context = context;
        AnimationUtils.loadAnimation(context, R.anim.adapter_anim);
        this.itemWidth = (int) (StorageNetworkUtils.screenWidth / 2.0f);
        // Width over 480, times 800: screenWidth 1080 gives width 540 and height 540 / 480 * 800 =
        // 900.
        this.itemHeight = (int) (this.itemWidth / 480.0f * 800.0f);
        (this.clickAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce2)).setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(final Animation animation) {
                // selectedView is null until the first tap, so an animation end before any tap
                // does nothing.
                if (AssetImageAdapter.this.selectedView != null) {
                    System.out.println("ssssssssssss       222222222222");
                    AssetImageAdapter.this.selectedView.clearAnimation();
                    if (AssetImageAdapter.this.animationPending) {
                        AssetImageAdapter.this.animationPending = false;
                        // Delivers the asset path exactly as it is stored in paths, without the
                        // URI prefix.
                        AssetImageAdapter.this.listener.onImageSelected(AssetImageAdapter.this.paths.get(AssetImageAdapter.this.selectedPosition));
                    }
                }
            }

            public void onAnimationRepeat(final Animation animation) {
            }

            public void onAnimationStart(final Animation animation) {
            }
        });
    }

    @Override
    public AssetImageViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return new AssetImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.imagelayout, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    @Override
    public void onBindViewHolder(final AssetImageViewHolder assetImageViewHolder, final int n) {
        // A recycled holder may still carry a bounce from a tap on its earlier item, so both
        // layers are cleared before new content is shown.
        assetImageViewHolder.cardView.clearAnimation();
        assetImageViewHolder.rootLayout.clearAnimation();
        final RequestBuilder<Drawable> request = Glide.with(this.context).load(Uri.parse("file:///android_asset/" + this.paths.get(n)));
        request.transition(GenericTransitionOptions.with(R.anim.adapter_anim));
        request.into(assetImageViewHolder.imageView);
        // Replaced on every bind, so the captured n always belongs to the item currently in this
        // holder.
        assetImageViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View selectedView) {
                AssetImageAdapter.this.selectedPosition = n;
                AssetImageAdapter.this.selectedView = selectedView;
                AssetImageAdapter.this.animationPending = true;
                selectedView.startAnimation(AssetImageAdapter.this.clickAnimation);
                System.out.println("ssssssssssss       111111111");
            }
        });
    }

    public class AssetImageViewHolder extends RecyclerView.ViewHolder {
        private final CardView cardView;
        private final ImageView imageView;
        private final RelativeLayout rootLayout;

        public AssetImageViewHolder(final View view) {
            super(view);
            this.cardView = view.findViewById(R.id.cardview);
            this.rootLayout = view.findViewById(R.id.rootlayout);
            this.imageView = view.findViewById(R.id.imageview);
            // The root layout gets the computed cell size as FrameLayout params.
            this.rootLayout.setLayoutParams(new FrameLayout.LayoutParams(AssetImageAdapter.this.itemWidth, AssetImageAdapter.this.itemHeight));
        }
    }

    /**
     * Receives the relative asset path of the tapped image once its bounce has ended.
     */
    public interface OnAssetSelectedListener {
        void onImageSelected(final String path);
    }
}
