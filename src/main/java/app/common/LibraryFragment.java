package app.common;

import android.support.v4.app.Fragment;

/** Second pager page; the pager has one page, so it is never shown. */
public class LibraryFragment extends Fragment {
}
