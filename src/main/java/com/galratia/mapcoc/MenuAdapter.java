package com.galratia.mapcoc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Drawer list of the layouts screen: a row per town hall, its icon and its name.
 */
public class MenuAdapter extends ArrayAdapter<TownHall> {

    private final Activity context;
    private ArrayList<TownHall> values;

    /**
     * type names what the rows are; the layouts screen lists halls ("hall"), the only kind there is.
     */
    public MenuAdapter(Activity context, ArrayList<TownHall> values, String type) {
        super(context, R.layout.menu_list_item, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.menu_list_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) rowView.findViewById(R.id.image);
            viewHolder.text = (TextView) rowView.findViewById(R.id.text);
            rowView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();
        TownHall townHall = values.get(position);
        holder.text.setText(townHall.getName());
        // The icon is named by a drawable, for example "h13".
        holder.image.setImageResource(context.getResources().getIdentifier(
                townHall.getIcon(), "drawable", context.getPackageName()));

        return rowView;
    }

    static class ViewHolder {
        public ImageView image;
        public TextView text;
    }
}
