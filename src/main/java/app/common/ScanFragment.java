/*
 * Labels each row with the folder's last path part and its video count, such as Movies (2). The
 * folders list is refilled in the same order as the rows, so a tapped position picks that folder's
 * videos. Those videos reach FileListActivity through PrefsHelper under videoArray, not through
 * the intent. A file counts as a video by its extension alone, ignoring case.
 */
package app.common;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyvonia.one.videoplay.R;
import com.cyvonia.video.play.videoplayproject.activity.FileListActivity;
import com.cyvonia.video.play.videoplayproject.entity.VideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The "scan" tab: walks external storage for video files off the UI thread and lists one row per
 * folder that holds any. Tapping a folder opens its videos in FileListActivity.
 */
public class ScanFragment extends Fragment {

	/**
	 * Lower-case extensions without the dot; isVideo lower-cases a name's extension before it
	 * looks one up here.
	 */
	private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "mkv", "avi", "flv", "mov", "wmv", "rmvb", "ts", "webm");

	private ListView listView;
	private View emptyView;
	/**
	 * Entry i holds the videos behind list row i; onPostExecute rebuilds this list and the rows
	 * together.
	 */
	private final List<ArrayList<VideoEntity>> folders = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_scan, container, false);
		listView = (ListView) view.findViewById(R.id.scan_list);
		emptyView = view.findViewById(R.id.scan_empty);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The list is stored before the activity starts, so the list FileListActivity
				// reads under videoArray is the one for this folder.
				PrefsHelper.getInstance(getActivity()).putObject("videoArray", folders.get(position));
				startActivity(new Intent(getActivity(), FileListActivity.class));
			}
		});
		new ScanTask().execute(Environment.getExternalStorageDirectory());
		return view;
	}

	private class ScanTask extends AsyncTask<File, Void, Map<String, ArrayList<VideoEntity>>> {

		@Override
		protected Map<String, ArrayList<VideoEntity>> doInBackground(File... roots) {
			return scan(roots[0]);
		}

		@Override
		protected void onPostExecute(Map<String, ArrayList<VideoEntity>> result) {
			// The fragment may have been detached while the scan ran, and without an activity no
			// adapter can be built.
			if (getActivity() == null) {
				return;
			}
			folders.clear();
			List<String> rows = new ArrayList<>();
			for (Map.Entry<String, ArrayList<VideoEntity>> folder : result.entrySet()) {
				folders.add(folder.getValue());
				rows.add(new File(folder.getKey()).getName() + " (" + folder.getValue().size() + ")");
			}
			listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
			// the empty text shows only once the scan has found nothing
			listView.setEmptyView(emptyView);
		}
	}

	/** The video files under root, grouped by the folder that holds them, folders by path. */
	static Map<String, ArrayList<VideoEntity>> scan(File root) {
		// A TreeMap keeps folders in path order, so Camera/2026 comes before Movies.
		Map<String, ArrayList<VideoEntity>> folders = new TreeMap<>();
		File[] files = root.listFiles();
		if (files == null) {
			return folders;
		}
		// Sorting by name puts the videos inside each folder in name order, so a.mp4 comes before
		// b.avi.
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				// A subfolder's map only holds paths below it, so putAll never overwrites this
				// folder's own entry.
				folders.putAll(scan(file));
			} else if (isVideo(file.getName())) {
				ArrayList<VideoEntity> videos = folders.get(root.getPath());
				if (videos == null) {
					videos = new ArrayList<>();
					folders.put(root.getPath(), videos);
				}
				videos.add(new VideoEntity(file.getPath()));
			}
		}
		return folders;
	}

	private static boolean isVideo(String name) {
		int dot = name.lastIndexOf('.');
		// A name starting with a dot gives 0 and a name with no dot gives -1, so both fail; a file
		// named just mp4 is not a video.
		return dot > 0 && VIDEO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.US));
	}
}
