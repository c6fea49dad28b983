package app.callbacks;

import android.view.View;
import android.widget.ImageView;

import com.aldavik.pixelshot.activities.SettingActivity;

public final class MoreAppLoadListener implements j.c.a.q.e_2 {
    public final SettingActivity activity;

    public MoreAppLoadListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(Object resource, Object model, j.c.a.q.j.h_2 target, j.c.a.m.a dataSource, boolean isFirstResource) {
        ImageView imageView = this.activity.ivMoreAppLoader;
        imageView.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean b(j.c.a.m.u.r e, Object model, j.c.a.q.j.h_2 target, boolean isFirstResource) {
        ImageView imageView = this.activity.ivMoreAppLoader;
        imageView.setVisibility(View.VISIBLE);
        return false;
    }
}
