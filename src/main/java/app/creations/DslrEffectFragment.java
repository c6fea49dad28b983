/*
 * Shows the entries of the DSLREffect folder under the shared DCIM directory as a two-column grid
 * via CreationAdapter, with a text view shown instead when the folder yields nothing. onCreateView
 * does it all in order: inflate, give the adapter the paths field, reload that list from disk,
 * sort, notify.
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

public final class DslrEffectFragment extends Fragment {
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
        // requireActivity throws IllegalStateException if the fragment is not attached; the
        // adapter holds the same list that is filled below.
        this.adapter = new CreationAdapter(requireActivity, this.paths);
        recyclerView.setAdapter(this.adapter);
        // Cleared because the field keeps old entries when the view is recreated for the same
        // fragment instance.
        this.paths.clear();
        // Saved images live in DCIM/<app name>/DSLREffect
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getResources().getString(R.string.app_name) + "/DSLREffect");
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            // listFiles can return null on an I/O error; every entry is kept, including
            // subfolders.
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
            // Sorts full paths in descending string order, e.g. ".../photo_2.png" before
            // ".../photo_10.png".
            Collections.sort(this.paths, Collections.reverseOrder());
            CreationAdapter creationAdapter = this.adapter;
            if (creationAdapter != null) {
                creationAdapter.notifyDataSetChanged();
            }
        }
        return rootView;
    }
}
