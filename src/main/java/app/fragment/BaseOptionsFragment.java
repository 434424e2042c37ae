/*
 * Adds an options menu to BaseFragment: a nonzero menu resource is inflated and passed to
 * setupMenu, while 0 requests no menu.
 */
package app.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

public abstract class BaseOptionsFragment extends BaseFragment{

    abstract protected void setupMenu(Menu menu);
    abstract protected int getMenuResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a nonzero resource enables the menu, so onCreateOptionsMenu never inflates resource
        // 0.
        setHasOptionsMenu(getMenuResId() !=0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(getMenuResId(), menu);
        super.onCreateOptionsMenu(menu, inflater);

        setupMenu(menu);
    }


}
