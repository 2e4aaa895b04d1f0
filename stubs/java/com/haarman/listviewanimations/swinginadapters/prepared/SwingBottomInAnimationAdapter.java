// Stand-in for the old com.haarman ListViewAnimations SwingBottomInAnimationAdapter: the app uses the
// old package name; this hands on to the served com.nhaarman 2.6.0 class, which does the real
// swing-in animation. setListView(ListView) is the old name of 2.6.0's setAbsListView.
package com.haarman.listviewanimations.swinginadapters.prepared;

import android.widget.BaseAdapter;
import android.widget.ListView;

public class SwingBottomInAnimationAdapter extends
		com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter {

	public SwingBottomInAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	public void setListView(ListView listView) {
		setAbsListView(listView);
	}
}
