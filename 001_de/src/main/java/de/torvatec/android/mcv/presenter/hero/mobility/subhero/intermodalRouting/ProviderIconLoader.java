/*
 * Loads a provider icon from a URL on a background thread and shows it in an ImageView, keeping a
 * file cache that is checked by ETag. checkIfModified sends a HEAD request with the stored ETag.
 * downloadBitmap then either fetches the image, writes it to the cache and stores the new ETag in
 * shared preferences under etag_ plus the URL, or decodes the cached file. setBitmap runs on the
 * UI thread and shows a transparent drawable on failure or cancellation.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.widget.ImageView;

import de.torvatec.android.common.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class ProviderIconLoader extends AsyncTask<String, Void, Bitmap> {
    private final Context context;

    /**
     * Result of the HEAD check: whether to download, the cache file path for this URL, and the
     * ETag the server returned.
     */
    private class CacheInfo {
        boolean modified;
        private String path;
        private String etag;

        public String getPath() {
            return path;
        }
    }

    /**
     * Held weakly so a pending task does not keep a discarded ImageView alive; a cleared reference
     * skips the update.
     */
    private final WeakReference<ImageView> imageViewRef;

    public ProviderIconLoader(Context context, ImageView imageView) {
        imageViewRef = new WeakReference<ImageView>(imageView);
        this.context = context;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    protected Bitmap loadBitmap(String... params) {
        // Only the first URL is used; with no arguments this throws
        // ArrayIndexOutOfBoundsException.
        String strUrl = params[0];
        return downloadBitmap(strUrl);
    }

    protected void setBitmap(Bitmap bitmap) {
        // A cancelled task clears the image instead of showing a late result.
        if (isCancelled())
            bitmap = null;

        if (imageViewRef != null) {
            ImageView imageView = imageViewRef.get();
            if (imageView != null) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageDrawable(imageView.getContext().getResources()
                        .getDrawable(android.R.color.transparent));
                }
            }
        }
    }

    private Bitmap downloadBitmap(String url) {
        final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        final HttpGet getRequest = new HttpGet(url);
        Bitmap bitmap = null;

        try {
            CacheInfo cacheInfo = checkIfModified(url);
            // Any status other than 304 counts as modified, so a failed HEAD check also leads to a
            // full download.
            if (cacheInfo.modified) {
                final HttpResponse response = client.execute(getRequest);
                final int statusCode = response.getStatusLine().getStatusCode();
                // A non-200 answer returns null and leaves the cache file and the stored ETag
                // unchanged.
                if (statusCode != HttpStatus.SC_OK) {
                    L.d("ImageDownloaderTask", "Error " + statusCode + " while retrieving bitmap from " + url);
                    return bitmap;
                }
                final HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream inputStream = null;
                    try {
                        inputStream = entity.getContent();
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        entity.consumeContent();
                    }
                    FileOutputStream out = new FileOutputStream(cacheInfo.getPath());
                    // PNG is lossless, so the quality value 90 has no effect. If decoding returned
                    // null, this call throws and the catch returns null.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();

                    // The ETag is stored only when the server sent one, and only after the file
                    // has been written.
                    if (cacheInfo.etag != null) {
                        SharedPreferences sp = context.getSharedPreferences("mcvAppPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("etag_" + url, cacheInfo.etag);
                        editor.commit();
                    }

                }
            } else {
                // On 304 the cached file is decoded; decodeFile returns null if the file cannot be
                // read as an image.
                BitmapFactory.Options options = new BitmapFactory.Options();
                bitmap = BitmapFactory.decodeFile(cacheInfo.getPath(), options);
            }
        } catch (Exception e) {
            // Any exception, including one from the HEAD check, aborts the GET and gives null.
            getRequest.abort();
            L.e("ImageDownloaderTask", "Error while retrieving bitmap from " + url);
            bitmap = null;
        } finally {
            if (client != null) {
                client.close();
            }
        }
        return bitmap;
    }

    private CacheInfo checkIfModified(String url) throws MalformedURLException, IOException {

        CacheInfo cacheInfo = new CacheInfo();
        Uri uri = Uri.parse(url);
        // The cache file is named after the URL's last path segment, so two URLs ending in the
        // same segment share one file.
        File file = new File(context.getFilesDir() + File.separator + "cache", uri.getLastPathSegment());
        cacheInfo.path = file.getAbsolutePath();
        // length is 0 for a missing or empty file; either case creates the cache directory before
        // any write.
        if (file.length() == 0) {
            new File(context.getFilesDir() + File.separator + "cache").mkdirs();
        }
        SharedPreferences sp = context.getSharedPreferences("mcvAppPrefs", Context.MODE_PRIVATE);
        // An empty string is sent when no ETag is stored yet for this URL.
        cacheInfo.etag = sp.getString("etag_" + url, "");

        URL googleUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) googleUrl.openConnection();
        connection.setRequestProperty("Accept-Encoding", "");
        connection.setRequestMethod("HEAD");
        connection.setRequestProperty("If-None-Match", cacheInfo.etag);
        int statusCode = connection.getResponseCode();
        // The stored value is replaced by the response header, which is null when the server sends
        // none.
        cacheInfo.etag = connection.getHeaderField("ETag");
        cacheInfo.modified = (statusCode != HttpURLConnection.HTTP_NOT_MODIFIED);
        L.a("ImageDownloaderTask", "checkIfModified " + url + ": " + cacheInfo.modified + " " + statusCode
                + ", etag: " + cacheInfo.etag);
        return cacheInfo;
    }
}
