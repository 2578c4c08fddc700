package gnnt.MEBS.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The start's SurfaceView: its holder's surface is a bitmap of the size the start gives it
 * (AppSession), so that what the view posts is kept and its texts can be printed.
 */
@Implements(SurfaceView.class)
public class ShadowFrameSurfaceView extends ShadowSurfaceView {

    private final FrameHolder holder = new FrameHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** Robolectric's holder with a surface: lockCanvas draws on it once the start has created it. */
    public static class FrameHolder extends FakeSurfaceHolder {
        private Bitmap surface;

        /** Makes the surface of this size, or takes it away (0 x 0). */
        void setSize(int width, int height) {
            surface = width > 0 && height > 0 ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) : null;
        }

        @Override
        public Canvas lockCanvas() {
            return surface == null ? null : new Canvas(surface);
        }

        /** The texts of the last frame posted, a line each. */
        List<String> frame() {
            return surface == null ? new ArrayList<>() : ShadowTextCanvas.lines(surface);
        }
    }
}
