/*
 * Fills a list with video rows, each showing a title, a thumbnail loaded by Picasso from the video
 * id, and a play button. Rows are recycled through a ViewHolder stored as the view tag, and a play
 * tap hands the video and its position to the hosting VideoActivity.
 */
package com.galratia.mapcoc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BuilderBaseVideoAdapter extends ArrayAdapter<Video> {

	private final Activity context;

    private ArrayList<Video> values;


    public BuilderBaseVideoAdapter(Activity context, ArrayList<Video> values) {
		super(context, R.layout.video_list_item, values);
		this.context = context;

        this.values = values;
	}

    /**
     * Holds the row's child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
		public ImageView thumb;
        public TextView text;
		public Button play;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View rowView = view;
		// A new row is inflated and tagged only when there is no recycled view to reuse.
		if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.video_list_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.play = (Button) rowView.findViewById(R.id.play);
            viewHolder.thumb = (ImageView) rowView.findViewById(R.id.thumb);
            viewHolder.text = (TextView) rowView.findViewById(R.id.text);
			rowView.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.text.setText(values.get(position).getTitle());


        //Thumb image
        String _thumbUrl="http://img.youtube.com/vi/"+ values.get(position).getVideoId() +"/hqdefault.jpg";

        // Builds the thumbnail URL from the video id; a recycled row gets its new image when the
        // load finishes.
        Picasso.get().load(_thumbUrl).into(holder.thumb);

        final Video video = values.get(position);


        // The cast requires the adapter's activity to be a VideoActivity, otherwise a tap throws
        // ClassCastException.
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((VideoActivity) context).viewContent(video, position);


            }
        });

		return rowView;
	}

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Video getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply list positions, so they change whenever the list order changes.
        return position;
    }
}
