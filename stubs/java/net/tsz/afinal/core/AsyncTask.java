// Stand-in for afinal's AsyncTask (net.tsz.afinal.core): the real class is afinal's own copy of
// android.os.AsyncTask. Here it hands the work on to an inner android.os.AsyncTask that calls this
// class's doInBackground on a worker thread and onPostExecute on the main thread.
package net.tsz.afinal.core;

public abstract class AsyncTask<Params, Progress, Result> {

	private final android.os.AsyncTask<Params, Progress, Result> task = new android.os.AsyncTask<Params, Progress, Result>() {
		@Override
		protected Result doInBackground(Params... params) {
			return AsyncTask.this.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Result result) {
			AsyncTask.this.onPostExecute(result);
		}
	};

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	/**
	 * Only doInBackground and onPostExecute are relayed; the real class's onPreExecute,
	 * publishProgress and cancel are absent.
	 */
	public final AsyncTask<Params, Progress, Result> execute(Params... params) {
		task.execute(params);
		return this;
	}
}
