/*
 * Checks that the area picker drills down in one list: three top rows, then two after a province
 * is tapped, and after a city and a district the chosen label holds the three names joined with no
 * separator.
 */
package com.evtalia.android.wifi;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.evtalia.android.wifi.activity.ModifyAreaActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModifyAreaTest {

    /**
     * Clicks the first row whose "name" equals the given text, through performItemClick so the
     * activity's item listener runs; no match fails the test.
     */
    private static void tap(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Map) list.getAdapter().getItem(i)).get("name"))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void choosesProvinceCityAndArea() {
        ModifyAreaActivity area = Robolectric.buildActivity(ModifyAreaActivity.class).setup().get();
        ListView list = (ListView) area.findViewById(R.id.mySetAdresschooseListview);
        assertEquals(3, list.getAdapter().getCount());
        tap(list, "广东省");
        assertEquals(2, list.getAdapter().getCount());
        tap(list, "深圳市");
        tap(list, "南山区");
        assertEquals("广东省深圳市南山区", ((TextView) area.findViewById(R.id.mySetAdresschoose)).getText().toString());
    }
}
