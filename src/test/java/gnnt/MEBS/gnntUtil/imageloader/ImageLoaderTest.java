package gnnt.MEBS.gnntUtil.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/**
 * A picture loaded once (from the stand-in's file server) shows again from the memory cache; two
 * pictures of one file name each keep their own.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @After
    public void release() {
        ImageLoader.release();
    }

    @Test
    public void secondDisplayOfAPictureShowsItFromMemory() throws Exception {
        StubServer.start();
        ImageLoader loader = ImageLoader.getInstance();
        loader.init(RuntimeEnvironment.getApplication());
        String url = "http://files.example:30300/filestore/logo/cache-test.png";
        ImageView first = new ImageView(RuntimeEnvironment.getApplication());
        loader.display(first, url);
        for (int i = 0; i < 200 && !(first.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(first.getDrawable() instanceof BitmapDrawable);

        ImageView second = new ImageView(RuntimeEnvironment.getApplication());
        loader.display(second, url);
        assertTrue(second.getDrawable() instanceof BitmapDrawable);
        assertSame(((BitmapDrawable) first.getDrawable()).getBitmap(), ((BitmapDrawable) second.getDrawable()).getBitmap());
    }

    @Test
    public void picturesOfTheSameFileNameInTwoFoldersShowTheirOwn() throws Exception {
        StubServer.start();
        ImageLoader loader = ImageLoader.getInstance();
        loader.init(RuntimeEnvironment.getApplication());
        ImageOptions onDisk = ImageOptions.create(RuntimeEnvironment.getApplication());
        String icon = "http://files.example:30300/filestore/icon/same-name.png";
        show(loader, "http://files.example:30300/filestore/logo/same-name.png", onDisk);
        int shown = pixel(show(loader, icon, onDisk));
        loader.clearMemoryCache();
        assertEquals(pixel(show(loader, icon, new ImageOptions(RuntimeEnvironment.getApplication(), -1, false, null))), shown);
    }

    private static ImageView show(ImageLoader loader, String url, ImageOptions options) throws InterruptedException {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        loader.display(view, url, options);
        for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    private static int pixel(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }
}
