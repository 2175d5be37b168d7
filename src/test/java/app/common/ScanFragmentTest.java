/*
 * Tests ScanFragment's scan both directly and through a started MainActivity. The direct test
 * builds files under external storage and checks which count as videos and how folders and files
 * are grouped and ordered. The UI tests wait for the background scan, then check the rows, the
 * list a tap stores and the empty view.
 */
package app.common;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.cyvonia.one.videoplay.R;
import com.cyvonia.video.play.videoplayproject.activity.FileListActivity;
import com.cyvonia.video.play.videoplayproject.activity.MainActivity;
import com.cyvonia.video.play.videoplayproject.entity.VideoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {

    private static File touch(File dir, String name) throws IOException {
        // mkdirs runs first because createNewFile throws when the parent folder is missing.
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        return file;
    }

    private static ListView scannedList() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.scan_list);
        // Polls up to 500 times at 10 ms each, about five seconds, idling the main looper so that
        // onPostExecute can set the adapter.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    @Test
    public void onlyVideoFilesCountGroupedByTheirFolder() throws IOException {
        File root = Environment.getExternalStorageDirectory();
        touch(new File(root, "Movies"), "a.mp4");
        touch(new File(root, "Movies"), "b.MKV");
        touch(new File(root, "Movies"), "notes.txt");
        touch(new File(root, "Camera/2026"), "c.webm");
        // A file named just mp4 has no extension, so Docs gets no entry.
        touch(new File(root, "Docs"), "mp4");

        Map<String, ArrayList<VideoEntity>> folders = ScanFragment.scan(root);
        // Camera/2026 sorts before Movies, and the nested folder is keyed by its own full path,
        // not by Camera.
        assertEquals(Arrays.asList(root + "/Camera/2026", root + "/Movies"), new ArrayList<>(folders.keySet()));
        assertEquals(root + "/Movies/a.mp4", folders.get(root + "/Movies").get(0).getPath());
        // b.MKV counts despite its upper-case extension, while notes.txt does not.
        assertEquals(2, folders.get(root + "/Movies").size());
    }

    @Test
    public void scanListsFoldersAndTappingOneOpensItsFiles() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        touch(new File(root, "Movies"), "a.mp4");
        touch(new File(root, "Movies"), "b.avi");
        ListView list = scannedList();
        assertEquals(1, list.getAdapter().getCount());
        // The row shows the folder's name followed by its video count.
        assertEquals("Movies (2)", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        List<VideoEntity> stored = (List<VideoEntity>) PrefsHelper.getInstance(list.getContext()).getObject("videoArray");
        // Index 1 is b.avi because files are sorted by name before they are grouped.
        assertEquals(root + "/Movies/b.avi", stored.get(1).getPath());
        assertEquals(FileListActivity.class.getName(),
                shadowOf((MainActivity) list.getContext()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyTextShowsWhenNoVideoIsFound() throws Exception {
        ListView list = scannedList();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(list.getEmptyView().getVisibility() == View.VISIBLE);
    }
}
