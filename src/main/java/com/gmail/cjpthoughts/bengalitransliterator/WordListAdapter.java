/*
 * Shows an array of Detail items in a list, each row filling two TextViews from a Detail's word1
 * and word2. getView inflates list_item only when no recycled row is passed in. It caches the two
 * TextViews in a holder stored as the view's tag, so recycled rows skip findViewById.
 */
package com.gmail.cjpthoughts.bengalitransliterator;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class WordListAdapter extends ArrayAdapter<Detail> {

    /**
     * The same array given to the superclass; getView reads rows from it by position.
     */
    private Detail[] details;

    public WordListAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull Detail[] objects) {

        super(context, resource, objects);
        details = objects;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View view = convertView;
        ViewHolderSingleLine viewHolderSingleLine;

        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
            viewHolderSingleLine = new ViewHolderSingleLine();
            viewHolderSingleLine.word1 = view.findViewById(R.id.listView_word1);
            viewHolderSingleLine.word2 = view.findViewById(R.id.listView_word2);
            view.setTag(viewHolderSingleLine);
        } else {
            viewHolderSingleLine = (ViewHolderSingleLine) view.getTag();
        }

        viewHolderSingleLine.word1.setText(details[position].word1);
        viewHolderSingleLine.word2.setText(details[position].word2);

        return view;
    }

    /**
     * Holds the two TextViews found once per inflated row.
     */
    public static class ViewHolderSingleLine {

        public TextView word1;
        public TextView word2;
    }
}
