/*
 * Supplies a Spinner with rows from the custom_spinner_dropdown layout, both for the closed
 * selection and for the open list, putting the text from the given string array into the layout's
 * textview. getView and getDropDownView share the same inflate-or-reuse step and differ only in
 * text colour, alignment and whether they set the image.
 */
package com.solletor.hongwai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solletor.hongwai.R;

public class SpinnerArrayAdapter extends ArrayAdapter<CharSequence> {
    private Context mContext;
    /**
     * The array also given to the superclass; both view methods read their text from it by
     * position, so a position past its length throws ArrayIndexOutOfBoundsException.
     */
    private String[] mStringArray;

    public SpinnerArrayAdapter(Context context, String[] stringArray) {
        // 使用自定义布局文件 R.layout.custom_spinner_dropdown
        super(context, R.layout.custom_spinner_dropdown, stringArray);
        mContext = context;
        mStringArray = stringArray;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row comes back with whatever was set on it before, so every property this
        // method relies on is set again on each call.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.custom_spinner_dropdown, parent, false);
        }
        TextView textView = view.findViewById(R.id.textview);
        textView.setText(mStringArray[position]);
        // Near-black text for rows in the open list, while the closed view below uses white.
        textView.setTextColor(Color.rgb(5,5,5));
        return view;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.custom_spinner_dropdown, parent, false);
        }
        TextView textView = view.findViewById(R.id.textview);
        textView.setText(mStringArray[position]);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        textView.setTextColor(Color.WHITE);
        // Only the closed view sets this image; list rows keep the one the layout gives the
        // imageview.
        ImageView imageView = view.findViewById(R.id.imageview);
        imageView.setImageResource(R.mipmap.xiangxia);
        return view;
    }
}
