package cn.belvitra.agent.usage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageUtilTest {

    @Test
    public void zoomImageScalesEachAxisOnItsOwn() {
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);

        Bitmap zoomed = ImageUtil.zoomImage(source, 100, 100);

        assertEquals(100, zoomed.getWidth());
        assertEquals(100, zoomed.getHeight());
    }
}
