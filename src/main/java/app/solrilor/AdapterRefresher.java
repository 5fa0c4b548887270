/*
 * Runnable that tells the fragment's list adapter its data changed; it is posted to the UI thread
 * so the list redraws there.
 */
package app.solrilor;

class AdapterRefresher implements Runnable
{
    final FileBrowserFragment fragment;

    AdapterRefresher(FileBrowserFragment paramFileBrowserFragment)
    {
        this.fragment = paramFileBrowserFragment;
    }

    public void run()
    {
        this.fragment.adapter.notifyDataSetChanged();
    }
}
