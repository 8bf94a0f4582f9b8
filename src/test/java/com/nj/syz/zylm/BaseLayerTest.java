/*
 * Checks two shared helpers without the server: the MD5 used for passwords gives lowercase hex,
 * and the application's finishAll finishes activities built on ActivitySupport.
 */
package com.nj.syz.zylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nj.syz.zylm.application.MyApplication;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.utils.Md5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    @Test
    public void passwordIsSentAsLowerCaseMd5() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Utils.md5("123456"));
    }

    @Test
    public void finishAllClosesEveryOpenScreen() {
        // Two separate instances show that finishAll reaches each open screen, not only the latest
        // one.
        ActivitySupport first = Robolectric.buildActivity(ActivitySupport.class).setup().get();
        ActivitySupport second = Robolectric.buildActivity(ActivitySupport.class).setup().get();
        MyApplication.getInstance().finishAll();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
