// Stand-in for the mykar framework's web image views (outside code that no registry serves):
// the shared part of RoundImageView and CircleImageView.
package com.mykar.framework.ui.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ImageView that fetches a picture from a URL on a worker thread and shows it on the main
 * thread, drawing only inside the clip shape its subclass builds.
 */
abstract class UrlImageView extends ImageView {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Path clip = new Path();
    private String url;

    UrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the clip shape for a view of the given size into path. */
    abstract void buildClip(Path path, int width, int height);

    /**
     * Loads url over the current image. A missing or failed URL leaves the current image; a view
     * reused in a list for another URL meanwhile ignores the old picture.
     */
    void loadUrl(final String url) {
        this.url = url;
        if (url == null || url.isEmpty()) {
            return;
        }
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && url.equals(UrlImageView.this.url)) {
                            setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clip.reset();
        buildClip(clip, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
