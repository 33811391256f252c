/*
 * A list adapter for promoted apps, with each item being an asset file name under promoteicons/.
 * Each row shows the name without its last four characters, loads the icon from assets and keeps
 * it spinning. Tapping the icon opens the store page for an app id built from the packagename
 * string and that label. The market: URI is tried first, then the web address if no activity
 * handles it.
 */
package com.mivotor.nicestylepartywearsherwanisuitfree;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class MoreAppsAdapter extends BaseAdapter {
    public Context context;
    public List items;

    public MoreAppsAdapter(final Context context, final List<String> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    /**
     * Returns the position itself, not the item stored there.
     */
    public Object getItem(final int n) {
        return n;
    }

    public long getItemId(final int n) {
        return n;
    }

    /**
     * A new row is inflated on every call and the supplied recycled view is not reused.
     */
    public View getView(final int n, final View view, final ViewGroup viewGroup) {
        final View inflate = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more_apps_item, null);
        final ImageView imageView = inflate.findViewById(R.id.moreAppsView);
        ((TextView) inflate.findViewById(R.id.textview)).setText(this.items.get(n).toString().replace(this.items.get(n).toString().substring(this.items.get(n).toString().length() - 4), ""));
        // The labelled block lets a failure while building the path skip only the icon load, while
        // the animation and click handler are still set up.
        loadIcon:
        {
            final StringBuilder sb;
            try {
                sb = new StringBuilder().append("promoteicons/").append(this.items.get(n));
            } catch (Exception ex) {
                ex.printStackTrace();
                break loadIcon;
            }
            // Any exception from Glide is swallowed, so the row still appears, just without an
            // icon.
            try {
                final RequestBuilder request = Glide.with(this.context).asDrawable();
                request.load(Uri.parse("file:///android_asset/" + sb.toString()));
                request.into(imageView);
            } catch (Exception ex) {
            }
        }
        imageView.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.rotate));
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final String substring = MoreAppsAdapter.this.items.get(n).toString();
                final String replace = substring.replace(substring.substring(substring.length() - 4), "");
                // Example: with packagename "p" and item "photo.png" the id is "com.p.photo".
                final String appId = "com." + MoreAppsAdapter.this.context.getString(R.string.packagename) + "." + replace;
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
                try {
                    MoreAppsAdapter.this.context.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // Fallback for devices where nothing handles market: URIs, opening the same id
                    // on the web store instead.
                    MoreAppsAdapter.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appId)));
                }
            }
        });
        return inflate;
    }
}
