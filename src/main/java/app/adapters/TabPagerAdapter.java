package app.adapters;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class TabPagerAdapter extends f.m.a.r {
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(f.m.a.j_2 fragmentManager) {
        super(fragmentManager, 1);
    }

    @Override
    public int e() {
        return this.fragments.size();
    }

    @Override
    public CharSequence f(int i) {
        return this.titles.get(i);
    }

    /**
     * Fragments and titles are parallel lists. Add only through this method so that index i of
     * each list refers to the same page.
     */
    public final void addFragment(Fragment fragment, String str) {
        this.fragments.add(fragment);
        this.titles.add(str);
    }
}
