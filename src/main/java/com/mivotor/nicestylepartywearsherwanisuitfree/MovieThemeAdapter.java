package com.mivotor.nicestylepartywearsherwanisuitfree;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.mivotor.nicestylepartywearsherwanisuitfree.erasing.EraserActivity2;

import java.util.ArrayList;

public class MovieThemeAdapter extends RecyclerView.Adapter<MovieThemeAdapter.MovieThemeViewHolder> {
    private LayoutInflater inflater;
    int selectedPosition;
    public OnThemeSelectedListener themeListener;
    private ArrayList<String> themePaths;
    private EraserActivity2 activity;
    public MovieThemeAdapter(final EraserActivity2 activity, final ArrayList<String> themePaths) {
        this.activity = activity;
        // The activity is the callback target, so EraserActivity2 must implement
        // OnThemeSelectedListener.
        this.themeListener = activity;
        this.themePaths = themePaths;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return this.themePaths.size();
    }

    @Override
    public void onBindViewHolder(final MovieThemeViewHolder movieThemeViewHolder, final int n) {
        System.out.println("cvjhcwchjw      " + this.themePaths.get(n));
        // Glide exceptions are swallowed, so a failed load just leaves the thumbnail empty.
        try {
            final RequestBuilder request = Glide.with(this.activity).asDrawable();
            request.load(Uri.parse("file:///android_asset/" + this.themePaths.get(n)));
            request.into(movieThemeViewHolder.thumbView);
        } catch (Exception ex) {
        }
        // Replaced on each bind, so a recycled holder reports the theme it shows now rather than
        // its old one.
        movieThemeViewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                MovieThemeAdapter.this.selectedPosition = n;
                // Delivers the asset-relative path, without the URI prefix.
                MovieThemeAdapter.this.themeListener.onThemeSelected(MovieThemeAdapter.this.themePaths.get(n));
            }
        });
    }

    @Override
    public MovieThemeViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // Passing the parent with false applies the parent's layout params without adding the
        // view, which RecyclerView attaches itself.
        return new MovieThemeViewHolder(this.inflater.inflate(R.layout.movie_theme_items2, viewGroup, false));
    }

    public class MovieThemeViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView thumbView;

        public MovieThemeViewHolder(final View rootView) {
            super(rootView);
            final CheckBox checkBox = rootView.findViewById(R.id.cbSelect);
            this.thumbView = rootView.findViewById(R.id.ivThumb);
            final ImageView imageView = rootView.findViewById(R.id.right);
            final RelativeLayout relativeLayout = rootView.findViewById(R.id.clickableView);
            this.rootView = rootView;
        }
    }

    /**
     * Called with the asset path of the tapped theme as soon as it is clicked.
     */
    public interface OnThemeSelectedListener {
        void onThemeSelected(final String themePath);
    }
}
