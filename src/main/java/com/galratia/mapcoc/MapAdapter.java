package com.galratia.mapcoc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * List adapter for base layouts: each row shows the layout's image and its counts, and a tap opens
 * the layout through the screen that lists it.
 */
public class MapAdapter extends ArrayAdapter<BaseMap> {

    private final Activity context;
    private ArrayList<BaseMap> values;
    /**
     * The server section whose images the rows show, the same one the detail screen loads from.
     */
    private final String section;

    public MapAdapter(Activity context, ArrayList<BaseMap> values) {
        super(context, R.layout.map_list_item, values);
        this.context = context;
        this.values = values;
        this.section = context instanceof BuilderBaseCategoryActivity ? "builder_bases" : "contents";
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.map_list_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) rowView.findViewById(R.id.image);
            viewHolder.download = (TextView) rowView.findViewById(R.id.download_count);
            viewHolder.view = (TextView) rowView.findViewById(R.id.view_count);
            viewHolder.like = (TextView) rowView.findViewById(R.id.like_count);
            rowView.setTag(viewHolder);
        }

        final BaseMap map = values.get(position);
        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.download.setText(map.getDownload());
        holder.view.setText(map.getView());
        holder.like.setText(map.getLike());
        Picasso.get().load("http://coc.example/img/uploads/" + section + "/large/hall"
                + map.getHall() + "/" + map.getImage())
                .placeholder(R.drawable.ic_placeholder_large)
                .into(holder.image);

        // Set again on every bind so a recycled row opens its current layout.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof BuilderBaseCategoryActivity) {
                    ((BuilderBaseCategoryActivity) context).viewData(map);
                } else {
                    ((MainActivity) context).viewData(map, position);
                }
            }
        });

        return rowView;
    }

    static class ViewHolder {
        public ImageView image;
        public TextView download, view, like;
    }
}
