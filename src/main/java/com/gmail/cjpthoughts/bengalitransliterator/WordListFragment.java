/*
 * Shows one screen listing every key/value pair from ten static maps on Transliterator, each as a
 * Detail row in a ListView. onCreateView inflates the layout, copies the entries into one list in
 * a fixed map order, turns that list into an array and hands it to WordListAdapter. No state is
 * kept between calls; the list is rebuilt each time the view is created.
 */
package com.gmail.cjpthoughts.bengalitransliterator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WordListFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // attaching it here too would add it to the container twice.
        final View rootView = inflater.inflate(R.layout.fragment_word_list, container, false);

        // Rows appear grouped by map in the order the loops run; within a map, order follows its
        // entrySet iteration. A key present in two maps yields two rows.
        final List<Detail> details = new ArrayList<>();

        for (final Map.Entry<String, String> pair : Transliterator.alphabetsMap.entrySet()) {
            details.add(new Detail(pair.getKey(), pair.getValue()));
        }

        for (final Map.Entry<String, String> pair : Transliterator.specialAlphabetsMap.entrySet()) {
            details.add(new Detail(pair.getKey(), pair.getValue()));
        }

        for (final Map.Entry<String, String> pair : Transliterator.characterMap.entrySet()) {
            details.add(new Detail(pair.getKey(), pair.getValue()));
        }

        for (final Map.Entry<String, String> pair : Transliterator.additionalCharacterMap.entrySet()) {
            details.add(new Detail(pair.getKey(), pair.getValue()));
        }

        for (final Map.Entry<String, String> pair : Transliterator.gudintaMap.entrySet()) {
            details.add(new Detail(pair.getKey(), pair.getValue()));
        }

        for (final Map.Entry<String, String> pair : Transliterator.specialGudintaMap.entrySet()) {
            details.add(new Detail(pair.getKey(), pair.getValue()));
        }

        for (final Map.Entry<String, String> pair : Transliterator.vattuMap.entrySet()) {
            details.add(new Detail(pair.getKey(), pair.getValue()));
        }

        for (final Map.Entry<String, String> pair : Transliterator.specialVattuMap.entrySet()) {
            details.add(new Detail(pair.getKey(), pair.getValue()));
        }

        for (final Map.Entry<String, String> pair : Transliterator.additionalVattuluMap.entrySet()) {
            details.add(new Detail(pair.getKey(), pair.getValue()));
        }

        for (final Map.Entry<String, String> pair : Transliterator.specialCharacters.entrySet()) {
            details.add(new Detail(pair.getKey(), pair.getValue()));
        }

        // If fragment_word_list lacks this id, findViewById returns null and setAdapter below
        // throws.
        final ListView listView = rootView.findViewById(R.id.listView_Words);

        // The array is sized exactly to the list, so it holds no null slots; if every map is empty
        // the list simply shows no rows.
        final WordListAdapter wordListAdapter = new WordListAdapter(getContext(), 0, details.toArray(new Detail[details.size()]));

        listView.setAdapter(wordListAdapter);

        return rootView;
    }
}
