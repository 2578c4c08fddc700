package gnnt.MEBS.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

/**
 * The start's Canvas (Robolectric's default graphics, which draw no pixels): it also keeps, for each
 * bitmap, the texts drawn on it that no filled rectangle or bitmap has covered since, so that the
 * start can print what a SurfaceView's last frame or a custom view's drawing shows (AppSession).
 */
@Implements(Canvas.class)
public class ShadowTextCanvas extends ShadowLegacyCanvas {

    /** A text at its place (left end of its baseline). */
    private static final class Text {
        final float x;
        final float y;
        final String text;

        Text(float x, float y, String text) {
            this.x = x;
            this.y = y;
            this.text = text;
        }
    }

    private static final Map<Bitmap, List<Text>> TEXTS = new WeakHashMap<>();

    /**
     * The texts a bitmap shows, one line per baseline from the top ("yY: TEXT@X  TEXT@X", left to
     * right, in pixels of the bitmap).
     */
    public static List<String> lines(Bitmap bitmap) {
        Map<Float, StringBuilder> rows = new TreeMap<>();
        synchronized (TEXTS) {
            List<Text> texts = new ArrayList<>(TEXTS.getOrDefault(bitmap, new ArrayList<>()));
            texts.sort((a, b) -> Float.compare(a.x, b.x));
            for (Text t : texts) {
                rows.computeIfAbsent(t.y, y -> new StringBuilder("y" + Math.round(y) + ":"))
                        .append("  ").append(t.text).append('@').append(Math.round(t.x));
            }
        }
        List<String> lines = new ArrayList<>();
        for (StringBuilder row : rows.values()) {
            lines.add(row.toString());
        }
        return lines;
    }

    private Bitmap bitmap() {
        return ReflectionHelpers.getField(this, "targetBitmap");
    }

    private void text(String text, float x, float y) {
        // a text that starts past the right edge or stands above the top or below the bottom is not seen
        if (bitmap() != null && x < bitmap().getWidth() && y > 0 && y <= bitmap().getHeight()) {
            synchronized (TEXTS) {
                List<Text> texts = TEXTS.computeIfAbsent(bitmap(), b -> new ArrayList<>());
                // drawn again at the same place: the new text replaces the old one
                texts.removeIf(t -> t.x == x && t.y == y);
                texts.add(new Text(x, y, text));
            }
        }
    }

    /** A plain fill covers what is under it (an outline or an XOR highlight does not). */
    private static boolean covers(Paint paint) {
        return paint.getStyle() != Paint.Style.STROKE && paint.getXfermode() == null;
    }

    /** Drops the texts of the area a fill covers. */
    private void cover(float left, float top, float right, float bottom) {
        if (bitmap() != null) {
            synchronized (TEXTS) {
                List<Text> texts = TEXTS.get(bitmap());
                if (texts != null) {
                    texts.removeIf(t -> t.x >= left && t.x < right && t.y >= top && t.y <= bottom);
                }
            }
        }
    }

    @Implementation
    protected void drawText(String text, float x, float y, Paint paint) {
        super.drawText(text, x, y, paint);
        text(text, x, y);
    }

    @Implementation
    protected void drawRect(float left, float top, float right, float bottom, Paint paint) {
        super.drawRect(left, top, right, bottom, paint);
        if (covers(paint)) {
            cover(left, top, right, bottom);
        }
    }

    @Implementation
    protected void drawRect(Rect r, Paint paint) {
        super.drawRect(r, paint);
        if (covers(paint)) {
            cover(r.left, r.top, r.right, r.bottom);
        }
    }

    /** A bitmap drawn here covers its area and brings its texts along. */
    @Implementation
    protected void drawBitmap(Bitmap source, float left, float top, Paint paint) {
        super.drawBitmap(source, left, top, paint);
        cover(left, top, left + source.getWidth(), top + source.getHeight());
        synchronized (TEXTS) {
            for (Text t : new ArrayList<>(TEXTS.getOrDefault(source, new ArrayList<>()))) {
                text(t.text, left + t.x, top + t.y);
            }
        }
    }
}
