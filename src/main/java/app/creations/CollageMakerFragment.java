/*
 * Lists the entries of the CollageMaker folder under the shared DCIM directory in a two-column
 * grid through CreationAdapter, or shows an empty-state text when nothing is there. Everything
 * happens in onCreateView: inflate, pass the paths field to the adapter, refill that list from
 * disk, then sort and notify.
 */
package app.creations;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pixelshot.photovideoeditor.R;

import app.adapters.CreationAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class CollageMakerFragment extends Fragment {
    public CreationAdapter adapter;
    public AppCompatTextView emptyView;
    public RecyclerView recyclerView;
    public ArrayList<String> paths = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // the container only supplies layout params.
        View rootView = inflater.inflate(R.layout.fragment_all_creation, viewGroup, false);
        this.emptyView = rootView.findViewById(R.id.tvNoDataFound);
        View findViewById2 = rootView.findViewById(R.id.rvDataList);
        RecyclerView recyclerView = (RecyclerView) findViewById2;
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        FragmentActivity requireActivity = requireActivity();
        this.adapter = new CreationAdapter(requireActivity, this.paths);
        recyclerView.setAdapter(this.adapter);
        // paths outlives the view, so it is emptied first; otherwise recreating the view would
        // append duplicates.
        this.paths.clear();
        // Saved images live in DCIM/<app name>/CollageMaker
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getResources().getString(R.string.app_name) + "/CollageMaker");
        if (file.isDirectory()) {
            // Null here means the folder could not be read; like a missing folder, it leads to the
            // empty state.
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    this.paths.add(file2.getAbsolutePath());
                }
            }
        }
        // Show the empty-state text when nothing was found, otherwise the grid
        if (this.paths.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            // Reverse lexicographic order of absolute paths: "b.jpg" comes before "a.jpg", and
            // "x9.jpg" before "x10.jpg".
            Collections.sort(this.paths, Collections.reverseOrder());
            CreationAdapter creationAdapter = this.adapter;
            if (creationAdapter != null) {
                creationAdapter.notifyDataSetChanged();
            }
        }
        return rootView;
    }
}
