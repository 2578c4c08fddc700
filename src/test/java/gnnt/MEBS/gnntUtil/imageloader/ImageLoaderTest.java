package gnnt.MEBS.gnntUtil.imageloader;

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

/** A picture loaded once (from the stand-in's file server) shows again from the memory cache. */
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
}
