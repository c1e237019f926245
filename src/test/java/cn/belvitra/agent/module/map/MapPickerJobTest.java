package cn.belvitra.agent.module.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;

import com.amap.api.maps2d.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapPickerJobTest {

    @Test
    public void aTappedPointGoesBackToTheCaller() {
        Activity main = AppRunner.logInNewBroker("13800000901", "马林");
        // The store form (organization part) opens the picker with this intent.
        GaodeMapActivity map = (GaodeMapActivity) AppRunner.start(new Intent(main, GaodeMapActivity.class));

        // The map SDK reports the person's tap; no map host is reachable, so no address comes back.
        map.onMapClick(new LatLng(31.2304, 121.4737));
        AppRunner.runFor(300);
        map.findViewById(R.id.tv_right_txt).performClick();

        Intent result = shadowOf(map).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals("31.2304", result.getStringExtra("lat"));
        assertEquals("121.4737", result.getStringExtra("log"));
    }
}
