/*
 * A base for fragments that inflate a layout, bind views with ButterKnife and save or restore
 * state through subclass hooks. onCreateView inflates getLayoutResId and binds; onActivityCreated
 * loads the host's preferences, calls setupViews, then restoreState only when a saved bundle
 * exists; onSaveInstanceState calls saveState. onDestroyView calls releaseViews before unbinding,
 * so subclasses can still reach their bound views there. The action-bar and fragment helpers cast
 * the host to BaseActivity and so require it.
 */
package app.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.activity.BaseActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.live.radio.allcountries.R;

public abstract class BaseFragment extends Fragment {

    /**
     * Null until onCreateView binds views, which is why onDestroyView checks it.
     */
    private Unbinder unbinder;
    protected SharedPreferences preferences;

    public void bindViews(View rootView){
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        releaseViews();

        if(unbinder !=null){
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // manager attaches the view.
        View view = inflater.inflate(getLayoutResId(), container, false);
        bindViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Preferences private to the host activity; the field is null before this point.
        preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        setupViews(savedInstanceState);

        // A first creation gets a null bundle; setupViews runs in both cases before any restore.
        if(savedInstanceState !=null){
            restoreState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    abstract protected void setupViews(Bundle savedInstanceState);
    abstract protected void releaseViews();
    abstract protected int getLayoutResId();
    abstract protected void saveState(Bundle outState);
    abstract protected void restoreState(Bundle savedInstanceState);

    /**
     * Requires a BaseActivity host that has a support action bar.
     */
    public void setActionBarTitle(String string){
        ((BaseActivity)getActivity()).getSupportActionBar().setTitle(string);
    }

    /**
     * Takes a string resource id instead of text.
     */
    public void setActionBarTitleRes(int resId){
        ((BaseActivity)getActivity()).getSupportActionBar().setTitle(resId);
    }

    /**
     * Uses the same container as BaseActivity.showFragment.
     */
    public void showFragment(Fragment fragment, boolean addToTransaction){
        ((BaseActivity)getActivity()).replaceFragment(fragment, addToTransaction, R.id.container);
    }
}
