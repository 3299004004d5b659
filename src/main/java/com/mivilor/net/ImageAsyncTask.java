package com.mivilor.net;

import android.os.AsyncTask;

/**
 * Base of the picture download tasks (ImageLoaderUtil.ImageTask).
 */
public abstract class ImageAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
