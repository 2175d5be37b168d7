/*
 * Adapts a list of VideoEntity into rows that show only the last part of each video's path, such
 * as b.mp4 for /sdcard/Movies/b.mp4. Positions double as item ids. Rows reuse the platform's
 * one-line list layout, which is a TextView.
 */
package app.common;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.video.play.videoplayproject.entity.VideoEntity;

import java.io.File;
import java.util.ArrayList;

/**
 * One row per video: its file name, in the given text colour.
 */
public class VideoListAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<VideoEntity> videos;
	private final int textColor;

	public VideoListAdapter(Context context, ArrayList<VideoEntity> videos, int textColorRes) {
		this.context = context;
		this.videos = videos;
		// Resolving the colour once here means each new row only sets an int instead of looking up
		// the resource.
		this.textColor = ContextCompat.getColor(context, textColorRes);
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public VideoEntity getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			row = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
			// Only freshly inflated rows get the colour, because recycled rows already carry it.
			row.setTextColor(textColor);
		}
		row.setText(new File(getItem(position).getPath()).getName());
		return row;
	}
}
