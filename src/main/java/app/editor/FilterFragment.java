/*
 * Shows a full-screen dialog with a list of filter thumbnails and a preview of originalBitmap.
 * Picking a filter name runs BitmapBlurUtils.filterBitmap on a background thread through
 * FilterTask and puts the result in the preview. While the task runs, a loading overlay is shown
 * and the host activity's window ignores touches. filterBitmaps and originalBitmap must be set
 * before the view is created, since onCreateView reads them directly.
 */
package app.editor;

import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FilterAdapter;
import app.support.ViewTintHelper;
import app.photo.editor.listeners.AdjustCallback;
import app.util.BitmapBlurUtils;

import com.pixelshot.photovideoeditor.R;

import java.util.Arrays;
import java.util.List;

public class FilterFragment extends DialogFragment implements AdjustCallback {

    public FilterCallback listener;
    public RecyclerView filterList;
    /**
     * Thumbnails handed to the adapter; onDestroy clears this list, so it must be non-null and
     * modifiable (a fixed-size list would throw UnsupportedOperationException there).
     */
    public List<Bitmap> filterBitmaps;
    /**
     * Every filter is applied to this unmodified bitmap, so choosing filters one after another
     * replaces the previous result instead of stacking effects.
     */
    public Bitmap originalBitmap;
    public ImageView previewView;
    public RelativeLayout loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.filter_layout, container, false);

        filterList = inflate.findViewById(R.id.rvFilterView);
        // The adapter receives this fragment as its callback, together with the filter names as a
        // fixed list.
        filterList.setAdapter(new FilterAdapter(this.filterBitmaps, this, getContext(), Arrays.asList(BitmapBlurUtils.filterNames)));

        this.previewView = inflate.findViewById(R.id.preview);
        this.previewView.setImageBitmap(originalBitmap);

        inflate.findViewById(R.id.ivSave).setOnClickListener(new SaveClickListener(this));

        this.loadingView = inflate.findViewById(R.id.loadingView);
        // The overlay stays hidden until a filter task starts.
        this.loadingView.setVisibility(View.GONE);
        inflate.findViewById(R.id.ivBack).setOnClickListener(new BackClickListener(this));

        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its bitmap fields across configuration changes instead of
        // recreating the fragment.
        this.setRetainInstance(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        this.filterBitmaps.clear();
    }

    @Override
    public void onFilterSelected(String filterName) {
        // Each selection starts a new task; AsyncTask.execute runs tasks one at a time, so quick
        // repeated picks are queued and the preview ends on the last one.
        new FilterTask().execute(filterName);
    }

    public class FilterTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public Bitmap doInBackground(String... strings) {
            // Only the first argument is used as the filter name.
            return BitmapBlurUtils.filterBitmap(originalBitmap, strings[0]);
        }

        @Override
        public void onPostExecute(Bitmap filtered) {
            // Runs on the main thread, so the view can be updated here.
            previewView.setImageBitmap(filtered);
            showLoading(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, and then the window
        // setup is skipped.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewTintHelper.applyWindowBackground(Color.BLACK, dialog.getWindow());
        }
    }

    public void showLoading(boolean show) {
        // If getActivity returns null because the fragment was detached before the task ended, the
        // exception is printed instead of crashing.
        try {
            if (show) {
                // The window ignores touches while a filter is being computed.
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                loadingView.setVisibility(View.VISIBLE);
            } else {
                // Clears the flag set in the branch above; without this the activity would keep
                // ignoring touches.
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                loadingView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface FilterCallback {
    }
}
