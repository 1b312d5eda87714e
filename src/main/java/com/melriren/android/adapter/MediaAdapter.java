/*
 * Shows a list of Media as square grid cells, each with a thumbnail, a selection mark and a video
 * badge. getView reuses or inflates a cell, loads the media path with Glide, and reflects whether
 * the item is in the selection list. The caller's list is stored by reference, so its changes and
 * this adapter's are seen by both. None of the selection methods notify the adapter, so visible
 * cells keep their old marks until getView runs again.
 */
package com.melriren.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melriren.android.R;
import com.melriren.android.enums.MediaType;
import com.melriren.android.model.Media;
import com.melriren.android.utility.Px;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends ArrayAdapter<Media> {
    private Context             mContext;
    private LayoutInflater      mInflater;
    private int                 mItemSize;
    /**
     * Membership is checked with ArrayList.contains, so Media.equals decides what counts as
     * selected.
     */
    private ArrayList<Media>    mSelectedMedia;

    public MediaAdapter(Context context, List<Media> objects, ArrayList<Media> selectedMedia) {
        super(context, R.layout.grid_item_media, objects);
        mContext = context;
        mSelectedMedia = selectedMedia;
        mInflater = LayoutInflater.from(context);
        // An Activity context is required, or this cast throws.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        mItemSize = (point.x - Px.fromDP(6)) /
                    context.getResources().getInteger(R.integer.grid_columns);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Media media = getItem(position);
        MediaHolder holder;
        // New cells get their holder and size set once; recycled cells already carry both.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_item_media, parent, false);
            // create returns the same view, whose tag is the holder it just bound.
            holder = (MediaHolder) MediaHolder.create(convertView).getTag();
            convertView.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));
        } else {
            holder = (MediaHolder) convertView.getTag();
        }

        Glide.with(mContext).load(media.getPath()).into(holder.thumbnail);
        // Both selection states are set on every call, which resets marks left over from a
        // recycled cell; unselected items hide the background with GONE.
        holder.selected.setImageResource(mSelectedMedia.contains(media) ?
                                         R.drawable.ic_selected :
                                         R.drawable.ic_not_selected);
        holder.selectedBackground.setVisibility(mSelectedMedia.contains(media) ?
                                                View.VISIBLE :
                                                View.GONE);

        // The badge shows only for the RELEASED_VIDEO and LOCAL_VIDEO types.
        holder.video.setVisibility(media.getMediaType() == MediaType.RELEASED_VIDEO ||
                                   media.getMediaType() == MediaType.LOCAL_VIDEO ?
                                   View.VISIBLE :
                                   View.GONE);

        return convertView;
    }

    /**
     * Returns the live shared list, not a copy.
     */
    public ArrayList<Media> getSelectedMedia() {
        return mSelectedMedia;
    }

    /**
     * Duplicates are allowed; after two adds of one item, a single remove (which drops the first
     * match) leaves it still selected.
     */
    public void addSelectedMedia(Media media) {
        mSelectedMedia.add(media);
    }

    public void removeSelectedMedia(Media media) {
        mSelectedMedia.remove(media);
    }

    public void clearSelectedMedia() {
        mSelectedMedia.clear();
    }

    static class MediaHolder {
        @Bind(R.id.thumbnail)           ImageView thumbnail;
        @Bind(R.id.selected)            ImageView selected;
        @Bind(R.id.selected_background) ImageView selectedBackground;
        @Bind(R.id.video)               ImageView video;

        public static View create(View view) {
            MediaHolder holder = new MediaHolder();
            ButterKnife.bind(holder, view);
            view.setTag(holder);
            return view;
        }
    }
}
