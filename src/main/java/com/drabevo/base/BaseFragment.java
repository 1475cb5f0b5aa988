/*
 * Fragment base whose view comes from a layout id stored with setResource. onCreateView inflates
 * that layout, then calls the subclass hooks findView and init in that order, so init can use the
 * views found first.
 */
package com.drabevo.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    int resource;
    protected Activity activity;

    /**
     * a no-argument constructor is required
     */
    public BaseFragment() {
    }

    public BaseFragment(Activity activity) {
        this.activity = activity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();// a fragment that the system made again got no activity
        // setResource must run before the view is created. Because no parent is passed, the layout
        // root's own layout parameters are not applied.
        View view = inflater.inflate(resource, null);
        findView(view);
        init(savedInstanceState);
        return view;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public abstract void findView(View view);

    public abstract void init(Bundle savedInstanceState);

}
