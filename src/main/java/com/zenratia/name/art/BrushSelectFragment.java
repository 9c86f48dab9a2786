/*
 * Lets the user pick a brush from the list that Brushes loads. Each row shows a sample bar as tall
 * as the brush's width, coloured with the brush's default colour and alpha. The row whose index
 * equals the EXTRA_BRUSH_ID argument is bold and shaded. The row's position is also the index into
 * Brushes.get, so the id passed in and the id returned share one numbering.
 */
package com.zenratia.name.art;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists every brush with a sample stroke in its width and colour; the current one is shaded. A
 * tap returns its index as PaintBrushApp.EXTRA_BRUSH_ID and closes the activity.
 */
public class BrushSelectFragment extends Fragment {

    /**
     * Both values go into the arguments bundle, so they are restored with the fragment; only the
     * brush id is read in this class.
     */
    public static BrushSelectFragment newInstance(int brushId, int brushType) {
        BrushSelectFragment fragment = new BrushSelectFragment();
        Bundle args = new Bundle();
        args.putInt(PaintBrushApp.EXTRA_BRUSH_ID, brushId);
        args.putInt(PaintBrushApp.EXTRA_BRUSH_TYPE, brushType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.brush_select_fragment, container, false);
        ListView list = (ListView) view.findViewById(R.id.brush_list);
        final int currentId = getArguments().getInt(PaintBrushApp.EXTRA_BRUSH_ID);
        // Brushes.get loads the list on first use, so the array is not empty only if the resource
        // file has entries.
        final Brush[] brushes = Brushes.get(getActivity());

        list.setAdapter(new ArrayAdapter<Brush>(getActivity(), R.layout.brush_item, brushes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so every property set below must be set on every call, in
                // both branches.
                View row = convertView;
                if (row == null) {
                    row = LayoutInflater.from(getContext()).inflate(R.layout.brush_item, parent, false);
                }
                Brush brush = brushes[position];
                View sample = row.findViewById(R.id.brush_sample);
                // Width is in pixels and rounded; a width below 0.5 rounds to 0, so the minimum of
                // 1 keeps thin brushes visible (0.3 → 1, 4.6 → 5).
                sample.getLayoutParams().height = Math.max(1, Math.round(brush.width));
                sample.setBackgroundColor(brush.strokeColor(brush.defaultColor));
                // The height was changed on the existing LayoutParams object, which does not
                // trigger a new layout by itself.
                sample.requestLayout();
                TextView name = (TextView) row.findViewById(R.id.brush_name);
                name.setText(brush.name);
                boolean current = position == currentId;
                name.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
                // The transparent branch clears the shading a recycled row may still carry from
                // the current brush.
                row.setBackgroundColor(current ? getResources().getColor(R.color.brush_selected_row) : Color.TRANSPARENT);
                return row;
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent();
                // The list position is the brush index, matching the order of the Brushes array.
                intent.putExtra(PaintBrushApp.EXTRA_BRUSH_ID, position);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        return view;
    }
}
