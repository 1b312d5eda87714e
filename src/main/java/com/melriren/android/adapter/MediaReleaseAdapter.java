/*
 * Lists media releases from a cursor, one text row each with the guardian name, creation date and
 * release id. bindView builds a MediaRelease from the cursor's current row and formats the three
 * strings. When a search term is set, it bolds the first case-insensitive match in each string.
 * swapCursor(Cursor, String) stores the term before swapping, so rows bound for the new cursor use
 * it.
 */
package com.melriren.android.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melriren.android.R;
import com.melriren.android.model.MediaRelease;

public class MediaReleaseAdapter extends CursorAdapter {
    private final LayoutInflater mInflater;
    /**
     * A null or empty term turns highlighting off; the inherited one-argument swapCursor leaves it
     * unchanged.
     */
    private String               mSearchText;

    public MediaReleaseAdapter(Context context) {
        super(context, null, 0);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.list_item_media_release, viewGroup, false);
        return MediaReleaseHolder.create(view);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        MediaRelease mediaRelease = new MediaRelease(cursor);
        MediaReleaseHolder holder = (MediaReleaseHolder) view.getTag();
        // Fresh SpannableStrings on each bind let spans be added before the text is set, and keep
        // bold from a recycled row from carrying over.
        SpannableString name = new SpannableString(context.getString(R.string.first_last,
                                                                     mediaRelease.getGuardianFirstName(),
                                                                     mediaRelease.getGuardianLastName()));
        SpannableString date = new SpannableString(mediaRelease.getCreatedString());
        SpannableString id = new SpannableString(context.getString(R.string.id_, mediaRelease.getMediaReleaseId()));

        if (mSearchText != null && mSearchText.length() > 0) {
            highlightSearchText(name);
            highlightSearchText(date);
            highlightSearchText(id);
        }

        holder.name.setText(name);
        holder.date.setText(date);
        holder.id.setText(id);
    }

    private void highlightSearchText(SpannableString text) {
        // Only the first match is bolded. For the text "Ann Smith" and the term "sm", the
        // lowercase index is 4, so the span runs from 4 to 6.
        if (text.toString().toLowerCase().contains(mSearchText.toLowerCase())) {
            int startIndex = text.toString().toLowerCase().indexOf(mSearchText.toLowerCase());
            int endIndex = startIndex + mSearchText.length();
            text.setSpan(new StyleSpan(Typeface.BOLD),
                         startIndex,
                         endIndex,
                         Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * The term is stored first because the swap notifies observers, and the rebinding that follows
     * reads mSearchText.
     */
    public Cursor swapCursor(Cursor cursor, String searchText) {
        mSearchText = searchText;
        return super.swapCursor(cursor);
    }

    static class MediaReleaseHolder {
        @Bind(R.id.name) TextView name;
        @Bind(R.id.date) TextView date;
        @Bind(R.id.id)   TextView id;

        public static View create(View view) {
            MediaReleaseHolder holder = new MediaReleaseHolder();
            ButterKnife.bind(holder, view);
            view.setTag(holder);
            return view;
        }
    }
}
