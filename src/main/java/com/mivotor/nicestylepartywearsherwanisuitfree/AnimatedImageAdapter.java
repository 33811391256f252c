/*
 * A RecyclerView adapter that shows images loaded by Glide from path strings, each in a cell half
 * the screen wide. It reports the tapped path to a listener only after a bounce animation on the
 * cell ends, not at tap time. A tap stores the position, the view and a pending flag in shared
 * fields. The animation's end callback reads those fields, clears the animation and fires the
 * listener once. A second tap before the first bounce ends therefore replaces the pending
 * selection.
 */
package com.mivotor.nicestylepartywearsherwanisuitfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

public class AnimatedImageAdapter extends RecyclerView.Adapter<AnimatedImageAdapter.ImageViewHolder> {
    /**
     * Set on tap and cleared when the listener fires, so each tap yields at most one
     * onImageSelected call.
     */
    private boolean animationPending;
    private final Animation clickAnimation;
    private final Context context;
    private final int itemHeight;
    private final int itemWidth;
    OnImageSelectedListener listener;
    ArrayList<String> paths;
    private int selectedPosition;
    public View selectedView;

    public AnimatedImageAdapter(final Context context, final OnImageSelectedListener listener, final ArrayList<String> paths) {
        this.listener = listener;
        this.paths = paths;
        this.context = context;
        AnimationUtils.loadAnimation(context, R.anim.adapter_anim);
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stored as a float so the ratio below is computed in floating point rather than by
        // integer division.
        final float storedWidth = defaultSharedPreferences.getInt("width", 480);
        final int storedHeight = defaultSharedPreferences.getInt("height", 800);
        // StorageNetworkUtils.screenWidth must already hold the screen width; while it is still 0,
        // every cell gets zero size.
        this.itemWidth = (int) (StorageNetworkUtils.screenWidth / 2.0f);
        // Keeps the stored width-to-height ratio, e.g. screenWidth 1080 gives width 540 and, with
        // the 480x800 defaults, height 800 * (540 / 480) = 900.
        this.itemHeight = (int) (storedHeight * (this.itemWidth / storedWidth));
        (this.clickAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce2)).setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                if (AnimatedImageAdapter.this.selectedView != null) {
                    System.out.println("ssssssssssss       222222222222");
                    AnimatedImageAdapter.this.selectedView.clearAnimation();
                    // The end callback can also follow a bounce whose selection was already
                    // delivered, so the flag stops a duplicate delivery.
                    if (AnimatedImageAdapter.this.animationPending) {
                        AnimatedImageAdapter.this.animationPending = false;
                        // selectedPosition is the position captured when the tapped cell was last
                        // bound.
                        AnimatedImageAdapter.this.listener.onImageSelected(AnimatedImageAdapter.this.paths.get(AnimatedImageAdapter.this.selectedPosition));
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
    public ImageViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.imagelayout2, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder imageViewHolder, final int n) {
        final RequestBuilder<Drawable> request = Glide.with(this.context).load(this.paths.get(n));
        // Runs the adapter_anim animation on the image once Glide has loaded it.
        request.transition(GenericTransitionOptions.with(R.anim.adapter_anim));
        request.into(imageViewHolder.imageView);
        // Each bind installs a new click listener, replacing the one a recycled holder still
        // carries, so n matches the item now shown.
        imageViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View selectedView) {
                AnimatedImageAdapter.this.selectedPosition = n;
                AnimatedImageAdapter.this.selectedView = selectedView;
                AnimatedImageAdapter.this.animationPending = true;
                // The one shared animation instance is restarted on whichever view was tapped
                // last.
                selectedView.startAnimation(AnimatedImageAdapter.this.clickAnimation);
            }
        });
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final RelativeLayout innerLayout;
        private final RelativeLayout rootLayout;

        public ImageViewHolder(final View view) {
            super(view);
            final CardView cardView = view.findViewById(R.id.cardview);
            this.rootLayout = view.findViewById(R.id.rootlayout);
            this.innerLayout = view.findViewById(R.id.rootlayout2);
            this.imageView = view.findViewById(R.id.imageview);
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AnimatedImageAdapter.this.itemWidth, AnimatedImageAdapter.this.itemHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // The inner layout gets the computed cell size and is centred in its parent, whatever
            // size the inflated layout declares.
            this.innerLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Receives the path string of the tapped item after its bounce animation has finished.
     */
    public interface OnImageSelectedListener {
        void onImageSelected(final String path);
    }
}
