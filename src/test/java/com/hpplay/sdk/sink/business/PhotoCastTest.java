/*
 * Casts a photo that the test writes itself and expects it to be shown. Then it casts the URI of a
 * file that was never created and expects an error toast, the player closed and a stop event
 * reported to the phone.
 */
package com.hpplay.sdk.sink.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.host.Phone;
import com.hpplay.sdk.sink.business.player.PhotoImageView;
import com.hpplay.sdk.sink.util.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TV)
public class PhotoCastTest {

    @Test
    public void photoCastShowsThePhotoAndAPhotoThatFailsEndsTheCast() throws Exception {
        Host host = new Host().grantPermissions();
        host.launch();
        File png = File.createTempFile("cast", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A blank 64 by 48 bitmap is enough, because only whether a drawable appears is
            // checked.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String shown = new Phone(host).cast(png.toURI().toString(), "photo");
        ImageView photo = ((PhotoImageView) BusinessManager.getInstance().getController().getPhotoView()).getImageView();
        // The image is not in place after one settle. This loop polls up to 50 times at 20 ms,
        // about one second of real time, and settles the host between tries.
        for (int i = 0; i < 50 && photo.getDrawable() == null; i++) {
            Thread.sleep(20);
            host.settle();
        }
        assertNotNull(photo.getDrawable());
        new Phone(host).send("/stop?session=" + shown);
        host.advance(1000);

        // This file is in the same folder with a prefixed name and is never written, so loading it
        // must fail.
        File broken = new File(png.getParentFile(), "gone-" + png.getName());
        String key = new Phone(host).cast(broken.toURI().toString(), "photo");
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            host.settle();
        }
        // Three seconds of host time after the toast let the failed cast close the player before
        // the checks run.
        host.advance(3000);
        assertEquals(Resource.getString("photo_show_error"), ShadowToast.getTextOfLatestToast());
        assertNull(host.top(BusinessActivity.class));
        assertEquals("stop", new Phone(host).send("/events?session=" + key));
    }
}
