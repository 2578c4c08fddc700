/*
 * Wraps three View calls whose API depends on the platform version. Each picks the newer call when
 * Build.VERSION.SDK_INT allows it and an older fallback otherwise. The newer calls sit in nested
 * helper classes marked with @TargetApi, so they are only reached on versions that have them.
 */
package gnnt.MEBS.news_prodamation.pulltorefresh.library.internal;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class ViewCompatUtils
{
  public static void postOnAnimationCompat(View v, Runnable r)
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
    {
      JellyBeanViewHelper.postOnAnimation(v, r);
    }
    else
    {
    	// The fallback approximates one frame at 60 frames per second, and integer division makes
    	// it 16 ms.
    	long milis= 1000/60;
      v.postDelayed(r, milis);
    }
  }

  public static void setBackgroundCompat(View view, Drawable background)
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
    {
      JellyBeanViewHelper.setBackground(view, background);
    }
    else
    {
      view.setBackgroundDrawable(background);
    }
  }

  public static void setLayerTypeCompat(View view, int layerType)
  {
    // Below API 11 there is no fallback, so the call does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      HoneycombViewHelper.setLayerType(view, layerType);
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  static class JellyBeanViewHelper
  {
    public static void postOnAnimation(View view, Runnable runnable)
    {
      view.postOnAnimation(runnable);
    }

    @SuppressWarnings("deprecation")
	public static void setBackground(View view, Drawable background)
    {
      view.setBackground(background);
    }
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  static class HoneycombViewHelper
  {
    public static void setLayerType(View view, int layerType)
    {
      // Passes a null Paint along with the requested layer type.
      view.setLayerType(layerType, null);
    }
  }
}
