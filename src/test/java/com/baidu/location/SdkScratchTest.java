package com.baidu.location;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.*;
import android.os.Looper;
import java.util.*;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SdkScratchTest {
	@Test
	public void fix() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(31.2); l.setLongitude(121.5);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
		Address a = new Address(Locale.CHINA); a.setLocality("上海市"); a.setAddressLine(0, "上海市浦东新区");
		shadowOf(new Geocoder(c)).setFromLocation(Collections.singletonList(a));
		final List<BDLocation> got = new ArrayList<>();
		final LocationClient lc = new LocationClient(c);
		LocationClientOption o = new LocationClientOption();
		o.setOpenGps(true); o.setCoorType("bd09ll"); o.setScanSpan(5000); o.setAddrType("all"); o.setPriority(1);
		lc.setLocOption(o);
		lc.registerLocationListener(new BDLocationListener() {
			public void onReceiveLocation(BDLocation b) { got.add(b); if (b.getCity()==null) lc.requestLocation(); }
			public void onReceivePoi(BDLocation b) {}
		});
		lc.start();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, got.size());
		assertEquals("上海市", got.get(0).getCity());
		assertEquals("上海市浦东新区", got.get(0).getAddrStr());
		assertEquals(121.5, got.get(0).getLongitude(), 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(2, got.size());
		lc.stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000));
		assertEquals(2, got.size());
		assertEquals("W", com.easemob.util.HanziToPinyin.getInstance().get("王").get(0).target.substring(0,1));
		assertEquals("ab", com.easemob.util.HanziToPinyin.getInstance().get("ab王").get(0).target);
		assertEquals(com.easemob.util.DateUtils.getTimestampString(new Date()).length(), 5);
	}
}
