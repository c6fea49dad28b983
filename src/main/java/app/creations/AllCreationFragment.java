/*
 * Lists the entries of the BGChanges folder under the shared DCIM directory in a two-column grid
 * through CreationAdapter, or shows an empty-state text instead. All work runs in onCreateView:
 * build the view, hand the adapter the paths field, refill that list from disk, then sort it and
 * notify the adapter.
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

public final class AllCreationFragment extends Fragment {
    public CreationAdapter adapter;
    public AppCompatTextView emptyView;
    public RecyclerView recyclerView;
    public ArrayList<String> paths = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_creation, viewGroup, false);
        this.emptyView = rootView.findViewById(R.id.tvNoDataFound);
        View findViewById2 = rootView.findViewById(R.id.rvDataList);
        RecyclerView recyclerView = (RecyclerView) findViewById2;
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        FragmentActivity requireActivity = requireActivity();
        // The adapter gets the paths list object itself before it is filled, so the notify call at
        // the end is what signals the new contents.
        this.adapter = new CreationAdapter(requireActivity, this.paths);
        recyclerView.setAdapter(this.adapter);
        // The list is a field, so without clearing it a second onCreateView on the same fragment
        // instance would add every path twice.
        this.paths.clear();
        // Saved images live in DCIM/<app name>/BGChanges
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getResources().getString(R.string.app_name) + "/BGChanges");
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error; subfolders and non-image files are not
            // filtered out.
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
            // Descending string order of full paths, e.g. ".../img_2.jpg" before ".../img_10.jpg"
            // because '2' sorts after '1'.
            Collections.sort(this.paths, Collections.reverseOrder());
            CreationAdapter creationAdapter = this.adapter;
            if (creationAdapter != null) {
                creationAdapter.notifyDataSetChanged();
            }
        }
        return rootView;
    }
}
