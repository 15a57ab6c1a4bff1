/*
 * Binds the menu tiles to grid cells, each showing an image and a titled button. Recycled cells
 * are reused through a ViewHolder kept in the view tag. A tap on either the button or the image
 * calls MainMenuActivity.viewContent with that cell's item.
 */
package com.galratia.mapcoc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;

public class MainMenuAdapter extends ArrayAdapter<MainMenu> {

    private final Activity context;
    private ArrayList<MainMenu> values;

    public MainMenuAdapter(Activity context,
                     ArrayList<MainMenu> values) {
        super(context,R.layout.main_menu_list_item, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        // A cell is inflated only when none is recycled; recycled cells already carry their holder
        // in the tag.
        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.main_menu_list_item, null);
            // Configure view holder
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) rowView.findViewById(R.id.image);
            viewHolder.action = (Button) rowView.findViewById(R.id.action);
            rowView.setTag(viewHolder);
        }

        // Fill data
        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.action.setText(values.get(position).getTitle());
        holder.image.setImageResource(values.get(position).getImage());

        final MainMenu item = values.get(position);

        // Listeners are reattached on every bind because a recycled cell may now show a different
        // item. The context must be a MainMenuActivity, or the cast throws ClassCastException on
        // click.
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainMenuActivity)context).viewContent(item);
            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainMenuActivity)context).viewContent(item);
            }
        });

        return rowView;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public MainMenu getItem(int i) {
        return values.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    static class ViewHolder {
        public Button action;
        public ImageView image;
    }
}
